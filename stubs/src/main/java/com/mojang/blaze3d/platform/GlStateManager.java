// Stand-in for Blaze3D's GlStateManager: each call goes straight to LWJGL's GL call (no state cache).
package com.mojang.blaze3d.platform;

import java.nio.IntBuffer;

import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.GL13;
import org.lwjgl.opengl.GL15;
import org.lwjgl.opengl.GL20;
import org.lwjgl.opengl.GL30;

public class GlStateManager {
    public static void _enableBlend() { GL11.glEnable(GL11.GL_BLEND); }
    public static void _disableBlend() { GL11.glDisable(GL11.GL_BLEND); }
    public static void _blendFunc(int source, int dest) { GL11.glBlendFunc(source, dest); }
    public static void _enableDepthTest() { GL11.glEnable(GL11.GL_DEPTH_TEST); }
    public static void _disableDepthTest() { GL11.glDisable(GL11.GL_DEPTH_TEST); }
    public static void _depthFunc(int function) { GL11.glDepthFunc(function); }
    public static void _depthMask(boolean flag) { GL11.glDepthMask(flag); }
    public static void _colorMask(boolean red, boolean green, boolean blue, boolean alpha) { GL11.glColorMask(red, green, blue, alpha); }
    public static void _enableCull() { GL11.glEnable(GL11.GL_CULL_FACE); }
    public static void _disableCull() { GL11.glDisable(GL11.GL_CULL_FACE); }
    public static void _enableScissorTest() { GL11.glEnable(GL11.GL_SCISSOR_TEST); }
    public static void _disableScissorTest() { GL11.glDisable(GL11.GL_SCISSOR_TEST); }
    public static void _scissorBox(int x, int y, int width, int height) { GL11.glScissor(x, y, width, height); }
    public static void _viewport(int x, int y, int width, int height) { GL11.glViewport(x, y, width, height); }
    public static void _clearColor(float red, float green, float blue, float alpha) { GL11.glClearColor(red, green, blue, alpha); }
    public static void _clearDepth(double depth) { GL11.glClearDepth(depth); }
    /**
     * checkError is ignored in this stub; Minecraft's version reads and discards the GL error flag
     * after the clear when it is true.
     */
    public static void _clear(int mask, boolean checkError) { GL11.glClear(mask); }
    public static void _activeTexture(int texture) { GL13.glActiveTexture(texture); }
    public static int _genTexture() { return GL11.glGenTextures(); }
    public static void _deleteTexture(int texture) { GL11.glDeleteTextures(texture); }
    public static void _bindTexture(int texture) { GL11.glBindTexture(GL11.GL_TEXTURE_2D, texture); }
    public static void _texParameter(int target, int name, int param) { GL11.glTexParameteri(target, name, param); }
    public static void _pixelStore(int name, int param) { GL11.glPixelStorei(name, param); }
    public static void _texImage2D(int target, int level, int internalFormat, int width, int height, int border, int format, int type, IntBuffer pixels) {
        GL11.glTexImage2D(target, level, internalFormat, width, height, border, format, type, pixels);
    }
    public static void _texSubImage2D(int target, int level, int x, int y, int width, int height, int format, int type, long pixels) {
        GL11.glTexSubImage2D(target, level, x, y, width, height, format, type, pixels);
    }
    public static void _glUseProgram(int program) { GL20.glUseProgram(program); }
    public static int _glGenBuffers() { return GL15.glGenBuffers(); }
    public static void _glBindBuffer(int target, int buffer) { GL15.glBindBuffer(target, buffer); }
    public static int _glGenVertexArrays() { return GL30.glGenVertexArrays(); }
    public static void _glBindVertexArray(int array) { GL30.glBindVertexArray(array); }
    public static int glGenFramebuffers() { return GL30.glGenFramebuffers(); }
    public static void _glDeleteFramebuffers(int framebuffer) { GL30.glDeleteFramebuffers(framebuffer); }
    public static void _glBindFramebuffer(int target, int framebuffer) { GL30.glBindFramebuffer(target, framebuffer); }
    public static void _glFramebufferTexture2D(int target, int attachment, int textureTarget, int texture, int level) {
        GL30.glFramebufferTexture2D(target, attachment, textureTarget, texture, level);
    }

    /**
     * Only a few of Minecraft's source factors are defined here; DestFactor below is cut down the
     * same way.
     */
    public enum SourceFactor {
        DST_COLOR(GL11.GL_DST_COLOR), ONE(GL11.GL_ONE), SRC_ALPHA(GL11.GL_SRC_ALPHA);

        public final int value;

        SourceFactor(int value) {
            this.value = value;
        }
    }

    public enum DestFactor {
        ONE(GL11.GL_ONE), ONE_MINUS_SRC_ALPHA(GL11.GL_ONE_MINUS_SRC_ALPHA);

        public final int value;

        DestFactor(int value) {
            this.value = value;
        }
    }
}
