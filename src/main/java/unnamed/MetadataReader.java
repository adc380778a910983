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
		PropertyBag meta = new PropertyBag();
		meta.put("name", base);
		meta.put("title", title);
		meta.put("session", sessionId);
		meta.put("owner", owner);
		meta.put("3d", String.valueOf(is3D));
		byte[] data = archive(doc, withRows, meta, progress);
		if (data == null) {
			return null;
		}
		try {
			// The file is written only after the whole archive was built; a failed write returns
			// null.
			Files.write(folder.resolve(type.fileName(base, false)), data);
		} catch (IOException e) {
			Log.logger.error(Log.stackTrace(e));
			return null;
		}
		return data;
	}

	/** The document as a stream archive with the metadata; null when it could not be written. */
	private static byte[] archive(Container2 doc, boolean withRows, PropertyBag meta, BiConsumer<Float, String> progress) {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (DataOutputStream out = new DataOutputStream(bytes)) {
			write(out, meta);
			// Rows are keyed by identity, so equal but distinct groups get their own ids.
			Map<Document3, Integer> ids = new IdentityHashMap<>();
			List<Document3> rows = new ArrayList<>();
			if (withRows && doc instanceof Document3 d) {
				rows.add(d);
				d.forEachGroup(rows::add);
			}
			// The count comes before the rows so a reader knows how many follow.
			out.writeInt(rows.size());
			// All ids are given before any row is written, so a parent listed after its child
			// still resolves; the document is row 0.
			for (Document3 row : rows) {
				ids.put(row, ids.size());
			}
			for (Document3 row : rows) {
				out.writeInt(ids.get(row));
				out.writeUTF(row.getName());
				// A parent outside the rows is written as -1, like no parent.
				out.writeInt(row.getParent() == null ? -1 : ids.getOrDefault(row.getParent(), -1));
			}
			List<Item> items = Document3.collectItems(doc);
			out.writeBoolean(true);
			out.writeInt(items.size());
			int done = 0;
			for (Document3 row : rows) {
				for (Item item : row.getItems()) {
					// The 0 is the empty state record.
					out.writeInt(0);
					out.writeInt(ids.get(row));
					out.writeUTF(item.getGroupName());
					if (progress != null) {
						// done counts written items, so the third of four reports 75.
						progress.accept(100f * ++done / items.size(), item.getGroupName());
					}
				}
			}
			// Without rows, items are written with row id -1.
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
		return bytes.toByteArray();
	}

	/** Marks the document saved: its modified date becomes the time the folder was written. */
	public static void finish(Container2 document, File folder) {
		// The folder's last-modified time; File.lastModified gives 0 when the folder is missing.
		document.setModifiedDate(new Date(folder.lastModified()));
	}

	/** Reads the metadata that opens a stream archive; null when the stream has none. */
	public static PropertyBag read(BinaryReader in, ErrorReporter reporter) {
		try {
			int count = in.readInt();
			PropertyBag meta = new PropertyBag();
			for (int i = 0; i < count; i++) {
				// Keys and values come in pairs, in the order write puts them; only the metadata
				// is read.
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
			// Values go through String.valueOf, so null is stored and read back as the text
			// "null"; a text over 65535 UTF bytes fails the whole archive.
			out.writeUTF(String.valueOf(entry.getValue()));
		}
	}

	/** The point of the text {@code x y z}, given in the account's coordinates (null: the scene's), in the scene. */
	public static geometry.Point2 parsePoint(String text, Account2 frame) {
		// Whitespace, commas and semicolons separate values; fewer than three throws, and a
		// leading comma gives an empty first value that fails to parse.
		String[] p = text.trim().split("[\\s,;]+");
		geometry.Point32 q = Account2.toGlobal(new geometry.Point2(Float.parseFloat(p[0]), Float.parseFloat(p[1]), Float.parseFloat(p[2])), frame);
		return new geometry.Point2((float) q.x, (float) q.y, (float) q.z);
	}

	/** Writes the point's x, y and z as floats, taken into the scene from the account (null: as they are). */
	public static void writePoint(org.jogamp.vecmath.Tuple3f p, Account2 frame, java.io.OutputStream out) throws java.io.IOException {
		geometry.Point32 q = Account2.toGlobal(p, frame);
		// Flushed but not closed, so the caller's stream stays open.
		java.io.DataOutputStream data = new java.io.DataOutputStream(out);
		data.writeFloat((float) q.x);
		data.writeFloat((float) q.y);
		data.writeFloat((float) q.z);
		data.flush();
	}

	/** Reads a point written by {@link #writePoint} into {@code p}, taken from the scene into the account (null: as it is). */
	public static void readPoint(java.io.DataInputStream in, String ext, Account2 frame, org.jogamp.vecmath.Tuple3f p) throws java.io.IOException {
		// Java evaluates arguments left to right, so the floats are read in the x, y, z order
		// writePoint wrote them.
		geometry.Point2 q = Account2.toLocal(new geometry.Point32(in.readFloat(), in.readFloat(), in.readFloat()), frame);
		p.set(q.x, q.y, q.z);
	}

	/** The document as a stream archive, with the title and the author as its metadata; null when it could not be written. */
	public static byte[] serialize(Container2 doc, boolean withRows, boolean is3D, boolean compress, String title, String author) {
		PropertyBag meta = new PropertyBag();
		meta.put("name", doc.getName());
		meta.put("title", title);
		meta.put("owner", author);
		meta.put("3d", String.valueOf(is3D));
		return archive(doc, withRows, meta, null);
	}

	/** Writes the data set as a stream archive into the folder, under the set's name. */
	public static void writeTo(DataSet dataSet, File folder) throws IOException {
		// Missing parent folders are made; an existing folder is fine.
		Files.createDirectories(folder.toPath());
		write(dataSet, new File(folder, dataSet.getName()));
	}

	/** Writes the document as a stream archive into the file. */
	public static void write(Container2 doc, File file) throws IOException {
		byte[] data = serialize(doc, true, true, false, doc.getName(), null);
		if (data == null) {
			// The file path is the message.
			throw new IOException(file.toString());
		}
		Files.write(file.toPath(), data);
	}

	/** The point of an {@code x y z} text, or null when the text holds none. */
	public static geometry.Point32 parse(String text, EntityContext source) {
		// Only whitespace separates values here; values after the third are ignored.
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
