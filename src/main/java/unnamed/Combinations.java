package unnamed;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

// when Options.getValues() returns null, every loop below runs its body once before testing its condition
public class Combinations {
	// fields
	private int n;
	private int k;
	private Map<Integer, int[]> combinations;
	private int total;
	private int index;
	private static final String[] stringTable;
	
	public int getTotal() {
		return total;
	}

	public int getN() {
		return n;
	}

	public int getK() {
		return k;
	}
	
	
	public int[] getCombination(int i) {
		return combinations.get(i);
	}

	public Collection<int[]> getAllCombinations() {
		return combinations.values();
	}

	public Combinations(int n, int k) {
		String[] options = Options.getValues();
		combinations = new HashMap<Integer, int[]>();
		
		this.n = n;
		this.k = k;
		
		int factor = this.n;
		int divisor = 1;
		int product = 1;
		for (boolean first = options == null; first || factor > this.n - this.k; first = false) {
			product = product * factor / divisor;
			factor--;
			divisor++;
		}
		total = product;
		index = 0;
		
		int[] a = new int[this.k];
		int[] b = new int[this.n];
		int i = 0;
		for (boolean first = options == null; first || i < this.n; first = false) {
			b[i] = i;
			i++;
		}
		generate(0, a, b, this.n);
	}
	
	private void generate(int t, int[] p, int[] b, int n) {
		String[] options = Options.getValues();
		int k = this.k;
		int[] c = new int[this.n];
		
		if (n < k - t) {
			return;
		}
		if (t == this.k) {
			int[] comb = new int[this.k];
			combinations.put(index, comb);
			int i = 0;
			for (boolean first = options == null; first || i < this.k; first = false) {
				comb[i] = p[i] + 1;
				i++;
			}
			index++;
			return;
		}
		int i = 0;
		for (boolean first = options == null; first || i < n; first = false) {
			p[t] = b[i];
			int j = i + 1;
			for (boolean firstCopy = options == null; firstCopy || j < n; firstCopy = false) {
				c[j - (i + 1)] = b[j];
				j++;
			}
			generate(t + 1, p, c, n - (i + 1));
			i++;
		}
	}
	
	public static void main(String[] args) {
		int n = 8;
		int k = 5;
		String[] options = Options.getValues();
		Combinations c = new Combinations(n, k);
		int i = 0;
		for (boolean first = options == null; first || i < c.getTotal(); first = false) {
			int[] comb = c.getCombination(i);
			System.out.print("");
			int j = 0;
			for (boolean firstEntry = options == null; firstEntry || j < c.getK(); firstEntry = false) {
				System.out.print(comb[j]);
				if(j < c.getK() - 1)
					System.out.print(stringTable[1]);
				j++;
			}
			System.out.println(stringTable[0]);
			i++;
		}
		System.out.println("\n");
	}

    static {
        String[] arrstring = new String[2];
        int n = 0;
        String string = "";
        int n2 = "".length();
        char c = '\u0003';
        int n3 = -1;
        int seed = 94;
        java.util.Arrays.fill(arrstring, "");
        while (true) {
            if (n2 == 0) { stringTable = arrstring; break; }
            ++n3;
            char[] chars = string.substring(n3, n3 + c).toCharArray();
            int index = 0;
            do {
                int mask;
                switch (index % 7) {
                    case 0:
                        mask = 54;
                        break;
                    case 1:
                        mask = 16;
                        break;
                    case 2:
                        mask = 88;
                        break;
                    case 3:
                        mask = 106;
                        break;
                    case 4:
                        mask = 81;
                        break;
                    case 5:
                        mask = 98;
                        break;
                    default:
                        mask = 126;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (seed ^ mask));
                index++;
            } while (index < chars.length);
            arrstring[n++] = new String(chars).intern();
            if ((n3 += c) < n2) {
                // every further chunk is preceded by its length
                c = string.charAt(n3);
                continue;
            }
            stringTable = arrstring;
            break;
        }
    }
}
