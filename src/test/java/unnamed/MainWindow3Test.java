/*
 * Checks that building the survey window from an empty document and property bags ends in a
 * StringIndexOutOfBoundsException.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertThrows;

import org.junit.jupiter.api.Test;

class MainWindow3Test {

	@Test
	void theSurveyWindowStopsAtTheHiddenPathOfItsIconBeforeItsTabs() {
		assertThrows(StringIndexOutOfBoundsException.class, () -> new MainWindow3(new Document2(), new PropertyBag(), "", new PropertyBag()));
	}
}
