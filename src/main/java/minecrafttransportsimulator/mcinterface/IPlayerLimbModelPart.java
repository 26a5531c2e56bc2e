package minecrafttransportsimulator.mcinterface;

/**
 * Limb state of a player model part, set by the player-model code and applied when the part renders.
 */
public interface IPlayerLimbModelPart {
    void setPlayerLimbLengthScale(float scale);

    float getPlayerLimbLengthScale();

    void setPlayerLimbScale(float scaleX, float scaleY, float scaleZ);

    float getPlayerLimbScaleX();

    float getPlayerLimbScaleY();

    float getPlayerLimbScaleZ();

    void setPlayerLimbScaleAnchor(float anchorX, float anchorY);

    float getPlayerLimbScaleAnchorX();

    float getPlayerLimbScaleAnchorY();

    void setPlayerLimbProximalOffset(float offset);

    float getPlayerLimbProximalOffset();

    void capturePlayerLimbRenderPose(boolean controlled);

    LimbRenderPose getPlayerLimbRenderPose();

    void setPlayerLimbRenderParent(IPlayerLimbModelPart parent);

    /** Offsets in 1/16 block, rotations in radians. */
    class LimbRenderPose {
        public final float x, y, z, xRot, yRot, zRot;

        public LimbRenderPose(float x, float y, float z, float xRot, float yRot, float zRot) {
            this.x = x;
            this.y = y;
            this.z = z;
            this.xRot = xRot;
            this.yRot = yRot;
            this.zRot = zRot;
        }
    }
}
