package unnamed;

/** The import of STL files through the CAD SDK, as a member of the file kinds. */
public class StlPlugin {
}
