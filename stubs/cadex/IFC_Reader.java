// Stand-in for the CAD-format SDK's reader of IFC files, which no registry serves: only what the project's code uses.
package cadex;

public class IFC_Reader extends Base_Reader {
}
