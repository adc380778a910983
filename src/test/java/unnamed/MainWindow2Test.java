/*
 * Checks that building the item table window from an empty document and property bags ends in a
 * StringIndexOutOfBoundsException.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertThrows;

import org.junit.jupiter.api.Test;

class MainWindow2Test {

	@Test
	void theItemTableWindowStopsAtItsHiddenIconPath() {
		assertThrows(StringIndexOutOfBoundsException.class, () -> new MainWindow2(new Document2(), new PropertyBag(), "", new PropertyBag()));
	}
}
