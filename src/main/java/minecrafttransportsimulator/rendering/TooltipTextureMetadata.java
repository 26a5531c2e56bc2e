package minecrafttransportsimulator.rendering;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import com.google.gson.Gson;

/**
 * A pack's tooltip texture and how it is cut: its metadata sits beside it as <packID>:<path>.mcmeta,
 * e.g. {"width": 32, "height": 32, "border": 8} for a 32x32 texture whose outer 8 texels are its frame.
 */
public class TooltipTextureMetadata {
    /** Asked for on every tooltip, so each texture's metadata is read once. */
    private static final Map<String, TooltipTextureMetadata> CACHE = new HashMap<>();

    public transient String resourceLocation;
    private int width;
    private int height;
    private int border;

    /** Null when path is null or its metadata is missing. */
    public static TooltipTextureMetadata get(String packID, String path, MetadataLoader loader) {
        return path == null ? null : CACHE.computeIfAbsent(packID + ":" + path, location -> {
            try (InputStream stream = loader.open(location + ".mcmeta")) {
                TooltipTextureMetadata metadata = stream == null ? null : new Gson().fromJson(new InputStreamReader(stream, StandardCharsets.UTF_8), TooltipTextureMetadata.class);
                if (metadata != null) {
                    metadata.resourceLocation = location;
                }
                return metadata;
            } catch (IOException e) {
                return null;
            }
        });
    }

    /** Nine pieces: corners border pixels square, edges and centre stretched, each from its part of the texture. */
    public void renderTooltip(int x, int y, int width, int height, int border, PieceCallback callback) {
        int[] xs = {x, x + border, x + width - border, x + width};
        int[] ys = {y, y + border, y + height - border, y + height};
        int[] us = {0, this.border, this.width - this.border, this.width};
        int[] vs = {0, this.border, this.height - this.border, this.height};
        for (int row = 0; row < 3; ++row) {
            for (int column = 0; column < 3; ++column) {
                callback.drawPiece(xs[column], ys[row], xs[column + 1], ys[row + 1], us[column], vs[row], us[column + 1] - us[column], vs[row + 1] - vs[row], this.width, this.height);
            }
        }
    }

    public interface MetadataLoader {
        /** Null when the resource is missing. */
        InputStream open(String location) throws IOException;
    }

    public interface PieceCallback {
        void drawPiece(int topLeftX, int topLeftY, int bottomRightX, int bottomRightY, int uStart, int vStart, int uWidth, int vHeight, int textureWidth, int textureHeight);
    }
}
