/*
 * A draggable layer holding a text placed at a clicked point. A click places it and starts typing,
 * and handleKey edits the buffer until Enter marks it typed. isComplete then holds once the text
 * is not empty, while setText puts a finished text in one step. getShape estimates the box from
 * the font size, whereas draw measures the real font.
 */
package unnamed;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.event.KeyEvent;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

/** A text put at the clicked point and typed in; Enter finishes it. */
public class TextLayer extends DraggableLayer {
	private final StringBuilder text = new StringBuilder();
	private Color foreground;
	private Color background;
	private final int fontSize;
	private int width;
	/**
	 * Set by Enter or setText and cleared by click; isComplete needs it.
	 */
	private boolean typed;

	public TextLayer(CaptureDialog dialog) {
		super(dialog);
		this.foreground = color;
		this.background = fill;
		this.fontSize = dialog.getFontSize();
	}

	/** Sets a finished text at the point. */
	public void setText(String value, Point2D point, Color foreground, Color background) {
		text.setLength(0);
		text.append(value);
		this.foreground = foreground;
		this.background = background;
		start = point;
		end = point;
		typed = true;
	}

	/** The least width of the text's box. */
	public void setWidth(int width) {
		this.width = width;
	}

	@Override
	public ToolType getToolType() {
		return ToolType.TEXTS;
	}

	@Override
	public void click(Point2D point) {
		start = point;
		end = point;
		typed = false;
	}

	@Override
	public boolean isComplete() {
		return typed && text.length() > 0;
	}

	/** Types a key into the text; true when it was taken. */
	public boolean handleKey(KeyEvent e) {
		// Keys are refused until a point has been clicked or set.
		if (start == null) {
			return false;
		}
		if (e.getKeyCode() == KeyEvent.VK_ENTER) {
			typed = true;
		} else if (e.getKeyCode() == KeyEvent.VK_BACK_SPACE) {
			if (text.length() > 0) {
				text.setLength(text.length() - 1);
			}
		} else if (e.getKeyChar() != KeyEvent.CHAR_UNDEFINED && !Character.isISOControl(e.getKeyChar())) {
			text.append(e.getKeyChar());
		} else {
			// Keys that are neither Enter, Backspace nor printable are left to the caller.
			return false;
		}
		refresh();
		return true;
	}

	@Override
	protected Shape getShape() {
		if (start == null) {
			return null;
		}
		// Estimates 0.6 of the font size per character unless setWidth asked for more, so 10
		// characters at size 20 give 120 wide and 26 high.
		return new Rectangle2D.Double(start.getX(), start.getY(), Math.max(width, fontSize * 0.6 * text.length()), fontSize * 1.3);
	}

	@Override
	public void draw(Graphics g, AffineTransform transform, boolean highlighted) {
		if (start == null) {
			return;
		}
		// Works on a copy so the transform and font don't reach the caller's graphics.
		Graphics2D g2 = (Graphics2D) g.create();
		g2.transform(transform);
		g2.setFont(g2.getFont().deriveFont(Font.PLAIN, (float) fontSize));
		FontMetrics fm = g2.getFontMetrics();
		int w = Math.max(width, fm.stringWidth(text.toString()) + 4);
		if (background != null) {
			g2.setColor(background);
			g2.fillRect((int) start.getX(), (int) start.getY(), w, fm.getHeight());
		}
		g2.setColor(highlighted ? foreground.brighter() : foreground);
		g2.drawString(text.toString(), (int) start.getX() + 2, (int) start.getY() + fm.getAscent());
		g2.dispose();
	}
}
