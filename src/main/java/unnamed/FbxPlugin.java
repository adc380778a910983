package unnamed;

/** The import of FBX files through the CAD SDK, as a member of the file kinds. */
public class FbxPlugin {
}
