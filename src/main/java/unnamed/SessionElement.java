package unnamed;

/** An object that can be taken out of the scene session it is in. */
public interface SessionElement {
}
