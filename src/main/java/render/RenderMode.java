package render;

/** How a scene element is drawn. */
public enum RenderMode {
    STANDARD
}
