// Stand-in for Minecraft 1.21.1's ShaderInstance: clearing it unbinds the GL program.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.platform.GlStateManager;

public class ShaderInstance {
    public void clear() {
        GlStateManager._glUseProgram(0);
    }
}
