package unnamed;

/** An item surveyed in a project, as the survey window lists it. */
public interface Item2 {
}
