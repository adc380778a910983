package unnamed;

import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * Writes the head of an octree's tree file: one "name value" line per entry (cube centre and size, batch size,
 * voxel size, layout, then the given fields).
 */
public class TreeWriter {

    public static void write(Metadata cube, OutputStream out, int batchSize, Layout layout, PipelineSettings settings,
            HeaderFields fields) throws IOException {
        // Closing the writer also closes out, so the caller can't write to it afterwards.
        try (PrintWriter writer = new PrintWriter(new OutputStreamWriter(out, StandardCharsets.UTF_8))) {
            // Numbers use Java's default text, such as 1.5 or 1.0E-4.
            writer.println("center " + cube.getPosition().x + " " + cube.getPosition().y + " " + cube.getPosition().z);
            writer.println("size " + cube.getSize());
            writer.println("batch " + batchSize);
            writer.println("voxel " + settings.voxelSize);
            writer.println("stride " + settings.hashFunction.bytesPerPoint());
            writer.println("layout " + layout.name());
            // The lines follow the fields' iteration order.
            for (Map.Entry<String, Object> field : fields.entrySet()) {
                writer.println(field.getKey() + " " + field.getValue());
            }
            // PrintWriter hides write errors; checkError flushes and reports them, so a failed
            // write becomes an IOException naming the output path.
            if (writer.checkError()) {
                throw new IOException(settings.outputPath.toString());
            }
        }
    }
}
