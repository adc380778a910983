// Stand-in for the ids of the CAD-format SDK's settings, which no registry serves: only what the project's code uses.
package cadex;

public enum Base_Settings$Id {
    UseExceptions
}
