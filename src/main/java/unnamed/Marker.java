package unnamed;

/** Markers of the running program. */
public class Marker {
    private static Marker[] markers;

    public static void setMarkers(Marker[] values) {
        markers = values;
    }

    public static Marker[] current() {
        return markers;
    }
}
