// Stand-in for the CAD-format SDK's reader of STL files, which no registry serves: only what the project's code uses.
package cadex;

public class STL_Reader extends Base_Reader {
}
