/*
 * Adds per-part render state to every model part for player limbs: a stretch along the limb, a
 * three-axis scale about an anchor, and an optional captured pose. capturePlayerLimbRenderPose
 * snapshots the part's current position and rotation, then points every descendant at this part as
 * its render parent. At the head of translateAndRotate, a captured part renders from its snapshot
 * and its descendants render from their initial poses, and the normal transform is cancelled.
 * Otherwise the normal transform runs and the scales are appended at its tail. copyFrom carries
 * this state over to the copying part.
 */
package meltanex.mixin.client;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.Map;

import minecrafttransportsimulator.mcinterface.IPlayerLimbModelPart;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;

import org.joml.Quaternionf;
import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(ModelPart.class)
public abstract class ModelPartMixin implements IPlayerLimbModelPart {
	@Shadow
	@Final
	private Map<String, ModelPart> children;

	@Unique
	private LimbRenderPose mtsPlayerLimbRenderPose;

	@Unique
	private IPlayerLimbModelPart mtsPlayerLimbRenderParent;

	@Unique
	private float mtsPlayerLimbLengthScale = 1.0F;

	@Unique
	private float mtsPlayerLimbProximalOffset;

	@Unique
	private float mtsPlayerLimbScaleX = 1.0F;

	@Unique
	private float mtsPlayerLimbScaleY = 1.0F;

	@Unique
	private float mtsPlayerLimbScaleZ = 1.0F;

	@Unique
	private float mtsPlayerLimbScaleAnchorX;

	@Unique
	private float mtsPlayerLimbScaleAnchorY;

	@Override
	public void setPlayerLimbLengthScale(float scale) {
		mtsPlayerLimbLengthScale = scale;
	}

	@Override
	public float getPlayerLimbLengthScale() {
		return mtsPlayerLimbLengthScale;
	}

	@Override
	public void setPlayerLimbScale(float scaleX, float scaleY, float scaleZ) {
		mtsPlayerLimbScaleX = scaleX;
		mtsPlayerLimbScaleY = scaleY;
		mtsPlayerLimbScaleZ = scaleZ;
	}

	@Override
	public float getPlayerLimbScaleX() {
		return mtsPlayerLimbScaleX;
	}

	@Override
	public float getPlayerLimbScaleY() {
		return mtsPlayerLimbScaleY;
	}

	@Override
	public float getPlayerLimbScaleZ() {
		return mtsPlayerLimbScaleZ;
	}

	@Override
	public void setPlayerLimbScaleAnchor(float anchorX, float anchorY) {
		mtsPlayerLimbScaleAnchorX = anchorX;
		mtsPlayerLimbScaleAnchorY = anchorY;
	}

	@Override
	public float getPlayerLimbScaleAnchorX() {
		return mtsPlayerLimbScaleAnchorX;
	}

	@Override
	public float getPlayerLimbScaleAnchorY() {
		return mtsPlayerLimbScaleAnchorY;
	}

	@Override
	public void setPlayerLimbProximalOffset(float offset) {
		mtsPlayerLimbProximalOffset = offset;
	}

	@Override
	public float getPlayerLimbProximalOffset() {
		return mtsPlayerLimbProximalOffset;
	}

	@Override
	public void capturePlayerLimbRenderPose(boolean controlled) {
		ModelPart part = (ModelPart) (Object) this;
		// Only parts of the Entity Model Features mod keep a captured pose.
		if (controlled && part.getClass().getName().startsWith("traben.entity_model_features.models.parts.")) {
			// Records whatever position and rotation the part holds at the moment of the call.
			mtsSetPlayerLimbRenderPose(new LimbRenderPose(part.x, part.y, part.z, part.xRot, part.yRot, part.zRot));
		} else {
			// Descendants stay bound after the pose is dropped, but they fall back to normal
			// rendering because they read the parent's pose on every render.
			mtsPlayerLimbRenderPose = null;
		}
	}

	@Override
	public LimbRenderPose getPlayerLimbRenderPose() {
		return mtsPlayerLimbRenderPose;
	}

	@Override
	public void setPlayerLimbRenderParent(IPlayerLimbModelPart parent) {
		mtsPlayerLimbRenderParent = parent;
		// Each child stores the same parent and passes it on to its own children, so the whole
		// subtree points at the captured part rather than at its immediate parent.
		mtsBindPlayerLimbChildren(parent);
	}

	@Unique
	private void mtsSetPlayerLimbRenderPose(LimbRenderPose pose) {
		mtsPlayerLimbRenderPose = pose;
		if (pose != null) {
			// Binding happens only for a non-null pose; a null pose leaves existing bindings,
			// which then have no effect.
			mtsBindPlayerLimbChildren(this);
		}
	}

	@Unique
	private void mtsBindPlayerLimbChildren(IPlayerLimbModelPart parent) {
		for (ModelPart child : children.values()) {
			((IPlayerLimbModelPart) child).setPlayerLimbRenderParent(parent);
		}
	}

	@Inject(method = "translateAndRotate", at = @At("HEAD"), cancellable = true)
	private void inject_playerLimbRenderPose(PoseStack poseStack, CallbackInfo ci) {
		LimbRenderPose override = mtsPlayerLimbRenderPose;
		if (override != null) {
			mtsApplyPartPose(poseStack, override.x, override.y, override.z, override.xRot, override.yRot, override.zRot);
			mtsApplyPlayerLimbScale(poseStack);
			// Cancelling at the head skips both the original body and the tail injection, so the
			// scales are applied exactly once.
			ci.cancel();
		} else if (mtsPlayerLimbRenderParent != null && mtsPlayerLimbRenderParent.getPlayerLimbRenderPose() != null) {
			// Children of a captured part render from their initial pose.
			PartPose pose = ((ModelPart) (Object) this).getInitialPose();
			mtsApplyPartPose(poseStack, pose.x, pose.y, pose.z, pose.xRot, pose.yRot, pose.zRot);
			mtsApplyPlayerLimbScale(poseStack);
			ci.cancel();
		}
	}

	@Unique
	private static void mtsApplyPartPose(PoseStack poseStack, float x, float y, float z, float xRot, float yRot, float zRot) {
		// Part coordinates are in sixteenths of a block, as in the normal transform, so x = 8
		// moves half a block.
		poseStack.translate(x / 16.0F, y / 16.0F, z / 16.0F);
		if (xRot != 0.0F || yRot != 0.0F || zRot != 0.0F) {
			// rotationZYX composes Z, then Y, then X, matching the normal transform; an all-zero
			// rotation is skipped because it would change nothing.
			poseStack.mulPose(new Quaternionf().rotationZYX(zRot, yRot, xRot));
		}
	}

	@Inject(method = "translateAndRotate", at = @At("TAIL"))
	private void inject_translateAndRotate(PoseStack poseStack, CallbackInfo ci) {
		mtsApplyPlayerLimbScale(poseStack);
	}

	@Unique
	private void mtsApplyPlayerLimbScale(PoseStack poseStack) {
		if (mtsPlayerLimbLengthScale != 1.0F) {
			// The part is shifted along Y by offset times (scale - 1) before stretching; e.g.
			// scale 1.5 with offset 0.4 shifts by 0.2, then stretches to 1.5 times.
			poseStack.translate(0.0F, mtsPlayerLimbProximalOffset * (mtsPlayerLimbLengthScale - 1.0F), 0.0F);
			poseStack.scale(1.0F, mtsPlayerLimbLengthScale, 1.0F);
		}
		if (mtsPlayerLimbScaleX != 1.0F || mtsPlayerLimbScaleY != 1.0F || mtsPlayerLimbScaleZ != 1.0F) {
			// Translating to the anchor, scaling and translating back scales about the point
			// (anchorX, anchorY, 0) rather than about the origin.
			poseStack.translate(mtsPlayerLimbScaleAnchorX, mtsPlayerLimbScaleAnchorY, 0.0F);
			poseStack.scale(mtsPlayerLimbScaleX, mtsPlayerLimbScaleY, mtsPlayerLimbScaleZ);
			poseStack.translate(-mtsPlayerLimbScaleAnchorX, -mtsPlayerLimbScaleAnchorY, 0.0F);
		}
	}

	@Inject(method = "copyFrom", at = @At("TAIL"))
	private void inject_copyFrom(ModelPart source, CallbackInfo ci) {
		IPlayerLimbModelPart sourcePart = (IPlayerLimbModelPart) source;
		// Going through mtsSetPlayerLimbRenderPose means a copied non-null pose also rebinds this
		// part's children; the render parent itself is not copied.
		mtsSetPlayerLimbRenderPose(sourcePart.getPlayerLimbRenderPose());
		mtsPlayerLimbLengthScale = sourcePart.getPlayerLimbLengthScale();
		mtsPlayerLimbProximalOffset = sourcePart.getPlayerLimbProximalOffset();
		mtsPlayerLimbScaleX = sourcePart.getPlayerLimbScaleX();
		mtsPlayerLimbScaleY = sourcePart.getPlayerLimbScaleY();
		mtsPlayerLimbScaleZ = sourcePart.getPlayerLimbScaleZ();
		mtsPlayerLimbScaleAnchorX = sourcePart.getPlayerLimbScaleAnchorX();
		mtsPlayerLimbScaleAnchorY = sourcePart.getPlayerLimbScaleAnchorY();
	}
}
