// Stand-in for Minecraft 1.21.1's Entity: position, rotation, box, riding and saving.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import net.minecraft.commands.arguments.EntityAnchorArgument;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public abstract class Entity {
    private static final AtomicInteger IDS = new AtomicInteger();
    private final int id = IDS.incrementAndGet();
    protected UUID uuid = UUID.randomUUID();
    private Level level;
    private Vec3 position;
    private AABB bb;
    public double xo, yo, zo, xOld, yOld, zOld;
    public float yRotO, xRotO;
    private float yRot, xRot;
    public boolean noCulling;
    private boolean removed;
    private boolean invisible;
    private Entity vehicle;
    private final List<Entity> passengers = new ArrayList<>();
    protected float width = 0.6F, height = 1.8F;

    protected Entity(Level level) {
        this.level = level;
        setPos(0, 0, 0);
    }

    public int getId() {
        return id;
    }

    public UUID getUUID() {
        return uuid;
    }

    public void setUUID(UUID uuid) {
        this.uuid = uuid;
    }

    public Level level() {
        return level;
    }

    public void setLevel(Level level) {
        this.level = level;
    }

    public Vec3 position() {
        return position;
    }

    public double getX() {
        return position.x;
    }

    public double getY() {
        return position.y;
    }

    public double getZ() {
        return position.z;
    }

    /** Moves the entity and sets its box to its size around the new position. */
    public void setPos(double x, double y, double z) {
        position = new Vec3(x, y, z);
        setBoundingBox(new AABB(x - width / 2, y, z - width / 2, x + width / 2, y + height, z + width / 2));
    }

    public float getYRot() {
        return yRot;
    }

    public void setYRot(float yRot) {
        this.yRot = yRot;
    }

    public float getXRot() {
        return xRot;
    }

    public void setXRot(float xRot) {
        this.xRot = xRot;
    }

    public float getEyeHeight() {
        return height * 0.85F;
    }

    public Vec3 getEyePosition() {
        return position.add(0, getEyeHeight(), 0);
    }

    /** The unit look vector from pitch and yaw in degrees, as Minecraft computes it. */
    public Vec3 getLookAngle() {
        double pitch = Math.toRadians(xRot), yaw = Math.toRadians(-yRot);
        return new Vec3(Math.sin(yaw) * Math.cos(pitch), -Math.sin(pitch), Math.cos(yaw) * Math.cos(pitch));
    }

    /** Turns the entity so that its eyes (or feet) look at the target. */
    public void lookAt(EntityAnchorArgument.Anchor anchor, Vec3 target) {
        Vec3 from = anchor == EntityAnchorArgument.Anchor.EYES ? getEyePosition() : position;
        double dx = target.x - from.x, dy = target.y - from.y, dz = target.z - from.z;
        // Angles are not wrapped to -180..180 and the old and head rotations stay as they are;
        // Minecraft's lookAt wraps both and copies them into xRotO, yRotO and the head yaw.
        xRot = (float) -Math.toDegrees(Math.atan2(dy, Math.sqrt(dx * dx + dz * dz)));
        yRot = (float) Math.toDegrees(Math.atan2(dz, dx)) - 90.0F;
    }

    public final AABB getBoundingBox() {
        return bb;
    }

    public final void setBoundingBox(AABB bb) {
        this.bb = bb;
    }

    public float getBbWidth() {
        return width;
    }

    public float getBbHeight() {
        return height;
    }

    public boolean isPickable() {
        return false;
    }

    public boolean isRemoved() {
        return removed;
    }

    public void discard() {
        removed = true;
    }

    public boolean isInvisible() {
        return invisible;
    }

    public Entity getVehicle() {
        return vehicle;
    }

    public List<Entity> getPassengers() {
        return passengers;
    }

    public boolean startRiding(Entity mount) {
        // Always succeeds and leaves any earlier vehicle's passenger list as it was; Minecraft's
        // startRiding checks whether riding is allowed and dismounts first.
        vehicle = mount;
        mount.passengers.add(this);
        return true;
    }

    public Component getDisplayName() {
        return Component.literal(getClass().getSimpleName());
    }

    public void tick() {
    }

    /** Saves the entity's data: the base fields, then the subclass's own. */
    public CompoundTag saveWithoutId(CompoundTag tag) {
        tag.putUUID("UUID", uuid);
        // Position is saved as separate x, y and z doubles; Minecraft saves a Pos list of three
        // doubles.
        tag.putDouble("x", getX());
        tag.putDouble("y", getY());
        tag.putDouble("z", getZ());
        addAdditionalSaveData(tag);
        return tag;
    }

    /** Loads what saveWithoutId wrote. */
    public void load(CompoundTag tag) {
        if (tag.contains("UUID")) {
            uuid = tag.getUUID("UUID");
        }
        setPos(tag.getDouble("x"), tag.getDouble("y"), tag.getDouble("z"));
        readAdditionalSaveData(tag);
    }

    protected abstract void addAdditionalSaveData(CompoundTag tag);

    protected abstract void readAdditionalSaveData(CompoundTag tag);
}
