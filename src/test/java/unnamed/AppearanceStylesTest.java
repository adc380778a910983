/*
 * Checks that appearances are cached per handle state, that a selected appearance has twice the
 * unselected line width, that a null canvas gives no material, and that colours map to swatches
 * and back.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.awt.Color;

import org.jogamp.java3d.Appearance;
import org.junit.jupiter.api.Test;

import geometry.ColorSwatch;

class AppearanceStylesTest {

	@Test
	void appearancesAreCachedPerStateAndSelectedLinesAreWider() {
		// Defaults are loaded before any styles object is made.
		AppearanceStyles.loadDefaults(null);
		AppearanceStyles styles = new AppearanceStyles();
		Canvas canvas = new CaptureSource(new Document2()).getCanvas();
		Appearance plain = styles.cachedAppearance(HandleType.UNSELECTED, "", "", false, null, Color.blue, canvas, false);
		Appearance selected = styles.cachedAppearance(HandleType.SELECTED, "", "", false, null, Color.blue, canvas, false);
		// The same arguments give back the cached instance itself.
		assertSame(plain, styles.cachedAppearance(HandleType.UNSELECTED, "", "", false, null, Color.blue, canvas, false));
		assertNotSame(plain, selected);
		assertEquals(2 * plain.getLineAttributes().getLineWidth(), selected.getLineAttributes().getLineWidth(), 1e-6);
		// The only change from the first call is the null canvas.
		assertNull(styles.cachedAppearance(HandleType.UNSELECTED, "", "", false, null, Color.blue, null, false).getMaterial());
	}

	@Test
	void namedColoursComeBackByTheirSwatch() {
		// A named colour comes back as the Color.YELLOW constant itself.
		assertSame(Color.YELLOW, AppearanceStyles.toNamedColor(new ColorSwatch(1f, 1f, 0f)));
		// An unnamed colour survives the round trip to a swatch and back as an equal object.
		assertEquals(new Color(51, 102, 153), AppearanceStyles.toNamedColor(AppearanceStyles.toSwatch(new Color(51, 102, 153))));
	}
}
