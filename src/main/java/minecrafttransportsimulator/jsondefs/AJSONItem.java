package minecrafttransportsimulator.jsondefs;

/**
 * A pack's JSON definition of an item.
 */
public abstract class AJSONItem {
    public String packID;
    public String systemName;
    public General general = new General();

    public static class General {
        public String name;
        /** Texture paths in the pack, drawn in place of the tooltip's fill and border. */
        public String tooltipBackground;
        public String tooltipBorder;
    }
}
