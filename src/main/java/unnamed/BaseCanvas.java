package unnamed;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;

import javax.swing.JPanel;

/** A panel showing an image scaled to fit, centred; a text stands in for a missing image. */
public class BaseCanvas extends JPanel implements MouseListener, MouseMotionListener {
	private static final long serialVersionUID = 1L;

	protected BufferedImage image;
	private final String text;
	private final String secondaryText;

	public BaseCanvas(BufferedImage image, String text, String secondaryText) {
		this.image = image;
		this.text = text;
		this.secondaryText = secondaryText;
		setBackground(Color.DARK_GRAY);
		addMouseListener(this);
		addMouseMotionListener(this);
	}

	/** The transform from image to panel coordinates. */
	public AffineTransform getTransform() {
		AffineTransform t = new AffineTransform();
		if (image == null || image.getWidth() == 0 || image.getHeight() == 0) {
			return t;
		}
		// Fits the whole image: a 400×300 panel with an 800×400 image gives min(0.5, 0.75) = 0.5.
		double scale = Math.min((double) getWidth() / image.getWidth(), (double) getHeight() / image.getHeight());
		// Before layout the panel has size 0, which would give scale 0.
		if (scale <= 0) {
			scale = 1;
		}
		// Centres the scaled image: in the example the offsets are (400−400)/2 = 0 and (300−200)/2
		// = 50.
		t.translate((getWidth() - scale * image.getWidth()) / 2, (getHeight() - scale * image.getHeight()) / 2);
		t.scale(scale, scale);
		return t;
	}

	@Override
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		// super clears the background first; the drawing itself is in update().
		update(g);
	}

	/** Draws the image, or the texts when there is none. */
	@Override
	public void update(Graphics g) {
		if (image != null) {
			((java.awt.Graphics2D) g).drawImage(image, getTransform(), null);
			g.setColor(Color.RED);
			// Each mark is a full-height vertical line at its x in image coordinates; marks
			// without a position are skipped.
			for (Waypoint item : items) {
				if (item.getPosition() != null) {
					java.awt.geom.Point2D p = getTransform().transform(new java.awt.geom.Point2D.Double(item.getPosition().x, 0), null);
					g.drawLine((int) p.getX(), 0, (int) p.getX(), getHeight());
				}
			}
		} else {
			g.setColor(Color.WHITE);
			// Neither text may be null, since drawString throws on null.
			g.drawString(text, 10, 20);
			g.drawString(secondaryText, 10, 40);
		}
	}

	@Override
	public void mouseClicked(MouseEvent e) {
	}

	@Override
	public void mousePressed(MouseEvent e) {
	}

	@Override
	public void mouseReleased(MouseEvent e) {
	}

	@Override
	public void mouseEntered(MouseEvent e) {
	}

	@Override
	public void mouseExited(MouseEvent e) {
	}

	@Override
	public void mouseDragged(MouseEvent e) {
	}

	@Override
	public void mouseMoved(MouseEvent e) {
	}

	/**
	 * The marks drawn over the image, in list order.
	 */
	private final java.util.List<Waypoint> items = new java.util.ArrayList<>();

	public BaseCanvas(BufferedImage image, String text, String secondaryText, Color background) {
		this(image, text, secondaryText);
		// Replaces the dark grey set by the other constructor.
		setBackground(background);
	}

	/** Shows the image; null shows the texts. */
	public void setImage(BufferedImage image) {
		this.image = image;
		repaint();
	}

	/** Removes the marked points. */
	public void clear() {
		items.clear();
		repaint();
	}

	/** Marks a point at the index of the marks; {@code repaint} draws it now. */
	public void addItem(int index, Waypoint item, boolean repaint) {
		// index must be from 0 to the number of marks, or List.add throws.
		items.add(index, item);
		if (repaint) {
			repaint();
		}
	}
}
