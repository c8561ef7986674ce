package com.IxraNia;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import app.log.Log2;
import app.sheet.ExcelReaderContext;

/**
 * The workbook file of a workbook context: its title and, for a zip package (xlsx), the streams
 * of its parts by path.
 */
public class DocumentFileReader {
    private static final String TAG = "DocumentFileReader";
    /**
     * "\b" keeps "<sheets" from matching. Group 1 is the name as written, with XML entities left
     * undecoded.
     */
    private static final Pattern SHEET_NAME = Pattern.compile("<(?:\\w+:)?sheet\\b[^>]*\\bname=\"([^\"]*)\"");
    private final ExcelReaderContext context;
    private ZipFile zip = null;
    private ArrayList<String> sheetNames = null;

    public DocumentFileReader(ExcelReaderContext context) {
        this.context = context;
    }

    private String getPath() {
        return context.getFilePath();
    }

    public String getTitle() {
        String path = getPath();
        if (path == null) {
            return "";
        }
        String name = new File(path).getName();
        int dot = name.lastIndexOf('.');
        return dot > 0 ? name.substring(0, dot) : name;
    }

    /** The stream of a package part ("xl/worksheets/sheet1.xml", a leading "/" allowed); null when there is none. */
    public synchronized InputStream open(String streamName) {
        if (streamName == null) {
            return null;
        }
        try {
            // The zip is opened on the first request and kept until close. A failed open is tried
            // again on the next call.
            if (zip == null) {
                zip = new ZipFile(getPath());
            }
            // Part names inside the zip have no leading "/". For example, "/xl/workbook.xml" looks
            // up "xl/workbook.xml".
            String name = streamName.startsWith("/") ? streamName.substring(1) : streamName;
            ZipEntry entry = zip.getEntry(name);
            // A missing part gives null, not an exception.
            return entry != null ? zip.getInputStream(entry) : null;
        } catch (IOException e) {
            Log2.error(TAG, "open " + streamName + " failed: " + e);
            return null;
        }
    }

    /** The position of the named sheet in the workbook's sheet list; -1 when there is none. */
    public int getSheetIndex(String name, boolean is07) {
        // Only xlsx names are looked up. Binary workbooks always give -1.
        if (!is07 || name == null) {
            return -1;
        }
        // The list is built once. If workbook.xml is missing or unreadable it stays empty, and
        // every later call answers -1.
        if (sheetNames == null) {
            sheetNames = new ArrayList<>();
            try (InputStream in = open("xl/workbook.xml")) {
                if (in != null) {
                    java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
                    byte[] buf = new byte[8192];
                    for (int n; (n = in.read(buf)) > 0; ) {
                        out.write(buf, 0, n);
                    }
                    Matcher m = SHEET_NAME.matcher(out.toString("UTF-8"));
                    while (m.find()) {
                        sheetNames.add(m.group(1));
                    }
                }
            } catch (IOException e) {
                Log2.error(TAG, "workbook.xml: " + e);
            }
        }
        // The first exact, case-sensitive match wins.
        return sheetNames.indexOf(name);
    }

    public synchronized void close() {
        if (zip != null) {
            try {
                zip.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // zip is cleared so a later open reopens the file.
            zip = null;
        }
    }

    /** The workbook file as an OLE2 container (a binary workbook or an encrypted xlsx). */
    public app.office.base.stream.CryptoSession openSession() {
        return new app.office.base.stream.CryptoSession(getPath());
    }
}
