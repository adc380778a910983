/*
 * Solves 4x^4 + x^3 - 3x^2 + 10x = 0 and checks that it reports two real roots. Substituting each
 * root back must leave less than 1e-9.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import org.junit.jupiter.api.Test;

class PolynomialRootsTest {

    @Test
    void findsTheRealRootsOfAQuartic() {
        // Coefficients run from the fourth-power term down to the constant, matching the check
        // below.
        double[] roots = PolynomialRoots.solveRealRoots(4, 1, -3, 10, 0);
        assertNotNull(roots);
        assertEquals(2, roots.length);
        for (double x : roots) {
            assertEquals(0, 4 * Math.pow(x, 4) + Math.pow(x, 3) - 3 * x * x + 10 * x, 1e-9);
        }
    }
}
