package unnamed;

/** Options of the loading of a layer's textures. */
public class TaskOptions {
}
