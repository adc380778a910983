package unnamed;

import geometry.Angles2;
import geometry.Coordinate;
import geometry.Direction;
import geometry.Extent;
import geometry.ExternalVector;
import geometry.Point2;
import geometry.Point3;
import geometry.Point32;
import geometry.Position;
import geometry.Vector3;

import annotations.NonNull;
import annotations.Nullable;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.nio.file.Path;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import javafx.util.Pair;

import org.jogamp.vecmath.Tuple3d;
import org.jogamp.vecmath.Tuple3f;

public class PathRenderer {

   public static final boolean ASSERT_FLAG_OFF = false;
   public static final boolean ASSERT_FLAG_ON = true;
   public static final boolean DEBUG_FLAG = false;
   public static boolean use3DMode = false;
   public static boolean defaultFlag = false;
   public static final double FIRST_LOWER_BOUND = 0.08;
   public static final double FIRST_UPPER_BOUND = 0.2;
   public static final double SECOND_LOWER_BOUND = 0.08;
   public static final double SECOND_UPPER_BOUND = 0.2;
   private static final String[] STRINGS;

   // Decodes the string table: two encoded blocks, each a sequence of length-prefixed chunks.
   static {
      String[] decoded = new String[85];
      int count = 0;
      String data = "";
      int dataLength = "".length();
      char chunkLength = '\u0006';
      int position = -1;
      int key = 60;
      boolean secondPart = false;
      java.util.Arrays.fill(decoded, "");
      while (true) {
         if (dataLength == 0) {
            break;
         }
         position++;
         char[] chars = data.substring(position, position + chunkLength).toCharArray();
         int index = 0;
         do {
            int mask;
            switch (index % 7) {
               case 0:
                  mask = 71;
                  break;
               case 1:
                  mask = 83;
                  break;
               case 2:
                  mask = 121;
                  break;
               case 3:
                  mask = 26;
                  break;
               case 4:
                  mask = 13;
                  break;
               case 5:
                  mask = 104;
                  break;
               default:
                  mask = 119;
                  break;
            }
            chars[index] = (char) (chars[index] ^ (key ^ mask));
            index++;
         } while (index < chars.length);
         decoded[count++] = new String(chars).intern();
         position += chunkLength;
         if (position < dataLength) {
            chunkLength = data.charAt(position);
            continue;
         }
         if (secondPart) {
            break;
         }
         secondPart = true;
         data = "";
         dataLength = "".length();
         chunkLength = '\u000e';
         position = -1;
         key = 37;
      }
      STRINGS = decoded;
   }

   public static String buildResult(Listener listener, final int shapeIndex, final Map<LinkRegistry, LinkRegistry> remap) {
      List<AbstractTool> displayList = listener.items;
      Point32 intersection = listener.center;
      AppContext6 fromContext = listener.app;
      boolean grouped = listener.grouped;
      int groupHeight = listener.depth;
      Path outputDir = listener.outputDir;
      Object orderObj = listener.source;
      ModelSource modelSource = listener.model;
      boolean searchFromToEnabled = Constants.searchFromToEnabled;
      double searchInteriorAngle = Constants.searchInteriorAngle;
      double searchExteriorAngle = Constants.searchExteriorAngle;
      RenderSettings settings = new RenderSettings(listener, searchFromToEnabled, searchInteriorAngle, searchExteriorAngle);
      settings.setup(intersection, fromContext);
      settings.setItems(displayList);
      settings.outputDir = outputDir;
      settings.cache = null;
      settings.cacheEnabled = true;

      String sourceLabel = STRINGS[19] + shapeIndex;
      settings.previous = null;
      settings.cache = null;
      settings.splitPaths = false;
      settings.doubleSided = false;
      ContourOptions options = null;
      boolean includeGroup = true;

      assert orderObj instanceof ContourOptions : STRINGS[4];
      options = orderObj instanceof ContourOptions ? (ContourOptions) orderObj : null;
      if (options != null) {
         settings.splitPaths = options.splitPaths;
         settings.doubleSided = options.doubleSided;
         if (settings.doubleSided) {
            settings.splitPaths = true;
         }
         if (searchFromToEnabled) {
            settings.search.configure(searchFromToEnabled, searchInteriorAngle, searchExteriorAngle);
         }
         if (options.startItems != null) {
            settings.startItems = options.startItems;
            settings.startTolerance = options.startTolerance;
         }
         if (options.leftItems != null && options.rightItems != null) {
            settings.leftItems = options.leftItems;
            settings.rightItems = options.rightItems;
            settings.leftCount = options.leftCount;
            settings.rightCount = options.rightCount;
         }
      }
      String message = "";
      LevelEffect currentStage = new LevelEffect(listener);
      currentStage.setStage(Stage2.DETECT);
      if (listener.isCancelled()) {
         currentStage.setStatus(Status.DONE_FAIL);
         message = STRINGS[14];
         Job2 summaryJob = new Job2(currentStage);
         TaskScheduler.dispatchEvent(summaryJob);
         return options.returnMessage ? message : null;
      }
      currentStage.setStatus(Status.ONGOING);
      Job2 job = new Job2(currentStage);
      TaskScheduler.dispatchEvent(job);
      settings.log.append(STRINGS[49], STRINGS[59], true);
      Shape shape = null;
      Stopwatch timer = new Stopwatch();
      shape = buildGroup(settings, null, grouped, groupHeight, modelSource, remap, options.measure, includeGroup, options.refit, options.changeCount, options.accuracy, "\t");
      settings.log.append(STRINGS[49], STRINGS[84] + Log.format(timer.elapsed()), true);
      currentStage = new LevelEffect(listener);
      currentStage.setStage(Stage2.DETECT);
      if (shape == null) {
         currentStage.setStatus(Status.DONE_FAIL);
         message = STRINGS[46];
      } else {
         settings.log.append(STRINGS[49], STRINGS[30], true);
         timer = new Stopwatch();
         Stage resultStage = shape.fitCurve(settings.shapeSources(), null, grouped, groupHeight);
         String trace;
         if (resultStage != null) {
            trace = resultStage.toString();
            shape.setProperty(STRINGS[17], (Object) trace, false);
            settings.log.append(STRINGS[49], STRINGS[27] + trace, true);
         }
         settings.log.append(STRINGS[49], STRINGS[25] + Log.format(timer.elapsed()), true);
         if (!CollectionUtil.isBlank(listener.label)) {
            sourceLabel = listener.label;
         }
         boolean allowElevation = true;
         if (shape instanceof Analysis) {
            Analysis analysis = (Analysis) shape;
            float distance = analysis.length(false);
            Quantity measure = new Quantity<>(LengthUnit.METRE, distance);

            String pattern = listener.label != null ? listener.label : "";
            sourceLabel = MessageFormat.format(pattern, measure.to(LengthUnit.INCH).format(1));
         }

         shape.setLabel(sourceLabel, allowElevation);
         if (shape.context() != null && shape.context().changes() != null) {
            shape.context().changes().fireChange(ModificationType.GROUP_MODIFIED, modelSource, false);
         }
         if (options.selectResult) {
            App.instance().select(shape);
         }
         currentStage.setStatus(Status.DONE_SUCCESS);
         double probability;
         if (shape instanceof ArcShape) {
            probability =
               ((ArcShape) shape).getProbability();
         } else {
            probability = ((Analysis) shape).height(false);
         }
         int level;
         if (shape instanceof ArcShape) {
            level =
               ((ArcShape) shape).getLevelCount() - 1;
         } else {
            level = 1;
         }
         currentStage.setProbability(probability);
         currentStage.setLevel(level);
         currentStage.setItem(shape);
         message = STRINGS[52];
      }
      job = new Job2(currentStage);
      TaskScheduler.dispatchEvent(job);
      Log.LOGGER.debug(STRINGS[58] + message);
      return options.returnMessage ? message : null;
   }

   public static Shape buildGroup(@NonNull RenderSettings settings, List<AbstractTool> startPoints, boolean prioritizeStart, int instanceCount, ModelSource model,
                                Map<LinkRegistry, LinkRegistry> remap, boolean measure, boolean ignoreExisting,
                                 boolean refit, boolean changeCount, boolean accuracy, @NonNull String basePrefix) {
      Stopwatch watchTotal = new Stopwatch();
      AppContext6 group = null;
      Analysis shape = null;
      ModelSource ownerAccount = model;
      if (ownerAccount == null) {
         Account2 account = App.currentAccount();
         ItemGuard guard = account != null ? account.guard() : null;
         ownerAccount = guard != null && guard.current() != null ? guard.current().getSource() : null;
      }
      group = ownerAccount != null ? ownerAccount.context() : null;
      settings.log.append(STRINGS[49], basePrefix + STRINGS[54], true);
      shape = buildShape(settings, startPoints, prioritizeStart, instanceCount, -1.0, false, false, ownerAccount, remap, ignoreExisting, refit, changeCount, accuracy, basePrefix + "\t");
      settings.log.append(STRINGS[49], basePrefix + STRINGS[7] + Log.format(watchTotal.elapsed()), true);
      if (shape == null) {
         return null;
      }
      if (settings.isCancelled()) {
         return null;
      }
      if (measure && group != null && group.items() != null && group.changes() != null) {
         group.items().add(shape, ownerAccount, new Options(refit, changeCount, accuracy), ignoreExisting, -1, null);
         group.changes().fireItemChange(ModificationType.ITEM_ADDED, model, false, shape);
      }

      boolean splitEnabled = settings.splitPaths;
      if (splitEnabled) {
         Stopwatch extractTimer = new Stopwatch();
         Path outputDir = null;
         if (settings.outputDir != null) {
            outputDir = settings.outputDir.resolve(STRINGS[13]);
         }
         for (int i = 0; i < 2; i++) {
            Path outputPath = null;
            if (outputDir != null) {
               outputPath = outputDir.resolve(STRINGS[23] + i).resolve(STRINGS[78]);
            }
            growAlongNormal(i, shape, startPoints, settings.shapeSources(), settings.search, prioritizeStart, instanceCount, measure, outputPath, settings, basePrefix + "\t");
         }
         settings.log.append(STRINGS[49], basePrefix + STRINGS[77] + Log.format(extractTimer.elapsed()), true);
         String p0Spacing = CollectionUtil.join(shape.axisPoints(false), " ");
         String pnOffset = CollectionUtil.format(shape.width(false));
         String pnOutterSpacing = CollectionUtil.format(shape.height(false));
         String timePrefix = STRINGS[76] + p0Spacing + STRINGS[18] + pnOffset + STRINGS[68] + pnOutterSpacing;
         settings.log.append(STRINGS[49], basePrefix + timePrefix, true);
      }
      boolean acceptable = false;
      acceptable = settings.doubleSided;
      if (acceptable) {
         if (settings.isCancelled()) {
            return null;
         }
         settings.log.append(STRINGS[49], basePrefix + STRINGS[55], true);
         Stopwatch doubleTimer = new Stopwatch();
         ArcShape symmetric = null;
         symmetric = new ArcShape(null, shape.context());
         List<Point32> points = new ArrayList<Point32>();
         points.add(shape.point(0, false));
         points.add(shape.point(1, false));
         float offsetAmount = 0.5F * shape.length(false);
         symmetric.setPoints(points, offsetAmount);
         symmetric.initialize();
         List<Shape> removed = new ArrayList<Shape>();
         removed.add(shape);
         if (Document2.getActionHandler() != null) {
            Document2.getActionHandler().execute(ActionType.DELETE_ITEMS, removed);
         }
         if (group != null && model != null && group.items() != null && group.changes() != null) {
            group.items().add(symmetric, model, new Options(shape.isRefit(), shape.isChangeCount(), shape.isAccuracy()), ignoreExisting, -1, null);
            group.changes().fireChange(ModificationType.GROUP_MODIFIED, model, false);
         }
         int count = ContourBuilder.build(settings, symmetric, startPoints, prioritizeStart, instanceCount, remap, true, true, true, basePrefix);
         if (count == -1) {
            List<Shape> contour = new ArrayList<Shape>();
            contour.add(symmetric);
            if (Document2.getActionHandler() != null) {
               Document2.getActionHandler().execute(ActionType.DELETE_ITEMS, contour);
            }
            symmetric = null;
         }
         if (symmetric != null) {
            symmetric.refresh(false);
            symmetric.markChanged(ModificationType.RECALCULATE_SHAPE, false);
         }
         return symmetric;
      }
      return shape;
   }

   public static Analysis buildShape(@NonNull RenderSettings settings, List<AbstractTool> startPoints, boolean prioritizeStart, int instanceCount, double gap, boolean extract, boolean reuseExisting, ModelSource model, Map<LinkRegistry, LinkRegistry> remap,
                                  boolean measure, boolean ignoreExisting, boolean refit, boolean changeCount, @NonNull String basePrefix) {
      Analysis result = null;
      Analysis reusedShape = settings.previous;
      ModelSource source = model;
      if (source == null) {
         if (reusedShape != null && reusedShape.getParent() != null) {
            source = reusedShape.getParent().getSource();
         } else {
            Account2 account = App.currentAccount();
            if (account != null) {
               ItemGuard guard = account.guard();
               source = guard != null && guard.current() != null ? guard.current().getSource() : null;
            }
         }
      }
      AppContext6 targetContext = source != null ? source.context() : null;
      if (reusedShape != null && reusedShape.context() != targetContext) {
         String message = basePrefix + STRINGS[69];
         settings.log.append(STRINGS[49], message, true);
         LevelEffect.create(settings.listener, Stage2.DETECT, Status.DONE_FAIL, null, message);
         return null;
      }
      Point32 center = settings.centerFor(targetContext);
      String centerText = center != null ? CollectionUtil.join(center, " ") : STRINGS[39];
      String timePrefix = STRINGS[31] + centerText;
      settings.log.append(STRINGS[49], basePrefix + timePrefix, true);
      Stopwatch timer = new Stopwatch();
      result = buildFromSource(settings, startPoints, prioritizeStart, instanceCount, targetContext, Constants.spreadAngle, gap, defaultFlag, remap, basePrefix + "\t");
      String elapsed = Log.format(timer.elapsed());
      timePrefix = STRINGS[41] + elapsed;
      settings.log.append(STRINGS[49], basePrefix + timePrefix, true);
      if (result == null) {
         return null;
      }
      if (settings.isCancelled()) {
         return null;
      }

      Point32 contourStart = settings.startFor(targetContext);
      Point32 contourEnd = settings.endFor(targetContext);
      if (contourStart != null && contourEnd != null) {
         if (!extract) {
            Point32 center2d = result.point(0, false);
            Vector3 normal2d = result.direction(false);
            Header frame = new Header();
            frame.setOrigin((Tuple3d) center2d);
            frame.setNormal((Direction) normal2d, false);
            double startU = frame.signedDistance(contourStart.x, contourStart.y, contourStart.z);
            double endU = frame.signedDistance(contourEnd.x, contourEnd.y, contourEnd.z);
            Point32 adjustedStart = frame.toWorld(0.0, 0.0, startU);
            Point32 adjustedEnd = frame.toWorld(0.0, 0.0, endU);
            double splineOffset = 0.5 * result.length(false);
            result.setAxis(adjustedStart, adjustedEnd, splineOffset);
            result.recompute();
            result.rebuild();
         }
      }

      if (settings.isCancelled()) {
         return null;
      }
      if (reusedShape != null) {
         double splineOffset = 0.5 * result.length(false);
         reusedShape.setAxis(result.point(0, false), result.point(1, false), splineOffset);
         reusedShape.recompute();
         reusedShape.rebuild();
         if (reuseExisting) {
            reusedShape.markChanged(ModificationType.RECALCULATE_SHAPE, false);
            reusedShape.markChanged(ModificationType.STRUCTURE_MODIFIED, false);
         }
      } else {
         Options shapeOptions = new Options(ignoreExisting, refit, changeCount);
         result.setOptions(shapeOptions);
         if (reuseExisting && targetContext != null && targetContext.items() != null && targetContext.changes() != null) {
            targetContext.items().add(result, source, shapeOptions, measure, -1, null);
            targetContext.changes().fireItemChange(ModificationType.ITEM_ADDED, source, false, result);
         }
      }
      Analysis shape = reusedShape != null ? reusedShape : result;
      if (extract) {
         Stopwatch extractTimer = new Stopwatch();
         Path outputDir = null;
         if (settings.outputDir != null) {
            outputDir = settings.outputDir.resolve(STRINGS[22]);
         }
         for (int i = 0; i < 2; i++) {
            if (settings.isCancelled()) {
               return null;
            }
            Path outputPath = null;
            if (outputDir != null) {
               outputPath = outputDir.resolve(STRINGS[3] + i).resolve(STRINGS[42]);
            }
            growAlongNormal(i, shape, startPoints, settings.shapeSources(), settings.search, prioritizeStart, instanceCount, reuseExisting, outputPath, settings, basePrefix + "\t");
         }
         elapsed = Log.format(extractTimer.elapsed());
         timePrefix = STRINGS[70] + elapsed;
         settings.log.append(STRINGS[49], basePrefix + timePrefix, true);
      }
      return shape;
   }

   private static List<Header> collectSamplePoints(@NonNull ExternalVector normal, Point32 origin, double padding, double angularThreshold, int attempts, boolean fillSpan, boolean axisAligned) {
      List<ExternalVector> normalList = new ArrayList<ExternalVector>();
      normalList.add(normal);
      return collectSamplePointsFromList(normalList, origin, padding, angularThreshold, attempts, fillSpan, axisAligned);
   }

   private static List<Header> collectSamplePointsFromList(@Nullable List<ExternalVector> normalList, Point32 center, double originOffset, double angularThreshold, int attempts, boolean fillSpan, boolean axisAligned) {
      int count = 0;
      for (ExternalVector normal : normalList) {
         if (normal != null) {
            count++;
         }
      }
      List<ExternalVector> expanded = new ArrayList<ExternalVector>();
      if (count > 0) {
         for (ExternalVector base : normalList) {
            if (base == null) {
               continue;
            }
            MeshFactory.addDirection(base, expanded, false);
         }
      }
      if (fillSpan) {
         MeshFactory.addDirection(new ExternalVector(0.0F, 0.0F, 1.0F), expanded, false);
         MeshFactory.addDirection(new ExternalVector(0.0F, 0.0F, -1.0F), expanded, false);
         MeshFactory.addDirection(new ExternalVector(-1.0F, 0.0F, 0.0F), expanded, false);
         MeshFactory.addDirection(new ExternalVector(1.0F, 0.0F, 0.0F), expanded, false);
         MeshFactory.addDirection(new ExternalVector(0.0F, -1.0F, 0.0F), expanded, false);
         MeshFactory.addDirection(new ExternalVector(0.0F, 1.0F, 0.0F), expanded, false);
      }
      if (axisAligned) {
         if (!CollectionUtil.isEmpty(normalList)) {
            for (ExternalVector base : normalList) {
               if (base == null) {
                  continue;
               }
               ExternalVector[] circumfrence = MeshFactory.coneDirections(attempts, base, angularThreshold, true);
               for (ExternalVector item : circumfrence) {
                  MeshFactory.addDirection(item, expanded, true);
               }
            }
         } else {
            ExternalVector[] circumfrence = MeshFactory.coneDirections(attempts, null, angularThreshold, true);
            for (ExternalVector item : circumfrence) {
               MeshFactory.addDirection(item, expanded, true);
            }
         }
      }
      List<Header> result = new ArrayList<Header>();
      for (ExternalVector direction : expanded) {
         Header candidate = new Header();
         candidate.setNormal(direction, true);
         candidate.setOrigin((Tuple3d) Distance.offset(center, candidate.normal(), originOffset));
         result.add(candidate);
      }
      return result;
   }

   public static boolean growAlongNormal(int direction, @NonNull Analysis path, List<AbstractTool> cutters, List<ShapeSource> obstacles, SearchContext context, boolean ignoreFixed, int attempts, boolean applyShape, Path outputDir, TaskContext ctx, @NonNull String basePrefix) {
      AppContext6 group = path.context();
      double existingWidth = path.width(false);
      double contourSpacing = Spacing.contourSpacing(existingWidth);
      Point32 startPoint = path.point(0, false);
      Point32 endPoint = path.point(1, false);
      Vector3 pathNormal = path.direction(false);
      Point32 currentPoint = direction == 0 ? startPoint : endPoint;
      Vector3 rootNormal = direction == 0 ? new Vector3(-pathNormal.x, -pathNormal.y, -pathNormal.z) : new Vector3(pathNormal);
      Header currentFrame = new Header();
      currentFrame.setOrigin((Tuple3d) currentPoint);
      currentFrame.setNormal((Direction) rootNormal, true);
      double expandedDistance = 0.0;
      boolean success = false;
      int cycles = 0;
      String timePrefix = basePrefix + STRINGS[48] + direction;
      if (ctx != null && ctx.log != null) {
         ctx.log.append(STRINGS[49], timePrefix, true);
      }
      List<Point32> centers = new ArrayList<Point32>();
      centers.add(startPoint);
      centers.add(endPoint);
      Stopwatch timer = new Stopwatch();
      // keeps growing while the traced contour still reaches the end of the scanned range
      while (!success) {
         if (TaskContext.isCancelled(ctx)) {
            return false;
         }
         ContourProfile result = traceContour(currentFrame, existingWidth, group, expandedDistance, contourSpacing, cycles, cutters, obstacles, ignoreFixed, attempts, outputDir, ctx != null ? ctx.log : null, basePrefix);
         if (result == null) {
            break;
         }
         for (Object point : result.points) {
            centers.add(((ContourPoint) point).position());
         }
         Header mergedFrame = ContourMerger.merge(centers);
         success = result.usableStep() != result.stepCount() - 1;
         currentFrame = new Header(result.frame());
         if (mergedFrame != null) {
            if (result.points != null && result.points.size() > 0) {
               Header adjustedFrame = new Header(mergedFrame);
               double signedU = adjustedFrame.axialDistance(currentPoint);
               Point32 shiftedOrigin = Distance.offset(adjustedFrame.origin(), adjustedFrame.axis(), signedU);
               adjustedFrame.setOrigin((Tuple3d) shiftedOrigin);
               currentFrame = adjustedFrame;
            }
         }
         expandedDistance += result.usableDistance();
         Point32 nextPoint = Distance.offset(currentPoint, currentFrame.axis(), expandedDistance);
         path.setPoint(direction, nextPoint);
         path.recompute();
         if (applyShape) {
            path.rebuild();
            path.markChanged(ModificationType.RECALCULATE_SHAPE, false);
            path.refresh(false);
         }
         cycles++;
      }
      long elapsed = timer.elapsed();
      String distanceSummary = CollectionUtil.formatFixed(Double.valueOf(expandedDistance), 2);
      String elapsedText = Log.format(elapsed);
      timePrefix = basePrefix + STRINGS[5] + direction + STRINGS[11] + distanceSummary + STRINGS[73] + elapsedText;
      if (expandedDistance != 0.0) {
         float timeRatio = (float) elapsed / (float) expandedDistance;
         String timeRatioText = Log.format((long) timeRatio);
         timePrefix += STRINGS[29] + timeRatioText + STRINGS[24];
      }
      if (ctx != null && ctx.log != null) {
         ctx.log.append(STRINGS[49], timePrefix, true);
      }
      return expandedDistance != 0.0;
   }

   private static ContourProfile traceContour(@NonNull Header origin, double contourWidth, AppContext6 group, double distance, double splitDistance, int startCycle, List<AbstractTool> cutters, List<ShapeSource> obstacles, boolean ignoreFixed, int attempts, Path outputDir, EventType log, @NonNull String basePrefix) {
      double measureWidth = Spacing.measureWidth(contourWidth);
      Header measuredFrame = new Header(origin);
      double minimumDistance = Spacing.minimumDistance(contourWidth);
      int lowestCount = (int) (minimumDistance / measureWidth);
      if (lowestCount < Constants.minBinCount) {
         lowestCount = Constants.minBinCount;
      }
      int minAttempts = (int) (splitDistance / measureWidth);
      measuredFrame.origin();
      List<Sample> sampledPoints = sampleContourPoints(measuredFrame, group, contourWidth, distance, splitDistance, cutters, obstacles, ignoreFixed, attempts, measureWidth, 1);
      if (CollectionUtil.isEmpty(sampledPoints)) {
         return null;
      }
      Header measureFrame = new Header(measuredFrame);
      Point32 offsetOrigin = Distance.offset(measuredFrame.origin(), measuredFrame.axis(), distance);
      measureFrame.setOrigin((Tuple3d) offsetOrigin);
      int limit = measureOffsets(measureFrame, contourWidth, startCycle, sampledPoints, splitDistance, measureWidth, measureWidth, lowestCount, Constants.filterScale, outputDir, log,
                                 basePrefix + "\t");
      if (limit == 0) {
         return null;
      }
      int usableCount = limit == -1 ? minAttempts - 1 : limit;
      double usableDistance = usableCount * measureWidth;
      Object axisCuboid = null;
      double usableWidth = Spacing.sliceWidth(contourWidth);
      double baseSplitDistance = Spacing.sliceDepth(contourWidth);
      double traceEnd = splitDistance - baseSplitDistance - baseSplitDistance;
      double traceSpacing = traceEnd / 6;
      int usableSteps = (int) ((usableDistance - baseSplitDistance) / traceSpacing);
      List<ContourPoint> result = new ArrayList<ContourPoint>();
      for (int ray = 0; ray < usableSteps; ray++) {
         double shiftValue = traceSpacing * ray;
         List<Coordinate> collectedSamples = new ArrayList<Coordinate>();
         List<Integer> focusIndexes = new ArrayList<Integer>();
         for (int i = 0; i < sampledPoints.size(); i++) {
            Point32 samplePoint = sampledPoints.get(i).point();
            double shiftDistance = measureFrame.axialDistance(samplePoint);
            if (shiftDistance > shiftValue && shiftDistance < shiftValue + baseSplitDistance) {
               double xSample = measureFrame.localX(samplePoint);
               double ySample = measureFrame.localY(samplePoint);
               collectedSamples.add(new Coordinate(xSample, ySample));
               focusIndexes.add(i);
            }
         }
         Header sliceFrame = new Header(measureFrame);
         Point32 slicePosition = Distance.offset(measureFrame.origin(), measureFrame.axis(), shiftValue);
         sliceFrame.setOrigin((Tuple3d) slicePosition);
         double maxRadius = Constants.maxRadius;
         String fileResolverIdentifier = STRINGS[44] + startCycle + STRINGS[0] + ray;
         ContourSampler sliceManager = ContourSampler.create(sliceFrame, usableWidth, usableWidth, collectedSamples, focusIndexes, maxRadius, contourWidth, outputDir, fileResolverIdentifier, false, null, Spacing.measureWidth(contourWidth), Spacing.sampleDistance(contourWidth),
                                                             Spacing.sampleSplitDistance(contourWidth), Constants.sliceOption);
         ContourPoint contourPoint = sliceManager != null ? sliceManager.sample(0.0, 0.0) : null;
         if (contourPoint != null) {
            result.add(contourPoint);
         }
      }
      return new ContourProfile(measuredFrame, distance, usableDistance, measureWidth, minAttempts, usableCount, result);
   }

   public static ContourResult createContourSlice(Header frame, double measureWidth, double minimumDistance, List<Sample> sampledPoints, String sliceKey, double userWidth, double distance, double splitDistance, Point32 pivot, boolean statistical, Path outputDir, double opengl, double contourIntervals) {
      if (CollectionUtil.isEmpty(sampledPoints)) {
         return null;
      }
      double measureWidth2 = Spacing.measureWidth(userWidth);
      ContourResult result = new ContourResult(frame, sliceKey, measureWidth, minimumDistance, measureWidth2, opengl, sampledPoints);
      result.setStatistical(statistical);
      result.configure(userWidth, distance, splitDistance, outputDir, contourIntervals, pivot);
      result.setPivot(pivot);
      if (outputDir != null) {
         PathUtils.ensureDirectory(outputDir);
         result.setFilterImage(outputDir.resolve(STRINGS[81]).toString(), 0);
         result.setFilterImage(outputDir.resolve(STRINGS[62]).toString(), 1);
         result.setSplitImage(outputDir.resolve(STRINGS[57]).toString(), 0);
         result.setSplitImage(outputDir.resolve(STRINGS[9]).toString(), 1);
      }
      return result;
   }

   public static Analysis createLine(Point32 start, Point32 end, AppContext6 context, double footprintWidth) {
      Analysis analysis;
      analysis = new Analysis(null, context);
      analysis.setAxis(start, end, footprintWidth);
      analysis.initialize();

      return analysis;
   }

   public static Analysis createCurvedShape(Point32 centerPoint, Point32 handlePoint, double footprintWidth, AppContext6 group, ModelSource source, @NonNull RenderSettings settings, List<AbstractTool> cutters, boolean ignoreExisting, int instanceCount,
                                      Map<LinkRegistry, LinkRegistry> remap, int current, Path debugPath, @NonNull String basePrefix) {
      Vector3 handleDir = Distance.between(handlePoint, centerPoint);
      Header contourFrame = new Header();
      Vector3 contourNormal = Distance.between(centerPoint, handlePoint);
      contourFrame.setNormal((Direction) contourNormal, false);
      contourFrame.setOrigin((Tuple3d) centerPoint);
      String logText = "";
      EventType log = settings.log;
      String result = STRINGS[67] + current + STRINGS[1] + CollectionUtil.join(centerPoint, " ");
      log.append(STRINGS[49], basePrefix + result, true);
      Analysis nullPrimaryContour = null;
      if (use3DMode) {
         double maxDistance = 5.0;
         double halfWidth = 2.0 * maxDistance;
         int shapes = 5;
         double startDistance = halfWidth / shapes;
         for (int i = 0; i < shapes; i++) {
            Point32 slicePoint = Distance.offset(centerPoint, handleDir, (-maxDistance + i * startDistance) * footprintWidth);
            nullPrimaryContour = SearchRunner.search(slicePoint, handleDir, Math.PI / 4, footprintWidth, settings.shapeSources(), cutters, group, source, ignoreExisting, instanceCount, debugPath, logText, settings.search, settings.log, basePrefix);
            if (nullPrimaryContour != null) {
               return nullPrimaryContour;
            }
         }
         return nullPrimaryContour;
      } else {
         Point32 start = Distance.offset(centerPoint, handleDir, 1.0 * footprintWidth);
         ExternalVector pathNormal = new ExternalVector(handleDir);
         double height = 1.5;
         pathNormal.normalize();
         double minDistance = height * footprintWidth;
         double interiorAngle = Math.PI / 2;
         List<Header> headersCandidate1 = collectSamplePoints(pathNormal, start, minDistance, interiorAngle, 1, true, true);
         List<Header> headers = new ArrayList<Header>();
         for (Header header : headersCandidate1) {
            if (Distance.dot((Direction) header.normal(), (Direction) pathNormal) < -Constants.normalTolerance) {
               continue;
            }
            headers.add(header);
         }
         nullPrimaryContour = buildFromList(headers, group, settings, cutters, ignoreExisting, instanceCount, footprintWidth, centerPoint, false, false, logText, debugPath, remap, settings.log, "\t" + basePrefix);

         return nullPrimaryContour;
      }
   }

   private static Analysis buildFromList(List<Header> sampledPaths, AppContext6 context, @NonNull RenderSettings settings, List<AbstractTool> cutters, boolean ignoreExisting, int instanceCount, double footprintWidth, @NonNull Point32 intersection, boolean measure, boolean normalize, String normalKey, Path outputDir, Map<LinkRegistry, LinkRegistry> remap, EventType log, @NonNull String basePrefix) {
      List<ShapeSource> sources = settings.shapeSources();
      int minGap = Constants.minContourSize;
      double minimumDistance = Spacing.measureWidth(footprintWidth);
      double p1splitDistance = Spacing.boxDepth(footprintWidth, measure);
      double p1measureWidth = Spacing.sliceWidth(footprintWidth);
      Path candidateDir = null;

      if (outputDir != null) {
         candidateDir = outputDir.resolve(normalKey + STRINGS[10]);
      }
      if (candidateDir != null) {
         PathUtils.ensureDirectory(candidateDir);
      }
      PathUtils.clearDirectory(candidateDir, false);
      ContourResult contourResult = null;
      int splitIndex = -1;
      for (Header current : sampledPaths) {
         if (settings.isCancelled()) {
            return null;
         }

         splitIndex++;
         ExternalVector normal;
         if (normalize) {
            normal = current.normal();
         } else {
            double dot = Distance.dot(Distance.between(intersection, current.position()), current.normal());
            normal = new ExternalVector(current.normal());
            if (dot < 0.0) {
               normal.negate();
            }
         }
         String nextKeySeed = CollectionUtil.join(current.normal(), "");
         String nextKey = STRINGS[6] + splitIndex + "" + nextKeySeed;
         Path nextDir = null;
         if (candidateDir != null) {
            nextDir = candidateDir.resolve(nextKey);
         }
         Header alignedNormal = new Header();
         alignedNormal.setNormal(normal, true);
         alignedNormal.setOriginFloat((Tuple3f) current.position());
         CuboidSolid volume = CuboidSolid.create(alignedNormal, context, p1measureWidth / 2.0, p1measureWidth / 2.0, p1splitDistance / 2.0);
         List<filter.Shell> shells = new ArrayList<filter.Shell>();
         shells.add(new filter.Shell(volume));

         List<Sample> offsets = OffsetBuilder.collect(shells, sources, cutters, context,
                                                      ignoreExisting, instanceCount, null, 0, OffsetCurve::new, remap, minimumDistance, 1);
         if (settings.isCancelled()) {
            return null;
         }

         if (nextDir != null) {
            CollectionUtil.ensureFile(nextDir, nextKey, true);
         }

         ContourResult candidate = searchBestContour(alignedNormal, offsets, footprintWidth, measure ? intersection : null,
                                                     normalize, nextDir, nextKey);
         if (candidate == null) {
            continue;
         }
         Pair points = candidate.endpoints();
         List<?> contour = candidate.contour();
         if (points == null || contour == null) {
            continue;
         }
         Distance.between(((Point32[]) points.getKey())[0], ((Point32[]) points.getKey())[1]);

         if (contourResult == null || contour.size() > contourResult.contour().size()) {
            contourResult = candidate;
         }
         if (contourResult.contour().size() >= minGap) {
            break;
         }
      }
      if (contourResult != null && contourResult.endpoints() != null) {
         if (contourResult.contour().size() >= minGap) {
            int m = contourResult.contour().size();
            String logMessage = basePrefix + STRINGS[36] + m + STRINGS[15];
            if (log != null) {
               log.append(STRINGS[49], logMessage, true);
            }

            Pair endpoints = contourResult.endpoints();
            return createLine(((Point32[]) endpoints.getKey())[0], ((Point32[]) endpoints.getKey())[1], context,
                              footprintWidth > 0.0 ? footprintWidth : ((Double) endpoints.getValue()).doubleValue());
         }
      }
      return null;
   }

   private static Pair<Header, Outline> fitContourLoop(@NonNull Point32 pivot, AppContext6 context, List<Sample> samples, double measureWidth, Path outputDir) {
      double nearCenterOffset = 0.02 * measureWidth;
      int minSamples = Constants.minSamples;
      int maxSamples = 3 * minSamples;
      List<Point32> positions = PointSearch.search(pivot, context, 100, measureWidth, samples, maxSamples);
      if (positions == null) {
         Log.LOGGER.error(STRINGS[65]);
         return null;
      }
      CircleFit circleFit = CircleFit.fit(positions, minSamples, true);
      if (circleFit != null && circleFit.center != null) {
         Header orientation = new Header();
         orientation.setOrigin((Tuple3d) pivot);
         orientation.setNormal((Direction) circleFit.normal, false);
         double xRadius = 0.0;
         double yRadius = 0.0;
         List<Angles2> filtered = new ArrayList<Angles2>();
         for (Sample sample : samples) {
            double height = Math.abs(orientation.signedDistance(sample.getX(), sample.getY(), sample.getZ()));
            if (height > nearCenterOffset) {
               continue;
            }
            double x = orientation.projectX(sample.getX(), sample.getY(), sample.getZ());
            double y = orientation.projectY(sample.getX(), sample.getY(), sample.getZ());
            Angles2 translated = new Angles2(x, y);
            filtered.add(translated);
            if (Math.abs(x) > xRadius) {
               xRadius = Math.abs(x);
            }
            if (Math.abs(y) > yRadius) {
               yRadius = Math.abs(y);
            }
         }
         double xMargin = 2.0 * xRadius;
         double yMargin = 2.0 * yRadius;
         Point3 gridOrigin = new Point3(-(float) xRadius - 2.0F * (float) measureWidth, -(float) yRadius - 2.0F * (float) measureWidth);
         int gridBuild = (int) Math.ceil(xMargin / measureWidth) + 3;
         int gridBuildY = (int) Math.ceil(yMargin / measureWidth) + 3;
         SampleGrid heightTest = new SampleGrid(gridOrigin, gridBuild, gridBuildY, measureWidth, false);
         heightTest.addSamples(filtered, 1, null, false, true);
         heightTest.finalizeGrid();
         Extent extent = heightTest.cellAt(0.0, 0.0);
         int pad = 1;
         List<Integer> corners = heightTest.neighbours(extent.x, extent.y, pad, pad);
         if (CollectionUtil.isEmpty(corners)) {
            Log.LOGGER.debug(STRINGS[53]);
            return null;
         }
         List<Position> edge = new ArrayList<Position>();
         for (Integer x : corners) {
            List<GridCell> gridCellList = heightTest.cells().get(x);
            if (CollectionUtil.isEmpty(gridCellList)) {
               continue;
            }
            for (GridCell cell : gridCellList) {
               List<Integer> sampleCells = cell.sampleIndices();
               if (CollectionUtil.isEmpty(sampleCells)) {
                  continue;
               }
               for (Integer sampleIndex : sampleCells) {
                  edge.add((Position) filtered.get(sampleIndex));
               }
            }
         }
         if (CollectionUtil.isEmpty(edge)) {
            Log.LOGGER.debug(STRINGS[71]);
            return null;
         }
         Outline contour = new Outline(edge);
         if (outputDir != null) {
            int gridWidth = heightTest.width();
            int gridHeight = heightTest.height();
            BufferedImage gridImage = heightTest.render(heightTest.cells(), gridWidth, gridHeight, 50);

            BufferedImage resized = new BufferedImage(gridWidth, gridHeight, gridImage.getType());
            Graphics2D g = resized.createGraphics();
            g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BICUBIC);
            g.drawImage(gridImage, 0, 0, gridWidth, gridHeight, null);

            Angles2 topLocal = contour.top();
            Angles2 bottomLeftLocal = contour.bottom();
            Extent topCell = heightTest.cellAt(topLocal.x, topLocal.y);
            Extent bottomCell = heightTest.cellAt(bottomLeftLocal.x, bottomLeftLocal.y);
            Angles2 topPx = new Angles2(topCell.x, gridHeight - 1 - topCell.y);
            Angles2 bottomPx = new Angles2(bottomCell.x, gridHeight - 1 - bottomCell.y);

            Angles2 leftLocal = contour.left();
            Angles2 rightLocal = contour.right();
            Extent l = heightTest.cellAt(leftLocal.x, leftLocal.y);
            Extent m = heightTest.cellAt(rightLocal.x, rightLocal.y);
            Angles2 leftPx = new Angles2(l.x, gridHeight - 1 - l.y);
            Angles2 rightPx = new Angles2(m.x, gridHeight - 1 - m.y);

            IconLoader2.drawLine(g, topPx, bottomPx, Color.GREEN, null, null);
            IconLoader2.drawLine(g, leftPx, rightPx, Color.RED, null, null);
            g.dispose();

            String fileWidth = String.format(STRINGS[74], Double.valueOf(measureWidth * 1000.0));
            String fileExtension = ImageFormat.JPG.extension();
            ImageUtil.write(resized, outputDir.resolve(STRINGS[40] + fileWidth + fileExtension), ImageFormat.JPG);
         }
         return new Pair<Header, Outline>(orientation, contour);
      }
      Log.LOGGER.debug(STRINGS[34]);
      return null;
   }

   private static List<Sample> sampleContourPoints(Header filterFrame, AppContext6 group, double userWidth, double distance, double splitDistance, List<AbstractTool> cutters, List<ShapeSource> obstacles, boolean ignoreExisting, int instanceCount, double spacing, int minimization) {
      double tempFootprint = userWidth * Constants.footprintFactor;
      Point32 start = Distance.offset(filterFrame.origin(), filterFrame.axis(), distance);
      Point32 end = Distance.offset(start, filterFrame.axis(), splitDistance);
      Analysis temp = new Analysis(null, group);
      temp.setAxis(start, end, tempFootprint);
      temp.initialize();
      List<filter.Shell> shells = new ArrayList<filter.Shell>();
      shells.add(new filter.Shell(temp));
      return OffsetBuilder.collect(shells, obstacles, cutters, group, ignoreExisting, instanceCount, null, 0, OffsetCurve::new, null, spacing, minimization);
   }

   private static int measureOffsets(@NonNull Header frame, double minimumDistance, int number, @NonNull List<Sample> offsetsFiltered, double splitDistance, double p1split, double filterSplitDistance, int subdividedCount, double filterScale, Path outputDir, EventType log, @NonNull String basePrefix) {
      Stopwatch stopwatch = new Stopwatch();
      double minimumOffset = filterScale * minimumDistance;
      int binCount = (int) (splitDistance / p1split);
      Histogram innerBins = new Histogram(binCount, p1split, 0.0);
      Histogram outerBins = new Histogram(binCount, p1split, 0.0);
      for (Sample sample : offsetsFiltered) {
         Point32 point = sample.point();
         double x = frame.localX(point);
         double y = frame.localY(point);
         double u = frame.axialDistance(point);
         double signedOffset = Math.sqrt(x * x + y * y) - minimumDistance;
         if (signedOffset < -minimumOffset) {
            innerBins.add(u);
         } else if (signedOffset < minimumOffset) {
            outerBins.add(u);
         }
      }
      if (log != null) {
         String duration = Log.format(stopwatch.elapsed());
         String logText = basePrefix + STRINGS[56] + number + STRINGS[72] + duration;
         log.append(STRINGS[38], logText, true);
      }
      int focusIndex = -1;
      double p1window = subdividedCount * Spacing.windowThreshold(minimumDistance, p1split);
      double p1middle = Spacing.innerThreshold(minimumDistance, p1split);
      if (log != null) {
         String logText = STRINGS[43] + minimumDistance + STRINGS[60] + p1split;
         log.append(STRINGS[49], logText, true);

         logText = STRINGS[20] + p1window + STRINGS[8] + p1middle;
         log.append(STRINGS[49], logText, true);

         logText = STRINGS[26] + subdividedCount;
         log.append(STRINGS[49], logText, true);
      }
      int lowCount = 0;
      int firstLowIndex = -1;
      int lastStart = binCount - subdividedCount;
      Stopwatch resetTimer = new Stopwatch();
      // slides a window over the bins until the inner bins fill up or the outer bins thin out
      for (int i = 0; i < lastStart; i++) {
         int p1totalValue = 0;
         int p1outerValue = 0;
         int lastInnerIndex = -1;
         for (int j = 0; j < subdividedCount; j++) {
            if (i + j < outerBins.size()) {
               p1totalValue += outerBins.count(i + j);
            }
            if (i + j < innerBins.size()) {
               int h = innerBins.count(i + j);
               p1outerValue += h;
               if (h > 0) {
                  lastInnerIndex = i + j;
               }
            }
         }
         if (p1totalValue < p1window) {
            if (firstLowIndex == -1) {
               firstLowIndex = i;
            }
            lowCount++;
         }
         if (p1outerValue > p1middle) {
            String logText = basePrefix + STRINGS[63] + number + STRINGS[80] + i + STRINGS[35] + p1outerValue + STRINGS[75] + p1middle;
            if (log != null) {
               log.append(STRINGS[49], logText, true);
            }
            focusIndex = Math.max(lastInnerIndex > -1 ? (lastInnerIndex + i - 1) / 2 : i - 1, 0);
            break;
         }
         if (lowCount == subdividedCount) {
            String logText = basePrefix + STRINGS[63] + number + STRINGS[45] + i + STRINGS[28] + p1totalValue + STRINGS[33] + p1window;
            if (log != null) {
               log.append(STRINGS[49], logText, true);
            }
            focusIndex = Math.max(firstLowIndex - 1, 0);
            break;
         }
         if (i == lastStart - 1 && firstLowIndex != -1) {
            focusIndex = Math.max(firstLowIndex - 1, 0);
            break;
         }
      }
      if (log != null) {
         long elapsed = resetTimer.elapsed();
         String logText = basePrefix + STRINGS[63] + number + STRINGS[61] + focusIndex + STRINGS[21] + Log.format(elapsed);
         log.append(STRINGS[49], logText, true);
      }
      if (outputDir != null) {
         int maxValue = Math.max(innerBins.max(), outerBins.max());
         int p1windowIndex1 = binCount;
         int p1windowIndex2 = maxValue;
         String suffix = CollectionUtil.join(frame.normal(), "");
         String filename = STRINGS[83] + number + "" + suffix;
         innerBins.writeImage(p1windowIndex1, p1windowIndex2, outputDir.resolve(filename).toString(), List.of(focusIndex));
         suffix = CollectionUtil.join(frame.normal(), "");
         filename = STRINGS[64] + number + "" + suffix;
         outerBins.writeImage(p1windowIndex1, p1windowIndex2, outputDir.resolve(filename).toString(), List.of(focusIndex));
      }
      return focusIndex;
   }

   private static ContourResult searchBestContour(@NonNull Header filterFrame, List<Sample> samples, double measureWidth, Point32 originHint, boolean ignoreExisting, Path outputDir, String basePrefix) {
      if (outputDir != null) {
         CollectionUtil.ensureFile(outputDir, basePrefix, true);
      }
      if (CollectionUtil.isEmpty(samples)) {
         return null;
      }
      Point32 offsetOrigin = filterFrame.origin();
      Vector3 offsetNormal = new Vector3(filterFrame.axis());
      Header contourFrame = new Header();
      contourFrame.setOrigin((Tuple3d) offsetOrigin);
      contourFrame.setNormal((Direction) offsetNormal, false);

      double userWidth = Spacing.sliceWidth(measureWidth);
      double distance = Spacing.sampleDistance(measureWidth);
      double splitDistance = Spacing.sampleSplitDistance(measureWidth);
      Object selection = null;
      double[] variances;
      if (measureWidth == -1.0) {
         variances = Spacing.defaultSliceDepths();
      } else {
         variances = new double[]{
            Spacing.sliceDepth(measureWidth)
         };
      }
      Map<Integer, ContourResult> futureMap = new HashMap<Integer, ContourResult>();
      Map<Integer, AtomicBoolean> pending = new HashMap<Integer, AtomicBoolean>();
      for (int k = 0; k < variances.length; k++) {
         pending.put(k, new AtomicBoolean(false));
      }
      for (int k = 0; k < variances.length; k++) {
         double p1window = variances[k];
         new ContourTask(null, outputDir, p1window, contourFrame, userWidth, samples, basePrefix, measureWidth, distance, splitDistance, originHint, ignoreExisting, pending, k, futureMap).execute();
      }
      // waits until every task has flagged itself as finished
      boolean finished = false;
      while (!finished) {
         try {
            Thread.sleep(10L);
         } catch (InterruptedException interrupted) {
            Log.LOGGER.error(STRINGS[16]);
            Log.LOGGER.error(Log.stackTrace(interrupted));
         }
         int running = 0;
         for (AtomicBoolean done : pending.values()) {
            if (!done.get()) {
               running++;
            }
         }
         finished = running == 0;
      }
      ContourResult contourResult = null;
      for (int k = 0; k < variances.length; k++) {
         ContourResult candidate = futureMap.get(k);
         if (candidate == null || candidate.contour() == null) {
            continue;
         }
         if (contourResult == null || candidate.contour().size() > contourResult.contour().size()) {
            contourResult = candidate;
         }
      }
      if (contourResult == null || contourResult.endpoints() == null) {
         return null;
      }
      Point32 a = contourResult.endpoints().getKey()[0];
      Point32 b = contourResult.endpoints().getKey()[1];
      Vector3 distanceBetween = a != null && b != null ? Distance.between(a, b) : null;
      if (distanceBetween != null) {
         return contourResult;
      }
      return null;
   }

   private static List<Header> collectEdgeContours(Point32 original, AppContext6 fromContext, double minimumDistance, Vector3 center, AppContext6 toContext, double spreadAngle, List<ShapeSource> shapesLibrary, List<AbstractTool> cutters, boolean ignoreExisting, int instanceCount, Map<LinkRegistry, LinkRegistry> remap, Path outputDir) {
      List<Header> sampledPaths = new ArrayList<Header>();
      List<ExternalVector> normalList = new ArrayList<ExternalVector>();
      if (center != null) {
         Vector3 localCenter = AppContext5.resolveNormal(center, toContext, fromContext);
         Vector3 adjustCenter = new Vector3(localCenter);
         adjustCenter.normalize();

         ExternalVector centerNormal = new ExternalVector(adjustCenter);
         Header frame = new Header();
         frame.setOrigin((Tuple3d) original);
         frame.setNormal(centerNormal, true);
         sampledPaths.add(frame);
         return sampledPaths;
      }
      double cosTheta = Math.cos(Distance.degreesToRadians(2.0F));
      List<Vector3> scanNormals = collectNormals(minimumDistance, original, fromContext, OffsetBuilder.collectAround(original, fromContext, Spacing.searchRadius(minimumDistance), null, shapesLibrary, cutters, ignoreExisting, instanceCount, OffsetCurve::new, 2, remap), cosTheta, outputDir);
      if (!CollectionUtil.isEmpty(scanNormals)) {
         for (Vector3 candidate : scanNormals) {
            ExternalVector normal = candidate != null ? new ExternalVector(candidate) : null;
            if (normal == null) {
               continue;
            }
            normal.normalize();
            normalList.add(normal);
         }
      }
      sampledPaths = collectSamplePointsFromList(normalList, original, 0.0, spreadAngle, 2, true, true);
      return sampledPaths;
   }

   public static List<Vector3> collectNormals(double minimumDistance, @NonNull Point32 center, AppContext6 group, List<Sample> stopPoints, double minimumAngle, Path outputDir) {
      List<Vector3> results = null;

      if (CollectionUtil.isEmpty(stopPoints)) {
         return null;
      }
      double[] filterWidths = Spacing.filterWidths(minimumDistance);
      results = new ArrayList<Vector3>();

      for (double filterWidth : filterWidths) {
         Pair<Header, Outline> result = fitContourLoop(center, group, stopPoints, 2.0 * filterWidth, outputDir);
         Header frame = result != null ? result.getKey() : null;
         Outline outline = result != null ? result.getValue() : null;
         if (frame != null && outline != null) {
            Coordinate edge = outline.center();
            Vector3 location = frame.toWorldDirection(edge.x, edge.y, 0.0);

            boolean tooClose = false;
            for (Vector3 prevNormal : results) {
               if (!Distance.isParallel(location, prevNormal, minimumAngle, true)) {
                  continue;
               }
               tooClose = true;
               break;
            }
            if (!tooClose) {
               results.add(location);
            }
         }
      }
      return results;
   }

   public static Analysis buildFromSource(@NonNull RenderSettings settings, List<AbstractTool> cutters, boolean ignoreExisting,
                                          int instanceCount, AppContext6 context, double spreadAngle,
                                          double footprintWidth, boolean ignored, Map<LinkRegistry, LinkRegistry> remap, @NonNull String basePrefix) {
      Point32 intersection = settings.centerFor(context);
      if (intersection == null) {
         String timePrefix = basePrefix + STRINGS[66];
         settings.log.append(STRINGS[49], timePrefix, true);
         LevelEffect.create(settings.listener, Stage2.DETECT, Status.DONE_FAIL, null, timePrefix);
         return null;
      }
      String timePrefix;
      String logPrefix = STRINGS[51];
      timePrefix = basePrefix + logPrefix;
      settings.log.append(STRINGS[49], timePrefix, true);
      if (settings.startItems != null) {
         settings.log.append(STRINGS[49], basePrefix + STRINGS[12] + CollectionUtil.join(settings.startItems, " "), true);
      }
      if (settings.leftItems != null) {
         settings.log.append(STRINGS[49], basePrefix + STRINGS[2] + CollectionUtil.join(settings.leftItems, " "), true);
      }
      if (settings.rightItems != null) {
         settings.log.append(STRINGS[49], basePrefix + STRINGS[37] + CollectionUtil.join(settings.rightItems, " "), true);
      }
      List<Header> headerList = collectEdgeContours(intersection, context, footprintWidth, settings.startItems, settings.startTolerance, 0.5235987755982988, settings.shapeSources(), cutters, ignoreExisting, instanceCount, remap,
                                                    settings.outputDir);
      logPrefix = STRINGS[82];
      timePrefix = basePrefix + logPrefix;
      settings.log.append(STRINGS[49], timePrefix, true);
      Analysis newShape = buildFromList(headerList, context, settings, cutters, ignoreExisting, instanceCount, footprintWidth, intersection, true, true, STRINGS[47],
                                        settings.outputDir, remap, settings.log, "\t" + basePrefix);
      if (newShape == null) {
         logPrefix = STRINGS[50];

         timePrefix = basePrefix + logPrefix;
         settings.log.append(STRINGS[49], timePrefix, true);
         LevelEffect.create(settings.listener, Stage2.DETECT, Status.DONE_FAIL, null, timePrefix);
         return null;
      }

      logPrefix = CollectionUtil.join(newShape.axisPoints(false), " ");
      timePrefix = CollectionUtil.format(newShape.width(false));
      logPrefix = STRINGS[32] + logPrefix + STRINGS[79] + timePrefix;
      settings.log.append(STRINGS[49], basePrefix + logPrefix, true);
      return newShape;
   }

   @Deprecated
   public static boolean applyContourSearch(Analysis newShape, SearchTarget target, SearchContext context, boolean ignoreExisting, Map<LinkRegistry, LinkRegistry> remap, int instanceCount, TaskContext ctx, @NonNull String basePrefix) {
      if (target == null || target.model() == null || target.model().shapeSource() == null) {
         return false;
      }
      List<ShapeSource> sources = new ArrayList<ShapeSource>();
      sources.add(target.model().shapeSource());
      List<AbstractTool> cutters = target.tools();
      boolean ignoreFixed = false;
      boolean p1attempts = growAlongNormal(0, newShape, cutters, sources, context, ignoreFixed, 0, ignoreExisting, null, ctx, basePrefix);
      boolean p1attempts2 = growAlongNormal(1, newShape, cutters, sources, context, ignoreFixed, 0, ignoreExisting, null, ctx, basePrefix);

      if (!p1attempts && !p1attempts2) {
         return false;
      }

      return true;
   }
}
