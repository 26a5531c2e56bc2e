/*
 * Drives Flashback's replay editor overlay with three vehicles spawned through the server
 * handshake at -30, 0; 10, 0 and 0, -20, with Alex seated in a part of the last. frame presses
 * button paths on the ImGui stub and draws one overlay, returning every label drawn, and rows
 * reduces those to the vehicle list's distances. The vehicles, editor state and item are static
 * and shared by all tests. reset puts back the render flag, the selection and the open windows
 * after each test, and tests that change other state undo it themselves.
 */
package meltanex;

import static meltanex.FlashbackCompat.*;
import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;

import com.moulberry.flashback.Flashback;
import com.moulberry.flashback.FlashbackConfig;
import com.moulberry.flashback.editor.ui.ReplayUI;
import com.moulberry.flashback.playback.ReplayServer;
import com.moulberry.flashback.record.Recorder;
import com.moulberry.flashback.state.EditorState;
import com.moulberry.flashback.state.EditorStateManager;

import imgui.moulberry90.ImGui;
import meltanex.stubs.Launcher;
import minecrafttransportsimulator.baseclasses.Point3D;
import minecrafttransportsimulator.entities.instances.*;
import minecrafttransportsimulator.items.instances.*;
import minecrafttransportsimulator.jsondefs.*;

import net.minecraft.client.Minecraft;
import net.minecraft.commands.arguments.EntityAnchorArgument;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.common.NeoForge;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** A replay in Flashback's editor with three vehicles; Alex rides the middle one. */
class FlashbackEditorTest {
    private static final Minecraft MC = Minecraft.getInstance();
    private static ItemVehicle item;
    private static BuilderEntityExisting a, b, c;

    @BeforeAll
    static void start() {
        Launcher.start();
        MC.singleplayerServer = new ReplayServer(new Recorder());
        EditorStateManager.current = new EditorState();
        item = new ItemVehicle(new JSONVehicle(), new JSONSubDefinition());
        item.definition.packID = "pack";
        item.definition.systemName = "car";
        item.subDefinition.name = "Red Car";
        item.subDefinition.subName = "_red";
        item.register();
        // Spawned out of distance order, so the list's nearest-first order, 10 m for a, 20 m for b
        // and 30 m for c, does not follow spawn order.
        c = spawn(-30, 0);
        a = spawn(10, 0);
        b = spawn(0, -20);
        BuilderEntityLinkedSeat seat = new BuilderEntityLinkedSeat(MC.level);
        seat.entity = new APart(vehicle(b).world, vehicle(b), item, null) {};
        MC.level.addEntity(seat);
        new Player(MC.level, "Alex").startRiding(seat);
        NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
    }

    @AfterEach
    void reset() {
        renderVehicles = true;
        ReplayUI.selectedEntity = null;
        Flashback.getConfig().internal.openedWindows.clear();
    }

    /** A vehicle builder given its data by the server's handshake. */
    private static BuilderEntityExisting spawn(double x, double z) {
        BuilderEntityExisting builder = new BuilderEntityExisting(MC.level);
        MC.level.addEntity(builder);
        WrapperNBT vehicle = new WrapperNBT(new CompoundTag()), data = new WrapperNBT(new CompoundTag());
        // The item's save supplies the vehicle's definition; position is set afterwards, and the
        // handshake builds the vehicle from this data.
        item.save(vehicle);
        vehicle.setPoint3d("position", new Point3D(x, 1.5, z));
        data.setData("entity", vehicle);
        new PacketEntityCSHandshakeServer(builder, data).handle(WrapperWorld.getWrapperFor(MC.level));
        return builder;
    }

    private static EntityVehicleF_Physics vehicle(BuilderEntityExisting builder) {
        return (EntityVehicleF_Physics) builder.entity;
    }

    private static List<String> frame(String... presses) {
        List.of(presses).forEach(ImGui::press);
        ReplayUI.drawOverlayInternal();
        return ImGui.drawn;
    }

    private static List<String> rows(List<String> drawn) {
        // A row such as "Red Car (10m)" becomes "(10m)".
        return drawn.stream().filter(line -> line.startsWith("Red Car (")).map(line -> line.substring(line.lastIndexOf('('))).toList();
    }

    /** The list's 3 s refresh comes due. */
    private static void refreshDue() throws Exception {
        // Set by reflection, as the field is private.
        var field = FlashbackCompatUI.class.getDeclaredField("lastSearchUpdate");
        field.setAccessible(true);
        field.setLong(null, 0);
    }

    private static Entity lookTarget() {
        return ReplayUI.getLookTarget() instanceof EntityHitResult hit ? hit.getEntity() : null;
    }

    @Test
    void hiddenIsGhostUntilExported() throws Exception {
        EntityVehicleF_Physics car = vehicle(a), other = vehicle(b);
        PartEngine engine = new ItemPartEngine(new JSONPart(), null).createEntity(car.world, car, null);
        EntityParticle smoke = new EntityParticle(engine);
        EditorState editor = EditorStateManager.current;
        EditorStateManager.current = null;
        Thread.sleep(110);
        markHidden(car.uniqueUUID, true); // no editor open: nothing to mark
        EditorStateManager.current = editor;
        Thread.sleep(110);
        markHidden(car.uniqueUUID, true);
        // The hidden set holds the builder's own UUID, not the vehicle's uniqueUUID, and marking
        // it makes the editor state dirty.
        assertTrue(editor.hideDuringExport.contains(a.getUUID()) && editor.dirty);
        Flashback.exporting = true;
        Thread.sleep(110); // export state is re-read at most every 100 ms
        // While exporting, a hidden vehicle's particles and parts are hidden and muted as well;
        // other vehicles are untouched.
        assertTrue(isVehicleHidden(smoke) && isVehicleMuted(engine));
        assertFalse(isGhost(car) || isVehicleHidden(other));
        Flashback.exporting = false;
        Thread.sleep(110);
        // Outside export the same vehicle is only drawn as a ghost, and its parts report it as
        // marked.
        assertTrue(isGhost(smoke) && isVehicleMarkedHidden(engine));
        assertFalse(isVehicleHidden(car) || isVehicleMuted(car) || isGhost(other));
        renderVehicles = false;
        // With vehicle rendering off every vehicle is hidden and muted, and a marked one is no
        // longer a ghost.
        assertTrue(isVehicleHidden(other) && isVehicleMuted(other) && !isGhost(car));
        // Unmarked so later tests start with an empty hidden set.
        markHidden(car.uniqueUUID, false);
    }

    @Test
    void mouseRayPicksNearestVehicle() {
        for (BuilderEntityExisting builder : List.of(a, b, c)) {
            Point3D at = vehicle(builder).position;
            MC.cameraEntity.lookAt(EntityAnchorArgument.Anchor.EYES, new Vec3(at.x, at.y, at.z));
            assertSame(builder, lookTarget());
        }
        // c, the last looked at, is the farthest vehicle, and a 25-block limit leaves the ray with
        // no hit.
        ReplayUI.blockDistance = 25;
        assertNull(lookTarget());
        ReplayUI.blockDistance = -1;
    }

    @Test
    void visualsMenuAndVehiclePanel() {
        // The first press turns vehicle rendering off and the second, in the next frame, turns it
        // back on.
        assertEquals(List.of("Export", "Vehicle List", "Player List", "Keybinds", "Visuals", "GUI", "World", "Render Vehicles", "Overrides", "Other"), frame("Visuals/Render Vehicles"));
        assertFalse(renderVehicles);
        frame("Visuals/Render Vehicles");
        ReplayUI.selectedEntity = b;
        String uuid = vehicle(b).uniqueUUID.toString();
        // Both buttons are pressed in one frame; the panel lists the builder class, model,
        // definition as pack:system [subName] and the vehicle's uniqueUUID.
        List<String> drawn = frame("Copy Vehicle UUID", "Mute Vehicle");
        assertEquals(List.of("BuilderEntityExisting", "Vehicles", "Model: Red Car", "Definition: pack:car [_red]", "Vehicle UUID: " + uuid, "Copy Vehicle UUID", "Mute Vehicle"),
                drawn.subList(drawn.indexOf("BuilderEntityExisting"), drawn.size()));
        assertEquals(uuid, MC.keyboardHandler.getClipboard());
        assertTrue(isVehicleMuted(vehicle(b)) && renderVehicles);
        frame("Unmute Vehicle");
        assertFalse(isVehicleMuted(vehicle(b)));
    }

    @Test
    void vehicleList() throws Exception {
        FlashbackConfig config = Flashback.getConfig();
        int saves = config.saves;
        refreshDue();
        // Sorted nearest first; opening the window records it as open and saves the config once.
        assertEquals(List.of("(10m)", "(20m)", "(30m)"), rows(frame("Vehicle List")));
        assertTrue(config.internal.openedWindows.contains("iv_vehicle_list") && config.saves == saves + 1);
        // Row 2 is the 30 m vehicle, c.
        frame("Vehicle List/2/Look At");
        assertSame(c, lookTarget());
        // The filter matches only b, whose passenger is Alex, so matching ignores case.
        ImGui.type(" ALEX");
        refreshDue();
        assertEquals(List.of("(20m)"), rows(frame()));
        assertTrue(ImGui.drawn.contains("Passengers: Alex"));
        // Teleport sends the builder UUID while BUILDERS_UUID maps the vehicle to one; Hide adds
        // the vehicle to the export hidden set.
        frame("Vehicle List/0/Teleport", "Vehicle List/0/Hide");
        assertTrue(MC.getConnection().sentCommands.contains("teleport " + b.getUUID()));
        // Without that mapping the teleport falls back to b's coordinates, 0, 1.5, -20, written
        // with six decimals.
        BUILDERS_UUID.remove(vehicle(b).uniqueUUID);
        vehicle(c).isValid = false;
        refreshDue();
        frame("Vehicle List/0/Teleport");
        assertTrue(MC.getConnection().sentCommands.contains("teleport 0.000000 1.500000 -20.000000"));
        BUILDERS_UUID.put(vehicle(b).uniqueUUID, b.getUUID());
        vehicle(c).isValid = true;
        // Show takes the vehicle out of the hidden set again.
        frame("Vehicle List/0/Show");
        assertTrue(EditorStateManager.current.hideDuringExport.isEmpty());
        ImGui.type("");
        // Closing saves once more; each later press of the menu item toggles the window, and every
        // open or close saves once.
        frame("Vehicle List/#CLOSE");
        assertTrue(config.internal.openedWindows.isEmpty() && config.saves == saves + 2);
        assertTrue(frame("Vehicle List").contains("Teleport"));
        frame("Vehicle List");
        assertTrue(config.internal.openedWindows.isEmpty() && config.saves == saves + 4);
    }

    @Test
    void listShows200Nearest() throws Exception {
        List<BuilderEntityExisting> far = new ArrayList<>();
        // 198 vehicles from 237 down to 40 make 201 in all; the 200 nearest are 10, 20, 30 and 40
        // to 236, so the 237 m one is dropped.
        for (int x = 237; x >= 40; --x) {
            far.add(spawn(x, 0));
        }
        refreshDue();
        List<String> rows = rows(frame("Vehicle List", "Vehicle List/#CLOSE"));
        assertEquals(200, rows.size());
        assertEquals("(236m)", rows.get(199));
        // Removed so the other tests see only the three shared vehicles.
        far.forEach(builder -> vehicle(builder).remove());
    }
}
