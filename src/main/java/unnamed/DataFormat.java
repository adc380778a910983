package unnamed;

/** Formats of scan files. */
public enum DataFormat {
    /** E57 scans with colour or grey values. */
    E57RGBBW
}
