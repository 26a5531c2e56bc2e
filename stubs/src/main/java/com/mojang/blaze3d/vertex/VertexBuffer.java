// Stand-in for Blaze3D's VertexBuffer: a GL vertex array; nothing here uploads to it, so draw draws nothing.
package com.mojang.blaze3d.vertex;

import com.mojang.blaze3d.platform.GlStateManager;

public class VertexBuffer {
    private final int arrayObjectId = GlStateManager._glGenVertexArrays();

    public void bind() {
        GlStateManager._glBindVertexArray(arrayObjectId);
    }

    public void draw() {
    }

    public static void unbind() {
        GlStateManager._glBindVertexArray(0);
    }
}
