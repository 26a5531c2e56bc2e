// Stand-in for Flashback's editor overlay: the menu bar, the windows, the selected entity's popup, and what the mouse points at.
package com.moulberry.flashback.editor.ui;

import com.moulberry.flashback.editor.ui.windows.MainMenuBar;
import com.moulberry.flashback.editor.ui.windows.SelectedEntityPopup;
import com.moulberry.flashback.editor.ui.windows.WindowType;
import com.moulberry.flashback.state.EditorStateManager;

import imgui.moulberry90.ImGui;

import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public class ReplayUI {
    /** How far along the mouse ray Flashback's own ray-cast meets a block; none when negative. */
    public static double blockDistance = -1;
    /** The entity whose popup is open; null when none is. */
    public static Entity selectedEntity;

    /** One frame of the editor's overlay. */
    public static void drawOverlayInternal() {
        ImGui.newFrame();
        MainMenuBar.render();
        WindowType.renderAll();
        if (selectedEntity != null) {
            SelectedEntityPopup.render(selectedEntity, EditorStateManager.getCurrent());
        }
    }

    /** The ray under the mouse, which rests at the centre of the view. */
    private static Vec3 getMouseLookVector() {
        return Minecraft.getInstance().cameraEntity.getLookAngle();
    }

    public static HitResult getLookTarget() {
        if (blockDistance < 0) {
            return null;
        }
        Vec3 ray = getMouseLookVector().scale(blockDistance);
        return new HitResult(Minecraft.getInstance().cameraEntity.getEyePosition().add(ray.x, ray.y, ray.z)) {
        };
    }
}
