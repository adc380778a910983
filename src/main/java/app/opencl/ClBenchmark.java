/*
 * Runs OpenCL benchmarks on one shared ClContext and prints their timings as a table. main picks
 * one benchmark and calls its run method for each row label and iteration. Each run method builds
 * the device program only when none exists yet, creates kernels and buffers, enqueues work and
 * waits with finish. It then returns the elapsed milliseconds, or a negative code on failure. All
 * text for log messages, kernel and program names and print formats comes from the strings table
 * filled by the static initializer. The image benchmark also writes a color-coded PNG of its float
 * output.
 */
package app.opencl;

import com.jogamp.opencl.CLCommandQueue;
import com.jogamp.opencl.CLMemory.Mem;
import com.jogamp.opencl.CLProgram;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.awt.image.DataBufferInt;
import java.nio.ByteBuffer;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;
import java.nio.file.Path;
import java.util.function.Function;

import unnamed.PathUtils;
import unnamed.ImageUtil;
import unnamed.Log;
import unnamed.ImageFormat;

/**
 * OpenCL benchmark are here
 *
 *
 */
public class ClBenchmark {
    /**
     * Context created in main and shared by every run method; each method builds a program on it
     * only when getProgram returns null, so later iterations reuse the first build.
     */
    private static ClContext device;
    /**
     * Lookup table indexed by fixed positions throughout the class; filled once by the static
     * initializer before main runs.
     */
    private static final String[] strings;

    // decodes the packed string table
    static {
        // Holds 79 entries, so every index used below (up to 78) must be produced by the decoding
        // or it stays at the empty default.
        String[] table = new String[79];
        int count = 0;
        String packed = "";
        int packedLength = packed.length();
        int chunkLength = 29;
        int pos = -1;
        int key = 98;
        boolean lastPart = false;
        // Prefills with empty strings so slots the decoding does not reach read as empty text
        // rather than null.
        java.util.Arrays.fill(table, "");
        while (true) {
            // A block with no characters ends decoding at once, leaving the prefilled defaults.
            if (packedLength == 0) break;
            pos++;
            // Takes the next chunk starting just after the length character that pos currently
            // points at; the pre-increment is what skips that character.
            char[] chars = packed.substring(pos, pos + chunkLength).toCharArray();
            int idx = 0;
            do {
                int mask;
                // The mask cycles over seven values by position within the chunk, so the same
                // input character decodes differently at different offsets.
                switch (idx % 7) {
                    case 0:
                        mask = 9;
                        break;
                    case 1:
                        mask = 82;
                        break;
                    case 2:
                        mask = 99;
                        break;
                    case 3:
                        mask = 28;
                        break;
                    case 4:
                        mask = 72;
                        break;
                    case 5:
                        mask = 72;
                        break;
                    default:
                        mask = 23;
                        break;
                }
                // XORs each character with the block key combined with the positional mask; XOR is
                // its own inverse, so this undoes the packing.
                chars[idx] = (char) (chars[idx] ^ (key ^ mask));
                idx++;
            } while (idx < chars.length);
            // Stores decoded entries in order; count is never checked against 79, so the packed
            // data must yield at most that many chunks.
            table[count++] = new String(chars).intern();
            pos += chunkLength;
            // The character right after each chunk holds the length of the next chunk, read as its
            // numeric char value.
            if (pos < packedLength) {
                chunkLength = packed.charAt(pos);
                continue;
            }
            // Only two blocks are decoded; the second exhaustion ends the loop.
            if (lastPart) {
                break;
            }
            // continue with the second packed block
            lastPart = true;
            // Switches to the second block with its own starting chunk length and key; pos resets
            // to -1 so the next pre-increment lands on index 0.
            packed = "";
            packedLength = packed.length();
            chunkLength = 15;
            pos = -1;
            key = 85;
        }
        strings = table;
    }

    public static void main(String[] args) {
        // Logging is set up before the context is created so context failures can be reported.
        Log.init(strings[10]);
        device = ClContext.create();

        // Without a usable device nothing can run, so main returns before touching the benchmark
        // table.
        if (!device.isAvailable()) {
            Log.logger.error(strings[22]);
            return;
        }

        String[] cols = new String[0];
        String[] rows = new String[0];
        int iterations = 1;
        // The chosen benchmark is matched against four names; when none matches, rows stay empty
        // and no benchmark method is called.
        String type = strings[35];
        Function<String, Long> gen = ClBenchmark::unsupported;

        if (type.equals(strings[40])) {
            iterations = 1;
            cols = new String[]{strings[57], strings[33]};
            rows = new String[]{strings[30], strings[19]};
            // Each branch fixes the number of repeats, the column headers and row labels, and the
            // method that receives a row label and returns milliseconds.
            gen = ClBenchmark::renderImage;
        } else if (type.equals(strings[13])) {
            iterations = 10;
            cols = new String[]{strings[78], strings[18], strings[25]};
            rows = new String[]{strings[38], strings[58], strings[14]};
            gen = ClBenchmark::runIntKernel;
        } else if (type.equals(strings[72])) {
            iterations = 5;
            cols = new String[]{strings[4]};
            rows = new String[]{strings[8]};
            gen = ClBenchmark::runCounterKernel;
        } else if (type.equals(strings[69])) {
            iterations = 1;
            cols = new String[]{strings[48], strings[76]};
            rows = new String[]{strings[41], strings[12]};
            gen = ClBenchmark::runReduction;
        }

        int lr = rows.length;
        long[][] values = new long[lr][iterations];
        float[] avgs = new float[lr];
        // Rows are run last to first. A non-positive result, meaning an error code, stops further
        // iterations of that row and leaves its remaining slots at zero.
        for (int i = lr - 1; i >= 0; i--) {
            for (int j = 0; j < iterations; j++) {
                Long iv = gen.apply(rows[i]);
                values[i][j] = iv;
                if (iv <= 0) break;
            }
        }

        System.out.println("");
        // Header, one line per iteration, a separator, averages, then each average as a percentage
        // of the first row; for example averages 200 and 100 print as 100 and 50.
        for (int i = 0; i < lr; i++) {
            System.out.print(cols[i]);
        }
        System.out.println("");
        for (int i = 0; i < iterations; i++) {
            for (int j = 0; j < lr; j++) {
                System.out.printf(strings[50], values[j][i]);
            }
            System.out.println("");
        }
        for (int i = 0; i < lr; i++) {
            System.out.print(strings[66]);
        }
        System.out.println("");
        for (int i = 0; i < lr; i++) {
            avgs[i] = average(values[i]);
            System.out.printf(strings[49], avgs[i]);
        }
        System.out.println("");
        for (int i = 0; i < lr; i++) {
            System.out.printf(strings[34], 100 * avgs[i] / avgs[0]);
        }
        System.out.println("");

        // Shuts the shared context down only after all rows have finished, since every run method
        // uses it.
        device.shutdown();
        System.out.println(strings[27]);
    }

    /**
     * Sums in float and divides by the array length, so zero slots left by an early stop count
     * toward the average; for example {10, 20, 0} gives 10.0.
     */
    public static float average(long[] values) {
        float avg = 0;

        for (int i = 0; i < values.length; i++) {
            avg += values[i];
        }

        return avg / values.length;
    }


    /**
     * Logs and returns 0; main treats that as non-positive and stops repeating the row.
     */
    public static long unsupported(String name) {
        Log.logger.error(strings[63]);
        return 0;
    }

    public static long runIntKernel(String type) {
        // Works on 2000 blocks of 7000 ints, 14,000,000 values in all.
        int prefixSize = 7000, sz = prefixSize * 2000;

        CLProgram prog = device.getProgram();
        // The fill loop below writes indices up to sz - 1, so it depends on count being at least
        // sz.
        int count = device.alignSize(32, sz);

        // Builds the program only on first use; later calls reuse the cached one.
        if (prog == null) {
            device.addSource(strings[32]);
            device.define(strings[39], "");
            prog = device.buildProgram(strings[62]);
            // A failed build shuts the context down and returns -2; a missing kernel returns -3.
            if (prog == null) {
                device.shutdown();
                return -2;
            }
        }
        ClKernel kn = device.createKernel(type);
        if (kn == null) {
            device.shutdown();
            return -3;
        }
        int[] in = new int[count];
        // Sets every one of the first sz entries to 1, block by block; any entries past sz keep
        // Java's default 0.
        for (int i = 0; i < sz / prefixSize; i++) {
            for (int j = 0; j < prefixSize; j++) {
                in[j + i * prefixSize] = 1;
            }
        }
        ClBuffer ia = null;
        ClBuffer oa = null;

        try {
            ia = device.createBuffer(count, ClDataType.CL_INT, 1, new Mem[]{Mem.READ_WRITE});
            oa = device.createBuffer(count, ClDataType.CL_INT, 1, new Mem[]{Mem.WRITE_ONLY});

            ia.writeInts(in);
            kn.resetArgs();

            // Argument order is block length, block count, input buffer, output buffer, and must
            // match the kernel signature.
            kn.putInt(prefixSize).putInt(sz / prefixSize).putBuffer(ia).putBuffer(oa);
        } catch (Exception err) {
            Log.logger.error(strings[44] + err.getMessage() + "\n" + Log.stackTrace(err));
            device.releaseBuffer(ia);
            device.releaseBuffer(oa);
            return -1;
        }
        long t1 = 0;

        try {
            // A blocking write makes sure the input is on the device before timing starts.
            device.writeBuffer(ia, true);
            int max = device.getMaxWorkGroupSize();

            // The global size must be a multiple of the maximum work-group size; otherwise the run
            // aborts with -4.
            if (count % max != 0) {
                Log.logger.error(strings[61]);
                device.shutdown();
                return -4;
            }
        } catch (Exception err) {
            throw err;
        }


        // Timing covers only the 20 enqueues and the finish that waits for them, not the upload or
        // readback.
        t1 = System.currentTimeMillis();
        try {

            for (int i = 0; i < 20; i++) {
                // A local size of 0 is passed for every launch.
                kn.enqueue(0, count, 0);
            }

        } catch (Exception err) {
            Log.logger.error(strings[45] + err.getMessage() + "\n" + Log.stackTrace(err));
            return -1;
        }

        // Enqueue returns before the kernels run, so finish is needed for t2 to measure device
        // work.
        device.finish();

        long t2 = System.currentTimeMillis();

        // The output is read back after timing, so transfer cost stays out of the result.
        device.readBuffer(oa, true);

        System.out.println(strings[29] + (t2 - t1) + strings[70]);
        in = new int[sz];
        device.releaseResources();
        return t2 - t1;
    }

    /**
     * Runs the kernel named by the row label over one loaded image and saves a PNG that
     * color-codes the float result of each pixel.
     */
    public static long renderImage(String type) {
        CLProgram prog = device.getProgram();

        if (prog == null) {
            device.define(strings[23], "");
            device.addSource(strings[59]);
            device.addSource(strings[28]);
            device.addSource(strings[65]);
            device.addSource(strings[53]);
            device.addSource(strings[15]);
            prog = device.buildProgram(strings[40]);
            if (prog == null) {
                device.shutdown();
                return -2;
            }
        }
        ClKernel kn = device.createKernel(type);
        if (kn == null) {
            device.shutdown();
            return -3;
        }
        // The cast to DataBufferInt below requires an int-backed raster, which this conversion is
        // expected to give.
        BufferedImage image = ImageUtil.toIntImage(ImageUtil.load(strings[2]));
        int width = image.getWidth();
        int height = image.getHeight();
        // The global size is derived from the pixel count, and every per-pixel buffer is sized
        // with it.
        int count = device.globalSize(kn, width * height);

        int seed = 1;
        float[] trMat = new float[16];

        int light_count = 2;
        // Gives 13 elements of 4 bytes, 52 bytes: a 4-byte light count plus two lights of 24 bytes
        // each.
        int lt = 1 + light_count * 6;

        ClBuffer ia = null;
        ClBuffer oa = null;
        ClBuffer ls = null;
        ClBuffer ib = null;
        ClBuffer pr = null;

        // Sets the four diagonal entries of the 4x4 matrix, making it the identity.
        trMat[0] = 1;
        trMat[5] = 1;
        trMat[10] = 1;
        trMat[15] = 1;


        try {
            oa = device.createHostBuffer(count, ClDataType.CL_FLOAT, 1, Mem.WRITE_ONLY);
            ia = device.createBuffer(count, ClDataType.CL_UCHAR, 4, new Mem[]{Mem.READ_ONLY});
            ls = device.createConstantBuffer(lt, ClDataType.CL_UCHAR, 4, Mem.READ_ONLY);
            ib = device.createHostBuffer(trMat.length, ClDataType.CL_FLOAT, 1, Mem.READ_ONLY);
            // Per-pixel scratch records of 7 floats, 28 bytes each.
            pr = device.createStructBuffer(count, Float.BYTES * 7, new Mem[]{Mem.READ_WRITE});

            // Copies the packed ARGB ints of the image into the 4-channel uchar buffer, one int
            // per pixel.
            ia.writeInts(((DataBufferInt) image.getRaster().getDataBuffer()).getData());


        } catch (Exception err) {
            Log.logger.error(strings[54] + err.getMessage() + "\n" + Log.stackTrace(err));
            device.releaseResources();
            return -4;
        }
        ByteBuffer al = null;
        try {
            // Fills the host side of the light buffer through relative puts. The rewind here makes
            // writing start at byte 0; the rewind after leaves the buffer ready to upload from the
            // start.
            al = (ByteBuffer) ls.getBuffer();
            al.rewind();
        //  EMIT COUNT
            al.putInt(light_count);

        //  LIGHT #1
        //  COLOR
            al.putInt(3408);
        //  TYPE
            al.putInt(4);
        //  POSITION
            al.putFloat(2);
            // Each light is color int, type int, three position floats and an intensity float; the
            // two lights fill the remaining 48 bytes exactly.
            al.putFloat(0);
            al.putFloat(0);
        //  INTEN
            al.putFloat(1.5f);

        //  LIGHT #2
        //  COLOR
            al.putInt(3408);
        //  TYPE
            al.putInt(4);
        //  POSITION
            al.putFloat(0);
            al.putFloat(0);
            al.putFloat(.5f);
        //  INTEN
            al.putFloat(.4999f);

            al.rewind();


        } catch (Exception err) {
            Log.logger.error(strings[67] + err.getMessage() + "\n" + Log.stackTrace(err));
            return -1;
        }

        try {
            ib.writeFloats(trMat);
            kn.resetArgs();
            // Argument order is output, image, lights, scratch, matrix, width, height, and must
            // match the kernel signature.
            kn.putBuffer(oa).putBuffer(ia).putBuffer(ls)
                .putBuffer(pr).putBuffer(ib).putInt(width).putInt(height);
        } catch (Exception err) {
            Log.logger.error(strings[5] + err.getMessage() + "\n" + Log.stackTrace(err));
            return -1;
        }

        try {
            // The uploads are non-blocking; the in-order queue runs them before the kernel
            // enqueued next.
            device.writeBuffer(ia, false);
            device.writeBuffer(ib, false);
            device.writeBuffer(ls, false);
            // The seed only picks the suffix of the output file name: 2 for one kernel name, 1
            // otherwise.
            seed = type.equals(strings[51]) ? 2 : 1;
        } catch (Exception err) {
            throw err;
        }

        long t1 = System.currentTimeMillis();
        try {
            // One launch over the whole global size; timing covers this launch and the finish.
            kn.enqueue(0, count, 0);
        } catch (Exception err) {
            Log.logger.error(strings[16] + err.getMessage() + "\n" + Log.stackTrace(err));
            return -1;
        }

        device.finish();

        long t2 = System.currentTimeMillis();

        System.out.println(strings[0] + (t2 - t1) + strings[6]);

        device.readBuffer(oa, true);

        BufferedImage output = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        FloatBuffer fb = (FloatBuffer) oa.getBuffer();


        // Maps each pixel value to a color. Infinities are tested before the sign checks, which
        // would otherwise color them green or yellow. NaN fails every comparison and so reaches
        // its own test.
        for (int i = 0; i < width * height; i++) {
            float val = fb.get(i);
            int y = i / width;
            int x = i % width;

            if (val == 0) {
                output.setRGB(x, y, Color.BLACK.getRGB());
            } else if (val == Float.POSITIVE_INFINITY) {
                output.setRGB(x, y, Color.CYAN.getRGB());
            } else if (val == Float.NEGATIVE_INFINITY) {
                output.setRGB(x, y, Color.RED.getRGB());
            } else if ( val > 0 ) {
                output.setRGB(x, y, Color.GREEN.getRGB());
            } else if ( val < 0 ) {
                output.setRGB(x, y, Color.YELLOW.getRGB());
            } else if ( Float.isNaN(val)) {
                output.setRGB(x, y, Color.GRAY.getRGB());
            } else {
                output.setRGB(x, y, Color.WHITE.getRGB());
            }
        }

        // Buffers are released here before the file is written, since the image already holds the
        // result.
        device.releaseBuffer(oa);
        device.releaseBuffer(ia);
        device.releaseBuffer(ls);
        device.releaseBuffer(ib);
        device.releaseBuffer(pr);

        // The file name is built from a fixed prefix, the seed and the PNG extension.
        Path dir = PathUtils.get(strings[1], new String[0]);
        ImageUtil.write(output, dir.resolve(strings[77] + seed + ImageFormat.PNG.extension()), ImageFormat.PNG);
        return t2 - t1;
    }

    /**
     * Runs two kernels repeatedly over a buffer of 2^24 ints for four rounds and returns the total
     * time of all rounds.
     */
    public static long runCounterKernel(String type) {
        int largePrefix = 1 << 24;
        ClBuffer ia = null, oa = null;

        long t1 = 0;

        CLProgram prog = device.getProgram();

        if (prog == null) {
            // Resets the context before adding a header, source and define, so only this
            // benchmark's code goes into the build.
            device.reset();
            device.addHeader(strings[64]);
            device.addSource(strings[46]);
            device.define(strings[52], "");
            prog = device.buildProgram(strings[26]);

            if (prog == null) {
                Log.logger.error(strings[60]);
                return -1;
            }
        }
        ClKernel kb = device.createKernel(strings[11]);
        ClKernel ki = device.createKernel(strings[7]);
        device.createKernel(strings[21]);
        // The global size for all launches comes from the first kernel and the 2^24 element count.
        int count = device.globalSize(kb, largePrefix);

        // Timing here starts before allocation and ends after release, so it includes transfers
        // and host work.
        t1 = System.currentTimeMillis();
        try {
            ia = device.createBuffer(count, ClDataType.CL_INT, 1, new Mem[]{Mem.READ_WRITE});
            oa = device.createBuffer(count, ClDataType.CL_INT, 1, new Mem[]{Mem.READ_WRITE});
        } catch (Exception err) {
            Log.logger.error(strings[37] + err.getMessage() + "\n" + Log.stackTrace(err));
            device.releaseResources();
            return -4;
        }
        IntBuffer ib;

        for (int i = 0; i < 4; i++) {
            System.out.printf(strings[3], i);

            ib = (IntBuffer) ia.getBuffer();
            ib.rewind();

            // Absolute puts clear the host copy without moving the buffer position, so every round
            // starts from zeros.
            for (int j = 0; j < count; j++) {
                ib.put(j, 0);
            }

            try {
                kb.resetArgs();
                // The first argument is an int selector (1 for kb, 2 for ki); the second is the
                // buffer to work on.
                kb.setInt(0, 1);
                kb.setBuffer(1, ia);
                ki.resetArgs();
                ki.setInt(0, 2);
                ki.setBuffer(1, ia);
            } catch (Exception err) {
                Log.logger.error(strings[43] + err.getMessage() + "\n" + Log.stackTrace(err));
                return -3;
            }

            try {
                device.writeBuffer(ia, false);
                int max = device.getMaxWorkGroupSize();

                // As in the integer benchmark, a global size that is not a multiple of the maximum
                // work-group size aborts with -4.
                if (count % max != 0) {
                    Log.logger.error(strings[75]);
                    device.shutdown();
                    return -4;
                }
            } catch (Exception err) {
                throw err;
            }

            try {
                // kb and then ki run on ia; kb is then rebound to oa and run again, and the
                // blocking read of ia ends the round.
                kb.enqueue(0, count, 0);
                ki.enqueue(0, count, 0);

                kb.resetArgs();
                kb.setInt(0, 1);
                kb.setBuffer(1, oa);
                kb.enqueue(0, count, 0);

                device.readBuffer(ia, true);
            } catch (Exception err) {
                Log.logger.error(strings[42] + err.getMessage() + "\n" + Log.stackTrace(err));
                return -3;
            }
        }
        device.releaseBuffer(oa);
        device.releaseBuffer(ia);
        device.releaseResources();

        long t2 = System.currentTimeMillis();
        return t2 - t1;
    }

    /**
     * Runs a fill kernel and a per-work-group reduction over 2048 ints, then sums the partial
     * results on the host.
     */
    public static long runReduction(String type) {
        int sz = 1 << 11;
        ClBuffer ia = null, oa = null;

        long t1 = 0;

        int total = 0;
        CLCommandQueue que = device.getQueue();
        CLProgram prog = device.getProgram();

        if (prog == null) {
            device.reset();
            device.addHeader(strings[74]);
            device.addSource(strings[68]);
            device.define(strings[9], "");
            prog = device.buildProgram(strings[20]);

            if (prog == null) {
                Log.logger.error(strings[17]);
                return -2;
            }
        }
        ClKernel kb = device.createKernel(strings[55]);
        ClKernel kc = device.createKernel(strings[24]);
        int count = device.globalSize(kb, sz);
        int lsz = device.getMaxWorkGroupSize();
        // A quarter of the maximum work-group size is the local size and the local-memory
        // argument. For example, count 2048 with a maximum of 256 gives 64 per group and 32
        // groups, so oa holds 32 ints.
        int per_work_groups = lsz / 4;
        int work_groups = count / per_work_groups;

        try {
            ia = device.createBuffer(count, ClDataType.CL_INT, 1, new Mem[]{Mem.READ_WRITE});
            oa = device.createBuffer(work_groups, ClDataType.CL_INT, 1, new Mem[]{Mem.WRITE_ONLY});
        } catch (Exception err) {
            Log.logger.error(strings[47] + err.getMessage() + "\n" + Log.stackTrace(err));
            device.releaseResources();
            return -4;
        }
        try {
            kb.resetArgs();
            kb.putInt(1).putBuffer(ia);
            kc.resetArgs();
            // Local memory for the reduction kernel is sized with the same per-group value used as
            // the local size.
            kc.putBuffer(ia).putBuffer(oa).putLocal(per_work_groups);
        } catch (Exception err) {
            Log.logger.error(strings[71] + err.getMessage() + "\n" + Log.stackTrace(err));
            return -3;
        }
        t1 = System.currentTimeMillis();

        try {
            // Timing includes the blocking upload and both launches; waiting uses the queue
            // directly.
            device.writeBuffer(ia, true);
            kb.enqueue(0, count, per_work_groups);
            kc.enqueue(0, count, per_work_groups);
        } catch (Exception err) {
            Log.logger.error(strings[36] + err.getMessage() + "\n" + Log.stackTrace(err));
            return -4;
        }

        que.finish();

        long t2 = System.currentTimeMillis();

        device.readBuffer(oa, true);
        IntBuffer b = (IntBuffer) oa.getBuffer();
        b.rewind();

        // Each output slot holds one group's partial result; the loop prints each and adds it to
        // the total.
        for (int i = 0; i < work_groups; i++) {
            int inc = b.get(i);
            System.out.printf(strings[73], inc);
            total += inc;
        }

        System.out.printf(strings[31], total);

        device.releaseResources();
        System.out.println(strings[56] + (t2 - t1) + strings[6]);

        return t2 - t1;
    }

    /**
     * Returns the IEEE 754 bits of the float in big-endian order; 1.0f has bits 0x3F800000 and
     * gives {0x3F, 0x80, 0x00, 0x00}.
     */
    public static byte[] toBytes(float floatValue) {
        int intBits = Float.floatToIntBits(floatValue);
        byte[] bytes = new byte[4];
        bytes[0] = (byte) (intBits >> 24);
        bytes[1] = (byte) (intBits >> 16);
        bytes[2] = (byte) (intBits >> 8);
        bytes[3] = (byte) (intBits);
        return bytes;
    }

}
