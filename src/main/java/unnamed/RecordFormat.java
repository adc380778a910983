package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.Iterator;
import java.util.Spliterator;

/** A format of point records in a file. */
public interface RecordFormat {

    boolean isBinary();

    boolean isCompressed();

    /** Reads the next record into the node; false when there is none. */
    boolean readNode(DataInputStream stream, Hit node) throws IOException;

    int getRecordSize();

    void writeNode(DataOutputStream outputStream, Sample record) throws IOException;

    Iterator<Sample> iterate(int mode, ByteBuffer buffer);

    /**
     * Splits the records of the buffer for use in streams, which may split them further when run
     * in parallel.
     */
    Spliterator<Sample> spliterate(ByteBuffer content);

    FormatType getFormatType();

    VertexLayout getLayout();

    PointCloudOctreeNode getCodec();

    /**
     * Gives this format paired with the codec; getCodec reports the codec in use.
     */
    RecordFormat withCodec(PointCloudOctreeNode codec);

    boolean isSplittable();
}
