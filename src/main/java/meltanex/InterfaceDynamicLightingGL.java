/*
 * Drives OpenGL through Minecraft's render system to serve a dynamic lighting pipeline: it
 * compiles shader programs, creates and fills lookup textures, manages render targets, draws
 * fullscreen passes from a triangle with no vertex data, and captures and draws the geometry of
 * bodies that cast shadows. listLivingBodies sends entities as candidates to
 * DynamicLightShadowAtlas. captureLiving replays an entity's vanilla renderer into a body through
 * View consumers, while a 1x1 target with a closed scissor takes any direct draws. drawBody
 * uploads those corners to the GPU only while the body is not yet marked uploaded, then draws them
 * in runs that share a texture, between beginBodies and endBodies. A single instance holds the
 * shared state: the empty vertex array, the scratch target, the staging buffers and the saved
 * viewport. restore resets program, samplers, textures and fixed state, then rebinds the main
 * target.
 */
package meltanex;

import com.mojang.blaze3d.pipeline.RenderTarget;
import com.mojang.blaze3d.pipeline.TextureTarget;
import com.mojang.blaze3d.platform.GlStateManager;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexBuffer;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.blaze3d.vertex.VertexFormat;

import java.nio.ByteBuffer;
import java.nio.FloatBuffer;
import java.util.IdentityHashMap;
import java.util.Map;
import java.util.Optional;

import meltanex.mixin.client.CompositeRenderTypeMixin;
import meltanex.mixin.client.CompositeStateMixin;
import meltanex.mixin.client.EmptyTextureStateShardMixin;

import minecrafttransportsimulator.mcinterface.IInterfaceDynamicLightingGL;
import minecrafttransportsimulator.mcinterface.InterfaceManager;
import minecrafttransportsimulator.rendering.dynamiclight.DynamicLightBody;
import minecrafttransportsimulator.rendering.dynamiclight.DynamicLightShadowAtlas;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.LightTexture;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderStateShard;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;

import org.lwjgl.opengl.GL;
import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.GL12;
import org.lwjgl.opengl.GL13;
import org.lwjgl.opengl.GL15;
import org.lwjgl.opengl.GL20;
import org.lwjgl.opengl.GL30;
import org.lwjgl.opengl.GL33;
import org.lwjgl.system.MemoryStack;
import org.lwjgl.system.MemoryUtil;

/**
 * OpenGL backend for dynamic lighting: shader programs, data textures, render targets,
 * fullscreen passes, and capturing and drawing the bodies that cast shadows.
 */
final class InterfaceDynamicLightingGL implements IInterfaceDynamicLightingGL {
    /**
     * Sole instance; the constructor is private, so all callers share the cached GL objects and
     * native staging buffers below.
     */
    static final InterfaceDynamicLightingGL INSTANCE = new InterfaceDynamicLightingGL();

    private InterfaceDynamicLightingGL() {
    }

    /**
     * Vertex array generated lazily by drawTriangle, where 0 means not yet created; it has no
     * enabled attributes, so fullscreen vertex positions come from the shader program itself.
     */
    private int emptyArray;
    // 1x1 target bound while captureLiving walks an entity render; the scissor is closed so nothing is drawn.
    private RenderTarget scratch;
    /**
     * Viewport as x, y, width, height, read before captureLiving binds scratch and written back in
     * its finally block.
     */
    private final int[] savedViewport = new int[4];
    /**
     * Native block reused by uploadBytes and grown only when a larger source array arrives; it
     * comes from memAlloc, so it is outside the garbage collector.
     */
    private ByteBuffer byteStaging;
    /**
     * Native float block reused by uploadFloats, grown the same way as byteStaging.
     */
    private FloatBuffer floatStaging;

    // ===== Programs =====

    @Override
    public int createProgram(String vertex, String fragment, String name) {
        // Both stages are compiled even if the first fails, so errors from both get logged.
        int vert = compile(GL20.GL_VERTEX_SHADER, vertex, name);
        int frag = compile(GL20.GL_FRAGMENT_SHADER, fragment, name);
        // compile returns 0 on failure; in that case no program object is created and the caller
        // gets 0.
        if (vert == 0 || frag == 0) {
            // Deleting 0 is ignored, so only the stage that compiled is freed.
            GL20.glDeleteShader(vert);
            GL20.glDeleteShader(frag);
            return 0;
        }
        int program = GL20.glCreateProgram();
        GL20.glAttachShader(program, vert);
        GL20.glAttachShader(program, frag);
        // Position and UV0 go to the attribute slots 0 and 2 used by the body vertex arrays.
        GL20.glBindAttribLocation(program, 0, "Position");
        GL20.glBindAttribLocation(program, 2, "UV0");
        // Attribute bindings only take effect at link time, so they must be set before this call.
        GL20.glLinkProgram(program);
        // The linked program keeps the compiled code, so the shader objects are detached and
        // deleted whether or not linking succeeded.
        GL20.glDetachShader(program, vert);
        GL20.glDetachShader(program, frag);
        GL20.glDeleteShader(vert);
        GL20.glDeleteShader(frag);
        if (GL20.glGetProgrami(program, GL20.GL_LINK_STATUS) == 0) {
            InterfaceManager.coreInterface.logError("Could not link dynamic light shader " + name + ": " + GL20.glGetProgramInfoLog(program));
            GL20.glDeleteProgram(program);
            return 0;
        }
        return program;
    }

    /**
     * Returns the shader name, or 0 after logging the info log and deleting the failed object.
     */
    private static int compile(int type, String source, String name) {
        int shader = GL20.glCreateShader(type);
        GL20.glShaderSource(shader, source);
        GL20.glCompileShader(shader);
        if (GL20.glGetShaderi(shader, GL20.GL_COMPILE_STATUS) == 0) {
            InterfaceManager.coreInterface.logError("Could not compile dynamic light shader " + name + ": " + GL20.glGetShaderInfoLog(shader));
            GL20.glDeleteShader(shader);
            return 0;
        }
        return shader;
    }

    @Override
    public void useProgram(int program) {
        GlStateManager._glUseProgram(program);
    }

    @Override
    public int uniformLocation(int program, String name) {
        // GL returns -1 when the name is not an active uniform; setCut relies on that value to
        // skip the upload.
        return GL20.glGetUniformLocation(program, name);
    }

    @Override
    public void setUniform(int location, int value) {
        GL20.glUniform1i(location, value);
    }

    @Override
    public void setUniform(int location, float value) {
        GL20.glUniform1f(location, value);
    }

    @Override
    public void setUniform(int location, float x, float y) {
        GL20.glUniform2f(location, x, y);
    }

    @Override
    public void setUniform(int location, float x, float y, float z) {
        GL20.glUniform3f(location, x, y, z);
    }

    @Override
    public void setUniform(int location, float x, float y, float z, float w) {
        GL20.glUniform4f(location, x, y, z, w);
    }

    @Override
    public void setUniformInts(int location, int x, int y, int z) {
        GL20.glUniform3i(location, x, y, z);
    }

    @Override
    public void setUniformArray(int location, float[] values, int components, int count) {
        // Copies components * count floats into a buffer on the stack, which is freed when the try
        // block ends.
        try (MemoryStack stack = MemoryStack.stackPush()) {
            FloatBuffer buffer = stack.mallocFloat(components * count);
            buffer.put(values, 0, components * count).flip();
            // The upload is chosen by components: 4 sends vec4 elements and 2 sends vec2 elements,
            // and any other value sends single floats. For example, components 4 with count 2
            // copies 8 floats and sets two vec4 entries.
            if (components == 4) {
                GL20.glUniform4fv(location, buffer);
            } else if (components == 2) {
                GL20.glUniform2fv(location, buffer);
            } else {
                GL20.glUniform1fv(location, buffer);
            }
        }
    }

    @Override
    public void setUniformMatrix(int location, float[] matrix) {
        // transpose is false, so the 16 floats are read in column-major order.
        GL20.glUniformMatrix4fv(location, false, matrix);
    }

    // ===== Data textures =====

    @Override
    public int createDataTexture(int width, int height, boolean floats) {
        // Creates a lookup texture and leaves texture 0 bound afterwards; the float variant has
        // undefined initial contents, the byte variant starts zeroed.
        int id = GlStateManager._genTexture();
        GlStateManager._bindTexture(id);
        // Nearest filtering so texels are read back as stored, not blended with neighbours.
        GlStateManager._texParameter(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_MIN_FILTER, GL11.GL_NEAREST);
        GlStateManager._texParameter(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_MAG_FILTER, GL11.GL_NEAREST);
        GlStateManager._texParameter(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_WRAP_S, GL12.GL_CLAMP_TO_EDGE);
        GlStateManager._texParameter(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_WRAP_T, GL12.GL_CLAMP_TO_EDGE);
        // Row length 0 means tightly packed rows, which is what the initial image below supplies.
        unpack(0);
        if (floats) {
            GL11.glTexImage2D(GL11.GL_TEXTURE_2D, 0, GL30.GL_RGBA32F, width, height, 0, GL11.GL_RGBA, GL11.GL_FLOAT, (FloatBuffer) null);
        } else {
            // One byte per texel for R8; the buffer is zero-filled and freed right after
            // glTexImage2D, which copies the data.
            ByteBuffer empty = MemoryUtil.memCalloc(width * height);
            GL11.glTexImage2D(GL11.GL_TEXTURE_2D, 0, GL30.GL_R8, width, height, 0, GL11.GL_RED, GL11.GL_UNSIGNED_BYTE, empty);
            MemoryUtil.memFree(empty);
        }
        GlStateManager._bindTexture(0);
        return id;
    }

    @Override
    public void uploadBytes(int textureId, byte[] values, int rowLength, int x, int y, int width, int height) {
        // values holds a whole image with rows rowLength wide, and offsets into it index the full
        // array, so the staging block must be at least values.length bytes.
        if (byteStaging == null || byteStaging.capacity() < values.length) {
            if (byteStaging != null) {
                MemoryUtil.memFree(byteStaging);
            }
            byteStaging = MemoryUtil.memAlloc(values.length);
        }
        // Copies only the width x height rectangle at (x, y), keeping each byte at the same offset
        // it had in values. For example, with rowLength 256, x 10, y 3, width 4 and height 2, it
        // copies bytes 778-781 and 1034-1037.
        for (int row = 0; row < height; ++row) {
            int offset = (y + row) * rowLength + x;
            byteStaging.position(offset);
            byteStaging.put(values, offset, width);
        }
        // memAddress adds the buffer position, so the position is reset to 0 and the address below
        // starts from the block's base.
        byteStaging.clear();
        GlStateManager._bindTexture(textureId);
        // UNPACK_ROW_LENGTH = rowLength makes GL skip from one rectangle row to the next in the
        // full-width layout. The pointer starts at the rectangle's first texel, which is byte 778
        // in the example above.
        unpack(rowLength);
        GlStateManager._texSubImage2D(GL11.GL_TEXTURE_2D, 0, x, y, width, height, GL11.GL_RED, GL11.GL_UNSIGNED_BYTE, MemoryUtil.memAddress(byteStaging) + (long) y * rowLength + x);
        // Resets the row length so later uploads that assume tight rows read correctly.
        unpack(0);
        GlStateManager._bindTexture(0);
    }

    @Override
    public void uploadFloats(int textureId, float[] values, int width, int height) {
        // Four floats (RGBA) per texel; a 64x4 upload, for example, takes 1024 floats from the
        // start of values and always writes them at texel (0, 0).
        int count = width * height * 4;
        if (floatStaging == null || floatStaging.capacity() < count) {
            if (floatStaging != null) {
                MemoryUtil.memFree(floatStaging);
            }
            floatStaging = MemoryUtil.memAllocFloat(count);
        }
        // clear, put and flip set the limit to exactly count floats, which is the amount GL reads.
        floatStaging.clear();
        floatStaging.put(values, 0, count).flip();
        GlStateManager._bindTexture(textureId);
        unpack(0);
        GL11.glTexSubImage2D(GL11.GL_TEXTURE_2D, 0, 0, 0, width, height, GL11.GL_RGBA, GL11.GL_FLOAT, floatStaging);
        GlStateManager._bindTexture(0);
    }

    /**
     * Skip pixels and rows are zeroed so the only offset comes from the pointer passed; rowLength
     * 0 means rows are width texels long.
     */
    private static void unpack(int rowLength) {
        GlStateManager._pixelStore(GL11.GL_UNPACK_ROW_LENGTH, rowLength);
        GlStateManager._pixelStore(GL11.GL_UNPACK_SKIP_PIXELS, 0);
        GlStateManager._pixelStore(GL11.GL_UNPACK_SKIP_ROWS, 0);
        // Single-byte rows of any width are packed without padding, so they need 1-byte alignment.
        GlStateManager._pixelStore(GL11.GL_UNPACK_ALIGNMENT, 1);
    }

    @Override
    public void bindTexture(int unit, int textureId) {
        // Unit 0 is reselected afterwards, so later GlStateManager binds that do not choose a unit
        // still go to unit 0.
        GlStateManager._activeTexture(GL13.GL_TEXTURE0 + unit);
        GlStateManager._bindTexture(textureId);
        GlStateManager._activeTexture(GL13.GL_TEXTURE0);
    }

    // ===== Framebuffers =====

    @Override
    public Object createTarget(int width, int height, boolean useDepth, boolean floatColor, boolean linearFilter) {
        // Float color uses the RGBA16F FloatTarget. The result is returned as Object, and every
        // method below casts it back to RenderTarget, so passing anything else throws
        // ClassCastException.
        RenderTarget target = floatColor ? new FloatTarget(width, height, useDepth) : new TextureTarget(width, height, useDepth, Minecraft.ON_OSX);
        if (linearFilter) {
            target.setFilterMode(GL11.GL_LINEAR);
        }
        return target;
    }

    @Override
    public void deleteTarget(Object target) {
        ((RenderTarget) target).destroyBuffers();
    }

    @Override
    public void bindTarget(Object target, boolean setViewport) {
        // null selects the game's main render target.
        RenderTarget renderTarget = target == null ? Minecraft.getInstance().getMainRenderTarget() : (RenderTarget) target;
        // When setViewport is true, the viewport is also set to the target's full size.
        renderTarget.bindWrite(setViewport);
    }

    @Override
    public void clearTarget(Object target) {
        RenderTarget renderTarget = (RenderTarget) target;
        // The clear color is transparent black, so cleared texels read as 0 in every channel.
        renderTarget.setClearColor(0, 0, 0, 0);
        renderTarget.clear(Minecraft.ON_OSX);
    }

    @Override
    public int colorTexture(Object target) {
        return ((RenderTarget) target).getColorTextureId();
    }

    @Override
    public int depthTexture(Object target) {
        return ((RenderTarget) target).getDepthTextureId();
    }

    @Override
    public int mainWidth() {
        return Minecraft.getInstance().getMainRenderTarget().width;
    }

    @Override
    public int mainHeight() {
        return Minecraft.getInstance().getMainRenderTarget().height;
    }

    @Override
    public int mainDepthTexture() {
        return Minecraft.getInstance().getMainRenderTarget().getDepthTextureId();
    }

    @Override
    public void viewport(int x, int y, int width, int height) {
        RenderSystem.viewport(x, y, width, height);
    }

    /**
     * The scissor limits the clear to the given rectangle. The depth mask must be on, or glClear
     * leaves depth untouched. The scissor is turned off afterwards.
     */
    @Override
    public void clearDepth(int x, int y, int width, int height) {
        RenderSystem.depthMask(true);
        RenderSystem.enableScissor(x, y, width, height);
        RenderSystem.clearDepth(1);
        RenderSystem.clear(GL11.GL_DEPTH_BUFFER_BIT, Minecraft.ON_OSX);
        RenderSystem.disableScissor();
    }

    // ===== Pipeline =====

    @Override
    public void drawFullscreen(int mode) {
        // Modes 3 and 4 write only depth: 3 writes it unconditionally with GL_ALWAYS, and 4 only
        // where the triangle is not farther (GL_LEQUAL).
        if (mode == 3 || mode == 4) {
            // Depth-only passes: color writes are masked, mode 3 always passes the depth test.
            RenderSystem.disableBlend();
            RenderSystem.enableDepthTest();
            RenderSystem.depthFunc(mode == 3 ? GL11.GL_ALWAYS : GL11.GL_LEQUAL);
            RenderSystem.depthMask(true);
            RenderSystem.colorMask(false, false, false, false);
            drawTriangle();
            RenderSystem.colorMask(true, true, true, true);
            // Color writes and GL_LEQUAL are put back, while the depth test stays on and blending
            // stays off.
            RenderSystem.depthFunc(GL11.GL_LEQUAL);
            return;
        }
        // Color passes neither test nor write depth. Mode 0 replaces the color, and mode 1 blends
        // as src*dst + dst: with dst 0.5 and src 0.2 the result is 0.6. Any other mode adds src to
        // dst.
        RenderSystem.disableDepthTest();
        RenderSystem.depthMask(false);
        if (mode == 0) {
            RenderSystem.disableBlend();
        } else {
            RenderSystem.enableBlend();
            RenderSystem.blendFunc(mode == 1
                    ? GlStateManager.SourceFactor.DST_COLOR
                    : GlStateManager.SourceFactor.ONE, GlStateManager.DestFactor.ONE);
        }
        drawTriangle();
        // Blend and depth state go back to defaults so later vanilla draws are unaffected.
        RenderSystem.defaultBlendFunc();
        RenderSystem.disableBlend();
        RenderSystem.enableDepthTest();
        RenderSystem.depthMask(true);
    }

    // Draws a single 3-vertex triangle with the active program from an empty vertex array.
    private void drawTriangle() {
        // Created once on first use and kept for the lifetime of the instance.
        if (emptyArray == 0) {
            emptyArray = GlStateManager._glGenVertexArrays();
        }
        GlStateManager._glBindVertexArray(emptyArray);
        // Three vertices with no attribute data; the active program must compute their positions.
        GL11.glDrawArrays(GL11.GL_TRIANGLES, 0, 3);
    }

    // ===== Entities =====

    @Override
    public void listLivingBodies(float partialTick) {
        // Requires a loaded level, since level is dereferenced directly. Invisible entities,
        // ABuilderEntityBase entities and riders of a BuilderEntityLinkedSeat are not offered as
        // candidates.
        for (Entity entity : Minecraft.getInstance().level.entitiesForRendering()) {
            if (entity instanceof ABuilderEntityBase || entity.getVehicle() instanceof BuilderEntityLinkedSeat || entity.isInvisible()) {
                continue;
            }
            // Candidate centred in the bounding box, with half its width/height diagonal as radius.
            float height = entity.getBbHeight();
            // Position is interpolated between last and current tick by partialTick. For width 0.6
            // and height 1.8, the radius is sqrt(0.09 + 0.81), about 0.95.
            float width = entity.getBbWidth();
            DynamicLightShadowAtlas.addCandidate(entity,
                    Mth.lerp(partialTick, entity.xo, entity.getX()),
                    Mth.lerp(partialTick, entity.yo, entity.getY()) + height * 0.5,
                    Mth.lerp(partialTick, entity.zo, entity.getZ()),
                    (float) Math.sqrt(width * width * 0.25f + height * height * 0.25f));
        }
    }

    @Override
    public void captureLiving(DynamicLightBody body, double camX, double camY, double camZ, float partialTick) {
        // body.entity must be an Entity. Its interpolated position minus the camera becomes the
        // pose translation, so captured corners are camera-relative.
        Entity entity = (Entity) body.entity;
        double worldX = Mth.lerp(partialTick, entity.xo, entity.getX());
        double worldY = Mth.lerp(partialTick, entity.yo, entity.getY());
        double worldZ = Mth.lerp(partialTick, entity.zo, entity.getZ());
        // Unchecked cast so render can be called with the plain Entity type.
        EntityRenderer<Entity> renderer = (EntityRenderer<Entity>) Minecraft.getInstance().getEntityRenderDispatcher().getRenderer(entity);

        PoseStack pose = new PoseStack();
        pose.translate(worldX - camX, worldY - camY, worldZ - camZ);
        // Keyed by identity, so each RenderType instance gets one consumer for the whole render.
        // Repeated getBuffer calls append to the same View, and shadowTexture and shadowCut run
        // once per type.
        Map<RenderType, VertexConsumer> views = new IdentityHashMap<>();
        MultiBufferSource buffers = type -> views.computeIfAbsent(type, unused -> {
            int texture = shadowTexture(type);
            // Types with a blending mode other than translucent give -1 and are dropped. Modes
            // other than QUADS and TRIANGLES are dropped too. Texture 0 still captures untextured
            // geometry.
            if (texture < 0) {
                return new Ignore();
            }
            switch (type.mode()) {
                case QUADS:
                    return new View(body, true, texture, shadowCut(type));
                case TRIANGLES:
                    return new View(body, false, texture, shadowCut(type));
                default:
                    return new Ignore();
            }
        });

        // scratch.bindWrite changes the framebuffer and viewport, so both are saved here and
        // restored in the finally block.
        int frameBuffer = GL11.glGetInteger(GL30.GL_DRAW_FRAMEBUFFER_BINDING);
        GL11.glGetIntegerv(GL11.GL_VIEWPORT, savedViewport);
        if (scratch == null) {
            scratch = new TextureTarget(1, 1, true, Minecraft.ON_OSX);
        }
        scratch.bindWrite(true);
        // No lighting program is left bound while the vanilla renderer runs.
        clearProgram();
        RenderSystem.enableScissor(0, 0, 0, 0);
        try {
            // Yaw is interpolated like position. The light value does not matter, because View
            // discards setUv2.
            renderer.render(entity, Mth.lerp(partialTick, entity.yRotO, entity.getYRot()), partialTick, pose, buffers, LightTexture.FULL_BRIGHT);
        } finally {
            // Runs even when render throws: it resets program, vertex arrays, array buffer, active
            // unit and fixed state, then restores the saved framebuffer and viewport.
            clearProgram();
            VertexBuffer.unbind();
            GlStateManager._glBindBuffer(GL15.GL_ARRAY_BUFFER, 0);
            GlStateManager._activeTexture(GL13.GL_TEXTURE0);
            resetState();
            GlStateManager._glBindFramebuffer(GL30.GL_FRAMEBUFFER, frameBuffer);
            RenderSystem.viewport(savedViewport[0], savedViewport[1], savedViewport[2], savedViewport[3]);
        }
    }

    // Unbinds the current program through the vanilla position shader when it exists,
    //  otherwise directly.
    private static void clearProgram() {
        if (GameRenderer.getPositionShader() != null) {
            GameRenderer.getPositionShader().clear();
        } else {
            GlStateManager._glUseProgram(0);
        }
    }

    // Restores default scissor, color mask, blend, depth and cull state.
    private static void resetState() {
        RenderSystem.disableScissor();
        RenderSystem.colorMask(true, true, true, true);
        RenderSystem.defaultBlendFunc();
        RenderSystem.disableBlend();
        RenderSystem.enableDepthTest();
        RenderSystem.depthFunc(GL11.GL_LEQUAL);
        RenderSystem.depthMask(true);
        RenderSystem.enableCull();
    }

    // Resolves a RenderType to the id of its shadow texture: 0 for non-composite or untextured
    //  types, -1 for transparency modes other than none or translucent, which cast no shadow.
    static int shadowTexture(RenderType type) {
        // Types that are not composite give 0. The casts through Object are needed because the
        // mixin interfaces are applied to CompositeState at runtime rather than declared on it.
        if (!(type instanceof CompositeRenderTypeMixin)) {
            return 0;
        }
        RenderType.CompositeState state = ((CompositeRenderTypeMixin) type).invoke_state();
        RenderStateShard.TransparencyStateShard transparency = ((CompositeStateMixin) (Object) state).get_transparencyState();
        if (transparency != RenderStateShard.NO_TRANSPARENCY && transparency != RenderStateShard.TRANSLUCENT_TRANSPARENCY) {
            return -1;
        }
        Optional<ResourceLocation> texture = ((EmptyTextureStateShardMixin) ((CompositeStateMixin) (Object) state).get_textureState()).invoke_cutoutTexture();
        // An absent texture gives 0, the same as an untextured type.
        return texture.isPresent() ? Minecraft.getInstance().getTextureManager().getTexture(texture.get()).getId() : 0;
    }

    // Alpha cutoff for shadow casting: translucent types cut at 0.75, all others at 0.1.
    static float shadowCut(RenderType type) {
        return type instanceof CompositeRenderTypeMixin
                && ((CompositeStateMixin) (Object) ((CompositeRenderTypeMixin) type).invoke_state()).get_transparencyState() == RenderStateShard.TRANSLUCENT_TRANSPARENCY ? 0.75f : 0.1f;
    }

    // ===== Bodies =====

    @Override
    public void beginBodies() {
        // Depth-only state for body drawing: color writes are off and depth writes are on with
        // GL_LEQUAL. Culling is off so both faces of a body write depth. endBodies undoes the
        // color mask and cull changes.
        RenderSystem.enableDepthTest();
        RenderSystem.depthFunc(GL11.GL_LEQUAL);
        RenderSystem.depthMask(true);
        RenderSystem.disableCull();
        RenderSystem.disableBlend();
        RenderSystem.colorMask(false, false, false, false);
    }

    @Override
    public void drawBody(DynamicLightBody body, int alphaCutLocation) {
        // A prebuilt VertexBuffer is drawn in one call with the body's single texture and cutoff,
        // skipping the corner arrays.
        if (body.buffer != null) {
            // Prebuilt mesh drawn with a single texture and cutoff.
            bindTexture(0, body.texture);
            setCut(alphaCutLocation, body.cut);
            VertexBuffer buffer = (VertexBuffer) body.buffer;
            buffer.bind();
            buffer.draw();
            return;
        }
        // Per-body GL objects are created on first draw and stored in body.gpu. The stride is 20
        // bytes: 3 position floats, then 2 UV floats at byte offset 12. Slots 0 and 2 match the
        // createProgram bindings.
        Corners corners = (Corners) body.gpu;
        if (corners == null) {
            body.gpu = corners = new Corners();
            corners.array = GlStateManager._glGenVertexArrays();
            corners.positions = GlStateManager._glGenBuffers();
            GlStateManager._glBindVertexArray(corners.array);
            GlStateManager._glBindBuffer(GL15.GL_ARRAY_BUFFER, corners.positions);
            GL20.glEnableVertexAttribArray(0);
            GL20.glVertexAttribPointer(0, 3, GL11.GL_FLOAT, false, 20, 0L);
            GL20.glEnableVertexAttribArray(2);
            GL20.glVertexAttribPointer(2, 2, GL11.GL_FLOAT, false, 20, 12L);
        } else {
            GlStateManager._glBindVertexArray(corners.array);
        }

        int quadCount = body.quadCorners();
        int triangleCount = body.triangleCorners();
        // Corners are uploaded only when body.uploaded is false; later calls draw whatever the
        // buffer already holds.
        if (!body.uploaded) {
            body.uploaded = true;
            // Corners are interleaved position-then-UV into a reused staging buffer, oversized by
            //  half so it is reallocated less often.
            int floatCount = (quadCount + triangleCount) * 5;
            if (corners.staging == null || corners.staging.capacity() < floatCount) {
                if (corners.staging != null) {
                    MemoryUtil.memFree(corners.staging);
                }
                corners.staging = MemoryUtil.memAllocFloat(floatCount + floatCount / 2);
            }
            corners.staging.clear();
            putCorners(corners.staging, body.quadPositions, body.quadUVs, quadCount);
            putCorners(corners.staging, body.trianglePositions, body.triangleUVs, triangleCount);
            // flip sets the limit to the floats written, so glBufferData uploads exactly those.
            corners.staging.flip();
            GlStateManager._glBindBuffer(GL15.GL_ARRAY_BUFFER, corners.positions);
            // Quads go first and triangles after them, so triangle corner i is vertex quadCount +
            // i in the buffer.
            GL15.glBufferData(GL15.GL_ARRAY_BUFFER, corners.staging, GL15.GL_DYNAMIC_DRAW);
        }

        if (quadCount > 0) {
            // Quads are drawn as triangles through the shared sequential quad index buffer.
            RenderSystem.AutoStorageIndexBuffer indices = RenderSystem.getSequentialBuffer(VertexFormat.Mode.QUADS);
            // Ensures the shared index buffer covers 6 indices per quad (two triangles), i.e.
            // quadCount / 4 * 6.
            indices.bind(quadCount / 4 * 6);
            for (int run = 0; run < body.runs(true); ++run) {
                // Corner bounds become index bounds: a run over corners 8 to 20 maps to indices 12
                // to 30, which is 18 indices or 3 quads. A bound that is not a multiple of 4 is
                // rounded down.
                int quadStart = body.runStart(true, run) / 4 * 6;
                int quadEnd = body.runEnd(true, run) / 4 * 6;
                int quadLength = quadEnd - quadStart;
                if (quadLength > 0) {
                    // Each run is a range of corners sharing one texture and cutoff.
                    bindTexture(0, body.runTexture(true, run));
                    setCut(alphaCutLocation, body.runCut(true, run));
                    // The offset is in bytes, so the start index is multiplied by the size of the
                    // index type.
                    GL11.glDrawElements(GL11.GL_TRIANGLES, quadLength, indices.type().asGLType, (long) quadStart * indices.type().bytes);
                }
            }
        }
        // Triangle runs draw straight from the vertex array and are shifted by quadCount because
        // they follow the quads.
        for (int run = 0; run < body.runs(false); ++run) {
            int triangleStart = body.runStart(false, run);
            int triangleLength = body.runEnd(false, run) - triangleStart;
            if (triangleLength > 0) {
                bindTexture(0, body.runTexture(false, run));
                setCut(alphaCutLocation, body.runCut(false, run));
                GL11.glDrawArrays(GL11.GL_TRIANGLES, quadCount + triangleStart, triangleLength);
            }
        }
    }

    // Skips the uniform when the program does not declare it (location -1).
    private static void setCut(int alphaCutLocation, float cut) {
        if (alphaCutLocation >= 0) {
            GL20.glUniform1f(alphaCutLocation, cut);
        }
    }

    /**
     * Interleaves the corners: corner 1, for example, takes positions[3..5] and then uvs[2..3].
     */
    private static void putCorners(FloatBuffer staging, float[] positions, float[] uvs, int corners) {
        for (int i = 0; i < corners; ++i) {
            staging.put(positions, 3 * i, 3).put(uvs, 2 * i, 2);
        }
    }

    @Override
    public void endBodies() {
        // Depth function and depth writes stay as beginBodies set them.
        VertexBuffer.unbind();
        RenderSystem.colorMask(true, true, true, true);
        RenderSystem.enableCull();
    }

    @Override
    public void restore() {
        clearProgram();
        VertexBuffer.unbind();
        // Sampler objects exist only from GL 3.3, so glBindSampler is called only when they are
        // supported.
        boolean sampler = GL.getCapabilities().OpenGL33;
        // Clears units 4 down to 0; higher units are not touched, and bindTexture leaves unit 0
        // active after each step.
        for (int unit = 4; unit >= 0; --unit) {
            if (sampler) {
                GL33.glBindSampler(unit, 0);
            }
            bindTexture(unit, 0);
        }
        RenderSystem.activeTexture(GL13.GL_TEXTURE0);
        resetState();
        // Rebinds the main target and sets the viewport to its full size.
        Minecraft.getInstance().getMainRenderTarget().bindWrite(true);
    }

    private static final class FloatTarget extends TextureTarget {
        FloatTarget(int width, int height, boolean useDepth) {
            super(width, height, useDepth, Minecraft.ON_OSX);
        }

        // Replaces the color attachment's storage with a 16-bit float format after the buffers are created.
        @Override
        public void createBuffers(int width, int height, boolean onMac) {
            // super creates the buffers first, which sets this.width and this.height. Level 0 of
            // the same texture name is then redefined as RGBA16F, and that texture stays attached
            // to the framebuffer.
            super.createBuffers(width, height, onMac);
            GlStateManager._bindTexture(colorTextureId);
            GlStateManager._texImage2D(GL11.GL_TEXTURE_2D, 0, GL30.GL_RGBA16F, this.width, this.height, 0, GL11.GL_RGBA, GL11.GL_FLOAT, null);
            GlStateManager._bindTexture(0);
        }
    }

    // Vertex array, vertex buffer and staging memory kept on a DynamicLightBody for its corners.
    private static final class Corners {
        /**
         * Vertex array name, with attribute slots 0 and 2 set up once at creation.
         */
        int array;
        /**
         * Buffer name holding the interleaved positions and UVs for quads and then triangles.
         */
        int positions;
        /**
         * Native staging memory, grown with half again as much room whenever it is too small.
         */
        FloatBuffer staging;
    }

    // Discards emitted geometry, the path every untracked render type takes.
    private static class Ignore implements VertexConsumer {
        /**
         * Every method returns this, so chained vertex calls carry on without storing anything.
         */
        @Override
        public VertexConsumer addVertex(float x, float y, float z) {
            return this;
        }

        @Override
        public VertexConsumer setColor(int red, int green, int blue, int alpha) {
            return this;
        }

        @Override
        public VertexConsumer setUv(float u, float v) {
            return this;
        }

        @Override
        public VertexConsumer setUv1(int u, int v) {
            return this;
        }

        @Override
        public VertexConsumer setUv2(int u, int v) {
            return this;
        }

        @Override
        public VertexConsumer setNormal(float x, float y, float z) {
            return this;
        }
    }

    // Captures geometry into a DynamicLightBody. Each addVertex adds a corner with a zero UV,
    //  and a following setUv fills in that corner's UV. Other elements are discarded.
    private static final class View extends Ignore {
        private final DynamicLightBody body;
        private final boolean quads;
        private final int texture;
        private final float cut;
        /**
         * -1 until the first addVertex, so a setUv that comes before any vertex is dropped.
         */
        private int corner = -1;

        View(DynamicLightBody body, boolean quads, int texture, float cut) {
            this.body = body;
            this.quads = quads;
            this.texture = texture;
            this.cut = cut;
        }

        @Override
        public VertexConsumer addVertex(float x, float y, float z) {
            if (quads) {
                body.addQuadCorner(x, y, z, 0, 0, texture, cut);
                // Points at the body's last corner after the add; a following setUv overwrites
                // that corner's zero UV.
                corner = body.quadCount - 1;
            } else {
                body.addTriangleCorner(x, y, z, 0, 0, texture, cut);
                corner = body.triangleCount - 1;
            }
            return this;
        }

        @Override
        public VertexConsumer setUv(float u, float v) {
            if (corner >= 0) {
                // The quad or triangle UV array is chosen by the same flag that chose where the
                // corner went.
                float[] uv = quads ? body.quadUVs : body.triangleUVs;
                uv[2 * corner] = u;
                uv[2 * corner + 1] = v;
            }
            return this;
        }
    }
}
