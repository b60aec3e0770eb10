/*
 * Record holder recycled through a shared pool of up to 20; obtain reuses a pooled instance or
 * creates a new one.
 */
package unnamed;

import androidx.core.util.Pools;

public final class PooledRecord {
    public static final Pools.SimplePool pool = new Pools.SimplePool(20);
    public int size;

    public RecordNode head;

    public RecordNode tail;

    public static PooledRecord obtain() {
        PooledRecord pooledRecord = (PooledRecord) pool.acquire();
        return pooledRecord == null ? new PooledRecord() : pooledRecord;
    }
}
