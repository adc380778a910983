package unnamed;

/** The import of Collada files through the CAD SDK, as a member of the file kinds. */
public class ColladaPlugin {
}
