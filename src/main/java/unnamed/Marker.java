package unnamed;

/** Markers of the running program. */
public class Marker {
    /**
     * One static array for the whole program; it is null until setMarkers is called.
     */
    private static Marker[] markers;

    public static void setMarkers(Marker[] values) {
        // Stores the array itself, so later changes the caller makes to it show in current().
        markers = values;
    }

    public static Marker[] current() {
        // Returns the array that was set last, not a copy of it.
        return markers;
    }

    private java.awt.Color stroke;
    private float strokeWidth;
    private java.awt.Color fill;
    private float fillAlpha;
    /** How the marked element is drawn: its offset off its plane, whether it is shown and can be picked, its level. */
    public double offset;
    public boolean visible;
    public boolean selectable;
    public int level;
    public render.RenderMode renderMode;
    public boolean snapEnabled;
    public boolean showLabel;
    public boolean showSize;
    public boolean showArea;

    public java.awt.Color getStroke() {
        return stroke;
    }

    public void setStroke(java.awt.Color stroke) {
        this.stroke = stroke;
    }

    public float getStrokeWidth() {
        return strokeWidth;
    }

    public void setStrokeWidth(float strokeWidth) {
        this.strokeWidth = strokeWidth;
    }

    public java.awt.Color getFill() {
        return fill;
    }

    public void setFill(java.awt.Color fill) {
        this.fill = fill;
    }

    public float getFillAlpha() {
        return fillAlpha;
    }

    public void setFillAlpha(float fillAlpha) {
        this.fillAlpha = fillAlpha;
    }
}
