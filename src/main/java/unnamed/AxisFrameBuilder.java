/*
 * Computes a Header frame, meaning an origin plus direction and up axes, for a named view of a
 * surface. The constructor captures the canvas view when it is a ScenePanel, together with three
 * of its modes. buildFrame takes the panel's view name and locked state and passes them to the
 * static buildFrameFor. That method dispatches on the name: two names build the frame from the
 * surface's axes, trying its matrix frame first when the panel is locked. Two other names start
 * from the surface's view frame and then reorient near-vertical axes. The shared static state
 * array selects between two variants of that reorientation.
 */
package unnamed;

import geometry.ExternalVector;
import geometry.Point32;
import geometry.Vector3;

import org.jogamp.vecmath.Tuple3d;
import org.jogamp.vecmath.Tuple3f;

/**
 * Builds a Header frame for the current view of a source canvas.
 */
public class AxisFrameBuilder {

    /** Source canvas whose view is inspected. */
    public Canvas source;

    /** Set when the source's view is a ScenePanel. */
    public ScenePanel sourceOm;

    // Modes
    public int startIndex = 1;
    /**
     * These defaults survive only when the source view is not a ScenePanel; otherwise the
     * constructor overwrites all three fields from the panel.
     */
    public int endIndex   = 2;
    public int stepIndex  = -1;

    /**
     * Shared by every caller and instance; buildFrameFor reads it as flags, and a null value
     * selects the alternative branches of its reorientation steps.
     */
    private static int[] state;
    /**
     * Table of view names filled once in the static initializer; buildFrameFor compares the view
     * against slots 0 to 5.
     */
    private static final String[] strings;

    static {
        String[] decoded = new String[6];
        int count = 0;
        int[] flags = new int[3];
        // Installs a fresh three-element array, so flags is non-null in buildFrameFor unless
        // setState later passes null.
        setState(flags);
        // Every slot starts as a non-null String, including any slot decodeStrings does not write.
        java.util.Arrays.fill(decoded, "");
        // The second call continues at the count returned by the first, so the two runs fill
        // consecutive slots.
        count = decodeStrings("", 4, 99, decoded, count);
        decodeStrings("", 17, 26, decoded, count);
        strings = decoded;
    }

    /* --- Constructors --- */

    public AxisFrameBuilder(Canvas src) {
        source = src;
        // Only a ScenePanel view is captured; for any other view sourceOm stays null, and
        // buildFrame then returns null.
        if (source.getView() instanceof ScenePanel) {
            sourceOm = (ScenePanel) source.getView();
            startIndex = sourceOm.getViewKind();
            endIndex   = sourceOm.getSecondaryMode();
            stepIndex  = sourceOm.getPrimaryMode();
        }
    }

    /* --- Accessors --- */

    public boolean isOmSource() {
        return sourceOm != null;
    }

    /** Builds a Header for the source's current view, or null. */
    public Header buildFrame(BaseSurface n) {
        String view = null;
        if (sourceOm != null) {
            view = sourceOm.getViewName();
        }
        // Without a panel, or when the panel reports no view name, no frame math is attempted.
        if (view == null) {
            return null;
        }
        boolean free = false;
        if (sourceOm != null) {
            // A locked panel makes buildFrameFor try the surface's matrix frame before its own
            // axes.
            free = sourceOm.isLocked();
        }
        if (sourceOm != null) {
            return buildFrameFor(n, view, free);
        }
        return buildFrameFor(n, view, free);
    }

    /* --- Core static builders --- */

    /** Builds an axis frame from the surface's axes (mode 1 or other). */
    private static Header buildAxisFrame(BaseSurface n, int mo) {
        if (n == null) return null;

        ExternalVector pn = Distance.getUpVector();

        Point32 center = n.getPosition();
        Vector3 xAxis = n.getAxisX();
        Vector3 yAxis = n.getAxisY();
        Vector3 ze = n.getAxisZ();

        boolean tiltedFlag = false;

        // Only an exact ±1 counts as vertical here, whereas buildMatrixFrame accepts anything
        // beyond 0.999.
        if (Math.abs(ze.y) == 1.0) {
            tiltedFlag = true;
        }

        Header result = new Header();
        result.setOrigin((Tuple3d) center);

        ExternalVector k = null;
        ExternalVector upDir = null;

        // Mode 1 derives the direction from the x axis when z is vertical; any other mode uses the
        // y axis.
        switch (mo) {
            case 1:
                if (tiltedFlag) {
                    k = new ExternalVector(xAxis);
                    // Only a direction of exactly +x is flipped, so (1,0,0) becomes (-1,0,0) while
                    // (-1,0,0) is left unchanged.
                    if (Math.abs(k.x) == 1.0F) {
                        if (k.x == 1.0F) {
                            k.set(-k.x, -k.y, -k.z);
                        }
                    }
                    upDir = pn;
                } else {
                    k = new ExternalVector(ze);
                    // cd records whether the z direction was flipped. For example, z = (1,0,0)
                    // becomes (-1,0,0) with cd = -1, giving up = +x; otherwise up = -x.
                    int cd = 1;
                    if (Math.abs(k.x) == 1.0F) {
                        if (k.x == 1.0F) {
                            k.set(-k.x, -k.y, -k.z);
                            cd = -1;
                        }
                    }
                    upDir = new ExternalVector(
                        (float)(-cd * xAxis.x),
                        (float)(-cd * xAxis.y),
                        (float)(-cd * xAxis.z));
                }
                break;
            default:
                if (tiltedFlag) {
                    k = new ExternalVector(yAxis);
                    if (Math.abs(k.x) == 1.0F) {
                        if (k.x == 1.0F) {
                            k.set(-k.x, -k.y, -k.z);
                        }
                    }
                    upDir = pn;
                } else {
                    k = new ExternalVector(ze);
                    int cd = 1;
                    if (Math.abs(k.x) == 1.0F) {
                        if (k.x == 1.0F) {
                            k.set(-k.x, -k.y, -k.z);
                            cd = -1;
                        }
                    }
                    // Unlike mode 1, the up vector here is +cd times the y axis, so an unflipped z
                    // gives up = +y.
                    upDir = new ExternalVector(
                        (float)(cd * yAxis.x),
                        (float)(cd * yAxis.y),
                        (float)(cd * yAxis.z));
                }
                break;
        }

        // Both flags are passed as false, whereas buildMatrixFrame passes true for the same call.
        result.setAxes(k, upDir, false, false);

        return result;
    }

    /**
     * Builds an axis frame from the surface's matrix frame
     * instead of its own axes. Returns null if there is none.
     */
    private static Header buildMatrixFrame(BaseSurface n, int mo) {
        if (n == null) return null;

        ExternalVector pn = Distance.getUpVector();

        Header mx = n.getMatrixFrame();
        // A null return here lets buildFrameFor fall back to buildAxisFrame.
        if (mx == null) return null;

        Point32 center = mx.getOrigin();
        Vector3 xAxis = mx.getAxisX();
        Vector3 yAxis = mx.getAxisY();
        Vector3 ze = mx.getAxisZ();

        boolean tiltedFlag = false;
        // With this tolerance a z axis with y = 0.9995 counts as vertical, although buildAxisFrame
        // would not treat it so.
        final double AMBRO_F = 0.999;

        if (Math.abs(ze.y) > AMBRO_F) {
            tiltedFlag = true;
        }

        Header result = new Header();
        result.setOrigin((Tuple3d) center);

        ExternalVector k = null;
        ExternalVector upDir = null;

        switch (mo) {
            case 1:
                if (tiltedFlag) {
                    k = new ExternalVector(xAxis);
                    if (Math.abs(k.x) > AMBRO_F) {
                        if (k.x > AMBRO_F) {
                            k.negate();
                        }
                    }
                    upDir = pn;
                } else {
                    k = new ExternalVector(ze);
                    int cd = 1;
                    if (Math.abs(k.x) > AMBRO_F) {
                        if (k.x > AMBRO_F) {
                            k.negate();
                            cd = -1;
                        }
                    }
                    upDir = new ExternalVector(
                        (float)(-cd * xAxis.x),
                        (float)(-cd * xAxis.y),
                        (float)(-cd * xAxis.z));
                }
                break;
            default:
                if (tiltedFlag) {
                    k = new ExternalVector(yAxis);
                    if (Math.abs(k.x) > AMBRO_F) {
                        if (k.x > AMBRO_F) {
                            k.negate();
                        }
                    }
                    upDir = pn;
                } else {
                    k = new ExternalVector(ze);
                    int cd = 1;
                    if (Math.abs(k.x) > AMBRO_F) {
                        if (k.x > AMBRO_F) {
                            k.negate();
                            cd = -1;
                        }
                    }
                    upDir = new ExternalVector(
                        (float)(cd * yAxis.x),
                        (float)(cd * yAxis.y),
                        (float)(cd * yAxis.z));
                }
                break;
        }

        result.setAxes(k, upDir, true, true);

        return result;
    }

    // ---- Frame builder by view name ----

    /**
     * Builds the frame Header for the given view name.
     *
     * @param n surface used for the frame math
     * @param view view name
     * @param free true to try the matrix frame first
     * @return Header frame, or null for unknown views
     */
    public static Header buildFrameFor(
            BaseSurface n, String view,
            boolean free) {
        // Flags is read once per call, so a concurrent setState takes effect only on later calls.
        int[] flags = getState();
        if (n == null) return null;

        Header f = null;
        boolean axisView;
        // The hash picks a candidate name and equals confirms it, so a different name with a
        // colliding hash still returns null, as any unlisted name does.
        switch (view.hashCode()) {
            case 2030823:
                if (!view.equals(strings[0])) return f;
                axisView = false;
                break;
            case 67167753:
                if (!view.equals(strings[2])) return f;
                axisView = false;
                break;
            case 1771589183:
                if (!view.equals(strings[1])) return f;
                axisView = true;
                break;
            case 1771589184:
                if (!view.equals(strings[5])) return f;
                axisView = true;
                break;
            default:
                return f;
        }

        if (axisView) {
            // Mode 1 is chosen only when the view equals slot 4; every other name maps to mode 2.
            int mode = (view.equals(strings[4]))
                    ? 1 : 2;
            f = null;
            // A missing matrix frame, or an unlocked panel, falls through to the surface's own
            // axes, so this branch yields null only when that fallback does.
            if (free) {
                f = buildMatrixFrame(n, mode);
            }
            if (f == null) {
                f = buildAxisFrame(n, mode);
            }
            return f;
        }

        // Mode 1 is chosen only for slot 3; the view frame for that mode must exist or the result
        // is null.
        int mode3 = (view.equals(strings[3]))
                ? 1 : 2;
        Header mK = n.getViewFrame(mode3);
        if (mK == null) return null;

        f = new Header();
        if (mode3 == 1) {
            f.copyFrom(mK);
        }
        // With mode 1 and non-null flags, the copied frame is kept. Otherwise the origin is taken
        // from the view frame, the direction is its negated direction, and the up vector comes
        // from a second getViewFrame call.
        if (mode3 != 1 || flags == null) {
            f.setOrigin((Tuple3f) mK.getOriginF());
            ExternalVector te = mK.getDirection();
            ExternalVector mE = new ExternalVector(te);
            mE.negate();
            f.setAxes(mE, n.getViewFrame(mode3).getUp(),
                false, false);
        }

        // Reorientation runs only when the right vector is not near vertical, meaning its |y| is
        // below 0.99.
        boolean fU = Math.abs(f.getRight().y) < 0.99;
        if (fU) {
            Vector3 ta = new Vector3(f.getDirection());
            Vector3 u = new Vector3(f.getUp());

            // Phase 1: identify which axis is nearly vertical and its sign.
            int tC = 0;       // 0=none, 1=direction, 2=up
            int cd = 0;       // sign of the vertical component

            // For example, a direction of (0,0.995,0.1) gives tC = 1 and cd = 1.
            if (Math.abs(ta.y) > 0.99) {
                tC = 1;
                cd = (ta.y > 0) ? 1 : -1;
            }
            // The up axis qualifies only when it points down, with y below -0.99; with non-null
            // flags it is checked only if the direction was not vertical.
            if ((tC == 0 || flags == null)
                    && Math.abs(u.y) > 0.99
                    && u.y < 0) {
                tC = 2;
            }

            // Phase 2: rebuild the axes.
            switch (tC) {
                case 1:
                    Vector3 aX;
                    Vector3 aY;
                    // Trace with direction (0,1,0) and up (0,0,1), with flags present: the new
                    // direction is (0,0,-1) and the new up is (0,1,0). Otherwise up becomes the
                    // negated direction and the direction becomes the old up.
                    if (cd == 1 && flags != null) {
                        aX = new Vector3(
                            -u.x, -u.y, -u.z);
                        aY = new Vector3(ta);
                    } else {
                        aY = new Vector3(
                            -ta.x, -ta.y, -ta.z);
                        aX = new Vector3(u);
                    }
                    f.setAxes(aX, aY, false, false);
                    // With null flags, the axes just set are replaced by the negated original
                    // direction and up.
                    if (flags != null) {
                        return f;
                    }
                    ta.negate();
                    u.negate();
                    f.setAxes(ta, u, false, false);
                    break;
                case 2:
                    // For example, an up of (0,-1,0) becomes (0,1,0), and the direction is negated
                    // with it.
                    ta.negate();
                    u.negate();
                    f.setAxes(ta, u, false, false);
                    break;
                default:
                    // nothing vertical, leave as-is
                    break;
            }
            // With non-null flags the final z check below is skipped whenever this block ran.
            if (flags != null) {
                return f;
            }
        }

        // flip both axes when the up axis points to negative z
        Vector3 fF = new Vector3(f.getDirection());
        Vector3 fV = new Vector3(f.getUp());
        // Negating both axes keeps up.z non-negative; for example, up (0,0.2,-0.98) becomes
        // (0,-0.2,0.98).
        if (fV.z < 0) {
            fF.negate();
            fV.negate();
            f.setAxes(fF, fV, false, false);
        }
        return f;
    }

    /**
     * Replaces the array for all callers; passing null switches buildFrameFor to its alternative
     * branches.
     */
    public static void setState(int[] flags) {
        state = flags;
    }

    public static int[] getState() {
        return state;
    }

    // Decodes a run of XOR-masked chunks; after the first chunk each one
    // is preceded by a character holding its length.
    private static int decodeStrings(String blob, int firstLength, int key,
                                     String[] out, int count) {
        int length = blob.length();
        int chunkLength = firstLength;
        int pos = 0;
        while (true) {
            // An empty blob writes nothing and returns count unchanged.
            if (length == 0) { return count; }
            char[] chars = blob.substring(pos, pos + chunkLength).toCharArray();
            int j = 0;
            do {
                int mask;
                // The mask cycles with period 7, and each char is XORed with key ^ mask.
                switch (j % 7) {
                    case 0:
                        mask = 26;
                        break;
                    case 1:
                        mask = 16;
                        break;
                    case 2:
                        mask = 115;
                        break;
                    case 3:
                        mask = 20;
                        break;
                    case 4:
                        mask = 95;
                        break;
                    case 5:
                        mask = 35;
                        break;
                    default:
                        mask = 30;
                        break;
                }
                chars[j] = (char) (chars[j] ^ (key ^ mask));
                j++;
            } while (j < chars.length);
            // Interning makes equal decoded strings share one instance.
            out[count++] = new String(chars).intern();
            pos += chunkLength;
            // Decoding stops once the position reaches the end; otherwise the next char gives the
            // length of the following chunk.
            if (pos >= length) {
                return count;
            }
            chunkLength = blob.charAt(pos);
            pos++;
        }
    }
}
