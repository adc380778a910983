package unnamed;

/** A named setting that is on or off, with three values used when it is detailed. */
public class SliderSpec {
    public String name;
    public boolean enabled;
    public boolean detailed;
    public float x;
    public float y;
    public float z;

    /**
     * x, y and z are kept even when the setting is not detailed.
     */
    public void set(String name, boolean enabled, boolean detailed, float x, float y, float z) {
        this.name = name;
        this.enabled = enabled;
        this.detailed = detailed;
        this.x = x;
        this.y = y;
        this.z = z;
    }
}
