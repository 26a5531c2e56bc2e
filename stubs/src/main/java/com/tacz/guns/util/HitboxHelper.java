// Stand-in for TaCZ's HitboxHelper: the box a bullet is tested against, grown a little for the shooter's lag.
package com.tacz.guns.util;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.AABB;

public class HitboxHelper {
    public static AABB getFixedBoundingBox(Entity target, Entity shooter) {
        return target.getBoundingBox().inflate(0.1);
    }
}
