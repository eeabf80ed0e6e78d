package buffers;

import java.util.ArrayList;

/**
 * Collects the rows of a table's foreign key list as they are read.
 */
public final class ForeignKeyBuffer<E> extends ArrayList<E> {
    public ForeignKeyBuffer(int initialCapacity) {
        super(initialCapacity);
    }
}
