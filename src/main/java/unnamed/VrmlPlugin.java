package unnamed;

/** The import of VRML files through the CAD SDK, as a member of the file kinds. */
public class VrmlPlugin {
}
