package com.IxraNia;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.tencent.mtt.external.reader.DocumentReader;
import com.tencent.mtt.external.reader.IReaderCallbackListener;

import java.util.Locale;

import app.error.ErrorCode;
import app.error.SheetException;
import app.log.Log2;
import app.scroll.ScrollMainLayout;
import app.sheet.ExcelReaderContext;
import app.sheet.block.CellEvent;
import app.sheet.localview.SheetTabBar;
import app.sheet.localview.SheetView;

import dalvik.system.DexClassLoader;

/**
 * The spreadsheet format reader of the component (xls, xlsx, csv): the host the workbook context
 * (ExcelReaderContext) reports to, and the DocumentReader the component drives. openBook picks the
 * loader by extension (xlsx 2, xls 1, csv -1, as the context's initLoader numbers them), opens the
 * workbook and shows the sheet view (in its scrolling container) over the tab bar in the root
 * view; the open result goes to the listener as action 19 (0 when the first sheet can be shown,
 * else the error code). The filter actions 336-338, the save 605 and the password check 5062 go to
 * the context; text typed into the sheet view goes into the tapped cell.
 */
public class SheetReaderPlugin implements DocumentReader, ReaderHost {
    private static final String TAG = "SheetReaderPlugin";
    /** The open result, as the host's readers report it. */
    public static final int ACTION_OPEN_RESULT = 19;
    /** Save, as the docx reader takes it (DocxReaderImpl.ACTION_EDIT_SAVE); the result is the context's 221. */
    public static final int ACTION_EDIT_SAVE = 605;

    /**
     * Runnables posted here run on the UI thread, whatever thread posts them.
     */
    private final Handler main = new Handler(Looper.getMainLooper());
    private Activity activity;
    private View rootView;
    private IReaderCallbackListener listener;
    /**
     * These are empty rather than null, so openBook can test isEmpty and the getters never return
     * null.
     */
    private String libsPath = "";
    private String tempPath = "";
    private String filePath;
    private int width;
    private int height;
    private final Bundle settings = new Bundle();
    private ExcelReaderContext context;
    private SheetView sheetView;
    private SheetTabBar tabBar;
    /**
     * This is never cleared, so action 19 with 0 goes out at most once per plugin.
     */
    private boolean opened = false;

    /** The context of the open workbook (null before openBook). */
    public ExcelReaderContext getWorkbookContext() {
        return context;
    }

    public SheetView getSheetView() {
        return sheetView;
    }

    public SheetTabBar getTabBar() {
        return tabBar;
    }

    /** The context's loader type of an extension: 2 xlsx, 1 xls, -1 csv; 0 for none it reads. */
    static int loaderType(String ext) {
        // Extensions are matched case-insensitively, and a null extension counts as unknown.
        switch (ext == null ? "" : ext.toLowerCase(Locale.ROOT)) {
            case "xlsx": return 2;
            case "xls": return 1;
            case "csv": return -1;
            default: return 0;
        }
    }

    @Override
    public void openBook(String path, String ext) {
        filePath = path;
        // The activity is preferred. Without one, the root view's context is used.
        Context base = activity != null ? activity : rootView != null ? rootView.getContext() : null;
        int type = loaderType(ext);
        // The failure is reported at once through action 19, and no views are built.
        if (base == null || type == 0) {
            notifyOpenResult(ErrorCode.OPEN_FAILED.getCode());
            return;
        }
        // The app's cache folder is used when the host gave no temporary folder.
        if (tempPath.isEmpty()) {
            tempPath = base.getCacheDir().getAbsolutePath();
        }
        // A new context is made for every open. It reads the file and folders back through this
        // host.
        context = new ExcelReaderContext(this);
        context.setFilePath(path);
        // Editing stays on unless the action 316 settings turned it off.
        context.setEditable(settings.getBoolean("enableedit", true));
        ErrorCode result;
        try {
            // A loader that cannot be set up counts as a failed open.
            result = context.initLoader(type) ? context.openBook() : ErrorCode.OPEN_FAILED;
        } catch (SheetException e) {
            result = e.code;
        } catch (RuntimeException e) {
            // Other runtime failures are logged and turned into OPEN_FAILED, so the host still
            // gets action 19.
            Log2.error(TAG, "openBook:" + e);
            result = ErrorCode.OPEN_FAILED;
        }
        // Success is not reported here. Action 19 with 0 waits for notifyCanDisplay.
        if (result.getCode() != ErrorCode.OK.getCode()) {
            notifyOpenResult(result.getCode());
            return;
        }
        showSheets(base);
    }

    /** The sheet view over the tab bar, in the root view; the first visible sheet is shown. */
    private void showSheets(Context base) {
        float density = base.getResources().getDisplayMetrics().density;
        // These static sizes are shared by every tab bar and must be set before one is built. Only
        // the bar height is scaled here: density 2.0 gives 80 px.
        SheetTabBar.edgeMargin = 8;
        SheetTabBar.minTabWidth = 40;
        SheetTabBar.maxTabWidth = 160;
        SheetTabBar.tabPadding = 10;
        SheetTabBar.barHeight = 40 * density;
        sheetView = new SheetView(base, context, density);
        context.setScrollableView(sheetView);
        tabBar = new SheetTabBar(base, context);
        tabBar.scale = density;
        LinearLayout column = new LinearLayout(base);
        column.setOrientation(LinearLayout.VERTICAL);
        // the scrolling container hands the sheet view its touches (ScrollContent.handleTouch)
        ScrollMainLayout scroll = new ScrollMainLayout(base);
        scroll.addView(sheetView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // With height 0 and weight 1, the scroll container takes all the height the tab bar
        // leaves.
        column.addView(scroll, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        // The height is rounded to whole pixels. For example, density 1.5 gives 60.
        column.addView(tabBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                Math.round(SheetTabBar.barHeight)));
        // If the root is not a ViewGroup, the views are built but not shown.
        if (rootView instanceof ViewGroup) {
            ((ViewGroup) rootView).addView(column, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        tabBar.buildTabs(context.getInitialSheet());
    }

    private void notifyOpenResult(int error) {
        if (listener != null) {
            listener.callbackAction(ACTION_OPEN_RESULT, null, error);
        }
    }

    @Override
    public void doAction(int actionId, Object data, Object output) {
        // Action 3 carries the view size. Missing keys keep the previous value.
        if (actionId == 3 && data instanceof Bundle) {
            width = ((Bundle) data).getInt("width", width);
            height = ((Bundle) data).getInt("height", height);
        } else if (actionId == 316 && data instanceof Bundle) {
            // Action 316 merges settings, so later values replace earlier ones key by key.
            settings.putAll((Bundle) data);
        } else if (actionId >= 336 && actionId <= 338 && context != null) {
            context.handleFilterEvent(actionId, data);
        } else if (actionId == ACTION_EDIT_SAVE && context != null) {
            // the docx reader's save: to the Bundle's "filePath" (none: over the open file), callback 221
            Bundle save = new Bundle();
            // destfile is empty when there is no Bundle or no "filePath" key.
            save.putString("destfile", data instanceof Bundle ? ((Bundle) data).getString("filePath", "") : "");
            context.flushModification(save);
        } else if (actionId == 5062 && data instanceof Bundle && context != null) {
            // pwd is null when the Bundle has no "pwd" key.
            context.handleDecryptPassword(((Bundle) data).getString("pwd"));
        }
    }

    @Override
    public String getVersion() {
        return SpreadsheetReader.getVersionString();
    }

    @Override
    public boolean isDocumentTop() {
        // With no sheet view, the document counts as being at the top.
        return sheetView == null || sheetView.getScrollY() <= 0;
    }

    @Override
    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void setRootView(View rootView) {
        this.rootView = rootView;
    }

    @Override
    public void setListener(IReaderCallbackListener listener) {
        this.listener = listener;
    }

    @Override
    public void setLibsPath(String path, String libName) {
        libsPath = path != null ? path : "";
    }

    @Override
    public void addPlugin(DexClassLoader loader, String pathName) {
    }

    @Override
    public void setMainView(View v) {
    }

    @Override
    public void setNightMode(boolean dark) {
    }

    @Override
    public void toFinish() {
        if (context != null) {
            // The context is stopped before it is destroyed.
            context.onStop();
            context.destroy();
            context = null;
        }
        if (sheetView != null && sheetView.getParent() instanceof ViewGroup) {
            // The sheet view's parent is the scroll container, and its parent is the column built
            // in showSheets. The whole column is removed.
            View column = (View) ((View) sheetView.getParent()).getParent();
            if (column.getParent() instanceof ViewGroup) {
                ((ViewGroup) column.getParent()).removeView(column);
            }
        }
        if (tabBar != null) {
            tabBar.release();
        }
        sheetView = null;
        tabBar = null;
        // The listener is cleared, so callbacks still queued on the main thread go nowhere.
        listener = null;
        activity = null;
        rootView = null;
    }

    // ReaderHost: what the workbook context asks of its host

    @Override
    public Activity getActivity() {
        return activity;
    }

    @Override
    public String getFilePath() {
        return filePath;
    }

    @Override
    public String getTempPath() {
        return tempPath;
    }

    @Override
    public String getLibsPath() {
        return libsPath;
    }

    @Override
    public int getWidth() {
        return width;
    }

    @Override
    public int getHeight() {
        return height;
    }

    @Override
    public PluginInfo getPluginInfo() {
        // This is null when the settings carry no "Sheet" key. The other keys default to (0, 0)
        // and scale 1.
        if (!settings.containsKey("Sheet")) {
            return null;
        }
        return new PluginInfo(settings.getInt("Sheet", 0),
                new Point(settings.getInt("PositionX", 0), settings.getInt("PositionY", 0)),
                settings.getFloat("Scale", 1f));
    }

    @Override
    public boolean isEditable() {
        return settings.getBoolean("enableedit", true);
    }

    @Override
    public boolean isPopupMenuEnabled() {
        return false;
    }

    @Override
    public void setRealType(String type) {
        Log2.info(TAG, "real type:" + type);
    }

    /** On the main thread; an ErrorCode goes on as its number. */
    @Override
    public void postCallback(final int action, final Object param1, final Object param2) {
        // The listener is read when the callback is delivered, not when it is posted.
        main.post(() -> dispatchCallback(action, param1, param2));
    }

    @Override
    public void dispatchCallback(int action, Object param1, Object param2) {
        if (listener != null) {
            // An ErrorCode is passed on as its number. Other payloads pass on unchanged.
            listener.callbackAction(action, param1,
                    param2 instanceof ErrorCode ? Integer.valueOf(((ErrorCode) param2).getCode()) : param2);
        }
    }

    /** The active cell's details; the component names no action for them, so they are logged. */
    @Override
    public void sendExtraBundle(Bundle info) {
        Log2.info(TAG, "extra:" + info);
    }

    /** The position the user left the workbook at; the component names no action for it. */
    @Override
    public void sendInfoBundle(Bundle info) {
        Log2.info(TAG, "info:" + info);
    }

    /** The shown sheet has been read: the workbook counts as opened (action 19 with 0, once). */
    @Override
    public void notifyCanDisplay() {
        // The flag is read and set on the main thread only, so two reports still give one action
        // 19.
        main.post(() -> {
            if (!opened) {
                opened = true;
                notifyOpenResult(0);
            }
            if (sheetView != null) {
                sheetView.postInvalidate();
            }
        });
    }

    @Override
    public void queryDocumentSupport() {
    }

    @Override
    public void onNeedPassword() {
        // Action 5063 with no payload asks for a password. With a Bundle, it reports the result in
        // "validpass".
        dispatchCallback(5063, null, null);
    }

    @Override
    public void onPasswordVerified(boolean passed) {
        Bundle result = new Bundle();
        result.putBoolean("validpass", passed);
        dispatchCallback(5063, result, null);
    }

    @Override
    public void openDecryptedFile(String path) {
        // The decrypted file is read as xlsx, and it replaces filePath.
        openBook(path, "xlsx");
    }

    @Override
    public void handleCellEvent(CellEvent event, boolean notifyHost) {
        if (sheetView != null) {
            sheetView.postInvalidate();
        }
    }

    @Override
    public void onSingleTap(int x, int y) {
        if (listener != null) {
            listener.onSingleTap(x, y);
        }
    }

    @Override
    public void onScaleBegin(float scale) {
        if (listener != null) {
            listener.onScaleBegin(scale);
        }
    }

    @Override
    public void onScaleEnd(float scale) {
        if (listener != null) {
            listener.onScaleEnd(scale);
        }
    }

    @Override
    public void onScrollBegin(int axis) {
        if (listener != null) {
            listener.onScrollBegin(axis);
        }
    }

    @Override
    public void onScrollEnd(int axis) {
        if (listener != null) {
            listener.onScrollEnd(axis);
        }
    }

    @Override
    public void showToast(final String msg) {
        // The activity is captured now, so a toFinish before the post runs does not null it inside
        // the lambda.
        final Context base = activity;
        if (base != null) {
            main.post(() -> Toast.makeText(base, msg, Toast.LENGTH_SHORT).show());
        }
    }

    @Override
    public void reportError(ErrorCode code, String aux) {
        Log2.error(TAG, code + " " + aux);
    }

    @Override
    public void reportErrorWithTag(ErrorCode code, String tag, String aux) {
        Log2.error(TAG, code + " [" + tag + "] " + aux);
    }

    @Override
    public void reportErrorOnce(ErrorCode code, String tag, Throwable error) {
        Log2.error(TAG, code + " [" + tag + "] " + error);
    }

    @Override
    public void reportException(ErrorCode code, String tag, Throwable error) {
        Log2.error(TAG, code + " [" + tag + "] " + error);
    }
}
