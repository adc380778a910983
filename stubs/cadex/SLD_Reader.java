// Stand-in for the CAD-format SDK's reader of SLD files, which no registry serves: only what the project's code uses.
package cadex;

public class SLD_Reader extends Base_Reader {
}
