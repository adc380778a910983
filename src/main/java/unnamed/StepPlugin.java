package unnamed;

/** The import of STEP files through the CAD SDK, as a member of the file kinds. */
public class StepPlugin {
}
