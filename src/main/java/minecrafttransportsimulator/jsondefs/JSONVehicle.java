package minecrafttransportsimulator.jsondefs;

/**
 * A pack's JSON definition of a vehicle; each of its variants is a JSONSubDefinition.
 */
public class JSONVehicle extends AJSONItem {
}
