package unnamed;

/** The faces of a shape, built for showing or exporting it. */
public class Mesh {
}
