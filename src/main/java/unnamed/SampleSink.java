package unnamed;

import java.io.BufferedWriter;
import java.io.Closeable;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Locale;
import java.util.Random;

/** Takes the sample points of the items and writes them into a point file, one "x y z" line a point. */
public class SampleSink implements Closeable {

	private final BufferedWriter out;
	private final ExportOptions format;
	private final double spacing;
	private final double jitter;
	private final boolean includeHidden;
	private final Random random;
	private long count;

	/** A sink writing the file; {@code spacing} is the distance of the samples, {@code jitter} how far they may stray. */
	public SampleSink(Path file, ExportOptions format, double spacing, double jitter, boolean includeHidden, Random random)
			throws IOException {
		// Written as UTF-8; an existing file is truncated.
		this.out = Files.newBufferedWriter(file, StandardCharsets.UTF_8);
		this.format = format;
		this.spacing = spacing;
		this.jitter = jitter;
		this.includeHidden = includeHidden;
		this.random = random;
	}

	public ExportOptions getFormat() {
		return format;
	}

	public double getSpacing() {
		return spacing;
	}

	public double getJitter() {
		return jitter;
	}

	public boolean isIncludeHidden() {
		return includeHidden;
	}

	public Random getRandom() {
		return random;
	}

	/** The number of points written. */
	public long getCount() {
		return count;
	}

	/** Writes the point of the hit. */
	public void add(Hit hit) {
		try {
			// Locale.ROOT keeps the decimal point whatever the default locale is; %f writes six
			// decimals, so 1.5 becomes "1.500000".
			out.write(String.format(Locale.ROOT, "%f %f %f", hit.point.x, hit.point.y, hit.point.z));
			// Uses the platform line separator.
			out.newLine();
			count++;
		} catch (IOException e) {
			// Unchecked so that add can be used where no checked exception is allowed; the count
			// is not raised for a failed point.
			throw new java.io.UncheckedIOException(e);
		}
	}

	@Override
	public void close() throws IOException {
		// Closing flushes the buffer; until then written lines may not be in the file.
		out.close();
	}
}
