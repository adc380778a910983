/*
 * Checks that creating a section from newline-separated key=value text gives a bag that returns
 * each value as a string.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class ConfigParserTest {

	@Test
	void createReadsBackTheSavedValues() {
		PropertyBag section = ConfigParser.create(null, "level=7\nname=grid", null, null);
		assertEquals("7", section.get("level"));
		assertEquals("grid", section.get("name"));
	}
}
