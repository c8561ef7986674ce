/*
 * Holds one open spreadsheet workbook and connects the host app to its loader, sheet readers,
 * parse queue, render queue and row layout. The workbook is set up in a fixed order. The
 * constructor builds the row layout, `initLoader` picks a loader by file type and creates the
 * render service, parse manager and formula source, and `openBook` fills the per-sheet reader
 * stacks and starts both services. After that, touches, edits, filters, saves and password replies
 * come in from the host. They are turned into parse commands, render tasks or layout redraws, and
 * results go back to the host as numbered callbacks with `Bundle` data. `destroy` stops the
 * services and closes the readers; `checkState` then throws for any work still queued.
 */
package app.sheet;

import app.docx.graphics.GraphicsContext;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import breaking.DocumentContext;
import app.error.ErrorCode;
import app.error.SheetException;
import app.log.Log2;
import app.sheet.cell.CellRef;
import app.sheet.block.CellEvent;
import app.sheet.block.ChangeEvents;
import app.sheet.block.ParseTaskManager;
import app.sheet.block.RenderListener;
import app.sheet.block.RenderService;
import app.sheet.block.RenderTask;
import app.sheet.block.SheetCommand;
import app.sheet.filter.FilterSheetAdapter;
import app.sheet.localview.ScrollableView;
import app.sheet.modify.CellModifyRequest;
import app.sheet.modify.CellStyleInfo;
import com.IxraNia.DocumentFileReader;
import com.IxraNia.ReaderHost;
import com.IxraNia.SpreadsheetReader;

public class ExcelReaderContext extends DocumentContext implements GraphicsContext {

    private static final String TAG = "ExcelReaderContext";
    /**
     * How the loader reported the file's encryption; set from the load callback and read when a
     * password reply arrives.
     */
    enum EncryptMode {
        NONE,
        XLSX_ENCRYPT,
        XLS_ENCRYPT;
    }

    /**
     * Extra width added to a positive column offset in `getColumnWidth`.
     */
    public static final float EXTRA_WIDTH = 5.0f;

    ReaderHost callback = null;
    private RenderService renderService = null;
    private ParseTaskManager parseManager = null;
    /**
     * One worker thread, so tasks passed to `executeTask` run one at a time in submission order.
     */
    private ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * -1 until `initLoader` stores the type; 1 and 2 choose the xls and xlsx loaders, and
     * `flushModification` treats 1 separately.
     */
    int fileType = -1;
    private ScrollableView scrollableView = null;
    private int defaultRowCount = 45;
    private int defaultColumnCount = 20;
    private final float defaultColumnWidth = 80.6f;
    private final float defaultRowHeight = 18.0f;
    /**
     * A positive value overrides the default column width (plus `EXTRA_WIDTH`); zero or less keeps
     * the default.
     */
    private volatile float columnOffset = 0.0f;
    private volatile float rowOffset = 0.0f;
    /**
     * -1 until `switchSheet` runs, so `getSheetAt(currentSheet)` returns null before the first
     * switch.
     */
    private volatile int currentSheet = -1;
    private DocumentLoader loader = null;
    /**
     * Keyed by sheet index 0..n-1 in load order. Each deque has the base reader at its tail
     * (`peekLast`) and any filter adapters pushed at its head (`peek`). Callers that want the
     * sheet as shown use the head; save, revert state and close use the base.
     */
    SparseArray<ArrayDeque<SheetReader>> sheetStacks = new SparseArray<>();
    RowLayout rowLayout = null;
    HashMap<String, Bitmap> bitmapCache = new HashMap<>();
    /**
     * Set by `awaitPassword` and cleared by `notifySheetsReady`, which only wakes the loader
     * monitor while this is true.
     */
    private boolean waiting = false;
    public boolean ready = false;
    private DocumentFileReader fileReader = null;
    private volatile boolean editable = true;
    CharStats formulaProvider = null;
    /**
     * Shared mutable point; `getActiveCellPos` hands out this same instance, so callers see later
     * `setActiveCellPos` changes.
     */
    private Point activeCellPos = new Point(-1, -1);
    /**
     * Read by `flushModification` per save: when true, each xls base reader is also `update()`d
     * after flushing.
     */
    private boolean clearRevert = true;
    private String sheetNameHint = null;
    private volatile RenderListener renderListener = null;
    /**
     * Last event passed to `dispatchCellEvent`; its style id feeds `getActiveCellInfo` and is
     * updated after a style edit on that cell.
     */
    private volatile CellEvent activeCellEvent = null;
    private volatile float scrollY = 0.0f;
    private EncryptMode encryptMode = EncryptMode.NONE;

    /**
     * Touch origin and scale recorded by `onLongPress` and reused by `onCellEvent` to map cell
     * bounds back to view pixels.
     */
    private float touchOffsetY = 0.0f;
    private int touchOffsetX = 0;
    private int touchOffsetTop = 0;
    private float touchScale = 0.0f;

    /**
     * The callback must be non-null, since the activity, temp and library paths are read from it
     * at once.
     */
    public ExcelReaderContext(ReaderHost callback) {
        this.callback = callback;
        super.setActivity(callback.getActivity());
        super.setTempPath(callback.getTempPath());
        super.setLibsPath(callback.getLibsPath());
        rowLayout = new RowLayout(this);
    }

    /**
     * Returns the current sheet's top reader if it is already a filter adapter. Otherwise it wraps
     * the top reader in a new adapter without pushing it; the adapter is pushed only when its
     * parse finishes (`onParseDone`).
     */
    private SheetReader ensureFilterSheet() {
        SheetReader reader = getSheetAt(getCurrentSheet());
        if (reader instanceof FilterSheetAdapter) {
            return reader;
        }
        return new FilterSheetAdapter(this, reader);
    }

    public int getDefaultColumnCount() {
        return this.defaultColumnCount;
    }

    public synchronized int getCurrentSheet() {
        return this.currentSheet;
    }

    /**
     * Example: offset 75 gives 80.0; offset 0 or negative gives the default 80.6.
     */
    public float getColumnWidth() {
        if (Float.compare(this.columnOffset, 0) > 0) {
            return this.columnOffset + 5.0f;
        }
        return 80.6f;
    }

    public float getRowHeight() {
        if (Float.compare(this.rowOffset, 0) > 0) {
            return this.rowOffset;
        }
        return 18.0f;
    }

    public DocumentFileReader getFileReader() {
        return fileReader;
    }

    public CharStats getCharStats() {
        return formulaProvider;
    }

    public float getScrollY() {
        return scrollY;
    }

    public RowLayout getPainter() {
        return this.rowLayout;
    }

    public int getViewHeight() {

        if (this.renderService == null) {
            return 0;
        }
        return this.renderService.getViewHeight();
    }

    public int getViewWidth() {
        if (this.renderService == null) {
            return 0;
        }
        return this.renderService.getViewWidth();
    }

    public RenderService getRenderService() {
        return renderService;
    }

    public int getDefaultRowCount() {
        return this.defaultRowCount;
    }

    /**
     * Needs `setScrollableView` to have been called first, as the view is read without a null
     * check.
     */
    public float getScaleRatio() {
        return scrollableView.getScaleRatio();
    }

    public CellStyleInfo getStyleInfo() {
        return loader.getStyleInfo();
    }

    /**
     * Counts loaded sheets, since each sheet owns exactly one stack.
     */
    public synchronized int getSheetCount() {
        return this.sheetStacks.size();
    }

    public CellStyleInfo getDefaultStyleInfo() {
        return loader.getDefaultStyleInfo();
    }

    public float getHostHeight() {
        return callback.getHeight();
    }

    public float getHostWidth() {
        return callback.getWidth();
    }

    public DocumentLoader getLoader() {
        return loader;
    }

    public boolean hasScroll() {
        return Float.compare(this.columnOffset, 0) > 0;
    }

    /**
     * Checks each sheet's base reader, not its filter adapters; the first frozen one makes the
     * result true.
     */
    public boolean hasModifiedSheet() {
        for (int i = 0; i < sheetStacks.size(); i++) {
            SheetReader reader = sheetStacks.valueAt(i).peekLast();
            if (reader.isFrozen()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Needs `initLoader` first, because the loader, parse manager and render service it uses are
     * created there.
     */
    public ErrorCode openBook() throws SheetException {
        Log2.info(TAG, "[performance]Open book begin ...");
        ErrorCode retCode = loader.load(new DocumentLoader.LoadCallback() {
            @Override
            public void onSheetLoaded(SheetReader sheet) {
                // Each sheet gets the count of sheets loaded so far as its index, so indexes run
                // 0, 1, 2 in load order and the loops over `sheetStacks` can use `get(i)`.
                sheet.setSheetIndex(sheetStacks.size());
                sheet.setListener(rowLayout);
                SheetSettings settings = sheet.getConfig();
                // When the host passes plugin info for this sheet index, its saved top-left point
                // and scale are applied before any drawing.
                if (callback.getPluginInfo() != null) {
                    if (callback.getPluginInfo().getSheetIndex() == sheet.getSheetIndex()) {
                        settings.setUserLeftTopPoint(callback.getPluginInfo().getPosition().x, callback.getPluginInfo().getPosition().y);
                        settings.setUserScale(callback.getPluginInfo().getScale());
                    }
                }
                ArrayDeque<SheetReader> tmpStack = new ArrayDeque<>();
                tmpStack.add(sheet);
                sheetStacks.put(sheet.getSheetIndex(), tmpStack);
            }

            @Override
            public void onEncryptMode(EncryptMode mode) {
                // XLSX encryption is handled here only for a `WorkbookAdapter` loader. The stream
                // is decrypted to a new file in the temp folder, named with the current time so
                // repeated opens don't collide, and the host is asked to open that file.
                encryptMode = mode;
                if (!(ExcelReaderContext.this.loader instanceof WorkbookAdapter)) {
                    return;
                }

                if (encryptMode == EncryptMode.XLSX_ENCRYPT) {
                    String decryptPath = callback.getTempPath() + File.separator + "decrypt_xlsx_" + System.currentTimeMillis();
                    ((WorkbookAdapter) ExcelReaderContext.this.loader).decryptStream(decryptPath);
                    callback.openDecryptedFile(decryptPath);
                }
            }
        });

        // a loader answers OK or SUCCESS (the same code 0)
        if (ErrorCode.OK.getCode() == retCode.getCode()) {
            // A load that succeeds but reports no sheet becomes `NO_SHEETS`, so the services below
            // never start on an empty book.
            if (sheetStacks.size() == 0) {
                retCode = ErrorCode.NO_SHEETS;
            }
        }
        if (ErrorCode.OK.getCode() != retCode.getCode()) {
            return retCode;
        }

        // The parse and render queues start only after every sheet stack exists.
        parseManager.start();
        renderService.start();
        return ErrorCode.OK;
    }


    public void notifyHostReady() {
        if (callback != null) {
            callback.notifyCanDisplay();
        }
    }

    /**
     * Posts action 104 with whether the current sheet can be reverted and whether any sheet's base
     * reader is frozen.
     */
    protected void notifyRevertState() {
        Bundle data = new Bundle();
        data.putBoolean("canrevert", canRevert());
        data.putBoolean("modified", hasModifiedSheet());
        callback.postCallback(104, data, null);
    }


    public void notifyAtEnd() {
        Log2.info(TAG, "callback NOTIFY_ISATEND ...");
        callback.postCallback(14, null, null);
    }

    public void clearZoom() {
        if (scrollableView != null) {
            scrollableView.notifyDraw();
        }
    }

    /**
     * Marks the workbook as not ready and asks the host for a password; `notifySheetsReady` later
     * wakes the loader if it is waiting on its own monitor.
     */
    public void awaitPassword() {
        waiting = true;
        ready = false;
        callback.onNeedPassword();
    }

    public void checkDocumentSupport() {
        callback.queryDocumentSupport();
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    /**
     * Drops queued render tasks before redrawing, so no stale tiles are drawn over the new layout.
     */
    public void refreshView() {
        Log2.info(TAG, "refreshView...");
        clearAllRenderTasks();
        rowLayout.redraw();
        clearZoom();
    }

    public String getSheetName(int index) {
        SheetReader sheet = getSheetAt(index);
        // Falls back to "Sheet" plus the index when no reader exists at that index.
        return sheet != null ? sheet.getName() : "Sheet" + index;
    }

    public void onPause() {
        rowLayout.pause();
    }

    @Override
    public String getTitle() {
        return fileReader.getTitle();
    }

    public void onResume() {
        rowLayout.resume();
    }

    /**
     * Type 2 chooses xlsx, 1 chooses xls, and -1 chooses the unknown-format adapter without
     * telling the host a real type. Any other value returns false before the services are created.
     * The render service is sized to the host's current width and height.
     */
    public boolean initLoader(int type)  {
        fileReader = new DocumentFileReader(this);

        this.fileType = type;
        if (fileType == 2) {
            this.loader = new XlsxAdapter(this);
            setRealType("xlsx");
        } else if (fileType == 1) {
            this.loader = new WorkbookAdapter(this);
            setRealType("xls");
        } else if(fileType == -1){
            this.loader = new UnknownAdapter(this);
        } else{
            return false;
        }
        this.renderService = new RenderService(this);
        if (callback != null) {
            this.renderService.init(callback.getWidth(), callback.getHeight());
        }
        this.parseManager = new ParseTaskManager(this);
        this.formulaProvider = new CharStats();
        formulaProvider.setSource(this.loader);

        return true;
    }

    public void onStop() {
        rowLayout.stop();
    }

    public void setColumnOffset(float offset) {
        this.columnOffset = offset;
    }

    /**
     * Success needs error code 0 and a non-empty file name; a missing `errcode` counts as -1.
     * Example: `errcode` 0 with `filename` "" still gives "failed". Code 10 also adds a fixed
     * message for the host. The revert state is posted after the result.
     */
    private void notifySaveDone(Bundle result) {
        Log2.info(TAG, "onProcessSaveModificationDone:" + result);
        Bundle retVal = new Bundle();
        int errCode = result.getInt("errcode", -1);
        String fileName = result.getString("filename", "");
        retVal.putString("saveresult", (errCode == 0&& !TextUtils.isEmpty(fileName)) ? "success" : "failed");
        retVal.putInt("errCode", errCode);
        retVal.putString("updatefile", fileName);

        if (10 == errCode) {
            retVal.putString("errmsg", "文档保存失败, 请清理手机存储空间后再试。");
        }
        callback.dispatchCallback(221, null, retVal);
        notifyRevertState();
    }

    public void notifyBitmapCount(int count) {
        Log2.info(TAG, "notifyBitmapCount count:" + count);
        Bundle data = new Bundle();
        data.putInt("totalpage", count);
        data.putBoolean("finish", true);
        Bundle param = new Bundle();
        callback.postCallback(303, param, data);
    }

    public void setRowOffset(float offset) {
        this.rowOffset = offset;
    }

    /**
     * An index within range is returned unchanged. Otherwise the first sheet whose base-tail
     * caption equals "visible" or "show" (ignoring case) wins. Example: 3 sheets and index 5 scan
     * the sheets; with no match the result is -1, as it is for an empty book.
     */
    public synchronized int findVisibleSheet(int index) {
        if (sheetStacks.size() <= 0) {
            return -1;
        }
        if (index >= 0 && index < sheetStacks.size()) {
            return index;
        }
        for (int i = 0; i < sheetStacks.size(); i++) {
            ArrayDeque<SheetReader> stack = sheetStacks.get(i);
            SheetReader sheet = stack.getLast();
            String caption = sheet.getCaption();
            if (!TextUtils.isEmpty(caption) && (caption.equalsIgnoreCase("visible") || caption.equalsIgnoreCase("show"))) {
                return i;
            }
        }
        return -1;
    }

    public void setScrollY(float y) {
        scrollY = y;
    }

    public void notifyError(int errcode) {
        Bundle data = new Bundle();
        data.putInt("errcode", errcode);
        postCallback(310, data, null);
    }

    public void notifyErrorCode(String code) {
        Bundle data = new Bundle();
        Bundle data1 = new Bundle();
        data.putString("type", "s_type_1");
        data.putString("code", code);
        postCallback(3000, data, data1);
    }

    /**
     * Queued render tasks are cleared and a cleanup command is queued for the old sheet before the
     * index changes. The layout then takes the new sheet's top reader, the view is reset and
     * redrawn, and the host gets action 229.
     */
    public synchronized void switchSheet(int sheetId) {
        Log2.info(TAG, "switchSheet:" + sheetId);
        if (this.renderService != null) {
            this.renderService.clearTasks();
        }
        Log2.info(TAG, "clear current sheet:" + currentSheet);
        SheetReader reader = getSheetAt(currentSheet);
        if (reader != null) {
            addParseTask(new SheetCommand(reader, SheetCommand.CommandType.CLEANUP_SHEET));
        }
        currentSheet = sheetId;
        rowLayout.setActiveSheet(getSheetAt(currentSheet));
        if (scrollableView != null) {
            scrollableView.reset();
            scrollableView.notifyDraw();
        }
        callback.postCallback(229, null, null);
    }

    public InputStream openStream(String streamName) {
        return fileReader.open(streamName);
    }

    // Drops the filter adapters stacked on top of the sheet's base reader.
    private void removeSheetStack(int sheetId) {
        // Pops only filter adapters from the head, so the base reader always stays in the stack.
        synchronized (this) {
            ArrayDeque<SheetReader> stack = sheetStacks.get(sheetId);
            while (true) {
                SheetReader reader = stack.peek();
                if (!(reader instanceof FilterSheetAdapter))
                    break;
                stack.pop();
            }
        }

        // Only the shown sheet needs the layout pointed back at its base reader and a full redraw.
        if (sheetId == getCurrentSheet()) {
            rowLayout.setActiveSheet(getSheetAt(sheetId));

            clearAllRenderTasks();

            rowLayout.redraw();

            clearZoom();
        }
    }

    /**
     * Only the first usable name is kept: spaces are removed and the result is cut to 10
     * characters. Example: "Annual Sales Report" becomes "AnnualSalesReport" and then
     * "AnnualSale"; later calls return early.
     */
    public void setSheetNameHint(String sheetName) {
        if (!TextUtils.isEmpty(sheetNameHint) || TextUtils.isEmpty(sheetName)) {
            return;
        }
        sheetName = sheetName.replace(" ", "");
        if (TextUtils.isEmpty(sheetName)) {
            return;
        }
        this.sheetNameHint = sheetName.length() > 10 ? sheetName.substring(0, 10) : sheetName;
    }

    public void setReadOnly(boolean readOnly) {
        this.loader.setReadOnly(readOnly);
    }

    public void setRealType(String fileType) {
        callback.setRealType(fileType);
    }

    public void showToast(String msg) {
        callback.showToast(msg);
    }

    /**
     * Acts only for an xls `WorkbookAdapter` loader in XLS encryption mode. A correct password
     * wakes the thread waiting on the loader's monitor, and the host is told the result whether or
     * not it matched.
     */
    public void handleDecryptPassword(String pwd) {
        if (this.loader == null) {
            return;
        }
        if (! (this.loader instanceof WorkbookAdapter)) {
            return;
        }
        boolean retVal = ((WorkbookAdapter) this.loader).verifyPassword(pwd);
        if (this.encryptMode == EncryptMode.XLS_ENCRYPT) {
            if (retVal) {
                // wakes the loader waiting for the password
                synchronized (this.loader) {
                    // `notify` must be called while holding the loader's monitor, or Java throws
                    // `IllegalMonitorStateException`.
                    this.loader.notify();
                }
            }
            onPasswordVerified(retVal);
        }
    }

    public boolean canRevert() {
        SheetReader activeSheet = getSheetAt(currentSheet);
        return activeSheet != null ? activeSheet.isFrozen() : false;
    }

    /**
     * Holding the loader's monitor keeps `ready`, `waiting` and the wake-up consistent with
     * `awaitPassword` and with a thread waiting in the loader.
     */
    public void notifySheetsReady() {
        if (this.loader == null) {
            return;
        }
        synchronized (this.loader) {
            ready = true;
            if (waiting) {
                waiting = false;
                loader.notify();
            }
        }
    }

    public void checkReadonly() throws SheetException {
        if (!editable) {
            throw new SheetException(ErrorCode.READ_ONLY, "");
        }
    }

    public void clearAllRenderTasks() {
        Log2.info(TAG, "clearAllRenderTask ...");
        if (this.renderService != null) {
            this.renderService.clearTasks();
        }
    }

    public void clearBitmapCache() {
        bitmapCache.clear();
    }

    /**
     * Base readers are invalidated before the services stop, so running parse and render work sees
     * them as invalid. They are closed only after the executor is shut down, and the file reader
     * is closed last. Nulling the services makes later `checkState` calls throw.
     */
    public void destroy() {
        Log2.info(TAG, "destory ...");
        scrollableView = null;
        for (int i = 0; i < sheetStacks.size(); i++) {
            ArrayDeque<SheetReader> stack = sheetStacks.get(i);
            SheetReader reader = stack.peekLast();
            if (reader != null) {
                reader.invalidate();
            }
        }

        if (renderService != null) {
            renderService.stop();
            renderService = null;
        }
        if (parseManager != null) {
            parseManager.release();
            parseManager = null;
        }
        if (executor != null) {
            executor.shutdownNow();
        }

        for (int i = 0; i < sheetStacks.size(); i++) {
            ArrayDeque<SheetReader> stack = sheetStacks.get(i);
            SheetReader reader = stack.peekLast();
            if (reader != null) {
                reader.close();
            }
        }

        fileReader.close();
        Log2.info(TAG, "destory done!!!");
    }

    /**
     * Returns null when there is no active cell, its style id is -1, or no font resolves. The size
     * is cut to a whole number before being stored as a float, for example 11.5 becomes 11.0.
     */
    public Bundle getActiveCellInfo() {
        if (activeCellEvent == null || -1 == activeCellEvent.styleId) {
            return null;
        }

        CellStyles.FontStyle fontStyle = getFontStyleAt(activeCellEvent.styleId);
        if (fontStyle == null) {
            return null;
        }

        Bundle data = new Bundle();
        if (fontStyle != null) {
            data.putFloat("size", (int) fontStyle.size);
            data.putInt("color", fontStyle.color);
            data.putBoolean("bold", fontStyle.bold);
            data.putBoolean("strike", fontStyle.strike);
            data.putBoolean("italic", fontStyle.italic);
            data.putBoolean("underline", fontStyle.underline);
        }
        Log2.info("getActiveCellInfo", "data:" + data);
        return data;
    }

    public Point getActiveCellPos() {
        return activeCellPos;
    }

    /**
     * A non-negative sheet index from the host's plugin info takes priority over the loader's
     * first sheet.
     */
    public int getInitialSheet() {
        if (callback.getPluginInfo() != null) {
            if (callback.getPluginInfo().getSheetIndex() >= 0) {
                return callback.getPluginInfo().getSheetIndex();
            }
        }

        return loader.getFirstSheetIndex();
    }

    /**
     * Lazily fills the hint from a title the layout finds, using the same space-removal and
     * 10-character rule.
     */
    public String getSheetNameHint() {
        if (TextUtils.isEmpty(sheetNameHint)) {
            String title = rowLayout.findTitle();
            if (!TextUtils.isEmpty(title)) {
                setSheetNameHint(title);
            }
        }
        return sheetNameHint;
    }

    public boolean isClearRevert() {
        return clearRevert;
    }

    /**
     * `revert` reports each reverted cell through the collector. Only the last cell and its update
     * type are kept, in one-element arrays because the anonymous class can only capture
     * effectively final locals. If nothing was reverted, nothing is refreshed.
     */
    public void handleRevertEvent(Bundle params) {
        Log2.info(TAG, "handleRevertEvent param:" + params);
        SheetReader activeSheet = getSheetAt(currentSheet);
        if (activeSheet == null) {
            return;
        }

        boolean revertAll = params != null ? params.getBoolean("revertAll", false) : false;
        final CellRef[] last = new CellRef[1];
        final CellModifyRequest.UpdateType[] type = {CellModifyRequest.UpdateType.CONTENT};
        activeSheet.revert(revertAll, new ResultCollector() {
            @Override
            public void onResult(CellRef cell, CellModifyRequest valueCell) {
                last[0] = cell;
                type[0] = valueCell.getUpdateType();
            }
        });

        if (last[0] != null) {
            onProcessRevertDone(last[0], type[0]);
        }
    }

    /**
     * NaN, infinite values and zooms under 0.01 are ignored, so the view never gets a degenerate
     * scale.
     */
    public void setZoom(float zoom) {
        if (Float.isNaN(zoom) || Float.isInfinite(zoom)) {
            return;
        }
        if (Float.compare(zoom, 0.01f)<0) {
            return;
        }
        if (scrollableView != null) {
            scrollableView.setZoomScale(zoom);
        }

    }

    /**
     * Any exception from the style provider is swallowed and leaves `xfIndex` unchanged.
     */
    public void formatCell(CellValue cell) {
        try {
            cell.xfIndex = loader.getStyleProvider().formatValue(cell.xfIndex);
        } catch (Exception e) {

        }
    }


    public void reportErrorOnce(ErrorCode errCode, String tag, Throwable error) {
        callback.reportErrorOnce(errCode, tag, error);
    }

    public void setRenderListener(RenderListener listener) {
        this.renderListener = listener;
    }

    /**
     * Font, fill and border updates always target the focused cell of the shown sheet, replacing
     * any sheet, row and column parsed from the params.
     */
    public void handleModificationEvent(Bundle params) {
        Log2.info(TAG, "handleModificationEvent params:" + params.toString());
        SheetSettings settings = rowLayout.getSheetSettings();
        if (settings == null) {
            Log2.error(TAG, "handleModificationEvent failed, unexpected state!!!");
            return;
        }
        boolean applyModify = params.getBoolean("applymodify", true);
        CellModifyRequest request = new CellModifyRequest(this, params);
        if (request.getUpdateType() == CellModifyRequest.UpdateType.FONT_STYLE
                || request.getUpdateType() == CellModifyRequest.UpdateType.FILL_STYLE
                || request.getUpdateType() == CellModifyRequest.UpdateType.BORDER_STYLE) {
            request.sheet = currentSheet;
            request.row = settings.getFocusRow();
            request.col = settings.getFocusCol();
        }

        SheetReader sheet = getSheetAt(request.sheet);
        if (sheet == null) {
            Log2.error(TAG, "handleModificationEvent failed, invalid sheetId:" + request.sheet);
            return;
        }
        // With `applymodify` false the request is only kept as the sheet's pending edit. That
        // happens when one is already pending or the request is marked modified; the view is
        // redrawn and the revert state posted.
        if (!applyModify) {
            if (settings.getModification() != null || request.modified) {
                settings.setModification(request);
            }
            clearZoom();
            notifyRevertState();
        } else {
            // The edit's text may become the sheet-name hint; the hint only takes the first
            // non-empty text.
            setSheetNameHint(request.getText());
            if (sheet.applyModification(request)) {
                // After a style edit on the active cell, its cached style id is updated so
                // `getActiveCellInfo` reports the new font.
                if (request.getUpdateType() != CellModifyRequest.UpdateType.CONTENT
                        && activeCellEvent != null
                        && activeCellEvent.getCol() == request.col
                        && activeCellEvent.getRow() == request.row) {
                    activeCellEvent.styleId = request.updateStyleId;
                }
                onProcessModificationDone(request.getUpdateType());
            }
        }
    }

    public void reportError(ErrorCode errCode, String aux) {
        callback.reportError(errCode, aux);
    }

    public void reportError(ErrorCode errCode, String aux, Throwable error) {
        reportException(errCode, aux, error);
    }

    public void report(ErrorCode errCode, String aux) {
        reportError(errCode, aux);
    }

    public void reportError(String code) {
        notifyErrorCode(code);
    }

    public void notifyError(ErrorCode errCode, String aux) {
        reportError(errCode, aux);
    }

    public void reportErrorWithTag(ErrorCode errCode, String tag, String aux) {
        callback.reportErrorWithTag(errCode, tag, aux);
    }

    public void reportException(ErrorCode errCode, String tag, Throwable error) {
        callback.reportException(errCode, tag, error);
    }

    /**
     * `clearRevert` defaults to true when the params lack it. Each sheet's base reader flushes its
     * edits under this object's lock. For xls files, a reader not yet READY first loads its sheet
     * data, and each reader is also updated when `clearRevert` is set. Any flushed sheet triggers
     * a redraw before the loader writes the file. Errors are reported to the host, and the
     * `finally` always posts a save result. If flushing fails, the result is the empty bundle and
     * is reported as "failed". The method always returns null.
     */
    public String flushModification(Bundle params) {
        Log2.info(TAG, "flushModification:" + params);
        Bundle result = new Bundle();
        if (params != null) {
            clearRevert = params.getBoolean("clearRevert", true);
        }

        try {
            boolean updated = false;
            if (fileType == 1) {
                synchronized (this) {
                    if (sheetStacks.size() > 0) {
                        for (int i = 0; i < sheetStacks.size(); i++) {
                            ArrayDeque<SheetReader> stack = sheetStacks.get(i);
                            SheetReader reader = stack.peekLast();
                            boolean modified = false;
                            try {
                                if (reader != null && reader.getState() != SheetReader.ParseState.READY) {
                                    reader.loadDrawable(SheetCommand.CommandType.SHEET_DATA, null);
                                }
                                modified = reader.flushEdits(null);
                                if (isClearRevert()) {
                                    reader.update();
                                }
                            } catch (SheetException e) {
                                e.printStackTrace();
                                throw e;
                            }
                            if (modified) {
                                updated = true;
                            }
                        }
                    }
                }
            } else {
                synchronized (this) {
                    if (sheetStacks.size() > 0) {
                        for (int i = 0; i < sheetStacks.size(); i++) {
                            ArrayDeque<SheetReader> stack = sheetStacks.get(i);
                            SheetReader reader = stack.peekLast();
                            boolean modified = reader.flushEdits(null);
                            if (modified) {
                                updated = true;
                            }
                        }
                    }
                }
            }
            if (updated) {
                rowLayout.redraw();
            }
            result = loader.flush(params);
        } catch (OutOfMemoryError error) {
            error.printStackTrace();
            callback.reportException(ErrorCode.SAVE_OUT_OF_MEMORY, "flushModification OOM", error);
        } catch (Throwable error) {
            error.printStackTrace();
            callback.reportException(ErrorCode.SAVE_FAILED, "flushModification", error);
        } finally {
            notifySaveDone(result);
        }
        return null;
    }

    public int getSheetIndex(String name, boolean is07) {
        return fileReader.getSheetIndex(name, is07);
    }

    /**
     * The touch y from the params (default 0) becomes the stored scroll y before the bundle is
     * passed on to the host.
     */
    public void applyUserSettings(Bundle param) {
        float scrollY = param != null ? param.getFloat("touch_y", 0) : 0;
        setScrollY(scrollY);

        if (this.callback != null) {
            this.callback.sendInfoBundle(param);
        }
    }

    /**
     * The layout saves its state first, so the left-top point and scale read back are current. The
     * scale is written only when it is not NaN.
     */
    public void fillUserSettings(Bundle extras) {
        rowLayout.saveState();
        extras.putInt("Sheet", currentSheet);
        SheetSettings config = rowLayout.getSheetSettings();
        if (config != null) {
            Point leftTop = config.getLeftTopPoint();
            if (leftTop != null) {
                extras.putInt("PositionY", leftTop.y);
                extras.putInt("PositionX", leftTop.x);
            }
            if (!Float.isNaN(config.getUserScale())) {
                extras.putFloat("Scale", config.getUserScale());
            }
            Log2.info(TAG, "fillUserSettings:" + extras);
        }
    }

    /**
     * Falls back to the renderer's default font when the style id has no entry or the entry has no
     * font.
     */
    public CellStyles.FontStyle getFontStyleAt(int styleId) {
        CellStyles.StyleEntry entry = rowLayout.getSheetModel().getRenderer().getEntry(styleId);
        if (entry != null && entry.getFont() != null) {
            return entry.getFont();
        }
        return rowLayout.getSheetModel().getRenderer().getDefaultFont();
    }

    /**
     * Returns the head of the stack, meaning the top filter adapter when one is pushed, or else
     * the base reader; null for an unknown index.
     */
    public synchronized SheetReader getSheetAt(int index) {
        ArrayDeque<SheetReader> stack = sheetStacks.get(index);
        if (stack != null) {
            return stack.peek();
        }
        return null;
    }

    public void addParseTask(SheetCommand command) {
        Log2.info(TAG, "addParseTask ...");
        parseManager.add(command);
    }

    /**
     * Rejected submissions, for example after `destroy` shut the executor down, are caught and
     * only printed.
     */
    public void executeTask(Runnable task) {
        try {
            Log2.info(TAG, "executeTask ...");
            executor.execute(task);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Returns false once the render service is gone, such as after `destroy`.
     */
    public boolean addRenderTask(RenderTask task) {
        Log2.info(TAG, "addRenderTask ...");
        if (renderService != null) {

            return renderService.addTask(task);
        }
        return false;
    }


    public boolean postEvent(RenderTask task) {
        return addRenderTask(task);
    }

    public void postCallback(int action, Object param1, Object param2) {
        if (callback != null) {
            callback.postCallback(action, param1, param2);
        }
    }

    /**
     * View coordinates and scroll offsets are divided by zoom to get sheet units; for example x
     * 300 at zoom 1.5 becomes 200.
     */
    public void handleSingleTap(float x, float y, int scrollX, int scrollY, float zoom) {
        this.callback.onSingleTap((int) x, (int) y);
        rowLayout.dispatchTouch(x / zoom, y / zoom, scrollX / zoom, scrollY / zoom, CellEvent.Kind.SINGLE_TAP);
    }

    public int getColumnIndex(float x) {
        return -1;
    }

    public void setActiveCellPos(int left, int top) {
        Log2.info(TAG, "setActiveCellPos left:" + left + " top:" + top);
        this.activeCellPos.set(left, top);
    }

    public void onPasswordVerified(boolean passed) {
        this.callback.onPasswordVerified(passed);
    }

    /**
     * seek for keyword in rowLayout
     */
    public void search(final String keyword, final Search.Callback listener) {
        rowLayout.search(keyword, listener);
    }

    public void notifyThumbnail(int current, int total, boolean finish, Bitmap bitmap) {
        Bundle data = new Bundle();
        data.putBoolean("ret", finish);
        data.putString("idx", total + "_" + current);

        callback.postCallback(302, data, bitmap);
    }

    public void handleScaleBegin(float scale) {
        if (this.callback != null) {
            this.callback.onScaleBegin(scale);
        }
    }


    /**
     * A cached hit is returned directly. On a miss the provider is asked to collect the range and
     * null is returned for this call.
     */
    @Override
    public double[] getCellValues(String range) {
        double[] values = formulaProvider.getValues(range, true);
        if (values == null) {
            formulaProvider.collect(range);
        }
        return values;
    }

    public void scrollTo(float x, float y) {
        if (scrollableView == null) {
            return;
        }
        scrollableView.scrollTo((int) x, (int) y);
    }

    public void handleScaleEnd(float scale) {
        if (this.callback != null) {
            this.callback.onScaleEnd(scale);
        }
    }


    /**
     * Content edits also reset the formula cache, recalculate a `SheetProvider` sheet and queue a
     * content change event. Every edit then posts the revert state and refreshes the view.
     */
    protected void onProcessModificationDone(CellModifyRequest.UpdateType type) {
        Log2.info(TAG, "onProcessModificationDone ...");
        rowLayout.reset();
        if (type == CellModifyRequest.UpdateType.CONTENT) {
            formulaProvider.reset();
            SheetReader sheet = getSheetAt(currentSheet);
            if (sheet instanceof SheetProvider) {
                try {
                    ((SheetProvider) sheet).recalculate();
                } catch (SheetException e) {
                    Log2.error(TAG, "recalculate:" + e);
                }
            }
            addRenderTask(new ChangeEvents.ContentChangeEvent(rowLayout.getSheetModel()));
        }
        notifyRevertState();
        refreshView();
    }

    /**
     * Pushes onto the head of the sheet's stack, so the new reader becomes what `getSheetAt`
     * returns and what the layout shows.
     */
    private void pushSheet(SheetReader reader) {
        synchronized (this) {
            sheetStacks.get(reader.getSheetIndex()).push(reader);
        }
        rowLayout.setActiveSheet(reader);
    }

    public Bitmap getCachedBitmap(String imgKey) {
        return bitmapCache.get(imgKey);
    }

    public void cacheBitmap(String imgKey, Bitmap bmp) {
        bitmapCache.put(imgKey, bmp);
    }

    /**
     * After the normal refresh, a simulated event at the last reverted cell is queued on the
     * render queue.
     */
    private void onProcessRevertDone(CellRef cell, CellModifyRequest.UpdateType type) {
        Log2.info(TAG, "onProcessRevertDone ColRowNumber:" + cell);
        onProcessModificationDone(type);
        CellEvent event = new CellEvent(null, CellEvent.Kind.SIMULATE);
        event.cellRef = cell;
        addRenderTask(new RenderTask(this.rowLayout, event));
    }

    public void setScrollableView(ScrollableView scrollableView) {
        this.scrollableView = scrollableView;
    }

    public void draw(Canvas canvas, float tx, float ty, float scale) {
        rowLayout.draw(canvas, tx, ty, scale);
    }

    public void onDoubleClick(float x, float y, int scrollX, int scrollY, float zoom) {
        rowLayout.dispatchTouch(x / zoom, y / zoom, scrollX / zoom, scrollY / zoom, CellEvent.Kind.DOUBLE_CLICK);
    }

    /**
     * Stores the offsets and scale for `onCellEvent`. The y offset is removed before scaling: y
     * 500, offset 100 and zoom 2 give sheet y 200.
     */
    public void onLongPress(float x, float y, float offsetY, int scrollX, int scrollY, float zoom) {
        touchOffsetY = offsetY;
        touchOffsetX = scrollX;
        touchOffsetTop = scrollY;
        touchScale = zoom;
        rowLayout.dispatchTouch(x / zoom, (y - touchOffsetY) / zoom, scrollX / zoom, scrollY / zoom, CellEvent.Kind.LONG_PRESSED);
    }


    /**
     * When the host allows popups, the cell bounds are mapped back to view pixels using the
     * offsets saved by `onLongPress`. Example: left 100, scale 2 and x offset 30 give (100 + 45) *
     * 2 - 30 = 260. Menu events post 306; others post 20 with copy and edit flags. The event kind
     * is then always sent to the host.
     */
    public void onCellEvent(CellEvent event) {

        if (callback.isPopupMenuEnabled()) {
            Bundle data = new Bundle();
            int left = (int) ((event.bounds.left + getDefaultRowCount()) * this.touchScale - this.touchOffsetX);
            int top = (int) ((event.bounds.top + getDefaultColumnCount()) * this.touchScale - this.touchOffsetTop + this.touchOffsetY);
            int right = (int) ((event.bounds.right + getDefaultRowCount()) * this.touchScale - this.touchOffsetX);
            int bottom = (int) ((event.bounds.bottom + getDefaultColumnCount()) * this.touchScale - this.touchOffsetTop + this.touchOffsetY);

            data.putInt("left", left);
            data.putInt("top", top);
            data.putInt("right", right);
            data.putInt("bottom", bottom);


            if (event.menuEvent) {
                this.callback.postCallback(306, data, null);
            } else {
                data.putBoolean("supportedit", this.callback.isEditable());
                data.putBoolean("onlyCopy", !this.callback.isEditable());
                data.putBoolean("getCopyNeedRequest", false);
                data.putString("selectContent", event.selectContent);
                this.callback.postCallback(20, data, null);
            }
        }

        Bundle info = new Bundle();
        info.putInt("action_type", event.getKind().getCode());
        callback.sendExtraBundle(info);

    }

    public void notifyHostTap(float x, float y, int scrollX, int scrollY, float zoom) {
        callback.postCallback(21, null, null);
    }


    /**
     * Single taps pass on the event's own `notifyHost` flag and send the kind only when it is set.
     * Double clicks always notify the host and send the kind. Every other kind is passed on with
     * notification off.
     */
    public void dispatchCellEvent(CellEvent event) {
        activeCellEvent = event;

        if (event.isKind(CellEvent.Kind.SINGLE_TAP)) {
            callback.handleCellEvent(event, event.notifyHost);
            if (event.notifyHost) {
                Bundle info = new Bundle();
                info.putInt("action_type", event.getKind().getCode());
                callback.sendExtraBundle(info);
            }

        } else if (event.isKind(CellEvent.Kind.DOUBLE_CLICK)) {
            callback.handleCellEvent(event, true);
            Bundle info = new Bundle();
            info.putInt("action_type", event.getKind().getCode());
            callback.sendExtraBundle(info);
        } else {
            callback.handleCellEvent(event, false);
        }

    }

    public void notifyBitmap(Bitmap bmp) {
        Bundle data = new Bundle();
        data.putString("type", "bitmap");
        this.callback.postCallback(307, data, bmp);
    }

    public void updateScroll(int columnCount, boolean hasFreeze, float xSplit, int startColumn, int startRow) {
        rowLayout.updateScroll(columnCount, hasFreeze, xSplit, startColumn, startRow);
    }

    public void applyBundles(Bundle param1, Bundle param2) {
        rowLayout.applyUserSettings(param1, param2);
    }


    /**
     * Results for sheets not shown are ignored. A finished filter adapter is pushed to become the
     * shown reader. Unless the parse failed, the host is told it can display and the layout
     * commits and redraws.
     */
    public void onParseDone(SheetReader reader) {
        Log2.info(TAG, "onParseDone...:" + reader.getRowCount());
        if (reader.getSheetIndex() != currentSheet) {
            return;
        }

        if (reader instanceof FilterSheetAdapter) {
            pushSheet(reader);
        }
        if (reader.getState() != SheetReader.ParseState.FAILED) {
            notifyHostReady();
            clearAllRenderTasks();
            rowLayout.commit();
            rowLayout.redraw();
            clearZoom();
        }
    }

    /** A block of the shown sheet's rows has been read: what is drawn of them is drawn again. */
    public void onRowBlockLoaded(SheetReader reader, float top, float bottom) {
        Log2.info(TAG, "onRowBlockLoaded " + top + ".." + bottom);
        if (reader.getSheetIndex() == currentSheet) {
            rowLayout.redraw();
        }
    }

    /**
     * Compares by identity with the shown reader, so errors from a base reader hidden under a
     * filter adapter are dropped. Filter errors post code -1; others post action 19 with the error
     * code.
     */
    public void onParseError(SheetReader reader, ErrorCode errCode) {
        if (reader != getSheetAt(currentSheet)) {
            return;
        }
        if (reader instanceof FilterSheetAdapter) {
            notifyError(-1);
        } else {
            postCallback(19, null, errCode);
        }
    }

    public void onSheetScroll(SheetReader whoAsk, float distX, float distY) {
        if (whoAsk != getSheetAt(currentSheet)) {
            return;
        }
        rowLayout.scrollBy(distX, distY);
    }

    public void onParseStart(SheetReader reader) {
        if (reader.getSheetIndex() != currentSheet) {
            return;
        }
        clearAllRenderTasks();
        rowLayout.onSheetStart(reader);
    }


    public void handleScrollBegin(float x, float y) {
        if (this.callback != null) {
            this.callback.onScrollBegin(1);
        }
    }

    public void handleScrollEnd(float x, float y) {
        if (this.callback != null) {
            this.callback.onScrollEnd(1);
        }
    }

    /**
     * Does nothing when the native library is unsupported. 336 removes the shown sheet's filters
     * and asks its base reader to set up filter columns. 337 applies a filter only when the bundle
     * names the shown sheet. 338 removes the filters of the sheet in the bundle, using sheet 0
     * when the key is absent.
     */
    public void handleFilterEvent(int opId, Object param) {
        if (!SpreadsheetReader.libSupported) {
            return;
        }
        if (336 == opId) {
            removeSheetStack(getCurrentSheet());
            addParseTask(new SheetCommand(getSheetAt(getCurrentSheet()), SheetCommand.CommandType.INIT_FILTER_COLUMN));

        } else if (337 == opId) {
            int errCode = -1;
            // `errCode` is set to 0 only once the filter command is queued. The `finally` also
            // runs for the early return on a non-Bundle param and for a sheet mismatch, and
            // reports -1 in both cases.
            try {
                if (!(param instanceof Bundle)) {
                    return;
                }
                Bundle params = (Bundle) param;
                if (params.getInt("sheet", -1) == getCurrentSheet()) {

                    SheetReader reader = ensureFilterSheet();
                    addParseTask(new SheetCommand(reader, SheetCommand.CommandType.APPLY_FILTER, params));

                    errCode = 0;
                    return;
                }
            } finally {
                if (errCode != 0) {

                    notifyError(errCode);

                }
            }

        } else if (338 == opId) {
            if (param instanceof Bundle) {
                Bundle params = (Bundle) param;
                int sheetId = params.getInt("sheet");
                removeSheetStack(sheetId);
            }
        }
    }

    /** The sheet area's size in view pixels: the default rows and columns at the default size. */
    public int getContentWidth() {
        // With no offsets set: 20 columns * 80.6 = 1612 pixels, and 45 rows * 18 = 810 pixels for
        // the height.
        return (int) (defaultColumnCount * getColumnWidth());
    }

    public int getContentHeight() {
        return (int) (defaultRowCount * getRowHeight());
    }

    /** How far the view may scroll right at the scale; 0 or less: no limit. */
    public int getMaxScrollX(float scale) {
        // Example: layout width 1000 at scale 2 against a host width of 1080 gives 920; any result
        // below 1 becomes 1.
        return Math.max(1, (int) (rowLayout.getContentWidth() * scale - getHostWidth()));
    }

    /** Width of the tab bar's visible part. */
    public int getThumbWidth() {
        return callback.getWidth();
    }

    public void onDown(float x, float y, int scrollX, int scrollY, float zoom) {
        Log2.info(TAG, "onDown x:" + x + " y:" + y);
    }

    public void onScrollStateChanged() {
        clearZoom();
    }

    public void onScrollChanged(float delta, float factor) {
        setScrollY(getScrollY() + delta);
    }

    public void overScroll(float delta, float factor) {
        Log2.info(TAG, "overScroll:" + delta);
    }

    public void checkCancelled() throws SheetException {
        checkState();
    }

    public void checkInterrupted() throws SheetException {
        checkState();
    }

    /** Throws (unreported) once the workbook is closed, so queued work stops. */
    public void checkState() throws SheetException {
        // Both services are nulled only by `destroy`, so parse and render loops calling this stop
        // after the workbook closes.
        if (renderService == null || parseManager == null) {
            throw new SheetException(ErrorCode.NONE, "closed");
        }
    }

    /** The pending edit's text is dropped from the edit box once the sheet applies it. */
    public void discard(String text) {
        Log2.info(TAG, "discard:" + text);
    }
}
