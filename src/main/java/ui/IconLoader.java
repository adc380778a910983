package ui;

import java.awt.Color;
import java.awt.Image;
import java.awt.Paint;
import java.awt.PaintContext;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.awt.image.ColorModel;
import java.io.IOException;
import java.nio.file.Path;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import unnamed.Log;

/** Loads the icons of the bars and sets them on their items. */
public final class IconLoader {

	private IconLoader() {
	}

	/**
	 * The image file as an icon of {@code size} pixels square for the owner's bar; a blank icon when the file can't
	 * be read.
	 */
	public static Icon2 load(Path file, int size, Object owner) {
		BufferedImage icon = new BufferedImage(size, size, BufferedImage.TYPE_INT_ARGB);
		try {
			BufferedImage image = file.toFile().isFile() ? ImageIO.read(file.toFile()) : null;
			if (image != null)
				icon.createGraphics().drawImage(image.getScaledInstance(size, size, Image.SCALE_SMOOTH), 0, 0, null);
		} catch (IOException e) {
			Log.logger.warn(file + " (" + owner + "): " + e.getMessage());
		}
		return new Icon2(icon);
	}

	/** Paints like {@code ifTrue} while the condition holds, else like {@code ifFalse}. */
	public static Paint conditional(Paint ifTrue, Paint ifFalse, BooleanSupplier condition) {
		return new Paint() {
			private Paint current() {
				return condition.getAsBoolean() ? ifTrue : ifFalse;
			}

			@Override
			public PaintContext createContext(ColorModel model, Rectangle deviceBounds, Rectangle2D userBounds,
					AffineTransform transform, RenderingHints hints) {
				return current().createContext(model, deviceBounds, userBounds, transform, hints);
			}

			@Override
			public int getTransparency() {
				return current().getTransparency();
			}
		};
	}

	public static void setIcon(ButtonItem item, Paint icon) {
		item.icon = icon;
	}

	public static void setHoverIcon(ButtonItem item, Paint icon) {
		item.hoverIcon = icon;
	}

	public static void applyColor(Group2 group, Color color) {
		group.color = color;
	}
}
