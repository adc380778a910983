// Stand-in for the CAD-format SDK's in-memory model, which no registry serves: only what the project's code uses.
package cadex;

public class ModelData_Model {
}
