package unnamed;

/** The engine that draws the scene, which the nodes' transforms are applied for. */
public interface RenderEngine {
}
