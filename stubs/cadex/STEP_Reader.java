// Stand-in for the CAD-format SDK's reader of STEP files, which no registry serves: only what the project's code uses.
package cadex;

public class STEP_Reader extends Base_Reader {
}
