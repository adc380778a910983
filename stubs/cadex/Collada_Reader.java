// Stand-in for the CAD-format SDK's reader of Collada files, which no registry serves: only what the project's code uses.
package cadex;

public class Collada_Reader extends Base_Reader {
}
