package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Date;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiConsumer;

/** Writes a document into the stream archive (metadata, rows, items) and reads the metadata back. */
public class MetadataReader {

	/**
	 * Writes the document into the stream archive: the metadata, the row table (id, name, parent id) when
	 * {@code withRows}, then the items (an empty state record, row id, name). The bytes go into {@code folder} under the file name that
	 * {@code type} gives {@code base}; they are also returned, or null when they could not be written.
	 */
	public static byte[] readBytes(Container2 doc, boolean withRows, boolean is3D, String title, Path folder,
			String base, Attribute type, String sessionId, String owner, Document2 root, boolean compress,
			BiConsumer<Float, String> progress, boolean strict, boolean overwrite, boolean quiet) {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (DataOutputStream out = new DataOutputStream(bytes)) {
			PropertyBag meta = new PropertyBag();
			meta.put("name", base);
			meta.put("title", title);
			meta.put("session", sessionId);
			meta.put("owner", owner);
			meta.put("3d", String.valueOf(is3D));
			write(out, meta);
			Map<Document3, Integer> ids = new IdentityHashMap<>();
			List<Document3> rows = new ArrayList<>();
			if (withRows && doc instanceof Document3 d) {
				rows.add(d);
				d.forEachGroup(rows::add);
			}
			out.writeInt(rows.size());
			for (Document3 row : rows) {
				ids.put(row, ids.size());
			}
			for (Document3 row : rows) {
				out.writeInt(ids.get(row));
				out.writeUTF(row.getName());
				out.writeInt(row.getParent() == null ? -1 : ids.get(row.getParent()));
			}
			List<Item> items = Document3.collectItems(doc);
			out.writeBoolean(true);
			out.writeInt(items.size());
			int done = 0;
			for (Document3 row : rows) {
				for (Item item : row.getItems()) {
					out.writeInt(0);
					out.writeInt(ids.get(row));
					out.writeUTF(item.getGroupName());
					if (progress != null) {
						progress.accept(100f * ++done / items.size(), item.getGroupName());
					}
				}
			}
			if (rows.isEmpty()) {
				for (Item item : items) {
					out.writeInt(0);
					out.writeInt(-1);
					out.writeUTF(item.getGroupName());
				}
			}
		} catch (IOException e) {
			Log.logger.error(Log.stackTrace(e));
			return null;
		}
		byte[] data = bytes.toByteArray();
		try {
			Files.write(folder.resolve(type.fileName(base, false)), data);
		} catch (IOException e) {
			Log.logger.error(Log.stackTrace(e));
			return null;
		}
		return data;
	}

	/** Marks the document saved: its modified date becomes the time the folder was written. */
	public static void finish(Container2 document, File folder) {
		document.setModifiedDate(new Date(folder.lastModified()));
	}

	/** Reads the metadata that opens a stream archive; null when the stream has none. */
	public static PropertyBag read(BinaryReader in, ErrorReporter reporter) {
		try {
			int count = in.readInt();
			PropertyBag meta = new PropertyBag();
			for (int i = 0; i < count; i++) {
				meta.put(in.readUTF(), in.readUTF());
			}
			return meta;
		} catch (IOException e) {
			reporter.logException(e);
			return null;
		}
	}

	private static void write(DataOutputStream out, PropertyBag meta) throws IOException {
		out.writeInt(meta.size());
		for (Map.Entry<String, Object> entry : meta.entrySet()) {
			out.writeUTF(entry.getKey());
			out.writeUTF(String.valueOf(entry.getValue()));
		}
	}

	/** The point of an {@code x y z} text, or null when the text holds none. */
	public static geometry.Point32 parse(String text, EntityContext source) {
		String[] values = text.trim().split("\\s+");
		if (values.length < 3) {
			return null;
		}
		try {
			return new geometry.Point32(Double.parseDouble(values[0]), Double.parseDouble(values[1]), Double.parseDouble(values[2]));
		} catch (NumberFormatException e) {
			return null;
		}
	}

	/** The point as {@code x y z}. */
	public static String formatPoint(geometry.Point33 p) {
		return AccountUtils.formatPoint(p);
	}
}
