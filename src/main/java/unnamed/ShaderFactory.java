package unnamed;

import java.util.HashMap;
import java.util.Map;

/** Makes the shader programs of the 3-D view, each once. */
public final class ShaderFactory {

    private static final Map<String, Object> cache = new HashMap<>();

    private ShaderFactory() {
    }

    /** Starts with no shader made. */
    public static void init() {
        cache.clear();
    }
}
