/*
 * Wraps an Editor's file stream so write, flush and close never throw. Any IOException sets the
 * editor's hasErrors instead, and Editor.commit checks it to discard the entry rather than publish
 * it. Callers learn of a failed write only at commit.
 */
package com.kk.browser.utils.diskcache;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * An output stream filter that doesn't throw IOExceptions.
 */
final class FaultHidingOutputStream extends FilterOutputStream {
    final Editor editor;

    FaultHidingOutputStream(Editor editor, OutputStream out) {
        super(out);
        this.editor = editor;
    }

    @Override
    public void close() {
        try {
            out.close();
        } catch (IOException e) {
            editor.hasErrors = true;
        }
    }

    @Override
    public void flush() {
        try {
            out.flush();
        } catch (IOException e) {
            editor.hasErrors = true;
        }
    }

    @Override
    public void write(int oneByte) {
        try {
            out.write(oneByte);
        } catch (IOException e) {
            editor.hasErrors = true;
        }
    }

    /**
     * The array form is overridden so the write goes straight to the file stream;
     * FilterOutputStream's default would send it one byte at a time through write(int).
     */
    @Override
    public void write(byte[] buffer, int offset, int length) {
        try {
            out.write(buffer, offset, length);
        } catch (IOException e) {
            editor.hasErrors = true;
        }
    }

}
