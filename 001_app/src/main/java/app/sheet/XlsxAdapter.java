package app.sheet;

import android.os.Bundle;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import app.error.ErrorCode;
import app.error.SheetException;
import app.log.Log2;
import app.sheet.modify.CellStyleInfo;
import app.sheet.modify.WriteContext;

/**
 * The loader of an xlsx package: the sheets listed in xl/workbook.xml, each read from the part its
 * relationship names; on save the package is written again with each edited sheet's part
 * rebuilt by the sheet.
 */
public class XlsxAdapter implements DocumentLoader {
    private static final String TAG = "XlsxAdapter";
    private static final Pattern SHEET = Pattern.compile("<(?:\\w+:)?sheet\\b([^>]*)/?>");
    private static final Pattern REL = Pattern.compile("<(?:\\w+:)?Relationship\\b([^>]*)/?>");
    private final ExcelReaderContext context;
    private final ArrayList<HugeSheetAdapter> sheets = new ArrayList<>();
    private boolean readOnly = false;

    public XlsxAdapter(ExcelReaderContext context) {
        this.context = context;
    }

    private static String attr(String attrs, String name) {
        Matcher m = Pattern.compile("(?:^|\\s)" + Pattern.quote(name) + "=\"([^\"]*)\"").matcher(attrs);
        return m.find() ? m.group(1) : null;
    }

    private String readPart(String path) throws IOException {
        InputStream in = context.openStream(path);
        if (in == null) {
            return null;
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }

    @Override
    public ErrorCode load(LoadCallback callback) throws SheetException {
        String workbook;
        String rels;
        try {
            workbook = readPart("xl/workbook.xml");
            rels = readPart("xl/_rels/workbook.xml.rels");
        } catch (IOException e) {
            throw new SheetException(ErrorCode.IO_ERROR, String.valueOf(e));
        }
        if (workbook == null || rels == null) {
            return ErrorCode.OPEN_FAILED;
        }
        HashMap<String, String> targets = new HashMap<>();
        Matcher r = REL.matcher(rels);
        while (r.find()) {
            String id = attr(r.group(1), "Id");
            String target = attr(r.group(1), "Target");
            if (id != null && target != null) {
                targets.put(id, target.startsWith("/") ? target.substring(1) : "xl/" + target);
            }
        }
        Matcher m = SHEET.matcher(workbook);
        int index = 0;
        while (m.find()) {
            String name = attr(m.group(1), "name");
            String path = targets.get(attr(m.group(1), "r:id"));
            if (path == null) {
                continue;
            }
            HugeSheetAdapter sheet = new HugeSheetAdapter(context, index++, name, path);
            String state = attr(m.group(1), "state");
            sheet.setViewMode(state == null ? "visible" : state);
            sheets.add(sheet);
            callback.onSheetLoaded(sheet);
        }
        return ErrorCode.OK;
    }

    @Override
    public CellStyleInfo getStyleInfo() {
        return null;
    }

    @Override
    public CellStyleInfo getDefaultStyleInfo() {
        return null;
    }

    @Override
    public CellStyles getStyleProvider() {
        return sheets.isEmpty() ? new CellStyles() : sheets.get(0).getRenderer();
    }

    @Override
    public int getFirstSheetIndex() {
        return 0;
    }

    @Override
    public void setReadOnly(boolean readOnly) {
        this.readOnly = readOnly;
    }

    /** Writes the package again to "destfile" (else over the file), edited sheets rebuilt. */
    @Override
    public Bundle flush(Bundle params) throws SheetException {
        Bundle result = new Bundle();
        if (readOnly) {
            result.putInt("errcode", -1);
            return result;
        }
        String source = context.getFilePath();
        String dest = params != null ? params.getString("destfile", "") : "";
        String target = dest == null || dest.isEmpty() ? source : dest;
        File temp = new File(context.getTempPath(), "flush_" + System.currentTimeMillis() + ".xlsx");
        HashMap<String, HugeSheetAdapter> byPath = new HashMap<>();
        for (HugeSheetAdapter sheet : sheets) {
            byPath.put(sheet.getPartPath(), sheet);
        }
        try (ZipFile zip = new ZipFile(source);
             ZipOutputStream out = new ZipOutputStream(new FileOutputStream(temp))) {
            Enumeration<? extends ZipEntry> entries = zip.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                out.putNextEntry(new ZipEntry(entry.getName()));
                HugeSheetAdapter sheet = byPath.get(entry.getName());
                if (sheet == null || !sheet.flushModification(out, new WriteContext(context))) {
                    try (InputStream in = zip.getInputStream(entry)) {
                        byte[] buf = new byte[8192];
                        for (int n; (n = in.read(buf)) > 0; ) {
                            out.write(buf, 0, n);
                        }
                    }
                }
                out.closeEntry();
            }
        } catch (Exception e) {
            Log2.error(TAG, "flush:" + e);
            temp.delete();
            result.putInt("errcode", 10);
            return result;
        }
        context.getFileReader().close();
        File targetFile = new File(target);
        if (!(targetFile.delete() || !targetFile.exists()) || !temp.renameTo(targetFile)) {
            result.putInt("errcode", -1);
            return result;
        }
        result.putInt("errcode", 0);
        result.putString("filename", target);
        return result;
    }

    @Override
    public int getNumberOfSheets() {
        return sheets.size();
    }

    @Override
    public SheetReader getSheetAt(int index) {
        return index >= 0 && index < sheets.size() ? sheets.get(index) : null;
    }

    @Override
    public String getSheetName(int index) {
        SheetReader sheet = getSheetAt(index);
        return sheet != null ? sheet.getName() : null;
    }

    @Override
    public int findSheetIndex(String name) {
        for (int i = 0; i < sheets.size(); i++) {
            if (sheets.get(i).getName().equalsIgnoreCase(name)) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public boolean isXlsx() {
        return true;
    }

    @Override
    public boolean verifyPassword(String password) {
        return false;
    }

    @Override
    public void decryptStream(String path) {
    }
}
