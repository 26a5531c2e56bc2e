// Stand-in for Minecraft 1.21.1's client: one instance holding the level, player, camera and services.
package net.minecraft.client;

import com.mojang.blaze3d.pipeline.RenderTarget;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.client.server.IntegratedServer;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.world.entity.Entity;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.common.NeoForge;

public class Minecraft {
    /**
     * Fixed to false here, whereas Minecraft sets it from the operating system it runs on.
     */
    public static final boolean ON_OSX = false;
    private static final Minecraft INSTANCE = new Minecraft();
    public ClientLevel level;
    public LocalPlayer player;
    public Entity cameraEntity;
    public MultiPlayerGameMode gameMode;
    public final KeyboardHandler keyboardHandler = new KeyboardHandler();
    public IntegratedServer singleplayerServer;
    public ClientPacketListener connection;
    public RenderTarget mainRenderTarget;
    public Screen screen;
    public final Font font = new Font();
    private final EntityRenderDispatcher entityRenderDispatcher = new EntityRenderDispatcher();
    private final TextureManager textureManager = new TextureManager();
    private final ResourceManager resourceManager = new ResourceManager() {
    };

    public static Minecraft getInstance() {
        return INSTANCE;
    }

    /** Opens the screen at the GUI-scaled size of an 854x480 window. */
    public void setScreen(Screen screen) {
        // Unlike Minecraft, the old screen gets no removed() call, and null stays null even with
        // no level, where Minecraft opens the title screen instead.
        this.screen = screen;
        if (screen != null) {
            screen.init(this, 427, 240);
        }
    }

    /** One client tick: the level's entities between the tick's two events. */
    public void tick() {
        NeoForge.EVENT_BUS.post(new ClientTickEvent.Pre());
        if (level != null) {
            level.tickEntities();
        }
        NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
    }

    public Entity getCameraEntity() {
        return cameraEntity;
    }

    public IntegratedServer getSingleplayerServer() {
        return singleplayerServer;
    }

    public ClientPacketListener getConnection() {
        return connection;
    }

    public RenderTarget getMainRenderTarget() {
        return mainRenderTarget;
    }

    public EntityRenderDispatcher getEntityRenderDispatcher() {
        return entityRenderDispatcher;
    }

    public TextureManager getTextureManager() {
        return textureManager;
    }

    public ResourceManager getResourceManager() {
        return resourceManager;
    }
}
