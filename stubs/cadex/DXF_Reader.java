// Stand-in for the CAD-format SDK's reader of DXF files, which no registry serves: only what the project's code uses.
package cadex;

public class DXF_Reader extends Base_Reader {
}
