// Stand-in for NeoForge's RegisterEvent: posted on the mod bus so that deferred registers fill their holders.
package net.neoforged.neoforge.registries;

import net.neoforged.bus.api.Event;

public class RegisterEvent extends Event {
}
