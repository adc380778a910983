package unnamed;

import core.ClQueue;
import core.PatchMode;
import image.Snapshot;
import app.opencl.ClBuffer;
import app.opencl.ClDataType;
import app.opencl.ClContext;
import opencl.ClException;
import app.opencl.ClKernel;
import annotations.NonNull;
import annotations.Nullable;
import geometry.Account;
import geometry.Angles2;
import geometry.Matrix42;
import geometry.Point32;
import geometry.Point33;
import geometry.Vector3;

import com.jogamp.opencl.CLMemory;
import com.jogamp.opencl.CLProgram;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.image.BufferedImage;
import java.nio.ByteBuffer;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.Predicate;
import java.util.function.Supplier;

import static java.lang.Math.PI;
import static java.lang.Math.abs;
import static java.lang.Math.atan2;
import static java.lang.Math.max;
import static java.lang.Math.min;
import static java.lang.Math.tan;
import static java.lang.String.format;

public abstract class ComputeFilterBase {

   private static final int CHANNELS = 3;
   private static final float BLEND_LOW = 0.5f;
   private static final float BLEND_HIGH = 0.9f;
   @Nullable
   private Matrix42 matrix;
   private double scale;
   private int level = -10;
   protected ClBuffer<FloatBuffer> output;
   protected ClBuffer<ByteBuffer> pixelBuffer;
   protected ClBuffer<ByteBuffer> pointBuffer;
   protected ClBuffer<FloatBuffer> firstBuffer;
   protected ClBuffer<FloatBuffer> secondBuffer;
   protected int groupSize = 16;
   private int layerIndex = 0;
   @NonNull
   private final ClContext context;
   protected ClKernel kernel;
   @NonNull
   private final ClQueue queue;
   private static final int BATCH_SIZE = 50;
   protected List<Step> steps = new ArrayList<>();
   private static final String[] STRINGS;

   // Decodes the string table
   static {
      final String[] strings = new String[144];
      int count = 0;
      String data = "";
      int dataLength = data.length();
      char partLength = '\u000f';
      int offset = -1;
      java.util.Arrays.fill(strings, "");
      decode:
      while (true) {
         if (dataLength == 0) {
            STRINGS = strings;
            break;
         }
         int key = 28;
         offset++;
         String part = data.substring(offset, offset + partLength);
         int stage = -1;
         while (true) {
            final char[] chars = part.toCharArray();
            int pos = 0;
            do {
               final int mix;
               switch (pos % 7) {
                  case 0:
                     mix = 59;
                     break;
                  case 1:
                     mix = 41;
                     break;
                  case 2:
                     mix = 56;
                     break;
                  case 3:
                     mix = 71;
                     break;
                  case 4:
                     mix = 78;
                     break;
                  case 5:
                     mix = 32;
                     break;
                  default:
                     mix = 58;
                     break;
               }
               chars[pos] = (char) (chars[pos] ^ (key ^ mix));
               pos++;
            } while (pos < chars.length);
            strings[count++] = new String(chars).intern();
            offset += partLength;
            if (stage == 0) {
               if (offset >= dataLength) {
                  STRINGS = strings;
                  break decode;
               }
               partLength = data.charAt(offset);
            } else {
               if (offset < dataLength) {
                  partLength = data.charAt(offset);
                  continue decode;
               }
               // Second block of encoded strings
               data = "";
               dataLength = data.length();
               partLength = '(';
               offset = -1;
            }
            key = 127;
            offset++;
            part = data.substring(offset, offset + partLength);
            stage = 0;
         }
      }
   }


   public ClContext getContext() {
      return context;
   }


   public ClQueue getQueue() {
      return queue;
   }


   public double getScale() {
      return scale;
   }


   @Nullable
   public Matrix42 getMatrix() {
      return matrix;
   }


   public void setMatrix(@Nullable final Matrix42 matrix) {
      this.matrix = matrix;
   }


   public int getLevel() {
      return level;
   }


   public void setLevel(final int level) {
      this.level = level;
   }


   public List<Step> getSteps() {
      return steps;
   }


   protected ComputeFilterBase() {
      context = Objects.requireNonNull(ClContext.getInstance());
      queue = Objects.requireNonNull(ClQueue.getInstance());
   }


   protected void reset() {
      recreateBuffers();
   }


   protected void recreateBuffers() {
      firstBuffer = getContext().release(firstBuffer);
      secondBuffer = getContext().release(secondBuffer);
      recreatePointBuffer();
      pixelBuffer = getContext().release(pixelBuffer);
      output = getContext().release(output);
   }


   protected void recreatePointBuffer() {
      pointBuffer = getContext().release(pointBuffer);
   }


   @NonNull
   protected ImageResult prepare(@Nullable final Matrix42 newMatrix,
                                 @NonNull final ImageResult result) {

      setMatrix(newMatrix);

      if (ClContext.isStale()) {
         getContext().refresh();
      }

      Log.LOGGER.error(STRINGS[29] + CollectionUtil.join(getContext().getBuffers()));
      final CLProgram program = getContext().getProgram(STRINGS[133]);
      if (program == null) {
         Log.LOGGER.error(STRINGS[128]);
         return ImageResult.failed(TaskStatus.COMPILE_FAILED);
      }

      kernel = getContext().getKernel(STRINGS[94]);
      if (kernel == null) {
         Log.LOGGER.error(STRINGS[27]);
         return ImageResult.failed(TaskStatus.COMPILE_FAILED);
      }

      if (!getQueue().createBuffers()) {
         return ImageResult.failed(TaskStatus.CREATE_BUFFERS);
      }

      if (!getQueue().createPatchBuffers(getQueue().getPatchMode())) {
         return ImageResult.failed(TaskStatus.CREATE_BUFFERS);
      }

      final BufferedImage image = result.getImage();
      if (image == null) {
         Log.LOGGER.error(STRINGS[80]);
         return ImageResult.failed(TaskStatus.UNPREPARED);
      }
      updateScale(image.getWidth());
      final int pxCount = image.getWidth() * image.getHeight();
      if (pxCount <= 0) {
         Log.LOGGER.error(STRINGS[84]);
         return ImageResult.failed(TaskStatus.UNPREPARED);
      }

      final int maxMem = (int) Math.min(getContext().getDevice().getMaxMemAllocSize() / 4F, 2.6786182E08F);
      final int maxPoints = maxMem / 20;
      final int groups = getContext().globalSize(kernel, (maxPoints / groupSize));
      final int maxPointsAdjusted = groups * groupSize;
      try {
         // Points
         pointBuffer = getContext().createStructBuffer(maxPointsAdjusted, 20,
               new CLMemory.Mem[]{CLMemory.Mem.READ_ONLY});
         // Pixels
         pixelBuffer = getContext().createStructBuffer(pxCount, 28,
               new CLMemory.Mem[]{CLMemory.Mem.READ_WRITE});
         Log.LOGGER.debug(STRINGS[102] + CollectionUtil.join(getContext().getBuffers()));
      } catch (final Exception ex) {
         Log.LOGGER.error(STRINGS[24] + ex.getMessage() + STRINGS[71] + pxCount + STRINGS[85] + maxMem + STRINGS[46] + maxPointsAdjusted + STRINGS[35] + groups);
         Log.LOGGER.error(Log.stackTrace(ex));
         return ImageResult.failed(TaskStatus.CREATE_BUFFERS);
      }
      try {
         firstBuffer = getContext().createMatrixBuffer(null);
         // The inverse matrix
         secondBuffer = getContext().createMatrixBuffer(null);
      } catch (final ClException ex) {
         Log.LOGGER.error(STRINGS[36] + ex.getMessage() + STRINGS[93]);
         Log.LOGGER.error(Log.stackTrace(ex));
         return ImageResult.failed(TaskStatus.CREATE_BUFFERS);
      }
      if (getQueue().isAborted()) {
         return ImageResult.failed(TaskStatus.ABORT);
      }
      return result.withStatus(TaskStatus.SUCCESS);
   }


   private TaskStatus stageStatus(final Stage stage) {
      return itemStatus(stage.getItem(), stage.getTransform());
   }


   private TaskStatus itemStatus(final Account2 item, final Matrix42 transforms) {
      return bufferStatus(new Account(Matrices.multiply(
            new Matrix42[]{transforms, item.getMatrix(false), getMatrix()})));
   }


   private TaskStatus bufferStatus(final Account account) {
      Account account2 = null;
      try {
         account2 = Matrices.invert(account);
         getContext().writeMatrix(firstBuffer, account);
         getContext().writeMatrix(secondBuffer, account2);
         if (!getContext().upload(firstBuffer, false)) {
            throw new ComputeException(STRINGS[26], TaskStatus.EXCEPTION);
         }
         if (!getContext().upload(secondBuffer, false)) {
            throw new ComputeException(STRINGS[126], TaskStatus.EXCEPTION);
         }
      } catch (final Exception ex) {
         Log.LOGGER.error(STRINGS[117] + ex.getMessage() + STRINGS[3] + getMatrix() + STRINGS[7] + account2 + STRINGS[45] + firstBuffer + STRINGS[69] + secondBuffer);
         Log.LOGGER.error(Log.stackTrace(ex));
         return TaskStatus.CREATE_BUFFERS;
      }
      return TaskStatus.SUCCESS;
   }


   public static float computeStep(final int width) {
      return (float) (2D * tan(2D * PI / width / 2D));
   }


   public double updateScale(final int width) {
      scale = computeStep(width);
      final PatchMode mode = getQueue().getPatchMode();
      if (mode != null) {
         scale = getScale() / getQueue().getPatch(mode).getScale();
      }
      return getScale();
   }


   protected static Bounds2 createBounds(final Node2 node,
                                          final Point32 origin,
                                          final double distance) {
      if (node instanceof final DerivedShape nnNode) {
         final Metadata meta = nnNode.getMetadata();
         if (!Metadata.isValid(meta)) {
            return null;
         }
         final Point32 nodePt = new Point32(meta.getOrigin());
         final Matrix42 nodeToWorld = nnNode.getTransform();
         if (nodeToWorld != null) {
            nodeToWorld.transform(nodePt);
         }
         final Vector3 direction = Distance.direction(origin, nodePt);
         final Matrix42 worldToEye = Distance.lookAt(origin, Distance.up(), direction);
         Angles2 ang = new Angles2();
         for (final Point33 corner : meta.getCorners()) {
            // Map the corners of this node into eye space
            if (nodeToWorld != null) {
               nodeToWorld.transform(corner);
            }
            worldToEye.transform(corner);
            final Vector3 direction1 = new Vector3(corner);
            direction1.normalize();
            if (corner.z >= 0) {
               Log.LOGGER.error(STRINGS[116]);
               return new EmptyBounds(origin, null, distance);
            }
            final Angles2 pt = new Angles2(atan2(direction1.x, -direction1.z),
                  atan2(direction1.y, -direction1.z));
            ang.x = max(ang.x, abs(pt.x) * 2);
            ang.y = max(ang.y, min(PI, abs(pt.y) * 2));
         }

         if (ang.x > 0.9 * PI || ang.y > 0.9 * PI) {
            return new EmptyBounds(origin, null, distance);
         } else {
            Log.LOGGER.debug(format(STRINGS[104], ang.x * 180 / PI, ang.y * 180 / PI));
            return new BoundsRender(new ProjectionSetup(origin, direction, Distance.up(),
                  ang.x / 2,
                  ang.y / 2, 0.1, 600),
                  null,
                  distance,
                  0.0, n -> false, ProjectionMode.PROJECT_BB_BERNARD);
         }
      } else if (node instanceof Node2) {
         return new EmptyBounds(origin, null, distance);
      }
      return null;
   }


   private synchronized TaskStatus runKernel(final int length,
                                             final Dimension imgSize,
                                             final ProgressListener listener) {
      if (length <= 0) {
         return TaskStatus.SUCCESS;
      }
      TaskStatus status = TaskStatus.UNPREPARED;
      String trace = "";
      if (getQueue() == null) {
         trace = STRINGS[40];
      } else if (getQueue().isAborted()) {
         trace = STRINGS[6];
         status = TaskStatus.ABORT;
      } else if (imgSize == null) {
         trace = STRINGS[112];
      } else if (layerIndex < 0) {
         trace = STRINGS[87];
      } else if (kernel == null) {
         trace = STRINGS[13];
      } else if (pointBuffer == null) {
         trace = STRINGS[91];
      } else if (output == null) {
         trace = STRINGS[105];
      } else if (secondBuffer == null) {
         trace = STRINGS[73];
      } else if (pixelBuffer == null) {
         trace = STRINGS[127];
      } else if (getQueue().getLayerBuffer() == null) {
         trace = STRINGS[125];
      } else if (getQueue().getNormalBuffer() == null) {
         trace = STRINGS[52];
      } else if (getQueue().getColorBuffer() == null) {
         trace = STRINGS[142];
      } else if (getQueue().getDepthBuffer() == null) {
         trace = STRINGS[34];
      } else {
         status = TaskStatus.SUCCESS;
      }
      if (status != TaskStatus.SUCCESS) {
         listener.fail(trace);
         return status;
      }
      final ClBuffer<?> layerBuffer = getQueue().getLayerBuffer();
      ComputeException error = null;
      try {
         kernel.awaitIdle();
      } catch (final Exception ex) {
         error = new ComputeException(STRINGS[21], TaskStatus.OCL_KERNEL_ERROR, ex);
      }
      if (error == null) {
         try {
            kernel.resetArgs();
            kernel.putBuffer(pointBuffer)
                  .putInt(length)
                  .putInt(groupSize)
                  .putInt((int) imgSize.getWidth())
                  .putInt((int) imgSize.getHeight())
                  .putBuffer(output)
                  .putBuffer(layerBuffer)
                  .putInt(layerIndex)
                  .putInt(getLevel())
                  .putBuffer(secondBuffer)
                  .putBuffer(getQueue().getNormalBuffer())
                  .putBuffer(pixelBuffer)
                  .putBuffer(getQueue().getColorBuffer())
                  .putBuffer(getQueue().getDepthBuffer())
                  .putBuffer(getQueue().getMaskBuffer());
         } catch (final Exception ex) {
            error = new ComputeException(STRINGS[88], TaskStatus.OCL_KERNEL_ERROR, ex);
         }
      }

      final int groups = getContext().globalSize(kernel, length);
      if (error == null) {
         try {
            if (getQueue().isAborted()) {
               return TaskStatus.SKIPPED;
            }
            if (!getContext().flush(pointBuffer)) {
               throw new Exception(STRINGS[41]);
            }
            kernel.enqueue(0, groups, 0);
         } catch (final Exception ex) {
            error = new ComputeException(STRINGS[103], TaskStatus.OCL_KERNEL_ERROR, ex);
         }
      }
      if (error != null) {
         trace = error.getMessage();
         listener.failWith(trace + STRINGS[64] + pointBuffer.getSize() + STRINGS[5] + length
                     + STRINGS[113] + groupSize + STRINGS[68] + imgSize.getWidth()
                     + STRINGS[101] + imgSize.getHeight() + STRINGS[122] + output.getSize()
                     + STRINGS[56] + getQueue().getLayerBuffer().getSize() + STRINGS[114] + layerIndex
                     + STRINGS[30] + getLevel() + STRINGS[55] + secondBuffer.getSize()
                     + STRINGS[131] + getQueue().getNormalBuffer().getSize() + STRINGS[97] + pixelBuffer.getSize()
                     + STRINGS[62] + getQueue().getColorBuffer().getSize() + STRINGS[74] + getQueue().getDepthBuffer().getSize()
                     + STRINGS[75] + getQueue().getMaskBuffer().getSize(), error);
         return error.getStatus();
      }
      return TaskStatus.SUCCESS;
   }


   protected synchronized TaskStatus prepareMask(Snapshot snap, @NonNull ProgressListener listener) {
      final ClKernel maskKernel = getContext().getKernel(STRINGS[76]);
      final ClKernel finishKernel = getContext().getKernel(STRINGS[140]);
      TaskStatus status = TaskStatus.MASK;
      String trace = "";
      if (getQueue() == null) {
         trace = STRINGS[78];
      } else if (getQueue().isAborted()) {
         trace = STRINGS[100];
         status = TaskStatus.ABORT;
      } else if (maskKernel == null) {
         trace = STRINGS[121];
      } else if (finishKernel == null) {
         trace = STRINGS[70];
      } else if (firstBuffer == null) {
         trace = STRINGS[38];
      } else if (getQueue().getMaskBuffer() == null) {
         trace = STRINGS[48];
      } else {
         status = TaskStatus.SUCCESS;
      }
      if (status != TaskStatus.SUCCESS) {
         Log.LOGGER.error(STRINGS[14] + trace);
         return status;
      }

      if (snap == null) {
         listener.fail(STRINGS[8]);
         return TaskStatus.UNPREPARED;
      }
      if (!snap.isValid()) {
         listener.fail(STRINGS[65]);
         return TaskStatus.UNPREPARED;
      }

      final int imgWidth = snap.getWidth();
      final int imgHeight = snap.getHeight();
      final int pxCount = imgWidth * imgHeight;
      if (pxCount <= 0) {
         listener.fail(STRINGS[60]);
         return TaskStatus.UNPREPARED;
      }
      final int num = getContext().globalSize(maskKernel, pxCount / 2);
      final int groups2 = getContext().globalSize(finishKernel, pxCount);

      output = getContext().release(output);

      final int capacity = AppContext5.getInstance()
            .getLayers().size();

      if (capacity == 0) {
         Log.LOGGER.error(STRINGS[15]);
      }

      if (((FloatBuffer) getQueue().getNormalBuffer().getBuffer()).capacity() != capacity * getQueue().getNormals().size() * 33) {
         listener.fail(STRINGS[135]);
         return TaskStatus.MASK;
      }

      writeImage(output, snap);
      ClBuffer<?> bufferedImage = null;
      ComputeException error = null;
      try {
         BufferedImage var = snap.getImage();
         bufferedImage = getContext().createImageBuffer(var, CLMemory.Mem.READ_ONLY);
         output = getContext().createFloatBuffer(pxCount, ClDataType.CL_FLOAT, 1, CLMemory.Mem.READ_WRITE);
      } catch (final Exception ex) {
         error = new ComputeException(STRINGS[39], TaskStatus.CREATE_BUFFERS,
               ex);
      }
      if (error == null) {
         if (bufferedImage == null) {
            error = new ComputeException(STRINGS[51], TaskStatus.MASK);
         } else if (output == null) {
            error = new ComputeException(STRINGS[134], TaskStatus.MASK);
         }
      }
      if (error == null) {
         try {
            maskKernel.resetArgs();
            maskKernel.putBuffer(output)
                  .putBuffer(pixelBuffer)
                  .putBuffer(bufferedImage)
                  .putBuffer(getQueue().getMaskBuffer())
                  .putBuffer(firstBuffer)
                  .putBuffer(getQueue().getNormalBuffer())
                  .putInt(imgWidth)
                  .putInt(imgHeight);
            finishKernel.resetArgs();
            finishKernel.putBuffer(output)
                  .putInt(imgWidth)
                  .putInt(imgHeight);
         } catch (final Exception ex) {
            error = new ComputeException(STRINGS[83],
                  TaskStatus.MASK, ex);
         }
      }
      if (error == null) {
         try {
            maskKernel.awaitIdle();
            if (!getContext().flush(getQueue().getMaskBuffer())) {
               error = new ComputeException(STRINGS[23], TaskStatus.OCL_KERNEL_ERROR);
            } else {
               maskKernel.enqueue(0, num, 0);
            }
         } catch (final Exception ex) {
            error = new ComputeException(STRINGS[61], TaskStatus.OCL_KERNEL_ERROR,
                  ex);
         }
      }
      if (error == null) {
         try {
            finishKernel.awaitIdle();
            finishKernel.enqueue(0, groups2, 0);
         } catch (final Exception ex) {
            error = new ComputeException(STRINGS[95],
                  TaskStatus.OCL_KERNEL_ERROR, ex);
         }
      }
      if (error != null) {
         status = error.getStatus();
         listener.fail(STRINGS[119] + error.getMessage()
                     + STRINGS[57] + groups2 + STRINGS[86] + num
                     + STRINGS[90] + (output == null ? STRINGS[136] : output.getSize())
                     + STRINGS[110] + (pixelBuffer == null
                                   ? STRINGS[49]
                                   : pixelBuffer.getSize())
                     + STRINGS[4] + (firstBuffer == null
                                 ? STRINGS[49]
                                 : firstBuffer.getSize())
                     + STRINGS[33] + (getQueue().getMaskBuffer() == null
                                  ? STRINGS[49]
                                  : getQueue().getMaskBuffer().getSize())
                     + STRINGS[58] + (bufferedImage == null
                                  ? STRINGS[49]
                                  : bufferedImage.getSize())
                     + STRINGS[44] + getQueue().getNormalBuffer().getSize()
                     + STRINGS[22] + imgWidth + STRINGS[54] + imgHeight
                     + STRINGS[25] + Log.stackTrace(error.getCause()));
         getContext().release(output);
      }

      Log.LOGGER.debug(STRINGS[20]);
      getContext().release(bufferedImage);
      return status;
   }


   @NonNull
   protected abstract AppContext6 getProject();


   /** Writes a debug image colour-coding each value of the buffer. */
   public void writeImage(final ClBuffer<FloatBuffer> buffer,
                          final Snapshot snap) {
      ImageUtil.dump(snap.getImage(), STRINGS[139]);
      if (!getContext().download(buffer, true)) {
         return;
      }
      final int width = snap.getWidth();
      final int height = snap.getHeight();
      final BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
      final FloatBuffer pixelBuffer = buffer.getBuffer();
      for (int i = 0; i < width * height; i++) {
         float cl = pixelBuffer.get(i);
         int y = i / width;
         int x = i % width;
         if (0 == cl) {
            image.setRGB(x, y, Color.BLACK.getRGB());
         } else if (Float.POSITIVE_INFINITY == cl) {
            image.setRGB(x, y, Color.CYAN.getRGB());
         } else if (Float.NEGATIVE_INFINITY == cl) {
            image.setRGB(x, y, Color.RED.getRGB());
         } else if (cl > 0) {
            image.setRGB(x, y, Color.GREEN.getRGB());
         } else if (cl < 0) {
            image.setRGB(x, y, Color.YELLOW.getRGB());
         } else if (Float.isNaN(cl)) {
            image.setRGB(x, y, Color.GRAY.getRGB());
         } else {
            image.setRGB(x, y, Color.PINK.getRGB());
         }
      }
      ImageUtil.dump(image, STRINGS[143]);
   }

   /**
    * Streams the samples of every stage of the step into the point buffer and runs the kernel
    * each time the buffer is full.
    */
   protected final synchronized ImageResult runStep(final Step step, @NonNull final ProgressListener progressListener,
                                                    final long counter, final ImageResult result) {
      if (!result.isReady()) {
         return ImageResult.failed(TaskStatus.UNPREPARED);
      }
      if (kernel == null) {
         getContext().logBuildStatus();
         progressListener.fail(STRINGS[53]);
         return ImageResult.failed(TaskStatus.COMPILE_FAILED);
      }
      final Batch batch = createBatch(step, counter);

      if (batch.getCount() == 0) {
         progressListener.accept(-1f, Messages.format(STRINGS[9], new Object[0]));
      }
      final ByteBuffer buffer = pointBuffer.getBuffer();
      buffer.rewind();

      final AtomicLong count = new AtomicLong(0);
      final TaskStatus status = runStages(step, stepSupplier(result.getImage(), progressListener,
            batch, buffer, count));

      if (status != TaskStatus.SUCCESS) {
         return ImageResult.failed(status);
      }

      if (count.get() > batch.getCount()) {
         progressListener.logWarning(STRINGS[123] + count.get() + "" + batch.getCount());
      }

      TaskStatus finalStatus = getQueue().isAborted() ? TaskStatus.ABORT : TaskStatus.SUCCESS;
      return result.withStatus(finalStatus);
   }


   private final Supplier<TaskStatus> stepSupplier(@NonNull final BufferedImage image,
                                                   @NonNull final ProgressListener progressListener,
                                                   final Batch batch,
                                                   final ByteBuffer buffer,
                                                   final AtomicLong count) {
      return () -> {

         if (getQueue().isAborted()) {
            return TaskStatus.ABORT;
         }

         int position = buffer.position();
         if (position == 0) {
            return TaskStatus.SUCCESS;
         }
         int length = position / 20;
         buffer.rewind();
         long processed = count.addAndGet(length);
         Log.LOGGER.debug(STRINGS[98] + length);
         progressListener.accept(CollectionUtil.clamp(100f * processed / batch.getCount(), 0, 100),
               processed + Messages.format(STRINGS[59], new Object[0]));
         return runKernel(length, new Dimension(image.getWidth(), image.getHeight()),
               progressListener);
      };
   }


   /** Writes the samples of each node, optionally filtered, into the point buffer. */
   private final Predicate<PointCloudOctreeNode> nodePredicate(final ByteBuffer buf,
                                                     final Supplier<TaskStatus> s,
                                                     final Predicate<Sample> filter) {
      return n -> {
         final PointCloudOctreeNode node = n;
         if (filter == null) {
            for (final Sample sample : node) {
               writeSample(buf, s, sample);
            }
         } else {
            for (final Sample sample : node) {
               if (filter.test(sample)) {
                  writeSample(buf, s, sample);
               }
            }
         }
         node.release();
         return !getQueue().isAborted();
      };
   }


   private final void writeSample(final ByteBuffer buf,
                                  final Supplier<TaskStatus> s,
                                  final Sample sample) {
      int position = buf.position();
      // Run the kernel on the buffered samples before the buffer overflows
      if (buf.capacity() - position < 20) {
         TaskStatus status = s.get();
         if (status != TaskStatus.SUCCESS) {
            getQueue().cancel();
            throw new ComputeException(status == TaskStatus.ABORT ? STRINGS[141] : STRINGS[108] + status, status);
         }
      }
      try {
         buf.putFloat(sample.getX()).putFloat(sample.getY()).putFloat(sample.getZ()).putInt(
               sample.getColor()).putInt(sample.getLabel());
      } catch (final Exception e) {
         throw new ComputeException(STRINGS[79], TaskStatus.CREATE_BUFFERS, e);
      }
   }


   private final Predicate<PointCloudOctreeNode> andFilter(final Filter project,
                                                 final Predicate<PointCloudOctreeNode> nodeFilter) {
      return n -> {
         // Only nodes accepted by the filter reach the node predicate
         if (!project.test(n)) {
            return false;
         }
         return nodeFilter.test(n);
      };
   }


   private final TaskStatus runStages(final Step step, final Supplier<TaskStatus> s) {
      for (final Stage stage : step.getStages()) {
         final Filter filter = stage.narrowFilter(step.getFilter());
         TaskStatus itemStatus = stageStatus(stage);
         if (itemStatus != TaskStatus.SUCCESS) {
            return itemStatus;
         }
         itemStatus = itemStatus(stage.getTargetItem(),
               step.getTransform());
         if (itemStatus != TaskStatus.SUCCESS) {
            return itemStatus;
         }
         // Supply the point buffer with samples from the stage
         final Predicate<PointCloudOctreeNode> nodeP = nodePredicate(pointBuffer.getBuffer(), s,
               stage.samplePredicate(null));
         TaskStatus status = TaskStatus.PROJECTION;
         if (nodeP != null) {
            status = stage.traverse(andFilter(filter, nodeP));
         }
         if (status == TaskStatus.SUCCESS && getQueue().isAborted()) {
            status = TaskStatus.ABORT;
         }
         if (status != TaskStatus.SUCCESS) {
            Log.LOGGER.error(STRINGS[67]);
            recreateBuffers();
            return status;
         }
         status = s.get();
         if (status != TaskStatus.SUCCESS) {
            Log.LOGGER.error(STRINGS[63]);
            return status;
         }
      }
      return TaskStatus.SUCCESS;
   }


   protected final List<Stage> collectStages(final boolean filter) {
      final List<Stage> stages;
      if (!filter) {
         stages = AppContext5.getInstance().getStages();
      } else {
         stages = new ArrayList<>();
         for (AbstractTool tool : getQueue().getTools()) {
            if (tool.getNode() instanceof ImportedPointCloudShape) {
               stages.add(((ImportedPointCloudShape) tool.getNode()).getShapeCache());
            }
         }
      }
      return stages;
   }


   private final TaskStatus applyLayer(final Material2 layer, final int layerPadding) {
      int paddingAdjusted = layerPadding;
      AppContext6 project = layer.getModel().getOwner();
      AppContext6 activeProject = getProject();
      // A non-negative padding becomes the default index for the active project, otherwise 0
      if (paddingAdjusted >= 0) {
         paddingAdjusted = activeProject == project ? defaultIndex() : 0;
         setLevel(paddingAdjusted);
      }
      if (!getQueue().registerLayer(layer, null, paddingAdjusted)) {
         layerIndex = 0;
         recreateBuffers();
         return TaskStatus.CREATE_BUFFERS;
      }
      this.layerIndex = getQueue().getLayerIndex();
      if (layerIndex < 0) {
         Log.LOGGER.error(STRINGS[106] + layerIndex);
         return TaskStatus.CREATE_BUFFERS;
      }
      return TaskStatus.SUCCESS;
   }


   protected abstract int defaultIndex();


   private static Batch createBatch(final Step step, final long counter) {
      long start = System.currentTimeMillis();
      final Filter filter = step.getFilter();
      final int factor = filter.getMode() == ProjectionMode.EYE_BASED ? 4 : BATCH_SIZE;
      final List<Stage> stages = step.getStages();
      final long limit = counter * factor;
      final Batch batchTot = new Batch(BATCH_SIZE, stages);
      batchTot.setFilter(filter);
      final long end = System.currentTimeMillis();
      if (batchTot.getTotal() == 0) {
         Log.LOGGER.error(STRINGS[138]);
         return batchTot;
      }
      batchTot.setLimit(limit);
      double value = 1;
      for (Stage stage : stages) {
         final PointCloudOctreeNode proj = (PointCloudOctreeNode) stage.getRoot();
         value += proj.getPointCount();
      }
      final double pct = 100.0f * batchTot.getCount() / value;
      Log.LOGGER.info(String.format(STRINGS[129], filter.getMode(), batchTot.getCount() / 1_000_000D, value / 1_000_000D, pct,
            batchTot.getRatio(), batchTot.getTotal() / 1_000_000D,
            end - start));

      return batchTot;
   }


   @Deprecated
   public abstract boolean isActive();


   /**
    * Renders the computed data into the two images.
    */
   protected final synchronized TaskStatus computeImages(final BufferedImage image,
                                                         final BufferedImage image2,
                                                         @NonNull final ProgressListener listener) {
      TaskStatus status = TaskStatus.UNPREPARED;
      String trace = "";
      if (getQueue() == null) {
         trace = STRINGS[28];
      } else if (getQueue().isAborted()) {
         trace = STRINGS[77];
         status = TaskStatus.ABORT;
      } else if (image == null) {
         trace = STRINGS[1];
      } else if (image2 == null) {
         trace = STRINGS[132];
      } else if (pixelBuffer == null) {
         trace = STRINGS[89];
      } else if (output == null) {
         trace = STRINGS[17];
      } else if (firstBuffer == null) {
         trace = STRINGS[31];
      } else if (getQueue().getColorBuffer() == null) {
         trace = STRINGS[32];
      } else if (getQueue().getDepthBuffer() == null) {
         trace = STRINGS[99];
      } else if (isActive() != (getLevel() == -1)) {
         trace = STRINGS[124] + getLevel();
      } else {
         status = TaskStatus.SUCCESS;
      }
      if (status != TaskStatus.SUCCESS) {
         listener.fail(STRINGS[118] + trace);
         return status;
      }
      ClBuffer<?> outBuffer = null;
      ClBuffer<?> outBuffer2 = null;
      final int imgWidth = image.getWidth();
      final int imgHeight = image.getHeight();
      final ClKernel imageKernel = getContext().getKernel(STRINGS[18]);
      if (imageKernel == null) {
         listener.fail(STRINGS[109]);
         status = TaskStatus.COMPILE_FAILED;
      }
      int width = imgWidth;
      int ht = imgHeight;
      final int pxCount = width * ht;
      final int groups = getContext().globalSize(imageKernel, pxCount);
      try {
         outBuffer = getContext().createBuffer(
               pxCount, ClDataType.CL_UCHAR, 4,
               new CLMemory.Mem[]{CLMemory.Mem.WRITE_ONLY});
         outBuffer2 = getContext().createBuffer(
               pxCount, ClDataType.CL_UCHAR, 4,
               new CLMemory.Mem[]{CLMemory.Mem.WRITE_ONLY});
      } catch (final Exception ex) {
         listener.fail(STRINGS[66] + ex.getMessage() + "\n" + Log.stackTrace(ex));
         status = TaskStatus.CREATE_BUFFERS;
      }
      if (status == TaskStatus.SUCCESS) {
         try {
            listener.logStatus(STRINGS[43]);
            imageKernel.resetArgs();
            imageKernel.putBuffer(outBuffer)
                  .putBuffer(outBuffer2)
                  .putBuffer(pixelBuffer)
                  .putBuffer(output)
                  .putBuffer(firstBuffer)
                  .putInt(width)
                  .putInt(ht)
                  .putBuffer(getQueue().getColorBuffer())
                  .putBuffer(getQueue().getDepthBuffer())
                  .putInt(getLevel());
            imageKernel.enqueue(0, groups, 0);
         } catch (final Exception ex) {
            listener.fail(STRINGS[50] + ex.getMessage() + "\n" + Log.stackTrace(ex) + STRINGS[
                  42] + groups + STRINGS[37] + outBuffer
                  .getSize() + STRINGS[81] + outBuffer2
                  .getSize() + STRINGS[0] + pixelBuffer
                  .getSize() + STRINGS[82] + output
                  .getSize() + STRINGS[120] + firstBuffer
                  .getSize() + STRINGS[96] + width + STRINGS[2] + ht + STRINGS[137] + getQueue().getColorBuffer().getSize()
                  + STRINGS[10] + getQueue().getDepthBuffer().getSize() + STRINGS[72] + getLevel()
                  + STRINGS[47]);
            listener.reportException(ex);
            status = TaskStatus.OCL_KERNEL_ERROR;
         }
      }
      if (status == TaskStatus.SUCCESS) {
         Log.LOGGER.debug(STRINGS[115]);
         try {
            if (image == null) {
               Log.LOGGER.error(STRINGS[130]);
            }
            listener.logStatus(STRINGS[92]);
            getContext().readImage(image, outBuffer);
            getContext().readImage(image2, outBuffer2);
         } catch (final Exception ex) {
            listener.fail(STRINGS[16] + ex.getMessage() + "\n" + Log.stackTrace(ex));
            status = TaskStatus.DL_BUFFERS;
         }
      }
      getContext().release(outBuffer);
      getContext().release(outBuffer2);
      return status;
   }


   /**
    * Turns the pixels of the image into a binary mask on the device and runs the mask kernel
    * over it, writing the result back into the image.
    */
   private final void convertToMask(final BufferedImage maskIn,
                                    final BufferedImage image,
                                    final int maskAgeStyle) {
      final ClContext clContext = ClContext.getInstance();
      final int imgWidth = image.getWidth();
      final int ht = image.getHeight();
      final ClKernel maskKernel = clContext.getKernel(STRINGS[19]);
      final int pxCount = imgWidth * ht;
      final int groups = clContext.globalSize(maskKernel, pxCount);
      ClBuffer<?> imageBuffer = null;
      ClBuffer<?> maskBuffer = null;
      try {
         imageBuffer = getContext().createImageBuffer(image, CLMemory.Mem.READ_WRITE);
         maskBuffer = clContext.createHostBuffer(groups, ClDataType.CL_CHAR, 1, CLMemory.Mem.READ_ONLY);
      } catch (final Exception ex) {
         Log.LOGGER.error(STRINGS[111] + ex.getMessage() + "\n" + Log.stackTrace(ex));
         getContext().release(imageBuffer);
         getContext().release(maskBuffer);
         return;
      }
      final IntBuffer pixels = (IntBuffer) imageBuffer.getBuffer();
      final ByteBuffer flags = (ByteBuffer) maskBuffer.getBuffer();
      try {
         for (int i = 0; i < pixels.capacity(); i++) {
            flags.put((byte) (pixels.get() == 0 ? 0 : 1));
         }
         if (!clContext.upload(maskBuffer, false)) {
            throw new Exception(STRINGS[11]);
         }
      } catch (final Exception ex) {
         Log.LOGGER.error(STRINGS[107] + ex.getMessage() + "\n" + Log.stackTrace(ex));
         return;
      }
      try {
         maskKernel.resetArgs();
         maskKernel.putBuffer(imageBuffer).putBuffer(maskBuffer).putInt(imgWidth).putInt(ht).putInt(
               CHANNELS).putFloat(BLEND_LOW).putFloat(BLEND_HIGH);
         maskKernel.enqueue(0, groups, 0);
         getContext().readImage(image, imageBuffer);
      } catch (final Exception ex) {
         Log.LOGGER.error(STRINGS[12] + ex.getMessage() + "\n" + Log.stackTrace(ex));
         return;
      }
      getContext().release(maskBuffer);
      getContext().release(imageBuffer);
   }

   /** The buffer of the kernel's parameters. */
   protected ClBuffer<?> paramBuffer;

   /** The angle the rendered image spans across, in radians: a whole turn. */
   public double getFieldOfView() {
      return 2 * PI;
   }

   /** The filter of the nodes a step projects; {@code eyeBased} projects from the eye. */
   public Filter getSettings(final boolean eyeBased) {
      return new Filter() {
         @Override
         public ProjectionMode getMode() {
            return eyeBased ? ProjectionMode.EYE_BASED : ProjectionMode.PROJECT_BB_BERNARD;
         }
      };
   }
}
