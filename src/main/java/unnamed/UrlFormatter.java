/*
 * Formats strings through String.format with patterns taken from a string table, and builds a
 * query string from a base and up to two URL-encoded parameters. The table is filled once at class
 * load by a chunked decoding loop that reads two sources in turn.
 */
package unnamed;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class UrlFormatter {

	/**
	 * Read by fixed index below, so entry order must match those indexes.
	 */
	private static final String[] strings;

	static {
		// Decodes the string table; after the first chunk, each chunk is preceded by a character holding its length
		final String[] decoded = new String[7];
		int count = 0;
		String encoded = "";
		int length = encoded.length();
		int chunkLength = 3;
		int key = 51;
		boolean secondBlock = false;
		int position = -1;
		java.util.Arrays.fill(decoded, "");
		while (true) {
			if (length == 0) { break; }
			position++;
			final char[] chars = encoded.substring(position, position + chunkLength).toCharArray();
			int index = 0;
			do {
				final int mask;
				switch (index % 7) {
					case 0:
						mask = 78;
						break;
					case 1:
						mask = 28;
						break;
					case 2:
						mask = 41;
						break;
					case 3:
						mask = 75;
						break;
					case 4:
						mask = 66;
						break;
					case 5:
						mask = 14;
						break;
					default:
						mask = 38;
						break;
				}
				chars[index] = (char) (chars[index] ^ (key ^ mask));
				index++;
			} while (index < chars.length);
			decoded[count++] = new String(chars).intern();
			position += chunkLength;
			if (position < length) {
				chunkLength = encoded.charAt(position);
				continue;
			}
			if (secondBlock) {
				break;
			}
			secondBlock = true;
			encoded = "";
			length = encoded.length();
			chunkLength = 9;
			key = 98;
			position = -1;
		}
		strings = decoded;
	}

	/**
	 * The pattern is a table entry followed by the width in decimal, e.g. width 8 appends "8";
	 * value is the only format argument.
	 */
	public static String formatPrefixed(final String value, final int width) {
		return String.format(UrlFormatter.strings[4] + width + "", value);
	}

	/**
	 * Same as formatPrefixed but built on a different table pattern.
	 */
	public static String formatSuffixed(final String value, final int width) {
		return String.format(UrlFormatter.strings[3] + width + "", value);
	}

	/**
	 * Returns "" when base is null or empty, or when encoding fails (which is logged). The pattern
	 * gains one fragment for each non-empty parameter, yet all three arguments are always passed;
	 * String.format ignores arguments the pattern never references.
	 */
	public static String buildQuery(final String base, final String firstParameter, final String secondParameter) {
		String result = "";
		try {
			if (base != null && !base.isEmpty()) {
				String pattern = UrlFormatter.strings[5];
				if (firstParameter != null && !firstParameter.isEmpty()) {
					pattern += UrlFormatter.strings[6];
				}
				if (secondParameter != null && !secondParameter.isEmpty()) {
					pattern += UrlFormatter.strings[2];
				}
				result = String.format(pattern, base, encodeUrl(firstParameter), encodeUrl(secondParameter));
			}
		} catch (final UnsupportedEncodingException ex) {
			Log.logger.error(Log.stackTraceOf(ex));
		}
		return result;
	}

	/**
	 * Null or empty input returns "" without calling the encoder. Otherwise URLEncoder.encode is
	 * given a charset name from the table, and a name the platform does not support raises
	 * UnsupportedEncodingException, which buildQuery catches.
	 */
	private static String encodeUrl(final String value) throws UnsupportedEncodingException {
		if (value == null || value.isEmpty()) {
			return "";
		}
		return URLEncoder.encode(value, UrlFormatter.strings[1]).replace("", UrlFormatter.strings[0]);
	}
}
