package unnamed;

/**
 * Options of the icons drawn from the shared sprite.
 */
public class IconLoader2 {

	private static String[] options;

	public static String[] getOptions() {
		return options;
	}

	/** The image at {@code url} scaled to {@code size} pixels high; null when there is none. */
	public static javax.swing.ImageIcon loadScaled(java.net.URL url, int size) {
		if (url == null)
			return null;
		java.awt.Image image = new javax.swing.ImageIcon(url).getImage();
		// Width -1 keeps the proportions; the height is at least one pixel, so a size of 0 still
		// gives a one-pixel-high image.
		return new javax.swing.ImageIcon(image.getScaledInstance(-1, Math.max(1, size), java.awt.Image.SCALE_SMOOTH));
	}

	/** Draws a line from {@code a} to {@code b}; a null stroke or composite keeps the current one. */
	public static void drawLine(java.awt.Graphics2D g, geometry.Angles2 a, geometry.Angles2 b, java.awt.Color color,
			java.awt.Stroke stroke, java.awt.Composite composite) {
		// Drawing happens on a copy of the context, so the caller's colour, stroke and composite
		// stay unchanged; the copy is disposed at the end.
		java.awt.Graphics2D g2 = (java.awt.Graphics2D) g.create();
		g2.setColor(color);
		if (stroke != null)
			g2.setStroke(stroke);
		if (composite != null)
			g2.setComposite(composite);
		// The coordinates are used as they are, in whatever transform g already has.
		g2.draw(new java.awt.geom.Line2D.Double(a.x, a.y, b.x, b.y));
		g2.dispose();
	}

	/**
	 * Draws a box at {@code corner}: filled with {@code fill} (with {@code fillComposite}) and, for
	 * {@link FillMode#FILLED_AND_HEDGE}, edged with {@code edge} in {@code edgeStroke}.
	 */
	public static void drawBox(java.awt.Graphics2D g, geometry.Angles2 corner, double width, double height, FillMode mode,
			java.awt.Paint fill, java.awt.Paint edge, java.awt.Stroke edgeStroke, java.awt.Stroke innerStroke,
			java.awt.Composite fillComposite, java.awt.Composite edgeComposite) {
		java.awt.geom.Rectangle2D box = new java.awt.geom.Rectangle2D.Double(corner.x, corner.y, width, height);
		java.awt.Graphics2D g2 = (java.awt.Graphics2D) g.create();
		// A null fill leaves the box empty; this is how markers and handles are drawn unfilled.
		if (fill != null) {
			if (fillComposite != null)
				g2.setComposite(fillComposite);
			g2.setPaint(fill);
			// The fill is drawn before the edge, so the edge lies on top of it.
			g2.fill(box);
		}
		// FILLED draws no edge, even when an edge paint is given.
		if (mode == FillMode.FILLED_AND_HEDGE && edge != null) {
			if (edgeComposite != null)
				g2.setComposite(edgeComposite);
			if (edgeStroke != null)
				g2.setStroke(edgeStroke);
			g2.setPaint(edge);
			g2.draw(box);
		}
		g2.dispose();
	}

	/** The height of {@code text} in {@code font}. */
	public static float textHeight(java.awt.Graphics2D g, String text, java.awt.Font font) {
		// The bounds depend on the context's render settings, so measure with the context the text
		// will be drawn in.
		return (float) font.getStringBounds(text, g.getFontRenderContext()).getHeight();
	}

	/** The width of {@code text} in {@code font}. */
	public static float textWidth(java.awt.Graphics2D g, String text, java.awt.Font font) {
		return (float) font.getStringBounds(text, g.getFontRenderContext()).getWidth();
	}

	/**
	 * Draws {@code text} at {@code pos}, turned by {@code angleDegrees} and then transformed by
	 * {@code transform}; unless {@code transparent}, a shadow is drawn one pixel below it.
	 * {@code alignment} {@link javax.swing.SwingConstants#CENTER} centres the text on {@code pos},
	 * {@link javax.swing.SwingConstants#RIGHT} ends it there, any other starts it there.
	 */
	public static void drawText(java.awt.Graphics2D g, String text, geometry.Angles2 pos, java.awt.Font font,
			boolean transparent, java.awt.Color color, java.awt.Color shadow, int alignment, float angleDegrees,
			java.awt.geom.AffineTransform transform) {
		java.awt.Graphics2D g2 = (java.awt.Graphics2D) g.create();
		// The transform comes first, so the rotation turns around pos in the transformed space.
		if (transform != null)
			g2.transform(transform);
		// Turning around pos keeps the anchor where it is.
		g2.rotate(Math.toRadians(angleDegrees), pos.x, pos.y);
		g2.setFont(font);
		// Measured after the font is set. A text 40 pixels wide at x 100 starts at 80 when centred
		// and at 60 when right-aligned.
		float w = textWidth(g2, text, font);
		double x = alignment == javax.swing.SwingConstants.CENTER ? pos.x - w / 2
				: alignment == javax.swing.SwingConstants.RIGHT ? pos.x - w : pos.x;
		// The shadow is drawn first so the text lies over it; transparent or a null shadow draws
		// none.
		if (!transparent && shadow != null) {
			g2.setColor(shadow);
			// The shadow is one pixel to the right as well as one below.
			g2.drawString(text, (float) x + 1, (float) pos.y + 1);
		}
		g2.setColor(color);
		g2.drawString(text, (float) x, (float) pos.y);
		g2.dispose();
	}

	/**
	 * Draws a square marker of {@code size} pixels at the scene point: filled with {@code fill} when {@code filled},
	 * edged with {@code stroke} when {@code edged}, in the composite (null keeps the current one).
	 */
	public static void drawMarker(geometry.Point32 p, int size, Canvas canvas, java.awt.Graphics2D g, java.awt.Color stroke,
			java.awt.Color fill, boolean filled, boolean edged, java.awt.Composite composite) {
		// A null point draws nothing.
		if (p == null)
			return;
		geometry.Angles2 c = canvas.toScreen(p);
		// Centres the box on the screen point: with size 9, the corner is 4.5 pixels up and to the
		// left.
		drawBox(g, new geometry.Angles2(c.x - size / 2.0, c.y - size / 2.0), size, size,
				edged ? FillMode.FILLED_AND_HEDGE : FillMode.FILLED, filled ? fill : null, stroke, null, null, composite,
				composite);
	}

	/**
	 * Draws the line between the scene points, {@code width} pixels wide (at least one); without {@code b} a dot of
	 * that width at {@code a}.
	 */
	public static void drawLine(geometry.Point32 a, geometry.Point32 b, double width, java.awt.Color color, Canvas canvas,
			java.awt.Graphics2D g) {
		if (a == null)
			return;
		geometry.Angles2 p = canvas.toScreen(a);
		// Widths below 1, including 0, draw one pixel wide.
		float w = (float) Math.max(1, width);
		if (b == null) {
			java.awt.Graphics2D g2 = (java.awt.Graphics2D) g.create();
			g2.setColor(color);
			// The dot is a circle of that width, centred on the point.
			g2.fill(new java.awt.geom.Ellipse2D.Double(p.x - w / 2, p.y - w / 2, w, w));
			g2.dispose();
			return;
		}
		drawLine(g, p, canvas.toScreen(b), color, new java.awt.BasicStroke(w), null);
	}

	/** Draws a square symbol of {@code size} pixels at the scene point, filled or outlined, in {@code color} over {@code background}. */
	public static void drawSymbol(double x, double y, double z, int size, Canvas canvas, java.awt.Graphics2D g,
			java.awt.Color background, java.awt.Color color, boolean filled, boolean highlighted, java.awt.Composite composite) {
		java.awt.geom.Point2D at = canvas.toScreen(x, y, z);
		// When the canvas gives no screen point, nothing is drawn.
		if (at == null)
			return;
		java.awt.Graphics2D g2 = (java.awt.Graphics2D) g.create();
		if (composite != null)
			g2.setComposite(composite);
		// Rounds to whole pixels first. Halving is integer division, so size 5 starts 2 pixels
		// left and up.
		int left = (int) Math.round(at.getX()) - size / 2;
		int top = (int) Math.round(at.getY()) - size / 2;
		if (filled) {
			g2.setColor(color);
			g2.fillRect(left, top, size, size);
		}
		// The outline is in color when highlighted or unfilled; otherwise it is in the background
		// colour around the fill.
		g2.setColor(highlighted || !filled ? color : background);
		// drawRect covers size + 1 pixels, one more than the fill.
		g2.drawRect(left, top, size, size);
		g2.dispose();
	}

	/**
	 * Draws the line between the two points of the scene as the canvas shows them, in {@code color} with the stroke
	 * and composite (null: the current ones); with {@code label} it is written at the line's middle.
	 */
	public static void drawLine(double x1, double y1, double z1, double x2, double y2, double z2, boolean startArrow, boolean endArrow,
			double arrowSize, boolean labelled, boolean clip, java.awt.Color color, java.awt.Color endColor, String label,
			java.awt.Stroke stroke, java.awt.Composite composite, java.awt.Font font, Canvas canvas, java.awt.Graphics2D g) {
		geometry.Angles2 a = canvas.toAngles(new geometry.Point32(x1, y1, z1));
		geometry.Angles2 b = canvas.toAngles(new geometry.Point32(x2, y2, z2));
		drawLine(g, a, b, color, stroke, composite);
		// The label needs both labelled and a text. It is centred at the midpoint, in endColor
		// when given, with a black shadow.
		if (labelled && label != null) {
			drawText(g, label, new geometry.Angles2((a.x + b.x) / 2, (a.y + b.y) / 2), font != null ? font : g.getFont(), false,
					endColor != null ? endColor : color, java.awt.Color.BLACK, javax.swing.SwingConstants.CENTER, 0, null);
		}
	}

	/** Draws the arc around the pixel from twelve o'clock through {@code angle} radians, clockwise. */
	public static void drawArc(java.awt.geom.Point2D center, double radius, double angle, java.awt.Color color, Canvas canvas,
			java.awt.Graphics2D g) {
		java.awt.Graphics2D g2 = (java.awt.Graphics2D) g.create();
		g2.setColor(color);
		g2.setStroke(new java.awt.BasicStroke(3.0F));
		// Java arcs start at three o'clock and run counterclockwise. Starting at 90 degrees with
		// the extent negated gives twelve o'clock, clockwise: π/2 ends at three o'clock.
		g2.draw(new java.awt.geom.Arc2D.Double(center.getX() - radius, center.getY() - radius, 2 * radius, 2 * radius, 90,
				-Math.toDegrees(angle), java.awt.geom.Arc2D.OPEN));
		g2.dispose();
	}

	/** Draws a square handle of {@code size} pixels at the point of the scene. */
	public static void drawHandle(geometry.Point32 p, int size, Canvas canvas, java.awt.Graphics2D g, java.awt.Color fill, java.awt.Color edge,
			boolean filled, boolean edged, java.awt.Composite composite) {
		// Placed through toAngles, as drawMarker is placed through toScreen.
		geometry.Angles2 s = canvas.toAngles(p);
		drawBox(g, new geometry.Angles2(s.x - size / 2.0, s.y - size / 2.0), size, size, edged ? FillMode.FILLED_AND_HEDGE : FillMode.FILLED,
				filled ? fill : null, edge, null, null, composite, composite);
	}

	/** The point's coordinates, in the frame (null: as they are), as text. */
	public static String formatLabel(geometry.Point32 p, geometry.Matrix42 frame, Selection2 system) {
		// The frame transforms a copy, so the caller's point is unchanged.
		geometry.Point32 q = new geometry.Point32(p.x, p.y, p.z);
		if (frame != null) {
			frame.transform(q);
		}
		return CollectionUtil.formatNumber(q.x, 3, 0) + " " + CollectionUtil.formatNumber(q.y, 3, 0) + " " + CollectionUtil.formatNumber(q.z, 3, 0);
	}

	/**
	 * Writes the text beside the point of the scene, moved by (dx, dy) and {@code padding} pixels, centred on it when
	 * {@code centred}, with a shadow when {@code shadowed}; null colours and font take white, black and the current font.
	 */
	public static void drawText(geometry.Point32 p, String text, boolean centred, boolean shadowed, java.awt.Color color,
			java.awt.Color shadow, int dx, int dy, int padding, java.awt.Font font, Canvas canvas, java.awt.Graphics2D g, boolean above) {
		geometry.Angles2 s = canvas.toAngles(p);
		// Above moves the text up by the padding, otherwise down; dx and dy apply either way. With
		// dy 2 and padding 5 it moves 3 up when above, 7 down otherwise.
		geometry.Angles2 pos = new geometry.Angles2(s.x + dx, s.y + dy + (above ? -padding : padding));
		// LEADING is neither CENTER nor RIGHT, so text that is not centred starts at the point.
		drawText(g, text, pos, font != null ? font : g.getFont(), !shadowed, color != null ? color : java.awt.Color.WHITE,
				shadow != null ? shadow : java.awt.Color.BLACK, centred ? javax.swing.SwingConstants.CENTER : javax.swing.SwingConstants.LEADING, 0, null);
	}
}
