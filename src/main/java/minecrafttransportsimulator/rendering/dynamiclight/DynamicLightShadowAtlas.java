package minecrafttransportsimulator.rendering.dynamiclight;

import java.util.ArrayList;
import java.util.List;

/**
 * The bodies that may cast shadows this frame.
 */
public class DynamicLightShadowAtlas {
    public static final List<Candidate> candidates = new ArrayList<>();

    /** Keeps an entity centred at x, y, z within radius as a shadow candidate. */
    public static void addCandidate(Object entity, double x, double y, double z, float radius) {
        candidates.add(new Candidate(entity, x, y, z, radius));
    }

    public record Candidate(Object entity, double x, double y, double z, float radius) {
    }
}
