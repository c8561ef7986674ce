package com.tencent.mttreader.d0.a;

import java.io.File;
import java.io.InputStream;

/** One entry of an epub, read from the archive or its unpacked folder: a stream, then its bytes. */
public class ZipEntryStream {
    private InputStream stream;
    private final File file;
    private byte[] data;

    public ZipEntryStream(InputStream stream, File file) {
        this.stream = stream;
        this.file = file;
    }

    public InputStream getInputStream() {
        return stream;
    }

    /**
     * The previous stream is not closed here.
     */
    public void setStream(InputStream stream) {
        this.stream = stream;
    }

    public byte[] getData() {
        return data;
    }

    /**
     * Stays null until it is set, so getData returns null until then.
     */
    public void setData(byte[] data) {
        this.data = data;
    }

    /** Path of the unpacked file; null for an entry read from the archive. */
    public String getPath() {
        return file != null ? file.getPath() : null;
    }
}
