package unnamed;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.ByteBuffer;
import java.nio.DoubleBuffer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Reads files of big-endian doubles, and keeps those read until {@link #reset()}. */
public final class ByteUnpacker {

	private static final Map<Path, double[]> unpacked = new ConcurrentHashMap<>();

	private ByteUnpacker() {
	}

	/** Forgets the files read, so that they are read again. */
	public static void reset() {
		unpacked.clear();
	}

	static double[] unpack(Path file) {
		return unpacked.computeIfAbsent(file, f -> {
			try {
				// ByteBuffer reads big-endian by default. Trailing bytes short of eight are
				// dropped, so a 20-byte file gives 2 doubles.
				DoubleBuffer buffer = ByteBuffer.wrap(Files.readAllBytes(f)).asDoubleBuffer();
				double[] values = new double[buffer.remaining()];
				buffer.get(values);
				return values;
			} catch (IOException e) {
				// A failed read caches nothing for the path, so the next call tries again.
				throw new UncheckedIOException(e);
			}
		}).clone();
	}
}
