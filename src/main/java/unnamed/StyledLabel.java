/*
 * Paints a label's text itself as a glyph outline shape that can be sheared, stroked with an
 * outline color and filled with a gradient or the foreground color. The show overloads turn
 * Messages into strings and pass them to display, which sets text, colors, a framed border and a
 * bold font, then shows the label and can schedule a LabelResetTask on a java.util.Timer after a
 * number of seconds. Default colors come from UIManager keys held in STRINGS, which the static
 * block fills before any constructor reads it.
 */
package unnamed;

import annotations.NonNull;
import annotations.Nullable;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.font.FontRenderContext;
import java.awt.font.TextLayout;
import java.awt.geom.AffineTransform;
import java.util.Timer;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.UIManager;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;

public class StyledLabel
extends JLabel {
    /**
     * Taken from the font JLabel set up before field initialisation; display derives its bold font
     * from this value rather than the current font.
     */
    Font customFont = this.getFont();
    Color baseColor;
    Color accentColor;
    /**
     * Holds the secondary text passed to display, or the label text at the moment display ran when
     * none was passed.
     */
    String rawText;
    /**
     * paintComponent gives only style 1 its own gradient fill; every other value, including 2, 3
     * and 4, fills with the foreground color.
     */
    public static final int STYLE_NONE = 0;
    public static final int STYLE_GRADIENT = 1;
    public static final int STYLE_OUTLINE = 2;
    public static final int STYLE_BORDER = 3;
    public static final int STYLE_SHADOW = 4;
    protected int style;
    /**
     * Horizontal shear factor applied to the glyph outline; 0 keeps glyphs upright and 0.2 slants
     * them forward.
     */
    protected double shear;
    protected Color outlineColor;
    protected Stroke outlineStroke;
    protected GradientPaint gradient;
    protected Image image;
    /**
     * A non-null animator makes startAnimation a no-op, so at most one AnimationThread is started
     * until stopAnimation clears it.
     */
    protected Thread animator;
    protected boolean animating;
    protected int animationTarget;
    protected int animationProgress;
    /**
     * One timer per label; scheduleReset cancels the old one, so only the most recent delay fires.
     */
    private Timer timer;
    private static final String[] STRINGS;

    public void setCustomFont(Font font) {
        this.customFont = font;
        this.setFont(font);
    }

    public Font getCustomFont() {
        return this.customFont;
    }

    public void setBaseColor(Color color) {
        this.baseColor = color;
    }

    public Color getBaseColor() {
        return this.baseColor;
    }

    /**
     * Takes default colors from the UIManager keys at indices 1 and 3; the String-and-alignment
     * constructor uses indices 0 and 2 instead.
     */
    public StyledLabel() {
        String[] stringArray = STRINGS;
        this.baseColor = UIManager.getColor(stringArray[1]);
        this.accentColor = UIManager.getColor(stringArray[3]);
        this.rawText = null;
        this.style = 0;
        this.shear = 0.0;
        this.animating = false;
    }

    public StyledLabel(String string) {
        super(string);
        String[] stringArray = STRINGS;
        this.baseColor = UIManager.getColor(stringArray[1]);
        this.accentColor = UIManager.getColor(stringArray[3]);
        this.rawText = null;
        this.style = 0;
        this.shear = 0.0;
        this.animating = false;
    }

    public StyledLabel(String string, int n) {
        super(string, n);
        String[] stringArray = STRINGS;
        this.baseColor = UIManager.getColor(stringArray[0]);
        this.accentColor = UIManager.getColor(stringArray[2]);
        this.rawText = null;
        this.style = 0;
        this.shear = 0.0;
        this.animating = false;
    }

    public StyledLabel(ImageIcon imageIcon) {
        super(imageIcon);
        String[] stringArray = STRINGS;
        this.baseColor = UIManager.getColor(stringArray[1]);
        this.accentColor = UIManager.getColor(stringArray[3]);
        this.rawText = null;
        this.style = 0;
        this.shear = 0.0;
        this.animating = false;
    }

    public void show(Messages messages) {
        this.display(messages.toString(), 0, null, null, null, null);
    }

    /**
     * n is the delay in seconds before the reset task runs; zero or less schedules nothing. A null
     * messages2 is passed on as null, so display falls back to the current label text.
     */
    public void show(Messages messages, int n, Messages messages2) {
        this.display(messages.toString(), n, messages2 == null ? null : messages2.toString(), null, null, null);
    }

    public void show(@NonNull Messages messages, int n, @Nullable Messages messages2, Color color, Color color2) {
        this.display(messages.toString(), n, messages2 == null ? null : messages2.toString(), color, color2, null);
    }

    /**
     * string is the shown text, string2 the raw text, and color, color2 and color3 the foreground,
     * background and outline colors; any may be null.
     */
    @Deprecated
    public void display(String string, int n, String string2, Color color, Color color2, Color color3) {
        Marker[] markers = PathUtils.getMarkers();
        if (string2 == null) {
            string2 = this.getText();
            if (markers != null) {
                this.rawText = string2;
            }
        } else {
            this.rawText = string2;
        }
        if (CollectionUtil.isEmpty(this.rawText)) {
            this.rawText = string2;
        }
        // When only one of foreground and background is given, the missing one is derived from it
        // through Binder.deriveColor.
        colors: {
            if (color != null && color2 == null) {
                color2 = Binder.deriveColor(color);
                if (markers == null) {
                    break colors;
                }
            }
            if (color == null && color2 != null) {
                color = Binder.deriveColor(color2);
            }
        }
        // A null foreground falls back to the UIManager color the constructor stored.
        this.setForeground(color != null ? color : this.baseColor);
        // The same 5-pixel empty border is used outside and inside a 1-pixel black line, so each
        // inset totals 5 + 1 + 5 = 11 pixels.
        EmptyBorder emptyBorder = new EmptyBorder(5, 5, 5, 5);
        CompoundBorder compoundBorder = new CompoundBorder(new LineBorder(Color.black), emptyBorder);
        this.setBorder(new CompoundBorder(emptyBorder, compoundBorder));
        // Only an opaque label gets its background filled in paintComponent, so opacity follows
        // whether a background color was given.
        if (color2 != null) {
            this.setBackground(color2);
            this.setOpaque(true);
            if (markers != null) {
                this.setOpaque(false);
            }
        } else {
            this.setOpaque(false);
        }
        // A 5-pixel stroke is set only alongside an outline color; with a null stroke
        // paintComponent draws the outline with whatever stroke the Graphics already holds.
        this.setOutlineStroke(color3 != null ? new BasicStroke(5.0f) : null);
        this.setOutlineColor(color3);
        this.setText(string != null ? string : "");
        // Style 1 is Font.BOLD; basing the size on customFont keeps repeated calls from growing
        // it, e.g. a 12-point custom font always yields 13 points.
        this.setFont(new Font(this.customFont.getFontName(), 1, this.customFont.getSize() + 1));
        this.setVisible(true);
        if (n > 0) {
            this.scheduleReset(n);
        }
    }

    /**
     * Converts seconds to milliseconds, e.g. 5 becomes 5000, and cancels any pending reset first
     * so an earlier call cannot clear a newer message. The task runs on the timer's own thread,
     * not the Swing event thread.
     */
    private void scheduleReset(int n) {
        if (this.timer != null) {
            this.timer.cancel();
        }
        this.timer = new Timer();
        LabelResetTask task = new LabelResetTask(this, this);
        this.timer.schedule(task, (long)n * 1000L);
    }

    /**
     * Each setter repaints at once so the change shows without another call.
     */
    public void setStyle(int n) {
        this.style = n;
        this.repaint();
    }

    public int getStyle() {
        return this.style;
    }

    public void setShear(double d2) {
        this.shear = d2;
        this.repaint();
    }

    public double getShear() {
        return this.shear;
    }

    public void setOutlineColor(Color color) {
        this.outlineColor = color;
        this.repaint();
    }

    public Color getOutlineColor() {
        return this.outlineColor;
    }

    public void setOutlineStroke(Stroke stroke) {
        this.outlineStroke = stroke;
        this.repaint();
    }

    public Stroke getOutlineStroke() {
        return this.outlineStroke;
    }

    public void setGradient(GradientPaint gradientPaint) {
        this.gradient = gradientPaint;
        this.repaint();
    }

    public GradientPaint getGradient() {
        return this.gradient;
    }

    public void setImage(Image image) {
        this.image = image;
        this.repaint();
    }

    public Image getImage() {
        return this.image;
    }

    /**
     * Calls while an animation thread exists are ignored; the target and progress are reset only
     * for a new thread.
     */
    public void startAnimation(int n) {
        if (this.animator != null) {
            return;
        }
        this.animationTarget = n;
        this.animationProgress = 0;
        this.animating = true;
        this.animator = new AnimationThread(this);
        this.animator.start();
    }

    /**
     * Clears the flag and reference only; the thread is not joined or interrupted here, and a new
     * startAnimation becomes possible at once.
     */
    public void stopAnimation() {
        this.animating = false;
        this.animator = null;
    }

    /**
     * Computes the content box inside the insets, paints background and border itself, then turns
     * the text into a sheared outline shape positioned within that box.
     */
    @Override
    public void paintComponent(Graphics graphics) {
        Dimension dimension = this.getSize();
        Marker[] markers = PathUtils.getMarkers();
        Insets insets = this.getInsets();
        Insets insets2 = insets;
        int n = insets.left;
        int n2 = insets2.top;
        int n3 = dimension.width - insets2.left - insets2.right;
        int n4 = dimension.height - insets2.top - insets2.bottom;
        if (this.isOpaque()) {
            graphics.setColor(this.getBackground());
            graphics.fillRect(0, 0, dimension.width, dimension.height);
        }
        this.paintBorder(graphics);
        Graphics2D graphics2D = (Graphics2D)graphics;
        graphics2D.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        graphics2D.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
        FontRenderContext fontRenderContext = graphics2D.getFontRenderContext();
        // Empty text still gets background and border, but no glyph shape is built.
        if (this.getText().equals("")) {
            return;
        }
        TextLayout textLayout = new TextLayout(this.getText(), this.getFont(), fontRenderContext);
        Shape shape = textLayout.getOutline(AffineTransform.getShearInstance(this.shear, 0.0));
        Rectangle rectangle = shape.getBounds();
        // The default left alignment subtracts the shape's own x, since shear or side bearing can
        // make its bounds start off the origin.
        float f2 = n - rectangle.x;
        switch (this.getHorizontalAlignment()) {
            case 0: {
                // Centering splits the spare width in half with integer division, e.g. left 11,
                // content width 100 and shape width 40 gives 11 + 30 = 41.
                f2 = n + (n3 - rectangle.width) / 2;
                if (markers == null) break;
            }
            case 4: {
                f2 = n + (n3 - rectangle.width);
            }
        }
        // The baseline goes at the vertical middle plus a quarter of the ascent, e.g. top 11,
        // content height 30 and ascent 16 give 11 + 15 + 4 = 30.
        Shape shape2 = AffineTransform.getTranslateInstance(f2, n2 + n4 / 2 + textLayout.getAscent() / 4.0f).createTransformedShape(shape);
        // The outline is drawn before the fill, so the fill covers the inner half of the stroke
        // and about 2.5 pixels of a 5-pixel stroke show around the glyphs.
        if (this.outlineColor != null) {
            graphics2D.setColor(this.outlineColor);
            if (this.outlineStroke != null) {
                graphics2D.setStroke(this.outlineStroke);
            }
            graphics2D.draw(shape2);
        }
        switch (this.style) {
            // With no gradient set, style 1 returns before filling, leaving only the outline if
            // one was drawn.
            case 1: {
                if (this.gradient == null && markers == null) {
                    return;
                }
                graphics2D.setPaint(this.gradient);
                graphics2D.fill(shape2);
                if (markers == null) break;
            }
            case 4: {
                graphics2D.setColor(this.getForeground());
                graphics2D.fill(shape2);
                if (markers == null) break;
                graphics2D.setColor(this.getForeground());
                graphics2D.fill(shape2);
                break;
            }
            default: {
                graphics2D.setColor(this.getForeground());
                graphics2D.fill(shape2);
            }
        }
    }

    static {
        // Decodes the string table.
        String[] stringArray = new String[4];
        // Splits encoded into chunks, each followed by a char giving the next chunk's length, and
        // XORs each char with key XOR a mask picked by position modulo 7. A second section with
        // its own key runs once, and the loop stops at once on an empty section. Entries it never
        // reaches keep the value written by Arrays.fill.
        int count = 0;
        String encoded = "";
        int encodedLength = encoded.length();
        char chunkLength = '\u0010';
        int position = -1;
        int key = 89;
        boolean lastSection = false;
        java.util.Arrays.fill(stringArray, "");
        while (true) {
            if (encodedLength == 0) { break; }
            String chunk = encoded.substring(++position, position + chunkLength);
            char[] chars = chunk.toCharArray();
            int index = 0;
            do {
                int mask;
                switch (index % 7) {
                    case 0:
                        mask = 106;
                        break;
                    case 1:
                        mask = 60;
                        break;
                    case 2:
                        mask = 62;
                        break;
                    case 3:
                        mask = 99;
                        break;
                    case 4:
                        mask = 98;
                        break;
                    case 5:
                        mask = 99;
                        break;
                    default:
                        mask = 39;
                        break;
                }
                chars[index] = (char)(chars[index] ^ (key ^ mask));
                ++index;
            } while (index < chars.length);
            stringArray[count++] = new String(chars).intern();
            if ((position += chunkLength) < encodedLength) {
                chunkLength = encoded.charAt(position);
                continue;
            }
            if (lastSection) {
                break;
            }
            encoded = "";
            encodedLength = encoded.length();
            chunkLength = '\u0010';
            position = -1;
            key = 39;
            lastSection = true;
        }
        STRINGS = stringArray;
    }
}
