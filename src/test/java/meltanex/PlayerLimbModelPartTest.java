/*
 * Checks ModelPart with the IPlayerLimbModelPart calls that ModelPartMixin adds: a captured render
 * pose, a length scale about a proximal point, a per-axis scale about an anchor, and copyFrom.
 * place() applies translateAndRotate to a fresh PoseStack and maps one point, so every check is an
 * end position. Offsets move by 1/16 for each model unit.
 */
package meltanex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.Map;

import minecrafttransportsimulator.mcinterface.IPlayerLimbModelPart;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;

import org.joml.Vector3f;
import org.junit.jupiter.api.Test;

import traben.entity_model_features.models.parts.EMFModelPart;

/** ModelPart as ModelPartMixin transforms it: points placed by what translateAndRotate leaves. */
class PlayerLimbModelPartTest {
    private static IPlayerLimbModelPart limb(ModelPart part) {
        // Casting by way of Object compiles whatever ModelPart declares, and it succeeds at run
        // time through the mixin.
        return (IPlayerLimbModelPart) (Object) part;
    }

    private static Vector3f place(ModelPart part, float x, float y, float z) {
        PoseStack stack = new PoseStack();
        part.translateAndRotate(stack);
        return stack.last().pose().transformPosition(new Vector3f(x, y, z));
    }

    private static void assertPoint(float x, float y, float z, Vector3f actual) {
        assertEquals(x, actual.x, 1e-5F);
        assertEquals(y, actual.y, 1e-5F);
        assertEquals(z, actual.z, 1e-5F);
    }

    @Test
    void capturedControlledPoseReplacesTheTransformUntilCleared() {
        ModelPart emf = new EMFModelPart(Map.of());
        emf.x = 16;
        limb(emf).capturePlayerLimbRenderPose(true);
        emf.x = 32;
        limb(emf).setPlayerLimbScale(2, 2, 2);
        // 3 is 16 / 16 from the captured x, plus 1 doubled by the scale; the later x of 32 would
        // give 4.
        assertPoint(3, 0, 0, place(emf, 1, 0, 0));
        limb(emf).capturePlayerLimbRenderPose(false);
        assertNull(limb(emf).getPlayerLimbRenderPose());
        ModelPart plain = new ModelPart(Map.of());
        // A plain ModelPart captures no pose, unlike the EMF part.
        limb(plain).capturePlayerLimbRenderPose(true);
        assertNull(limb(plain).getPlayerLimbRenderPose());
    }

    @Test
    void lengthScaleHoldsTheProximalPoint() {
        ModelPart arm = new ModelPart(Map.of());
        arm.y = 2;
        arm.zRot = (float) Math.PI;
        limb(arm).setPlayerLimbLengthScale(1.5F);
        limb(arm).setPlayerLimbProximalOffset(0.5F);
        // The point at y -0.5 is held in place: the π turn flips it to 0.5, and adding 2 / 16
        // gives 0.625. The point at -1.5 lies 1 further out and is stretched to 1.5, so 0.5 + 1.5
        // + 0.125 = 2.125.
        assertPoint(0, 0.625F, 0, place(arm, 0, -0.5F, 0));
        assertPoint(0, 2.125F, 0, place(arm, 0, -1.5F, 0));
    }

    @Test
    void scaleIsAboutTheAnchor() {
        ModelPart part = new ModelPart(Map.of());
        limb(part).setPlayerLimbScale(2, 3, 4);
        limb(part).setPlayerLimbScaleAnchor(1, 1);
        assertPoint(1, 1, 0, place(part, 1, 1, 0));
        // The anchor (1, 1) stays put; (0, 0, 1) becomes 1 + (0 - 1) * 2 = -1, 1 + (0 - 1) * 3 =
        // -2 and 1 * 4 = 4.
        assertPoint(-1, -2, 4, place(part, 0, 0, 1));
    }

    @Test
    void childrenOfACapturedPartRenderFromTheirInitialPose() {
        ModelPart hand = new ModelPart(Map.of());
        hand.setInitialPose(PartPose.offsetAndRotation(16, 0, 0, 0, 0, 0));
        hand.x = 48;
        limb(hand).setPlayerLimbScale(2, 2, 2);
        ModelPart arm = new EMFModelPart(Map.of("hand", hand));
        limb(arm).capturePlayerLimbRenderPose(true);
        // While its parent is captured, the child uses its initial x of 16: 1 + 2 = 3. Once
        // released, x 48 gives 3 + 2 = 5.
        assertPoint(3, 0, 0, place(hand, 1, 0, 0));
        limb(arm).capturePlayerLimbRenderPose(false);
        assertPoint(5, 0, 0, place(hand, 1, 0, 0));
    }

    @Test
    void copyFromCarriesPoseAndScales() {
        ModelPart source = new EMFModelPart(Map.of());
        source.y = 16;
        limb(source).capturePlayerLimbRenderPose(true);
        limb(source).setPlayerLimbLengthScale(2);
        limb(source).setPlayerLimbProximalOffset(1);
        limb(source).setPlayerLimbScale(2, 1, 3);
        limb(source).setPlayerLimbScaleAnchor(0.5F, 0);
        ModelPart copy = new ModelPart(Map.of());
        copy.copyFrom(source);
        source.y = 0;
        // For y, -1 is the proximal point and is kept, then +16 / 16 gives 0; for x, 0.5 + (0 -
        // 0.5) * 2 = -0.5; for z, 1 * 3 = 3. Resetting source.y first shows that the copy keeps
        // its own values.
        assertPoint(-0.5F, 0, 3, place(copy, 0, -1, 1));
    }
}
