/*
 * Checks that a theme built from a file that does not exist falls back to the palette's default
 * colour for an index and finds no colour by name.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import org.junit.jupiter.api.Test;

class ColorThemeTest {

    @Test
    void missingThemeFileGivesTheDefaultColour() {
        ColorTheme theme = new ColorTheme("no-such-theme.txt");
        assertEquals(Palette.defaultColor, theme.getColor(3));
        assertNull(theme.getColorByName("red"));
    }
}
