package minecrafttransportsimulator.entities.instances;

import java.util.ArrayList;
import java.util.List;

import minecrafttransportsimulator.baseclasses.BoundingBox;
import minecrafttransportsimulator.baseclasses.Point3D;
import minecrafttransportsimulator.entities.components.AEntityF_Multipart;
import minecrafttransportsimulator.items.instances.ItemVehicle;
import minecrafttransportsimulator.jsondefs.JSONSubDefinition;
import minecrafttransportsimulator.jsondefs.JSONVehicle;
import minecrafttransportsimulator.mcinterface.AWrapperWorld;
import minecrafttransportsimulator.mcinterface.IWrapperNBT;

/**
 * A vehicle: each tick it moves by its motion.
 */
public class EntityVehicleF_Physics extends AEntityF_Multipart {
    public final JSONVehicle definition;
    public final JSONSubDefinition subDefinition;
    /** One box of 2 blocks around the vehicle; it follows the vehicle's position. */
    public final List<BoundingBox> allCollisionBoxes = new ArrayList<>();
    private final ItemVehicle item;

    public EntityVehicleF_Physics(AWrapperWorld world, ItemVehicle item, IWrapperNBT data) {
        super(world, data);
        this.item = item;
        this.definition = item.definition;
        this.subDefinition = item.subDefinition;
        allCollisionBoxes.add(new BoundingBox(position, 1, 1, 1));
    }

    @Override
    public void update() {
        super.update();
        position.set(position.x + motion.x, position.y + motion.y, position.z + motion.z);
    }

    /**
     * Takes the pose a replay recorded; motion is kept when the recording holds none. While frozen the previous
     * pose is the new one, so nothing is drawn between the two.
     */
    public void setReplayTransform(Point3D position, Point3D angles, double velocity, Point3D motion, boolean frozen) {
        this.position.set(position);
        orientation.angles.set(angles);
        this.velocity = velocity;
        if (motion != null) {
            this.motion.set(motion);
        }
        if (frozen) {
            prevPosition.set(position);
            prevOrientation.set(orientation);
        }
    }

    @Override
    public IWrapperNBT save(IWrapperNBT data) {
        super.save(data);
        item.save(data);
        return data;
    }
}
