// Stand-in for Blaze3D's VertexFormat: only its primitive modes and index types.
package com.mojang.blaze3d.vertex;

import org.lwjgl.opengl.GL11;

public class VertexFormat {
    public enum Mode {
        LINES, TRIANGLES, QUADS
    }

    public enum IndexType {
        INT(GL11.GL_UNSIGNED_INT, 4);

        public final int asGLType;
        public final int bytes;

        IndexType(int asGLType, int bytes) {
            this.asGLType = asGLType;
            this.bytes = bytes;
        }
    }
}
