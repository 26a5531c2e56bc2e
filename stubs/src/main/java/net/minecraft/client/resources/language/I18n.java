// Stand-in for Minecraft 1.21.1's I18n: the en_us strings of every namespace's assets on the classpath.
package net.minecraft.client.resources.language;

import java.io.Reader;
import java.net.URI;
import java.net.URL;
import java.nio.file.FileSystem;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import com.google.gson.JsonParser;

public class I18n {
    private static Map<String, String> strings;

    public static String get(String key, Object... args) {
        if (strings == null) {
            strings = new HashMap<>();
            try {
                for (URL url : Collections.list(I18n.class.getClassLoader().getResources("assets"))) {
                    URI uri = url.toURI();
                    try (FileSystem jar = uri.getScheme().equals("jar") ? FileSystems.newFileSystem(uri, Map.of()) : null) {
                        for (Path namespace : Files.list(Path.of(uri)).toList()) {
                            Path lang = namespace.resolve("lang/en_us.json");
                            if (Files.exists(lang)) {
                                try (Reader reader = Files.newBufferedReader(lang)) {
                                    JsonParser.parseReader(reader).getAsJsonObject().entrySet()
                                            .forEach(entry -> strings.put(entry.getKey(), entry.getValue().getAsString()));
                                }
                            }
                        }
                    }
                }
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
        // Ignores args, unlike Minecraft's I18n.get, which formats them into the string, and reads
        // only en_us whatever language is selected.
        return strings.getOrDefault(key, key);
    }
}
