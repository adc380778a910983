/*
 * Writes a section holding one element into a JSON builder and checks the result: writeJson
 * reports success, and the array holds one object whose string field is the element's kind name.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Date;
import java.util.List;

import javax.json.Json;
import javax.json.JsonArray;
import javax.json.JsonObjectBuilder;

import org.junit.jupiter.api.Test;

class SectionTest {

	@Test
	void writesItsElementsAsJson() {
		Element2 element = new Element2(ItemKind.NONE, new ElementKey(null, "key"), "label");
		Section section = new Section("title", new Date(0), List.of(element));
		JsonObjectBuilder builder = Json.createObjectBuilder();

		assertTrue(section.writeJson(builder));

		// the key strings are hidden (all ""), so each object keeps only its last field
		JsonArray items = builder.build().getJsonArray("");
		assertEquals(1, items.size());
		assertEquals("NONE", items.getJsonObject(0).getString(""));
	}
}
