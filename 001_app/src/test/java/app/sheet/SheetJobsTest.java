package app.sheet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.FrameLayout;

import com.IxraNia.SheetReaderPlugin;
import com.tencent.mtt.external.reader.IReaderCallbackListener;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import app.sheet.cell.CellRef;
import app.sheet.localview.SheetTabBar;

/**
 * The spreadsheet jobs through the sheet reader the component creates (SheetReaderPlugin
 * around ExcelReaderContext): open, tabs, edit and save, formulas, typed text and the save action,
 * filter, drawings, search, a file that is no workbook.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "w360dp-h640dp-mdpi")
public class SheetJobsTest {

    private Activity activity;
    private FrameLayout content;
    private SheetReaderPlugin reader;
    private final List<Object[]> callbacks = new ArrayList<>();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        content = new FrameLayout(activity);
        activity.setContentView(content);
    }

    /** Opens a sample as CallbackHolder does: activity, listener, frame, view size, openBook. */
    private ExcelReaderContext open(String sample) throws Exception {
        File file = new File(activity.getFilesDir(), sample);
        try (InputStream in = getClass().getResourceAsStream("/reader/" + sample)) {
            Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        reader = new SheetReaderPlugin();
        reader.setActivity(activity);
        reader.setListener(new IReaderCallbackListener() {
            @Override public void callbackAction(int action, Object arg, Object result) {
                callbacks.add(new Object[] {action, arg, result});
            }
            @Override public void notifyScrollThumbRatio(float ratio) { }
            @Override public void onSingleTap(int x, int y) { }
            @Override public void onScrollBegin(float ratio) { }
            @Override public void onScroll(float ratio) { }
            @Override public void onScrollEnd(float ratio) { }
            @Override public void onScaleBegin(float scale) { }
            @Override public void onScaleEnd(float scale) { }
            @Override public void openBookFailed() { }
        });
        reader.setRootView(content);
        Bundle size = new Bundle();
        size.putInt("width", 360);
        size.putInt("height", 600);
        reader.doAction(3, size, null);
        reader.openBook(file.getPath(), sample.substring(sample.lastIndexOf('.') + 1));
        settle();
        return reader.getWorkbookContext();
    }

    /** Runs the main looper while the parse thread reports back. */
    private void settle() throws InterruptedException {
        View decor = activity.getWindow().getDecorView();
        for (int i = 0; i < 15; i++) {
            Thread.sleep(60);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            decor.measure(View.MeasureSpec.makeMeasureSpec(360, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(640, View.MeasureSpec.EXACTLY));
            decor.layout(0, 0, 360, 640);
        }
    }

    private List<Object> results(int action) {
        List<Object> found = new ArrayList<>();
        for (Object[] callback : callbacks) {
            if ((Integer) callback[0] == action) {
                found.add(callback[2]);
            }
        }
        return found;
    }

    /** A cell's text as the sheet shows it (rows and columns from 1). */
    private static String text(ExcelReaderContext context, int sheet, int row, int col) throws Exception {
        SheetReader reader = context.getSheetAt(sheet);
        RowElement element = reader.getRowAt(row);
        element.loadRows(0, col);
        Cell2 cell = element.getCell(col);
        return cell == null ? null : context.getPainter().formatCell(reader, cell, reader.getCellStyle(cell.getXfIndex()));
    }

    private static void tap(View view, float x, float y) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    private static Bundle edit(int row, int col, String text) {
        Bundle params = new Bundle();
        params.putInt("sheet", 0);
        params.putInt("row", row);
        params.putInt("col", col);
        params.putString("text", text);
        return params;
    }

    @Test
    public void xlsxShowsTheFirstSheetWithTheFormulaValueAndATabTapShowsTheSecond() throws Exception {
        ExcelReaderContext context = open("sample.xlsx");

        assertEquals(0, results(19).get(0));
        assertEquals(0, context.getCurrentSheet());
        assertEquals("Name", text(context, 0, 1, 1));
        assertEquals("12", text(context, 0, 4, 2));
        assertEquals("23", text(context, 0, 5, 2));
        RowFilter.MergedRange merged = context.getSheetAt(0).getCell(6, 2);
        assertEquals(1, merged.firstCol);
        assertEquals(3, merged.lastCol);

        SheetTabBar tabs = reader.getTabBar();
        // tabs sit edge to edge after the margin, a short name's tab at the least width
        tap(tabs, (SheetTabBar.edgeMargin + SheetTabBar.minTabWidth * 1.5f) * tabs.scale, tabs.getHeight() / 2f);
        settle();
        assertEquals(1, context.getCurrentSheet());
        assertEquals("Second sheet", text(context, 1, 1, 1));
    }

    @Test
    public void csvShowsItsQuotedFields() throws Exception {
        ExcelReaderContext context = open("sample.csv");

        assertEquals(0, results(19).get(0));
        assertEquals("red, round", text(context, 0, 2, 3));
        assertEquals("says \"hi\"", text(context, 0, 4, 3));
    }

    @Test
    public void anEditedCellSavedReadsBackChanged() throws Exception {
        ExcelReaderContext context = open("sample.xlsx");

        context.handleModificationEvent(edit(3, 1, "Quince"));
        context.handleModificationEvent(edit(2, 2, "9"));
        assertEquals("Quince", text(context, 0, 3, 1));
        File saved = new File(activity.getFilesDir(), "saved.xlsx");
        Bundle params = new Bundle();
        params.putString("destfile", saved.getPath());
        context.flushModification(params);

        Bundle result = (Bundle) results(221).get(0);
        assertEquals("success", result.getString("saveresult"));
        try (InputStream in = new java.io.FileInputStream(saved); Workbook book = WorkbookFactory.create(in)) {
            DataFormatter format = new DataFormatter();
            assertEquals("Quince", format.formatCellValue(book.getSheetAt(0).getRow(2).getCell(0)));
            assertEquals("9", format.formatCellValue(book.getSheetAt(0).getRow(1).getCell(1)));
            assertEquals("Plum", format.formatCellValue(book.getSheetAt(0).getRow(3).getCell(0)));
            assertEquals("Second sheet", format.formatCellValue(book.getSheetAt(1).getRow(0).getCell(0)));
        }
    }

    @Test
    public void textEditedInAWorkbookWithoutSharedStringsIsSaved() throws Exception {
        ExcelReaderContext context = open("inline.xlsx");

        context.handleModificationEvent(edit(3, 1, "Quince"));
        File saved = new File(activity.getFilesDir(), "saved.xlsx");
        Bundle params = new Bundle();
        params.putString("destfile", saved.getPath());
        context.flushModification(params);

        assertEquals("success", ((Bundle) results(221).get(0)).getString("saveresult"));
        try (InputStream in = new java.io.FileInputStream(saved); Workbook book = WorkbookFactory.create(in)) {
            assertEquals("Quince", book.getSheetAt(0).getRow(2).getCell(0).getStringCellValue());
            assertEquals("Plum", book.getSheetAt(0).getRow(3).getCell(0).getStringCellValue());
        }
    }

    @Test
    public void revertPutsTheLastEditBack() throws Exception {
        ExcelReaderContext context = open("sample.xlsx");

        context.handleModificationEvent(edit(3, 1, "Quince"));
        context.handleModificationEvent(edit(3, 4, "new"));
        Bundle one = new Bundle();
        context.handleRevertEvent(one);
        assertEquals(null, text(context, 0, 3, 4));
        assertEquals("Quince", text(context, 0, 3, 1));
        Bundle all = new Bundle();
        all.putBoolean("revertAll", true);
        context.handleRevertEvent(all);
        assertEquals("Pear", text(context, 0, 3, 1));
    }

    @Test
    public void aFilterOnAColumnHidesTheRowsItLeavesOut() throws Exception {
        ExcelReaderContext context = open("sample.xlsx");

        View sheetView = reader.getSheetView();
        // a tap on cell A1 (just right of the row header, just below the column header)
        tap((View) sheetView.getParent(), 60, 28);
        settle();
        assertEquals(1, context.getSheetAt(0).getConfig().getFocusCol());
        // the filter actions as the host's doCommand hands them to the reader
        reader.doAction(336, null, null);
        settle();
        Bundle columnValues = (Bundle) callbacks.get(callbacks.size() - 1)[1];
        assertTrue(java.util.Arrays.asList(columnValues.getStringArray("columncontents")).contains("Pear"));
        Bundle keep = new Bundle();
        keep.putInt("sheet", 0);
        keep.putInt("col", 1);
        keep.putString("strategy", "CONTENT_IN_LIST");
        keep.putStringArray("selcontents", new String[] {"Apple", "Plum"});
        reader.doAction(337, keep, null);
        settle();

        List<Integer> shown = new ArrayList<>();
        for (RowElement row : context.getSheetAt(0).getVisibleRows(0, 100)) {
            if (!row.isHidden()) {
                shown.add(row.getRowIndex());
            }
        }
        assertEquals(1, (int) shown.get(0));
        assertEquals(2, (int) shown.get(1));
        assertEquals(4, (int) shown.get(2));
    }

    @Test
    public void aFormulaWithoutAStoredValueShowsItsValueAndFollowsAnEdit() throws Exception {
        ExcelReaderContext context = open("formula.xlsx");

        assertEquals("25", text(context, 0, 5, 2));
        context.handleModificationEvent(edit(2, 2, "9"));
        assertEquals("29", text(context, 0, 5, 2));
    }

    @Test
    public void aRevertedFormulaEditKeepsTheSumAndAClearedSumStaysEmpty() throws Exception {
        ExcelReaderContext context = open("formula.xlsx");

        context.handleModificationEvent(edit(5, 2, "=B2"));
        context.handleRevertEvent(new Bundle());
        context.handleModificationEvent(edit(2, 2, "9"));
        assertEquals("29", text(context, 0, 5, 2));
        context.handleModificationEvent(edit(5, 2, ""));
        context.handleModificationEvent(edit(3, 2, "1"));
        assertEquals("", text(context, 0, 5, 2));
    }

    @Test
    public void csvCountsOfOneAndZeroShowAsNumbers() throws Exception {
        ExcelReaderContext context = open("counts.csv");

        assertEquals("1", text(context, 0, 2, 2));
        assertEquals("0", text(context, 0, 3, 2));
    }

    @Test
    public void textTypedIntoATappedCellIsSavedByTheSaveAction() throws Exception {
        open("formula.xlsx");

        View sheetView = reader.getSheetView();
        // a tap on B2 (past the row header and column A, below the column header and row 1)
        tap((View) sheetView.getParent(), 165, 47);
        settle();
        assertTrue(sheetView.onCheckIsTextEditor());
        sheetView.onCreateInputConnection(new EditorInfo()).commitText("9", 1);
        File saved = new File(activity.getFilesDir(), "saved.xlsx");
        Bundle save = new Bundle();
        save.putString("filePath", saved.getPath());
        reader.doAction(605, save, null);

        assertEquals("success", ((Bundle) results(221).get(0)).getString("saveresult"));
        try (InputStream in = new java.io.FileInputStream(saved); Workbook book = WorkbookFactory.create(in)) {
            assertEquals(9, book.getSheetAt(0).getRow(1).getCell(1).getNumericCellValue(), 0);
            org.apache.poi.ss.usermodel.Cell sum = book.getSheetAt(0).getRow(4).getCell(1);
            assertEquals("SUM(B2:B4)", sum.getCellFormula());
            assertEquals(29, sum.getNumericCellValue(), 0);
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aPictureAndARectangleOfTheDrawingPartAreDrawnOverTheirCells() throws Exception {
        ExcelReaderContext context = open("drawing.xlsx");

        SheetReader sheet = context.getSheetAt(0);
        assertEquals(2, sheet.getColumns().size());
        // the picture's two-cell anchor: from B2 to the top left of D6
        RectF picture = ((SheetDrawing) sheet.getColumns().get(0)).getBounds();
        assertEquals(sheet.getRange(2).left, picture.left, 0.01f);
        assertEquals(sheet.getRowAt(2).getTop(), picture.top, 0.01f);
        assertEquals(sheet.getRange(4).left, picture.right, 0.01f);
        assertEquals(sheet.getRowAt(6).getTop(), picture.bottom, 0.01f);
        RectF shape = ((SheetDrawing) sheet.getColumns().get(1)).getBounds();

        View view = reader.getSheetView();
        Bitmap screen = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(screen));
        float left = context.getDefaultRowCount();
        float top = context.getDefaultColumnCount();
        // the picture's middle is its yellow disc, the rectangle's its light salmon fill
        assertEquals(0xFFFFD700, screen.getPixel((int) (left + picture.centerX()), (int) (top + picture.centerY())));
        assertEquals(0xFFFFA07A, screen.getPixel((int) (left + shape.centerX()), (int) (top + shape.centerY())));
    }

    @Test
    public void aSearchFindsACellsText() throws Exception {
        ExcelReaderContext context = open("sample.xlsx");

        final List<CellRef> found = new ArrayList<>();
        context.search("plum", (keyword, cells) -> found.addAll(cells));
        assertEquals(1, found.size());
        assertEquals(4, found.get(0).row);
        assertEquals(1, found.get(0).col);
    }

    @Test
    public void aFileThatIsNoWorkbookEndsInTheOpenFailure() throws Exception {
        open("not-a-workbook.xlsx");

        assertEquals(1, results(19).size());
        assertTrue((Integer) results(19).get(0) < 0);
    }
}
