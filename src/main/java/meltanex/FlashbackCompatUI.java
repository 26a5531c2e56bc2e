/*
 * Draws Flashback replay UI for vehicles: a world-visuals toggle, a menu item that opens or closes
 * a vehicle list window, a details panel for a selected vehicle, and the list window itself. All
 * drawing goes through FlashbackImGui. Flashback's config is reached by reflection, and its
 * opened-window set decides whether the list is shown. The list keeps static state between frames:
 * the search text, a timestamp, the filtered vehicles and a rider map. updateVehicleList rebuilds
 * that state at most about every three seconds, while renderVehicleList draws from it on each
 * frame. Buttons act on the camera, the clipboard, the client connection and FlashbackCompat's
 * mute and hidden state.
 */
package meltanex;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import minecrafttransportsimulator.entities.instances.APart;
import minecrafttransportsimulator.entities.instances.EntityVehicleF_Physics;
import minecrafttransportsimulator.mcinterface.AWrapperWorld;
import minecrafttransportsimulator.mcinterface.InterfaceManager;

import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.language.I18n;
import net.minecraft.commands.arguments.EntityAnchorArgument;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

public class FlashbackCompatUI {

    // Key of the vehicle list window in Flashback's set of opened windows
    private static final String VEHICLE_LIST_ID = "iv_vehicle_list";
    /**
     * ImGui ImBoolean holding the window's open flag, typed as Object because the class is only
     * resolved reflectively; created together with vehicleSearchField on the first render of the
     * list.
     */
    private static Object vehicleListOpen;
    /**
     * ImGui ImString bound to the search input; its text is read only when the list is refreshed.
     */
    private static Object vehicleSearchField;

    /**
     * Trimmed, lower-cased query from the last refresh, so the substring test in updateVehicleList
     * is case-insensitive.
     */
    private static String lastSearch = "";
    /**
     * Time in milliseconds of the last refresh; buttons in the list also set it, which postpones
     * the next rebuild.
     */
    private static long lastSearchUpdate = 0;
    /**
     * Valid vehicles matching lastSearch, ordered nearest to the camera first; cleared and
     * refilled by updateVehicleList.
     */
    private static List<EntityVehicleF_Physics> searchedVehicles = new ArrayList<>();
    /**
     * Vehicle UUID to passenger display names, replaced on each refresh and read both for
     * searching and for drawing.
     */
    private static Map<UUID, List<String>> riders = new HashMap<>();

    /**
     * Asks Flashback to save its config through reflection; any failure, including Flashback being
     * absent, is swallowed.
     */
    private static void saveFlashbackConfig() {
        try {
            Object config = Class.forName("com.moulberry.flashback.Flashback").getMethod("getConfig").invoke(null);
            config.getClass().getMethod("delayedSaveToDefaultFolder").invoke(config);
        } catch (Throwable ignored) {
        }
    }

    /**
     * Returns the openedWindows set object held in Flashback's internal config, so adding or
     * removing keys changes the config directly; returns null if any reflective step fails.
     */
    private static Set<String> openedWindows() {
        try {
            Object config = Class.forName("com.moulberry.flashback.Flashback").getMethod("getConfig").invoke(null);
            Object internal = config.getClass().getField("internal").get(config);
            return (Set<String>) internal.getClass().getField("openedWindows").get(internal);
        } catch (Throwable ignored) {
        }
        return null;
    }

    public static void renderVisualsWorld() {
        if (FlashbackImGui.ready()) {
            // The flag flips only when the checkbox reports a click.
            if (FlashbackImGui.checkbox(I18n.get("mts.flashback.visuals.world.render_iv"), FlashbackCompat.renderVehicles)) {
                FlashbackCompat.renderVehicles = !FlashbackCompat.renderVehicles;
            }
        }
    }

    public static void renderMenuItemBeforePlayerList() {
        if (FlashbackImGui.ready()) {
            if (FlashbackImGui.menuItem(I18n.get("mts.flashback.vehicle_list") + "##IVVehicleList")) {
                Set<String> opened = openedWindows();
                if (opened != null) {
                    // Set.remove returns false when the key was absent, so one click closes an
                    // open window and the next opens it again.
                    if (!opened.remove(VEHICLE_LIST_ID))
                        opened.add(VEHICLE_LIST_ID);
                    saveFlashbackConfig();
                }
            }
        }
    }

    /**
     * Draws nothing unless the entity is a BuilderEntityExisting wrapping a physics vehicle and
     * ImGui is available.
     */
    public static void renderSelectedVehicleUI(Entity entity) {
        if (entity instanceof BuilderEntityExisting && ((BuilderEntityExisting) entity).entity instanceof EntityVehicleF_Physics) {
            if (FlashbackImGui.ready()) {
                UUID vehicleUUID = ((BuilderEntityExisting) entity).entity.uniqueUUID;
                FlashbackImGui.separator();
                FlashbackImGui.text(I18n.get("mts.flashback.mod_name"));
                EntityVehicleF_Physics selectedVehicle = (EntityVehicleF_Physics) ((BuilderEntityExisting) entity).entity;
                FlashbackImGui.text("Model: " + vehicleTitle(selectedVehicle));
                FlashbackImGui.text("Definition: " + vehicleName(selectedVehicle));
                FlashbackImGui.text("Vehicle UUID: " + vehicleUUID.toString());
                if (FlashbackImGui.button(I18n.get("mts.flashback.copy_uuid_vehicle"))) {
                    Minecraft.getInstance().keyboardHandler.setClipboard(vehicleUUID.toString());
                }
                // Read once before the button, so the label shown and the action taken agree
                // within one frame.
                boolean isMuted = FlashbackCompat.MUTED.contains(vehicleUUID);
                if (FlashbackImGui.button(I18n.get(isMuted ? "mts.flashback.unmute_vehicle" : "mts.flashback.mute_vehicle"))) {
                    if (isMuted)
                        FlashbackCompat.MUTED.remove(vehicleUUID);
                    else
                        FlashbackCompat.MUTED.add(vehicleUUID);
                }
            }
        }
    }

    private static String vehicleName(EntityVehicleF_Physics vehicle) {
        String name = vehicle.definition.packID + ":" + vehicle.definition.systemName;
        String sub = vehicle.subDefinition != null ? vehicle.subDefinition.subName : null;
        return sub != null ? name + " [" + sub + "]" : name;
    }

    private static String vehicleTitle(EntityVehicleF_Physics vehicle) {
        return vehicle.subDefinition.name;
    }

    /**
     * Walks the rendered entities, and for each linked seat whose part sits on a vehicle adds
     * every passenger's display name under that vehicle's UUID. Several seats of one vehicle add
     * to the same list. Returns an empty map when there is no client level.
     */
    private static Map<UUID, List<String>> collectRiders(Minecraft mc) {
        Map<UUID, List<String>> riders = new HashMap<>();
        if (mc.level == null)
            return riders;
        for (Entity entity : mc.level.entitiesForRendering()) {
            if (entity instanceof BuilderEntityLinkedSeat) {
                BuilderEntityLinkedSeat linked = (BuilderEntityLinkedSeat) entity;
                Object seatPart = linked.entity;
                if (seatPart instanceof APart && ((APart) seatPart).vehicleOn != null)
                    for (Entity passenger : entity.getPassengers())
                        riders.computeIfAbsent(((APart) seatPart).vehicleOn.uniqueUUID, (uuid) -> new ArrayList<>())
                                .add(passenger.getDisplayName().getString());
            }
        }
        return riders;
    }

    /**
     * Rebuilds searchedVehicles from the client world, skipping invalid vehicles. When a query is
     * set, a vehicle is kept only if the query occurs in its title, definition name, UUID, builder
     * UUID or rider names.
     */
    private static void updateVehicleList() {
        searchedVehicles.clear();
        Minecraft mc = Minecraft.getInstance();
        Vec3 cam = mc.cameraEntity.position();
        AWrapperWorld world = InterfaceManager.clientInterface.getClientWorld();
        riders = collectRiders(Minecraft.getInstance());
        for (EntityVehicleF_Physics vehicle : world.getEntitiesOfType(EntityVehicleF_Physics.class)) {
            if (!vehicle.isValid)
                continue;
            if (!lastSearch.isEmpty()) {
                UUID builderUUID = FlashbackCompat.BUILDERS_UUID.get(vehicle.uniqueUUID);
                List<String> ridersInVehicle = riders.get(vehicle.uniqueUUID);
                // Example: a query of "steve" matches a vehicle whose rider list holds "Steve",
                // because the joined string is lower-cased and lastSearch already is.
                String searchString = (vehicleTitle(vehicle) + " " + vehicleName(vehicle) + " " + vehicle.uniqueUUID + " "
                        + (builderUUID != null ? builderUUID.toString() : "") + " "
                        + (ridersInVehicle != null ? String.join(" ", ridersInVehicle) : "")).toLowerCase(Locale.ROOT);
                if (!searchString.contains(lastSearch))
                    continue;
            }
            searchedVehicles.add(vehicle);
        }
        // Sorting on squared distance gives the same order as true distance without a square root
        // per comparison.
        searchedVehicles.sort(Comparator.comparingDouble(e -> cam.distanceToSqr(e.position.x, e.position.y, e.position.z)));
    }

    public static void renderVehicleList() {
        Set<String> openedWindows = openedWindows();
        // Draws only when the window is marked open in Flashback's config, this is the replay
        // client and ImGui is available.
        if (openedWindows == null || !openedWindows.contains(VEHICLE_LIST_ID) || !FlashbackCompat.isReplayClient() || !FlashbackImGui.ready())
            return;
        Minecraft mc = Minecraft.getInstance();
        Vec3 cam = mc.cameraEntity.position();
        if (vehicleListOpen == null) {
            vehicleListOpen = FlashbackImGui.newImBoolean(true);
            vehicleSearchField = FlashbackImGui.newImString();
        }
        // Reset to true on each frame, so a false value after end() means the user closed the
        // window during this frame.
        FlashbackImGui.imBooleanSet(vehicleListOpen, true);
        FlashbackImGui.setNextWindowSizeConstraints(650, 420, 5000, 5000);
        // In ImGui, "###" makes the window ID independent of the translated title.
        if (FlashbackImGui.begin(I18n.get("mts.flashback.vehicle_list") + "###IVVehicleList", vehicleListOpen)) {
            FlashbackImGui.inputTextWithHint("###ivvehiclesearch", I18n.get("mts.flashback.search_name_or_uuid"), vehicleSearchField);
            long currentTime = System.currentTimeMillis();
            // Refreshes when more than 3000 ms have passed or the clock went backwards. Example:
            // with lastSearchUpdate at 10000, a frame at 13001 rebuilds, while a frame at 12000
            // draws the old list.
            if (lastSearch == null || currentTime > lastSearchUpdate + 3000 || currentTime < lastSearchUpdate) {
                lastSearch = FlashbackImGui.imStringGet(vehicleSearchField).trim().toLowerCase(Locale.ROOT);
                lastSearchUpdate = currentTime;
                updateVehicleList();
            }
            FlashbackImGui.separator();
            if (searchedVehicles.isEmpty()) {
                FlashbackImGui.text(lastSearch.isEmpty() ? I18n.get("mts.flashback.no_vehicles_loaded") : I18n.get("mts.flashback.no_vehicles_match"));
            } else {
                int shown = 0;
                for (int i = 0; i < searchedVehicles.size(); i++) {
                    // The counter rises before the test, so with 250 matches rows 0 to 199 are
                    // drawn and the loop stops when shown reaches 201.
                    if (++shown > 200)
                        break; // Only render the 200 closest matches
                    // Every row uses the same button labels, so the row index is pushed to keep
                    // their ImGui IDs distinct.
                    FlashbackImGui.pushID(i);
                    EntityVehicleF_Physics vehicle = searchedVehicles.get(i);
                    UUID builderUUID = FlashbackCompat.BUILDERS_UUID.get(vehicle.uniqueUUID);
                    // Truncates to whole metres: a squared distance of 2550 gives 50.
                    int distance = (int) Math.sqrt(cam.distanceToSqr(vehicle.position.x, vehicle.position.y, vehicle.position.z));
                    FlashbackImGui.text(vehicleTitle(vehicle) + " (" + vehicleName(vehicle) + ")  (" + distance + "m)");
                    FlashbackImGui.text("V: " + vehicle.uniqueUUID + (builderUUID != null ? " [E: " + builderUUID + "]" : ""));
                    List<String> ridersInVehicle = riders.get(vehicle.uniqueUUID);
                    if (ridersInVehicle != null)
                        FlashbackImGui.text(I18n.get("mts.flashback.passengers") + ": " + String.join(", ", ridersInVehicle));
                    if (FlashbackImGui.button(I18n.get("mts.flashback.look_at"))) {
                        mc.cameraEntity.lookAt(EntityAnchorArgument.Anchor.EYES, new Vec3(vehicle.position.x, vehicle.position.y, vehicle.position.z));
                    }
                    FlashbackImGui.sameLine();
                    if (FlashbackImGui.button(I18n.get("flashback.tp"))) {
                        // Teleports to the builder entity by UUID when one is known, otherwise to
                        // the coordinates, which Locale.ROOT formats with '.' as the decimal
                        // separator.
                        mc.getConnection().sendCommand("teleport " + (builderUUID != null ? builderUUID
                                : String.format(Locale.ROOT, "%f %f %f", vehicle.position.x, vehicle.position.y, vehicle.position.z)));
                        // Resetting the timer keeps the list from being rebuilt for another three
                        // seconds after an action.
                        lastSearchUpdate = currentTime;
                    }
                    FlashbackImGui.sameLine();
                    if (FlashbackCompat.isVehicleMarkedHidden(vehicle)) {
                        if (FlashbackImGui.button(I18n.get("flashback.show"))) {
                            FlashbackCompat.markHidden(vehicle.uniqueUUID, false);
                            lastSearchUpdate = currentTime;
                        }
                    } else {
                        if (FlashbackImGui.button(I18n.get("flashback.hide"))) {
                            FlashbackCompat.markHidden(vehicle.uniqueUUID, true);
                            lastSearchUpdate = currentTime;
                        }
                    }
                    FlashbackImGui.sameLine();
                    if (FlashbackImGui.button(I18n.get("mts.flashback.copy_uuid_vehicle"))) {
                        mc.keyboardHandler.setClipboard(vehicle.uniqueUUID.toString());
                        lastSearchUpdate = currentTime;
                    }
                    FlashbackImGui.sameLine();
                    // The null check comes first, so the button is drawn only when a builder UUID
                    // exists.
                    if (builderUUID != null && FlashbackImGui.button(I18n.get("mts.flashback.copy_uuid_entity"))) {
                        mc.keyboardHandler.setClipboard(builderUUID.toString());
                        lastSearchUpdate = currentTime;
                    }
                    FlashbackImGui.popID();
                }
            }
            FlashbackImGui.separator();
        }
        // Called whether or not begin returned true, as ImGui requires each begin to be paired
        // with an end.
        FlashbackImGui.end();
        if (!FlashbackImGui.imBooleanGet(vehicleListOpen)) {
            // Closing the window removes its key from Flashback's config and saves, so the menu
            // item reopens it later.
            openedWindows.remove(VEHICLE_LIST_ID);
            saveFlashbackConfig();
        }
    }
}
