// Stand-in for the base of the CAD-format SDK's file readers, which no registry serves: without the SDK's licence it reads nothing.
package cadex;

public abstract class Base_Reader {

    /** Reads the file; the stand-in has no licensed SDK behind it and reads nothing. */
    public boolean ReadFile(String path) {
        return false;
    }

    /** Puts what was read into the model; nothing was read, so nothing is put. */
    public boolean Transfer(ModelData_Model model) {
        return false;
    }
}
