/*
 * Applies one of several JTattoo or Nimbus look-and-feels to the Swing UI and keeps track of the
 * chosen theme. A caller passes a theme's class name or label to applyThemeByName, which turns it
 * into a position and hands it on through applyThemeByIndex to applyTheme. applyTheme configures
 * the look-and-feel, installs it, records it as defaultTheme, repaints the initialized windows and
 * then adjusts some shared UI defaults. Property keys, values and log messages come from a string
 * table that the static initializer builds, so the class must finish loading before any method
 * runs.
 */
package unnamed;

import com.jtattoo.plaf.aero.AeroLookAndFeel;
import com.jtattoo.plaf.aluminium.AluminiumLookAndFeel;
import com.jtattoo.plaf.fast.FastLookAndFeel;
import com.jtattoo.plaf.graphite.GraphiteLookAndFeel;
import com.jtattoo.plaf.hifi.HiFiLookAndFeel;
import com.jtattoo.plaf.mcwin.McWinLookAndFeel;
import com.jtattoo.plaf.noire.NoireLookAndFeel;
import com.jtattoo.plaf.texture.TextureLookAndFeel;

import java.awt.Color;
import java.util.Properties;

import javax.swing.BorderFactory;
import javax.swing.SwingUtilities;
import javax.swing.ToolTipManager;
import javax.swing.UIDefaults;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.plaf.ColorUIResource;

public class LookAndFeelSetup {

	/**
	 * Set at load time to the Aluminium class name, and replaced after each applyTheme call that
	 * does not throw, even when the theme is unknown.
	 */
	public static String defaultTheme;
	/**
	 * Listed in the same theme order as themeLabels, so a position found in either array refers to
	 * the same theme.
	 */
	public static final String[] themeNames;
	public static final String[] themeLabels;

	private static final String defaultKey;

	private static final String[] strings;

	/**
	 * The empty string means no theme has been selected, and getTheme then falls back to
	 * defaultTheme.
	 */
	private static String selectedTheme;



	private static String getDefaultTheme() {
		return defaultTheme;
	}

	private static Properties createProperties() {
		return new Properties();
	}

	public static String getTheme() {
		if ("".equals(selectedTheme)) {
			return getDefaultTheme();
		}
		return selectedTheme;
	}

	/**
	 * Class names are checked first and labels second, and the first match wins. A name that
	 * matches neither array does nothing and logs nothing.
	 */
	public static void applyThemeByName(final String themeName) {
		int i = 0;
		for (final String curTheme : themeNames) {
			if (curTheme.equals(themeName)) {
				if (!applyThemeByIndex(i)) {
					if (Log.logger != null) {
						Log.logger.error(I18n.get(strings[16]) + themeName);
					}
				}
				else if (Log.logger != null) {
					Log.logger.info(I18n.get(strings[10]) + themeName);
				}
				return;
			}
			// Only counts entries that did not match, so i is the matching position when
			// applyThemeByIndex is called.
			i++;
		}
		i = 0;
		for (final String curTheme : themeLabels) {
			if (curTheme.equals(themeName)) {
				if (!applyThemeByIndex(i)) {
					if (Log.logger != null) {
						Log.logger.error(I18n.get(strings[34]) + themeName);
					}
				}
				else if (Log.logger != null) {
					Log.logger.info(I18n.get(strings[28]) + themeName);
				}
				return;
			}
			i++;
		}
	}

	public static boolean applyThemeByIndex(int i) {
		return applyTheme(LookAndFeelTheme.fromIndex(i));
	}

	/**
	 * Returns false when the theme is unknown or any step throws. A null theme also ends in false,
	 * because switching on a null enum throws NullPointerException, which the outer catch handles.
	 */
	public static boolean applyTheme(LookAndFeelTheme theme) {
		boolean bl = true;
		try {
			// JTattoo reads these properties only through setTheme, so every JTattoo case calls
			// setTheme before UIManager.setLookAndFeel. Nimbus does not use them.
			Properties properties = createProperties();
			properties.put(strings[15], strings[0]);
			properties.put(strings[30], "");
			properties.put(strings[27], strings[25]);
			properties.put(strings[1], strings[9]);
			properties.put(strings[17], strings[9]);
			properties.put(strings[7], strings[11]);
			properties.put(strings[22], strings[14]);
			properties.put(strings[24], strings[9]);
			properties.put(strings[19], strings[29]);
			properties.put(strings[35], strings[12]);
			properties.put(strings[33], strings[29]);

			switch (theme) {
				case AERO: {
					try {
						AeroLookAndFeel.setTheme(properties);
						UIManager.setLookAndFeel(strings[23]);
						break;
					}
					catch (Exception e) {
						// processException returns the same exception, so this rethrow reaches the
						// outer catch, which logs it and returns false.
						throw processException(e);
					}
				}
				case ALUMINIUM: {
					try {
						AluminiumLookAndFeel.setTheme(properties);
						UIManager.setLookAndFeel(strings[26]);
						break;
					}
					catch (Exception e) {
						throw processException(e);
					}
				}
				case FAST: {
					try {
						FastLookAndFeel.setTheme(properties);
						UIManager.setLookAndFeel(strings[13]);
						break;
					}
					catch (Exception e) {
						throw processException(e);
					}
				}
				case GRAPHITE: {
					try {
						GraphiteLookAndFeel.setTheme(properties);
						UIManager.setLookAndFeel(strings[3]);
						break;
					}
					catch (Exception e) {
						throw processException(e);
					}
				}
				case HIFI: {
					try {
						HiFiLookAndFeel.setTheme(properties);
						UIManager.setLookAndFeel(strings[18]);
						break;
					}
					catch (Exception e) {
						throw processException(e);
					}
				}
				case MCWIN: {
					try {
						McWinLookAndFeel.setTheme(properties);
						UIManager.setLookAndFeel(strings[5]);
						break;
					}
					catch (Exception e) {
						throw processException(e);
					}
				}
				case NOIRE: {
					try {
						NoireLookAndFeel.setTheme(properties);
						UIManager.setLookAndFeel(strings[6]);
						break;
					}
					catch (Exception e) {
						throw processException(e);
					}
				}
				case TEXTURE: {
					try {
						TextureLookAndFeel.setTheme(properties);
						UIManager.setLookAndFeel(strings[32]);
						break;
					}
					catch (Exception e) {
						throw processException(e);
					}
				}
				case NIMBUS: {
					try {
						UIManager.setLookAndFeel(strings[21]);
						break;
					}
					catch (Exception e) {
						throw processException(e);
					}
				}
				default:
					// Unknown theme: report failure but still refresh the UI settings below
					bl = false;
			}

			AppContext.setTheme(theme.toString());
			// Relies on theme.index() being a valid position in themeNames.
			defaultTheme = themeNames[theme.index()];

			// Components created under the previous look-and-feel keep their old UI delegates
			// until updateComponentTreeUI rebuilds them.
			AppContext3.forEach(context -> {
				if (context.getState().is(LifecycleState.INITIALIZED) && context instanceof AppContext3) {
					SwingUtilities.updateComponentTreeUI(context.getRoot().getComponent());
				}
			});

			// These values are put after the look-and-feel is installed, so they take precedence
			// over the look-and-feel's own defaults.
			UIDefaults defaults = UIManager.getDefaults();
			defaults.put(strings[8], strings[4]);
			UIManager.put(strings[31], new ColorUIResource(255, 247, 200));
			Border outsideBorder = BorderFactory.createLineBorder(new Color(76, 79, 83));
			UIManager.put(strings[2], outsideBorder);
			// 15000 ms keeps each tooltip on screen for 15 seconds.
			ToolTipManager.sharedInstance().setDismissDelay(15000);
		}
		catch (Exception e) {
			Log.logger.error(e.getMessage());
			Log.logger.debug(Log.stackTrace(e));
			bl = false;
		}
		return bl;
	}

	private static Exception processException(Exception e) {
		return e;
	}

	/**
	 * XOR is its own inverse, so applying this again with the same key gives back the input. Each
	 * char is XORed with key ^ mask, and the mask repeats every 7 positions. intern() makes equal
	 * results share one instance.
	 */
	private static String decode(String chunk, int key) {
		char[] chars = chunk.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int mask;
			switch (i % 7) {
				case 0:
					mask = 62;
					break;
				case 1:
					mask = 45;
					break;
				case 2:
					mask = 26;
					break;
				case 3:
					mask = 64;
					break;
				case 4:
					mask = 95;
					break;
				case 5:
					mask = 93;
					break;
				default:
					mask = 75;
					break;
			}
			chars[i] = (char) (chars[i] ^ (key ^ mask));
		}
		return new String(chars).intern();
	}

	static {
		// Decode the string table: two encoded parts, each a sequence of length-prefixed chunks
		String[] decoded = new String[36];
		// Each part is a run of chunks, and the char just before each chunk gives its length. The
		// first chunk's length is preset to 19, and pos starts at -1 so the pre-increment lands on
		// its first char.
		int count = 0;
		String data = "";
		int dataLength = "".length();
		int chunkLength = 19;
		int key = 93;
		int pos = -1;
		boolean lastPart = false;
		java.util.Arrays.fill(decoded, "");
		while (true) {
			// A part with no data stops the loop before any chunk is read, leaving the slots as
			// Arrays.fill set them.
			if (dataLength == 0) { break; }
			pos++;
			decoded[count++] = decode(data.substring(pos, pos + chunkLength), key);
			// After the advance, pos is on the next length char. If it is still inside the data,
			// that char becomes the next chunk's length.
			if ((pos += chunkLength) < dataLength) {
				chunkLength = data.charAt(pos);
				continue;
			}
			if (lastPart) {
				break;
			}
			// Switches to the second part, which has its own first length and key. lastPart makes
			// the loop stop when that part runs out.
			data = "";
			dataLength = "".length();
			chunkLength = ' ';
			key = 15;
			pos = -1;
			lastPart = true;
		}
		strings = decoded;
		defaultKey = strings[20];

		themeNames = new String[] { LookAndFeelTheme.AERO.getClassName(), LookAndFeelTheme.FAST.getClassName(), LookAndFeelTheme.MCWIN.getClassName(), LookAndFeelTheme.ALUMINIUM.getClassName(), LookAndFeelTheme.GRAPHITE.getClassName(), LookAndFeelTheme.HIFI.getClassName(), LookAndFeelTheme.NOIRE.getClassName(), LookAndFeelTheme.TEXTURE.getClassName(), LookAndFeelTheme.NIMBUS.getClassName() };
		themeLabels = new String[] { LookAndFeelTheme.AERO.getLabel(), LookAndFeelTheme.FAST.getLabel(), LookAndFeelTheme.MCWIN.getLabel(), LookAndFeelTheme.ALUMINIUM.getLabel(), LookAndFeelTheme.GRAPHITE.getLabel(), LookAndFeelTheme.HIFI.getLabel(), LookAndFeelTheme.NOIRE.getLabel(), LookAndFeelTheme.TEXTURE.getLabel(), LookAndFeelTheme.NIMBUS.getLabel() };
		defaultTheme = LookAndFeelTheme.ALUMINIUM.getClassName();
		selectedTheme = "";
	}

}
