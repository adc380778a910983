/*
 * Holds one project entry's metadata, its start and end waypoints and their extents, and turns the
 * waypoints' horizontal positions into an angle. The angle is the difference of each x position
 * divided by its width, times 2π. save writes that angle through Config. rewriteFile rewrites the
 * entry's text file with the model's four anchors and the angle. startPoint, endPoint, startExtent
 * and endExtent must be set before either method is called.
 */
package unnamed;

import java.awt.Dimension;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;

import geometry.Extent;
import geometry.Point3;

public class ProjectFileEditor {
	public String id = null;
	public String title = null;
	public String author = null;
	public String modelPath = null;
	public String texture = null;
	public String material = null;
	public String filePath = null;
	public String comment = null;

	public Waypoint startPoint = null;
	public Waypoint endPoint = null;
	public Extent startExtent = null;
	public Extent endExtent = null;
	public boolean enabled = false;

	/**
	 * Lookup table for the log prefixes, line keys and labels, filled once by the static block
	 * below.
	 */
	private static final String[] strings;

	static {
		// Decodes the string table: two blocks of length-prefixed chunks, each block XORed with its own key
		String[] decoded = new String[26];
		int count = 0;
		String data = "";
		int length = data.length();
		// The first chunk of each block has a fixed length, 2 here and 14 in the second block;
		// every later chunk's length is the character just before it.
		int chunkLength = 2;
		int offset = -1;
		int key = 24;
		boolean lastBlock = false;
		java.util.Arrays.fill(decoded, "");
		while (true) {
			if (length == 0) { break; }
			offset++;
			char[] chars = data.substring(offset, offset + chunkLength).toCharArray();
			int pos = 0;
			do {
				int mask;
				// The mask cycles with the character's position modulo 7 and is XORed with the
				// block key.
				switch (pos % 7) {
					case 0:
						mask = 50;
						break;
					case 1:
						mask = 119;
						break;
					case 2:
						mask = 89;
						break;
					case 3:
						mask = 42;
						break;
					case 4:
						mask = 52;
						break;
					case 5:
						mask = 88;
						break;
					default:
						mask = 14;
						break;
				}
				chars[pos] ^= key ^ mask;
				pos++;
			} while (pos < chars.length);
			decoded[count++] = new String(chars).intern();
			// Advancing past the chunk lands on the next length character; the loop's offset++
			// then skips it.
			if ((offset += chunkLength) < length) {
				chunkLength = data.charAt(offset);
				continue;
			}
			// Once the second block is used up, the table is complete.
			if (lastBlock)
				break;
			data = "";
			length = data.length();
			chunkLength = 14;
			offset = -1;
			key = 77;
			lastBlock = true;
		}
		strings = decoded;
	}
	
	public String getId() {
		return this.id;
	}
	
	/**
	 * A null id yields an empty string rather than null.
	 */
	public String getTrimmedId() {
		if(id == null)
			return "";
		String trimmedId = id.replace("", "");
		if (!trimmedId.contains(""))
			return trimmedId;
		return trimmedId.substring(trimmedId.lastIndexOf("") + 1);
	}
	
	public String getTitle() {
		return this.title;
	}
	
	public String getAuthor() {
		return this.author;
	}

	public String getModelPath() {
		return modelPath;
	}
	
	public String getTexture() {
		return texture;
	}
	
	public String getMaterial() {
		return material;
	}
	
	public String getFilePath() {
		return filePath;
	}
	
	public String getComment() {
		return comment;
	}
	
	public boolean isEnabled() {
		return enabled;
	}

	/**
	 * Picks one of two table entries by the enabled flag.
	 */
	public String getLabel() {
		if (enabled) {
			return strings[23];
		} else {
			return strings[20];
		}
	}
	
	public void setStartPoint(Waypoint startPoint){
		this.startPoint = startPoint;
	}
	
	public void setEndPoint(Waypoint endPoint){
		this.endPoint = endPoint;
	}
	
	public void save(boolean scaled) {
		Config config;
		// Only each extent's x reaches the angle, as the Dimension width; y becomes an unused
		// height.
		config = new Config(Paths.get(filePath), null, true);
		double angle = computeAngleScaled(this.startPoint, this.endPoint, new Dimension(startExtent.x, startExtent.y), new Dimension(endExtent.x, endExtent.y));
		config.writeAngle(angle, scaled);
	}

	/**
	 * Uses each waypoint's own size as the width divisor.
	 */
	public static double computeAngle(Waypoint startPoint, Waypoint endPoint) {
		return computeAngleScaled(startPoint, endPoint, startPoint.getSize(), endPoint.getSize());
	}

	public static double computeAngleScaled(Waypoint startPoint, Waypoint endPoint, Dimension startExtent, Dimension endExtent) {
		Point3 startPos = startPoint.getPosition();
		// For example, start x 0 and end x 100, both over width 100, give (1 − 0) × 2π = 2π.
		return (endPoint.getPosition().x / endExtent.width - startPos.x / startExtent.width) * 2.0 * Math.PI;
	}

	/**
	 * Each failed check logs and returns before the file is touched; a zero angle also leaves the
	 * file unchanged.
	 */
	public void rewriteFile() {
		Log.logger.info(strings[4] + this.filePath);
		File modelFile = new File(this.modelPath);
		if (!modelFile.exists()) {
			Log.logger.error(strings[16] + this.modelPath);
			return;
		}
		Config modelConfig = new Config(Paths.get(modelPath), null, true);
		Path mtlPath = modelConfig.getMaterialPath();
		if (!mtlPath.toFile().exists()) {
			Log.logger.error(strings[25] + this.modelPath);
			return;
		}
		File configFile = new File(this.filePath);
		if (!configFile.exists()) {
			Log.logger.error(strings[8] + this.filePath);
			return;
		}
		Point3 startPos = startPoint.getPosition();
		if (startPos == null) {
			Log.logger.error(strings[9] + this.modelPath);
			return;
		}
		Point3 endPos = endPoint.getPosition();
		if (endPos == null) {
			Log.logger.error(strings[17] + this.filePath);
			return;
		}
		if (startExtent == null) {
			Log.logger.error(strings[3] + this.modelPath);
			return;
		}
		if (endExtent == null) {
			Log.logger.error(strings[10] + this.filePath);
			return;
		}
		double angle = (endPos.x / endExtent.x - startPos.x / startExtent.x) * 2.0 * Math.PI;
		if (angle == 0.0) {
			Log.logger.warn(strings[18] + this.filePath);
			return;
		}

		ArrayList<String> textLines = new ArrayList<String>();
		// The file is read fully into textLines, edited in memory, then written back in one pass.
		try (FileReader fileReader = new FileReader(this.filePath)) {
			BufferedReader bufferedReader = new BufferedReader(fileReader);
			String comment;
			while((comment = bufferedReader.readLine()) != null)
				textLines.add(comment);

			int doorIndex = -1;
			int shutterIndex = -1;
			
			// Replace the known keys with the model's values and remember where the angle line belongs
			int i = 0;
			// set is used inside the for-each because it doesn't change the list's structure, so
			// the iterator stays valid; the one insertion waits until after the loop.
			for (String line : textLines) {
				// A line counts only if it splits into at least two parts; its first part is
				// matched against four anchor keys and two angle-position keys.
				String[] parts = line.split(strings[0]);
				if (parts.length > 1) {
					String key = parts[0];
					if (key.equals(strings[19])) {
						// Each anchor line is rebuilt as negated x, then z, then y, in that order.
						double x = -modelConfig.getSecondAnchor().x;
						double z = modelConfig.getSecondAnchor().z;
						double y = modelConfig.getSecondAnchor().y;
						textLines.set(i, strings[2] + x + " " + z + " " + y);
					} else if (key.equals(strings[14])) {
						double x = -modelConfig.getFirstAnchor().x;
						double z = modelConfig.getFirstAnchor().z;
						double y = modelConfig.getFirstAnchor().y;
						textLines.set(i, strings[12] + x + " " + z + " " + y);
					} else if (key.equals(strings[1])) {
						shutterIndex = i;
					} else if (key.equals(strings[24])) {
						doorIndex = i;
					} else if (key.equals(strings[5])) {
						double x = -modelConfig.getFourthAnchor().x;
						double z = modelConfig.getFourthAnchor().z;
						double y = modelConfig.getFourthAnchor().y;
						textLines.set(i, strings[6] + x + " " + z + " " + y);
					} else if (key.equals(strings[21])) {
						double x = -modelConfig.getThirdAnchor().x;
						double z = modelConfig.getThirdAnchor().z;
						double y = modelConfig.getThirdAnchor().y;
						textLines.set(i, strings[22] + x + " " + z + " " + y);
					}
				}
				i++;
			}
			
			// Replace the existing angle line, insert it at the remembered position or append it
			if (doorIndex != -1) {
				// An existing angle line is replaced in place.
				textLines.set(doorIndex, strings[11] + angle);
			}
			else if (shutterIndex == -1) {
				// With neither marker line present, the angle goes at the end under a different
				// prefix.
				textLines.add(strings[13] + angle);
			}
			else {
				// Inserting at shutterIndex puts the angle line just before the shutter line,
				// moving that line down by one.
				textLines.add(shutterIndex, strings[11] + angle);
			}
			
			bufferedReader.close();
		} catch (Exception exception) {
			Log.logger.error(strings[7] + Log.describe(exception));
		}
		// The lines are written back in order, replacing the file's whole contents.
		try (FileWriter fileWriter = new FileWriter(this.filePath)) {
			PrintWriter printWriter = new PrintWriter(fileWriter);
			if(printWriter != null) {
				for(String string : textLines)
					printWriter.println(string);
				printWriter.close();
			}
		} 
		catch(IOException exception) { Log.logger.error(strings[15] + Log.describe(exception));	}
	}
}
