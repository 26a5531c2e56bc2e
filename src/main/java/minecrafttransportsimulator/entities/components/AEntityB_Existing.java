/*
 * Keeps an entity's pose, meaning its position and orientation, along with a copy of that pose
 * from the previous update, and carries position and angles through the entity's saved data. The
 * constructor reads both only when the data holds a position key. Each update copies the current
 * pose into the previous one, so a subclass that moves after calling super holds its before and
 * after poses.
 */
package minecrafttransportsimulator.entities.components;

import minecrafttransportsimulator.baseclasses.Point3D;
import minecrafttransportsimulator.baseclasses.RotationMatrix;
import minecrafttransportsimulator.mcinterface.AWrapperWorld;
import minecrafttransportsimulator.mcinterface.IWrapperNBT;

/**
 * An entity with a place in the world: position, orientation and movement.
 */
public abstract class AEntityB_Existing extends AEntityA_Base {
    public final Point3D position = new Point3D();
    public final Point3D prevPosition = new Point3D();
    public final RotationMatrix orientation = new RotationMatrix();
    public final RotationMatrix prevOrientation = new RotationMatrix();
    public final Point3D motion = new Point3D();
    public double velocity;

    public AEntityB_Existing(AWrapperWorld world, IWrapperNBT data) {
        super(world, data);
        if (data != null && data.hasKey("position")) {
            position.set(data.getPoint3d("position"));
            // Angles are read only together with position, so saved angles without a position key
            // are ignored.
            orientation.angles.set(data.getPoint3d("angles"));
        }
        // Starting the previous pose equal to the loaded one gives a new entity no gap between
        // previous and current pose.
        prevPosition.set(position);
        prevOrientation.set(orientation);
    }

    @Override
    public void update() {
        prevPosition.set(position);
        prevOrientation.set(orientation);
    }

    @Override
    public IWrapperNBT save(IWrapperNBT data) {
        super.save(data);
        data.setPoint3d("position", position);
        data.setPoint3d("angles", orientation.angles);
        return data;
    }
}
