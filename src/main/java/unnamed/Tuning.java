package unnamed;

/** A shape whose parameters the user can tune. */
public interface Tuning {
}
