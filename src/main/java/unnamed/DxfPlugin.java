package unnamed;

/** The import of DXF files through the CAD SDK, as a member of the file kinds. */
public class DxfPlugin {
}
