package minecrafttransportsimulator.mcinterface;

import java.util.UUID;

/**
 * A player of the game.
 */
public interface IWrapperPlayer {
    UUID getID();

    String getName();
}
