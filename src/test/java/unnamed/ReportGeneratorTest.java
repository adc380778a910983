/*
 * Checks that generating a report for a project in an empty temporary folder returns false rather
 * than throwing.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertFalse;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ReportGeneratorTest {

	@Test
	void theReportStopsWhereTheNameOfItsPackagedTemplateIsHidden(@TempDir Path project) {
		ReportGenerator generator = new ReportGenerator(new AppContext6(project));
		assertFalse(generator.generate());
	}
}
