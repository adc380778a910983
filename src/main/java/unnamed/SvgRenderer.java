package unnamed;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.StringReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.apache.batik.anim.dom.SAXSVGDocumentFactory;
import org.apache.batik.bridge.BridgeContext;
import org.apache.batik.bridge.GVTBuilder;
import org.apache.batik.bridge.UserAgentAdapter;
import org.apache.batik.gvt.GraphicsNode;
import org.apache.batik.util.XMLResourceDescriptor;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import resources.InputKind;
import resources.ResourceContent;
import resources.ResourceLoaders;
import resources.ResourceLocator;

/**
 * SVG rendering engine based on the Batik SVG library.
 */
public class SvgRenderer {
	
	private SvgRenderer() {
		// empty
	}
	
	public static BufferedImage renderUrl(final URL url, final int width, final int height, final Color bgColor, final String lang) {
		if (url == null) {
			return null;
		}
		try {
			Log.logger.info(strings[2], () -> System.getProperty(strings[23]));
			System.setProperty(strings[21], strings[28]);
			// Check for existing SVG parser.
			SAXSVGDocumentFactory factory = createFactory();
			if (factory == null)
				return null;
			Document document = factory.createDocument(url.toString());
	        // read the text to be localised, if the document has one
	        String textString = "";
	        NodeList languageNodes = document.getElementsByTagName(strings[26]);
	        Node languageNode = languageNodes.item(0);
	        if (languageNode != null) {
	        	textString = document.getElementsByTagName(strings[3]).item(0).getTextContent();
	        }
			// check for language
			String language = AppContext.getLanguage();
			if (language == null)
				language = strings[17];
			if (language.contains(strings[16]) || language.contains(strings[20])) {
				textString = (textString.replace(strings[6],
						strings[30])).replace(strings[14],
								strings[5]);
			} else {
				textString = (textString.replace(strings[19],
						strings[29])).replace(strings[7],
								strings[9]);
			}
	        // write the replaced text back into the document
	        if (languageNode != null) {
	        	document.getElementsByTagName(strings[3]).item(0).setTextContent(textString);
	        }
			// RENDER SVG USING BATIK
			return rasterize(width, height, bgColor, document);
		} catch (IOException e) {
			Log.logger.error(strings[27] + url);
			Log.logger.error(e);
			return null;
		}
	}
	
	private static SAXSVGDocumentFactory createFactory() {
		String parser = XMLResourceDescriptor.getXMLParserClassName();
		final SAXSVGDocumentFactory factory = new SAXSVGDocumentFactory(parser);
		return factory;
	}
	
	private static BufferedImage rasterize(final int width, final int height, final Color bgColor,
			final Document document) {
		final UserAgentAdapter userAgent = new UserAgentAdapter();
		final BridgeContext bridgeContext = new BridgeContext(userAgent);
		final GVTBuilder gvtBuilder = new GVTBuilder();
		final GraphicsNode gvtRoot = gvtBuilder.build(bridgeContext, document);
		// Dimension of the document.
		final double docHeight = bridgeContext.getDocumentSize().getHeight();
		final double docWidth = bridgeContext.getDocumentSize().getWidth();
		// Create a graphics rendering context.
		BufferedImage bufferedImage = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
		Graphics2D graphics = (Graphics2D) bufferedImage.getGraphics();
		if (bgColor != null) {
			graphics.setColor(bgColor);
			graphics.fillRect(0, 0, width, height);		
		}
		// ---------------- RASTERIZATION -----------------
        graphics.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        graphics.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
        graphics.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
        graphics.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS,RenderingHints.VALUE_FRACTIONALMETRICS_ON);
        graphics.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        graphics.setRenderingHint(RenderingHints.KEY_STROKE_CONTROL, RenderingHints.VALUE_STROKE_PURE);
		// Set the resolving factor.
		final double factor = Math.min(width / docWidth, height / docHeight);
		// Set the rendering transformation.
		graphics.scale(factor, factor);
		graphics.translate(0, 0);
		// Render the SVG document.
		gvtRoot.paint(graphics);
		graphics.dispose();
		// Return the BufferedImage.
		return bufferedImage;
	}
	
	public static BufferedImage renderUrlSized(final URL url, final int width, final int height) {
		return renderUrl(url, width, height, null, null);
	}
	
	public static BufferedImage renderUrlSquare(final URL url, final int size) {
		return renderUrl(url, size, size, null, null);
	}	
	
	public static BufferedImage renderLocation(final String location, final int size) {
		URL iconUrl = null;
		try {
			iconUrl = new URL(location);
			return renderUrl(iconUrl, size, size, null, null);
		} catch (MalformedURLException e) {
			Log.logger.error(strings[25]);
			return null;
		}
	}

	public static BufferedImage renderElement(final String iconName, final Color hexColor, final String optionLetter)  {
		return renderElementSized(iconName, hexColor, optionLetter, 200, 200);
	}
	
	public static BufferedImage renderElementSized(final String iconName, final Color hexColor, final String optionLetter,
			final int width, final int height) {
		String[] options = IconLoader2.getOptions();
		try {
			// load or lookup icon as SVG document
			final Path p = Paths.get(decoder.resolvePath(strings[8], false));
			ResourceLocator loc = ResourceLocator.of(InputKind.APP_PACKAGE, p);
			ResourceContent content = ResourceLoaders.defaultLoader.load(loc);
			Document document = parseDocument(content);
			if (document == null) {
				Log.logger.error(strings[24], content);
				return null;
			}
	        // get ID attribute via traversal search
	        Element foundElement = TransformReader.findElement(document.getDocumentElement(), iconName);
	        // set styling according to options; without options both branches apply
	        if (foundElement != null) {
		        foundElement.setAttribute(strings[4], strings[12]);
		        if (hexColor != null) {
		            foundElement.setAttribute(strings[10], CollectionUtil.toHexString(hexColor));
		            if (options == null) {
		                foundElement.setAttribute(strings[11], strings[15]);
		            }
		        } else {
		            foundElement.setAttribute(strings[11], strings[15]);
		        }
		        if (optionLetter != null) {
			        foundElement.setAttribute(strings[18], optionLetter);
			        if (options == null) {
				        foundElement.setAttribute(strings[1], "");
			        }
		        } else {
			        foundElement.setAttribute(strings[1], "");
		        }
		        if (options == null) {
		        	Log.logger.error(strings[22], iconName);
		        }
	        } else {
	        	Log.logger.error(strings[22], iconName);
	        }
	        // render SVG on a BufferedImage
	        return rasterize(width, height, null, document);
		} catch (Exception f) {
			Log.logger.error(Log.stackTraceOf(f));
			return null;
		}
	}	
	
	private static Document parseDocument(final ResourceContent content) {
		// Create a new SVG parser.
		try {
			SAXSVGDocumentFactory saxDocumentFactory = createFactory();
			if (saxDocumentFactory == null || !content.isReadable()) {
				return null;
			}
	        // parse document for the given string
	        Document newDoc = saxDocumentFactory.createDocument(null, new StringReader(content.getText()));
	        newDoc.normalize();
	        return newDoc;
		} catch (Exception e) {
			Log.logger.error(strings[0]);
			Log.logger.error(Log.stackTraceOf(e));
			return null;
		}
	}
	private static final Attribute decoder;
	private static final String[] strings;
	static {
		// decodes the string table from two length-prefixed encoded parts
		final String[] s = new String[31];
		int index = 0;
		String encoded = "";
		int encodedLength = "".length();
		char partLength = '"';
		int position = -1;
		int salt = 2;
		boolean secondPart = false;
		java.util.Arrays.fill(s, "");
		while (true) {
			if (encodedLength == 0) break;
			position++;
			final String part = encoded.substring(position, position + partLength);
			char[] chars = part.toCharArray();
			int i = 0;
			do {
				int mask;
				switch (i % 7) {
					case 0:
						mask = 117;
						break;
					case 1:
						mask = 77;
						break;
					case 2:
						mask = 36;
						break;
					case 3:
						mask = 114;
						break;
					case 4:
						mask = 97;
						break;
					case 5:
						mask = 8;
						break;
					default:
						mask = 84;
						break;
				}
				chars[i] = (char) (chars[i] ^ (salt ^ mask));
				i++;
			} while (i < chars.length);
			s[index++] = new String(chars).intern();
			position += partLength;
			if (position < encodedLength) {
				partLength = encoded.charAt(position);
				continue;
			}
			if (!secondPart) {
				encoded = "";
				encodedLength = "".length();
				partLength = '\u0007';
				position = -1;
				salt = 28;
				secondPart = true;
				continue;
			}
			break;
		}
		strings = s;
		decoder = new Attribute(strings[13]);
	}
}
