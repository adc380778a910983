package unnamed;

import java.math.BigInteger;
import java.util.function.Supplier;

/**
 * Samples packed with a bit width that is not a whole buffer element: values are taken bit by bit,
 * lowest bits first, from the words the buffer supplies. Bits left over at the end of a packet are
 * carried into the next one.
 */
public class ParsedSamples extends SampleSource {
    /** Bits of the last word not yet used. */
    int bitRemainder;
    private BigInteger pending;
    private final int bitWidth;
    private final int wordBits;
    private final Supplier<Number> words;
    private final double shift;
    private final double scale;

    public ParsedSamples(int bitWidth, Supplier<Number> words, int sampleCount, int wordBits, ParsedSamples previous,
            double shift, double scale) {
        super(null, sampleCount);
        this.bitWidth = bitWidth;
        this.wordBits = wordBits;
        this.words = words;
        this.shift = shift;
        this.scale = scale;
        // The bits a previous packet left unread are continued here, so one value may span two
        // packets.
        if (previous != null) {
            this.pending = previous.pending;
            this.bitRemainder = previous.bitRemainder;
        } else {
            this.pending = BigInteger.ZERO;
            this.bitRemainder = 0;
        }
    }

    @Override
    public Number next() {
        taken++;
        // For example, with 12-bit samples and 8-bit words, the first call reads two words (16
        // bits) and keeps 4, and the next call reads one word above those 4 and keeps 0.
        while (bitRemainder < bitWidth) {
            BigInteger word = toUnsigned(words.get());
            // Each new word goes above the bits still pending, so the lower bits are used first.
            pending = pending.or(word.shiftLeft(bitRemainder));
            bitRemainder += wordBits;
        }
        long raw = pending.and(BigInteger.ONE.shiftLeft(bitWidth).subtract(BigInteger.ONE)).longValue();
        pending = pending.shiftRight(bitWidth);
        bitRemainder -= bitWidth;
        return raw * scale + shift;
    }

    private BigInteger toUnsigned(Number word) {
        if (word instanceof BigInteger) {
            return (BigInteger) word;
        }
        // longValue sign-extends a negative word, and the mask keeps only wordBits bits, so with
        // 8-bit words -1 becomes 255.
        return BigInteger.valueOf(word.longValue()).and(BigInteger.ONE.shiftLeft(wordBits).subtract(BigInteger.ONE));
    }
}
