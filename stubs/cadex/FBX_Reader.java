// Stand-in for the CAD-format SDK's reader of FBX files, which no registry serves: only what the project's code uses.
package cadex;

public class FBX_Reader extends Base_Reader {
}
