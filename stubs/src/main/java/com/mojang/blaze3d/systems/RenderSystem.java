// Stand-in for Blaze3D's RenderSystem: render state calls forwarded to GL through GlStateManager.
package com.mojang.blaze3d.systems;

import com.mojang.blaze3d.platform.GlStateManager;
import com.mojang.blaze3d.vertex.VertexFormat;

import org.lwjgl.opengl.GL15;

public class RenderSystem {
    private static final AutoStorageIndexBuffer sharedSequentialQuad = new AutoStorageIndexBuffer();

    /**
     * Empty in this stub, so calls have no effect; Minecraft's RenderSystem stores this colour for
     * its shaders to multiply with.
     */
    public static void setShaderColor(float red, float green, float blue, float alpha) { }
    public static void viewport(int x, int y, int width, int height) { GlStateManager._viewport(x, y, width, height); }
    public static void enableBlend() { GlStateManager._enableBlend(); }
    public static void disableBlend() { GlStateManager._disableBlend(); }
    public static void blendFunc(GlStateManager.SourceFactor source, GlStateManager.DestFactor dest) { GlStateManager._blendFunc(source.value, dest.value); }
    public static void defaultBlendFunc() { blendFunc(GlStateManager.SourceFactor.SRC_ALPHA, GlStateManager.DestFactor.ONE_MINUS_SRC_ALPHA); }
    public static void enableDepthTest() { GlStateManager._enableDepthTest(); }
    public static void disableDepthTest() { GlStateManager._disableDepthTest(); }
    public static void depthFunc(int function) { GlStateManager._depthFunc(function); }
    public static void depthMask(boolean flag) { GlStateManager._depthMask(flag); }
    public static void colorMask(boolean red, boolean green, boolean blue, boolean alpha) { GlStateManager._colorMask(red, green, blue, alpha); }
    public static void enableCull() { GlStateManager._enableCull(); }
    public static void disableCull() { GlStateManager._disableCull(); }
    public static void enableScissor(int x, int y, int width, int height) {
        GlStateManager._enableScissorTest();
        GlStateManager._scissorBox(x, y, width, height);
    }
    public static void disableScissor() { GlStateManager._disableScissorTest(); }
    public static void clearDepth(double depth) { GlStateManager._clearDepth(depth); }
    public static void clear(int mask, boolean checkError) { GlStateManager._clear(mask, checkError); }
    public static void activeTexture(int texture) { GlStateManager._activeTexture(texture); }

    /** The shared index buffer drawing quads as triangles; only QUADS is asked for here. */
    public static AutoStorageIndexBuffer getSequentialBuffer(VertexFormat.Mode mode) {
        return sharedSequentialQuad;
    }

    public static final class AutoStorageIndexBuffer {
        private static final int[] QUAD = {0, 1, 2, 2, 3, 0};
        private int name;
        private int size;

        /** Binds the buffer to the bound vertex array, first growing it to hold count indices. */
        public void bind(int count) {
            if (name == 0) {
                name = GlStateManager._glGenBuffers();
            }
            GlStateManager._glBindBuffer(GL15.GL_ELEMENT_ARRAY_BUFFER, name);
            if (count > size) {
                int[] indices = new int[count];
                for (int i = 0; i < count; ++i) {
                    indices[i] = i / 6 * 4 + QUAD[i % 6];
                }
                GL15.glBufferData(GL15.GL_ELEMENT_ARRAY_BUFFER, indices, GL15.GL_STATIC_DRAW);
                size = count;
            }
        }

        /**
         * Always INT in this stub; Minecraft's buffer picks the smallest index type that fits the
         * vertex count, so small draws get SHORT indices there.
         */
        public VertexFormat.IndexType type() {
            return VertexFormat.IndexType.INT;
        }
    }
}
