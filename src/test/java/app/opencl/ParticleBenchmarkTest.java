/*
 * Runs the particle benchmark's main with no arguments and expects it to finish without throwing.
 */
package app.opencl;

import static org.junit.jupiter.api.Assertions.assertDoesNotThrow;

import org.junit.jupiter.api.Test;

class ParticleBenchmarkTest {

	@Test
	void runsToTheEndOnTheOpenClDevice() {
		assertDoesNotThrow(() -> ParticleBenchmark.main(new String[0]));
	}
}
