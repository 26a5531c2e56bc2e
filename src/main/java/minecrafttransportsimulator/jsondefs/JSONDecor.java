package minecrafttransportsimulator.jsondefs;

/**
 * A pack's JSON definition of a decor.
 */
public class JSONDecor extends AJSONItem {
    public Decor decor = new Decor();

    public static class Decor {
        public int inventoryUnits;
    }
}
