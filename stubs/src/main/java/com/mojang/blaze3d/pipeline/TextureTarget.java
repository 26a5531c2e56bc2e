// Stand-in for Blaze3D's TextureTarget: a RenderTarget whose buffers are made at construction.
package com.mojang.blaze3d.pipeline;

public class TextureTarget extends RenderTarget {
    public TextureTarget(int width, int height, boolean useDepth, boolean onMac) {
        super(useDepth);
        createBuffers(width, height, onMac);
    }
}
