/*
 * Checks that LightDataAccess.compute, with DynamicLightSystem lights added, returns the brighter
 * of the stored block light and the dynamic light's level at that spot, while blocks set with the
 * true flag keep their stored value. Lights are cleared after each test, so none carries into the
 * next.
 */
package meltanex;

import static org.junit.jupiter.api.Assertions.assertEquals;

import minecrafttransportsimulator.rendering.dynamiclight.DynamicLightSystem;

import net.caffeinemc.mods.sodium.client.model.light.data.LightDataAccess;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class SodiumLightTest {
    final LightDataAccess access = new LightDataAccess();

    @AfterEach
    void clearLights() {
        DynamicLightSystem.clearLights();
    }

    @Test
    void aBrighterDynamicLightRaisesBlockLight() {
        access.setBlock(1, 64, 1, 5, false);
        DynamicLightSystem.addLight(1.5, 64.5, 1.5, 12, 8);
        // At its own block, the level-12 light beats the stored 5.
        assertEquals(12, LightDataAccess.unpackBL(access.compute(1, 64, 1)));
    }

    @Test
    void fullOpaqueBlocksAndDimmerLightsKeepTheirWord() {
        access.setBlock(0, 64, 0, 5, true);
        // 4 blocks from the level-12 light: 8, under the stored 9.
        access.setBlock(4, 64, 0, 9, false);
        DynamicLightSystem.addLight(0.5, 64.5, 0.5, 12, 8);
        // The flagged block keeps level 5 even with the light at its centre.
        assertEquals(LightDataAccess.packBL(5) | 1 << 30, access.compute(0, 64, 0));
        assertEquals(LightDataAccess.packBL(9), access.compute(4, 64, 0));
    }
}
