package unnamed;

import annotations.NonNull;
import geometry.Account;
import geometry.ExternalVector;
import geometry.Point32;
import geometry.Point33;
import geometry.Vector3;

import java.awt.Color;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.jogamp.java3d.Group;

/**
 * Shared state of the transform handle: visibility, axis constraints, snapping and measuring,
 * plus the listeners told about changes. Also draws the axis guides recorded in {@link #store}.
 */
public class TransformHandle {



    public static final String primaryKey;
    public static final String secondaryKey;
    public static final String tertiaryKey;
    public static final String baseKey;
    public static final String altKey;
    public static final String labelKey;

    public static final PropertyBag store;

    private boolean visible = false;

    private boolean highlighted = false;

    private boolean locked = false;

    private Item selectedNode = null;

    private Object userData = null;

    private PropertyBag undoStack = new PropertyBag();

    private boolean constrainedX = false;

    private boolean constrainedY = false;

    private boolean constrainedZ = false;

    private boolean snapping = false;

    private Point32 origin = null;

    private EventContext target = null;


    public Point32 getOrigin() {

        return origin;
    }


    public void setOrigin( Point32 origin ) {

        this.origin = origin;
    }


    public void setTarget( @NonNull EventContext target ) {

        this.target = target;
    }


    public EventContext getTarget() {

        return target;
    }

    private List<TransformHandleListener> listeners = new CopyOnWriteArrayList<TransformHandleListener>();


    public void addListener( TransformHandleListener listener ) {

        if ( !listeners.contains( listener ) ) {

            listeners.add( listener );
        }
    }


    public void removeListener( TransformHandleListener listener ) {

        if ( !listeners.contains( listener ) ) {

            return;
        }

        listeners.remove( listener );
    }


    public void fireChange( @NonNull TransformHandleChange change ) {

        TransformHandleEvent event = new TransformHandleEvent( this, change );
        Iterator<TransformHandleListener> iterator = listeners.iterator();

        while ( iterator.hasNext() ) {

            iterator.next().transformHandleChanged( event );
        }
    }

    private boolean measuring = false;

    private StatusNotice measureLabel;


    public boolean isMeasuring() {

        return measuring;
    }


    public void setMeasuring( boolean measuring, Account2 planeGroup, Account2 clipGroup ) {

        if ( this.measuring != measuring ) {

            Document2.getStatusBar().remove( measureLabel );
        }

        this.measuring = measuring;

        if ( this.measuring && ( measureLabel == null || Document2.getStatusBar().getCurrentNotice() != measureLabel ) ) {

            TextStatusNotice measureCanvasLabel = new TextStatusNotice( Messages.format( strings[4], clipGroup.getName(), planeGroup.getName() ), 100, 15 );
            measureCanvasLabel.setColor( Color.red.darker() );
            measureLabel = measureCanvasLabel;
            Document2.getStatusBar().show( measureLabel);
        }
    }

    public boolean active;

    public boolean isTransformActive() {
        if (transformMode == null) {
            return false;
        } else {
            switch (getOrdinalMap()[transformMode.ordinal()]) {
                case 1:
                    return true;
                case 2:
                    return true;
            }
            return false;
        }
    }


    public boolean isSnapping() {

        return snapping;
    }


    public void setSnapping( boolean snapping ) {

        this.snapping = snapping;
    }


    public boolean canSnapTo( @NonNull CaptureSource clickableShape ) {

        boolean snappingToTarget = false;
        Container2 currentNode = getCurrentState();

        if ( currentNode != null && active ) {

            snappingToTarget = canSnapToTarget( currentNode, clickableShape );
        }

        if ( !isVisible() && !snappingToTarget ) {

            return false;
        }

        return true;
    }


    public boolean canSnapToTarget( Container2 currentNode, @NonNull CaptureSource clickableShape ) {

        Element4 movableShape = clickableShape.getElement();

        if ( currentNode != null && movableShape != null && movableShape.active ) {

            if ( !clickableShape.accepts( currentNode ) ) {

                return false;
            }

            if ( !movableShape.selected ) {

                return false;
            }

            if ( !(target != null && target.isEnabled() && !target.isSuspended() && !target.isFinished()) ) {

                return false;
            }


            if ( EditTool.isTransformType( getTransformMode() ) ) {

                if ( !currentNode.isEditable() ) {

                    return false;
                }

            } else {

                if ( !currentNode.canCapture( clickableShape, true, true ) ) {

                    return false;
                }
            }

            if ( currentNode instanceof Item && ((Item)currentNode).isAnchored() ) {

                if ( getTransformMode() == TransformType.DEFAULT ) {

                    return true;
                }
            } else if ( currentNode.isDraggable() ) {

                return true;
            }

            if ( getTransformMode() != TransformType.DEFAULT ) {

                return true;
            }

            if ( isLocked() ) {

                return true;
            }
        }

        return false;
    }


    public boolean isPreview() {

        return preview;
    }


    public void setPreview( boolean preview ) {

        this.preview = preview;
    }

    private boolean preview = false;


    public boolean isVisible() {

        return visible;
    }


    public boolean isHighlighted() {

        return highlighted;
    }


    public boolean isLocked() {

        return locked;
    }


    public boolean isConstrainedX() {

        return constrainedX;
    }


    public boolean isConstrainedY() {

        return constrainedY;
    }


    public boolean isConstrainedZ() {

        return constrainedZ;
    }


    public void setVisible( boolean visible ) {

        this.visible = visible;
    }


    public void setHighlighted( boolean highlighted ) {

        this.highlighted = highlighted;
    }


    public void setLocked( boolean locked ) {

        this.locked = locked;
    }


    public boolean[] getConstraints() {

        boolean[] result = new boolean[3];

        result[0] = isConstrainedX();
        result[1] = isConstrainedY();
        result[2] = isConstrainedZ();

        if ( result[0] && result[1] && result[2] ) {

            result[0] = false;
            result[1] = false;
            result[2] = false;
        }

        return result;
    }


    public void setConstrainedX( boolean constrainedX ) {

        this.constrainedX = constrainedX;

        fireChange( TransformHandleChange.SUPER_CONSTRAINT_ON_AXIS_MODIFIED );
    }


    public void setConstrainedY( boolean constrainedY ) {

        this.constrainedY = constrainedY;

        fireChange( TransformHandleChange.SUPER_CONSTRAINT_ON_AXIS_MODIFIED );
    }


    public void setConstrainedZ( boolean constrainedZ ) {

        this.constrainedZ = constrainedZ;

        fireChange( TransformHandleChange.SUPER_CONSTRAINT_ON_AXIS_MODIFIED );
    }


    public Item getSelectedNode() {

        return selectedNode;
    }


    public void setSelectedNode( Item selectedNode ) {

        this.selectedNode = selectedNode;
    }


    public Object getUserData() {

        return userData;
    }


    public void setUserData( Object userData ) {

        this.userData = userData;
    }


    public PropertyBag getUndoStack() {

        return undoStack;
    }


    public Container2 getCurrentState() {

        return AppContext4.getCurrentContainer();
    }


    public TransformType getTransformMode() {

        return CollectionUtil.getOrDefault( this, o -> o.transformMode, TransformType.DEFAULT );
    }

    public int startIndex;
    public int endIndex;
    public boolean pinned;
    public boolean frozen;
    public boolean hidden;


    @NonNull
    public static TransformHandle getInstance() {

        if ( instance == null ) {

            instance = new TransformHandle();
        }

        return instance;
    }


    public TransformType transformMode = TransformType.DEFAULT;


    public static TransformType getGlobalTransformMode() {

        return TransformHandle.getInstance().transformMode;
    }

    private static TransformHandle instance;

    public boolean dirty = false;


    public TransformHandle() {

        Log.logger.debug( strings[18] );
    }


    public void reset() {

        visible = false;
        highlighted = false;
        locked = false;
        selectedNode = null;
        userData = null;

        undoStack.clear();

        setMeasuring( false, null, null );
    }


    public void drawEndpoint( PresentationModel presentationModel, int intersectionIdx, boolean highlighted, Group group, Color color, Canvas canvas ) {
        List shapeGroups = presentationModel.getPoints( strings[33], (Account) null );


        if ( intersectionIdx < 0 || intersectionIdx >= shapeGroups.size() ) {

            return;
        }

        if ( !highlighted ) {

            if ( (intersectionIdx == 0 || intersectionIdx == shapeGroups.size() - 1) ) {


                Point33 label = (Point33) shapeGroups.get( intersectionIdx );

                drawRayWithVector(
                        group,
                        label,
                        presentationModel.getDirection(strings[2], intersectionIdx == 0? intersectionIdx : Math.max( 0, shapeGroups.size() - 2 ), null),
                        AppearanceStyles.ENDPOINT_COLOR,
                        strings[28],
                        canvas,
                        "" );
            }
        }
    }


    static public void drawAxes( Group g, Canvas canvas, boolean showEdges, boolean showPoints, String tag, Color color, Account transform, Account2 modelGroup ) {

        if ( store == null || store.size() == 0 ) {

            return;
        }

        Header header = AppContext4.getHeader( modelGroup );
        ExternalVector xAxis = header.getXAxis();
        ExternalVector yAxis = header.getYAxis();
        ExternalVector zAxis = header.getZAxis();

        if ( transform != null ) {

            xAxis = new ExternalVector( xAxis );
            transform.transform( xAxis );

            yAxis = new ExternalVector( yAxis );
            transform.transform( yAxis );

            zAxis = new ExternalVector( zAxis );
            transform.transform( zAxis );
        }


        String msg = strings[38];

        for ( int i = 0; i < store.size(); i++ ) {

            String key = store.keyAt( i );

            msg += key + strings[27];

            if ( key.equals( primaryKey ) || key.equals( secondaryKey ) || key.equals( tertiaryKey ) ) {

                Point33 pt = (Point33)store.get( key );

                if ( pt == null ) {

                    continue;
                }

                String label = primaryKey.equals( key ) ? strings[23] : secondaryKey.equals( key ) ? strings[39] : strings[16];

                ExternalVector vec = primaryKey.equals( key )? xAxis : secondaryKey.equals( key )? yAxis : zAxis;

                if ( transform != null ) {

                    pt = new Point33( pt );
                    transform.transform( pt );
                }

                drawRayWithDirection(g, pt, vec, color, label, canvas, tag);

            } else if ( key.equals( strings[8] ) || key.equals( strings[19] ) || key.equals( strings[3] ) ) {

                Point33[] pts = (Point33[])store.get( key );

                if ( pts == null ) {

                    continue;
                }

                String arcLabel = altKey.equals( key )? strings[31] : baseKey.equals( key )? strings[31] : strings[39];
                String label = altKey.equals( key )? strings[26] : baseKey.equals( key )? strings[39] : strings[26];
                ExternalVector axis1 = altKey.equals( key )? xAxis : baseKey.equals( key )? xAxis : yAxis;
                ExternalVector axis2 = altKey.equals( key )? zAxis : baseKey.equals( key )? yAxis : zAxis;

                Point33 v1 = pts[0];
                Point33 v2 = pts[1];

                if ( transform != null ) {

                    v1 = new Point33( pts[0] );
                    transform.transform( v1 );
                    v2 = new Point33( pts[1] );
                    transform.transform( v2 );
                }

                drawAngleArc( g, v1.x, v1.y, v1.z, v2.x, v2.y, v2.z, axis1.x, axis1.y, axis1.z, axis2.x, axis2.y, axis2.z, color, arcLabel, label, canvas, tag );
            }



        }
    }


    public static void drawSegment( Group g, double Aax, double Aay, double Aaz, double Abx, double Aby, double Abz, Color color, String label, Canvas canvas, String tag ) {

        double t = 1000.0; // extent of the line on each side of the base point
        double v0 = Aax - t * Abx;
        double v1 = Aay - t * Aby;
        double v2 = Aaz - t * Abz;
        double v3 = Aax + t * Abx;
        double v4 = Aay + t * Aby;
        double v5 = Aaz + t * Abz;
        Probe.drawLine( g, v0, v1, v2, v3, v4, v5, color, label, false, 0, false, canvas, false, false, false, tag );
    }


    public static void drawArcSector( Group group, Point33 baseVertex, Point33 seedVertex, ExternalVector dx, ExternalVector dy, Color color, String endLabel, String startLabel, Canvas canvas, String tag ) {

        if ( baseVertex == null || seedVertex == null || dx == null || dy == null ) {

            return;
        }

        TransformHandle.drawRayWithDirection( group, baseVertex, dx, color, endLabel, canvas, tag );
        TransformHandle.drawRayWithDirection( group, baseVertex, dy, color, startLabel, canvas, tag );

        ExternalVector vv = Distance.between( baseVertex, seedVertex );

        float tx = (float)Distance.dot( vv, dx );
        float ty = (float)Distance.dot( vv, dy );

        // compute x,y,z at parameter tx along dx
        Point33 vx = new Point33( baseVertex.x + tx * dx.x, baseVertex.y + tx * dx.y, baseVertex.z + tx * dx.z );

        // compute x,y,z at parameter ty along dy
        Point33 vy = new Point33( baseVertex.x + ty * dy.x, baseVertex.y + ty * dy.y, baseVertex.z + ty * dy.z );

        Probe.drawLine( group, seedVertex.x,seedVertex.y, seedVertex.z, vx.x,vx.y, vx.z, color, strings[15], false, 0, false, canvas, false, false, false, tag );
        Probe.drawLine( group, seedVertex.x,seedVertex.y, seedVertex.z, vy.x,vy.y, vy.z, color, strings[15], false, 0, false, canvas, false, false, false, tag );

        ArrayList<Point33> arcPoints = new ArrayList<Point33>();
        arcPoints.add( new Point33( baseVertex ) );
        arcPoints.add( vx );
        arcPoints.add( seedVertex );
        arcPoints.add( vy );

        Probe.drawPolyline( group, arcPoints, color, strings[25], false, true, canvas, false, false, false, tag );
    }


    public static void drawAngleArc( Group group,  double ax, double ay, double az,  double bx, double by, double bz,  double ux, double uy, double uz,  double vx, double vy, double vz, Color color, String axisLabel1, String axisLabel2, Canvas canvas, String tag ) {

        double a;
        double b;

        drawSegment( group, ax, ay, az, ux, uy, uz, color, axisLabel1, canvas, tag );
        drawSegment( group, ax, ay, az, vx, vy, vz, color, axisLabel2, canvas, tag );

        a = Math.sqrt( ux * ux + uy * uy + uz * uz );
        b = Math.sqrt( vx * vx + vy * vy + vz * vz );

        double nux = ux / a;
        double nuy = uy / a;
        double nuz = uz / a;
        double nvx = vx / b;
        double nvy = vy / b;
        double nvz = vz / b;

        // parametric position of the projection of B - A onto each normalized axis
        double ta = Distance.dot( bx - ax, by - ay, bz - az, nux, nuy, nuz );
        double tb = Distance.dot( bx - ax, by - ay, bz - az, nvx, nvy, nvz );

        // compute x,y,z at parameter t along the first axis
        double ox = ax + ta * nux;
        double oy = ay + ta * nuy;
        double oz = az + ta * nuz;

        // compute x,y,z at parameter t along the second axis
        double px = ax + tb * nvx;
        double py = ay + tb * nvy;
        double pz = az + tb * nvz;

        Probe.drawLine( group, bx, by, bz, ox, oy, oz, color, strings[34], false, 0, false, canvas, false, false, false, tag );
        Probe.drawLine( group, bx, by, bz, px, py, pz, color, strings[15], false, 0, false, canvas, false, false, false, tag );

        ArrayList<Point33> pts = new ArrayList<Point33>();
        pts.add( new Point33( (float)ax, (float)ay, (float)az ) );
        pts.add( new Point33( (float)ox, (float)oy, (float)oz ) );
        pts.add( new Point33( (float)bx, (float)by, (float)bz ) );
        pts.add( new Point33( (float)px, (float)py, (float)pz ) );

        Probe.drawPolyline( group, pts, color, strings[6], false, false, canvas, false, false, false, tag );
    }


    public static void drawVectorLine( Group g, Point32 baseVertex, Vector3 dA, Color color, String label, ViewType viewType, Canvas canvas, String tag ) {

        if ( baseVertex == null || dA == null ) {

            return;
        }

        double Aax = baseVertex.x;
        double Aay = baseVertex.y;
        double Aaz = baseVertex.z;
        double Abx = dA.x;
        double Aby = dA.y;
        double Abz = dA.z;

        drawSegment( g, Aax, Aay, Aaz, Abx, Aby, Abz, color, label, canvas, tag );
    }


    public static void drawRayWithDirection( Group g, Point33 baseVertex, ExternalVector dA, Color color, String label, Canvas canvas, String tag ) {

        if ( baseVertex == null || dA == null ) {

            return;
        }

        double Aax = baseVertex.x;
        double Aay = baseVertex.y;
        double Aaz = baseVertex.z;
        double Abx = dA.x;
        double Aby = dA.y;
        double Abz = dA.z;

        drawSegment( g, Aax, Aay, Aaz, Abx, Aby, Abz, color, label, canvas, tag );
    }


    public static void drawVectorLineWithDirection( Group g, Point32 baseVertex, ExternalVector dA, Color color, String label, Canvas canvas, String tag ) {

        if ( baseVertex == null || dA == null ) {

            return;
        }

        double Aax = baseVertex.x;
        double Aay = baseVertex.y;
        double Aaz = baseVertex.z;
        double Abx = dA.x;
        double Aby = dA.y;
        double Abz = dA.z;

        drawSegment( g, Aax, Aay, Aaz, Abx, Aby, Abz, color, label, canvas, tag );
    }


    public static void drawRayWithVector( Group g, Point33 baseVertex, Vector3 dA, Color color, String label, Canvas canvas, String tag ) {

        if ( baseVertex == null || dA == null ) {

            return;
        }

        double Aax = baseVertex.x;
        double Aay = baseVertex.y;
        double Aaz = baseVertex.z;
        double Abx = dA.x;
        double Aby = dA.y;
        double Abz = dA.z;

        drawSegment( g, Aax, Aay, Aaz, Abx, Aby, Abz, color, label, canvas, tag );
    }


    /**
     * Computes the two control handle positions for the segment v1-v2.
     *
     * @return the handle at the v2 end first, then the handle at the v1 end
     */
    public Point32[] computeHandles( Point33 v1, Point33 v2, Point32 v3, Vector3 direction2, Point32 direction1, Account2 snappedObjectGroup, boolean homogenous, Point32 reference ) {

        Vector3 vh = new Vector3( v2.x - v1.x, v2.y - v1.y, v2.z - v1.z );
        Vector3 vn = new Vector3( vh );

        if ( vh.lengthSquared() != 0 ) {

            vn.normalize();
        } else {

            vn = new Vector3( 1, 0, 0 );
        }

        Point32 snappedP;
        Point32 snappedQ;

        Header header = AppContext4.getHeader( snappedObjectGroup );

        ExternalVector xAxis = header.getXAxis();
        ExternalVector yAxis = header.getYAxis();
        ExternalVector zAxis = header.getZAxis();

        if ( v3 != null ) {

            // topCtrlHandleP!
            snappedP = Distance.projectOnLine( v3, v1, vn, false );
            Point33 pv1;

            if ( Distance.offsetBetween( v1, snappedP ) != null ) {

                pv1 = v1;
                // dragging something.

                boolean constrX = isSnapping() ? false : isConstrainedX();
                boolean constrY = isSnapping() ? false : isConstrainedY();
                boolean constrZ = isSnapping() ? false : isConstrainedZ();

                // constrain it to a single axis.
                if ( constrX ) {

                    // capture the scalar projection of p onto the x axis template originating from the selected vertex
                    snappedP = Distance.closestPoint( snappedP, xAxis, pv1, xAxis );
                    store.put( strings[9], new Point33( pv1 ) );
                } else if ( constrY ) {

                    // capture the scalar projection of p onto the y axis template originating from the selected vertex
                    snappedP = Distance.closestPoint( snappedP, yAxis, pv1, yAxis );
                    store.put( strings[10], new Point33( pv1 ) );
                } else if ( constrZ ) {

                    // capture the scalar projection of p onto the z axis template originating from the selected vertex
                    snappedP = Distance.closestPoint( snappedP, zAxis, pv1, zAxis );
                    store.put( strings[40], new Point33( pv1 ) );
                }
            }

            //bottomCtrlHandleQ!
            double ax = vh.x;
            double ay = vh.y;
            double az = vh.z;
            snappedQ = new Point32( snappedP.x + ax, snappedP.y + ay, snappedP.z + az );
        } else {


            if ( homogenous ) {

                // topCtrlHandleQ!
                Point32 closestPointAxis = Distance.closestPoint( v2, direction2, reference, direction2 );
                snappedQ = Distance.closestPoint( v2, vn, closestPointAxis, vn );
            } else {

                // topCtrlHandleQ!
                snappedQ = Distance.closestPoint( v2, vn, direction1, direction2 );
            }

            //bottomCtrlHandleP!
            snappedP = Distance.addScaled( snappedQ, vh, -1 );
        }

        return new Point32[] { snappedQ, snappedP };
    }


    @Deprecated
    public Point32 computeHandlesAt( Point33 v1, Point33 v3, Account2 snappedObjectGroup ) {

        return computeSnapPoint( v1, v3, AppContext4.getHeader( snappedObjectGroup ), isConstrainedX(), isConstrainedY(), isConstrainedZ(), isSnapping() );
    }


    public static Point32 computeSnapPoint( Point33 v1, Point33 v3, Header header, boolean constrainX, boolean constrainY, boolean constrainZ, boolean snapping ) {

        ExternalVector xAxis;
        ExternalVector yAxis;
        ExternalVector zAxis;

        double tolerance = 0.1;

        Point33 v2 = v1;

        xAxis = header != null ? header.getXAxis() : Distance.defaultXAxis();
        yAxis = header != null ? header.getYAxis() : Distance.defaultYAxis();
        zAxis = header != null ? header.getZAxis() : Distance.defaultZAxis();

        Vector3 vh = Distance.direction( v3.x, v3.y, v3.z, v1.x, v1.y, v1.z );

        store.clear();

        if ( vh != null ) {

            boolean snapX = snapping ? false : constrainX;
            boolean snapY = snapping ? false : constrainY;
            boolean snapZ = snapping ? false : constrainZ;
            boolean specialXY = false;
            boolean specialXZ = false;
            boolean specialYZ = false;

            // two locked axes are handled as a plane lock below
            if ( snapX && snapY ) {

                specialXY = true;
                snapX = false;
                snapY = false;
                snapZ = false;
            }

            if ( snapX && snapZ ) {

                specialXZ = true;
                snapX = false;
                snapY = false;
                snapZ = false;
            }

            if ( snapY && snapZ ) {

                specialYZ = true;
                snapX = false;
                snapY = false;
                snapZ = false;
            }

            double ax = Distance.lineDistance( v1.x, v1.y, v1.z, v3.x, v3.y, v3.z, xAxis.x, xAxis.y, xAxis.z );
            double ay = Distance.lineDistance( v1.x, v1.y, v1.z, v3.x, v3.y, v3.z, yAxis.x, yAxis.y, yAxis.z );
            double az = Distance.lineDistance( v1.x, v1.y, v1.z, v3.x, v3.y, v3.z, zAxis.x, zAxis.y, zAxis.z );

            if ( snapX ) {

                // x axis lock only
                // capture the scalar projection of p onto the x axis template originating from the selected vertex
                Point32  p = Distance.closestPoint( v1, xAxis, v3, xAxis );

                v2 = p != null ? new Point33( p ) : null;

                store.put( primaryKey, v3 );
            } else if ( snapY ) {

                // y axis lock only
                // capture the scalar projection of p onto the y axis template originating from the selected vertex
                Point32  p = Distance.closestPoint( v1, yAxis, v3, yAxis );

                v2 = p != null ? new Point33( p ) : null;

                store.put( secondaryKey, v3 );
            } else if ( snapZ ) {

                // z axis lock only
                // capture the scalar projection of p onto the z axis template originating from the selected vertex
                Point32  p = Distance.closestPoint( v1, zAxis, v3, zAxis );

                v2 = p != null ? new Point33( p ) : null;

                store.put( tertiaryKey, v3 );
            } else if ( specialXY ) {

                if ( ay < tolerance ) {

                    // y axis lock only
                    // capture the scalar projection of p onto the y axis template originating from the selected vertex
                    Point32  p = Distance.closestPoint( v1, yAxis, v3, yAxis );

                    v2 = p != null ? new Point33( p ) : null;

                    store.put( secondaryKey, v3 );
                } else if ( ax < tolerance ) {

                    // x axis lock only
                    // capture the scalar projection of p onto the x axis template originating from the selected vertex
                    Point32  p = Distance.closestPoint( v1, xAxis, v3, xAxis );

                    v2 = p != null ? new Point33( p ) : null;

                    store.put( primaryKey, v3 );
                } else {

                    // lock to the xy plane
                    v2 = Distance.projectOnPlane( v1, v3, zAxis, false);
                    store.put( baseKey, new Point33[]{ v3, new Point33( v2 ) } );
                }
            } else if ( specialXZ ) {

                if ( ax < tolerance ) {

                    // x axis lock only
                    // capture the scalar projection of p onto the x axis template originating from the selected vertex
                    Point32  p = Distance.closestPoint( v1, xAxis, v3, xAxis );

                    v2 = p != null ? new Point33( p ) : null;

                    store.put( primaryKey, v3 );
                } else if ( az < tolerance ) {

                    // z axis lock only
                    // capture the scalar projection of p onto the z axis template originating from the selected vertex
                    Point32  p = Distance.closestPoint( v1, zAxis, v3, zAxis );

                    v2 = p != null ? new Point33( p ) : null;

                    store.put( tertiaryKey, v3 );
                } else {

                    // lock to the xz plane
                    v2 = Distance.projectOnPlane( v1, v3, yAxis, false);
                    store.put( altKey, new Point33[]{ v3, new Point33( v2 ) } );
                }
            } else if ( specialYZ ) {

                if ( ay < tolerance ) {

                    // y axis lock only
                    // capture the scalar projection of p onto the y axis template originating from the selected vertex
                    Point32  p = Distance.closestPoint( v1, yAxis, v3, yAxis );

                    v2 = p != null ? new Point33( p ) : null;

                    store.put( secondaryKey, v3 );
                } else if ( az < tolerance ) {

                    // z axis lock only
                    // capture the scalar projection of p onto the z axis template originating from the selected vertex
                    Point32  p = Distance.closestPoint( v1, zAxis, v3, zAxis );

                    v2 = p != null ? new Point33( p ) : null;

                    store.put( tertiaryKey, v3 );
                } else {

                    // lock to the yz plane
                    v2 = Distance.projectOnPlane( v1, v3, xAxis, false);
                    store.put( labelKey, new Point33[]{ v3, new Point33( v2 ) } );
                }
            }
        }

        return new Point32( v2 );
    }


    @Override public String toString() {

        StringBuilder s = new StringBuilder();

        for ( Field f : TransformHandle.class.getDeclaredFields() ) {

            String value = fieldValue( f.getName() );

            if ( value != null ) {

                s.append( "\n" ).append( f.getName() ).append( strings[24] ).append( value );
            }
        }

        return s.toString();
    }


    private String fieldValue( String fieldName ) {

        if ( fieldName != null ) {

            String str = fieldName;
            switch (fieldName.hashCode()) {
                case -1935467216:
                    if (str.equals(strings[12])) {
                        return Boolean.toString(this.highlighted);
                    }
                    break;
                case -1609547661:
                    if (str.equals(strings[13])) {
                        return Boolean.toString(this.dirty);
                    }
                    break;
                case -891456773:
                    if (str.equals(strings[1])) {
                        return Boolean.toString(this.locked);
                    }
                    break;
                case -467925957:
                    if (str.equals(strings[14])) {
                        return Integer.toString(this.startIndex);
                    }
                    break;
                case -467925956:
                    if (str.equals(strings[7])) {
                        return Integer.toString(this.endIndex);
                    }
                    break;
                case -263736508:
                    if (str.equals(strings[22])) {
                        return Boolean.toString(this.pinned);
                    }
                    break;
                case -131621521:
                    if (str.equals(strings[36])) {
                        return Boolean.toString(this.hidden);
                    }
                    break;
                case 621246947:
                    if (str.equals(strings[32])) {
                        return Boolean.toString(this.active);
                    }
                    break;
                case 983852277:
                    if (str.equals(strings[17])) {
                        return this.target != null ? this.target.toString() : strings[21];
                    }
                    break;
                case 1545777516:
                    if (str.equals(strings[5])) {
                        return Boolean.toString(this.frozen);
                    }
                    break;
                case 1943875903:
                    if (str.equals(strings[42])) {
                        return this.selectedNode != null ? this.selectedNode.toString() : strings[35];
                    }
                    break;
                case 1972357146:
                    if (str.equals(strings[29])) {
                        return Boolean.toString(this.visible);
                    }
                    break;
            }
        }

        return null;
    }

    static int[] getOrdinalMap() {
        try {
            int[] map = ordinalMap;
            if (map != null) {
                return map;
            }
        } catch (NoSuchFieldError e) {
            throw wrapError(e);
        }
        int[] ordinals = new int[TransformType.values().length];
        try {
            ordinals[TransformType.DEFAULT.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            ordinals[TransformType.ROTATE.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            ordinals[TransformType.TRANSLATE.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        ordinalMap = ordinals;
        return ordinals;
    }

    private static volatile int[] ordinalMap = null;

    private static final String[] strings;
    static {
        String[] decoded = new String[43];
        int count = 0;
        String packed = "";
        int packedLength = packed.length();
        char chunkLength = '\r';
        int position = -1;
        int key = 99;
        boolean lastPart = false;
        java.util.Arrays.fill( decoded, "" );

        // each chunk is followed by the length of the next one; the second part uses another key
        while ( true ) {
            if ( packedLength == 0 ) { break; }

            position++;
            char[] chunk = packed.substring( position, position + chunkLength ).toCharArray();
            int index = 0;

            do {
                int mask;
                switch ( index % 7 ) {
                    case 0:
                        mask = 118;
                        break;
                    case 1:
                        mask = 115;
                        break;
                    case 2:
                        mask = 33;
                        break;
                    case 3:
                        mask = 27;
                        break;
                    case 4:
                        mask = 67;
                        break;
                    case 5:
                        mask = 117;
                        break;
                    default:
                        mask = 92;
                        break;
                }
                chunk[index] = (char) (chunk[index] ^ (key ^ mask));
                index++;
            } while ( index < chunk.length );

            decoded[count++] = new String( chunk ).intern();
            position += chunkLength;

            if ( position < packedLength ) {

                chunkLength = packed.charAt( position );
                continue;
            }

            if ( lastPart ) {

                break;
            }

            packed = "";
            packedLength = packed.length();
            chunkLength = '\u000b';
            position = -1;
            key = 113;
            lastPart = true;
        }

        strings = decoded;
        primaryKey = strings[20];
        secondaryKey = strings[37];
        tertiaryKey = strings[41];
        baseKey = strings[0];
        altKey = strings[30];
        labelKey = strings[11];
        store = new PropertyBag();
    }

    private static NoSuchFieldError wrapError(NoSuchFieldError noSuchFieldError) {
        return noSuchFieldError;
    }

    /** Whether the guide lines drawn over the selected element are left out. */
    public boolean suppressOverlay;

    /** How a drag of the handle moves what it holds. */
    public HandleOptions getOptions() {

        return new HandleOptions( isConstrainedX() || isConstrainedY() || isConstrainedZ() );
    }
}
