package unnamed;

import annotations.NonNull;
import annotations.Nullable;

import geometry.Angles2;
import geometry.Matrix4;
import geometry.Matrix42;
import geometry.Point3;
import geometry.Point32;
import geometry.Point33;
import geometry.Rect;
import geometry.Vector2;

import java.awt.Dimension;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Objects;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class DocumentPage
{
	private static final String CAPTION_KEY;
	private static final String IMAGE_SIZE_KEY;
	private static final String SIZE_B_KEY;
	private static final String CORNER_B_KEY;
	private static final String SIZE_A_KEY;
	private static final String CORNER_A_KEY;
	private static final String KEY_40;
	private static final String KEY_16;
	private static final String SIZE_MAX_KEY;
	private static final String SIZE_MIN_KEY;
	private static final String HEIGHT_KEY;
	private static final String MARKER_KEY;
	private static final String LABEL_KEY;
	private static final String INDEX_KEY;
	public static final String FILE_KEY;
	public static final String STATUS_KEY;
	public static final String KEY_13;
	public static final String KEY_43;
	public static final String MARKER_VALUE;


	/** Default size for a page we know nothing about. */
	public static final int DEFAULT_SIZE = 512;
	public static final float DEFAULT_LENGTH = DEFAULT_SIZE / 10f;

	private static final double ZERO = 0.0;


	private static final double DEFAULT_SCALE = 5.0;

	private boolean converted = true;
	private boolean valid = true;

	private String label = null;
	private String description = null;
	private String group;

	@Nullable
	private Matrix4 toImage;
	@Nullable
	private Matrix4 toPage;

	@Nullable
	private Path file;

	@Nullable
	private String caption;

	@Deprecated
	@Nullable
	private Vector2 orientation;

	@Deprecated
	private double scaleValue;

	@Deprecated
	private Point3 imageSize;

	@NonNull
	private Corners corners;
	@NonNull
	private Corners altCorners;
	private double height;
	private SizeRange size;
	private boolean sized;
	private int quality;
	@NonNull private ConversionState status;

	private static final String[] strings;

	static
	{
		final String[] values = new String[51];
		int count = 0;
		String data = "";
		int dataLength = "".length();
		char chunkLength = ';';
		int key = 85;
		int position = -1;
		boolean lastBlock = false;

		java.util.Arrays.fill(values, "");
		// The strings are stored in two encoded blocks, each a run of length-prefixed chunks.
		while(true)
		{
			if(dataLength == 0) { break; }
			position++;
			values[count++] = decode(data.substring(position, position + chunkLength), key);
			position += chunkLength;

			if(position < dataLength)
			{
				chunkLength = data.charAt(position);
				continue;
			}

			if(lastBlock) { break; }

			data = "";
			dataLength = "".length();
			chunkLength = '\u0004';
			position = -1;
			key = 107;
			lastBlock = true;
		}

		strings = values;

		SIZE_B_KEY = strings[14];
		SIZE_MIN_KEY = strings[36];
		CORNER_B_KEY = strings[24];
		STATUS_KEY = strings[18];
		MARKER_KEY = strings[42];
		SIZE_A_KEY = strings[10];
		KEY_43 = strings[43];
		SIZE_MAX_KEY = strings[6];
		IMAGE_SIZE_KEY = strings[47];
		KEY_16 = strings[16];
		LABEL_KEY = strings[20];
		CORNER_A_KEY = strings[22];
		KEY_13 = strings[13];
		KEY_40 = strings[40];
		HEIGHT_KEY = strings[3];
		INDEX_KEY = strings[28];
		MARKER_VALUE = strings[49];
		CAPTION_KEY = strings[21];
		FILE_KEY = strings[4];
	}

	private static String decode(final String chunk, final int key)
	{
		final char[] chars = chunk.toCharArray();
		int index = 0;

		do
		{
			final int mask;

			switch(index % 7)
			{
				case 0:
					mask = 112;
					break;
				case 1:
					mask = 125;
					break;
				case 2:
					mask = 74;
					break;
				case 3:
					mask = 80;
					break;
				case 4:
					mask = 2;
					break;
				case 5:
					mask = 23;
					break;
				default:
					mask = 120;
					break;
			}

			chars[index] = (char) (chars[index] ^ (key ^ mask));
			index++;
		}
		while(index < chars.length);

		return new String(chars).intern();
	}

	public void setStatus(final ConversionState status) { this.status = status; }

	public ConversionState getStatus() { return this.status; }

	public void setConverted(final boolean converted) { this.converted = converted; }

	public boolean getConverted() { return this.converted; }

	public void setCaption(final String caption) { this.caption = caption; }

	public boolean isValid() { return this.valid; }

	public boolean needsConversion() { return ! isValid() || getStatus() == ConversionState.UNCONVERTED; }

	public boolean isRawLocal() { return getStatus() == ConversionState.LOC_RAW; }

	public boolean isPublished() { return getStatus() == ConversionState.PUBLISHED; }

	public double getScale() { return matrixScale(this.toImage); }

	public double getDefaultWidth() { return 512.0f / 10.0f; }

	public double getDefaultHeight() { return 512.0f / 10.0f; }

	public Point33 getCornerA() { return this.corners.cornerA; }

	public Point3 getSizeA() { return this.corners.sizeA; }

	public Point33 getCornerB() { return this.corners.cornerB; }

	public Point3 getSizeB() { return this.corners.sizeB; }

	public Point33 getAltCornerA() { return this.altCorners.cornerA; }

	public Point33 getAltCornerB() { return this.altCorners.cornerB; }

	public Point3 getAltSizeA() { return this.altCorners.sizeA; }

	public Point3 getAltSizeB() { return this.altCorners.sizeB; }

	public void setAltCornerA(final Point33 altCornerA) { this.altCorners.setCornerA(altCornerA); }

	public void setAltCornerB(final Point33 altCornerB) { this.altCorners.setCornerB(altCornerB); }

	public void setAltSizeA(final Point3 altSizeA) { this.altCorners.setSizeA(altSizeA); }

	public void setAltSizeB(final Point3 altSizeB) { this.altCorners.setSizeB(altSizeB); }

	public boolean hasFile() { return this.file != null; }

	public String getLabel()
	{
		if(CollectionUtil.isEmpty(this.label)) { this.label = PathUtils.simplify(CollectionUtil.valueOrDefault(this.file, "").toString()); }

		return (String) CollectionUtil.valueOrDefault((Object) this.label, (Object) "");
	}

	public String getDescription() { return this.description; }

	public String getCaption() { return this.caption; }

	public void setFile(final Path file) { setFile(file, null); }

	public void setFile(final Path file, final EntityContext context) { setFile(file, context, false); }

	public void setFile(final Path file, final EntityContext context, final boolean calcFromImage)
	{
		this.file = file;

		if(calcFromImage) { updateSizeFromFile(context); }
	}

	public Path getFile() { return this.file; }

	/**
	 * @param context
	 * @return Resolves the value of getFile() to an absolute path, based on the
	 * supplied EntityContext and the page's status. If there is no file, or the page is
	 * not in a state that would permit construction of an appropriate resolved path, null
	 * is returned.
	 */
	@Nullable public Path resolveFileFor(@Nullable final EntityContext context)
	{
		switch(this.status)
		{
			case UNCONVERTED:
				return getFile();

			case LOC_RAW:
			case PUBLISHED:
				return context == null ? null : context.resolve(getFile(), this.status);

			case LOC_EXTERNAL:
			case PATCH:
			case DE:
			case UNKNOWN:
			case PUBLISHING:
			default:
				return null;
		}
	}

	@Nullable public String getFileName() { return hasFile() ? this.file.getFileName().toString() : null; }

	@Nullable public String getFileNameCanonical()
	{
		return hasFile() ? PathUtils.canonicalize(this.file.getFileName().toString(), strings[12]) : null;
	}

	public DocumentPage()
	{
		this.group = "";
		this.toImage = null;
		this.toPage = null;
		this.file = null;
		this.caption = null;
		this.orientation = null;
		this.scaleValue = 1.0;
		this.imageSize = new Point3(0.0f, 0.0f);
		this.corners = new Corners();
		this.altCorners = new Corners();
		this.sized = false;
		this.quality = 0;
		this.status = ConversionState.UNCONVERTED;

		this.label = "";
		this.description = strings[26];
		this.orientation  = new Vector2(1.0f, 0.0f);

		this.quality = 0;
		this.sized = false;

		this.size = new SizeRange(0.0, DEFAULT_SCALE);
		this.height = this.size.getMin();

		applyDefaultSize();
	}

	/**
	 * Applies the default image size.
	 */
	private boolean applyDefaultSize()
	{
		return applySize(DEFAULT_SIZE, DEFAULT_SIZE);
	}

	/**
	 * Attempt to retrieve size from image file.
	 *
	 * @param context Context used to resolve the file
	 * @return Whether or not a valid size was retrieved.
	 */
	public boolean updateSizeFromFile(@Nullable final EntityContext context)
	{
		if(context == null) { return false; }

		final Path path = resolveFileFor(context);

		if(CollectionUtil.isMissing(path)) { return false; }

		final Dimension size = ImageUtil.readDimensions(path.toFile());

		if(size == null) { return applyDefaultSize(); }

		return applySize(size.width, size.height);
	}

	/**
	 * Applies the specified image size to the page, recalculating corners
	 * and the image transforms.
	 */
	private boolean applySize(final int width, final int height)
	{
		if(width <= 0 || height <= 0)
		{
			Log.logger.error(String.format(strings[44], width, height));

			return false;
		}

		final float wScale = width / 10.0f;
		final float hScale = height / 10.0f;

		this.corners.sizeA = new Point3(0, 0);
		this.corners.cornerA = new Point33(0, (float) this.height, 0);

		this.corners.sizeB = new Point3(width - 1.0f, height - 1.0f);
		this.corners.cornerB = new Point33(-1 * wScale, (float) this.height, -1 * hScale);

		updateTransforms(true);

		return true;
	}

	/**
	 * Create a new DocumentPage with the same data as the one supplied.
	 *
	 * @param other
	 */
	public DocumentPage(final DocumentPage other)
	{
		this.group = "";
		this.toImage = null;
		this.toPage = null;
		this.file = null;
		this.caption = null;
		this.orientation = null;
		this.scaleValue = 1.0;
		this.imageSize = new Point3(0.0f, 0.0f);
		this.corners = new Corners();
		this.altCorners = new Corners();
		this.sized = false;
		this.quality = 0;

		copyFrom(other);
	}

	public static DocumentPage copyOf(final DocumentPage source)
	{
		final DocumentPage retval = new DocumentPage();

		retval.copyFrom(source);

		return retval;
	}

	public void copyFrom(final DocumentPage other)
	{
		this.label = other.label;
		this.description = other.description;
		this.file = other.file;
		this.caption = other.caption;
		this.orientation = new Vector2(other.orientation);
		this.imageSize = new Point3(other.imageSize);
		this.corners = new Corners(other.corners);
		this.altCorners = new Corners(other.altCorners);
		this.size = new SizeRange(other.size);
		this.converted = other.converted;
		this.valid = other.valid;
		this.scaleValue = other.scaleValue;
		this.height = other.height;
		this.quality = other.quality;
		this.sized = other.sized;
		this.status = other.status;
		if(other.toImage != null) { updateTransforms(true); }
	}

	public boolean isSized() { return this.sized; }

	public SizeRange getSize() { return this.size; }

	public int getQuality() { return this.quality; }

	private String[] splitValues(final String input)
	{
		String retval = input.trim();

		String[] values;

		retval = retval.replaceAll("", "");

		while(retval.contains(strings[23]))
		{
			retval = retval.replaceAll(strings[33], " ");
		}

		if(retval.contains("\t"))
		{
			values = retval.split("\t");
		} else { values = retval.split(" "); }

		return values;
	}

	/**
	 * Reads xml.
	 *
	 * @param parent
	 */
	public void readXml(final Element parent)
	{
		this.label = TransformReader.readString(parent, strings[32]);
		this.description = TransformReader.readString(parent, strings[41]);

		this.quality = TransformReader.readInt(parent, strings[31]);

		final String filePath = TransformReader.readString(parent, strings[17]);
		final String status = TransformReader.readString(parent, strings[29]);

		this.status = CollectionUtil.parseEnum(ConversionState.class, status, ConversionState.PUBLISHED);

		if(! CollectionUtil.isEmpty(filePath)) { setFile(Paths.get(filePath)); }

		final Element refElem = (Element) parent.getElementsByTagName(strings[4]).item(0);

		if(refElem != null)
		{
			if(refElem.hasAttribute(strings[1])) {
				if(refElem.getAttribute(strings[48]).equals(strings[37])) {
					if(refElem.hasAttribute(strings[30]))
					{
						setGroup(refElem.getAttribute(strings[8]));
					}
				}
			}
		}

		this.valid = false;
		this.valid = readCorners(parent);

		if(this.valid) { refreshTransforms(); }

		double size = TransformReader.readDouble(parent, strings[38], Double.NaN);

		if(Double.isNaN(size)) { size = TransformReader.readDouble(parent, strings[9], Double.NaN); }

		double quality = TransformReader.readDouble(parent, strings[46], Double.NaN);

		if(Double.isNaN(quality)) { quality = TransformReader.readDouble(parent, strings[50], Double.NaN); }

		this.sized = false;

		if(Double.isFinite(size) && Double.isFinite(quality))
		{
			this.size = new SizeRange(size, quality);
			this.sized = true;
		}

		this.height = TransformReader.readDouble(parent, strings[25], Double.NaN);

		if(Double.isNaN(this.height) && this.size != null) { this.height = this.size.getMin(); }

		final String caption = TransformReader.readString(parent, strings[15]);

		if(caption != null) { setCaption(caption); }
	}

	/**
	 * Gets the page height used for the corner points.
	 *
	 * @return
	 */
	public double getHeight() { return this.height; }

	/**
	 * Sets the page height used for the corner points.
	 *
	 * @param value
	 */
	public void setHeight(final double value)
	{
		this.height = value;
	}

	public void refreshTransforms() { updateTransforms(true); }

	private boolean readCorners(final Element parent)
	{
		final Point33 cornerA = parsePoint3(TransformReader.readString(parent, strings[27]));

		if(cornerA == null)
		{
			Log.logger.error(strings[2] + getLabel() + strings[0]);
			return false;
		}

		this.corners.cornerA = cornerA;

		final Point3 sizeA = parseSize(TransformReader.readString(parent, strings[5]));

		if(sizeA == null)
		{
			Log.logger.error(strings[35] + getLabel() + strings[34]);

			return false;
		}

		this.corners.sizeA = sizeA;

		final Point33 cornerB = parsePoint3(TransformReader.readString(parent, strings[39]));

		if(cornerB == null)
		{
			Log.logger.error(strings[35] + getLabel() + strings[45]);
			return false;
		}

		this.corners.cornerB = cornerB;

		final Point3 sizeB = parseSize(TransformReader.readString(parent, strings[19]));

		if(sizeB == null)
		{
			Log.logger.error(strings[35] + getLabel() + strings[7]);
			return false;
		}

		this.corners.sizeB = sizeB;

		return true;
	}

	private Point33 parsePoint3(final String input)
	{
		final String[] coords = (input == null) ? null : splitValues(input);

		if(CollectionUtil.isEmptyArray(coords)) { return null; }

		final Point33 retval = new Point33();

		retval.x = Float.parseFloat(coords[0].trim());
		retval.y = Float.parseFloat(coords[1].trim());

		if(coords.length > 2) { retval.z = Float.parseFloat(coords[2].trim()); }

		return DefaultFilter.clean(retval);
	}

	private Point3 parseSize(final String input)
	{
		final String[] values = (input == null) ? null : splitValues(input);

		if(values == null || values.length <= 1) { return null; }

		final Point3 retval = new Point3();

		retval.x = Float.parseFloat(values[0].trim());
		retval.y = Float.parseFloat(values[1].trim());

		return retval;
	}

	/**
	 * Save to xml.
	 *
	 * @param xDoc
	 * @param parent
	 * @param index
	 */
	public void writeXml(final Document xDoc, final Element parent, final int index)
	{
		if(this.file != null || needsConversion())
		{
			RangeParser.appendValue(xDoc, parent, strings[28], String.valueOf(index));

			final String label = getLabel();

			if(! CollectionUtil.isEmpty(label)) { RangeParser.appendValue(xDoc, parent, strings[20], label); }

			RangeParser.appendValue(xDoc, parent, strings[42], strings[49]);
			RangeParser.appendPath(xDoc, parent, strings[4], getFile());

			if(this.status != ConversionState.PUBLISHED)
			{
				RangeParser.appendValue(xDoc, parent, strings[18], this.status.name());
			}

			if(Double.isFinite(this.height))
			{
				RangeParser.appendValue(xDoc, parent, strings[3], String.valueOf(this.height));
			}

			if(this.size != null && Double.isFinite(getSize().getMin()))
			{
				RangeParser.appendValue(xDoc, parent, strings[36], String.valueOf(getSize().getMin()));
			}

			if(this.size != null && Double.isFinite(getSize().getMax()))
			{
				RangeParser.appendValue(xDoc, parent, strings[6], String.valueOf(getSize().getMax()));
			}

			if(this.caption == null)
			{
				String coordinate = AccountUtils.formatPoint(getCornerA());

				RangeParser.appendValue(xDoc, parent, strings[22], coordinate);

				float sizeX = (float)(Math.round(getSizeA().x * Math.pow(10, 3))/Math.pow(10, 3));
				float sizeY = (float)(Math.round(getSizeA().y * Math.pow(10, 3))/Math.pow(10, 3));
				coordinate = String.valueOf((int)sizeX) + " " + String.valueOf((int)sizeY);

				RangeParser.appendValue(xDoc, parent, strings[10], coordinate);

				coordinate = AccountUtils.formatPoint(getCornerB());

				RangeParser.appendValue(xDoc, parent, strings[24], coordinate);

				sizeX = (float)(Math.round(getSizeB().x * Math.pow(10, 3))/Math.pow(10, 3));
				sizeY = (float)(Math.round(getSizeB().y * Math.pow(10, 3))/Math.pow(10, 3));
				coordinate = String.valueOf((int)sizeX) + " " + String.valueOf((int)sizeY);

				RangeParser.appendValue(xDoc, parent, strings[14], coordinate);

				xDoc.createElement(strings[11]);

				coordinate = (int) this.imageSize.x + " " + (int) this.imageSize.y;

				RangeParser.appendValue(xDoc, parent, strings[47], coordinate);
			}
		}

		if(this.caption != null) { RangeParser.appendValue(xDoc, parent, strings[21], this.caption); }
	}

	public void setGroup(final String value) { this.group = value; }

	public String getGroup() { return this.group; }

	public double getRotation()
	{
		if(this.orientation.y > 0.0f) { return Math.atan2(this.orientation.y, this.orientation.x); }

		return Math.atan2(-this.orientation.y, this.orientation.x);
	}

	public void resetAltCorners() { this.altCorners.reset(); }

	public void applyAltCorners()
	{
		this.corners.copyFrom(this.altCorners);

		resetAltCorners();
		updateTransforms(true);
	}

	@Override
	public boolean equals(final Object obj)
	{
		if(this == obj) { return true; }
		else
			if(obj == null || getClass() != obj.getClass()) { return false; }
			else { return sameAs((DocumentPage) obj); }
	}

	public boolean sameAs(final DocumentPage other)
	{
		if(other == null) { return false; }

		return CollectionUtil.equal(this.converted, other.converted) && CollectionUtil.equal(this.valid, other.valid) &&
				CollectionUtil.equal(this.imageSize, other.imageSize) && CollectionUtil.equal(this.label, other.label) &&
				CollectionUtil.equal(this.description, other.description) && CollectionUtil.equal(this.file, other.file) &&
				CollectionUtil.equal(this.caption, other.caption) && CollectionUtil.equal(this.orientation, other.orientation) &&
				CollectionUtil.equal(this.scaleValue, other.scaleValue) && CollectionUtil.equal(this.corners, other.corners) &&
				CollectionUtil.equal(this.altCorners, other.altCorners) && CollectionUtil.equal(this.height, other.height) &&
				CollectionUtil.equal(this.size, other.size) && CollectionUtil.equal(this.quality, other.quality);
	}

	@Override
	public int hashCode()
	{
		return Objects.hash(this.converted, this.valid, this.imageSize, this.label, this.description, this.file,
				this.caption, this.orientation, this.scaleValue, this.corners, this.altCorners, this.height, this.size,
				this.quality);
	}

	public Path resolveAbsoluteFile(final EntityContext context)
	{
		final Path file = resolveFileFor(context);

		if(CollectionUtil.isMissing(file)) { return null; }

		return file.isAbsolute() ? file : context.getBaseDirectory().resolve(file);
	}

	/**
	 * @param context
	 * @return Whether the file was deleted, or no file needed deleting.
	 */
	public boolean deleteFile(final EntityContext context)
	{
		if(getStatus() == ConversionState.UNCONVERTED) { return true; }

		final Path file = resolveFileFor(context);

		try
		{
			if(CollectionUtil.isMissing(file)) { return false; }

			Files.delete(file);

			return true;
		}
		catch(final IOException ex)
		{
			Log.logger.error(Log.describe(ex));

			return false;
		}
	}

	@NonNull public void updateTransforms(final boolean force)
	{
		if(force || this.toImage == null)
		{
			this.toImage = buildMatrix(getSizeA(), getSizeB(), getCornerA(), getCornerB());
			this.toPage = AngleMath.invertAffine(this.toImage);
		}
	}

	@NonNull protected static Matrix4 buildMatrix(final Point3 sizeA, final Point3 sizeB, final Point33 cornerA,
	                                              final Point33 cornerB)
	{
		final Matrix42 matrix3 = new Matrix42();

		matrix3.m00 = cornerA.getX();
		matrix3.m01 = -cornerA.getZ();
		matrix3.m02 = 1.0;

		matrix3.m10 = cornerA.getZ();
		matrix3.m11 = cornerA.getX();
		matrix3.m13 = 1.0;

		matrix3.m20 = cornerB.getX();
		matrix3.m21 = -cornerB.getZ();
		matrix3.m22 = 1.0;

		matrix3.m30 = cornerB.getZ();
		matrix3.m31 = cornerB.getX();
		matrix3.m33 = 1.0;

		final Matrix42 inverse = AngleMath.invert(matrix3);

		final Rect rect1 = new Rect(sizeA.getX(), sizeA.getY(), sizeB.getX(), sizeB.getY());
		final Rect rect2 = new Rect(rect1);

		inverse.transform(rect2);

		final Matrix4 retval = new Matrix4();

		retval.m00 = rect2.x;
		retval.m01 = -rect2.y;
		retval.m02 = rect2.z;

		retval.m10 = rect2.y;
		retval.m11 = rect2.x;
		retval.m12 = rect2.w;
		retval.m22 = 1.0;

		return retval;
	}

	public double getPageScale() { return matrixScale(this.toImage); }

	private static double matrixScale(final Matrix4 matrix)
	{
		final double x = matrix.m00;
		final double y = matrix.m10;

		return Math.sqrt(x * x + y * y);
	}

	/**
	 * Maps image coordinates to a point on the page plane.
	 *
	 * @param x
	 * @param y
	 * @return
	 */
	@NonNull public Point32 projectCoords(final double x, final double y)
	{
		if(this.toPage == null) { return new Point32(); }

		final Point32 retval = new Point32(x, y, 1.0);

		updateTransforms(false);

		this.toPage.transform(retval);

		final Point32 retval2 = new Point32(retval.x, 0.0, retval.y);

		return retval2;
	}

	public Angles2 projectPoint(final Point32 point)
	{
		final Point32 retval = DefaultFilter.toPlane(point);

		if(this.toImage != null) { this.toImage.transform(retval); }

		return new Angles2(retval.x, retval.y);
	}

	public Point32 unprojectPoint(final Angles2 angles)
	{
		final Point32 retval = new Point32(angles.x, angles.y, 1.0);

		if(this.toPage != null) { this.toPage.transform(retval); }

		return DefaultFilter.fromPlane(retval);
	}

	public void setSizeHeight(final double height) { this.size.setMin(height); }

	public void setSizeWidth(final double width) { this.size.setMax(width); }

	public void setSize(final SizeRange size) { this.size.copyFrom(size); }

	public static BufferedImage loadImage(final Path path)
	{
		BufferedImage retval = ImageUtil.readImage(path);

		retval = ImageUtil.scaleToMax(retval, 1024);

		return retval;
	}
}
