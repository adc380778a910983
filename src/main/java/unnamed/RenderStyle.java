package unnamed;

/** How a node of the scene is drawn. */
public class RenderStyle {
}
