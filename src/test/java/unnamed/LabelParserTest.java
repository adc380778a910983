/*
 * Tests how a value stored under a built name is classified against a range, including a value
 * that is missing.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import geometry.Angles2;

class LabelParserTest {

	@Test
	void classifiesStoredValueAgainstRange() {
		PropertyBag values = new PropertyBag();
		// The key is the name for "angle" built with -1 for both numbers and every flag false,
		// matching the -1, -1 passed to classifyInRange.
		String key = LabelParser.buildName("angle", -1, -1, false, false, false, false, false);
		values.put(key, 0.5);
		// With the range 0 to 1, 0.5 gives 1 and 2.0 gives 0, while -2.5 also gives 1.
		assertEquals(1, LabelParser.classifyInRange(values, "angle", -1, -1, new Angles2(0.0, 1.0)));
		values.put(key, 2.0);
		assertEquals(0, LabelParser.classifyInRange(values, "angle", -1, -1, new Angles2(0.0, 1.0)));
		values.put(key, -2.5);
		assertEquals(1, LabelParser.classifyInRange(values, "angle", -1, -1, new Angles2(0.0, 1.0)));
		// An empty bag has no value under the key, and that gives -1.
		assertEquals(-1, LabelParser.classifyInRange(new PropertyBag(), "angle", -1, -1, new Angles2(0.0, 1.0)));
	}
}
