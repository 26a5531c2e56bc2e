package minecrafttransportsimulator.jsondefs;

/**
 * A pack's JSON definition of a part.
 */
public class JSONPart extends AJSONItem {
    public Interactable interactable = new Interactable();

    public static class Interactable {
        public int inventoryUnits;
    }
}
