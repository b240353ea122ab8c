package com.kk.browser.utils.diskcache;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Edits the values for an entry.
 */
public final class Editor {
    final Entry entry;
    final DiskLruCache cache;
    // set when writing to the underlying stream failed
    boolean hasErrors;

    Editor(DiskLruCache cache, Entry entry) {
        this.cache = cache;
        this.entry = entry;
    }

    /**
     * Returns an unbuffered output stream to write the first value. If the
     * underlying output stream encounters errors when writing to the
     * filesystem, this edit will be aborted when {@link #commit} is called.
     * The returned output stream does not throw IOExceptions.
     */
    public OutputStream newOutputStream() throws FileNotFoundException {
        // The check and the stream creation run under the cache lock, so the entry cannot pass to
        // another editor in between.
        synchronized (cache) {
            // Only the entry's current editor may write. An editor whose edit has already
            // completed gets IllegalStateException.
            if (entry.currentEditor != this) {
                throw new IllegalStateException();
            }
            return new FaultHidingOutputStream(this, new FileOutputStream(entry.getDirtyFile(0)));
        }
    }

    /**
     * Commits this edit so it is visible to readers.  This releases the
     * edit lock so another edit may be started on the same key.
     */
    public void commit() throws IOException {
        // A write error recorded by the stream ends the edit as unsuccessful and removes the key,
        // so a partly written value is never committed.
        if (hasErrors) {
            cache.completeEdit(this, false);
            cache.remove(entry.key);
        } else {
            cache.completeEdit(this, true);
        }
    }

    /**
     * Aborts this edit. This releases the edit lock so another edit may be
     * started on the same key.
     */
    public void abort() throws IOException {
        cache.completeEdit(this, false);
    }

}
