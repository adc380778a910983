package unnamed;

/** The import of IFC files through the CAD SDK, as a member of the file kinds. */
public class IfcPlugin {
}
