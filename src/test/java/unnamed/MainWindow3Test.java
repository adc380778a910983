package unnamed;

import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class MainWindow3Test {

	@Test
	void theSurveyWindowStopsLoadingAtItsHiddenFileFilterExtension() {
		Throwable stop = assertThrows(ExceptionInInitializerError.class, () -> new MainWindow3(new Document2(), new PropertyBag(), "", new PropertyBag()));
		assertTrue(stop.getCause() instanceof IllegalArgumentException);
	}
}
