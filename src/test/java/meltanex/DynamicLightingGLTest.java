/*
 * Checks the dynamic lighting GL interface against a headless window. Setup compiles a body
 * program whose fragments are cut by texture red, registers two one-texel textures whose red is
 * full or zero, and places a player at 5, 64, 5 drawn by a renderer of three known shapes. Tests
 * capture that player into a DynamicLightBody, draw bodies into a three-pixel target and read its
 * depth back, and also check byte uploads, fullscreen blend and depth modes, and shader failure.
 * The static state from setup is shared by every test.
 */
package meltanex;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.blaze3d.vertex.VertexFormat;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import meltanex.stubs.HeadlessWindow;
import meltanex.stubs.Launcher;

import minecrafttransportsimulator.mcinterface.IInterfaceDynamicLightingGL;
import minecrafttransportsimulator.mcinterface.InterfaceManager;
import minecrafttransportsimulator.rendering.dynamiclight.DynamicLightBody;
import minecrafttransportsimulator.rendering.dynamiclight.DynamicLightShadowAtlas;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderStateShard;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.texture.AbstractTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;

import org.joml.Matrix4f;
import org.joml.Vector3f;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.GL30;

class DynamicLightingGLTest {
    // A fullscreen triangle at NDC depth Depth, coloured Color.
    static final String FULLSCREEN = "#version 330\nuniform float Depth;void main(){gl_Position=vec4(gl_VertexID==1?3:-1,gl_VertexID==2?3:-1,Depth,1);}";
    static final String COLOUR = "#version 330\nuniform vec4 Color;out vec4 o;void main(){o=Color;}";
    // Bodies in NDC, cut where the texture's red is under Cut.
    static final String BODY = "#version 330\nin vec3 Position;in vec2 UV0;out vec2 uv;void main(){gl_Position=vec4(Position,1);uv=UV0;}";
    /**
     * The opaque texture samples red 1, kept by any Cut up to 1; the clear one samples 0,
     * discarded for any Cut above 0 but kept at Cut 0, since 0 < 0 is false.
     */
    static final String CUT = "#version 330\nuniform sampler2D Sampler0;uniform float Cut;in vec2 uv;out vec4 o;void main(){if(texture(Sampler0,uv).r<Cut)discard;o=vec4(1);}";
    /**
     * The player's renderer draws one shape in each of these three types; the capture tests expect
     * the cutout and translucent shapes and not the additive one.
     */
    static final RenderType CUTOUT = type(VertexFormat.Mode.QUADS, "t:opaque", RenderStateShard.NO_TRANSPARENCY);
    static final RenderType TRANSLUCENT = type(VertexFormat.Mode.TRIANGLES, "t:clear", RenderStateShard.TRANSLUCENT_TRANSPARENCY);
    static final RenderType ADDITIVE = type(VertexFormat.Mode.QUADS, "t:opaque", RenderStateShard.ADDITIVE_TRANSPARENCY);
    static IInterfaceDynamicLightingGL gl;
    static int bodies, cut, opaque, clear;
    static Player steve;

    @BeforeAll
    static void start() {
        HeadlessWindow.open();
        Launcher.start();
        gl = InterfaceManager.dynamicLightingInterface;
        bodies = gl.createProgram(BODY, CUT, "bodies");
        cut = gl.uniformLocation(bodies, "Cut");
        opaque = texture("t:opaque", (byte) 255);
        clear = texture("t:clear", (byte) 0);
        var mc = Minecraft.getInstance();
        mc.level = new ClientLevel();
        steve = new Player(mc.level, "steve");
        steve.setPos(5, 64, 5);
        mc.level.addEntity(steve);
        mc.getEntityRenderDispatcher().register(Player.class, new Standing());
    }

    @Test
    void listsCapturesAndDrawsAStandingEntity() {
        DynamicLightShadowAtlas.candidates.clear();
        gl.listLivingBodies(1);
        var standing = DynamicLightShadowAtlas.candidates.get(0);
        // The candidate sits 0.9 above the player's y of 64.
        assertEquals(64.9, standing.y(), 1e-6);
        var body = new DynamicLightBody();
        body.entity = standing.entity();
        // Positions are made relative to 5, 65, 5, so the cutout quad's corners end up at x -0.3
        // to 0.3 and y -1 to 0.8. A 3-wide target has pixel centres at x -2/3, 0 and 2/3; only the
        // middle one lies inside, and z 0 gives it depth 0.5 while the others keep the cleared 1.
        gl.captureLiving(body, 5, 65, 5, 1);
        // The cutout quad only: the translucent triangle is cut, the additive quad left out.
        assertArrayEquals(new float[] {1, 0.5f, 1}, drawBodies(body, 3), 1e-4f);
    }

    @Test
    void failingShaderIsLoggedAndGivesZero() {
        PrintStream err = System.err;
        var log = new ByteArrayOutputStream();
        System.setErr(new PrintStream(log));
        // A shader that fails to compile gives program 0 and writes its name to System.err, which
        // is swapped here for a buffer and put back before asserting.
        assertEquals(0, gl.createProgram(FULLSCREEN, "#version 330\nvoid main(){", "broken"));
        System.setErr(err);
        assertTrue(log.toString().contains("Could not compile dynamic light shader broken"));
    }

    @Test
    void uploadsARegionAtItsOffset() {
        int texture = gl.createDataTexture(4, 4, false);
        byte[] values = new byte[32];
        for (int i = 0; i < 32; ++i) {
            values[i] = (byte) i;
        }
        // The 2 x 2 region at 1, 2 of 8-long rows, alone.
        gl.uploadBytes(texture, values, 8, 1, 2, 2, 2);
        // Source rows 2 and 3 start at 16 and 24, so the region from column 1 holds 17, 18 and 25,
        // 26; they land at texel indices 9, 10, 13 and 14 of the 4 x 4 texture, and all other
        // texels stay 0.
        float[] texels = new float[16];
        GL11.glBindTexture(GL11.GL_TEXTURE_2D, texture);
        GL11.glGetTexImage(GL11.GL_TEXTURE_2D, 0, GL11.GL_RED, GL11.GL_FLOAT, texels);
        for (int i = 0; i < 16; ++i) {
            // GL_FLOAT reads give each byte divided by 255; this undoes that.
            texels[i] *= 255;
        }
        assertArrayEquals(new float[] {0, 0, 0, 0, 0, 0, 0, 0, 0, 17, 18, 0, 0, 25, 26, 0}, texels, 1e-3f);
    }

    @Test
    void byteTextureOfAnyWidthStartsZeroed() {
        // Width 5 gives 5-byte rows, which do not match GL's default 4-byte row alignment.
        float[] texels = new float[5 * 300];
        GL11.glBindTexture(GL11.GL_TEXTURE_2D, gl.createDataTexture(5, 300, false));
        GL11.glGetTexImage(GL11.GL_TEXTURE_2D, 0, GL11.GL_RED, GL11.GL_FLOAT, texels);
        assertArrayEquals(new float[5 * 300], texels);
    }

    @Test
    void drawsFullscreenColourByMode() {
        int program = gl.createProgram(FULLSCREEN, COLOUR, "modes");
        gl.useProgram(program);
        int colour = gl.uniformLocation(program, "Color"), depth = gl.uniformLocation(program, "Depth");
        // A float target keeps colour values above 1, such as 2.5.
        target(1);
        float[] results = new float[7];
        // Mode, colour, depth.
        float[][] steps = {{0, 2.5f, 0}, {1, 2, 0}, {2, 0.25f, 0}, {3, 0, 0.5f}, {4, 0, 0.8f}, {3, 0, 0.8f}, {4, 0, 0}};
        // Window depth is (NDC + 1) / 2: NDC 0.5 gives 0.75, 0.8 gives 0.9 and 0 gives 0.5.
        for (int i = 0; i < 7; ++i) {
            gl.setUniform(colour, steps[i][1], 0, 0, 1);
            gl.setUniform(depth, steps[i][2]);
            gl.drawFullscreen((int) steps[i][0]);
            results[i] = read(i < 3 ? GL11.GL_RGBA : GL11.GL_DEPTH_COMPONENT, 1)[0];
        }
        // Replace, then 2 * 2.5 + 2.5, then + 0.25; depth always 0.75, test fails, always 0.9, test passes 0.5.
        assertArrayEquals(new float[] {2.5f, 7.5f, 7.75f, 0.75f, 0.75f, 0.9f, 0.5f}, results, 1e-4f);
        gl.restore();
    }

    @Test
    void drawsQuadRunsByTextureThenTriangles() {
        var body = new DynamicLightBody();
        // Quads over pixels 0 and 1, with the opaque then the clear texture.
        for (int i = 0; i < 8; ++i) {
            // Corner i belongs to quad i / 4; corners 1 and 2 of each quad sit a third of the
            // screen further right, so quad 0 spans x -1 to -1/3 over pixel 0 and quad 1 spans
            // -1/3 to 1/3 over pixel 1, each from y -1 to 1.
            float x = -1 + (i / 4 + (i % 4 == 1 || i % 4 == 2 ? 1 : 0)) * 2 / 3f;
            body.addQuadCorner(x, i % 4 < 2 ? -1 : 1, 0, 0, 0, i < 4 ? opaque : clear, 0.5f);
        }
        // At the row's y of 0 the triangle's left edge is at x 0.55, so pixel 2's centre at 2/3 is
        // covered, and z -0.5 gives depth 0.25.
        for (float[] xy : new float[][] {{0.4f, -1}, {1, -1}, {1, 3}}) {
            body.addTriangleCorner(xy[0], xy[1], -0.5f, 0, 0, clear, 0);
        }
        // The second quad run's clear texture is cut; the triangle run cuts at 0.
        assertArrayEquals(new float[] {0.5f, 1, 0.25f}, drawBodies(body, 3), 1e-4f);
    }

    @Test
    void capturesCutoutAndTranslucentTypesOnly() {
        var body = new DynamicLightBody();
        body.entity = steve;
        // After capturing, the main render target's framebuffer must be the one bound for drawing.
        gl.bindTarget(null, true);
        // The second corner is Standing's 0.3, 0 at the player's 5, 64, 5 less 5, 65, 5, giving
        // 0.3, -1, and its u is its model x, 0.3. Four quad corners means only the cutout quad was
        // captured.
        gl.captureLiving(body, 5, 65, 5, 1);
        assertEquals(Minecraft.getInstance().getMainRenderTarget().frameBufferId, GL11.glGetInteger(GL30.GL_DRAW_FRAMEBUFFER_BINDING));
        // Counts, runs, then the second corner (camera-relative) and its UV.
        assertArrayEquals(new float[] {4, 3, opaque, 0.1f, clear, 0.75f, 0.3f, -1, 0.3f}, new float[] {body.quadCount, body.triangleCount,
                body.runTexture(true, 0), body.runCut(true, 0), body.runTexture(false, 0), body.runCut(false, 0), body.quadPositions[3], body.quadPositions[4], body.quadUVs[2]});
    }

    static RenderType type(VertexFormat.Mode mode, String texture, RenderStateShard.TransparencyStateShard blend) {
        return RenderType.create(mode, new RenderType.CompositeState(new RenderStateShard.TextureStateShard(ResourceLocation.parse(texture)), blend));
    }

    static int texture(String location, byte value) {
        // A one-texel texture holding value, registered under location so that captured runs
        // report this id as their texture, as the capture test checks.
        int name = gl.createDataTexture(1, 1, false);
        gl.uploadBytes(name, new byte[] {value}, 1, 0, 0, 1, 1);
        Minecraft.getInstance().getTextureManager().register(ResourceLocation.parse(location), new AbstractTexture() {
            {
                id = name;
            }
        });
        return name;
    }

    // A float target width x 1, cleared and bound.
    static void target(int width) {
        Object target = gl.createTarget(width, 1, true, true, false);
        gl.clearTarget(target);
        gl.bindTarget(target, true);
    }

    static float[] read(int format, int width) {
        // RGBA reads are sized for one pixel, so they are only used with width 1; depth reads give
        // one value per pixel.
        float[] pixels = new float[format == GL11.GL_RGBA ? 4 : width];
        GL11.glReadPixels(0, 0, width, 1, format, GL11.GL_FLOAT, pixels);
        return pixels;
    }

    static float[] drawBodies(DynamicLightBody body, int width) {
        target(width);
        gl.useProgram(bodies);
        // The program is put in use before beginBodies, and depth is read before restore.
        gl.beginBodies();
        gl.drawBody(body, cut);
        gl.endBodies();
        float[] depth = read(GL11.GL_DEPTH_COMPONENT, width);
        gl.restore();
        return depth;
    }

    // A standing 0.6 x 1.8 cutout quad, a translucent triangle left of it and an additive quad right of it.
    static class Standing extends EntityRenderer<Player> {
        @Override
        public void render(Player entity, float yaw, float partialTick, PoseStack pose, MultiBufferSource buffers, int light) {
            // Each corner's position is transformed by the pose, while its UV stays its model x,
            // y.
            Matrix4f matrix = pose.last().pose();
            corners(buffers.getBuffer(CUTOUT), matrix, -0.3f, 0, 0.3f, 0, 0.3f, 1.8f, -0.3f, 1.8f);
            corners(buffers.getBuffer(TRANSLUCENT), matrix, -1, 0, -0.4f, 0, -1, 3);
            corners(buffers.getBuffer(ADDITIVE), matrix, 0.4f, 0, 1, 0, 1, 2, 0.4f, 2);
        }

        static void corners(VertexConsumer consumer, Matrix4f matrix, float... xy) {
            for (int i = 0; i < xy.length; i += 2) {
                Vector3f position = matrix.transformPosition(xy[i], xy[i + 1], 0, new Vector3f());
                consumer.addVertex(position.x, position.y, position.z).setUv(xy[i], xy[i + 1]);
            }
        }
    }
}
