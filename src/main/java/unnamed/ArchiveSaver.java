package unnamed;

import geometry.Matrix42;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class ArchiveSaver
{
	private static final String[] STRINGS;

	// Builds the encrypted string table: each blob holds length-prefixed segments, decoded with a per-blob key
	static
	{
		String[] decoded = new String[9];
		int count = 0;
		String blob = "";
		int blobLength = "".length();
		int segmentLength = '\u001f';
		int position = -1;
		int key = 11;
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
			segmentLength = '\u0006';
			position = -1;
			key = 29;
			lastBlob = true;
		}
		STRINGS = decoded;
	}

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
					mask = 38;
					break;
				case 1:
					mask = 6;
					break;
				case 2:
					mask = 105;
					break;
				case 3:
					mask = 25;
					break;
				case 4:
					mask = 34;
					break;
				case 5:
					mask = 7;
					break;
				default:
					mask = 62;
					break;
			}
			chars[index] = (char) (chars[index] ^ (key ^ mask));
			index++;
		}
		while (index < chars.length);
		return new String(chars).intern();
	}

	public boolean save(File file, Container2 container, HelpInfo help, Matrix42 transform)
	{
		new HashMap<>();
		Path root = file.toPath();
		if (file.exists())
		{
			Log.debug(STRINGS[6], root);
			PathUtils.delete(file);
		}
		try
		{
			try (ArchiveFileSystem assets = new ArchiveFileSystem(root, MountOption.AUTO_MOUNT, MountOption.CREATE))
			{
				if (container instanceof DataSet)
					this.writeMap(assets, assets.getPath(), (DataSet) container);
				else
				{
					Log.info(STRINGS[8]);
					return false;
				}
			}
		}
		catch (ArchiveException archiveException)
		{
			Throwable decode = archiveException.getCause();
			Log.error(decode, STRINGS[1]);
			return false;
		}
		catch (IOException ioex)
		{
			Log.error(ioex, STRINGS[0]);
			return false;
		}
		catch (Exception dataex)
		{
			Log.error(dataex, STRINGS[0]);
			return false;
		}
		return true;
	}

	private void writeMap(ArchiveFileSystem assets, Path path, DataSet dict)
	{
		try (DataOutputStream stream = new DataOutputStream(assets.newOutputStream(WriteMode.CREATE_OR_TRUNCATE, path.resolve(STRINGS[2]))))
		{
			dict.write(this.createWriter(stream));
		}
		catch (Exception ex)
		{
			throw new ArchiveException(ex);
		}
		AtomicInteger dictionaryCount = new AtomicInteger();
		AtomicInteger entityCount = new AtomicInteger();
		dict.forEachSet((child) -> this.writeMap(assets, path.resolve(String.format(STRINGS[5], dictionaryCount.incrementAndGet(), child.getName())), child));
		dict.forEachNode((node) -> this.writeNode(assets, path.resolve(String.format(STRINGS[3], entityCount.incrementAndGet(), node.getName())), node));
	}

	private void writeNode(ArchiveFileSystem assets, Path path, PointStore node)
	{
		try (DataOutputStream stream = new DataOutputStream(assets.newOutputStream(WriteMode.CREATE_OR_TRUNCATE, path.resolve(STRINGS[7] + node.getIndex()))))
		{
			node.write(this.createWriter(stream));
		}
		catch (Exception ex)
		{
			throw new ArchiveException(ex);
		}
	}

	private ArchiveWriter createWriter(DataOutputStream stream)
	{
		ArchiveWriter writer = new ArchiveWriter();
		writer.setOutput(stream);
		writer.setHeader(STRINGS[4]);
		writer.setVersion(Config.formatVersion);
		return writer;
	}
}
