package unnamed;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.function.Consumer;

/**
 * Reading one point file of text lines: x y z, then optionally intensity (PTS, -2048..2047) and/or r g b.
 * Lines with fewer than three numbers (such as a PTS point count) are skipped.
 */
public class Job {
    private final File file;
    private final int index;

    public Job(File file, int index) {
        this.file = file;
        this.index = index;
    }

    public File getFile() {
        return file;
    }

    public long countPoints() throws IOException {
        long[] count = {0};
        read(sample -> count[0]++);
        return count[0];
    }

    /** Reads every point of the file; each sample carries the job's index as its source. */
    public void read(Consumer<Sample> consumer) throws IOException {
        // ISO-8859-1 maps every byte to a character, so no byte sequence makes decoding fail.
        try (BufferedReader reader = Files.newBufferedReader(file.toPath(), StandardCharsets.ISO_8859_1)) {
            String line;
            while ((line = reader.readLine()) != null) {
                // Trimming first keeps leading blanks from giving an empty first token. Blank
                // lines give one token and are skipped.
                String[] tokens = line.trim().split("[\\s,;]+");
                if (tokens.length < 3) {
                    continue;
                }
                // Any token that is not a number drops the whole line.
                try {
                    Sample sample = new Sample(Double.parseDouble(tokens[0]), Double.parseDouble(tokens[1]),
                            Double.parseDouble(tokens[2]), 0, index);
                    // Four tokens mean x y z intensity. Seven or more mean x y z intensity r g b.
                    // Six mean x y z r g b. Five are read as x y z only.
                    int first = tokens.length == 4 || tokens.length >= 7 ? 4 : 3;
                    // Maps -2048..2047 to 0..255: -2048 gives 0, 0 gives 128, 2047 gives 4095/16 =
                    // 255.
                    int intensity = first == 4 ? (Integer.parseInt(tokens[3]) + 2048) / 16 : 0;
                    if (tokens.length >= first + 3) {
                        sample.color = Integer.parseInt(tokens[first]) << 16 | Integer.parseInt(tokens[first + 1]) << 8
                                | Integer.parseInt(tokens[first + 2]);
                    }
                    // The intensity goes in the top byte, above r, g and b; it is 0 when the line
                    // has none.
                    sample.color |= Math.max(0, Math.min(255, intensity)) << 24;
                    consumer.accept(sample);
                } catch (NumberFormatException e) {
                    // not a point line
                }
            }
        }
    }
}
