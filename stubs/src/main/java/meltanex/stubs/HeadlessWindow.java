package meltanex.stubs;

import com.mojang.blaze3d.pipeline.TextureTarget;

import net.minecraft.client.Minecraft;

import org.lwjgl.glfw.GLFW;
import org.lwjgl.opengl.GL;

/** The host's window: an invisible GLFW window whose GL 3.3 core context is current, and Minecraft's main render target. */
public class HeadlessWindow {
    public static final int WIDTH = 64, HEIGHT = 64;
    private static long window;

    /** Opens it once (needs DISPLAY, e.g. Xvfb on :99); makes its context current on the calling thread. */
    public static void open() {
        if (window == 0) {
            if (!GLFW.glfwInit()) {
                throw new IllegalStateException("GLFW could not start: is DISPLAY set (Xvfb :99)?");
            }
            GLFW.glfwWindowHint(GLFW.GLFW_VISIBLE, GLFW.GLFW_FALSE);
            GLFW.glfwWindowHint(GLFW.GLFW_CONTEXT_VERSION_MAJOR, 3);
            GLFW.glfwWindowHint(GLFW.GLFW_CONTEXT_VERSION_MINOR, 3);
            GLFW.glfwWindowHint(GLFW.GLFW_OPENGL_PROFILE, GLFW.GLFW_OPENGL_CORE_PROFILE);
            GLFW.glfwWindowHint(GLFW.GLFW_OPENGL_FORWARD_COMPAT, GLFW.GLFW_TRUE);
            window = GLFW.glfwCreateWindow(WIDTH, HEIGHT, "mts", 0, 0);
        }
        if (GLFW.glfwGetCurrentContext() != window) {
            GLFW.glfwMakeContextCurrent(window);
            GL.createCapabilities();
        }
        if (Minecraft.getInstance().mainRenderTarget == null) {
            Minecraft.getInstance().mainRenderTarget = new TextureTarget(WIDTH, HEIGHT, true, Minecraft.ON_OSX);
        }
    }
}
