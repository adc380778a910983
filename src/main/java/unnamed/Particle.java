package unnamed;

/** A sample point drawn on a shape's surface. */
public class Particle extends Hit {
}
