package unnamed;

/** The box that holds the scene. */
public class Bounds {
}
