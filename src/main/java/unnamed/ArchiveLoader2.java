/*
 * Loads an archive into a DataSet tree. loadRoot walks every file entry of the archive mounted at
 * the settings file, and scanEntry routes each entry by its file name. Index entries go to
 * readIndex, which builds a DocumentView keyed by the entry's directory. Prefixed entries go to
 * readNode, which parses a PointStore that attachNode hangs under a view. The shared nodeMap
 * carries views between these calls, so a lookup only succeeds for directories whose index was
 * already read in walk order; otherwise the settings root view is used.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

public class ArchiveLoader2
{
	/**
	 * Filled once by the static block and read by fixed index, so the positions used below must
	 * match the order of decoded segments.
	 */
	private static final String[] STRINGS;

	// Builds the encrypted string table: each blob holds length-prefixed segments, decoded with a per-blob key
	static
	{
		String[] decoded = new String[10];
		int count = 0;
		String blob = "";
		int blobLength = "".length();
		int segmentLength = ' ';
		int position = -1;
		int key = 50;
		boolean lastBlob = false;
		java.util.Arrays.fill(decoded, "");
		while (true)
		{
			if (blobLength == 0) { break; }
			position++;
			decoded[count++] = decode(blob.substring(position, position + segmentLength), key);
			position += segmentLength;
			if (position < blobLength)
			{
				segmentLength = blob.charAt(position);
				continue;
			}
			if (lastBlob)
				break;
			blob = "";
			blobLength = "".length();
			segmentLength = 'J';
			position = -1;
			key = 123;
			lastBlob = true;
		}
		STRINGS = decoded;
	}

	private final Context settings;

	public ArchiveLoader2(Context settings)
	{
		this.settings = settings;
	}

	/**
	 * Each character is XORed with key XOR a mask chosen by index mod 7, so applying it twice with
	 * the same key restores the input; the do-while touches chars[0] first, so an empty segment
	 * throws.
	 */
	private static String decode(String segment, int key)
	{
		char[] chars = segment.toCharArray();
		int index = 0;
		do
		{
			int mask;
			switch (index % 7)
			{
				case 0:
					mask = 16;
					break;
				case 1:
					mask = 26;
					break;
				case 2:
					mask = 76;
					break;
				case 3:
					mask = 53;
					break;
				case 4:
					mask = 13;
					break;
				case 5:
					mask = 72;
					break;
				default:
					mask = 127;
					break;
			}
			// For example at index 8 with key 50, 8 % 7 is 1, mask is 26, and the character is
			// XORed with 50 ^ 26 = 40.
			chars[index] = (char) (chars[index] ^ (key ^ mask));
			index++;
		}
		while (index < chars.length);
		return new String(chars).intern();
	}

	public DataSet loadRoot()
	{
		try
		{
			Map<Path, DocumentView> nodeMap = new HashMap<Path, DocumentView>();
			Path archive = settings.getFile().toPath();
			ArchiveFileSystem assetFs = new ArchiveFileSystem(archive, MountOption.AUTO_MOUNT);
			// Entries are handled in the order the walk yields them, which decides whether a
			// parent view is already in nodeMap when a child is scanned.
			assetFs.walk(PathVisitOption.FILES).forEach((filename) -> this.scanEntry(assetFs, filename, nodeMap));
			// The root view is keyed by the archive's own root path, the parent of top-level
			// entries, so it exists only if a top-level index entry was read.
			DocumentView rootdict = nodeMap.get(assetFs.getPath());
			if (rootdict != null)
			{
				DataSet root = rootdict.getDataSet();
				new ModelExporter(root, settings.getFile(), FileKind.MSZ2, true, false, false, false, false, settings.getRootView(), null, settings.getOptions(), settings.getFlags(), null, false, Config.formatVersion, STRINGS[9], null).export();
				return root;
			}
			else
				Log.info(STRINGS[3], archive);
		}
		catch (IOException ioex)
		{
			Log.error(ioex, STRINGS[4]);
		}
		// Reached when the root has no view or an IOException was logged, so callers must handle
		// null.
		return null;
	}

	/**
	 * A path with no parent maps to the settings root view; otherwise the map lookup can return
	 * null when that directory has no view yet.
	 */
	private DocumentView findParentNode(Map<Path, DocumentView> nodeMap, Path path)
	{
		Path parent = path.getParent();
		if (parent == null)
			return settings.getRootView();
		else
			return nodeMap.get(parent);
	}

	private void scanEntry(ArchiveFileSystem assets, Path filename, Map<Path, DocumentView> nodeMap)
	{
		String path = filename.getFileName().toString();
		// An index entry does not return here, so its name is also tested against the node prefix
		// below.
		if (path.equals(STRINGS[1]))
			this.readIndex(assets, filename, nodeMap);

		if (path.startsWith(STRINGS[2]))
		{
			PointStore node = this.readNode(assets, filename, path);
			this.attachNode(filename, nodeMap, node);
			this.finishNode(node);
			return;
		}

		Log.info(STRINGS[8], filename);
	}

	private void finishNode(PointStore node)
	{
	}

	private void attachNode(Path filename, Map<Path, DocumentView> nodeMap, PointStore node)
	{
		Path parent = filename.getParent();
		DocumentView parentNode = this.findParentNode(nodeMap, parent);
		if (parentNode == null)
			parentNode = settings.getRootView();
		if (parentNode != null && parentNode.getAttachment() != null)
			parentNode.getAttachment().attach(node, parentNode);
		else
			parentNode.getDataSet().add(node);
	}

	private PointStore readNode(ArchiveFileSystem assets, Path path, String filename)
	{
		try
		{
			// Takes the text after the prefix as the node number, with -1 as the fallback passed
			// to the parser.
			String number = filename.substring(STRINGS[5].length());
			int index = RangeParser.parse(number, -1);

			try (BinaryReader reader = new BinaryReader(assets.newInputStream(path)))
			{
				NodeReader nodeReader = new NodeReader(index, reader, path);
				PointStore node = ResourceParser.parse(new ParseRequest(nodeReader, null, true, STRINGS[7], Config.formatVersion, null));
				return node;
			}
		}
		catch (Exception ex)
		{
			// Any failure, including a bad number or parse error, is logged and yields null, which
			// is then passed on to attachNode.
			Log.error(ex, STRINGS[6], path);
		}
		return null;
	}

	private void readIndex(ArchiveFileSystem assets, Path path, Map<Path, DocumentView> nodeMap)
	{
		try
		{
			Path parent = path.getParent();
			try (DataInputStream stream = new DataInputStream(assets.newInputStream(path)))
			{
				PropertyMap map = DataSet.read(stream, STRINGS[9], Config.formatVersion);
				DocumentView parentNode = findParentNode(nodeMap, parent);
				// A later index in the same directory replaces the earlier view, since put
				// overwrites the key.
				nodeMap.put(parent, DocumentView.create(null, map, settings.getTitle(), null, null, null, parentNode, settings.getStyle(), settings.getLayout()));
			}
		}
		catch (Exception ex)
		{
			Log.error(ex, STRINGS[0], path);
		}
	}
}
