package minecrafttransportsimulator.rendering.dynamiclight;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The dynamic lights of the world and the block light they give.
 */
public class DynamicLightSystem {
    // Read from the chunk builders' threads while the render thread changes it.
    private static final List<Light> lights = new CopyOnWriteArrayList<>();

    public static void addLight(double x, double y, double z, int level, double radius) {
        lights.add(new Light(x, y, z, level, radius));
    }

    public static void clearLights() {
        lights.clear();
    }

    /**
     * The brightest block light (0-15) the lights give the block at x, y, z: as block light spreads,
     * a light gives its level less one per whole block from it to the block's centre, and nothing
     * at its radius or beyond.
     */
    public static int blockLightAt(int x, int y, int z) {
        int brightest = 0;
        for (Light light : lights) {
            double dx = x + 0.5 - light.x, dy = y + 0.5 - light.y, dz = z + 0.5 - light.z;
            double distance = Math.sqrt(dx * dx + dy * dy + dz * dz);
            if (distance < light.radius) {
                brightest = Math.max(brightest, light.level - (int) distance);
            }
        }
        return Math.min(brightest, 15);
    }

    private record Light(double x, double y, double z, int level, double radius) {
    }
}
