package com.kk.browser.utils.diskcache;

import java.io.Closeable;
import java.io.InputStream;

/**
 * A snapshot of the values for an entry.
 */
public final class Snapshot implements Closeable {
    final DiskLruCache cache;
    private final String key;
    private final long sequenceNumber;
    /**
     * There is one stream per value, and close() closes all of them.
     */
    private final InputStream[] streams;

    Snapshot(DiskLruCache cache, String key, long sequenceNumber, InputStream[] streams) {
        this.cache = cache;
        this.key = key;
        this.sequenceNumber = sequenceNumber;
        this.streams = streams;
    }

    /**
     * Returns the input stream to read the entry's first value.
     */
    public InputStream getInputStream() {
        // Only the first value is exposed; no other index can be read.
        return streams[0];
    }

    @Override
    public void close() {
        // Closes every stream, including ones the caller never read.
        for (InputStream in : streams) {
            DiskLruCache.closeQuietly(in);
        }
    }
}
