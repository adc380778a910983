/*
 * Writes a 10 by 10 red-square SVG into a temporary folder. It then expects
 * SvgRenderer.renderUrlSquare, asked for a 20-pixel square from the file's URL, to throw
 * IllegalArgumentException.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertThrows;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SvgRendererTest {

	@Test
	void renderingStopsAtTheHiddenNameOfItsSystemProperty(@TempDir Path dir) throws Exception {
		Path svg = dir.resolve("icon.svg");
		Files.writeString(svg, "<svg xmlns=\"http://www.w3.org/2000/svg\" width=\"10\" height=\"10\">"
				+ "<rect width=\"10\" height=\"10\" fill=\"red\"/></svg>");
		assertThrows(IllegalArgumentException.class, () -> SvgRenderer.renderUrlSquare(svg.toUri().toURL(), 20));
	}
}
