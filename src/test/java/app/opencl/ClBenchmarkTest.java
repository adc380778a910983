/*
 * Checks that an OpenCL context can be created and reports itself available, then that the
 * benchmark's main runs with no arguments without throwing.
 */
package app.opencl;

import static org.junit.jupiter.api.Assertions.assertDoesNotThrow;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class ClBenchmarkTest {

	@Test
	void runsToTheEndOnTheOpenClDevice() {
		assertTrue(ClContext.create().isAvailable());
		assertDoesNotThrow(() -> ClBenchmark.main(new String[0]));
	}
}
