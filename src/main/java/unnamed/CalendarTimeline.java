/*
 * Draws a project's items on a horizontal time axis inside a Swing layered pane, with a two-band
 * header of time columns and a strip LABEL_WIDTH pixels wide on the left, and turns mouse and
 * wheel input into panning, zooming, selecting and editing. The focus calendar is the time shown
 * at the left edge of the timeline area, and grid holds the current scale plus column metrics that
 * updateGridMetrics recomputes at the start of every paintItems call. paintItems runs in two
 * modes: update() calls it with doPaint true to draw, while mouseMoved and mouseClicked call it
 * with doPaint false to hit-test, filling the shared selection that the handlers then read. Times
 * become pixels through timeToX and xToTime, and floorTime, ceilTime, offsetTime and moveTime step
 * calendars by whole units of a scale. With Ctrl recorded by handleKey the wheel changes the
 * scale; otherwise the wheel event goes to the enclosing scroll pane.
 */
package unnamed;

import annotations.Nullable;
import geometry.Angles2;
import geom.PlanePoint;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Paint;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Stroke;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.awt.font.TextAttribute;
import java.awt.geom.AffineTransform;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Hashtable;

import javax.swing.JButton;
import javax.swing.JLayeredPane;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.event.ChangeListener;

/**
 * Acts as the project's listener, its own mouse, key and wheel listener, and a key and range
 * target, so all input and model events funnel into the shared fields below.
 */
@SuppressWarnings("serial")
public class CalendarTimeline extends JLayeredPane
  implements ClockListener, MouseListener, MouseMotionListener,
  MouseWheelListener, KeyListener, ComponentListener, KeyHandler, SourceListener {
  protected final static boolean DEBUG = false;


  /**
   * viewStart and viewEnd are copied from the active editable item on a left click or release;
   * mouseDragged places its start and end handles against them and adds the drag offset to them.
   */
  Calendar viewStart    = Calendar.getInstance();
  Calendar viewEnd      = Calendar.getInstance();



  /**
   * Starts at the MONTHLY scale; the wheel handler swaps grid.scale, and every other grid field is
   * derived from focus and the component width by updateGridMetrics.
   */
  protected Column  grid          = new Column(this, DateFormatter.MONTHLY);


  protected final static int TICKS_PER_ROW = 12;
  protected final static int TICKS_PER_COLUMN = 12;
  protected final static int HOURS_PER_HALF_DAY = 12;
  /**
   * DAYS_PER_WEEK is what offsetTime, floorTime and moveTime multiply by when the scale is WEEKLY.
   */
  protected final static int DAYS_PER_WEEK = 7;
  protected final static int WORK_DAYS = 5;
  protected final static int MONTHS_PER_HALF_YEAR = 12;

  protected final static int HALF_DAY_HOURS = 12;
  protected final int DAYS_IN_WEEK = 7;

  /**
   * Passed to each project paint pass and used as the wrap value for minute labels in labelValue.
   */
  protected final int MINUTES_PER_HOUR = 60;
  protected final int SECONDS_PER_MINUTE = 60;
  protected final int HOURS_PER_DAY = 24;
  protected final int WEEKDAY_COUNT = 7;
  protected final int MONTHS_PER_YEAR = 12;
  protected final int WEEKS_PER_YEAR = 52;
  /**
   * Timeline x positions are LABEL_WIDTH plus the timeToX offset, and every conversion passes the
   * width minus this strip.
   */
  public static int LABEL_WIDTH = 400;
  public static int TOP_BAND = 40;
  public static int BOTTOM_BAND = 40;
  /**
   * Computed once at class load, so TOP_BAND_Y is 40 and BOTTOM_BAND_Y is 80; the header spans y 0
   * to 80 with the coarse label band above 40 and the column label band from 40 to 80, and
   * reassigning TOP_BAND or BOTTOM_BAND later does not move these.
   */
  public static int TOP_BAND_Y = TOP_BAND;
  public static int BOTTOM_BAND_Y = TOP_BAND_Y + BOTTOM_BAND;
  /**
   * getPreferredHeight adds ITEM_HEIGHT for each shown folder and ITEM_SPACING for each of its
   * children; ITEM_TEXT_SIZE is (int) (0.8 * 30) = 24.
   */
  public static int ITEM_HEIGHT = 40;
  public static int ITEM_SPACING = 30;
  public static int ITEM_TEXT_SIZE = (int) (0.8 * ITEM_SPACING);
  /**
   * Time at the left edge of the timeline area: timeToX measures from it, so focus itself lands at
   * x = LABEL_WIDTH.
   */
  Calendar focus = Calendar.getInstance();
  protected Color background = new Color(255, 255, 255);
  protected AffineTransform transform = new AffineTransform();

  /**
   * dragOrigin holds the press position, and dragBase a copy of focus at press time, so each drag
   * event pans from the press state rather than adding to the previous event.
   */
  protected Angles2 dragOrigin = new Angles2();
  protected Angles2 releasePoint = new Angles2();
  protected Calendar dragBase = null;
  /**
   * Button recorded at press; mouseDragged pans the view only when it is BUTTON1.
   */
  protected int mouseButton;
  protected MainFrame4 host = null;
  /**
   * rangeStart and rangeEnd come from setRange and are drawn as vertical marker lines; resetRange
   * makes them equal.
   */
  protected Calendar rangeStart = Calendar.getInstance();
  protected Calendar rangeEnd = Calendar.getInstance();
  /**
   * Filled by the hit-test pass of paintItems; paintItems only works when the selection it gets is
   * a PaintState.
   */
  protected PaintState selection = new PaintState();
  /**
   * Item a wheel zoom centres on; it is set from the active item and cleared by a double-click on
   * empty space.
   */
  ProjectItem lastHovered = null;
  /**
   * When null, every margin offset used in painting is zero.
   */
  Rectangle margin;
  /**
   * Set to VK_CONTROL by handleKey and reset to -1 after each zoom step, so each recorded Ctrl key
   * allows one zoom and later wheel events scroll again.
   */
  int lastKeyCode = -1;
  /**
   * Wheel events without Ctrl are re-dispatched to this pane, so it needs to be set through
   * setScrollPane before such events arrive.
   */
  protected JScrollPane scrollPane = null;
  /**
   * Created once in the constructor so setScrollPane can detach the same instance from the old
   * viewport.
   */
  private ChangeListener viewportListener;
  /**
   * Last object a popup was shown for; showTooltip skips repeat popups for it, and notifyPointer
   * clears it.
   */
  private Describable lastTooltipSource;
  /**
   * Text table looked up by index throughout the class for label text, font names, dialog text and
   * log lines.
   */
  private static final String[] labels;

  static {
    // decodes the label table, stored as two encoded blocks of length-prefixed chunks
    String[] decoded = new String[66];
    int count = 0;
    String data = "";
    int dataLength = data.length();
    int chunkLength = 5;
    int pos = -1;
    int key = 108;
    boolean secondPart = false;
    // Prefilling makes every one of the 66 slots a non-null string, including any slot the loop
    // below does not reach.
    java.util.Arrays.fill(decoded, "");
    while (true) {
      if (dataLength == 0) { break; }
      pos++;
      char[] chars = data.substring(pos, pos + chunkLength).toCharArray();
      int n = 0;
      do {
        int mask;
        switch (n % 7) {
          case 0:
            mask = 107;
            break;
          case 1:
            mask = 63;
            break;
          case 2:
            mask = 59;
            break;
          case 3:
            mask = 71;
            break;
          case 4:
            mask = 72;
            break;
          case 5:
            mask = 4;
            break;
          default:
            mask = 70;
            break;
        }
        // Each character is XORed with the block key combined with a mask that cycles every seven
        // positions.
        chars[n] = (char) (chars[n] ^ (key ^ mask));
        n++;
      } while (n < chars.length);
      decoded[count++] = new String(chars).intern();
      // After a chunk, the next character gives the length of the following chunk; when the first
      // block runs out the loop restarts on the second block with a different key, and ends after
      // that one.
      if ((pos += chunkLength) < dataLength) {
        chunkLength = data.charAt(pos);
        continue;
      }
      if (secondPart)
        break;
      secondPart = true;
      data = "";
      dataLength = data.length();
      chunkLength = 5;
      pos = -1;
      key = 61;
    }
    labels = decoded;
  }



  public Column getGrid() {
    return grid;
  }

  /**
   * Returns the pixel offset of t from viewStart, scaled so that grid.spanSeconds(viewStart)
   * seconds fill viewWidth, at whole-second resolution; a null t gives -1. Example: a span of 3600
   * s, a width of 600 and a t 900 s after viewStart give 900 / 3600 * 600 = 150. Times before
   * viewStart give negative offsets, which callers skip by testing the result against LABEL_WIDTH.
   */
  public static int timeToX(Calendar t, Calendar viewStart, DateFormatter grid,
      int viewWidth) {
    if (t == null)
      return -1;
    int h = viewWidth;
    long t0 = viewStart.getTimeInMillis() / 1000;
    double offset = (double) (t.getTimeInMillis() / 1000 - t0);
    double sum = grid.spanSeconds(viewStart);
    double xOff = offset / sum * (double) h;
    return (int) xOff;
  }

  /**
   * Inverse of timeToX, but it subtracts LABEL_WIDTH itself, so callers pass the full component
   * width and an x measured from the timeline start. Example: width 1000 gives h = 600; with a
   * span of 3600 s, x = 150 maps to 900 s after viewStart. The result is truncated to whole
   * seconds.
   */
  public static Calendar xToTime(double x, Calendar viewStart, DateFormatter grid,
      int viewWidth) {
    int h = viewWidth - LABEL_WIDTH;
    double sum = grid.spanSeconds(viewStart);
    x = (x * sum / (double) h);
    long sum2 = viewStart.getTimeInMillis() / 1000;

    sum2 = sum2 + (long) x;
    long t = (long) 1000 * sum2;
    Calendar t0 = Calendar.getInstance();
    t0.setTimeInMillis(t);
    return t0;
  }


  public Calendar getFocus() {
    return focus;
  }

  /**
   * Sets focus to the date and then moves it back half the column count with ceilTime, so the date
   * shows near the middle; at HOURLY with 12 columns that is six hours earlier with minutes and
   * seconds zeroed.
   */
  public void setFocusDate(Date date) {
    focus.setTime(date);

    Calendar t = ceilTime(focus, grid.scale, -grid.columnCount / 2);
    focus.setTime(t.getTime());
  }

  public MainFrame4 getHost() {
    return host;
  }

  public Selection getSelection() {
    return selection;
  }

  /**
   * host.getProject() must be non-null here because the timeline registers itself on the project
   * at once.
   */
  public CalendarTimeline(MainFrame4 host) {
    this.host = host;
    this.host.getProject().addListener(this);
    this.setBackground(this.background);
    this.addMouseMotionListener(this);
    this.addMouseListener(this);
    this.addKeyListener(this);
    this.addMouseWheelListener(this);
    this.setFocusable(true);
    this.requestFocusInWindow();
    this.addComponentListener(new ResizeHandler(this));
    this.addFocusListener(new FocusHandler(this));
    viewportListener = new ViewportListener(this);
    transform.setToIdentity();
  }

  /**
   * Moves the single viewport listener from the old viewport to the new one; passing null only
   * detaches it.
   */
  public void setScrollPane(JScrollPane scrollPane) {
    if (this.scrollPane != null) {
      this.scrollPane.getViewport().removeChangeListener(viewportListener);
    }
    this.scrollPane = scrollPane;
    if (this.scrollPane != null) {
      this.scrollPane.getViewport().addChangeListener(viewportListener);
    }
  }

  /**
   * The preferred height is refreshed from the project before drawing, the timeline is drawn by
   * update, and super.paint then draws child components on top.
   */
  @Override
  public void paint(Graphics gx) {
    updatePreferredSize();

    this.update(gx);
    super.paint(gx);

  }

  /**
   * Fills the clip area with the background, shifts the origin by the clip position, enables
   * antialiasing and bicubic interpolation, and draws the whole timeline through paintItems with
   * the current pointer position.
   */
  @Override
  public void update(Graphics g) {
    Image img = null;
    Rectangle r22 = g.getClipBounds();
    Graphics gx = g;
    gx.setColor(this.getBackground());
    gx.fillRect(0, 0, r22.width, r22.height);
    gx.setColor(this.getForeground());
    gx.translate(-r22.x, -r22.y);
    Graphics2D g2 = (Graphics2D) gx;
    g2.setRenderingHint
        (RenderingHints.KEY_ANTIALIASING,
            RenderingHints.VALUE_ANTIALIAS_ON);
    g2.setRenderingHint
        (RenderingHints.KEY_INTERPOLATION,
            RenderingHints.VALUE_INTERPOLATION_BICUBIC);

    paintItems(true, this.getMousePosition(true), g2, this.selection);

    // Resets the transform after drawing, which drops the translation applied above.
    g2.setTransform(new AffineTransform());
    g.drawImage(img, r22.x, r22.y, this);

  }

  /**
   * Returns null when the pointer is outside the component, as getMousePosition does.
   */
  protected PlanePoint currentMousePoint() {
    Point m = this.getMousePosition(true);
    if (m != null) {
      return new PlanePoint(m.x, m.y);
    } else
      return null;
  }

  /**
   * Keeps the current width and takes the height from the visible rows, so the enclosing scroll
   * pane can scroll vertically.
   */
  protected void updatePreferredSize() {
    setPreferredSize(new Dimension(getWidth(), getPreferredHeight()));
    revalidate();

  }

  /**
   * Drawing order: shaded off-hours columns, then the project's rows, bars, connections and
   * overlay, then the pointer crosshair and range markers, and the header last so it covers
   * anything drawn under it. With doPaint false nothing is drawn and g2 may be null, and the four
   * project passes are expected to hit-test into sel instead. Returns true when any of the four
   * passes returns true; without a project only the header is drawn, and a non-PaintState
   * selection is logged and gives false.
   */
  protected boolean paintItems(boolean doPaint, Point p, Graphics2D g2, Selection sel) {
    boolean hasPassed = false;
    if (sel instanceof PaintState) {
      updateGridMetrics();
      Project proj = (host != null ? host.getProject() : null);

      if (proj != null) {

        int marginX = 0;
        int marginY = 0;

        if (margin != null) {
          marginX = margin.x;
          marginY = margin.y;
        }

        PlanePoint po = null;
        // A missing pointer position becomes (0, 0) so the project passes always receive a point.
        if (p != null) {
          po = new PlanePoint(p.x, p.y);
        } else {
          po = new PlanePoint(0, 0);
        }
        po.add(new PlanePoint(marginX, marginY));
        Color c22 = new Color(100, 150, 0);
        BasicStroke st22 = new BasicStroke(1);
        Composite c = null;
        float[] dash = new float[]{5};
        // One-pixel dashed stroke with dashes of 5, shared by the crosshair and both range
        // markers.
        st22 = new BasicStroke(1, BasicStroke.CAP_ROUND, BasicStroke.JOIN_MITER, 10, dash, 0);
        if (doPaint)
          paintGridLines(g2, focus);
        if (proj.paintRows(doPaint, po, g2, focus, grid, MINUTES_PER_HOUR, this.getWidth()))
          hasPassed = true;

        if (proj.paintBars(doPaint, po, g2, focus, grid, MINUTES_PER_HOUR, this.getWidth()))
          hasPassed = true;
        if (proj.paintConnections(doPaint, po, g2, focus, grid, MINUTES_PER_HOUR, this.getWidth()))
          hasPassed = true;

        if (proj.paintOverlay(doPaint, po, g2, focus, grid, MINUTES_PER_HOUR, this.getWidth()))
          hasPassed = true;

        if (doPaint) {

          // The crosshair is drawn only when the pointer is right of the label strip: one vertical
          // line from the header bottom down to the pointer and one horizontal line from the left
          // edge to it.
          if ((int) po.x >= LABEL_WIDTH) {
            IconLoader2.drawLine(g2, new Angles2(marginX + (int) po.x, marginY + BOTTOM_BAND_Y), new Angles2(marginX + (int) po.x, (int) po.y), c22, st22, c);
            IconLoader2.drawLine(g2, new Angles2(marginX, (int) po.y), new Angles2(marginX + (int) po.x, (int) po.y), c22, st22, c);
          }

          // The range end marker is blue and the range start marker reddish; a range time before
          // focus gives a negative offset and its line is skipped.
          int start = timeToX(rangeEnd, focus, grid.scale, this.getWidth() - LABEL_WIDTH);
          start = LABEL_WIDTH + start;
          if (start >= LABEL_WIDTH) {
            Color c2 = new Color(0, 0, 255);
            IconLoader2.drawLine(g2, new Angles2(marginX + start, marginY + BOTTOM_BAND_Y), new Angles2(marginX + start, this.getHeight()), c2, st22, c);
          }
          start = timeToX(rangeStart, focus, grid.scale, this.getWidth() - LABEL_WIDTH);
          start = LABEL_WIDTH + start;
          if (start >= LABEL_WIDTH) {
            Color c2 = new Color(200, 100, 100);
            IconLoader2.drawLine(g2, new Angles2(marginX + start, marginY + BOTTOM_BAND_Y), new Angles2(marginX + start, this.getHeight()), c2, st22, c);
          }
        }

      }

      if (doPaint) {
        paintHeader(g2, focus);
      }
    } else {
      Log.logger.error(labels[45]);
    }

    return hasPassed;
  }

  /**
   * Derives column metrics from focus and the width: 12 columns of width / 13 for the minute,
   * second and hour scales, 7 of width / 7 for HALF_DAY, 5 of width / 5 for WEEKLY and 12 of width
   * / 12 for MONTHLY; at width 1300 and HOURLY each column is 100 px. firstValue is the focus
   * value of the scale's unit, which labelValue adds column indexes to. For YEAR no case matches
   * and every grid field keeps its previous value.
   */
  protected void updateGridMetrics() {
    focus.getTime();
    int month = focus.get(Calendar.MONTH);
    int second = focus.get(Calendar.SECOND);
    int minute = focus.get(Calendar.MINUTE);
    int hour = focus.get(Calendar.HOUR_OF_DAY);
    int year = focus.get(Calendar.YEAR);
    focus.get(Calendar.DATE);
    int dayOfWeek = focus.get(Calendar.DAY_OF_WEEK);
    focus.getActualMaximum(Calendar.DAY_OF_MONTH);
    focus.getActualMinimum(Calendar.DAY_OF_WEEK);
    focus.getActualMaximum(Calendar.WEEK_OF_MONTH);
    focus.get(Calendar.WEEK_OF_YEAR);
    int week = focus.get(Calendar.WEEK_OF_YEAR);
    int dayyear = focus.getActualMaximum(Calendar.DAY_OF_YEAR);


    switch (grid.scale) {
      case MINUTLY: {
        grid.columnWidth = this.getWidth() / 13;
        grid.columnCount = 12;
        grid.firstValue = minute;
        grid.currentLabel = hour + labels[26] + DateUtils.formatDateWith(focus.getTime(), labels[15]) + "";
        // The next hour wraps from 23 to 0.
        int dz = ((hour + 1) % 24);
        String dc = DateUtils.formatDateWith(ceilTime(focus, DateFormatter.HOURLY, 1).getTime(), labels[15]);
        grid.nextLabel = dz + labels[47] + dc + "";
        grid.markerColumn = grid.columnCount - 1;
        break;
      }
      case SECONDLY: {
        grid.columnWidth = this.getWidth() / 13;
        grid.columnCount = 12;
        grid.firstValue = second;
        grid.currentLabel = hour + labels[5] + minute + labels[0] + DateUtils.formatDateWith(focus.getTime(), labels[17]) + "";
        int dz = ((minute + 1) % 60);
        String dc = DateUtils.formatDateWith(ceilTime(focus, DateFormatter.HOURLY, 1).getTime(), labels[15]);
        grid.nextLabel = hour + labels[18] + dz + labels[64] + dc + "";
        grid.markerColumn = grid.columnCount - 1;
        break;
      }
      case HOURLY: {
        grid.columnWidth = this.getWidth() / 13;
        grid.columnCount = 12;

        grid.firstValue = hour;
        grid.currentLabel = weekdayName(dayOfWeek) + " " + DateUtils.formatDateWith(focus.getTime(), labels[15]);
        // Calendar numbers days 1 (Sunday) to 7 (Saturday); Saturday becomes 0 so that the + 1
        // below yields 1 instead of 8.
        if ((dayOfWeek + 1) == 8) {
          dayOfWeek = 0;
        }
        // ceilTime at HALF_DAY with offset 1 is midnight of the next day, which dates the next
        // label.
        grid.nextLabel = weekdayName(dayOfWeek + 1) + " " + DateUtils.formatDateWith(ceilTime(focus, DateFormatter.HALF_DAY, 1).getTime(), labels[15]);
        grid.markerColumn = grid.columnCount - 1;
        break;
      }
      case HALF_DAY: {
        grid.columnWidth = this.getWidth() / 7;
        grid.columnCount = 7;
        grid.firstValue = dayOfWeek;
        // Week numbers come from WEEK_OF_YEAR, and the next label simply adds one.
        grid.currentLabel = labels[43] + week + labels[50] + year + "";
        grid.nextLabel = labels[54] + (week + 1) + labels[65] + year + "";
        grid.markerColumn = 1;

        break;
      }
      case WEEKLY: {
        grid.columnWidth = this.getWidth() / 5;
        grid.columnCount = 5;
        grid.firstValue = week;
        grid.currentLabel = monthName(month) + " " + year;
        grid.nextLabel = monthName((month + 1) % 12) + " " + year;
        grid.markerColumn = 0;
        int p = dayOfWeek - 2;
        if (dayOfWeek == 1) {
          p = 6;
        }

        break;
      }
      case MONTHLY: {
        // Pixels per day of the focus year, e.g. 1000 / 365, about 2.74 px.
        grid.dayWidth = ((double) this.getWidth() / (double) dayyear);
        grid.columnWidth = this.getWidth() / 12;
        grid.columnCount = 12;
        grid.firstValue = month;
        grid.currentLabel = year + "";
        grid.nextLabel = (year + 1) + "";
        grid.markerColumn = 0;
        break;
      }
    }

  }

  /**
   * Pixel width of one unit of the current scale at focus, taken as the distance between the x of
   * focus and the x one unit later; the LABEL_WIDTH terms cancel. Column labels are centred using
   * this width.
   */
  protected int unitWidth() {
    int lvpager = LABEL_WIDTH + timeToX(offsetTime(focus, grid.scale, 0), focus, grid.scale, this.getWidth() - LABEL_WIDTH);
    int pvpager = LABEL_WIDTH + timeToX(offsetTime(focus, grid.scale, 1), focus, grid.scale, this.getWidth() - LABEL_WIDTH);
    int units = pvpager - lvpager;
    return units;
  }

  /**
   * Paints both header bands across the full width, then a grid line and value label per column,
   * then the coarse boundary line with the current label left of it and the next label right of
   * it, then repaints the header corner over the label strip and draws the separator lines. Always
   * returns true.
   */
  protected boolean paintHeader(Graphics2D g2, Calendar focus) {

    Hashtable<TextAttribute, Object> map = new Hashtable<TextAttribute, Object>();
    String fontFamily = labels[2];
    map.put(TextAttribute.FAMILY, fontFamily);
    map.put(TextAttribute.FOREGROUND, new Color(0, 0, 0));
    map.put(TextAttribute.SIZE, 50);
    AffineTransform f = new AffineTransform();
    f.setToIdentity();

    int marginX = 0;
    int marginY = 0;
    if (margin != null) {
      marginX = margin.x;
      marginY = margin.y * 2;
    }


    Color c0 = new Color(200, 200, 200);
    Color c1 = new Color(0, 0, 200);
    BasicStroke st1 = new BasicStroke(2);
    BasicStroke st3 = new BasicStroke(0);
    Composite cst = null;
    IconLoader2.drawBox(g2, new Angles2(marginX, marginY), this.getWidth(), TOP_BAND_Y, FillMode.FILLED_AND_HEDGE, c0, c1, st1, st3, cst, cst);

    c0 = new Color(220, 220, 220);
    IconLoader2.drawBox(g2, new Angles2(marginX, marginY + TOP_BAND_Y), this.getWidth(), BOTTOM_BAND_Y - TOP_BAND_Y, FillMode.FILLED, c0, null, null, null, cst, null);

    c0 = new Color(0, 0, 200);
    st1 = new BasicStroke(0);
    int vpagerStart1 = LABEL_WIDTH;
    int unitw = unitWidth();
    // Runs seven columns past columnCount; column 0 is the floor of focus, which lies at or before
    // the left edge, so its line is skipped when its x falls below LABEL_WIDTH.
    for (int i = 0; i < (grid.columnCount + 7); i++) {
      Calendar t0 = floorTime(focus, grid.scale, i);
      int rasterX = LABEL_WIDTH + timeToX(t0, focus, grid.scale, this.getWidth() - LABEL_WIDTH);

      // At HALF_DAY a light dashed line also marks the middle of each column, half a unit right of
      // its grid line.
      if (grid.scale == DateFormatter.HALF_DAY) {
        float[] dash = new float[]{5};
        BasicStroke dashes = new BasicStroke(1, BasicStroke.CAP_ROUND, BasicStroke.JOIN_MITER, 10, dash, 0);
        Color colcol = new Color(200, 200, 200);
        if (rasterX >= LABEL_WIDTH)
          IconLoader2.drawLine(g2, new Angles2(marginX + rasterX + unitw / 2, marginY + BOTTOM_BAND_Y), new Angles2(marginX + rasterX + unitw / 2, marginY + this.getHeight()), colcol, dashes, cst);
      }
      c0 = new Color(150, 150, 150);
      st1 = new BasicStroke(1);
      if (rasterX >= LABEL_WIDTH)
        IconLoader2.drawLine(g2, new Angles2(marginX + rasterX, marginY + TOP_BAND_Y), new Angles2(marginX + rasterX, marginY + this.getHeight()), c0, st1, cst);

      // The label is centred horizontally in the unit width and vertically in the lower band: y =
      // 80 - 20 + height / 2 with the default band sizes.
      String s0 = "" + formatValue(labelValue(i));
      Color shadowColor = new Color(0, 0, 0);
      Color textColor = new Color(0, 0, 0);
      boolean transparent = false;
      String fontName = labels[30];
      int fontStyle = Font.PLAIN;
      int fontSize = 18;
      int alignment = 1;
      float angleDegrees = 0;
      Font f0 = new Font(fontName, fontStyle, fontSize);
      float height = IconLoader2.textHeight(g2, s0, f0);
      float width = IconLoader2.textWidth(g2, s0, f0);
      IconLoader2.drawText(g2, s0, new Angles2(marginX + rasterX + 0.5 * (double) unitw - 0.5 * (double) width, marginY + BOTTOM_BAND_Y - 0.5 * (double) BOTTOM_BAND + 0.5 * (double) height), f0, transparent, textColor, shadowColor, alignment, angleDegrees, f);
    }

    // coarserScale reads only grid.scale, so the boundary is the start of the next coarser unit;
    // at HOURLY the coarser scale is HALF_DAY and the line falls on the next midnight.
    DateFormatter  glevel = coarserScale(DateFormatter.MONTHLY);
    Calendar t0 = ceilTime(focus, glevel, 1);
    int rasterX = LABEL_WIDTH + timeToX(t0, focus, grid.scale, this.getWidth() - LABEL_WIDTH);
    IconLoader2.drawLine(g2, new Angles2(marginX + rasterX, marginY + 0), new Angles2(marginX + rasterX, marginY + TOP_BAND_Y), c0, st1, cst);
    String s0 = grid.currentLabel;

    Color shadowColor = new Color(0, 0, 0);
    Color textColor = new Color(0, 0, 0);
    boolean transparent = false;
    String fontName = labels[33];
    int fontStyle = Font.PLAIN;
    int fontSize = 18;
    int alignment = 1;
    float angleDegrees = 0;
    Font f0 = new Font(fontName, fontStyle, fontSize);
    float asc = IconLoader2.textHeight(g2, s0, f0);
    float width = IconLoader2.textWidth(g2, s0, f0);
    // The current label is centred between the strip edge and the boundary, and the next label
    // between the boundary and the right edge.
    IconLoader2.drawText(g2, s0, new Angles2(marginX + LABEL_WIDTH + (rasterX - LABEL_WIDTH) / 2 - 0.5  * (double) width, marginY + TOP_BAND_Y / 2 + 0.5  * (double)  asc), f0, transparent, textColor, shadowColor, alignment, angleDegrees, f);

    s0 =  grid.nextLabel;
    asc = IconLoader2.textHeight(g2, s0, f0);
    width = IconLoader2.textWidth(g2, s0, f0);
    IconLoader2.drawText(g2, s0, new Angles2(marginX + rasterX + (this.getWidth() - rasterX) / 2 - 0.5  * (double) width, marginY + TOP_BAND_Y / 2 + 0.5  * (double)  asc), f0, transparent, textColor, shadowColor, alignment, angleDegrees, f);

    c0 = new Color(200, 200, 200);
    c1 = new Color(0, 0, 200);
    st1 = new BasicStroke(2);
    st3 = new BasicStroke(0);
    cst = null;
    // Redrawing the strip's header boxes covers column lines and labels that began inside the
    // label strip.
    IconLoader2.drawBox(g2, new Angles2(marginX, marginY), LABEL_WIDTH, TOP_BAND_Y, FillMode.FILLED_AND_HEDGE, c0, c1, st1, st3, cst, cst);

    c0 = new Color(220, 220, 220);

    IconLoader2.drawBox(g2, new Angles2(marginX, marginY + TOP_BAND_Y), LABEL_WIDTH, (BOTTOM_BAND_Y - TOP_BAND_Y), FillMode.FILLED, c0, null, null, null, cst, null);

    // When host.isModified() is false the label strip below the header is filled white, covering
    // whatever the row pass drew there.
    if (!host.isModified()) {
      c0 = new Color(255, 255, 255);
      IconLoader2.drawBox(g2, new Angles2(0, marginY + BOTTOM_BAND_Y), LABEL_WIDTH, this.getHeight(), FillMode.FILLED, c0, null, null, null, cst, null);
    }
    c0 = new Color(0, 0, 0);
    st1 = new BasicStroke(1);
    cst = null;
    IconLoader2.drawLine(g2, new Angles2(marginX, marginY + TOP_BAND_Y), new Angles2(marginX + this.getWidth(), marginY + TOP_BAND_Y), c0, st1, cst);
    st1 = new BasicStroke(2);
    IconLoader2.drawLine(g2, new Angles2(marginX, marginY + BOTTOM_BAND_Y), new Angles2(marginX + this.getWidth(), marginY + BOTTOM_BAND_Y), c0, st1, cst);
    st1 = new BasicStroke(2);
    IconLoader2.drawLine(g2, new Angles2(marginX + LABEL_WIDTH, marginY), new Angles2(marginX + LABEL_WIDTH, marginY + this.getHeight()), c0, st1, cst);

    return true;

  }

  /**
   * Shades off-hours columns: at HALF_DAY those whose grid time falls on DAY_OF_WEEK 7 or 1, and
   * at HOURLY, MINUTLY and SECONDLY those whose hour is 0 to 7 or 21 to 23; WEEKLY and MONTHLY get
   * no shading. vpagerStart1 carries the previous grid line's x so each shaded box spans from that
   * line to the current one. Always returns true.
   */
  protected boolean paintGridLines(Graphics2D g2, Calendar focus) {

    Hashtable<TextAttribute, Object> map = new Hashtable<TextAttribute, Object>();
    String fontFamily = labels[4];
    map.put(TextAttribute.FAMILY, fontFamily);
    map.put(TextAttribute.FOREGROUND, new Color(0, 0, 0));
    map.put(TextAttribute.SIZE, 50);
    AffineTransform f = new AffineTransform();
    f.setToIdentity();

    int marginX = 0;
    int marginY = 0;
    if (margin != null) {
      marginX = margin.x;
      marginY = margin.y;
      // With a margin set, that area is cleared before shading.
      g2.clearRect(marginX * 2, marginY * 2, margin.width, margin.height);
    }


    Color c0 = new Color(200, 200, 200);
    Color c1 = new Color(0, 0, 200);
    BasicStroke st1 = new BasicStroke(2);
    BasicStroke st3 = new BasicStroke(0);
    Composite cst = null;
    Composite cst1 = null;

    int vpagerStart1 = LABEL_WIDTH;
    int vpagerEnd1 = LABEL_WIDTH;
    for (int i = 0; i < (grid.columnCount + 7); i++) {
      Calendar t0 = floorTime(focus, grid.scale, i);
      int rasterX = LABEL_WIDTH + timeToX(t0, focus, grid.scale, this.getWidth() - LABEL_WIDTH);

      if (grid.scale == DateFormatter.HALF_DAY) {

        int dow = t0.get(Calendar.DAY_OF_WEEK);

        if (dow == 7 || dow == 1) {
          drawColumn(g2, focus, marginY, c0, st1, st3, cst, cst1, vpagerStart1, rasterX, i);
        }
      }

      if (grid.scale == DateFormatter.HOURLY) {
        int dy = t0.get(Calendar.HOUR_OF_DAY);
        if (dy >= 0 && dy <= 7 || dy >= 21 && dy <= 23) {
          drawColumn(g2, focus, marginY, c0, st1, st3, cst, cst1, vpagerStart1, rasterX, i);

        }
      }

      if (grid.scale == DateFormatter.MINUTLY || grid.scale == DateFormatter.SECONDLY) {
        int dy = t0.get(Calendar.HOUR_OF_DAY);
        if (dy >= 0 && dy <= 7 || dy >= 21 && dy <= 23) {
          drawColumn(g2, focus, marginY, c0, st1, st3, cst, cst1, vpagerStart1, rasterX, i);

        }
      }
      vpagerStart1 = rasterX;
    }

    return true;

  }

  /**
   * Fills a light box from the previous grid line to this one, from the lower edge of the top band
   * down the component's height. When the previous x is not left of the current one, as on the
   * first column where both may sit at the strip edge of 400, the box instead runs from
   * LABEL_WIDTH to the next grid line.
   */
  private void drawColumn(Graphics2D g2, Calendar focus, int marginY, Paint c0, Stroke st1, Stroke st3, Composite cst, Composite cst1, int vpagerStart1, int rasterX, int i) {
    Color c1 = new Color(200, 200, 200);
    int width1 = rasterX;
    int offsetX = rasterX;
    if (width1 - vpagerStart1 <= 0) {
      // first column: span up to the next grid line
      Calendar t02 = floorTime(focus, grid.scale, (i + 1));
      int xright = LABEL_WIDTH + timeToX(t02, focus, grid.scale, this.getWidth() - LABEL_WIDTH);
      offsetX = LABEL_WIDTH;
      width1 = xright - LABEL_WIDTH;
    } else {
      width1 = rasterX - vpagerStart1;
    }
    IconLoader2.drawBox(g2, new Angles2(offsetX, marginY + TOP_BAND_Y), width1, this.getHeight(), FillMode.FILLED, c0, c1, st1, st3, cst, cst1);

  }

  /**
   * The argument is overwritten, so the result depends only on this.grid.scale; it steps one level
   * coarser along SECONDLY, MINUTLY, HOURLY, HALF_DAY, WEEKLY, MONTHLY, YEAR, and YEAR maps to
   * itself.
   */
  protected DateFormatter coarserScale(DateFormatter grid) {
    switch (this.grid.scale) {
      case MINUTLY: {
        grid = DateFormatter.HOURLY;
        break;
      }
      case SECONDLY: {
        grid = DateFormatter.MINUTLY;
        break;
      }
      case HOURLY: {
        grid = DateFormatter.HALF_DAY;
        break;
      }
      case HALF_DAY: {
        grid = DateFormatter.WEEKLY;
        break;
      }
      case WEEKLY: {
        grid = DateFormatter.MONTHLY;
        break;
      }
      case MONTHLY: {
        grid = DateFormatter.YEAR;
        break;
      }
      case YEAR: {
        grid = DateFormatter.YEAR;
        break;
      }
    }
    return grid;
  }

  /**
   * One level finer along the same order, ending at SECONDLY, which maps to itself; the argument
   * is ignored in favour of this.grid.scale.
   */
  protected DateFormatter finerScale(DateFormatter grid) {
    switch (this.grid.scale) {
      case MINUTLY: {
        grid = DateFormatter.SECONDLY;
        break;
      }
      case SECONDLY: {
        grid = DateFormatter.SECONDLY;
        break;
      }
      case HOURLY: {
        grid = DateFormatter.MINUTLY;
        break;
      }
      case HALF_DAY: {
        grid = DateFormatter.HOURLY;
        break;
      }
      case WEEKLY: {
        grid = DateFormatter.HALF_DAY;
        break;
      }
      case MONTHLY: {
        grid = DateFormatter.WEEKLY;
        break;
      }
      case YEAR: {
        grid = DateFormatter.MONTHLY;
        break;
      }
    }
    return grid;
  }

  /**
   * Returns a new Calendar shifted offs units of the given scale from c, keeping every finer
   * field, and leaves c unchanged. Overflow is normalised by Calendar's lenient set, e.g. minute
   * 58 + 5 becomes minute 3 of the next hour. HALF_DAY steps whole days; a scale with no case
   * gives null.
   */
  protected Calendar offsetTime(Calendar c, DateFormatter grid, int offs) {
    Calendar t = Calendar.getInstance();
    long sum = 0;
    switch (grid) {

      case MINUTLY:
        t.set(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DATE),
            c.get(Calendar.HOUR_OF_DAY),
            (c.get(Calendar.MINUTE) + offs),
            (c.get(Calendar.SECOND)));
        return t;
      case SECONDLY:
        t.set(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DATE),
            c.get(Calendar.HOUR_OF_DAY),
            (c.get(Calendar.MINUTE)),
            (c.get(Calendar.SECOND) + offs));
        return t;
      case HOURLY:
        t.set(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DATE),
            (c.get(Calendar.HOUR_OF_DAY) + offs),
            (c.get(Calendar.MINUTE)),
            (c.get(Calendar.SECOND)));
        return t;
      case HALF_DAY:
        t.set(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DATE) + (offs),
            c.get(Calendar.HOUR_OF_DAY),
            (c.get(Calendar.MINUTE)),
            (c.get(Calendar.SECOND)));
        return t;
      case WEEKLY:
        t.set(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DATE) + DAYS_PER_WEEK * (offs),
            c.get(Calendar.HOUR_OF_DAY),
            (c.get(Calendar.MINUTE)),
            (c.get(Calendar.SECOND)));
        return t;
      case MONTHLY:
        t.set(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + (offs), c.get(Calendar.DATE),
            c.get(Calendar.HOUR_OF_DAY),
            (c.get(Calendar.MINUTE)),
            (c.get(Calendar.SECOND)));
        return t;
      case YEAR:
        t.set(c.get(Calendar.YEAR) + (offs), c.get(Calendar.MONTH), c.get(Calendar.DATE),
            c.get(Calendar.HOUR_OF_DAY),
            (c.get(Calendar.MINUTE)),
            (c.get(Calendar.SECOND)));
        return t;
    }

    return null;
  }

  /**
   * Returns the start of c's unit at the given scale, shifted offs units; SECONDLY keeps the
   * seconds as they are. MONTHLY goes to day 1 of the month and YEAR to the first day of the year.
   * A scale with no case gives null.
   */
  protected Calendar floorTime(Calendar c, DateFormatter grid, int offs) {
    Calendar t = Calendar.getInstance();
    switch (grid) {

      case MINUTLY:
        t.set(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DATE),
            c.get(Calendar.HOUR_OF_DAY),
            (c.get(Calendar.MINUTE) + offs),
            0);
        return t;

      case SECONDLY:
        t.set(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DATE),
            c.get(Calendar.HOUR_OF_DAY),
            (c.get(Calendar.MINUTE)),
            (c.get(Calendar.SECOND) + offs));
        return t;

      case HOURLY:
        t.set(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DATE),
            (c.get(Calendar.HOUR_OF_DAY) + offs),
            0,
            0);
        return t;

      case HALF_DAY:
        t.set(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DATE) + (offs),
            0,
            0,
            0);
        return t;

      case WEEKLY:
        // Days back to Monday: DAY_OF_WEEK minus 2, with Sunday (1) giving 6; a Wednesday (4) goes
        // back 2 days before adding seven days per offs.
        int dow = c.get(Calendar.DAY_OF_WEEK);
        int dowFirst =   dow - 2;
        if (dow == 1)
          dowFirst = 6;
        t.set(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DATE) - dowFirst + DAYS_PER_WEEK * offs,
            0,
            0,
            0);
        return t;

      case MONTHLY:
        t.set(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + (offs), 1,
            0,
            0,
            0);
        return t;

      case YEAR:
        t.set(c.get(Calendar.YEAR) + (offs), 0, 1,
            0,
            0,
            0);
        return t;
    }
    return null;
  }


  /**
   * For most scales the same as floorTime, so an offs of 1 gives the start of the next unit and a
   * negative offs steps back whole units. WEEKLY and YEAR ignore offs and return the next Monday
   * and the start of the next year. A scale with no case gives null.
   */
  public Calendar ceilTime(Calendar c, DateFormatter grid, int offs) {
    Calendar t = Calendar.getInstance();
    long sum = 0;
    switch (grid) {

      case MINUTLY:
        t.set(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DATE),
            c.get(Calendar.HOUR_OF_DAY),
            (c.get(Calendar.MINUTE) + offs),
            0);
        return t;
      case SECONDLY:
        t.set(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DATE),
            c.get(Calendar.HOUR_OF_DAY),
            (c.get(Calendar.MINUTE)),
            (c.get(Calendar.SECOND) + offs));
        return t;
      case HOURLY:
        t.set(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DATE),
            (c.get(Calendar.HOUR_OF_DAY) + offs),
            0,
            0);
        return t;
      case HALF_DAY:
        t.set(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DATE) + (offs),
            0,
            0,
            0);
        return t;
      case WEEKLY:
        // days until the next Monday
        int dow = 9 - c.get(Calendar.DAY_OF_WEEK);
        if (c.get(Calendar.DAY_OF_WEEK) == 1)
          dow = 1;
        t.set(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DATE) + dow,
            0,
            0,
            0);
        return t;
      case MONTHLY:
        t.set(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + (offs), 1,
            0,
            0,
            0);
        return t;
      case YEAR:
        // Setting the month to 12 rolls over leniently to the first day of the next year; from
        // April (3), doy is 9, and 3 + 9 = 12.
        int doy = MONTHS_PER_YEAR - c.get(Calendar.MONTH);
        t.set(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + doy, 1,
            0,
            0,
            0);
        return t;
    }
    return null;
  }

  /**
   * Shifts c in place by offset units of the scale and repaints; YEAR and any scale without a case
   * leave the fields as they were, and the millisecond field is never touched by this set.
   */
  protected void moveTime(Calendar c, DateFormatter grid, int offset) {

    int year = c.get(Calendar.YEAR);
    int month = c.get(Calendar.MONTH);
    int date = c.get(Calendar.DATE);
    int hour = c.get(Calendar.HOUR_OF_DAY);
    int minute = c.get(Calendar.MINUTE);
    int second = c.get(Calendar.SECOND);
    switch (grid) {

      case MINUTLY:
        minute += offset;
        break;
      case SECONDLY:
        second += offset;
        break;
      case HOURLY:
        hour += offset;
        break;
      case HALF_DAY:
        date += offset;
        break;
      case WEEKLY:
        date += DAYS_PER_WEEK * offset;
        break;
      case MONTHLY:
        month += offset;
        break;
    }

    c.set(year, month, date, hour, minute, second);

    this.repaint();
  }

  /**
   * Header height 80 plus, for each folder shown (all when showAll is on, otherwise only expanded
   * ones), ITEM_HEIGHT and ITEM_SPACING per child; one expanded folder with 3 children gives 80 +
   * 40 + 90 = 210. host must be non-null, while a null project gives the header height alone.
   */
  protected int getPreferredHeight() {
    int pref = 0;
    pref = pref + TOP_BAND + BOTTOM_BAND;
    Project project = host.getProject();
    if (project == null)
      return pref;
    for (Object element : project.getFolders()) {
      Folder container = (Folder) element;
      if ((!project.isShowAll() && container.isExpanded()) || project.isShowAll()) {
        pref += ITEM_HEIGHT;
        ArrayList<?> children = container.getChildren();
        pref += (children != null ? children.size() * ITEM_SPACING : 0);
      }
    }

    return pref;
  }

  /**
   * Adds the column index to firstValue and wraps per scale: minutes and seconds modulo 60, hours
   * modulo 24, months modulo 12 to match Calendar.MONTH. Scales without a case give -1.
   */
  protected int labelValue(int i) {
    int month = 0;
    int value = -1;
    switch (grid.scale) {

      case MINUTLY:
        value = ((grid.firstValue + i) % MINUTES_PER_HOUR);
        break;
      case SECONDLY:
        value = ((grid.firstValue + i) % SECONDS_PER_MINUTE);
        break;

      case HOURLY:
        value = ((grid.firstValue + i) % HOURS_PER_DAY);
        break;

      case HALF_DAY:
        // Subtracts 7 once when the sum passes 7, keeping Calendar weekday numbers for one week
        // ahead; firstValue 6 and i 3 give 9, then 2.
        value = (grid.firstValue + i);
        if (value > DAYS_IN_WEEK)
          value = value - DAYS_IN_WEEK;
        break;

      case WEEKLY:
        // Week 0 after the modulo is shown as 52, so the values run 1 to 52.
        value = (grid.firstValue + i) % WEEKS_PER_YEAR;
        if (value == 0)
          value = WEEKS_PER_YEAR;
        break;

      case MONTHLY:
        value = ((grid.firstValue + i) % MONTHS_PER_YEAR);
        break;
    }

    return value;

  }

  /**
   * Turns a labelValue result into header text for the current scale; any scale without a case
   * gives the empty string.
   */
  protected String formatValue(int m) {
    String s = "";

    switch (grid.scale) {

      case MINUTLY:
        s += m + labels[8];
        return s;
      case SECONDLY:
        s += m + "";
        return s;

      case HOURLY:
        s += m;
        return s;

      case HALF_DAY:

        s = weekdayName(m);
        return s;

      case WEEKLY:
        s = labels[54] + m;
        return s;

      case MONTHLY:

        s = monthName(m);
        return s;
    }

    return s;
  }

  /**
   * Maps Calendar.DAY_OF_WEEK numbers 1 to 7 to label entries; any other number, such as 0 or 8,
   * gets the default entry.
   */
  protected String weekdayName(int m) {

    String name = labels[56];
    if (m == 2) {
      name = labels[27];
    }
    if (m == 3) {
      name = labels[34];
    }
    if (m == 4) {
      name = labels[9];
    }
    if (m == 5) {
      name = labels[28];
    }
    if (m == 6) {
      name = labels[61];
    }
    if (m == 7) {
      name = labels[3];
    }
    if (m == 1) {
      name = labels[10];
    }
    return name;
  }

  /**
   * Maps Calendar.MONTH numbers 0 to 11 to label entries; any other number gets the default entry.
   */
  protected String monthName(int m) {
    String month = labels[20];
    if (m == 0) {
      month = labels[37];
    }
    if (m == 1) {
      month = labels[16];
    }
    if (m == 2) {
      month = labels[12];
    }
    if (m == 3) {
      month = labels[38];
    }
    if (m == 4) {
      month = labels[32];
    }
    if (m == 5) {
      month = labels[22];
    }
    if (m == 6) {
      month = labels[31];
    }
    if (m == 7) {
      month = labels[36];
    }
    if (m == 8) {
      month = labels[60];
    }
    if (m == 9) {
      month = labels[23];
    }
    if (m == 10) {
      month = labels[55];
    }
    if (m == 11) {
      month = labels[49];
    }
    return month;
  }

  @Override
  public void componentHidden(ComponentEvent ex) {

  }

  @Override
  public void componentMoved(ComponentEvent ex) {

  }

  @Override
  public void componentResized(ComponentEvent ex) {

  }

  @Override
  public void componentShown(ComponentEvent ex) {

  }

  /**
   * Only repaints; Ctrl tracking for zooming is done in handleKey.
   */
  @Override
  public void keyPressed(KeyEvent ex) {
    ex.getKeyCode();
    this.repaint();
  }

  @Override
  public void keyReleased(KeyEvent ex) {
    ex.getKeyCode();
    this.repaint();
  }

  @Override
  public void keyTyped(KeyEvent ex) {

  }

  /**
   * With Ctrl recorded, a negative rotation moves one scale coarser, stopping at MONTHLY, and a
   * positive one moves one finer, stopping at SECONDLY. Grid metrics are recomputed for the new
   * scale before the view is placed again, and the Ctrl record is cleared afterwards.
   */
  @Override
  public void mouseWheelMoved(MouseWheelEvent ex) {

    // without Ctrl held the wheel scrolls the enclosing pane instead of zooming
    if (lastKeyCode != KeyEvent.VK_CONTROL) {
      ex.setSource(scrollPane);
      scrollPane.dispatchEvent(ex);
      return;
    }
    DateFormatter grid0 = this.grid.scale;
    int length = ex.getWheelRotation();
    if (length < 0) {
      String zoomIn = labels[44];
      zoomIn = zoomIn + (-length) + labels[62];

      DateFormatter coarser = coarserScale(this.grid.scale);
      if (DateFormatter.YEAR == coarser)
        coarser = DateFormatter.MONTHLY;
      this.grid.scale = coarser;
    } else {
      String zoomOut = labels[46];
      zoomOut = zoomOut + length + labels[48];
      DateFormatter finer = finerScale(this.grid.scale);

      this.grid.scale = finer;

    }

    updateGridMetrics();

    proceed:
    {
      ProjectItem focusItem = null;

      if (selection.activeItem != null)
        focusItem = selection.activeItem;
      if (focusItem != null)
        lastHovered = focusItem;

      // An active item, or failing that the last hovered one, anchors the zoom: its start is
      // placed half the new column count of units after the left edge.
      if (lastHovered != null) {
        focus.setTime(lastHovered.getStart().getTime());
        Calendar t = offsetTime(focus, grid.scale, -grid.columnCount / 2);
        focus.setTime(t.getTime());
        break proceed;
      }
      // xToTime at the full timeline width returns focus plus one whole span, so the two
      // differences are the old and new visible spans; focus moves back by half their difference
      // to keep the centre in place, e.g. from a 2 h span to a 12 h span focus moves 5 h earlier.
      DateFormatter spanType = grid0;
      Calendar ticksTime = xToTime((this.getWidth() - LABEL_WIDTH), focus, spanType, this.getWidth());
      Calendar ticksTime2 = xToTime((this.getWidth() - LABEL_WIDTH), focus, grid.scale, this.getWidth());
      long lengthTicks = ticksTime.getTimeInMillis() - focus.getTimeInMillis();
      long lengthTicks2 = ticksTime2.getTimeInMillis() - focus.getTimeInMillis();
      lengthTicks = lengthTicks2 - lengthTicks;
      lengthTicks /= 2;
      focus.setTimeInMillis(focus.getTimeInMillis() - lengthTicks);
    }

    this.repaint();
    lastKeyCode = -1;
  }

  /**
   * Dragging an editable active item that is under the pointer edits its times; otherwise a
   * left-button drag pans the view. Each branch below compares action77 with an entry of labels,
   * and a matching edit branch returns before any panning.
   */
  @Override
  public void mouseDragged(MouseEvent ex) {

    int dragX = (int) (ex.getX() - dragOrigin.x);
    int dragY = (int) (ex.getY() - dragOrigin.y);
    String action77 = "";
    Calendar s77tart = Calendar.getInstance();
    Calendar e77nd = Calendar.getInstance();
    Calendar minStart = Calendar.getInstance();
    Calendar.getInstance();
    Calendar maxStart = Calendar.getInstance();
    Calendar maxEnd = Calendar.getInstance();

    ProjectItem item = selection.activeItem;

    if (selection.activeItem != null) {
      s77tart = selection.activeItem.getStart();
      e77nd = selection.activeItem.getEnd();
      minStart = selection.activeItem.getMinStart();
      selection.activeItem.getMinEnd();
      maxStart = selection.activeItem.getMaxStart();
      maxEnd = selection.activeItem.getMaxEnd();
    }



    escape1:
    {
      // The press x, measured from the timeline start, picks the action: within 2 px of the
      // viewStart x, within 2 px of the viewEnd x, or strictly between them; with a start at x
      // 150, presses from 148 to 152 count as the start handle.
      if (item != null && selection.activeItem == selection.hoveredItem) {


        if (selection.activeItem.isEditable()) {
          int xs4 = timeToX(viewStart, focus, grid.scale, this.getWidth() - LABEL_WIDTH);
          int xe4 = timeToX(viewEnd, focus, grid.scale, this.getWidth() - LABEL_WIDTH);
          int mx = ((int) dragOrigin.x) - LABEL_WIDTH;
          int delta = 2;
          if (mx >= xs4 - delta && mx <= xs4 + delta) {
            System.out.println(labels[6]);
            action77 = labels[25];
            break escape1;
          }
          if (mx >= xe4 - delta && mx <= xe4 + delta) {
            System.out.println(labels[14]);
            action77 = labels[51];
            break escape1;
          }
          if (mx > xs4 + delta && mx < xe4 - delta) {
            System.out.println(labels[59]);
            action77 = labels[51];
          }
          break escape1;
        }
        // A non-editable hovered item shows an information dialog from inside the drag handler.
        new JOptionPane();
        JOptionPane.showMessageDialog(getHost(), labels[42], labels[13], JOptionPane.INFORMATION_MESSAGE);

      } else {
        action77 = labels[41];
      }
    }

    long mpStartTime = 0;
    long mpDuration = 0;

    if (selection.activeItem != null) {
      // Time offset between the press and the current pointer position; both x values go through
      // the same conversion, so the label strip offset cancels.
      Calendar t77 = xToTime(dragOrigin.x, focus, grid.scale, this.getWidth());
      mpStartTime = xToTime(ex.getX(), focus, grid.scale, this.getWidth()).getTimeInMillis() - t77.getTimeInMillis();

      mpDuration = selection.activeItem.getDuration();
    }


    long deltaStart22 = maxStart.getTimeInMillis() - viewStart.getTimeInMillis();
    long deltaEnd22 = maxEnd.getTimeInMillis() - (viewStart.getTimeInMillis() + mpDuration);

    // Clamps the move offset to at least minStart - viewStart and at most the smaller of maxStart
    // - viewStart and maxEnd - (viewStart + duration). Example: an offset of 5 h with a lower
    // bound of -1 h and upper bounds of 3 h and 4 h gives 3 h.
    long maxDrop = Math.min(Math.max(mpStartTime, minStart.getTimeInMillis() - viewStart.getTimeInMillis()), Math.min(deltaStart22, deltaEnd22));

    if (action77.equals(labels[58])) {

      // A new end at or before the start is replaced by the start plus 20 ms, and the duration is
      // rebuilt from the two times.
      if (viewEnd.getTimeInMillis() + mpStartTime <= s77tart.getTimeInMillis()) {
        e77nd.setTimeInMillis(s77tart.getTimeInMillis() + 20);
      } else {
        e77nd.setTimeInMillis(viewEnd.getTimeInMillis() + mpStartTime);
      }
      selection.activeItem.setDuration(e77nd.getTimeInMillis() - s77tart.getTimeInMillis());
      selection.activeItem.setModified(true);
      host.getProject().updateItem(
          (selection.activeItem));

      return;
    } else if (action77.equals(labels[21])) {

      // A new start at or after the end is replaced by the end minus 20 ms.
      if (viewStart.getTimeInMillis() + mpStartTime >= e77nd.getTimeInMillis()) {
        s77tart.setTimeInMillis(e77nd.getTimeInMillis() - 20);
      } else {
        s77tart.setTimeInMillis(viewStart.getTimeInMillis() + mpStartTime);
      }
      selection.activeItem.setDuration(e77nd.getTimeInMillis() - s77tart.getTimeInMillis());
      selection.activeItem.setModified(true);
      host.getProject().updateItem(
          (selection.activeItem));

      return;
    } else if (action77.equals(labels[51])) {

      // A move keeps the duration: the start gets the clamped offset and the end follows it.
      s77tart.setTimeInMillis(viewStart.getTimeInMillis() + maxDrop);
      e77nd.setTimeInMillis(s77tart.getTimeInMillis() + mpDuration);
      selection.activeItem.setModified(true);
      host.getProject().updateItem(
          (selection.activeItem));

      return;
    }


    if (mouseButton == MouseEvent.BUTTON1) {
      int dragged = 0;
      // Drag pixels are divided by the value unitPixels returns for dragBase and the timeline
      // width, then truncated to whole units; focus restarts from dragBase and moves opposite to
      // the drag, so dragging right by 2.5 units shows a view 2 units earlier.
      double fractionDrag = dragX / grid.scale.unitPixels(dragBase, this.getWidth() - LABEL_WIDTH);
      dragged = (int) (fractionDrag);
      Project project = (host != null ? host.getProject() : null);
      if (project != null) {

        focus.setTime(dragBase.getTime());
        moveTime(focus, grid.scale, -dragged);
      }
    }


    this.repaint();
  }

  /**
   * Concatenates day, 1-based month and year digits with no separator; e is empty in both
   * branches, so the month is never padded.
   */
  protected String dateKey() {
    String s = "";
    String e = "";

    int month = focus.get(Calendar.MONTH) + 1;
    focus.get(Calendar.HOUR_OF_DAY);
    int year = focus.get(Calendar.YEAR);
    int day = focus.get(Calendar.DATE);
    if (month < 10)
      e = "";
    else
      e = "";
    s = day + "" + e + month + "" + year;

    return s;
  }

  /**
   * Hour of day 0 to 23 as unpadded text.
   */
  protected String hourString() {
    int hour = focus.get(Calendar.HOUR_OF_DAY);
    return hour + "";
  }

  /**
   * A hovered label takes priority over a hovered item, which takes priority over a hovered link;
   * with none of them the screen position is forwarded to notifyPointer.
   */
  public void updateHover(Point p, Point pm) {
    float s = 10;
    Describable auto = null;
    if (selection.hoveredLabel != null) {
      auto = new LabelBuilder(this);
    } else if (selection.hoveredItem != null)
      auto = selection.hoveredItem;
    else if (selection.hoveredLink != null)
      auto = selection.hoveredLink;
    if (auto != null) {
      showTooltip(p, auto);
    } else {
      notifyPointer(pm.x, pm.y);
    }
    this.repaint();
  }

  /**
   * Hit-tests with a cleared selection and no Graphics, then shows or clears the tooltip from what
   * was found.
   */
  @Override
  public void mouseMoved(MouseEvent ex) {
    Point pos = ex.getPoint();
    Point pm = ex.getLocationOnScreen();
    selection.clear();
    paintItems(false, pos, null, this.getSelection());

    updateHover(pos,pm);
  }


  /**
   * Builds the popup text from label entries around the object's description, and opens a popup
   * only when the hovered object changes.
   */
  public void showTooltip(Point pos, Describable describable) {

    if ((describable != lastTooltipSource)) {
      lastTooltipSource = describable;

      final String identification = null;
      String s = labels[35];
      s += labels[63];
      if (identification != null) {
        s += labels[1] + identification + labels[11];
      }
      s += describable.getDescription();
      s += labels[7] + labels[57];
      showPopup(pos, new Messages(s));
    }


  }

  /**
   * A null message set sends the pointer to (Float.MAX_VALUE, Float.MIN_VALUE), the largest float
   * and the smallest positive float.
   */
  private void showPopup(Point pos, @Nullable Messages messages) {
    if (messages == null) {
      notifyPointer(Float.MAX_VALUE, Float.MIN_VALUE);
    } else {
      PopupBuilder builder = new PopupBuilder().setClosable(true);
      builder.add(null,
          messages);
      PopupShower.show(builder, this, pos.x, pos.y);
    }
  }

  /**
   * Clearing lastTooltipSource lets the next hover over the same object open its popup again.
   */
  public void notifyPointer(float s, float t) {

    lastTooltipSource = null;

    CaptureSource.moveTo(s,t);

  }

  /**
   * A left click hit-tests with the click count and a 500 ms timeout in the selection; a right
   * click does the same and opens the action context for an editable item under the pointer, or a
   * dialog for a non-editable one.
   */
  @Override
  public void mouseClicked(MouseEvent ex) {

    Point pos = ex.getPoint();
    System.out.println(labels[29] + pos);

    switch (ex.getButton()) {
      case MouseEvent.BUTTON1: {

        selection.clear();
        selection.clickTimeout = 500;
        selection.button = ex.getButton();
        selection.clickCount = ex.getClickCount();
        paintItems(false, pos, null, this.getSelection());

        if (selection.activeItem != null &&
            selection.activeItem == selection.hoveredItem &&
            selection.activeItem.isEditable()) {
          // An editable active item under the pointer becomes the drag reference through viewStart
          // and viewEnd.
          viewStart.setTime(selection.activeItem.getStart().getTime());
          viewEnd.setTime(selection.activeItem.getEnd().getTime());
        }
        // A double click on an item scrolls so its start sits half the column count from the left
        // edge.
        if (selection.activeItem != null && selection.clickCount == 2) {
          focus.setTime(selection.activeItem.getStart().getTime());
          Calendar t = ceilTime(focus, grid.scale, -grid.columnCount / 2);
          focus.setTime(t.getTime());
        }

        if (selection.activeItem != selection.hoveredItem) {
          selection.activeItem = null;
        }
        // A click on empty space clears the active item; a double click there also forgets
        // lastHovered and places the clicked time half the column count from the left edge.
        if (selection.hoveredItem == null &&
            selection.hoveredLink == null) {
          selection.activeItem = null;
          if (selection.clickCount == 2) {
            lastHovered = null;
            Calendar t = xToTime((pos.x) - LABEL_WIDTH, focus, grid.scale, this.getWidth());

            focus.setTime(t.getTime());
            t = offsetTime(focus, grid.scale, -grid.columnCount / 2);
            focus.setTime(t.getTime());
          }
        }

        this.repaint();
        break;
      }
      case MouseEvent.BUTTON3: {
        selection.clear();
        selection.clickTimeout = 500;
        selection.button = ex.getButton();
        selection.button = ex.getClickCount();
        paintItems(false, pos, null, this.selection);

        if (selection.activeItem != null && selection.activeItem == selection.hoveredItem) {
          if (selection.activeItem.isEditable()) {

            new ActionContext(selection.activeItem, ex, this).show();
          } else {
            new JOptionPane();
            JOptionPane.showMessageDialog(getHost(), labels[24], labels[53], JOptionPane.INFORMATION_MESSAGE);
          }
        }
        break;
      }
    }
  }

  @Override
  public void mouseEntered(MouseEvent ex) {
    // The controller is told which timeline has the pointer over it.
    host.getController().activate(this);
  }

  @Override
  public void mouseExited(MouseEvent ex) {
    host.getController().deactivate(this);
  }

  /**
   * Snapshots the press point, a copy of focus and the button; mouseDragged computes all of its
   * offsets against these three.
   */
  @Override
  public void mousePressed(MouseEvent ex) {
    int mx = ex.getX();
    int my = ex.getY();
    dragOrigin.x = (mx);
    dragOrigin.y = (my);
    dragBase = Calendar.getInstance();
    dragBase.setTime(focus.getTime());
    mouseButton = ex.getButton();

  }

  /**
   * After a left-button release, an editable active item's new times become the reference for the
   * next drag.
   */
  @Override
  public void mouseReleased(MouseEvent ex) {
    Angles2 pos = new Angles2(ex.getX(), ex.getY());
    switch (ex.getButton()) {

      case MouseEvent.BUTTON1: {
        selection.clear();
        selection.button = ex.getButton();
        if (selection.activeItem != null &&
            selection.activeItem.isEditable()) {

          viewStart.setTime(selection.activeItem.getStart().getTime());
          viewEnd.setTime(selection.activeItem.getEnd().getTime());

          releasePoint = pos;

        }
        this.repaint();
        break;
      }
    }

  }


  private static JButton createButton(String name,
                                      String tip, ActionListener listener) {
    JButton button = new JButton(name);
    button.setToolTipText(tip);
    button.addActionListener(listener);
    return button;
  }

  private static boolean canNavigate() {
    return true;
  }

  /**
   * moveTime already repaints, so focus moves one unit earlier with an extra repaint here;
   * scrollForward mirrors this one unit later, and both always return true.
   */
  public boolean scrollBack() {
    moveTime(focus, grid.scale, -1);
    this.repaint();
    return true;
  }

  public boolean scrollForward() {
    moveTime(focus, grid.scale, 1);
    this.repaint();
    return true;
  }

  @Override
  public void onItemAdded(ChangeEvent2 evt) {
    System.out.println(labels[39]);
  }

  @Override
  public void onItemRemoved(ChangeEvent2 evt) {
    System.out.println(labels[52]);
  }

  @Override
  public void onItemUpdated(ChangeEvent2 evt) {
    System.out.println(labels[40]);
  }

  /**
   * Move, resize, selection, hover and drag events from the project only trigger a repaint.
   */
  @Override
  public void onItemMoved(ChangeEvent2 evt) {
    this.repaint();
  }

  @Override
  public void onItemResized(ChangeEvent2 evt) {
    this.repaint();
  }

  @Override
  public void onItemSelected(ChangeEvent2 evt) {
    this.repaint();

  }

  @Override
  public void onItemHovered(ChangeEvent2 evt) {
    this.repaint();

  }

  @Override
  public void onItemDragged(ChangeEvent2 evt) {
    this.repaint();

  }

  /**
   * Records only the Ctrl key, for the next wheel event, and returns true for every key.
   */
  @Override
  public boolean handleKey(KeyEvent ex) {
    int k = ex.getKeyCode();
    switch (k) {
      case KeyEvent.VK_CONTROL:
        lastKeyCode = KeyEvent.VK_CONTROL;
    }
    return true;
  }

  @Override
  public void onItemCleared(ChangeEvent2 evt) {
    System.out.println(labels[19]);
  }

  @Override
  public void onItemMarked(ChangeEvent2 evt) {

  }

  @Override
  public void onItemUnmarked(ChangeEvent2 evt) {

  }

  @Override
  public void onItemTagged(ChangeEvent2 evt) {

  }

  @Override
  public void onItemUntagged(ChangeEvent2 evt) {

  }

  @Override
  public void onItemNoted(ChangeEvent2 evt) {

  }

  @Override
  public void onItemUnnoted(ChangeEvent2 evt) {

  }

  @Override
  public void onItemReset(ChangeEvent2 evt) {

  }

  /**
   * Stores both ends in milliseconds, repaints so the markers move, and returns false.
   */
  @Override
  public boolean setRange(long s, long e) {
    this.rangeStart.setTimeInMillis(s);
    this.rangeEnd.setTimeInMillis(e);
    this.repaint();
    return false;
  }

  /**
   * Collapses the end onto the start so both markers coincide; this method does not repaint.
   */
  @Override
  public boolean resetRange() {
    rangeEnd.setTimeInMillis(rangeStart.getTimeInMillis());
    return false;
  }

  @Override
  public void onItemFlagged(ChangeEvent2 evt) {

  }

  @Override
  public void onItemLocked(ChangeEvent2 evt) {

  }

  @Override
  public void onItemUnlocked(ChangeEvent2 evt) {

  }

  @Override
  public void onItemGrouped(ChangeEvent2 evt) {

  }

  @Override
  public void onItemRenamed(ChangeEvent2 evt) {

  }

  @Override
  public void onItemLinked(ChangeEvent2 evt) {

  }

  @Override
  public void onItemUnlinked(ChangeEvent2 evt) {

  }

  @Override
  public void onSourceChanged(SourceListener s) {

  }

  @Override
  public void onRangeChanged(Range preRange, Range model) {

  }

}
