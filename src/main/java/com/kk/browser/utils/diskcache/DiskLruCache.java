package com.kk.browser.utils.diskcache;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;

/**
 * A size-bounded cache of files in one directory, one value per key. Each value is the file
 * "<key>.png"; an edit writes "<key>.0.tmp" and a commit renames it into place. A journal file in
 * the directory records every edit, commit, removal and read, so the entries and their order of
 * use survive a restart. When the values grow past the maximum size, the least recently used
 * entries are removed.
 */
public final class DiskLruCache {
    private static final String JOURNAL_FILE = "journal";
    private static final String JOURNAL_FILE_TMP = "journal.tmp";
    private static final String MAGIC = "com.kk.browser.diskcache";
    private static final String VERSION = "1";
    /**
     * Journal lines are "CLEAN key length", "DIRTY key", "REMOVE key" and "READ key", separated by
     * single spaces.
     */
    private static final String CLEAN = "CLEAN";
    private static final String DIRTY = "DIRTY";
    private static final String REMOVE = "REMOVE";
    private static final String READ = "READ";
    /**
     * The journal is rewritten once it holds this many lines that no longer matter.
     */
    private static final int REDUNDANT_OP_LIMIT = 2000;

    final File directory;
    /**
     * Values per entry. Only the first is ever written or read.
     */
    final int valueCount = 1;
    private final File journalFile;
    private final File journalFileTmp;
    private final long maxSize;
    private long size = 0;
    private Writer journalWriter;
    /**
     * Access order: iteration runs from the least to the most recently used entry.
     */
    private final LinkedHashMap<String, Entry> lruEntries = new LinkedHashMap<String, Entry>(0, 0.75f, true);
    private int redundantOpCount;
    private long nextSequenceNumber = 0;

    private DiskLruCache(File directory, long maxSize) {
        this.directory = directory;
        this.maxSize = maxSize;
        this.journalFile = new File(directory, JOURNAL_FILE);
        this.journalFileTmp = new File(directory, JOURNAL_FILE_TMP);
    }

    /**
     * Opens the cache in directory, creating it when absent, with at most maxSize bytes of values.
     * A journal that can't be read is replaced by an empty one.
     */
    public static DiskLruCache open(File directory, int maxSize) throws IOException {
        // A non-positive maximum would leave nothing fitting, so it is refused.
        if (maxSize <= 0) {
            throw new IllegalArgumentException("maxSize <= 0");
        }
        directory.mkdirs();
        DiskLruCache cache = new DiskLruCache(directory, maxSize);
        if (cache.journalFile.exists()) {
            try {
                cache.readJournal();
                cache.processJournal();
                // Append mode, so new lines follow the journal just replayed.
                cache.journalWriter = new BufferedWriter(new OutputStreamWriter(
                        new FileOutputStream(cache.journalFile, true), "US-ASCII"));
                return cache;
            } catch (IOException journalIsCorrupt) {
                cache.lruEntries.clear();
                cache.size = 0;
            }
        }
        cache.rebuildJournal();
        return cache;
    }

    private void readJournal() throws IOException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(
                new FileInputStream(journalFile), "US-ASCII"));
        try {
            String magic = reader.readLine();
            String version = reader.readLine();
            String count = reader.readLine();
            String blank = reader.readLine();
            // The header is four lines: magic, version, the value count "1", and an empty line.
            // Any difference counts as a corrupt journal.
            if (!MAGIC.equals(magic) || !VERSION.equals(version)
                    || !Integer.toString(valueCount).equals(count) || !"".equals(blank)) {
                throw new IOException("unexpected journal header: [" + magic + ", " + version + ", "
                        + count + ", " + blank + "]");
            }
            String line;
            while ((line = reader.readLine()) != null) {
                readJournalLine(line);
            }
        } finally {
            closeQuietly(reader);
        }
    }

    private void readJournalLine(String line) throws IOException {
        // For example, "CLEAN k 1234" splits into three parts, the last one the length.
        String[] parts = line.split(" ");
        if (parts.length < 2) {
            throw new IOException("unexpected journal line: " + line);
        }
        String key = parts[1];
        // A REMOVE line drops the key. Any other kind creates the entry if needed.
        if (parts[0].equals(REMOVE) && parts.length == 2) {
            lruEntries.remove(key);
            return;
        }
        // get on the access-ordered map moves the entry to the most recent end. Replaying the
        // lines, READ ones included, therefore rebuilds the order of use.
        Entry entry = lruEntries.get(key);
        if (entry == null) {
            entry = new Entry(this, key);
            lruEntries.put(key, entry);
        }
        if (parts[0].equals(CLEAN) && parts.length == 2 + valueCount) {
            entry.readable = true;
            entry.currentEditor = null;
            entry.setLengths(Arrays.copyOfRange(parts, 2, parts.length));
        } else if (parts[0].equals(DIRTY) && parts.length == 2) {
            // A DIRTY line with no later CLEAN or REMOVE leaves this editor set, and
            // processJournal discards the entry.
            entry.currentEditor = new Editor(this, entry);
        } else if (!(parts[0].equals(READ) && parts.length == 2)) {
            throw new IOException("unexpected journal line: " + line);
        }
    }

    /**
     * Counts the size of the readable entries. An edit the journal left open never completed, so
     * its files are deleted and the entry dropped.
     */
    private void processJournal() {
        deleteIfExists(journalFileTmp);
        // The keys are copied because entries are removed while looping.
        for (String key : new ArrayList<String>(lruEntries.keySet())) {
            Entry entry = lruEntries.get(key);
            if (entry.currentEditor == null) {
                size += entry.lengths[0];
            } else {
                entry.currentEditor = null;
                // Both the value and the temporary file are deleted, even when a CLEAN line came
                // before the DIRTY one.
                deleteIfExists(entry.getImageFile());
                deleteIfExists(entry.getDirtyFile(0));
                lruEntries.remove(key);
            }
        }
    }

    /**
     * Writes a new journal that holds only the current entries, replacing the old one.
     */
    private synchronized void rebuildJournal() throws IOException {
        // The old writer is closed so it doesn't keep appending to a journal about to be replaced.
        if (journalWriter != null) {
            journalWriter.close();
        }
        Writer writer = new BufferedWriter(new OutputStreamWriter(
                new FileOutputStream(journalFileTmp), "US-ASCII"));
        try {
            writer.write(MAGIC + "\n" + VERSION + "\n" + valueCount + "\n\n");
            // Entries are written in access order so the order of use survives the rewrite.
            for (Entry entry : lruEntries.values()) {
                if (entry.currentEditor != null) {
                    writer.write(DIRTY + ' ' + entry.key + '\n');
                } else {
                    writer.write(CLEAN + ' ' + entry.key + entry.getLengths() + '\n');
                }
            }
        } finally {
            writer.close();
        }
        // The old journal is replaced only after the new one is fully written. If this fails, the
        // old journal stays, and open deletes the temporary file next time.
        if (!journalFileTmp.renameTo(journalFile)) {
            throw new IOException("can't rename " + journalFileTmp + " to " + journalFile);
        }
        // Every line of the new journal is live.
        redundantOpCount = 0;
        journalWriter = new BufferedWriter(new OutputStreamWriter(
                new FileOutputStream(journalFile, true), "US-ASCII"));
    }

    private static void deleteIfExists(File file) {
        if (file.exists()) {
            file.delete();
        }
    }

    /**
     * Returns a snapshot of the entry for key, or null when there is none or it is not readable.
     * A returned entry becomes the most recently used.
     */
    public synchronized Snapshot get(String key) throws IOException {
        Entry entry = lruEntries.get(key);
        if (entry == null || !entry.readable) {
            return null;
        }
        InputStream in;
        // The file is opened before READ is written, so a read that fails leaves no line.
        try {
            in = new FileInputStream(entry.getImageFile());
        } catch (FileNotFoundException e) {
            // the file was deleted behind the cache's back
            return null;
        }
        // Only the order matters in a READ line, so it counts as redundant at once.
        redundantOpCount++;
        journalWriter.append(READ + ' ' + key + '\n');
        if (journalRebuildRequired()) {
            rebuildJournal();
        }
        return new Snapshot(this, key, entry.sequenceNumber, new InputStream[] { in });
    }

    /**
     * Returns an editor for the entry for key, or null when another edit of it is in progress.
     */
    public synchronized Editor edit(String key) throws IOException {
        Entry entry = lruEntries.get(key);
        // A new key gets an entry that is not readable, so get returns null until a commit
        // succeeds.
        if (entry == null) {
            entry = new Entry(this, key);
            lruEntries.put(key, entry);
        } else if (entry.currentEditor != null) {
            return null;
        }
        Editor editor = new Editor(this, entry);
        entry.currentEditor = editor;
        // recorded before any file is written, so a crash mid-edit leaves a trace to clean up
        journalWriter.write(DIRTY + ' ' + key + '\n');
        // The DIRTY line is flushed at once, while READ and REMOVE lines wait for a later flush.
        journalWriter.flush();
        return editor;
    }

    /**
     * Ends the edit: on success the written file becomes the entry's value, otherwise it is
     * deleted and the old value (if any) stays. An edit that wrote no file counts as failed.
     */
    synchronized void completeEdit(Editor editor, boolean success) throws IOException {
        Entry entry = editor.entry;
        if (entry.currentEditor != editor) {
            throw new IllegalStateException();
        }
        File dirty = entry.getDirtyFile(0);
        if (success && !dirty.exists()) {
            success = false;
        }
        if (success) {
            File clean = entry.getImageFile();
            // The old value is deleted first because File.renameTo may fail when the target
            // exists.
            deleteIfExists(clean);
            if (!dirty.renameTo(clean)) {
                throw new IOException("can't rename " + dirty + " to " + clean);
            }
            long oldLength = entry.lengths[0];
            long newLength = clean.length();
            entry.lengths[0] = newLength;
            // For example, size 900 with an old length of 100 and a new one of 250 gives 1050.
            size = size - oldLength + newLength;
        } else {
            deleteIfExists(dirty);
        }

        // The entry's DIRTY line no longer matters.
        redundantOpCount++;
        entry.currentEditor = null;
        // A failed edit of a readable entry keeps the old value and logs CLEAN with the old
        // length. A failed first edit removes the entry.
        if (entry.readable | success) {
            entry.readable = true;
            journalWriter.write(CLEAN + ' ' + entry.key + entry.getLengths() + '\n');
            if (success) {
                // The sequence number changes only when a new value was written.
                entry.sequenceNumber = nextSequenceNumber++;
            }
        } else {
            lruEntries.remove(entry.key);
            journalWriter.write(REMOVE + ' ' + entry.key + '\n');
        }
        journalWriter.flush();

        if (size > maxSize) {
            trimToSize();
        }
        if (journalRebuildRequired()) {
            rebuildJournal();
        }
    }

    /**
     * Drops the entry for key and deletes its file. Returns false when there is no such entry or
     * it is being edited.
     */
    public synchronized boolean remove(String key) throws IOException {
        Entry entry = lruEntries.get(key);
        if (entry == null || entry.currentEditor != null) {
            return false;
        }
        File file = entry.getImageFile();
        // A file that is already gone counts as deleted.
        if (file.exists() && !file.delete()) {
            throw new IOException("failed to delete " + file);
        }
        size -= entry.lengths[0];
        entry.lengths[0] = 0;

        redundantOpCount++;
        journalWriter.append(REMOVE + ' ' + key + '\n');
        lruEntries.remove(key);

        if (journalRebuildRequired()) {
            rebuildJournal();
        }
        return true;
    }

    /**
     * Trims the cache to its maximum size and writes the journal out to the file system.
     */
    public synchronized void flush() throws IOException {
        trimToSize();
        journalWriter.flush();
    }

    /**
     * Removes least recently used entries until the values fit; entries being edited are kept.
     */
    private void trimToSize() throws IOException {
        // The keys are copied because remove changes the map. The order runs from least recently
        // used. remove returns false for entries being edited, so those are skipped.
        for (String key : new ArrayList<String>(lruEntries.keySet())) {
            if (size <= maxSize) {
                break;
            }
            remove(key);
        }
    }

    private boolean journalRebuildRequired() {
        // Both limits must hold. With 5000 entries, 5000 redundant lines are needed, not 2000.
        return redundantOpCount >= REDUNDANT_OP_LIMIT && redundantOpCount >= lruEntries.size();
    }

    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (RuntimeException rethrown) {
                // Runtime exceptions pass through. Checked exceptions from close are dropped.
                throw rethrown;
            } catch (Exception ignored) {
            }
        }
    }
}
