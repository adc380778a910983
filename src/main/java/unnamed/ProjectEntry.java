package unnamed;

/** An item that can be entered into a booking. */
public class ProjectEntry extends ProjectItem {
}
