package unnamed;

import static org.junit.jupiter.api.Assertions.assertThrows;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ReportGeneratorTest {

	@Test
	void theReportFromThePackagedTemplateStopsAtTheHiddenDatePattern(@TempDir Path project) {
		ReportGenerator generator = new ReportGenerator(new AppContext6(project));
		assertThrows(StringIndexOutOfBoundsException.class, generator::generate);
	}
}
