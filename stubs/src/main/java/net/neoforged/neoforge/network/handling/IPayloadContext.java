// Stand-in for NeoForge 21.1's IPayloadContext: where a payload was received (nothing is asked of it here).
package net.neoforged.neoforge.network.handling;

public interface IPayloadContext {
}
