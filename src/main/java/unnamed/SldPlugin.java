package unnamed;

/** The import of SolidWorks files through the CAD SDK, as a member of the file kinds. */
public class SldPlugin {
}
