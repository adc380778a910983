// Stand-in for the CAD-format SDK's reader of VRML files, which no registry serves: only what the project's code uses.
package cadex;

public class VRML_Reader extends Base_Reader {
}
