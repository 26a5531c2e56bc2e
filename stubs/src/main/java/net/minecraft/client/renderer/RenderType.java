// Stand-in for Minecraft 1.21.1's RenderType: a primitive mode and, for composite types, a private state.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.VertexFormat;

public abstract class RenderType extends RenderStateShard {
    private final VertexFormat.Mode mode;

    RenderType(VertexFormat.Mode mode) {
        this.mode = mode;
    }

    /**
     * Takes only mode and state; Minecraft's create also takes a name, vertex format, buffer size
     * and sorting flags.
     */
    public static RenderType create(VertexFormat.Mode mode, CompositeState state) {
        return new CompositeRenderType(mode, state);
    }

    public VertexFormat.Mode mode() {
        return mode;
    }

    static final class CompositeRenderType extends RenderType {
        private final CompositeState state;

        CompositeRenderType(VertexFormat.Mode mode, CompositeState state) {
            super(mode);
            this.state = state;
        }

        private CompositeState state() {
            return state;
        }
    }

    public static final class CompositeState {
        private final EmptyTextureStateShard textureState;
        private final TransparencyStateShard transparencyState;

        public CompositeState(EmptyTextureStateShard textureState, TransparencyStateShard transparencyState) {
            this.textureState = textureState;
            this.transparencyState = transparencyState;
        }
    }
}
