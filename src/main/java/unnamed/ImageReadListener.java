/*
 * Connects ImageIO read-progress callbacks to an ImageTiler. Main-image progress is scaled and
 * passed to the tiler's updateProgress, together with the tiler's progressBase and the given
 * BackgroundTask. Sequence, thumbnail and abort events are only logged. All fields are fixed by
 * the constructor. The reader passed in there is the one aborted, not the ir argument of each
 * callback.
 */
package unnamed;

import javax.imageio.ImageReader;
import javax.imageio.event.IIOReadProgressListener;

class ImageReadListener implements IIOReadProgressListener {

	final ImageTiler context;
	/**
	 * Multiplier for each percentage ImageIO reports; for example, 0.5 turns 40 into 20 before the
	 * value reaches the tiler.
	 */
	private final float progressScale;
	private final BackgroundTask target;
	/**
	 * When true, the read is asked to stop right after the first progress report has been
	 * forwarded.
	 */
	private final boolean abortOnProgress;
	private final ImageReader imageReader;

	ImageReadListener(ImageTiler tiler, float progressScale, BackgroundTask target, boolean abortOnProgress, ImageReader imageReader) {
		this.context = tiler;
		this.progressScale = progressScale;
		this.target = target;
		this.abortOnProgress = abortOnProgress;
		this.imageReader = imageReader;
	}

	@Override
	public void imageComplete(ImageReader ir) {
	}

	// Forwards the scaled progress to the tiler and aborts the read if requested.
	@Override
	public void imageProgress(ImageReader ir, float precentageDone) {
		precentageDone *= this.progressScale;
		this.context.updateProgress(this.target, true, this.context.progressBase, precentageDone, messages[10]);
		if (this.abortOnProgress) {
			// abort() only requests a stop; a reader that honours it ends the read and reports
			// through readAborted below.
			this.imageReader.abort();
		}
	}

	@Override
	public void imageStarted(ImageReader ir, int imageIndex) {
	}

	@Override
	public void readAborted(ImageReader ir) {
		Log.logger.info(messages[2] + ir);
	}

	@Override
	public void sequenceComplete(ImageReader ir) {
		Log.logger.info(messages[9] + ir);
	}

	@Override
	public void sequenceStarted(ImageReader ir, int minIndex) {
		Log.logger.info(messages[8] + ir + messages[6] + minIndex);
	}

	@Override
	public void thumbnailComplete(ImageReader ir) {
		Log.logger.info(messages[3] + ir);
	}

	@Override
	public void thumbnailProgress(ImageReader ir, float precentageDone) {
		Log.logger.info(messages[4] + ir + messages[1] + String.valueOf(precentageDone));
	}

	@Override
	public void thumbnailStarted(ImageReader ir, int imageIndex, int thumbnailIndex) {
		Log.logger.info(messages[5] + ir + messages[7] + thumbnailIndex + messages[0] + imageIndex);
	}

	private static final String[] messages;

	// Decodes the packed string table in two parts, each with its own key.
	static {
		String[] temp = new String[11];
		int counter = 0;
		String split = "";
		int len = split.length();
		int step = 4;
		int position = -1;
		int key = 96;
		boolean lastPart = false;
		// Slots that no piece reaches keep the value Arrays.fill gave them, so the log
		// concatenations never see null.
		java.util.Arrays.fill(temp, "");
		while (true) {
			// A zero-length part ends the whole loop at once, before any second part is tried.
			if (len == 0) break;
			position++;
			// The piece starts one past position, because the character at position holds this
			// piece's length.
			char[] chars = split.substring(position, position + step).toCharArray();
			int index = 0;
			do {
				// Each char is XORed with the part's key combined with a constant that cycles
				// every 7 characters within the piece.
				chars[index] = (char) (chars[index] ^ (key ^ switch (index % 7) {
				case 0 -> 103;
				case 1 -> 114;
				case 2 -> 117;
				case 3 -> 41;
				case 4 -> 66;
				case 5 -> 18;
				default -> 34;
				}));
				index++;
			} while (index < chars.length);
			temp[counter++] = new String(chars).intern();
			position += step;
			if (position < len) {
				step = split.charAt(position);
				continue;
			}
			if (lastPart) {
				break;
			}
			// After the first part, the loop moves to the second part with its own first length
			// and key; lastPart makes the next exhaustion final.
			split = "";
			len = split.length();
			step = 18;
			position = -1;
			key = 14;
			lastPart = true;
		}
		messages = temp;
	}
}
