/*
 * Holds a colour as three floats from 0 to 1, converting to and from AWT colours by dividing each
 * 0–255 channel by 255.
 */
package geometry;

import java.awt.Color;

import org.jogamp.vecmath.Color3f;

/** A colour of three float components from 0 to 1. */
public class ColorSwatch extends Color3f {

    public ColorSwatch() {
        super();
    }

    public ColorSwatch(float r, float g, float b) {
        super(r, g, b);
    }

    public ColorSwatch(Color color) {
        // Alpha is dropped: (255, 128, 0) becomes (1, about 0.502, 0).
        super(color.getRed() / 255f, color.getGreen() / 255f, color.getBlue() / 255f);
    }

    public Color toColor() {
        return new Color(x, y, z);
    }
}
