// Stand-in for the CAD-format SDK's reader of Para files, which no registry serves: only what the project's code uses.
package cadex;

public class Para_Reader extends Base_Reader {
}
