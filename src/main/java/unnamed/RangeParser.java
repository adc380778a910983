package unnamed;

import java.awt.Color;
import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/** Reads values from texts and files, and writes values into XML documents. */
public final class RangeParser {

	private RangeParser() {
	}

	/** Reads the {@code key=value} lines of a file, in their order; blank lines and lines starting with # are skipped. */
	public static Map<String, String> loadMap(String fileName) throws FileNotFoundException {
		Map<String, String> map = new LinkedHashMap<>();
		// The file is read as UTF-8 whatever the platform charset is, and try-with-resources
		// closes it.
		try (BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(fileName), StandardCharsets.UTF_8))) {
			String line;
			while ((line = reader.readLine()) != null) {
				line = line.trim();
				int eq = line.indexOf('=');
				// The index is taken on the trimmed line, so it matches the substrings below. A
				// comment line is skipped even when it holds an '='.
				if (line.isEmpty() || line.startsWith("#") || eq < 0) {
					continue;
				}
				// Everything after the first '=' is the value, so "a=b=c" gives key "a" and value
				// "b=c". A repeated key overwrites the value but keeps its first position.
				map.put(line.substring(0, eq).trim(), line.substring(eq + 1).trim());
			}
		} catch (FileNotFoundException e) {
			// A missing file goes to the caller, but other read errors are only logged and the
			// pairs read so far are returned.
			throw e;
		} catch (IOException e) {
			Log.logger.error(e.toString());
		}
		return map;
	}

	/** Reads a colour written as {@code #rrggbb} or as {@code r g b [a]} (0..255, separated by blanks or commas). */
	public static Color parseColor(String text) {
		String t = text.trim();
		if (t.startsWith("#") || t.startsWith("0x")) {
			// Color.decode reads the text as hexadecimal, and the colour it gives is opaque.
			return Color.decode(t);
		}
		// Blanks, commas and semicolons all separate, so "10, 20;30" gives 10 20 30. Fewer than
		// three parts throws, and components outside 0..255 make Color throw.
		String[] parts = t.split("[\\s,;]+");
		int r = Integer.parseInt(parts[0]);
		int g = Integer.parseInt(parts[1]);
		int b = Integer.parseInt(parts[2]);
		// Alpha defaults to opaque, and any parts after the fourth are ignored.
		int a = parts.length > 3 ? Integer.parseInt(parts[3]) : 255;
		return new Color(r, g, b, a);
	}

	/** Adds a child element {@code name} holding {@code value} as its text. */
	public static Element appendValue(Document doc, Element parent, String name, String value) {
		Element e = doc.createElement(name);
		e.setTextContent(value);
		parent.appendChild(e);
		return e;
	}

	/** Adds a child element {@code name} holding the file's path, or nothing when the file is null. */
	public static Element appendPath(Document doc, Element parent, String name, Path file) {
		return file == null ? null : appendValue(doc, parent, name, file.toString());
	}

	/** Whether the text is a number. */
	public static boolean isNumber(String text) {
		// Double.valueOf also accepts forms such as "1e3", "NaN" and "Infinity", so these count as
		// numbers.
		return parseScale(text) != null;
	}

	/** The whole number of the text, or null when it is none. */
	public static Integer parseInteger(String text) {
		Double value = parseScale(text);
		// Rounds half up: "2.5" gives 3, "-2.5" gives -2 and "3.7" gives 4.
		return value == null ? null : (int) Math.round(value);
	}

	/** The number of the text, or null when it is none. */
	public static Double parseScale(String text) {
		try {
			return Double.valueOf(text.trim());
		} catch (NumberFormatException | NullPointerException e) {
			return null;
		}
	}

	/** The truth value of "true" or "false" (any case), or null for anything else. */
	public static Boolean parseBoolean(Object value) {
		// String.valueOf turns null into "null", which is neither word, so the result is null.
		String text = String.valueOf(value).trim();
		return text.equalsIgnoreCase("true") ? Boolean.TRUE : text.equalsIgnoreCase("false") ? Boolean.FALSE : null;
	}

	/** The whole number of the text, or the default when the text is none. */
	public static Integer parse(String text, Integer defaultValue) {
		try {
			// Unlike parseInteger, decimals are not accepted, so "2.5" gives the default.
			return Integer.valueOf(text.trim());
		} catch (NumberFormatException | NullPointerException e) {
			return defaultValue;
		}
	}

	/** The tokens of a script read from the reader. */
	public static TokenSource open(java.io.Reader reader) {
		return new TokenSource(reader);
	}

	/** The words and quoted texts up to the end of the line; the line end is read again next. */
	public static java.util.List<String> collectWords(java.io.StreamTokenizer tokens) throws IOException {
		java.util.List<String> words = new java.util.ArrayList<>();
		// Numbers and other tokens without sval are dropped. Line ends arrive as tokens only if
		// the tokenizer treats them as significant; otherwise this reads to the end of input.
		while (tokens.nextToken() != java.io.StreamTokenizer.TT_EOL && tokens.ttype != java.io.StreamTokenizer.TT_EOF) {
			if (tokens.sval != null)
				words.add(tokens.sval);
		}
		// The line end or end of input goes back so that the caller reads it next.
		tokens.pushBack();
		return words;
	}

	/** The number of the text, or the default when it is none. */
	public static Double parse(String text, Double defaultValue) {
		try {
			return Double.valueOf(text.trim());
		} catch (NumberFormatException | NullPointerException e) {
			return defaultValue;
		}
	}
}
