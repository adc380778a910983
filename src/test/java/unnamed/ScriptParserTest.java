/*
 * Parses scripts from strings and checks the aliases, attribute entries and condition blocks the
 * parser builds, and how it reports syntax errors. Each condition becomes a node whose predicate
 * is tested against parent nodes that carry a name attribute.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class ScriptParserTest {

	/**
	 * Builds a parent-less node whose only attribute is its name, which is what the name
	 * predicates read.
	 */
	private static ParentNode2 node(String name) {
		ParentNode2 node = new ParentNode2(null);
		node.setAttribute("name", name, true);
		return node;
	}

	/** The end word of an attribute block is a hidden string (empty): an empty quoted text ends it. */
	@Test
	void parsesAliasesAttributesAndConditionsIntoPredicatesAndCalls() {
		// The script holds three parts in order: an alias, an attribute block typed LENGTH and
		// closed by the empty quoted text, and an if-block joining two name tests with or.
		String script = "alias base \"root\"\n"
				+ "new attribute color\n  type = LENGTH\n  \"\"\n"
				+ "if name equals \"wall\" or name endswith \"door\"\n  SUBLIST_COLUMN(a)\nend\n";

		ScriptParser parser = ScriptParser.parseString(script, LoggingProgress.INSTANCE);

		assertTrue(parser.getContext().isValid());
		assertEquals("root", parser.getVariables().get("base").asString());
		// The attribute is declared as color but is found under COLOR.
		assertEquals(BindingMode.LENGTH, parser.findEntry("COLOR").getValueType());
		// The if-block is the first child of the global scope, ahead of anything the alias or
		// attribute adds.
		Matcher2 condition = (Matcher2) parser.getGlobalScope().getChildren().get(0);
		assertTrue(condition.predicate().test(node("wall")));
		// The name "frontdoor" fails equals but passes endswith "door", so the or lets it through;
		// "roof" passes neither.
		assertTrue(condition.predicate().test(node("frontdoor")));
		assertFalse(condition.predicate().test(node("roof")));
		// The call inside the block keeps its header block and its argument list, here the single
		// word a.
		WrapperNode call = (WrapperNode) condition.getChildren().get(0);
		assertEquals(HeaderBlock.SUBLIST_COLUMN, call.getHeaderBlock());
		assertEquals("a", call.getItems().get(0).asString());
		assertNotNull(call.newInstance().toString());
	}

	@Test
	void twoWordsWithoutASeparatorInAListStopTheParse() {
		// Once the list (a b) stops the parse, the second alias is never read either, so no
		// variable at all is recorded.
		ScriptParser parser = ScriptParser.parseString("alias base (a b)\nalias other \"x\"\n", LoggingProgress.INSTANCE);

		assertFalse(parser.getContext().isValid());
		assertTrue(parser.getVariables().isEmpty());
	}

	@Test
	void anUnclosedBlockIsAnErrorAtItsLine() {
		ScriptParser parser = ScriptParser.parseString("\nif name equals \"wall\"\n", LoggingProgress.INSTANCE);

		assertFalse(parser.getContext().isValid());
		assertInstanceOf(ParseError.class, parser.getContext().getError());
		assertEquals(3, ((ParseError) parser.getContext().getError()).getLine());
	}
}
