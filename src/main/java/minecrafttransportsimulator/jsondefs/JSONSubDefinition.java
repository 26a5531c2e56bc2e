package minecrafttransportsimulator.jsondefs;

/**
 * A variant of a pack item: its name and the suffix that tells it from the definition's other variants.
 */
public class JSONSubDefinition {
    public String subName;
    public String name;
}
