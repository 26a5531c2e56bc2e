// Stand-in for NeoForge's RegisterEvent: posted on the mod bus so that deferred registers fill their holders.
package net.neoforged.neoforge.registries;

import java.util.ArrayList;
import java.util.List;

import net.neoforged.bus.api.Event;

public class RegisterEvent extends Event {
    /** "registry id" of each entry created, for the launcher's printout. */
    public final List<String> registered = new ArrayList<>();
}
