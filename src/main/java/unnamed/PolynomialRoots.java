/*
 * Finds the real roots of a quartic polynomial with Commons Math's LaguerreSolver and prints them.
 * A static initializer fills a three-entry message table before `main` runs. `main` then passes
 * fixed coefficients to `solveRealRoots` and prints the roots it gets back, or a separate message
 * when it gets null.
 */
package unnamed;

import java.io.IOException;

import org.apache.commons.math3.analysis.solvers.LaguerreSolver;
import org.apache.commons.math3.complex.Complex;

public class PolynomialRoots {
    private static final String[] messages;

    // Decodes the message table: length-prefixed chunks, each char XORed with a rotating key.
    static {
        String[] decoded = new String[3];
        int index = 0;
        String encoded = "";
        // The first chunk is five chars long. After each chunk, the char that follows it gives the
        // length of the next chunk.
        char shift = 5;
        int position = -1;
        java.util.Arrays.fill(decoded, "");
        while (true) {
            if (encoded.length() == 0) { break; }
            // Steps past the length char: from -1 to 0 on the first pass, then past the char read
            // on the line where shift is set.
            ++position;
            char[] chunk = encoded.substring(position, position + shift).toCharArray();
            for (int j = 0; j < chunk.length; ++j) {
                int key;
                switch (j % 7) {
                    case 0:
                        key = 67;
                        break;
                    case 1:
                        key = 57;
                        break;
                    case 2:
                        key = 40;
                        break;
                    case 3:
                        key = 96;
                        break;
                    case 4:
                        key = 41;
                        break;
                    case 5:
                        key = 4;
                        break;
                    default:
                        key = 10;
                        break;
                }
                chunk[j] ^= '!' ^ key;
            }

            String part = new String(chunk).intern();
            decoded[index++] = part;
            position += shift;
            if (position >= encoded.length()) {
                break;
            }

            shift = encoded.charAt(position);
        }

        messages = decoded;
    }

    public static void main(String[] args) throws IOException {
        double coefficient = 4;
        // Passes the coefficients highest power first: 4x^4 + x^3 - 3x^2 + 10x + 0. The zero
        // constant makes x = 0 one of the roots.
        double[] array = solveRealRoots(coefficient, 1, -3, 10, 0);
        if (array == null) {
            System.out.println(PolynomialRoots.messages[2]);
            return;
        }
        System.out.println(String.valueOf(array.length) + PolynomialRoots.messages[1]);
        for (double element : array) {
            System.out.println(PolynomialRoots.messages[0] + element);
        }
    }

    public static double[] solveRealRoots(double coefficient4, double coefficient3, double coefficient2, double coefficient1, double coefficient0) {
        LaguerreSolver solver = new LaguerreSolver();
        // LaguerreSolver expects coefficients in ascending powers, so the parameter order is
        // reversed here.
        double[] coefficients = {coefficient0, coefficient1, coefficient2, coefficient3, coefficient4};
        Complex[] complexSolutions = null;
        try {
            // The 0.0 is the starting guess for the search. Any solver failure is logged, and the
            // method returns null.
            complexSolutions = solver.solveAllComplex(coefficients, 0.0);
        } catch (Exception e) {
            Log.logger.error(e.getMessage());
            return null;
        }
        double[] doubles;
        if ((doubles = new double[complexSolutions.length]) == null) {
            return null;
        }
        int totalCount = 0;
        
        int counter = 0;
        for (Complex element : complexSolutions) {
        	 // The test is for an exact zero imaginary part, so a root with even a tiny rounding
        	 // residue is dropped.
        	 if(element.getImaginary() == 0) {
        		 doubles[counter] = element.getReal();
		         ++counter;
		         ++totalCount;
             }
        }
        // Null means either a solver failure or no real roots, so callers can't tell the two
        // apart.
        if (totalCount == 0) {
            return null;
        }

        // `counter` and `totalCount` rise together, so the real roots sit packed at the front of
        // `doubles` and only that prefix is copied.
        double[] result = new double[totalCount];
        int j = 0;
        for (double realValue : result) {
            result[j] = doubles[j];
            ++j;
        }
        return result;
    }
}
