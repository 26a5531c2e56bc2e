/*
 * Keeps an engine part's running flag and rpm. They are loaded from the part's data, set directly
 * by a replay, and saved after the part's own data.
 */
package minecrafttransportsimulator.entities.instances;

import minecrafttransportsimulator.entities.components.AEntityF_Multipart;
import minecrafttransportsimulator.items.instances.ItemPartEngine;
import minecrafttransportsimulator.mcinterface.AWrapperWorld;
import minecrafttransportsimulator.mcinterface.IWrapperNBT;

public class PartEngine extends APart {
    public boolean running;
    public double rpm;

    public PartEngine(AWrapperWorld world, AEntityF_Multipart master, ItemPartEngine item, IWrapperNBT data) {
        super(world, master, item, data);
        // An engine built with null data keeps the field defaults: not running and 0 rpm.
        if (data != null) {
            running = data.getBoolean("running");
            rpm = data.getDouble("rpm");
        }
    }

    /** Takes the state a replay recorded. */
    public void setReplayState(boolean running, double rpm) {
        // Both values are overwritten as given, with no range check on rpm.
        this.running = running;
        this.rpm = rpm;
    }

    @Override
    public IWrapperNBT save(IWrapperNBT data) {
        super.save(data);
        data.setBoolean("running", running);
        data.setDouble("rpm", rpm);
        return data;
    }
}
