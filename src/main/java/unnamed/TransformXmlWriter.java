/*
 * Writes a rotation and translation into an existing XML file, as four quaternion component
 * elements and three translation component elements. saveTransform splits a Matrix42 into a
 * Matrix4 and a Vector3 and passes them to saveTransformParts. That method reads the file's state
 * record, then its content, through XmlFileIO. It parses the content, finds or creates the target
 * elements and rewrites their orientation and translation children. It serializes the document
 * through a BackupOutputStream while counting bytes, then stores the new content size and file
 * length back with XmlFileIO.writeState.
 */
package unnamed;

import java.io.File;
import java.io.IOException;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.apache.commons.io.output.CountingOutputStream;
import org.jogamp.vecmath.Quat4f;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import geometry.Matrix4;
import geometry.Matrix42;
import geometry.Vector3;

public class TransformXmlWriter
{

	/**
	 * The file that is read and rewritten on every save; it is fixed at construction.
	 */
	private Path path;

	public TransformXmlWriter(Path path)
	{
		this.path = path;
	}

	/**
	 * Fills a fresh Matrix4 and Vector3 from the transform through its get overloads, and returns
	 * whatever saveTransformParts returns.
	 */
	public boolean saveTransform(Matrix42 transform)
	{
		Matrix4 matrix = new Matrix4();
		transform.get(matrix);
		Vector3 translation = new Vector3();
		transform.get(translation);
		return saveTransformParts(matrix, translation);
	}

	/**
	 * Returns true only after the document is rewritten and the state is saved. A failed parse
	 * returns false before anything is written. TransformerException and IOException are logged
	 * and also give false, while other runtime exceptions propagate to the caller.
	 */
	public boolean saveTransformParts(Matrix4 matrix, Vector3 translation)
	{
		try
		{
			File file = path.toFile();
			// The state is read first because readContent needs it; its stream mode, stream option
			// and size fields are reused when writing.
			XmlFileState state = XmlFileIO.readState(file);
			Document document = XmlFileIO.parseDocument(XmlFileIO.readContent(file, state));
			if (document == null)
				return false;
			Element docElement = document.getDocumentElement();
			// Merges adjacent text nodes before the tag search, so element text is not split
			// across nodes.
			docElement.normalize();
			List<Node> nodes = TransformReader.elementList(docElement.getElementsByTagName(strings[14]));
			// With no matching elements, exactly one is created under the first nested match of
			// the first top-level match. A missing ancestor throws IOException, so the file is
			// left unwritten.
			if (CollectionUtil.isEmpty(nodes))
			{
				nodes = new ArrayList<Node>(1);
				Element rootNode = (Element) docElement.getElementsByTagName(strings[10]).item(0);
				if (rootNode == null)
					throw new IOException(strings[4]);
				Element parentNode = (Element) rootNode.getElementsByTagName(strings[3]).item(0);
				if (parentNode == null)
					throw new IOException(strings[1]);
				nodes.add(TransformReader.appendElement(parentNode, strings[11], ""));
			}
			Quat4f orientation = new Quat4f();
			// The quaternion is computed once from the matrix and shared by every target element.
			orientation.set(matrix);
			for (Node item : nodes)
			{
				Element node = (Element) item;
				node.setAttribute(strings[13], strings[8]);
				// Reuses the first existing child with this tag or appends a new one. Setting
				// empty text content removes the old component children, so repeated saves do not
				// pile up values.
				Node orientationNode = node.getElementsByTagName(strings[0]).item(0);
				if (!(orientationNode instanceof Element))
					orientationNode = TransformReader.appendElement(node, strings[18], "");
				Element orientationNodeActual = (Element) orientationNode;
				orientationNodeActual.setTextContent("");
				orientationNodeActual.setAttribute(strings[23], strings[17]);
				// Components are appended in x, y, z, w order; only the x child gets a different
				// attribute value from the rest.
				TransformReader.appendElement(orientationNodeActual, "", String.valueOf(orientation.x)).setAttribute(strings[23],
						strings[5]);
				TransformReader.appendElement(orientationNodeActual, "", String.valueOf(orientation.y)).setAttribute(strings[23],
						strings[2]);
				TransformReader.appendElement(orientationNodeActual, "", String.valueOf(orientation.z)).setAttribute(strings[23],
						strings[2]);
				TransformReader.appendElement(orientationNodeActual, "", String.valueOf(orientation.w)).setAttribute(strings[23],
						strings[2]);
				// The translation element is found or created the same way and cleared before its
				// three components are appended in x, y, z order.
				Node translationNode = node.getElementsByTagName(strings[19]).item(0);
				if (!(translationNode instanceof Element))
					translationNode = TransformReader.appendElement(node, strings[20], "");
				Element translationNodeActual = (Element) translationNode;
				translationNodeActual.setAttribute(strings[23], strings[17]);
				translationNodeActual.setTextContent("");
				TransformReader.appendElement(translationNodeActual, "", String.valueOf(translation.x)).setAttribute(strings[23],
						strings[2]);
				TransformReader.appendElement(translationNodeActual, "", String.valueOf(translation.y)).setAttribute(strings[23],
						strings[2]);
				TransformReader.appendElement(translationNodeActual, "", String.valueOf(translation.z)).setAttribute(strings[23],
						strings[2]);
			}
			docElement.normalize();
			// The nested resources close the counting stream first and then the backup stream, so
			// both are closed before the file length is read.
			try (BackupOutputStream backupStream = new BackupOutputStream(file, state.streamMode, state.streamOption))
			{
				try (CountingOutputStream stream = new CountingOutputStream(backupStream))
				{
					Transformer transformer = TransformerFactory.newInstance().newTransformer();
					transformer.setOutputProperty(strings[7], strings[26]);
					transformer.setOutputProperty(strings[22], strings[9]);
					transformer.setOutputProperty(strings[12], strings[21]);
					transformer.setOutputProperty(strings[6], strings[15]);
					transformer.setOutputProperty(strings[24], "");
					transformer.transform(new DOMSource(docElement), new StreamResult(stream));
					long previousSize = state.contentSize;
					// The new content size is the number of bytes produced by serialization.
					state.contentSize = stream.getByteCount();
				}
			}
			// The length is read from disk only after the streams close, and it is stored
			// separately from contentSize.
			state.fileSize = file.length();
			XmlFileIO.writeState(file, state);
			return true;
		}
		catch (TransformerException e)
		{
			Log.logger.error(strings[16]);
			Log.logger.error(Log.formatException(e));
		}
		catch (IOException e)
		{
			Log.logger.error(strings[25]);
			Log.logger.error(Log.formatException(e));
		}
		return false;
	}

	/**
	 * Text constants indexed throughout saveTransformParts, filled once by the static initializer
	 * below.
	 */
	private static final String[] strings;
	// Decodes the string table used by this class.
	static
	{
		String[] decoded = new String[27];
		int count = 0;
		String data = "";
		int dataLength = data.length();
		char chunkLength = '\b';
		int position = -1;
		java.util.Arrays.fill(decoded, "");
		nextChunk: while (true)
		{
			if (dataLength == 0) { strings = decoded; break; }
			int key = 106;
			position++;
			String chunk = data.substring(position, position + chunkLength);
			int stage = -1;
			while (true)
			{
				char[] chars = chunk.toCharArray();
				int index = 0;
				do
				{
					int mask;
					switch (index % 7)
					{
					case 0:
						mask = 111;
						break;
					case 1:
						mask = 22;
						break;
					case 2:
						mask = 104;
						break;
					case 3:
						mask = 52;
						break;
					case 4:
						mask = 71;
						break;
					case 5:
						mask = 98;
						break;
					default:
						mask = 117;
						break;
					}
					chars[index] = (char) (chars[index] ^ (key ^ mask));
					index++;
				}
				while (index < chars.length);
				String value = new String(chars).intern();
				switch (stage)
				{
				case 0:
					decoded[count++] = value;
					if ((position += chunkLength) < dataLength)
					{
						chunkLength = data.charAt(position);
						break;
					}
					strings = decoded;
					break nextChunk;
				default:
					decoded[count++] = value;
					if ((position += chunkLength) < dataLength)
					{
						chunkLength = data.charAt(position);
						continue nextChunk;
					}
					data = "";
					dataLength = data.length();
					chunkLength = '\u0017';
					position = -1;
					break;
				}
				key = 43;
				position++;
				chunk = data.substring(position, position + chunkLength);
				stage = 0;
			}
		}
	}

}
