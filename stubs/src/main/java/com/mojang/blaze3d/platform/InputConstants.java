// Stand-in for Blaze3D's InputConstants: GLFW key codes.
package com.mojang.blaze3d.platform;

public class InputConstants {
    public static final int KEY_ESCAPE = 256;
    public static final int KEY_TAB = 258;
    public static final int KEY_BACKSPACE = 259;
}
