/*
 * Runs the command-line main with an empty first argument, a report path and an edition name. It
 * expects a first line naming the edition in capitals, then one line per feature flag.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.jupiter.api.Test;

class MainFrame3Test {

	@Test
	void writesOneReportLinePerFeature() throws Exception {
		File report = Files.createTempFile("editions", ".csv").toFile();
		MainFrame3.main(new String[] { "", report.getPath(), "expert" });
		List<String> lines = Files.readAllLines(report.toPath());
		assertEquals(FeatureFlag.values().length + 1, lines.size());
		assertEquals("EXPERT", lines.get(0));
	}
}
