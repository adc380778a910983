/*
 * Models a planar shape of one of two kinds, picked by a string property: a box kind backed by a
 * cuboid child solid with a four-corner outline, and a round kind backed by an axis-built surface
 * child with a 32-point circle outline. initialize builds the child, nominal outline and boundary
 * from frame, width, height and depth. recomputeGeometry then derives a fitted header, lengthU,
 * lengthV and a secondary polygon from the user-placed vertices, and the useSecondary flag decides
 * which of the two sets the length getters, evaluate and the drawing code read. tryAutoFit seeds
 * vertices and autoFitFromImage projects them onto a plane fitted to image samples. The sibling
 * surface returned by Settings4.findSibling supplies the paired frame for offsets, height,
 * combined texts and the bridge mesh, and isReversed decides which side of the pair comes first.
 */
package unnamed;

import geometry.Angles2;
import geometry.ExternalVector;
import geometry.Matrix42;
import geometry.Point2;
import geometry.Point32;
import geometry.Point33;
import geometry.Vector3;

import annotations.Exposed;

import java.awt.Color;
import java.awt.Composite;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.DataInputStream;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import javafx.util.Pair;

import org.jogamp.java3d.Appearance;
import org.jogamp.java3d.BranchGroup;
import org.jogamp.java3d.Shape3D;
import org.jogamp.vecmath.Tuple3d;
import org.jogamp.vecmath.Tuple3f;

public class PlanarShape extends BaseSurface {
   /**
    * Returned by getTypeId to identify this shape type.
    */
   public static final int TYPE_ID = 3504;
   /**
    * recomputeGeometry writes the same 0.15 factor as a literal, so changing this constant alone
    * does not change the handle size.
    */
   private static final float HANDLE_RATIO = 0.15F;
   /**
    * Text table filled once by the static initializer and indexed everywhere for property keys,
    * kind names, labels and message keys; every index used must be below the 145 slots it
    * allocates.
    */
   private static final String[] STRINGS;
   /**
    * Child solid rebuilt by each initialize that has properties; it is drawn, hit-tested, measured
    * in evaluate and merged into getMetadata, and each of those checks it for null.
    */
   private Item childShape;
   /**
    * Nominal outline in frame coordinates, replaced by initialize with the sampled box corners or
    * 32 circle points; returned by getPrimaryOutline.
    */
   private List<Point33> outline = new ArrayList<>();
   /**
    * Fitted outline returned by getSecondaryOutline. recomputeGeometry sets it to null first and
    * leaves it null when there are too few vertices, so readers such as createMesh and
    * buildGeometry test for null.
    */
   private List<Point33> polygonVertices = new ArrayList<>();
   /**
    * Surface built from the nominal outline; evaluate measures box-kind distance against it when
    * no fitted boundary is in use.
    */
   private ShapeSource boundary;
   /**
    * Fitted extents set by recomputeGeometry; getLengthU and getLengthV return them only while
    * useSecondary is set.
    */
   private double lengthU;
   private double lengthV;
   /**
    * Label read from the properties by initialize, used by getLabel when the names list is empty.
    */
   private String cachedLabel;
   private static final String TYPE_NAME;
   public static final String SHAPE_KIND_BOX;
   public static final String KIND_LABEL;
   /**
    * The circle builders in this class are called with the literal 32, which equals this count.
    */
   public static final int SEGMENT_COUNT = 32;
   /**
    * Base names that remapProperty keeps only for reversed shapes; only the keys are consulted
    * there.
    */
   private static final Map<String, String> REMOVED_PROPERTIES;
   /**
    * Base name to replacement base name; remapProperty applies the rename for non-reversed shapes
    * and drops these properties for reversed ones.
    */
   private static final Map<String, String> RENAMED_PROPERTIES;

   /**
    * Leaves document and context unset; setup supplies them later through the superclass.
    */
   public PlanarShape() {
      this.childShape = null;
      this.cachedLabel = null;
   }

   public PlanarShape(Document2 document, AppContext6 context) {
      super(document, context);
      this.childShape = null;
      this.cachedLabel = null;
   }

   @Override
   public List<Point33> getPrimaryOutline() {
      return this.outline;
   }

   @Override
   public List<Point33> getSecondaryOutline() {
      return this.polygonVertices;
   }

   @Override
   public void setup(Document2 document, AppContext6 context) {
      super.setup(document, context);
   }

   /**
    * Rebuilds child solid, outline and boundary from the current properties and frame; load and
    * onFieldsChanged call it before updateGeometry.
    */
   @Override
   public void initialize(EventType event) {
      // Read before super.initialize; when set, a box-kind build falls through into the round
      // branch, which then replaces the child, outline and boundary.
      boolean flag = QuadGeometry.isEnabled();
      super.initialize(event);
      // Without properties nothing is rebuilt, so the previous child, outline and boundary stay as
      // they were.
      if (this.properties != null) {
         this.childShape = null;
         // Endpoints of the round child's axis along the frame's local z, from -depth up to the
         // frame plane; depth 2 gives local (0,0,-2) to (0,0,0) mapped to global.
         Point32 bottom = this.frame.toGlobal(0.0, 0.0, -this.depth);
         Point32 top = this.frame.toGlobal(0.0, 0.0, 0.0);
         String kind = this.stringValue(STRINGS[8]);
         // The hash only narrows the case; equals decides, and any other kind value, including one
         // with the same hash, takes the default branch.
         switch (kind.hashCode()) {
            case 2223296:
               if (kind.equals(STRINGS[84])) {
                  this.childShape = new CuboidSolidHolder(this, null, this.getDepthValue(), this);
                  ((CuboidSolid)this.childShape).setBounds(this.frame, -this.width / 2.0, -this.height / 2.0, -this.depth, this.width / 2.0, this.height / 2.0, 0.0);
                  // Face flags 2 to 5 are set and 0 and 1 stay false; CuboidSolid decides which
                  // face each index means.
                  boolean[] faceFlags = new boolean[6];
                  faceFlags[2] = true;
                  faceFlags[3] = true;
                  faceFlags[4] = true;
                  faceFlags[5] = true;
                  ((CuboidSolid)this.childShape).setFaceFlags(faceFlags);
                  this.childShape.setActive(true);
                  this.outline = this.frame.sample(0.0, 0.0, 0.0, this.width, this.height);
                  // The boundary plane is built from the first three outline points, so the
                  // sampled outline needs at least three.
                  this.boundary = new PlaneSurface(this.outline.get(0), this.outline.get(1), this.outline.get(2));
                  if (!flag) {
                     break;
                  }
               }
            default:
               this.childShape = new SurfaceHolder(this, null, this.getDepthValue(), this);
               ((Analysis)this.childShape).setAxis(bottom, top, 0.5 * this.width);
               // Both cap flags are left false.
               boolean[] capFlags = new boolean[2];
               ((Analysis)this.childShape).setFaceFlags(capFlags);
               this.childShape.refresh();
               this.childShape.setActive(true);
               this.outline = Arrays.asList(CircleBuilder.circlePoints(this.frame, 0.5 * this.width, 32));
               // Round boundary is built from the same 32 outline points, so evaluate's box path
               // and this boundary share the outline.
               this.boundary = new ShapeData(this.outline, false);
         }

         if (this.childShape != null) {
            // The default branch always assigns a child, so the style, yellow colour and category
            // are applied to every child built here.
            this.childShape.setStyle(STRINGS[138], false);
            this.childShape.setColor(Color.YELLOW, false, false);
            this.childShape.setCategory(STRINGS[115]);
         }

         // The property label becomes the name only when no label is present yet, so a name the
         // user already gave survives re-initialization; cachedLabel is refreshed either way.
         String label = (String)this.properties.get(STRINGS[76]);
         if (this.getLabel() == null || this.getLabel().isEmpty()) {
            this.setName(label, false);
         }

         this.cachedLabel = label;
      }
   }

   /**
    * Starts with the shared geometry properties and, when both this header and the sibling's frame
    * exist, adds two in-plane offsets between the paired origins.
    */
   @Override
   public PropertyBag createProperties() {
      PropertyBag info = new PropertyBag();
      addGeometryProperties(info, -1, this.getLabelText(), this.frame, this.width, this.height, this.header, this.getDepthValue());
      BaseSurface sibling = Settings4.findSibling(this);
      Header siblingFrame = sibling != null ? sibling.getFrame(1) : null;
      if (siblingFrame != null && this.header != null) {
         // Reversal swaps the direction of the offset and switches the reference frame to this
         // frame instead of the sibling's, so both members of a pair measure the same vector.
         Point32 from = this.isReversed() ? this.header.getOrigin() : siblingFrame.getOrigin();
         Point32 to = this.isReversed() ? siblingFrame.getOrigin() : this.header.getOrigin();
         Header reference = this.isReversed() ? this.frame : sibling.frame;
         Vector3 offset = Distance.between(from, to);
         Vector3 localOffset = reference.toLocalVector(offset.x, offset.y, offset.z);
         // Only magnitudes are reported; a local offset of (3,-4,z) yields 3 and 4.
         double offsetX = Math.abs(localOffset.x);
         double offsetY = Math.abs(localOffset.y);
         info.put(LabelParser.buildName(STRINGS[95], -1, -1, false, false, false, false, false), offsetX);
         info.put(LabelParser.buildName(STRINGS[97], -1, -1, false, false, false, false, false), offsetY);
         return info;
      } else {
         return info;
      }
   }

   /**
    * Returns the scaled, capped out-of-plane distance between this header's origin and the sibling
    * frame's origin, or 0 when header, frame, sibling or sibling frame is missing.
    */
   @Override
   public double getHeightOffset() {
      if (this.header != null && this.frame != null) {
         BaseSurface sibling = Settings4.findSibling(this);
         if (sibling == null) {
            return 0.0;
         }

         Header siblingFrame = sibling != null ? sibling.getFrame(1) : null;
         if (siblingFrame != null) {
            Point32 from = this.isReversed() ? this.header.getOrigin() : siblingFrame.getOrigin();
            Point32 to = this.isReversed() ? siblingFrame.getOrigin() : this.header.getOrigin();
            Header reference = this.isReversed() ? this.frame : sibling.frame;
            Vector3 offset = Distance.between(from, to);
            Vector3 localOffset = reference.toLocalVector(offset.x, offset.y, offset.z);
            double height = Math.abs(localOffset.z);
            // Example: local z of -5 with heightFactor 0.5 and maxHeight 2 gives min(2.5, 2) = 2.
            return Math.min(Settings4.heightFactor * height, Settings4.maxHeight);
         }
      }

      return 0.0;
   }

   @Override
   public boolean canEdit(TransformHandle handle, Canvas canvas) {
      // Only the lock state matters; handle and canvas are not consulted.
      return this.isLocked() ? false : true;
   }

   /**
    * Moves a handle along a pick ray built from the current point and the previous mouse position,
    * and on success refreshes state and geometry.
    */
   @Override
   public boolean handleInteraction(TransformHandle handle, Canvas canvas, EventContext context, int x, int y, Point32 point, boolean pressed, Config config) {
      boolean moved = false;
      boolean flag = QuadGeometry.isEnabled();
      AxisFrameBuilder axisFrame = new AxisFrameBuilder(canvas);
      int mode = axisFrame.startIndex;
      Header handleFrame = axisFrame.isOmSource() ? axisFrame.buildFrame(this) : this.header;
      PickRay ray = new PickRay(canvas, new Angles2(x, y), new Angles2(context.mouseX, context.mouseY), this.getDepthValue());
      Point32 start = ray.getNear();
      Point32 end = ray.getFull();
      done:
      {
         // In mode 2 a box-kind shape moves its handle unconstrained; other kinds do nothing here,
         // and the flag decides whether the general switch below also runs.
         if (mode == 2) {
            String kind = this.stringValue(STRINGS[8]);
            if (kind.hashCode() == 2223296) {
               if (!kind.equals(STRINGS[84])) {
                  // A kind with the box hash that fails equals leaves moved false and skips the
                  // general switch.
                  break done;
               }

               moved = this.moveHandle(handle, handleFrame, start, end, false);
            }

            if (!flag) {
               break done;
            }
         }

         String kind = this.stringValue(STRINGS[8]);
         switch (kind.hashCode()) {
            case 2223296:
               if (kind.equals(STRINGS[84])) {
                  // Outside mode 2 the box kind honours the handle's constrained option, and when
                  // the flag is set a second, unconstrained move follows and its result replaces
                  // the first.
                  moved = this.moveHandle(handle, handleFrame, start, end, handle.getOptions() != null && handle.getOptions().constrained);
                  if (flag) {
                     moved = this.moveHandle(handle, handleFrame, start, end, false);
                  }
                  break;
               }
            default:
               moved = this.moveHandle(handle, handleFrame, start, end, false);
         }
      }

      // Listeners are notified and cached geometry invalidated before updateGeometry rebuilds, and
      // only when a move happened.
      if (moved) {
         this.notifyChanged();
         this.invalidate();
         this.updateGeometry();
      }

      return moved;
   }

   /**
    * Only the box kind offers the inherited transform handles; round kinds get none.
    */
   @Override
   public TransformType[] getHandles(Canvas canvas) {
      String kind = this.stringValue(STRINGS[8]);
      switch (kind.hashCode()) {
         case 2223296:
            if (kind.equals(STRINGS[84])) {
               return super.getHandles(canvas);
            }
         default:
            return EditTool.noTransform;
      }
   }

   /**
    * Derives the fitted frame, extents and polygon from the user-placed vertices after the
    * superclass update.
    */
   @Override
   public void recomputeGeometry() {
      super.recomputeGeometry();
      boolean flag = QuadGeometry.isActive();
      // Cleared first so that header and polygon stay null when vertices are missing, useSecondary
      // is off or there are too few vertices; getHeightOffset, createProperties and getBridge test
      // header for null.
      this.header = null;
      this.polygonVertices = null;
      if (this.vertices != null && this.useSecondary) {
         Vector3 normal = Bootstrap.normalOf(this.vertices);
         Point33 center;
         Vector3 axisU;
         Vector3 axisV;
         String kind = this.stringValue(STRINGS[8]);
         if (kind.hashCode() == 2223296 && kind.equals(STRINGS[84])) {
            // The box fit needs exactly four vertices taken in order around the quad; any other
            // count leaves header and polygon null.
            if (this.vertices.size() != 4) {
               return;
            }

            // Sides come from consecutive vertices and the centre from the diagonal; corners
            // (0,0),(4,0),(4,2),(0,2) give lengthU 4, lengthV 2 and centre (2,1).
            this.lengthU = Distance.distance((Point2)this.vertices.get(0), (Point2)this.vertices.get(1));
            this.lengthV = Distance.distance((Point2)this.vertices.get(1), (Point2)this.vertices.get(2));
            center = Distance.midpoint(this.vertices.get(0), this.vertices.get(2));
            ExternalVector edgeU = Distance.direction(this.vertices.get(0), this.vertices.get(1));
            ExternalVector edgeV = Distance.direction(this.vertices.get(1), this.vertices.get(2));
            // Edge directions are projected into the plane of the vertex normal and normalised, so
            // slightly out-of-plane vertices still give in-plane axes.
            axisU = Distance.projectOnPlane(edgeU, normal, false);
            axisU.normalize();
            axisV = Distance.projectOnPlane(edgeV, normal, false);
            axisV.normalize();
         } else {
            // The round fit needs at least three vertices to define a circle.
            if (this.vertices.size() <= 2) {
               return;
            }

            // Centre of the circle through the first three vertices; the diameter becomes both
            // extents, so three points on a radius-3 circle give lengthU and lengthV of 6.
            center = new Point33(PointMath.circleCenter(this.vertices.get(0), this.vertices.get(1), this.vertices.get(2)));
            this.lengthU = 2.0 * Distance.distance(center, (Point2)this.vertices.get(0));
            this.lengthV = this.lengthU;
            // Round axes follow the frame's x and y projected onto the fitted plane, since a
            // circle has no edges to take them from.
            axisU = Distance.projectOnPlane(this.frame.getAxisX(), normal, false);
            axisU.normalize();
            axisV = Distance.projectOnPlane(this.frame.getAxisY(), normal, false);
            axisV.normalize();
         }

         this.header = new Header();
         this.header.setOrigin((Tuple3f)center);
         this.header.setAxes(axisU, axisV, false, false);
         kind = this.stringValue(STRINGS[8]);
         switch (kind.hashCode()) {
            case 2223296:
               if (kind.equals(STRINGS[84])) {
                  // The polygon keeps the vertex list itself only when the flag is set; otherwise
                  // the box kind falls through and also gets a 32-point circle of diameter
                  // getLengthU.
                  this.polygonVertices = this.vertices;
                  if (flag) {
                     break;
                  }
               }
            default:
               this.polygonVertices = Arrays.asList(CircleBuilder.circlePoints(this.header, this.getLengthU() / 2.0, 32));
         }

         // Handle size scales with the larger extent; extents 4 and 2 give 0.15 × 4 = 0.6.
         this.handleSize = 0.15F * (float)Math.max(this.lengthU, this.lengthV);
         this.refreshCache();
      }
   }

   @Override
   public Item getChildShape() {
      return this.childShape;
   }

   /**
    * Adds the shape's scene graph: the combined outline for the axis-frame source, otherwise the
    * child solid, nominal outline, frame axes and fitted polygon, ending with the axes.
    */
   @Override
   public void buildGeometry(BranchGroup group, Canvas canvas, ItemMatch match) {
      boolean flag = QuadGeometry.isActive();
      int selectionMode = this.getHandleSize(true);
      String layer = this.layerKey(canvas.getView());
      AxisFrameBuilder axisFrame = new AxisFrameBuilder(canvas);
      boolean highlighted = this.isFilled();
      boolean faded = this.isWireframe();
      if (axisFrame.isOmSource()) {
         // With the axis-frame source both outlines are drawn together, and when the flag is set
         // the method returns right after adding the axes.
         QuadGeometry.drawOutline(group, this.getSecondaryOutline(), this.getPrimaryOutline(), this.frame, canvas, Settings4.showOutline, false, false, true, this.getStrokeStyle(), "", true, highlighted, faded, selectionMode, this.getZoom(), -1);
         if (flag) {
            this.addAxes(group, canvas);
            return;
         }
      }

      // The handle-size mode picks one of three style keys, and that style also sets the outline
      // and polygon colour.
      String style = selectionMode == 1 ? STRINGS[58] : (selectionMode == 0 ? STRINGS[75] : STRINGS[127]);
      Color color = AppearanceStyles.toColor(AppearanceStyles.swatchFor(HandleType.UNSELECTED, false, style, null, canvas));
      if (Settings4.showOutline && this.childShape != null) {
         org.jogamp.java3d.Node node = this.childShape.buildSceneGraph(canvas);
         if (node != null) {
            group.addChild(node);
         }

         Probe.drawPolyline(group, this.getPrimaryOutline(), color, STRINGS[41], true, false, 0.0F, false, canvas, highlighted, faded, false, layer);
         // Axis length is 0.3 of the smaller size; sizes 4 and 2 give 0.6.
         double axisLength = 0.3 * Math.min(this.getSizeX(), this.getSizeY());
         QuadGeometry.addFrameAxes(group, canvas, this.frame, axisLength, 1, STRINGS[73], this.getZoom(), highlighted, faded, layer);
      }

      // The fitted polygon is drawn only when useSecondary is set and it has at least three
      // points.
      if (this.useSecondary && this.getSecondaryOutline() != null && this.getSecondaryOutline().size() >= 3) {
         HandleType state = HandleType.UNSELECTED;
         hover:
         {
            // When the flag is off, a hovered shape shows the hovered state even if it is
            // selected; with the flag on, selection wins.
            if (this.isSelected()) {
               state = HandleType.SELECTED;
               if (flag) {
                  break hover;
               }
            }

            if (this.isHovered()) {
               state = HandleType.HOVERED;
            }
         }

         Appearance appearance = AppearanceCache.get(state, style, layer, false, null, this.getZoom(), canvas, false);
         ImageOutput.applyColor(appearance, color);
         Shape3D polygon = CircleBuilder.buildPolygon(this.getSecondaryOutline(), 0.0, 0.0, 0.0, true, color, 0.0F, appearance, false);
         if (polygon != null) {
            group.addChild(polygon);
         }
      }

      this.addAxes(group, canvas);
   }

   /**
    * Paints the base, then vertex markers when the axis-frame source is active or the shape is
    * selected, and the overlay in every case.
    */
   @Override
   public void paint(Canvas canvas, Graphics2D graphics) {
      this.paintBase(canvas, graphics);
      boolean flag = QuadGeometry.isEnabled();
      Color color = AppearanceStyles.resolvePrimaryColor(HandleType.SELECTED_VERTEX, "", this.getZoom(), null);
      List points = this.getVertexList(this.vertices);
      if (!CollectionUtil.isEmpty(points) && this.frame != null && this.getPointCount() > 1) {
         AxisFrameBuilder axisFrame = new AxisFrameBuilder(canvas);
         if (axisFrame.isOmSource() || this.isSelected()) {
            int index = 0;
            boolean drawFirst = flag;

            while (drawFirst || index < points.size()) {
               drawFirst = false;
               // The active vertex is drawn at 12 pixels with the highlight composite and all
               // others at 6 with the normal one.
               int size = index != this.getActiveIndex() ? 6 : 12;
               Composite composite = index != this.getActiveIndex() ? AppearanceStyles.normalComposite : AppearanceStyles.highlightComposite;
               IconLoader2.drawMarker((Point32)points.get(index), size, canvas, graphics, this.getZoom(), color, true, true, composite);
               index++;
            }
         }

         this.paintOverlay(canvas, graphics);
      } else {
         this.paintOverlay(canvas, graphics);
      }
   }

   @Override
   public List<String> getEditableFields() {
      return super.getEditableFields();
   }

   @Override
   public void onFieldsChanged(List<String> errors, AccountUtils account) {
      super.onFieldsChanged(errors, account);
      this.initialize(null);
      this.updateGeometry();
      this.refreshSecondary();
   }

   @Override
   public int getTypeId() {
      return TYPE_ID;
   }

   /**
    * Returns the distance from a point to the shape, keeping the child's value when it is smaller
    * in magnitude.
    */
   @Override
   public double evaluate(double x, double y, double z) {
      boolean flag = QuadGeometry.isEnabled();
      // Fitted header while useSecondary is set, otherwise the nominal frame; the round formula
      // projects the point onto its x and y.
      Header reference = this.useSecondary ? this.header : this.frame;
      double distance = Double.POSITIVE_INFINITY;
      String kind = this.stringValue(STRINGS[8]);
      switch (kind.hashCode()) {
         case 2223296:
            if (kind.equals(STRINGS[84])) {
               // Box kind prefers the fitted boundary when useSecondary is set and one exists; if
               // the chosen source is missing or invalid the distance stays infinite until the
               // child is compared.
               ShapeSource source = this.useSecondary && this.fittedBoundary != null ? this.fittedBoundary : this.boundary;
               if (source != null && source.isValid()) {
                  distance = source.distanceTo(x, y, z);
                  if (flag) {
                     distance = Math.abs(PointMath.distanceToCircle(reference.projectX(x, y, z), reference.projectY(x, y, z), 0.0, 0.0, this.getLengthU() / 2.0));
                  }
               }
               break;
            }
         default:
            // Round kind measures against a circle at the reference origin of radius getLengthU()
            // / 2, and the absolute value drops any sign.
            distance = Math.abs(PointMath.distanceToCircle(reference.projectX(x, y, z), reference.projectY(x, y, z), 0.0, 0.0, this.getLengthU() / 2.0));
      }

      if (this.childShape != null) {
         double childDistance = this.childShape.distanceTo(x, y, z);
         // The child's value replaces the shape's value when smaller in magnitude and keeps its
         // own sign.
         if (Math.abs(childDistance) < Math.abs(distance)) {
            distance = childDistance;
         }
      }

      return distance;
   }

   /**
    * Merges the child's geometry and the fitted polygon, skipping either when absent.
    */
   @Override
   public Metadata getMetadata() {
      Metadata mesh = new Metadata();
      if (this.childShape != null) {
         mesh.include(this.childShape.getGeometry());
      }

      List polygon = this.getSecondaryOutline();
      if (!CollectionUtil.isEmpty(polygon)) {
         mesh.include(Metadata.of(polygon));
      }

      return mesh;
   }

   @Override
   public List<Point32> toPoints(Point32 point) {
      // Callers receive null rather than a list.
      return null;
   }

   @Override
   public String getLabel() {
      // First stored name wins, then the label cached by initialize, then the empty string.
      return CollectionUtil.isEmpty(this.names) ? (this.cachedLabel != null ? this.cachedLabel : "") : this.names.get(0);
   }

   /**
    * Checks seven qualified names in a fixed order and returns the first index result other than
    * 1; if all give 1, returns 1.
    */
   @Override
   public int resolveKind() {
      int count = this.indexOf(LabelParser.qualify(STRINGS[144]));
      if (count != 1) {
         return count;
      } else {
         int count2 = this.indexOf(LabelParser.qualify(STRINGS[47]));
         if (count2 != 1) {
            return count2;
         } else {
            int count3 = this.indexOf(LabelParser.qualify(STRINGS[33]));
            if (count3 != 1) {
               return count3;
            } else {
               int count4 = this.indexOf(LabelParser.qualify(STRINGS[27]));
               if (count4 != 1) {
                  return count4;
               } else {
                  int count5 = this.indexOf(LabelParser.qualify(STRINGS[126]));
                  if (count5 != 1) {
                     return count5;
                  } else {
                     int count6 = this.indexOf(LabelParser.qualify(STRINGS[101]));
                     if (count6 != 1) {
                        return count6;
                     } else {
                        int count7 = this.indexOf(LabelParser.qualify(STRINGS[90]));
                        return count7 != 1 ? count7 : 1;
                     }
                  }
               }
            }
         }
      }
   }

   @Override
   public String getDescription() {
      return super.getDescription();
   }

   /**
    * Kind name resolution: an override property matched case-insensitively wins, then the two
    * known kinds matched case-insensitively, then the label text.
    */
   @Deprecated
   @Override
   public String getKindName() {
      String override = this.stringValue(STRINGS[92]);
      if (override != null && STRINGS[48].equalsIgnoreCase(override)) {
         return STRINGS[83];
      } else {
         String kind = this.stringValue(STRINGS[8]);
         if (STRINGS[9].equalsIgnoreCase(kind)) {
            return STRINGS[112];
         } else {
            return STRINGS[84].equalsIgnoreCase(kind) ? STRINGS[84] : this.getLabelText();
         }
      }
   }

   /**
    * Anchored shapes report the current time as start when reversed and as end otherwise, so at
    * most one of the two dates is non-null; each call creates a new date.
    */
   @Override
   public Date getStartDate() {
      return this.isAnchored() && this.isReversed() ? new Date() : null;
   }

   @Override
   public Date getEndDate() {
      return this.isAnchored() && !this.isReversed() ? new Date() : null;
   }

   /**
    * Which member of the pair this is depends only on the path suffix; the ordering in joinValues,
    * getCombinedNotes, createProperties and remapProperty all follow it.
    */
   public boolean isReversed() {
      return this.getPath().endsWith(STRINGS[102]);
   }

   @Override
   protected LabelParser remapProperty(LabelParser property) {
      if (property == null) {
         return null;
      } else {
         boolean reversed = this.isReversed();
         LabelParser result;
         // Renamed properties are rewritten for the non-reversed side, with every occurrence of
         // the base name replaced in the text, and dropped for the reversed side; removed
         // properties survive only on the reversed side; everything else passes through.
         String renamed = RENAMED_PROPERTIES.get(property.baseName);
         if (renamed != null) {
            result = reversed ? null : new LabelParser(property.text.replace(property.baseName, renamed));
         } else if (REMOVED_PROPERTIES.containsKey(property.baseName)) {
            result = reversed ? property : null;
         } else {
            result = property;
         }

         if (result == null) {
            return null;
         } else {
            return result;
         }
      }
   }

   @Override
   public String getCombinedName() {
      BaseSurface sibling = Settings4.findSibling(this);
      // Joins this name with the sibling's, ordered by isReversed, around a fixed separator from
      // the text table.
      return joinValues(this.getName(), sibling != null ? sibling.getName() : null, this.isReversed(), STRINGS[10]);
   }

   /**
    * Joins the notes of this shape and its sibling, own notes first when reversed.
    */
   @Override
   public String getCombinedNotes() {
      boolean flag = QuadGeometry.isActive();
      boolean reversed = this.isReversed();
      BaseSurface sibling = Settings4.findSibling(this);
      String first;
      String second;
      if (reversed) {
         first = this.getNotes();
         second = sibling != null ? sibling.getNotes() : null;
      } else {
         first = sibling != null ? sibling.getNotes() : null;
         second = this.getNotes();
      }

      // Both absent gives null and both empty gives the empty string, so callers can tell the two
      // apart.
      if (first == null && second == null) {
         return null;
      } else if ("".equals(first) && "".equals(second)) {
         return "";
      } else {
         String combined = !CollectionUtil.isBlank(first) ? first : "";
         if (!CollectionUtil.isBlank(second)) {
            if (!CollectionUtil.isBlank(combined)) {
               // With the flag set, two non-blank notes join with a newline, so "a" and "b" give
               // "a\nb"; with the flag off, the result is the second note alone, "b".
               combined = combined + "\n" + second;
               if (flag) {
                  return combined;
               }
            }

            combined = second;
         }

         return combined;
      }
   }

   @Override
   public String getCombinedComments() {
      BaseSurface sibling = Settings4.findSibling(this);
      // Same ordering as getCombinedName, with an empty separator.
      return joinValues(this.getComments(), sibling != null ? sibling.getComments() : null, this.isReversed(), "");
   }

   /**
    * Orders the two values by reversal and concatenates them around the separator, which is
    * inserted even when one side is blank; blank sides become empty strings.
    */
   private static String joinValues(String own, String other, boolean reversed, String separator) {
      String first;
      String second;
      if (reversed) {
         first = own;
         second = other;
      } else {
         first = other;
         second = own;
      }

      if (first == null && second == null) {
         return null;
      } else if ("".equals(first) && "".equals(second)) {
         return "";
      } else {
         if (CollectionUtil.isBlank(first)) {
            first = "";
         }

         if (CollectionUtil.isBlank(second)) {
            second = "";
         }

         return first + separator + second;
      }
   }

   @Exposed
   @Override
   public String getClassName() {
      return STRINGS[96];
   }

   @Exposed
   @Override
   public String getDisplayName() {
      // Kind names are mapped to message keys by hash then equals; any other name, including a
      // label text returned by getKindName, gets the default message.
      String kind = this.getKindName();
      switch (kind.hashCode()) {
         case -966519004:
            if (kind.equals(STRINGS[51])) {
               return Messages.get(STRINGS[24], new Object[0]);
            }
            break;
         case 2196294:
            if (kind.equals(STRINGS[112])) {
               return Messages.get(STRINGS[17], new Object[0]);
            }
            break;
         case 2223296:
            if (kind.equals(STRINGS[84])) {
               return Messages.get(STRINGS[81], new Object[0]);
            }
            break;
         default:
            break;
      }

      return Messages.get(STRINGS[22], new Object[0]);
   }

   @Override
   public PropertyBag writeProperties(String name, PropertyBag properties) {
      // Without a frame nothing is written and null is returned.
      if (this.frame == null) {
         return null;
      } else {
         PropertyBag result = super.writeProperties(name, properties);
         // The superclass result must already hold export settings under this key; a missing entry
         // makes the next assignment throw.
         ExportSettings export = (ExportSettings)result.get(STRINGS[129]);
         export.enabled = true;
         // Output and work paths are both the work directory plus this shape's uid.
         Path path = Paths.get(AppContext2.getInstance().getWorkDirectory(), Long.toString(this.getUid()));
         export.outputPath = path;
         export.fileName = STRINGS[23];
         export.workPath = path;
         Header exportFrame = new Header(this.frame);
         // The export frame is centred halfway through the depth; depth 2 moves the origin to
         // local z = -1.
         exportFrame.setOrigin((Tuple3d)this.frame.toGlobal(0.0, 0.0, -0.5 * this.depth));
         export.setFrame(exportFrame);
         export.setScaledFrame(exportFrame, this.getDepthValue());
         export.setResolution(Settings4.exportResolution);
         export.setSmoothing(Settings4.exportSmoothing);
         export.setSimplification(Settings4.exportSimplification);
         export.setTolerance(Settings4.exportTolerance);
         export.includeSurface = true;
         // Textures are exported only when texture info exists and the setting allows it.
         export.includeTextures = this.getTextureInfo() != null && Settings4.exportTextures;
         export.includeNormals = Settings4.exportNormals;
         export.includeColors = Settings4.exportColors;
         export.includeHidden = Settings4.exportHidden;
         export.mode = 2;
         return result;
      }
   }

   /**
    * Seeds vertices from the selection header, enables the fitted geometry, tries an image-based
    * refinement and marks the shape changed; returns false only when frame or selection header is
    * missing.
    */
   @Override
   public boolean tryAutoFit() {
      boolean flag = QuadGeometry.isEnabled();
      if (this.frame == null) {
         return false;
      } else {
         Header imageFrame = this.getSelectionHeader();
         if (imageFrame == null) {
            return false;
         } else {
            String kind = this.stringValue(STRINGS[123]);
            switch (kind.hashCode()) {
               case 2223296:
                  if (kind.equals(STRINGS[142])) {
                     // Box kind takes the four sampled corners; when the flag is set it falls
                     // through and the round seeding replaces them.
                     this.vertices = imageFrame.sample(0.0, 0.0, 0.0, this.width, this.height);
                     if (!flag) {
                        break;
                     }
                  }
               default:
                  // Three points on a circle of radius width/2 at angles 0, 2π/3 and 4π/3, evenly
                  // spaced, which is the minimum recomputeGeometry needs to fit a circle.
                  double radius = 0.5 * this.width;
                  this.vertices = new ArrayList<>();
                  double angle = 0.0;
                  this.vertices.add(new Point33(imageFrame.toGlobal(radius * Math.cos(angle), radius * Math.sin(angle), 0.0)));
                  angle = 2.0943951023931953;
                  this.vertices.add(new Point33(imageFrame.toGlobal(radius * Math.cos(angle), radius * Math.sin(angle), 0.0)));
                  angle = 4.1887902047863905;
                  this.vertices.add(new Point33(imageFrame.toGlobal(radius * Math.cos(angle), radius * Math.sin(angle), 0.0)));
            }

            // updateGeometry must run before autoFitFromImage, because that method returns false
            // without the fitted header; the second update picks up any projected vertices. The
            // refinement's result is ignored.
            this.useSecondary = true;
            this.updateGeometry();
            this.autoFitFromImage();
            this.updateGeometry();
            this.cachedCorners = this.lastCorners;
            this.useSecondary = true;
            this.setChanged(true);
            return true;
         }
      }
   }

   /**
    * Projects the current vertices onto a plane fitted to image samples around the shape; returns
    * false and leaves the vertices untouched if any precondition, sampling, fit or projection
    * fails.
    */
   @Override
   public boolean autoFitFromImage() {
      boolean flag = QuadGeometry.isActive();
      if (!this.isAnchored()) {
         return false;
      } else if (this.header == null) {
         return false;
      } else {
         PrimaryRange bounds = this.getPrimaryRange();
         if (bounds == null) {
            return false;
         } else {
            Header imageFrame = this.getSelectionHeader();
            BufferedImage image = this.getImageSource(0).getImage();
            if (image == null) {
               return false;
            } else {
               int imageWidth = image.getWidth();
               // World units per image pixel; an extent of 2.0 over a 1000-pixel-wide image gives
               // 0.002.
               double scale = bounds.extent / imageWidth;
               List samples;
               String kind = this.stringValue(STRINGS[8]);
               switch (kind.hashCode()) {
                  case 2223296:
                     if (kind.equals(STRINGS[84])) {
                        // Box sampling area is the box grown by fitMargin on every side; width 4
                        // with margin 0.1 gives 4.2.
                        Angles2 size = new Angles2(this.width + 2.0 * Settings4.fitMargin, this.height + 2.0 * Settings4.fitMargin);
                        samples = Sampler.sampleRectangle(image, scale, imageFrame, Settings4.sampleStep, null, size, null);
                        break;
                     }
                  default:
                     // Round sampling radius is half the width plus the margin.
                     double radius = 0.5 * this.width + Settings4.fitMargin;
                     samples = Sampler.sampleCircle(image, scale, imageFrame, Settings4.sampleStep, null, radius, 0.0);
               }

               if (CollectionUtil.isEmpty(samples)) {
                  return false;
               } else {
                  FitResult fit = FitResult.fit(samples, Constants.FIT_TOLERANCE, true);
                  // The fit is accepted only when its error is at most 1e-5 and it produced a
                  // target plane.
                  if (!(fit.error > 1.0E-5) && fit.targetPlane != null) {
                     List fittedPoints = new ArrayList<>();
                     Iterator iterator = this.vertices.iterator();
                     boolean takeFirst = !flag;

                     while (takeFirst || iterator.hasNext()) {
                        takeFirst = false;
                        Point33 point = (Point33)iterator.next();
                        Point32 projected = Distance.projectPoint(fit.sourcePlane, fit.targetPlane, point, fit.targetPlane);
                        // A failed projection aborts the whole fit; the new list is assigned only
                        // after the loop, so vertices stay unchanged.
                        if (projected == null) {
                           return false;
                        }

                        fittedPoints.add(new Point33(projected));
                     }

                     this.vertices = fittedPoints;
                     this.updateGeometry();
                     this.cachedCorners = this.lastCorners;
                     this.useSecondary = true;
                     this.setChanged(true);
                     this.invalidate();
                     return true;
                  } else {
                     return false;
                  }
               }
            }
         }
      }
   }

   @Override
   public int pickVertex(int x, int y, Canvas canvas, Point32 point, double tolerance) {
      // Returns -1 when there are no vertices, otherwise the nearest vertex within tolerance as
      // found by PickPairs.
      return CollectionUtil.isEmpty(this.vertices) ? -1 : PickPairs.nearestVertex(x, y, this.getVertexList(this.vertices), null, true, canvas, tolerance);
   }

   @Override
   public PropertyMap buildAttributes() {
      PropertyMap properties = super.buildAttributes();
      boolean flag = QuadGeometry.isEnabled();
      // Each vertex is copied with the Point33 constructor so later edits to the vertices do not
      // alter the stored attributes.
      List copies = new ArrayList<>(this.vertices.size());
      Iterator iterator = this.vertices.iterator();
      boolean takeFirst = flag;

      while (takeFirst || iterator.hasNext()) {
         takeFirst = false;
         Point33 point = (Point33)iterator.next();
         copies.add(new Point33(point));
      }

      properties.put(STRINGS[72], copies);
      Document3 tree = this.getParent();
      if (tree != null) {
         // Also records this shape's index for the parent's name when a parent exists.
         properties.put(STRINGS[136], Integer.valueOf(this.indexOf(tree.getName())));
      }

      return properties;
   }

   /**
    * Applies a transform matrix to the stored vertex positions in the selection state and rebuilds
    * geometry if anything moved.
    */
   @Override
   public void applyTransform(SelectionState params, Matrix42 matrix) {
      if (matrix != null && params != null) {
         ArrayList points = (ArrayList)params.get(STRINGS[7]);
         if (points == null) {
            return;
         }

         int vertexIndex = params.getInt(STRINGS[107], -1);
         EventContext event = params.getEvent();
         // Without an event, or with a non-reversed one, every vertex moves; otherwise only the
         // selected one.
         boolean all = event == null || !event.reversed;
         if (params.getTarget() == null) {
            return;
         }

         if (updateVertices(points, matrix, vertexIndex, -1, all, null, this.vertices)) {
            this.invalidate();
            this.updateGeometry();
            this.notifyChanged();
         }
      }
   }

   /**
    * Transforms chosen points with the matrix and reports each result to the callback and writes
    * it into target; returns false when there is neither receiver or no index was chosen.
    */
   private static boolean updateVertices(List<Point33> points, Matrix42 matrix, int vertexIndex, int edgeIndex, boolean all, VertexCallback callback, List<Point33> target) {
      boolean flag = QuadGeometry.isActive();
      if (callback == null && target == null) {
         return false;
      } else {
         boolean hasSelection = vertexIndex != -1 || edgeIndex != -1;
         List indices = new ArrayList<>();
         collect:
         {
            // Moving all, or having no selection, selects every index of points; when the flag is
            // off the selected vertex and edge indices are appended too.
            if (all || !hasSelection) {
               int index = 0;
               boolean addFirst = !flag;

               while (addFirst || index < points.size()) {
                  addFirst = false;
                  indices.add(Integer.valueOf(index));
                  index++;
               }

               if (flag) {
                  break collect;
               }
            }

            if (vertexIndex != -1) {
               indices.add(Integer.valueOf(vertexIndex));
               if (flag) {
                  break collect;
               }
            }

            if (edgeIndex != -1) {
               indices.add(Integer.valueOf(edgeIndex));
               // An edge moves both its end vertices, wrapping at the end; edge 3 of 4 points
               // moves 3 and 0.
               indices.add(Integer.valueOf((edgeIndex + 1) % points.size()));
            }
         }

         if (CollectionUtil.isEmpty(indices)) {
            return false;
         } else {
            Iterator iterator = indices.iterator();
            boolean takeFirst = !flag;

            while (takeFirst || iterator.hasNext()) {
               takeFirst = false;
               int index = (Integer)iterator.next();
               // Results are computed from the source points, not the target, so an index listed
               // twice writes the same value twice; target must be at least as long as points.
               Point32 moved = DefaultFilter.transform(points.get(index), matrix);
               if (callback != null) {
                  callback.vertexMoved(index, moved);
               }

               if (target != null) {
                  target.set(index, new Point33(moved));
               }
            }

            return true;
         }
      }
   }

   /**
    * Reads the stored state through the superclass, then rebuilds in the same order as
    * onFieldsChanged.
    */
   @Override
   public boolean load(DataInputStream stream, String version, String format) {
      try {
         try {
            super.load(stream, version, format);
            String name = version != null ? version : STRINGS[31];
            name.trim().toLowerCase();

            try {
               this.initialize(null);
               this.updateGeometry();
               this.refreshSecondary();
               return true;
            } catch (Exception exception) {
               Log.logger.debug(Log.stackTrace(exception));
               return false;
            }
         } catch (Exception exception) {
            throw asRuntime(exception);
         }
      } catch (Throwable thrown) {
         // Failures from the superclass read are rethrown as they are, checked ones included,
         // through rethrow.
         throw rethrow(thrown);
      }
   }

   @Override
   public Map<BindingKey, String> getBindingNames() {
      // Adds labels for the fourteen fields this shape reports: centre, the two lengths and nine
      // axis components.
      Map labelsByField = super.getBindingNames();
      labelsByField.put(FieldId.CENTER_X, STRINGS[35]);
      labelsByField.put(FieldId.CENTER_Y, STRINGS[79]);
      labelsByField.put(FieldId.CENTER_Z, STRINGS[74]);
      labelsByField.put(FieldId.LENGTH_U, STRINGS[94]);
      labelsByField.put(FieldId.LENGTH_V, STRINGS[49]);
      labelsByField.put(FieldId.DIR_X_X, STRINGS[116]);
      labelsByField.put(FieldId.DIR_X_Y, STRINGS[19]);
      labelsByField.put(FieldId.DIR_X_Z, STRINGS[133]);
      labelsByField.put(FieldId.DIR_Y_X, STRINGS[103]);
      labelsByField.put(FieldId.DIR_Y_Y, STRINGS[62]);
      labelsByField.put(FieldId.DIR_Y_Z, STRINGS[42]);
      labelsByField.put(FieldId.DIR_Z_X, STRINGS[45]);
      labelsByField.put(FieldId.DIR_Z_Y, STRINGS[26]);
      labelsByField.put(FieldId.DIR_Z_Z, STRINGS[118]);
      return labelsByField;
   }

   @Override
   public Map<BindingKey, String> getBindingValues() {
      Map values = super.getBindingValues();
      Header header = this.getFrame(1);
      if (header != null) {
         // Centre and axis directions are converted to display form with the current format; the
         // lengths are the raw lengthU and lengthV fields.
         Point32 center = Account2.toDisplayPoint(header.getOrigin(), this.getDepthValue(), AppContext4.getInstance().getFormat());
         ExternalVector axisX = header.getXAxis();
         ExternalVector axisY = header.getYAxis();
         ExternalVector axisZ = header.getZAxis();
         Vector3 dirX = Account2.toDisplayVector(axisX.toDoubleVector(), this.getDepthValue(), AppContext4.getInstance().getFormat());
         Vector3 dirY = Account2.toDisplayVector(axisY.toDoubleVector(), this.getDepthValue(), AppContext4.getInstance().getFormat());
         Vector3 dirZ = Account2.toDisplayVector(axisZ.toDoubleVector(), this.getDepthValue(), AppContext4.getInstance().getFormat());
         ReportExporter.putValue(Anchor.CENTER_X, center.x, values);
         ReportExporter.putValue(Anchor.CENTER_Y, center.y, values);
         ReportExporter.putValue(Anchor.CENTER_Z, center.z, values);
         ReportExporter.putValue(FieldId.LENGTH_U, this.lengthU, values);
         ReportExporter.putValue(FieldId.LENGTH_V, this.lengthV, values);
         ReportExporter.putValue(FieldId.DIR_X_X, dirX.x, values);
         ReportExporter.putValue(FieldId.DIR_X_Y, dirX.y, values);
         ReportExporter.putValue(FieldId.DIR_X_Z, dirX.z, values);
         ReportExporter.putValue(FieldId.DIR_Y_X, dirY.x, values);
         ReportExporter.putValue(FieldId.DIR_Y_Y, dirY.y, values);
         ReportExporter.putValue(FieldId.DIR_Y_Z, dirY.z, values);
         ReportExporter.putValue(FieldId.DIR_Z_X, dirZ.x, values);
         ReportExporter.putValue(FieldId.DIR_Z_Y, dirZ.y, values);
         ReportExporter.putValue(FieldId.DIR_Z_Z, dirZ.z, values);
         return values;
      } else {
         return values;
      }
   }

   @Override
   public Stream<BindingKey> getBindingKeys() {
      // Exposes every FieldId value in addition to the superclass keys.
      return Stream.concat(super.getBindingKeys(), Stream.of(FieldId.values()));
   }

   @Override
   public Object getBinding(BindingKey key) {
      // FieldId keys are listed but cannot be read here: they log an error and yield null.
      FieldId field = key.as(FieldId.class);
      if (field == null) {
         return super.getBinding(key);
      } else {
         Log.logger.error(STRINGS[135] + this.getClass().getSimpleName() + STRINGS[130] + key + "");
         return null;
      }
   }

   @Override
   public boolean setBinding(BindingKey key, Object value, boolean notify) {
      // FieldId keys cannot be written here either: they log an error and return false.
      FieldId field = key.as(FieldId.class);
      if (field == null) {
         return super.setBinding(key, value, notify);
      } else {
         Log.logger.error(STRINGS[91] + this.getClass().getSimpleName() + STRINGS[54] + key + "");
         return false;
      }
   }

   /**
    * All parameters are ignored; the fitted polygon is used when present, the nominal outline
    * otherwise.
    */
   @Override
   public Mesh createMesh(boolean outline, boolean filled, double margin, int segments, double offset, boolean closed, boolean flipped) {
      List outlinePoints = this.getSecondaryOutline();
      if (this.getSecondaryOutline() == null) {
         outlinePoints = this.getPrimaryOutline();
      }

      return GeometryBuilder2.polygon(outlinePoints, null);
   }

   public Mesh getFootprint() {
      // Anchored shapes use frame 0, others the default frame; the box kind gives a getLengthU by
      // getLengthV rectangle and the round kind a disc of radius getLengthU() / 2.
      Header header = this.isAnchored() ? this.getFrame(0) : this.getDefaultFrame();
      String kind = this.stringValue(STRINGS[8]);
      switch (kind.hashCode()) {
         case 2223296:
            if (kind.equals(STRINGS[84])) {
               return GeometryBuilder2.rectangle(header, this.getLengthU(), this.getLengthV());
            }
         default:
            return GeometryBuilder2.disc(header, this.getLengthU() / 2.0);
      }
   }

   /**
    * Builds the solid joining this shape to its sibling, or returns null when the sibling is not a
    * PlanarShape.
    */
   public Mesh getBridge() {
      BaseSurface sibling = Settings4.findSibling(this);
      if (!(sibling instanceof PlanarShape)) {
         return null;
      } else {
         PlanarShape other = (PlanarShape)sibling;
         // Each side prefers its fitted header and falls back to its frame; only the sibling's
         // frame is flipped.
         Header ownFrame = new Header(this.header != null ? this.header : this.frame);
         Header otherFrame = new Header(other.header != null ? other.header : other.frame);
         otherFrame.flip();
         String kind = this.stringValue(STRINGS[8]);
         // This shape's kind alone decides the solid: a box between the two rectangles or a
         // cylinder between the two radii.
         switch (kind.hashCode()) {
            case 2223296:
               if (kind.equals(STRINGS[84])) {
                  return GeometryBuilder2.box(ownFrame, this.getLengthU(), this.getLengthV(), otherFrame, other.getLengthU(), other.getLengthV(), false);
               }
            default:
               return GeometryBuilder2.cylinder(ownFrame, this.getLengthU() / 2.0, otherFrame, other.getLengthU() / 2.0, false);
         }
      }
   }

   public double getLengthU() {
      // Fitted extent while useSecondary is set, nominal width otherwise.
      return this.useSecondary ? this.lengthU : this.width;
   }

   public double getLengthV() {
      return this.useSecondary ? this.lengthV : this.height;
   }

   /**
    * Builds the label and value rows for a report, adding own, sibling and segment rows according
    * to the mode.
    */
   @Override
   public List<Pair<String, String>> getPairs(String mode) {
      BaseSurface sibling = Settings4.findSibling(this);
      boolean flag = QuadGeometry.isEnabled();
      ArrayList details = new ArrayList();
      details.add(new Pair(STRINGS[113], this.getLabelValue()));
      details.add(new Pair(STRINGS[8], this.stringValue(STRINGS[8])));
      details.add(new Pair(STRINGS[37], this.stringValue(STRINGS[37])));
      details.add(new Pair(STRINGS[6], this.getCombinedNotes()));
      boolean isBox = this.stringValue(STRINGS[8]).equals(STRINGS[84]);
      // Sizes are truncated to thousandths and concatenated with no separator: the box kind with
      // width 0.5, height 0.25, depth 0.1 gives "500250100"; the round kind gives depth then
      // width.
      int scaledDepth = (int)(1000.0 * this.depth);
      int scaledWidth = (int)(1000.0 * this.width);
      String size;
      if (isBox) {
         size = scaledWidth + "" + (int)(1000.0 * this.height) + "" + scaledDepth;
      } else {
         size = scaledDepth + "" + scaledWidth;
      }

      details.add(new Pair(STRINGS[71], size));
      String position = this.resolveText(STRINGS[32]);
      // The position row is emptied for the matching modes when the fitted geometry is off or the
      // sibling is not anchored.
      if (!this.useSecondary && mode.equals("") || sibling != null && !sibling.isAnchored() && mode.equals(STRINGS[120])) {
         position = "";
      }

      details.add(new Pair(STRINGS[43], position));
      siblingDetails:
      {
         // The first case adds this shape's own rows and, for the box kind with the flag set,
         // continues to the sibling rows; the second case goes to the sibling rows; the third
         // skips to the segment rows; any other mode returns now.
         switch (mode.hashCode()) {
            case 80:
               if (!mode.equals("")) {
                  return details;
               }

               details.add(new Pair(STRINGS[98], this.getName()));
               details.add(new Pair(STRINGS[1], this.resolveText(STRINGS[30])));
               details.add(new Pair(STRINGS[122], this.resolveText(STRINGS[66])));
               details.add(new Pair(STRINGS[93], this.resolveText(STRINGS[117])));
               details.add(new Pair(STRINGS[21], this.resolveText(STRINGS[52])));
               details.add(new Pair(STRINGS[128], this.resolveText(STRINGS[14])));
               details.add(new Pair(STRINGS[59], this.resolveText(STRINGS[12])));
               if (isBox) {
                  details.add(new Pair(STRINGS[55], this.resolveText(STRINGS[77])));
                  if (flag) {
                     break;
                  }
               }

               return details;
            case 2622:
               if (!mode.equals(STRINGS[100])) {
                  return details;
               }
               break;
            case 2044322:
               if (!mode.equals(STRINGS[3])) {
                  return details;
               }
               break siblingDetails;
            default:
               return details;
         }

         details.add(new Pair(STRINGS[5], sibling != null ? sibling.getName() : ""));
         details.add(new Pair(STRINGS[70], sibling != null ? sibling.resolveText(STRINGS[39]) : ""));
         details.add(new Pair(STRINGS[18], sibling != null ? sibling.resolveText(STRINGS[80]) : ""));
         details.add(new Pair(STRINGS[61], sibling != null ? sibling.resolveText(STRINGS[13]) : ""));
         details.add(new Pair(STRINGS[63], sibling != null ? sibling.resolveText(STRINGS[56]) : ""));
         details.add(new Pair(STRINGS[89], sibling != null ? sibling.resolveText(STRINGS[111]) : ""));
         details.add(new Pair(STRINGS[139], sibling != null ? sibling.resolveText(STRINGS[0]) : ""));
         // Round kinds stop after the sibling rows; the box kind adds one more and continues to
         // the segment rows only when the flag is set.
         if (!isBox) {
            return details;
         }

         details.add(new Pair(STRINGS[60], sibling != null ? sibling.resolveText(STRINGS[53]) : ""));
         if (!flag) {
            return details;
         }
      }

      // Segment rows, headed by the combined name, appear only when at least one of the two
      // segments is allowed for this shape.
      if (Settings4.isSegmentAllowed(STRINGS[68], this) || Settings4.isSegmentAllowed(STRINGS[114], this)) {
         details.add(new Pair(STRINGS[5], this.getCombinedName()));
         if (Settings4.isSegmentAllowed(STRINGS[68], this)) {
            details.add(new Pair(STRINGS[69], this.resolveText(STRINGS[141])));
         }

         if (Settings4.isSegmentAllowed(STRINGS[114], this)) {
            details.add(new Pair(STRINGS[106], this.resolveText(STRINGS[57])));
         }
      }

      return details;
   }

   @Override
   public Hit intersectRay(Point32 point, Vector3 direction) {
      // Only editable shapes are hit, and only through the child solid; null otherwise.
      if (!this.isEditable()) {
         return null;
      } else {
         Hit hit = null;
         if (this.childShape != null) {
            hit = this.childShape.intersectRay(point, direction);
         }

         return hit;
      }
   }

   /**
    * Returns the throwable unchanged so load can hand it to rethrow.
    */
   private static Throwable asRuntime(Throwable thrown) {
      return thrown;
   }

   /**
    * The unchecked cast to T lets a checked throwable escape without a throws clause; the return
    * type only lets callers write throw before the call.
    */
   private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
      throw (T)thrown;
   }

   static {
      // 145 slots, matching the highest index used, 144.
      String[] decoded = new String[145];
      int count = 0;
      String packed = "";
      int packedLength = "".length();
      char partLength = 15;
      int offset = -1;

      // Prefilled so no slot is null even if fewer parts are decoded than there are slots.
      java.util.Arrays.fill(decoded, "");
      // Two packed sources are read in turn: each part is read at the current offset with the
      // current length, and each later part is preceded by one character holding its length.
      outer:
      while (true) {
         if (packedLength == 0) { break; }
         int key = 12;
         offset++;
         String part = packed.substring(offset, offset + partLength);
         int stage = -1;

         while (true) {
            char[] chars = part.toCharArray();
            int position = 0;

            // each character is xored with the part key and a seven-step mask
            do {
               int mask;
               switch (position % 7) {
                  case 0:
                     mask = 119;
                     break;
                  case 1:
                     mask = 101;
                     break;
                  case 2:
                     mask = 110;
                     break;
                  case 3:
                     mask = 55;
                     break;
                  case 4:
                     mask = 85;
                     break;
                  case 5:
                     mask = 19;
                     break;
                  default:
                     mask = 44;
               }

               // The running key is 12 for parts of the first source and 91 for the second.
               chars[position] = (char)(chars[position] ^ (key ^ mask));
               position++;
            } while (position < chars.length);

            // Each decoded part is interned and stored in the next slot.
            String value = new String(chars).intern();
            switch (stage) {
               case 0:
                  decoded[count++] = value;
                  if ((offset += partLength) < packedLength) {
                     partLength = packed.charAt(offset);
                     break;
                  }

                  break outer;
               default:
                  decoded[count++] = value;
                  if ((offset += partLength) < packedLength) {
                     partLength = packed.charAt(offset);
                     continue outer;
                  }

                  // When the first source is exhausted the state is reset for the second source,
                  // whose first part is 4 characters long; stage 0 then ends the loop once the
                  // second source runs out.
                  packed = "";
                  packedLength = "".length();
                  partLength = 4;
                  offset = -1;
                  break;
            }

            key = 91;
            offset++;
            part = packed.substring(offset, offset + partLength);
            stage = 0;
         }
      }

      // Named constants and both property maps are built only after the table is complete, so
      // their indices refer to filled slots.
      STRINGS = decoded;
      TYPE_NAME = STRINGS[46];
      SHAPE_KIND_BOX = STRINGS[84];
      KIND_LABEL = STRINGS[112];
      REMOVED_PROPERTIES = new HashMap<>();
      REMOVED_PROPERTIES.put(STRINGS[50], STRINGS[20]);
      REMOVED_PROPERTIES.put(STRINGS[11], STRINGS[87]);
      REMOVED_PROPERTIES.put(STRINGS[109], STRINGS[2]);
      REMOVED_PROPERTIES.put(STRINGS[85], STRINGS[124]);
      REMOVED_PROPERTIES.put(STRINGS[99], STRINGS[105]);
      REMOVED_PROPERTIES.put(STRINGS[29], STRINGS[34]);
      REMOVED_PROPERTIES.put(STRINGS[110], STRINGS[131]);
      REMOVED_PROPERTIES.put(STRINGS[64], STRINGS[28]);
      REMOVED_PROPERTIES.put(STRINGS[125], STRINGS[15]);
      REMOVED_PROPERTIES.put(STRINGS[88], STRINGS[121]);
      RENAMED_PROPERTIES = new HashMap<>();
      RENAMED_PROPERTIES.put(STRINGS[104], STRINGS[119]);
      RENAMED_PROPERTIES.put(STRINGS[140], STRINGS[108]);
      RENAMED_PROPERTIES.put(STRINGS[82], STRINGS[86]);
      RENAMED_PROPERTIES.put(STRINGS[65], STRINGS[134]);
      RENAMED_PROPERTIES.put(STRINGS[40], STRINGS[137]);
      RENAMED_PROPERTIES.put(STRINGS[143], STRINGS[36]);
      RENAMED_PROPERTIES.put(STRINGS[132], STRINGS[25]);
      RENAMED_PROPERTIES.put(STRINGS[38], STRINGS[16]);
      RENAMED_PROPERTIES.put(STRINGS[67], STRINGS[44]);
      RENAMED_PROPERTIES.put(STRINGS[78], STRINGS[4]);
   }
}
