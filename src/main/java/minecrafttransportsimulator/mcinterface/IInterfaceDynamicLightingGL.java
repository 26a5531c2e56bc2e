package minecrafttransportsimulator.mcinterface;

import minecrafttransportsimulator.rendering.dynamiclight.DynamicLightBody;

/**
 * OpenGL services that the core's dynamic lighting runs on.
 */
public interface IInterfaceDynamicLightingGL {
    /** The linked program, or 0 if a stage failed (logged through logError). */
    int createProgram(String vertex, String fragment, String name);

    void useProgram(int program);

    int uniformLocation(int program, String name);

    void setUniform(int location, int value);

    void setUniform(int location, float value);

    void setUniform(int location, float x, float y);

    void setUniform(int location, float x, float y, float z);

    void setUniform(int location, float x, float y, float z, float w);

    void setUniformInts(int location, int x, int y, int z);

    void setUniformArray(int location, float[] values, int components, int count);

    void setUniformMatrix(int location, float[] matrix);

    /** One byte (red) per texel, or four floats (RGBA) per texel. */
    int createDataTexture(int width, int height, boolean floats);

    /** Uploads the width x height region at x, y of values, whose rows are rowLength long, to the same place. */
    void uploadBytes(int textureId, byte[] values, int rowLength, int x, int y, int width, int height);

    void uploadFloats(int textureId, float[] values, int width, int height);

    void bindTexture(int unit, int textureId);

    Object createTarget(int width, int height, boolean useDepth, boolean floatColor, boolean linearFilter);

    void deleteTarget(Object target);

    /** A null target is the main render target. */
    void bindTarget(Object target, boolean setViewport);

    void clearTarget(Object target);

    int colorTexture(Object target);

    int depthTexture(Object target);

    int mainWidth();

    int mainHeight();

    int mainDepthTexture();

    void viewport(int x, int y, int width, int height);

    void clearDepth(int x, int y, int width, int height);

    /** Modes: 0 replace, 1 multiply-add, 2 add, 3 depth always, 4 depth test. */
    void drawFullscreen(int mode);

    /** Hands the living entities to DynamicLightShadowAtlas as shadow candidates. */
    void listLivingBodies(float partialTick);

    /** Captures the body's entity, as its renderer draws it, into the body's corners. */
    void captureLiving(DynamicLightBody body, double camX, double camY, double camZ, float partialTick);

    void beginBodies();

    void drawBody(DynamicLightBody body, int alphaCutLocation);

    void endBodies();

    /** Puts GL state back as the game expects it. */
    void restore();
}
