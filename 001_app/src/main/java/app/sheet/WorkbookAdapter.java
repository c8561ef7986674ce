/*
 * Loads a binary BIFF workbook: load walks the session's byte buffer record by record, hands the
 * globals substream to WorkbookParser and wraps each sheet substream in a sheet object reported to
 * the listener. The parsed workbook's raw styles are converted by the adapter's
 * StyleSheetProvider, which then serves as the style info. Password entry is a handshake between
 * threads on this object's monitor: the loading thread waits after asking the context for a
 * password, and verifyPassword stores the entry and notifies it. Worksheets are also kept in
 * sheets2, which backs the index, name and count lookups, and flush and saveModifiedFile write the
 * workbook back through FileOpener.
 */
package app.sheet;

import app.sheet.formula.BlankSheet;
import app.sheet.formula.WorkbookSheet;
import app.sheet.block.SheetCommand;
import app.sheet.modify.CellStyleInfo;
import app.workbook.WorkbookLoader;
import app.workbook.Workbook2;
import app.office.reader.workbook.WorkbookParser;
import app.workbook.SheetEntry;

import app.error.ErrorCode;
import app.error.SheetException;
import app.log.Log2;
import app.office.reader.ReaderCallback;
import app.office.reader.util.FileOpener;
import app.office.biff.io.ByteUtils;
import app.office.base.stream.CryptoSession;
import app.office.base.file.FileUtil;

import android.os.Bundle;
import android.text.TextUtils;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.util.ArrayList;

public class WorkbookAdapter extends WorkbookLoader implements DocumentLoader {
    /**
     * Tried first by decryptStream; if the session accepts it, the session is opened without
     * waiting for a password entry.
     */
    public static final String PASSWORD_HINT = "VelvetSweatshop";
    ExcelReaderContext context = null;
    private String password = null;
    private boolean opened = false;
    private boolean initialized = false;
    private boolean closed = false;
    /**
     * Only worksheets are kept here; chart and macro sheets are reported to the listener but not
     * stored, so counts and indexes from this list cover worksheets alone.
     */
    public ArrayList<CfSheetAdapter> sheets2 = new ArrayList<>();
    /**
     * Created with the adapter and reused; load gives it the parsed workbook's raw styles.
     */
    private StyleSheetProvider styleProvider = null;
    private boolean readOnly = false;

    public WorkbookAdapter(ExcelReaderContext context) {
        this.context = context;
        super.globals.setContext(context);
        styleProvider = new StyleSheetProvider(context);
    }

    @Override
    public ErrorCode load(LoadCallback listener) throws SheetException {
        globals.reset();
        CryptoSession session = this.context.getFileReader().openSession();
        if (session.isEncrypted()) {
            listener.onEncryptMode(ExcelReaderContext.EncryptMode.XLSX_ENCRYPT);
            return ErrorCode.XLSX_ENCRYPTED;
        }
        int pos = 0;
        buffer = session.getBuffer();
        bufferSize = session.getSize();
        System.out.println("loadContent BUFSIZE: " + bufferSize);
        int saveSize = 0;
        short id = 0;
        // Each record starts with a 2-byte id and a 2-byte unsigned body length; e.g. a record at
        // pos 100 with length 16 moves pos to 120.
        while (pos < bufferSize) {
            try {
                id = ByteUtils.getShort(buffer, pos);
                saveSize = ByteUtils.getUShort(buffer, pos + 2);
            } catch (IndexOutOfBoundsException e) {
                e.printStackTrace();
                break;
            }
            int curOffset = 0;
            // BOF record
            if (id == 2057) {
                // Reads the second 16-bit field of the BOF body, 4 header bytes plus 2, which
                // holds the substream type.
                short bofType = ByteUtils.getShort(buffer, pos + 4 + 2);
                switch (bofType) {
                    // workbook globals
                    case 5: {
                        Log2.log("CFWorkBookAdapter", "BOF_ST_WORKBOOK offset: " + pos);
                        workbook = new WorkbookParser();
                        // parseBof consumes the globals substream and returns the offset to resume
                        // at; its password callback blocks this thread on the adapter's monitor
                        // until verifyPassword notifies it.
                        curOffset = workbook.parseBof(context, this, new ReaderCallback.PasswordRequest() {
                            @Override
                            public void onPasswordRequired() {
                                listener.onEncryptMode(ExcelReaderContext.EncryptMode.XLS_ENCRYPT);
                                synchronized (WorkbookAdapter.this) {
                                    try {
                                        context.awaitPassword();
                                        WorkbookAdapter.this.wait();
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }, pos);
                        // The converted styles become the workbook's style info, which
                        // getStyleInfo returns.
                        styleProvider.loadStyles(workbook.rawStyles);
                        workbook.styleInfo = styleProvider;
                    }
                    break;
                    // macro sheet
                    case 64: {
                        // Macro sheets without an entry in the globals are skipped.
                        Workbook2.SheetInfo sheetInfo = globals.findSheetInfo(pos);
                        if (sheetInfo != null) {
                            BlankSheet blankSheet = new BlankSheet(context, sheetInfo.index, pos);
                            blankSheet.sheetName = sheetInfo.name;
                            blankSheet.setVisibility(sheetInfo.state);
                            listener.onSheetLoaded(blankSheet);
                            Log2.log("CFWorkBookAdapter", "SHEET_INFO_DEBUG BOF_ST_MACRO offset: " + pos + " idx:" + sheetInfo.index);
                        }
                    }
                    break;
                    // chart sheet
                    case 32: {
                        Workbook2.SheetInfo sheetInfo = globals.findSheetInfo(pos);
                        if (sheetInfo != null) {
                            Log2.log("CFWorkBookAdapter", " SHEET_INFO_DEBUG BOF_ST_CHART offset: " + pos + " idx:" + sheetInfo.index
                                    + " state:" + sheetInfo.state + " name:" + sheetInfo.name);
                            WorkbookSheet chart = new WorkbookSheet(context, sheetInfo.index, pos);
                            chart.sheetName = sheetInfo.name;
                            chart.setVisibility(sheetInfo.state);
                            listener.onSheetLoaded(chart);
                        }
                    }
                    break;
                    // worksheet
                    case 16: {
                        // Unlike chart and macro sheets, a worksheet with no entry in the globals
                        // gets a newly created one, so it is never dropped.
                        Workbook2.SheetInfo sheetInfo = globals.findSheetInfo(pos);
                        if (sheetInfo == null) {
                            sheetInfo = globals.createSheetInfo(pos);
                        }
                        Log2.log("CFWorkBookAdapter", " SHEET_INFO_DEBUG BOF_ST_WORKSHEET offset: " + pos + " idx:" + sheetInfo.index
                                + " state:" + sheetInfo.state + " name:" + sheetInfo.name);
                        CfSheetAdapter adapter = new CfSheetAdapter(context, sheetInfo.index, pos);
                        sheets.add(adapter);
                        adapter.sheetName = sheetInfo.name;
                        adapter.setVisibility(sheetInfo.state);
                        listener.onSheetLoaded(adapter);
                        sheets2.add(adapter);
                    }
                    break;
                }
            // EOF record
            } else if (id == 10) {
                System.out.println("loadContent EOF");
            }
            // A nonzero offset from parseBof means it has already moved past the globals
            // substream, so the walk resumes there instead of just after the BOF record.
            if (curOffset == 0) {
                pos += 4;
                pos += saveSize;
            } else {
                pos = curOffset;
            }
        }

        // Checks the inherited sheets list, which in this method receives only worksheets.
        if (sheets.isEmpty()) {
            return ErrorCode.NO_SHEETS;
        }
        return ErrorCode.SUCCESS;
    }

    @Override
    public CellStyleInfo getStyleInfo() {
        return workbook.styleInfo;
    }

    @Override
    public int getFirstSheetIndex() {
        // Returns the index of the first entry in iteration order, or 0 when there is no parsed
        // workbook or no entries.
        if (workbook != null && workbook.entries != null && !workbook.entries.isEmpty()) {
            for (SheetEntry sheetEntry : workbook.entries) {
                return sheetEntry.index;
            }
        }
        return 0;
    }

    /**
     * 校验文件密码
     */

    @Override
    public boolean verifyPassword(String password) {
        try {
            boolean passed = false;
            CryptoSession session = context.getFileReader().openSession();
            if (session != null && session.isEncrypted()) {
                synchronized (this) {
                    this.password = password;
                    notify();
                }
            } else if (decryptor != null) {
                passed = decryptor.getPasswordVerifier().verifyPassword(password);
            } else if (legacyDecryptor != null) {
                passed = this.legacyDecryptor.verify(password);
            }
            return passed;
        } catch (GeneralSecurityException e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public int getNumberOfSheets() {
        if (sheets2 != null) {
            return sheets2.size();
        }
        return 0;
    }

    @Override
    public SheetReader getSheetAt(int ind) {
        try {
            CfSheetAdapter adapter = sheets2.get(ind);
            if (adapter.getState() == SheetReader.ParseState.INIT) {
                adapter.setState(SheetReader.ParseState.PARSING);
                adapter.loadDrawable(SheetCommand.CommandType.SHEET_DATA, null);
            }
            return adapter;
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (SheetException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public String getSheetName(int ind) {
        if (ind < 0 || ind >= sheets2.size()) {
            return null;
        }
        return sheets2.get(ind).sheetName;
    }

    @Override
    public StyleSheetProvider getStyleProvider() {
        return styleProvider;
    }

    @Override
    public void decryptStream(String password) {
        CryptoSession session = context.getFileReader().openSession();
        try {
            if (session.isEncrypted() && session != null) {
                if (session.checkPassword(PASSWORD_HINT)) {
                    session.setPassword(password);
                    this.opened = session.isOpen();
                } else {
                    // wait until a password has been entered
                    synchronized (this) {
                        context.awaitPassword();
                        wait();
                    }
                    if (session.checkPassword(this.password)) {
                        context.onPasswordVerified(true);
                        session.setPassword(password);
                        this.opened = session.isOpen();
                    } else {
                        do {
                            synchronized (this) {
                                context.onPasswordVerified(false);
                                wait();
                            }
                            // A ready context ends the retry loop without opening the session.
                            if (context.ready) {
                                return;
                            }
                        } while (!session.checkPassword(this.password));
                        context.onPasswordVerified(true);
                        session.setPassword(password);
                        this.opened = session.isOpen();
                    }
                }
            }
        } catch (IOException e) {
            // Both failures are reported as DECRYPT_FAILED.
            context.reportError(ErrorCode.DECRYPT_FAILED, "|decryptXlsxStream", e);
            e.printStackTrace();
        } catch (InterruptedException e) {
            context.reportError(ErrorCode.DECRYPT_FAILED, "|decryptXlsxStream", e);
            e.printStackTrace();
        } finally {
            if (session != null) {
                session.close();
            }
        }
    }

    @Override
    public CellStyleInfo getDefaultStyleInfo() {
        return styleProvider;
    }

    @Override
    public Bundle flush(Bundle bundle) {
        String filePath = context.callback.getFilePath();
        String tmpPath = context.callback.getTempPath();
        String destFile = bundle.getString("destfile", "");
        String backupfile = bundle.getString("backupfile", "");
        boolean replaceorg = bundle.getBoolean("replaceorg", true);
        FileOpener reader = new FileOpener(context);
        Bundle dstBundle = new Bundle();
        try {
            reader.open(filePath, this, tmpPath);
            reader.parse();
            reader.finish();
            String tempResult = reader.getResultPath();
            // No result path gives errcode -1.
            if (TextUtils.isEmpty(tempResult)) {
                dstBundle.putInt("errcode", -1);
                return dstBundle;
            }
            // With a destination, the original file is first copied to backupfile when one is
            // given, then the result is written to the destination, and filename is not set.
            if (!TextUtils.isEmpty(destFile)) {
                if (!TextUtils.isEmpty(backupfile)) {
                    FileUtil.copyFile(filePath, backupfile);
                }
                FileUtil.writeTo(tempResult, destFile, dstBundle);
                return dstBundle;
            }
            // Without a destination, the result is saved by FileUtil.saveFile under replaceorg,
            // and errcode 0 and the saved file name are returned.
            String srcpath = reader.getSourcePath();
            String srcfile = FileUtil.saveFile(filePath, srcpath, replaceorg);
            dstBundle.putInt("errcode", 0);
            dstBundle.putString("filename", srcfile);
        } catch (SheetException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Runs on every path, including the early returns; after an exception the bundle comes
            // back without errcode.
            this.closed = true;
            reader.close();
        }
        return dstBundle;
    }

    @Override
    public int findSheetIndex(String name) {
        if (sheets2 == null || sheets2.isEmpty() || TextUtils.isEmpty(name)) {
            return -1;
        }
        for (int i = 0; i < sheets2.size(); i++) {
            if (sheets2.get(i).getName().equalsIgnoreCase(name)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * 保存修改完成的内容
     */

    @Deprecated
    public String saveModifiedFile(String destFile, String backupFile, boolean replaceorg) {
        try {
            FileOpener opener = new FileOpener(context);
            opener.open(destFile, this, backupFile);
            opener.parse();
            opener.finish();
            opener.getResultPath();
            String path = FileUtil.saveFile(destFile, opener.getSourcePath(), replaceorg);
            if (TextUtils.isEmpty(path)) {
                context.reportError(ErrorCode.SAVE_FAILED, "saveModifiedFile failed!");
            }
            return path;
        } catch (SheetException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return "";
    }

    @Override
    public boolean isXlsx() {
        return false;
    }

    @Override
    public void setReadOnly(boolean readOnly) {
        this.readOnly = readOnly;
    }
}
