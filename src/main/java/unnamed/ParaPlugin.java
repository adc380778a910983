package unnamed;

/** The import of Parasolid files through the CAD SDK, as a member of the file kinds. */
public class ParaPlugin {
}
