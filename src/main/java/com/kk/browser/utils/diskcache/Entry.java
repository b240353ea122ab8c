package com.kk.browser.utils.diskcache;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;

/**
 * A cache entry and the state of its files.
 */
final class Entry {
    final DiskLruCache cache;
    final String key;

    /**
     * Lengths of this entry's files.
     */
    final long[] lengths;

    boolean readable;

    /**
     * The ongoing edit or null if this entry is not being edited.
     */
    Editor currentEditor;

    long sequenceNumber;

    Entry(DiskLruCache cache, String key) {
        this.cache = cache;
        this.key = key;
        // There is one length slot per value, and setLengths requires exactly this many fields.
        this.lengths = new long[cache.valueCount];
    }

    /**
     * This always throws. The IOException return type lets callers write "throw
     * invalidLengths(...)", so the compiler sees that branch end.
     */
    private static IOException invalidLengths(String[] strings) throws IOException {
        throw new IOException("unexpected journal line: " + Arrays.toString(strings));
    }

    /**
     * Parses the file lengths of this entry from a journal line.
     */
    void setLengths(String[] strings) throws IOException {
        if (strings.length != cache.valueCount) {
            throw invalidLengths(strings);
        }
        try {
            for (int i = 0; i < strings.length; i++) {
                lengths[i] = Long.parseLong(strings[i]);
            }
        } catch (NumberFormatException e) {
            // A non-numeric field rejects the whole line, but slots filled before it keep their
            // parsed values.
            throw invalidLengths(strings);
        }
    }

    /**
     * Returns the value for a temporary file to hold an edit of this entry's
     * value at {@code index}.
     */
    public File getDirtyFile(int index) {
        // For example, key "abc" and index 0 give "abc.0.tmp" in the cache directory.
        return new File(cache.directory, key + "." + index + ".tmp");
    }

    /**
     * Returns the lengths of this entry's files, each preceded by a space.
     */
    public String getLengths() {
        StringBuilder result = new StringBuilder();
        for (long size : lengths) {
            // For example, lengths {12, 345} give " 12 345". The leading space lets the result
            // follow a key directly.
            result.append(' ').append(size);
        }
        return result.toString();
    }
    public File getImageFile(){
    	return new File(cache.directory, key + ".png");
    }
}
