package unnamed;

/** The eight children of an octree cube: bit 0 set for the upper x half, bit 1 for y, bit 2 for z. */
public enum Octant {
    /**
     * The ordinal is the bit mask: O5 (binary 101) is the upper x and upper z half with the lower
     * y half.
     */
    O0, O1, O2, O3, O4, O5, O6, O7
}
