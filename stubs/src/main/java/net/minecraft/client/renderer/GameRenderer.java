// Stand-in for Minecraft 1.21.1's GameRenderer: the loaded position shader.
package net.minecraft.client.renderer;

public class GameRenderer {
    private static final ShaderInstance positionShader = new ShaderInstance();

    public static ShaderInstance getPositionShader() {
        return positionShader;
    }
}
