package unnamed;

import java.util.HashMap;
import java.util.Map;

/** Makes the shader programs of the 3-D view, each once. */
public final class ShaderFactory {

    /**
     * Keyed by shader name; each value is the ShaderFactory made for that name. This is a plain
     * HashMap with no locking.
     */
    private static final Map<String, Object> cache = new HashMap<>();

    private ShaderFactory() {
    }

    /** Starts with no shader made. */
    public static void init() {
        // Drops every cached factory. Later loads read the sources again and make new programs.
        cache.clear();
    }

    /** The values of a colour ramp of no colours, one a stop. */
    public static final geometry.Point4f[] DEFAULT_UNIFORM = toUniform(new float[4 * ColorRamp.MAX_COLORS]);

    private org.jogamp.java3d.ShaderProgram program;

    private ShaderFactory(String name) {
        String vertex = readSource(name + ".vert");
        String fragment = readSource(name + ".frag");
        // When either source is missing or unreadable, program stays null, and apply then leaves
        // appearances with no shader program.
        if (vertex != null && fragment != null) {
            program = new org.jogamp.java3d.GLSLShaderProgram();
            program.setShaders(new org.jogamp.java3d.Shader[] {
                    new org.jogamp.java3d.SourceCodeShader(org.jogamp.java3d.Shader.SHADING_LANGUAGE_GLSL,
                            org.jogamp.java3d.Shader.SHADER_TYPE_VERTEX, vertex),
                    new org.jogamp.java3d.SourceCodeShader(org.jogamp.java3d.Shader.SHADING_LANGUAGE_GLSL,
                            org.jogamp.java3d.Shader.SHADER_TYPE_FRAGMENT, fragment) });
        }
    }

    private static String readSource(String file) {
        try (java.io.InputStream in = ShaderFactory.class.getResourceAsStream("/shaders/" + file)) {
            // A missing resource gives null rather than an exception. Sources are decoded as
            // UTF-8.
            return in == null ? null : new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
        } catch (java.io.IOException e) {
            Log.logger.error(Log.stackTrace(e));
            return null;
        }
    }

    /**
     * The shader of the GLSL sources {@code shaders/name.vert} and {@code shaders/name.frag} on the class path,
     * made once; without them its appearances draw with no shader program.
     */
    public static ShaderFactory load(String name) {
        // A name whose sources are missing is cached too, with no program, so it is not read again
        // until init.
        return (ShaderFactory) cache.computeIfAbsent(name, ShaderFactory::new);
    }

    /** A new appearance with this shader, when the canvas (if given) runs GLSL, and no uniforms yet. */
    public org.jogamp.java3d.ShaderAppearance createAppearance(org.jogamp.java3d.Canvas3D canvas) {
        org.jogamp.java3d.ShaderAppearance appearance = new org.jogamp.java3d.ShaderAppearance();
        // Java 3D allows these changes and reads on a live or compiled appearance only when the
        // capability bits are set beforehand.
        appearance.setCapability(org.jogamp.java3d.ShaderAppearance.ALLOW_SHADER_PROGRAM_WRITE);
        appearance.setCapability(org.jogamp.java3d.ShaderAppearance.ALLOW_SHADER_ATTRIBUTE_SET_READ);
        org.jogamp.java3d.ShaderAttributeSet set = new org.jogamp.java3d.ShaderAttributeSet();
        // Uniforms can be added and looked up later only with these bits set.
        set.setCapability(org.jogamp.java3d.ShaderAttributeSet.ALLOW_ATTRIBUTES_READ);
        set.setCapability(org.jogamp.java3d.ShaderAttributeSet.ALLOW_ATTRIBUTES_WRITE);
        appearance.setShaderAttributeSet(set);
        // A null canvas skips the check. Otherwise the program is set only when the canvas reports
        // GLSL, and a missing property counts as no.
        if (canvas == null || Boolean.TRUE.equals(canvas.queryProperties().get("shadingLanguageGLSL"))) {
            apply(appearance);
        }
        return appearance;
    }

    /** Gives the appearance this shader's program. */
    public void apply(org.jogamp.java3d.ShaderAppearance appearance) {
        if (program != null) {
            appearance.setShaderProgram(program);
        }
    }

    /** Binds the uniform of the given type (Float, Integer or Extent), starting at zero. */
    public ShaderAttribute bindUniform(org.jogamp.java3d.ShaderAppearance appearance, String name, Class<?> type) {
        // Integer gives 0, Extent gives an extent of (0, 0), and any other type a float 0. The
        // value's class decides which later values can reuse this attribute.
        Object initial = type == Integer.class ? (Object) 0 : type == geometry.Extent.class ? new geometry.Extent(0, 0) : 0f;
        return new ShaderAttribute(
                (org.jogamp.java3d.ShaderAttributeValue) setUniform(appearance, name, initial));
    }

    /** Sets the uniform to the value, making it when the appearance has none of that name and kind. */
    public org.jogamp.java3d.ShaderAttributeObject setUniform(org.jogamp.java3d.ShaderAppearance appearance,
            String name, Object value) {
        org.jogamp.java3d.ShaderAttributeSet set = appearance.getShaderAttributeSet();
        Object v = toValue(value);
        org.jogamp.java3d.ShaderAttribute old = set.get(name);
        // An existing value is reused only when its value class matches and the new value is not
        // an array. Otherwise a new attribute is put under the same name, replacing the old one.
        if (old instanceof org.jogamp.java3d.ShaderAttributeValue && !v.getClass().isArray()
                && ((org.jogamp.java3d.ShaderAttributeValue) old).getValueClass() == v.getClass()) {
            ((org.jogamp.java3d.ShaderAttributeValue) old).setValue(v);
            return (org.jogamp.java3d.ShaderAttributeObject) old;
        }
        org.jogamp.java3d.ShaderAttributeObject attribute = v.getClass().isArray()
                ? new org.jogamp.java3d.ShaderAttributeArray(name, (Object[]) v)
                : new org.jogamp.java3d.ShaderAttributeValue(name, v);
        // Without these bits the value could not be read or set once the appearance is live.
        attribute.setCapability(org.jogamp.java3d.ShaderAttributeObject.ALLOW_VALUE_READ);
        attribute.setCapability(org.jogamp.java3d.ShaderAttributeObject.ALLOW_VALUE_WRITE);
        set.put(attribute);
        return attribute;
    }

    /** The value as a shader takes it: a boolean as 1 or 0, an extent as a pair of integers. */
    static Object toValue(Object value) {
        if (value instanceof Boolean) {
            // true becomes 1 and false becomes 0.
            return (Boolean) value ? 1 : 0;
        }
        if (value instanceof geometry.Extent) {
            return new org.jogamp.vecmath.Point2i(((geometry.Extent) value).x, ((geometry.Extent) value).y);
        }
        return value;
    }

    /** The values, four at a time, as a uniform array of vec4. */
    public static geometry.Point4f[] toUniform(float[] values) {
        // Values short of a full four are dropped: 10 floats give 2 vec4s, and the last two floats
        // are unused.
        geometry.Point4f[] result = new geometry.Point4f[values.length / 4];
        for (int i = 0; i < result.length; i++) {
            result[i] = new geometry.Point4f(values[4 * i], values[4 * i + 1], values[4 * i + 2], values[4 * i + 3]);
        }
        return result;
    }
}
