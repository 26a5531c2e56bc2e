package minecrafttransportsimulator.rendering.dynamiclight;

import java.util.Arrays;

/**
 * A body that casts shadows: a prebuilt buffer with one texture and cutoff, or captured quad and
 * triangle corners kept in runs that share a texture and alpha cutoff.
 */
public class DynamicLightBody {
    /** The game entity this body is captured from. */
    public Object entity;
    /** A prebuilt vertex buffer drawn with texture and cut, or null for captured corners. */
    public Object buffer;
    public int texture;
    public float cut;
    /** GPU objects of the backend, kept between frames. */
    public Object gpu;
    /** False while the corners on the GPU are stale. */
    public boolean uploaded;
    public float[] quadPositions = new float[12], quadUVs = new float[8];
    public float[] trianglePositions = new float[9], triangleUVs = new float[6];
    public int quadCount, triangleCount;
    // Index 0 holds the quad runs, 1 the triangle runs.
    private final int[] runCount = new int[2];
    private final int[][] runStarts = new int[2][4], runTextures = new int[2][4];
    private final float[][] runCuts = new float[2][4];

    public void addQuadCorner(float x, float y, float z, float u, float v, int texture, float cut) {
        if (quadCount * 3 == quadPositions.length) {
            quadPositions = Arrays.copyOf(quadPositions, quadPositions.length * 2);
            quadUVs = Arrays.copyOf(quadUVs, quadUVs.length * 2);
        }
        put(quadPositions, quadUVs, quadCount, x, y, z, u, v);
        addToRun(0, quadCount++, texture, cut);
    }

    public void addTriangleCorner(float x, float y, float z, float u, float v, int texture, float cut) {
        if (triangleCount * 3 == trianglePositions.length) {
            trianglePositions = Arrays.copyOf(trianglePositions, trianglePositions.length * 2);
            triangleUVs = Arrays.copyOf(triangleUVs, triangleUVs.length * 2);
        }
        put(trianglePositions, triangleUVs, triangleCount, x, y, z, u, v);
        addToRun(1, triangleCount++, texture, cut);
    }

    private static void put(float[] positions, float[] uvs, int corner, float x, float y, float z, float u, float v) {
        positions[3 * corner] = x;
        positions[3 * corner + 1] = y;
        positions[3 * corner + 2] = z;
        uvs[2 * corner] = u;
        uvs[2 * corner + 1] = v;
    }

    // A corner with another texture or cutoff than the last run's starts a new run.
    private void addToRun(int kind, int corner, int texture, float cut) {
        uploaded = false;
        int runs = runCount[kind];
        if (runs > 0 && runTextures[kind][runs - 1] == texture && runCuts[kind][runs - 1] == cut) {
            return;
        }
        if (runs == runStarts[kind].length) {
            runStarts[kind] = Arrays.copyOf(runStarts[kind], runs * 2);
            runTextures[kind] = Arrays.copyOf(runTextures[kind], runs * 2);
            runCuts[kind] = Arrays.copyOf(runCuts[kind], runs * 2);
        }
        runStarts[kind][runs] = corner;
        runTextures[kind][runs] = texture;
        runCuts[kind][runs] = cut;
        runCount[kind] = runs + 1;
    }

    /** The quad corners to draw: whole quads only. */
    public int quadCorners() {
        return quadCount - quadCount % 4;
    }

    /** The triangle corners to draw: whole triangles only. */
    public int triangleCorners() {
        return triangleCount - triangleCount % 3;
    }

    public int runs(boolean quads) {
        return runCount[quads ? 0 : 1];
    }

    public int runStart(boolean quads, int run) {
        return runStarts[quads ? 0 : 1][run];
    }

    /** The corner after the run's last, within the whole primitives drawn. */
    public int runEnd(boolean quads, int run) {
        int kind = quads ? 0 : 1;
        return Math.min(run + 1 < runCount[kind] ? runStarts[kind][run + 1] : Integer.MAX_VALUE, quads ? quadCorners() : triangleCorners());
    }

    public int runTexture(boolean quads, int run) {
        return runTextures[quads ? 0 : 1][run];
    }

    public float runCut(boolean quads, int run) {
        return runCuts[quads ? 0 : 1][run];
    }
}
