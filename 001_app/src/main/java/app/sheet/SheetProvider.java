package app.sheet;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.RectF;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.TreeMap;
import java.util.Vector;
import java.util.concurrent.locks.ReentrantLock;

import org.apache.poi.ss.util.CellRangeAddress;

import app.error.ErrorCode;
import app.error.SheetException;
import app.log.Log2;
import app.sheet.block.SheetCommand.CommandType;
import app.sheet.block.ChangeEvents.ContentChangeEvent;
import app.sheet.filter.CellStore;
import app.sheet.modify.CellModifyRequest;
import app.sheet.modify.WriteContext;
import app.sheet.cell.CellRef;
import app.sheet.ref.ColumnDef;
import app.sheet.ref.HyperlinkDef;
import app.sheet.ref.PartPaths;
import app.sheet.ref.rel.SheetRelationships;
import app.sheet.ref.text.TextEntry;
import app.sheet.ref.text.TextRun;
import app.sheet.relation.RelationParser;
import app.sheet.relation.stream.RelationStream;
import app.util.StreamUtil;
import app.util.XmlUtil;
import app.vtd.FormatException;
import app.vtd.LabelException;
import app.vtd.PathSelector;
import app.vtd.ReadOnlyException;
import app.vtd.ValueException;
import app.vtd.VtdDocument;
import app.vtd.VtdEncodingException;
import app.vtd.VtdNav;
import app.vtd.VtdNavException;
import app.vtd.VtdParseException;
import app.vtd.VtdXPathException;
import app.vtd.WriteException;
import app.format.ooxml.XmlNode;
import app.xml.sax.reader.SaxReader;
import app.xml.sax.SaxException;

/**
 * Reads one xlsx worksheet part and serves its rows, columns, styles, merged ranges, hyperlinks
 * and drawings to the views, and writes edited rows back out. isLoaded creates the row provider,
 * the column layout and the SAX reader. A SHEET_DATA command then runs handleSheetParse, which
 * reads the relationships, loads the whole part into a VTD document, reads the common sections
 * through SheetParser callbacks and parses the first row block. hasData turns the parsed view
 * state into the initial selection once. Edits flow from the settings through applyModification
 * into the row provider under the shared lock, and flushModification writes them out.
 */
public class SheetProvider implements SheetReader {
    /**
     * Per-sheet view settings such as selection, focus, the frozen flag and the pending edit; the
     * constructor creates them with a back reference to this provider.
     */
    final SheetSettings settings;
    /**
     * ******************** Owner
     */
    protected ExcelReaderContext context = null;
    /**
     * Row storage and block manager. isLoaded creates it, and clear drops it after recycling its
     * blocks, so most row accessors check it for null.
     */
    public SheetRowProvider2 sheetData = null;
    /**
     * vtd doc source
     */
    protected VtdNav vtdNav = null;
    /**
     * vtdNav, vtdDocument and autoPilot are set together by parseVtd and cleared together by
     * clearVtd; the navigator and the selector both work on this one document.
     */
    protected VtdDocument vtdDocument = null;
    protected PathSelector autoPilot = null;
    /**
     * raw input flow source
     */
    protected SaxReader sharedStrings = null;
    /**
     * Relationship table of this sheet part, set once by parseRelationship and reset by close.
     * Drawing, legacy drawing, picture and hyperlink ids are resolved through it, and none of them
     * is resolved while it is null.
     */
    protected SheetRelationships relationships = null;
    /**
     * ********************** STYLEs begin
     */
    private CellStyles styleTable = null;
    private RichTextTable richText = null;
    /**
     * Row entries keyed by row index, filled by putRowFormat and read by getRowView. The map is
     * created lazily, so getRowView returns null before the first entry.
     */
    private HashMap<Integer, app.sheet.formula.Cell2> rowFormats;
    /**
     * Column spans by index and position, created in isLoaded. setCols fills it, and getRange,
     * getRanges, getSpanMap, getBundle and hitTest read it.
     */
    protected LayoutNode layoutCache = null;
    /**
     * Merged cell ranges, created on the first setMergeCells call. They are kept 0-based, which is
     * why getCell shifts its indices by one.
     */
    protected RowFilter mergeCells = null;
    protected ResultCallback hyperlinks = new ResultCallback();
    /**
     * ************************* Cells Stream Writer
     */
    private SheetSplitter streamWriter = null;
    /**
     * *************************** base properties ***************
     */
    private String sheetName = null;
    private int sheetId = -1;
    /**
     * Background picture decoded by parseBgPicture and returned by getThumbnail; volatile, so a
     * thread reading it sees the value once it is set.
     */
    private volatile Bitmap backgroundImage = null;
    /**
     * Column limit taken from the dimension section and capped in setDimension; -1 while unknown.
     * processSheetCommon passes it to SheetParser.parseColumns.
     */
    public int maxColumns = -1;
    /**
     * ****************************** SHEET VIEW Properties **********************************
     */
    protected String partPath = null;
    /**
     * NaN until the sheet view section supplies a value. applyDefaultHeight copies the height into
     * the settings only while the settings still hold NaN.
     */
    protected volatile float defaultHeight = Float.NaN;
    protected volatile float defaultWidth = Float.NaN;
    protected volatile boolean showGridlines = true;
    protected volatile boolean showHeaders = true;
    /**
     * activeCell, selectedRange and dimensionRef are A1-style strings set by applySheetViews and
     * read by the hasData helpers.
     */
    protected volatile String activeCell = null;
    protected volatile String selectedRange = null;
    protected volatile String dimensionRef = null;
    /**
     * Drawing classification computed by parseSheetViews. Any value other than INIT makes later
     * calls return it unchanged.
     */
    protected DrawingState loadState = DrawingState.INIT;
    /**
     * Drawing objects filled by DrawingLoader in loadRelations and attached to this sheet each
     * time relations are processed; getColumns hands out this same vector.
     */
    protected Vector<SheetListener> listeners = new Vector<SheetListener>();
    protected String drawingPath = null;
    protected String legacyDrawingPath = null;
    /**
     * Held during merge and column updates, edits, search and saving. flush takes it and refresh
     * releases it, so those two must always be called as a pair on the same thread.
     */
    protected ReentrantLock lock = new ReentrantLock();
    /**
     * *********************** SHEET PARSE RESULT
     */
    protected RowLayout layout = null;
    /**
     * The maximum size of stream that will be parsed.
     */
    private int maxStreamSize = 10485760;
    /**
     * Each flag is set by the matching SheetParser callback, so processSheetCommon reads each
     * section at most once per provider, even when it is called again.
     */
    boolean sheetViewsParsed = false;
    boolean dimensionParsed = false;
    boolean formatParsed = false;
    boolean colsParsed = false;
    boolean mergeCellsParsed = false;
    boolean hyperlinksParsed = false;
    /**
     * Set once the drawing parts are loaded; after that, loadRelations only re-attaches and
     * re-processes the existing listeners.
     */
    volatile boolean relationsLoaded = false;
    private final String logTag = "SheetPrvd";
    private String viewMode = "visible";
    /**
     * Row index stored by setActiveRow and returned by getColumnCount.
     */
    private int activeIndex = -1;
    public int row = -1;
    public int column = -1;
    public int blockIndex = -1;
    /**
     * Volatile, so a state written by setState or invalidate on one thread is seen by readers such
     * as checkCancelled on another.
     */
    private volatile ParseState parseStatus = ParseState.INIT;
    private volatile int generation = 0;
    /**
     * Replaced by processSheetCommon with the real root element name of the loaded document;
     * parseSheetViews builds its drawing XPaths from it.
     */
    private String rootElement = "worksheet";
    /**
     * Regions added through addMergedRegion, in the 0-based indices that POI uses; canHandle tests
     * cells against them.
     */
    private List<CellRangeAddress> cellRanges;
    /**
     * handleSheetParse resets this to NORMAL. flushModification writes head, blocks and tail
     * separately only when it is HUGE.
     */
    public SheetReader.LoadMode sheetSize = LoadMode.NORMAL;
    /**
     * Created on the first INIT_FILTER_COLUMN command.
     */
    private CellStore autoFilter = null;
    /**
     * Drawing streams larger than this are treated as huge.
     */
    public static final int MAX_NORMAL_STREAM_SIZE = 1048576;

    SheetProvider(ExcelReaderContext context, int id, String name, String path) {
        // Only stores identity and path; nothing is parsed until isLoaded has run and a SHEET_DATA
        // command arrives.
        this.context = context;
        this.sheetId = id;
        this.sheetName = name;
        this.partPath = path;
        this.settings = new SheetSettings(this);
    }

    @Override
    public String getName() {
        return this.sheetName;
    }

    @Override
    public Bitmap getThumbnail() {
        return backgroundImage;
    }

    @Override
    public SheetSettings getConfig() {
        return settings;
    }

    @Override
    public boolean isBusy() {
        // Reports the row provider's dirty flag. This throws if called before isLoaded has created
        // sheetData, or after clear.
        return sheetData.dirty;
    }

    @Override
    public void release() {
        // Only the merged range filter is released here; the VTD document is released by clear.
        if (mergeCells != null) mergeCells.release();
    }

    @Override
    public ParseState getState() {
        return parseStatus;
    }

    @Override
    public boolean isHeadersVisible() {
        return showHeaders;
    }

    @Override
    public CellStore getFilter() {
        return autoFilter;
    }

    @Override
    public boolean hasData() {
        // Runs the one-time setup of the default height, the top-left point and the initial
        // selection. When every step succeeds the settings are frozen, and later calls return true
        // at once. A step that returns false leaves them unfrozen, so the next call runs all steps
        // again.
        if (parseStatus != ParseState.READY)
            return false;
        if (settings.isFrozen())
            return true;

        if (!applyDefaultHeight())
            return false;

        if (!applyTopLeftCell())
            return false;

        // A dimension reference from the sheet view takes priority over the active cell for the
        // initial selection.
        boolean success;
        if (!TextUtils.isEmpty(dimensionRef))
            success = applyDimensionRange();
        else
            success = applyActiveCell();

        if (success)
            settings.setFrozen(true);

        return success;
    }

    @Override
    public boolean isDirty() {
        // Returns the sheet view's gridline flag, which stays true unless the view section turned
        // it off.
        return showGridlines;
    }

    @Override
    public void flush() {
        // Acquires the shared lock; refresh releases it. setMergeCells and setCols wrap their
        // updates in this pair.
        lock.lock();
    }

    @Override
    public String getCaption() {
        return viewMode;
    }

    @Override
    public Vector<SheetListener> getColumns() {
        return listeners;
    }

    @Override
    public LoadMode getLoadMode() {
        return sheetSize;
    }

    @Override
    public boolean isFrozen() {
        // True while the settings hold an edit flagged modified, or while the row provider still
        // holds pending modifications. Throws when sheetData is null.
        return (settings.getModification() != null && settings.getModification().modified)
                || sheetData.hasPendingModifications();
    }

    public void checkCancelled() throws SheetException {
        // invalidate sets CANCEL. Parsing and block cleanup call this first and stop by exception.
        if (parseStatus == ParseState.CANCEL) {
            throw new SheetException(ErrorCode.CANCELLED, "");
        }
    }

    /**
     * /xl/worksheets/sheetXXX.xml etc.
     */
    public String getPartPath() {
        return partPath;
    }

    @Override
    public LayoutNode.Range getRangeAtX(float x) throws SheetException {
        return layoutCache.findSpanAt(x);
    }

    @Override
    public CellStyles.Style getCellStyle(int index) {
        return styleTable == null ? null : styleTable.getStyle(index);
    }

    @Override
    public String getColumnName(int value) {
        // Looks up the shared string entry by index and joins its plain text node with every
        // active run of its phonetic node. The result is cached in the entry, and later calls
        // return the cache. An index with no entry yields an empty string that is not cached.
        TextEntry textEntry = richText.get(Integer.valueOf(value));
        StringBuilder buf = new StringBuilder();
        if (textEntry != null) {
            // The cache is checked first, so changing an entry's nodes after its text was built
            // has no effect on the result.
            if (textEntry.getCachedText() != null) return textEntry.getCachedText();
            XmlNode node = textEntry.getTextNode();
            if (node != null) {
                buf.append(node.value);
            }
            node = textEntry.getPhoneticNode();
            if (node != null && node.children != null) {
                for (int i = 0; i < node.children.size(); i++) {
                    TextRun run = (TextRun) node.getChild(i);
                    if (run.isActive()) {
                        XmlNode runNode = run.getNode();
                        if (runNode != null) {
                            buf.append(runNode.getText());
                        }
                    }
                }
            }
            textEntry.setCachedText(buf.toString());
        }
        return buf.toString();
    }

    @Override
    public void setActiveRow(int rowIndex) {
        // Only stored; getColumnCount returns this value.
        activeIndex = rowIndex;
    }

    @Override
    public LayoutNode.Range getRange(int col) {
        if (layoutCache != null) {
            return layoutCache.getSpan(col);
        } else {
            return null;
        }
    }

    @Override
    public app.sheet.formula.Cell2 getRowView(int rowIndex) {
        return rowFormats == null ? null : rowFormats.get(Integer.valueOf(rowIndex));
    }

    private void clearVtd() {
        Log2.debug(logTag, "========= clearVTD =========");
        if (vtdDocument != null) {
            // The navigator and the selector belong to the document, so they are dropped before it
            // is closed.
            vtdNav = null;
            autoPilot = null;
            vtdDocument.close();
            vtdDocument = null;
        }
    }

    private boolean applyTopLeftCell() {
        // A top-left point already in the settings is kept. With no selected range the view starts
        // at 0,0. Otherwise the referenced row gives the top and its column span gives the left.
        // The method returns false while that row is missing, or hidden while nothing is dirty. A
        // SheetException is printed and still counts as success.
        if (settings.getLeftTopPoint() != null) {
            return true;
        }
        if (TextUtils.isEmpty(selectedRange)) {
            settings.setUserLeftTopPoint(0, 0);
            return true;
        }
        CellRef ref = CellRef.parse(selectedRange);
        try {
            SheetRowProvider rowData = getRowAt(ref.row);
            if (rowData == null || rowData.isHidden() && !sheetData.dirty) {
                return false;
            }
            LayoutNode.Range span = getRange(ref.col);
            settings.setUserLeftTopPoint((int) span.left, (int) rowData.top);
        } catch (SheetException e) {
            e.printStackTrace();
        }
        return true;
    }

    private boolean applyDefaultHeight() {
        // Fills only a setting that is still NaN, so a height already in the settings is not
        // overwritten; the method always reports success.
        if (Float.isNaN(settings.getDefaultRowHeight()) && !Float.isNaN(defaultHeight)) {
            settings.setDefaultRowHeight(defaultHeight);
        }
        return true;
    }

    private boolean applyActiveCell() {
        try {
            int rowIndex;
            int colIndex;
            // Without an active cell, the selection falls back to row 1, column 1.
            if (!TextUtils.isEmpty(activeCell)) {
                CellRef ref = CellRef.parse(activeCell);
                rowIndex = ref.row;
                colIndex = ref.col;
            } else {
                colIndex = 1;
                rowIndex = 1;
            }
            SheetRowProvider rowData = getRowAt(rowIndex);
            // Same condition as in applyTopLeftCell: a missing row, or a hidden row while nothing
            // is dirty, postpones the selection to a later hasData call.
            if (rowData == null || rowData.isHidden() && !sheetData.dirty) {
                return false;
            }
            LayoutNode.Range span = getRange(colIndex);
            settings.setSelectCell(rowIndex, colIndex);
            // The selection rectangle spans the column's left and right edges and the row's top
            // and bottom edges.
            settings.setSelectRect(new RectF(span.left, rowData.getTop(), span.right, rowData.getBottom()));
            settings.setFocusRowCol(rowIndex, colIndex);
        } catch (SheetException e) {
            e.printStackTrace();
        }
        return true;
    }

    private boolean applyDimensionRange() {
        try {
            // Only the first space-separated reference is used. POI parses it 0-based, and each
            // index is raised by one, so "B2:D5" gives columns 2 to 4 and rows 2 to 5. A range POI
            // marks as full-row leaves lastCol at -1, and a full-column range leaves lastRow at
            // -1; these become an unbounded right or bottom edge.
            String[] refs = dimensionRef.split(" ");
            if (refs.length <= 0) {
                return true;
            }
            String first = refs[0];
            CellRangeAddress address = CellRangeAddress.valueOf(first);
            int firstCol = address.getFirstColumn() + 1;
            int lastCol;
            if (address.isFullRowRange()) {
                lastCol = -1;
            } else {
                lastCol = address.getLastColumn() + 1;
            }
            int firstRow = address.getFirstRow() + 1;
            int lastRow;
            if (address.isFullColumnRange()) {
                lastRow = -1;
            } else {
                lastRow = address.getLastRow() + 1;
            }
            float left = 0.0F;
            float top;
            if (-1 != firstRow) {
                // The first row must be loaded to give the top edge. Without its bundle the method
                // returns false, and hasData tries again on a later call. A missing last row only
                // leaves the bottom edge unbounded.
                Bundle bundle = getRowBundle(firstRow);
                if (bundle == null) {
                    return false;
                }
                top = bundle.getFloat("top");
            } else {
                top = 0.0F;
            }
            float right = Float.POSITIVE_INFINITY;
            Bundle bundle;
            float bottom;
            if (-1 != lastRow && (bundle = getRowBundle(lastRow)) != null) {
                bottom = bundle.getFloat("bottom");
            } else {
                bottom = Float.POSITIVE_INFINITY;
            }
            if (-1 != firstCol) {
                // Column edges come from the layout spans; row edges come from the "top" and
                // "bottom" floats in the row bundles.
                left = getRange(firstCol).left;
            }
            if (-1 != lastCol) {
                right = getRange(lastCol).right;
            }
            settings.setSelectRange(address);
            // A single cell, or a reference the merge filter reports as merged, is not marked as a
            // multi-cell selection.
            if (1 == address.getNumberOfCells() || mergeCells != null && mergeCells.isMergedRef(first)) {
                settings.setHasSelectRange(false);
            }
            settings.setSelectRect(new RectF(left, top, right, bottom));
            // Only a one-cell range moves the focus. For example, "C3" gives firstCol = lastCol =
            // 3 and firstRow = lastRow = 3, so the focus goes to row 3, column 3.
            if (firstCol == lastCol && firstRow == lastRow) {
                settings.setFocusRowCol(firstRow, firstCol);
            }
        } catch (SheetException e) {
            // Any exception, including one from a malformed reference, is printed and the method
            // still returns true, so hasData freezes the settings without a selection.
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    @Override
    public void clear() {
        Log2.debug(logTag, "========= clear =========, sheetId:" + getRowCount());

        // Resets the state to INIT and drops the parsed data. Afterwards sheetData is null, so
        // isLoaded must run again before another parse. The relationship table, the style table,
        // the drawing state and the drawing listeners are all kept.
        setState(ParseState.INIT);

        if (layoutCache != null) {
            layoutCache.clear();
        }

        if (mergeCells != null) {
            mergeCells.clearRanges();
        }

        if (hyperlinks != null) {
            hyperlinks.clear();
        }

        if (sheetData != null) {
            sheetData.recycleAllBlocks();
            sheetData = null;
        }

        clearVtd();
    }

    @Override
    public void close() {
        Log2.debug(logTag, "========= close =========");
        // Drops the style and relationship tables, so the next parse reads the relationships
        // again, before clear releases the rest.
        styleTable = null;
        relationships = null;
        styleTable = null;
        clear();
    }

    @Override
    public float getOffset() {
        return defaultHeight;
    }

    @Override
    public boolean isRowHidden(int row) {
        // Asks the merge filter whether it contains the row; returns false when no merged ranges
        // were parsed.
        return mergeCells != null ? mergeCells.containsRow(row) : false;
    }

    @Override
    public int getColumnCount() {
        return activeIndex;
    }

    @Override
    public void refresh() {
        // Releases the lock taken by flush. As with any ReentrantLock, this throws
        // IllegalMonitorStateException when the calling thread does not hold the lock.
        this.lock.unlock();
    }

    @Override
    public String getActiveCell() {
        return activeCell;
    }

    @Override
    public int getLastRowNum() {
        // Returns -1 when no row data exists; recalculate walks rows 1 up to this value.
        return sheetData != null ? sheetData.maxRow : -1;
    }

    public static String formatFileSize(long bytes) {
        // Formats with integer arithmetic only. Sizes up to 1023 print in B, then in whole KB,
        // then in hundredths of a MB or GB. For 5,000,000 bytes: 5,000,000 / 1024 = 4882 KB, then
        // 4882 * 100 / 1024 = 476 hundredths, printed as "4.76MB". For 2,147,483,648 bytes:
        // 2,097,152 KB, then 204,800 hundredths, then 204,800 / 1024 = 200, printed as "2.0GB".
        long total = 100;
        if (bytes < 1024) {
            return String.valueOf(bytes) + "B";
        } else {
            bytes = bytes / 1024;
        }
        if (bytes < 1024) {
            return String.valueOf(bytes) + "KB";
        } else {
            bytes = bytes * total / 1024;
        }
        if (bytes < total * 1024) {
            return String.valueOf(bytes / total) + "." + String.valueOf(bytes
                    % total) + "MB";
        } else {
            bytes = bytes / total * total / 1024;
            return String.valueOf(bytes / total) + "." + String.valueOf(bytes
                    % total) + "GB";
        }
    }

    @Override
    public String getCellText(int row, int col) throws SheetException {
        // Delegates to the hyperlink table, which setHyperlinks fills from the hyperlinks section.
        return hyperlinks != null ? hyperlinks.getText(row, col) : null;
    }

    @Override
    public int getRowCount() {
        Log2.debug(logTag, "getSheetId:" + sheetId);
        // Returns the sheet id given to the constructor.
        return sheetId;
    }

    @Override
    public CellStyles getRenderer() {
        return styleTable;
    }

    /** **************************[ 数据获取相关接口] */
    @Override
    public Bundle getRowBundle(int rowIndex) throws SheetException {
        // Returns null before isLoaded or after clear; applyDimensionRange treats null as a row
        // that is not ready.
        return sheetData != null ? sheetData.getRowBundle(rowIndex) : null;
    }

    @Override
    public Bundle getCellBundle(int rowIndex, int colIndex) {
        return layoutCache.getBundle(rowIndex, colIndex);
    }

    protected void applySheetFormat(Bundle bundle) {
        Log2.debug(logTag, "setSheetFormat:" + bundle);
        // Bundle.getFloat yields 0 for a missing key, so only a positive default width or height
        // reaches the context. Zero or negative values leave the context's offsets unchanged.
        float width = bundle.getFloat(SheetParser.KEY_DEFAULT_COLUMN_WIDTH);
        float height = bundle.getFloat(SheetParser.KEY_DEFAULT_ROW_HEIGHT);
        if (Float.compare(width, 0) > 0)
            context.setColumnOffset(width);
        if (Float.compare(height, 0) > 0)
            context.setRowOffset(height);
    }

    @Override
    public float getZoom() {
        return sheetData != null ? sheetData.maxBottom : Float.NaN;
    }

    private void applySheetViews(Bundle bundle) {
        Log2.debug(logTag, "setSheetViews:" + bundle);
        // Height, width and active cell change only when present, so earlier values are kept
        // otherwise. Gridlines and headers default to shown. The selected range and the dimension
        // are replaced on every call and become null when absent.
        if (bundle.containsKey(SheetParser.KEY_DEFAULT_HEIGHT))
            defaultHeight = bundle.getFloat(SheetParser.KEY_DEFAULT_HEIGHT);
        if (bundle.containsKey(SheetParser.KEY_DEFAULT_WIDTH))
            defaultWidth = bundle.getFloat(SheetParser.KEY_DEFAULT_WIDTH);
        if (bundle.containsKey(SheetParser.KEY_ACTIVE_CELL))
            activeCell = bundle.getString(SheetParser.KEY_ACTIVE_CELL);

        showGridlines = bundle.getBoolean(SheetParser.KEY_SHOW_GRIDLINES,
                true);
        showHeaders = bundle.getBoolean(SheetParser.KEY_SHOW_HEADERS, true);
        selectedRange = bundle.getString(SheetParser.KEY_SELECTED_RANGE);
        dimensionRef = bundle.getString(SheetParser.KEY_DIMENSION_REF);
    }

    protected void setHyperlinks(ArrayList<HyperlinkDef> value) {
        Log2.debug(logTag, "setHyperLink:" + value.size());
        // The count is logged before the list is handed over, so a null list throws here.
        hyperlinks.setAll(value);
    }

    @Override
    public void setState(ParseState state) {
        this.parseStatus = state;
    }

    @Override
    public void setListener(RowLayout listener) {
        this.layout = listener;
    }

    protected void setMergeCells(ArrayList<String> refs) {
        try {
            // The ranges are replaced while holding the same lock used by edits, search and
            // saving. refresh runs in the finally block, even when setRanges throws.
            flush();
            if (mergeCells == null) {
                mergeCells = new RowFilter();
            }
            mergeCells.setRanges(refs);
        } finally {
            refresh();
        }
        Log2.debug(logTag, "setMergeCells:" + refs.size());
    }

    @Override
    public boolean isLoaded() {
        // Prepares the per-load objects. parseRelationship uses sharedStrings and handleSheetParse
        // uses sheetData, so this must run before a SHEET_DATA command. The style and rich text
        // tables are taken only when the loader is a StyleSource.
        sharedStrings = new SaxReader(false, Charset.defaultCharset());
        if (this.context.getLoader() instanceof StyleSource) {
            StyleSource source = (StyleSource) context
                    .getLoader();
            this.styleTable = source.getStyles();
            this.richText = source.getRichText();
        }

        sheetData = new SheetRowProvider2(context, this);

        layoutCache = new LayoutNode(context);

        return true;
    }

    /**
     * <p>
     * xl/worksheets/sheet*.xml 	=> VTD data source
     * <p>
     * see also method:openSheetStream
     */
    protected boolean parseVtd(byte[] source) {
        try {
            // Loads the whole part into a new VTD document. On success, the navigator and path
            // selector used by the later steps are ready.
            vtdDocument = new VtdDocument();
            vtdDocument.load(source);
            vtdDocument.configure(context, true);
            vtdNav = vtdDocument.getNav();
            autoPilot = new PathSelector(vtdNav);
            return true;
        } catch (VtdParseException e) {
            // Every VTD failure is reported as PARSE_ERROR and the method returns false; a
            // SheetException is only printed.
            context.reportError(ErrorCode.PARSE_ERROR, "SheetPrvd:parse", e);
            e.printStackTrace();
        } catch (VtdEncodingException e) {
            context.reportError(ErrorCode.PARSE_ERROR, "SheetPrvd:parse", e);
            e.printStackTrace();
        } catch (VtdNavException e) {
            context.reportError(ErrorCode.PARSE_ERROR, "SheetPrvd:parse", e);
            e.printStackTrace();
        } catch (VtdXPathException e) {
            context.reportError(ErrorCode.PARSE_ERROR, "SheetPrvd:parse", e);
            e.printStackTrace();
        } catch (SheetException e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public void loadDrawable(CommandType cmd, Bundle params) throws SheetException {
        try {
            // Runs one queued command. Every exception is caught and printed at the end, including
            // the CANCELLED one from checkCancelled, so a cancelled parse keeps its CANCEL state
            // and sends no callback.
            Log2.debug(logTag, "onParse ... type:" + cmd + " id:" + activeIndex);
            if (cmd == CommandType.SHEET_DATA) {
                checkCancelled();
                // On success the state becomes READY and the context is notified. On failure the
                // state becomes FAILED, SHEET_PARSE_FAILED is reported, and the view is still
                // refreshed.
                if (handleSheetParse()) {
                    setState(ParseState.READY);
                    context.onParseDone(this);
                } else {
                    setState(ParseState.FAILED);
                    context.onParseError(this, ErrorCode.SHEET_PARSE_FAILED);
                    context.refreshView();
                }
            } else if (cmd == CommandType.DRAWING) {
                // Loads the full drawing content, not only the vector part loaded during the sheet
                // parse, then reports done again.
                loadRelations(false);
                context.onParseDone(this);
            } else if (cmd == CommandType.CLEANUP_EXPIRED_BLOCK) {
                checkCancelled();
                // Passes the current layout's start and end to the row provider's block recycling,
                // so a layout must first have been set through setListener.
                sheetData.recycleBlocks(layout.start, layout.end);
            } else if (cmd == CommandType.CLEANUP_SHEET) {
                // Applies a pending edit without reporting it to any visitor.
                canHandleEdit(null);
            } else if (cmd == CommandType.INIT_FILTER_COLUMN) {
                // The filter store is created once, then initialised again at the current focus
                // cell on each command.
                if (autoFilter == null) autoFilter = new CellStore();
                autoFilter.init(context, this, settings.getFocusRow(), settings.getFocusCol());
            } else if (cmd == CommandType.APPLY_FILTER) {

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setDrawable(CommandType cmd) {
        context.refreshView();
    }

    @Override
    public boolean hitTest(float x, float y, HitTestVisitor hitTester) throws SheetException {
        return layoutCache.hitTest(x, y, hitTester);
    }

    @Override
    public ArrayList<RowElement> getRowsInRange(float begin, float end,
                                                boolean filterHidden) throws SheetException {
        return sheetData.getRowsByPos(begin, end, filterHidden);
    }

    @Override
    public boolean handleTouch(float begin, float end, boolean filterHidden,
                               RowVisitor visitor) throws SheetException {
        return sheetData.visitRowsByPos(begin, end, filterHidden, visitor);
    }

    @Override
    public int findColumnAt(float x) throws SheetException {
        // Delegates to the row provider's position lookup with the given x value.
        return sheetData.getRowByPos(x);
    }

    @Override
    public TreeMap<Integer, LayoutNode.Range> getSpanMap(float begin, float end)
            throws SheetException {
        return layoutCache.getSpanMap(begin, end);
    }

    @Override
    public RowFilter.MergedRange getCell(int row, int col) {
        // the merged ranges count rows and columns from 0, the sheet's readers from 1
        RowFilter.MergedRange range = mergeCells != null ? mergeCells.findMergedRange(row - 1, col - 1) : null;
        return range == null ? null : new RowFilter.MergedRange(range.firstRow + 1, range.lastRow + 1,
                range.firstCol + 1, range.lastCol + 1);
    }

    /**
     * <p>
     * 解析附加信息,包括图形数据
     *
     * @throws SheetException
     * @throws SaxException
     * @throws IOException
     */
    protected boolean loadRelations(boolean isVectorOnly) throws SheetException, SaxException, IOException, IllegalThreadStateException {
        // The drawing parts are loaded only once. Later calls skip the loading but still attach
        // and process every listener again. The return value tells whether any drawing object
        // exists.
        if (!relationsLoaded) {
            if (drawingPath != null) {
                DrawingLoader.load(context, listeners, this.sharedStrings,
                        drawingPath, isVectorOnly);
            }
            if (legacyDrawingPath != null) {
                DrawingLoader.load(context, listeners, this.sharedStrings,
                        legacyDrawingPath);
            }
            relationsLoaded = true;
        }
        if (!listeners.isEmpty()) {
            Iterator<SheetListener> iter = listeners.iterator();
            while (iter.hasNext()) {
                SheetListener listener = iter.next();
                listener.attach(this);
                listener.process();
            }
        }
        return !listeners.isEmpty();
    }

    public void setViewMode(String caption) {
        viewMode = caption;
    }

    @Override
    public void setSearchCursor(SearchState.SearchCursor cursor) {
        try {
            // The search runs under the shared lock and only when row data exists; the current
            // layout is passed along with the cursor.
            this.lock.lock();
            if (sheetData != null)
                sheetData.searchRows(cursor, layout);
        } finally {
            this.lock.unlock();
        }
    }

    @Override
    public void setSource(RowVisitor visitor) throws SheetException {
        // Throws when called before isLoaded, because sheetData is still null.
        sheetData.visitAllRows(visitor);
    }

    /**
     * Builds the styled text of a shared string cell from its text and phonetic parts,
     * caching the result per cell key.
     */
    @Override
    public SpannableStringBuilder buildText(Cell2 value, CellStyles.Style style) {
        SpannableStringBuilder spannable = null;
        // The cell's index text selects the shared string entry. A non-numeric index throws inside
        // the try block, and the method returns null.
        if (richText != null && !TextUtils.isEmpty(value.getIndexText())) {
            try {
                int index = Integer.valueOf(value.getIndexText());
                TextEntry textEntry = richText.get(index);
                if (textEntry != null) {
                    // The built text is cached per cell key inside the entry, so cells that share
                    // a string but have different keys each get their own styled copy.
                    spannable = textEntry.getSpannable(value.getKey());
                    if (spannable != null)
                        return spannable;
                    XmlNode node = textEntry.getTextNode();
                    if (node != null) {
                        // The plain text node is laid out from its value, and the phonetic node
                        // from the node itself. When both exist, the phonetic text is appended to
                        // the plain text.
                        spannable = layout.layoutText(node.value, value.getOptions(), style);
                    }
                    node = textEntry.getPhoneticNode();
                    if (node != null && node.children != null) {
                        if (spannable == null)
                            spannable = layout.layoutText(node, value.getOptions(), style);
                        else
                            spannable.append(layout.layoutText(node, value.getOptions(), style));
                    }
                    // Stored even when null, which happens for an entry with neither node.
                    textEntry.putSpannable(value.getKey(), spannable);
                }
            } catch (Throwable ex) {
                // Any Throwable is printed, and whatever was built so far is returned.
                ex.printStackTrace();
            }
        }
        return spannable;
    }

    @Override
    public boolean canHandleEdit(ResultCollector visitor) {
        CellModifyRequest modify = settings.getModification();
        // Only an edit flagged modified is applied. It is removed from the settings before it is
        // applied, so a second call does not apply it again. The context discards the edit's text,
        // and the visitor, if given, receives the cell and the request. Returns whether applying
        // the edit changed the sheet.
        if (modify != null && modify.modified) {
            context.discard(modify.getText());
            settings.setModification(null);
            boolean updated = applyModification(modify);
            if (visitor != null) {
                visitor.onResult(new CellRef(modify.row, modify.col), modify);
            }
            return updated;
        }
        return false;
    }

    @Override
    public boolean applyModification(CellModifyRequest m) {
        try {
            lock.lock();
            // The search state is reset before every edit; the request then runs against the row
            // provider.
            settings.getSearchState().reset();
            m.setProcessor(sheetData);
            return m.processModification();
        } finally {
            lock.unlock();
        }
    }

    @Override
    public void setHighlight(boolean mode, ResultCollector visitor) {
        try {
            lock.lock();
            // A waiting edit is removed from the settings and reported to the visitor first, so
            // the visitor must be non-null in that case. With mode false the method stops there.
            // Otherwise, or when no edit was waiting, the mode and visitor go to the row
            // provider's applyModifications.
            CellModifyRequest modify = settings.getModification();
            if (modify != null) {
                settings.setModification(null);
                visitor.onResult(new CellRef(modify.row, modify.col), modify);
                if (!mode) return;
            }
            sheetData.applyModifications(mode, visitor);
        } finally {
            lock.unlock();
        }
    }

    @Override
    public SheetRowProvider getRowAt(int rowIndex) throws SheetException {
        // Returns null before isLoaded or after clear.
        return sheetData != null ? sheetData.getRow(rowIndex) : null;
    }

    public boolean flushModification(OutputStream stream, WriteContext ctx)
            throws IOException, WriteException, FormatException,
            LabelException, ValueException, ReadOnlyException {
        try {
            lock.lock();
            Log2.debug(logTag, "Sheet:" + this.sheetName
                    + " flushModification ...");
            // 分块模式
            if (LoadMode.HUGE == this.sheetSize) {
                // In HUGE mode the sheet part supplies the XML around the rows. It is opened once
                // for the head and closed, then every block's rows are written, then it is opened
                // again for the tail. When the stream is missing, that part is skipped.
                InputStream zis = openSheetStream();
                if (zis != null) {
                    streamWriter.writeHead(zis, stream);
                    zis.close();
                }
                sheetData.flushAllBlocks(stream, ctx);
                zis = openSheetStream();
                if (zis != null) {
                    streamWriter.writeTail(zis, stream);
                    zis.close();
                }
                return true;
            } else {
                // 整体模式
                return sheetData.flushSingleBlock(stream, ctx);
            }
        } finally {
            lock.unlock();
        }
    }

    /**************************
     * xl/worksheets/sheet*.xml => InputStream data source
     * see also method:flushModification
     */
    public synchronized InputStream openSheetStream() {
        /**
         * SEE! ExcelReaderContext#openStream
         */
        return context.openStream(partPath);
    }

    public VtdNav getVtdNav() {
        // Null before parseVtd or after clearVtd; the first row block reads through this
        // navigator.
        return vtdNav;
    }

    /**
     * Parses the sheet stream: relationships, VTD document, common sheet parts,
     * the first row block, the background picture and the drawings.
     */
    private boolean handleSheetParse() {
        Log2.debug(logTag, "[Parse Service]handleSheetParse begin ...sheetID:" + getRowCount());
        InputStream zis = null;

        try {
            // Relationships are read first because hyperlink parsing, the background picture and
            // the drawing lookup all resolve their ids through them.
            parseRelationship();
            zis = openSheetStream();
            if (zis == null) {
                context.report(ErrorCode.WARNING,
                        "SheetPrvd:handleSheetParse, get sheet stream failed,"
                                + partPath);
                return false;
            }

            // available() is taken as the size of the part, and that many bytes are read into
            // memory. A size of zero or less ends the parse with a warning.
            int fileSize = zis.available();
            if (fileSize <= 0) {
                context.report(ErrorCode.WARNING,
                        "SheetPrvd:handleSheetParse, sheet stream not avaiable,"
                                + partPath);
                return false;
            } else {
                sheetSize = LoadMode.NORMAL;
            }
            byte[] bytes = new byte[fileSize];
            StreamUtil.readFully(zis, bytes, fileSize);
            final long st = System.currentTimeMillis();
            /**************************
             ***** VTD Parse Init *****
             **************************/
            if (!parseVtd(bytes)) {
                context.report(ErrorCode.WARNING,
                        "SheetPrvd:handleSheetParse, setDrawing VTD failed");
                context.onParseError(this, ErrorCode.DRAWING_PARSE_FAILED);
                return false;
            } else {
                Log2.info(logTag, "sheet vtd parse cost:"
                        + (System.currentTimeMillis() - st) + " file size:"
                        + formatFileSize(fileSize) + " ");
            }

            // The common sections are read before the first block, so the block parse sees the
            // column and dimension data, and applyFilter receives the merged ranges.
            processSheetCommon(vtdNav, autoPilot);

            // Block 0 is parsed through the VTD navigator, finished, filtered by the merged
            // ranges, and added to the row provider.
            RowBlock firstBlock = new RowBlock(context, 0, this.sheetData, null);
            firstBlock.setNav(this.getVtdNav());
            firstBlock.parse();
            firstBlock.finish();
            firstBlock.applyFilter(mergeCells);
            renderSheet(firstBlock);
            parseBgPicture();

            // A NORMAL drawing loads its vector part right away. A HUGE or absent drawing, or an
            // IllegalThreadStateException while loading, only posts a content change event.
            if (parseSheetViews() == DrawingState.NORMAL) {
                try {
                    loadRelations(true);
                } catch (IllegalThreadStateException e) {
                    context.postEvent(new ContentChangeEvent(this));
                }
            } else {
                context.postEvent(new ContentChangeEvent(this));
            }
            Log2.debug(logTag, "[Parse Service]Parse done success!");
            return true;
        } catch (OutOfMemoryError e) {
            // An OutOfMemoryError is reported instead of thrown. Sheet errors with code SILENT or
            // CANCELLED are printed but not reported.
            context.reportError(ErrorCode.OUT_OF_MEMORY, "SheetPrvd:parse", e);
        } catch (SheetException ex) {
            if (ex.code != ErrorCode.SILENT
                    && ex.code != ErrorCode.CANCELLED) {
                context.reportError(ex.code, "SheetPrvd:parse", ex);
            }
            ex.printStackTrace();
        } catch (NullPointerException e) {
            context.reportError(ErrorCode.UNEXPECTED, "SheetPrvd:parse", e);
            e.printStackTrace();
        } catch (IOException e) {
            context.reportError(ErrorCode.IO_ERROR, "SheetPrvd:parse", e);
            e.printStackTrace();
        } catch (Exception e) {
            context.reportError(ErrorCode.UNEXPECTED, "SheetPrvd:parse", e);
            e.printStackTrace();
        } finally {
            if (zis != null) {
                try {
                    zis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // only reached after one of the handled failures above
        Log2.warn(logTag, "Parse failed Done!");
        // Returns false, so loadDrawable takes its FAILED branch for the failures caught above.
        return false;
    }

    /**
     * 处理COMMON信息
     */
    protected boolean processSheetCommon(VtdNav nav, PathSelector ap) {
        Log2.debug(logTag, "processSheetCommon ...");
        // Counts the sections read in this call; the method returns true when at least one was
        // read.
        int count = 0;
        try {
            SheetParser.Callback cb = new SheetParser.Callback() {

                @Override
                public void onError(ErrorCode error, String message,
                                    Exception cause) {
                    context.reportError(error, message, cause);
                }

                @Override
                public void onDone() {

                }

                @Override
                public void onDimension(Bundle bundle) {
                    dimensionParsed = true;
                    setDimension(bundle);
                }

                @Override
                public void onFormat(Bundle bundle) {
                    formatParsed = true;
                    applySheetFormat(bundle);
                }

                @Override
                public void onViews(Bundle bundle) {
                    sheetViewsParsed = true;
                    applySheetViews(bundle);
                }

                @Override
                public void onMergeCells(ArrayList<String> refs) {
                    mergeCellsParsed = true;
                    setMergeCells(refs);
                }

                @Override
                public void onHyperlinks(ArrayList<HyperlinkDef> refs) {
                    hyperlinksParsed = true;
                    setHyperlinks(refs);
                }

                @Override
                public void onColumns(ArrayList<ColumnDef> refs) {
                    colsParsed = true;
                    setCols(refs);
                }

            };

            // The root name of the loaded document is kept for the XPaths in parseSheetViews.
            rootElement = nav.getElementName(nav.getCurrentIndex());

            if (!sheetViewsParsed) {
                SheetParser.parseSheetViews(cb, nav, ap);
                if (sheetViewsParsed)
                    count++;
            }
            // The dimension is read before the columns because setDimension sets maxColumns, which
            // parseColumns receives.
            if (!dimensionParsed) {
                // load dimension
                SheetParser.parseDimension(cb, nav, ap);
                if (dimensionParsed)
                    count++;
            }
            if (!formatParsed) {
                // load format
                SheetParser.parseFormat(cb, nav, ap);
                if (formatParsed)
                    count++;
            }
            if (!colsParsed) {
                // load columns
                SheetParser.parseColumns(context, cb, nav, ap, maxColumns);
                if (colsParsed)
                    count++;
            }
            // load merged cells
            if (!mergeCellsParsed) {
                SheetParser.parseMergeCells(cb, nav, ap);
                Log2.debug(logTag, "processSheetCommon mMergeCellParsed:" + mergeCellsParsed);
                if (mergeCellsParsed)
                    count++;
            }
            if (!hyperlinksParsed) {
                // Hyperlinks receive the relationship table read by parseRelationship, which is
                // null when the sheet has no relationship part.
                SheetParser.parseHyperlinks(cb, nav, ap, relationships);
                if (hyperlinksParsed)
                    count++;
            }
        } catch (SheetException e) {
            // An exception stops the remaining sections. Sections already read keep their flags,
            // so a later call reads only the rest.
            e.printStackTrace();
        } catch (ValueException e) {
            e.printStackTrace();
        }
        return count > 0 ? true : false;
    }

    /**
     * <p>
     * Process relationship info, once per sheet.
     */
    protected void parseRelationship() {
        // Runs once per sheet, and a table already read is kept. The rels path is derived from the
        // folder of the part. A missing stream leaves relationships null, and a later call tries
        // again.
        if (relationships != null) {
            return;
        }
        final String base = PartPaths
                .parentOf(partPath);
        final String relpath = PartPaths.relsPathOf(base);
        InputStream is = context.openStream(relpath);
        if (is != null) {
            try {
                final RelationParser handler = new RelationParser(
                        new RelationStream(context));
                // sheet3.xml =>_rels/sheet3.xml.rels
                final String path = PartPaths
                        .relsPathOf(PartPaths
                                .nameOf(partPath));
                handler.setPath(relpath);
                // The handler is attached to the shared SAX reader for this parse only and removed
                // afterwards.
                sharedStrings.addHandler(handler);
                sharedStrings.parse(is);
                sharedStrings.removeHandler(handler);

                final XmlNode node;
                // The parsed root becomes the relationship table only when the parse produced one;
                // any exception is reported as UNEXPECTED.
                if ((node = ((XmlNode) handler.getRoot())) != null) {
                    relationships = ((SheetRelationships) node);

                }
                is.close();
            } catch (Exception e) {
                context.reportError(ErrorCode.UNEXPECTED,
                        "SheetPrvd:parseRelationShip", e);
            }
        }
    }

    @Override
    public ArrayList<LayoutNode.Range> getRanges(float begin, float end)
            throws SheetException {
        return layoutCache.getRanges(begin, end);
    }

    @Override
    public ArrayList<RowElement> getVisibleRows(float begin, float end)
            throws SheetException {
        return sheetData.getRowsInRange(begin, end);
    }

    /**
     * Resolves the drawing parts of the sheet and classifies them by stream size.
     */
    protected DrawingState parseSheetViews() {
        // The state is computed once, and every later call returns it unchanged, so the drawing
        // paths are resolved only on the first call.
        if (loadState != DrawingState.INIT)
            return loadState;
        try {
            if (autoPilot != null) {
                String xpath = String.format("/%s/drawing", rootElement);
                /** Parse DRAWING */
                autoPilot.selectXPath(xpath);
                if (autoPilot.evalXPath() != -1 && relationships != null) {
                    String id = XmlUtil.getAttribute(vtdNav, "r:id");
                    if (id != null && !id.isEmpty())
                        drawingPath = relationships.resolve(id);
                }
                /** Parse LEGACY DRAWING */
                xpath = String.format("/%s/legacyDrawing", rootElement);
                autoPilot.selectXPath(xpath);
                if (autoPilot.evalXPath() != -1 && relationships != null) {
                    String id = XmlUtil.getAttribute(vtdNav, "r:id");
                    if (id != null && !id.isEmpty())
                        legacyDrawingPath = relationships.resolve(id);
                }
                // A drawing stream reporting more than MAX_NORMAL_STREAM_SIZE available bytes
                // gives HUGE, and any other resolved path gives NORMAL. The legacy drawing is
                // checked only when the result is not already HUGE, and it can still raise NORMAL
                // to HUGE.
                if (drawingPath != null) {
                    InputStream is = context.openStream(drawingPath);
                    if (is != null && is.available() > MAX_NORMAL_STREAM_SIZE) {
                        loadState = DrawingState.HUGE;
                    } else {
                        loadState = DrawingState.NORMAL;
                    }
                }
                if (DrawingState.HUGE != loadState && legacyDrawingPath != null) {
                    InputStream is = context.openStream(legacyDrawingPath);
                    if (is != null && is.available() > MAX_NORMAL_STREAM_SIZE) {
                        loadState = DrawingState.HUGE;
                    } else {
                        loadState = DrawingState.NORMAL;
                    }
                }
            }
            // A root with no drawing, or a missing path selector, ends as NONE; handleSheetParse
            // then posts an event instead of loading drawings.
            if (loadState == DrawingState.INIT) {
                // in case: entity tag without drawing path
                loadState = DrawingState.NONE;
            }
        } catch (ValueException e) {
            context.reportError(ErrorCode.PARSE_ERROR,
                    "SheetPrvd:parseSheetViews", e);
            e.printStackTrace();
        } catch (FormatException e) {
            context.reportError(ErrorCode.PARSE_ERROR,
                    "SheetPrvd:parseSheetViews", e);
            e.printStackTrace();
        } catch (LabelException e) {
            context.reportError(ErrorCode.PARSE_ERROR,
                    "SheetPrvd:parseSheetViews", e);
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return loadState;
    }

    /**
     * <pre>
     * /worksheet/picture[@r:id]
     * </pre>
     */
    protected boolean parseBgPicture() {
        // The image is decoded only once, so a stored image makes later calls return true.
        if (backgroundImage != null) {
            return true;
        }
        try {
            // 1.GET Picture Source
            String xpath = "/worksheet/picture";
            /** Parse Picture */
            autoPilot.selectXPath(xpath);
            // The picture id is resolved through the relationship table, and the stream is decoded
            // with BitmapFactory. The method returns true once an id is found, even if the stream
            // could not be opened or decoded.
            if (autoPilot.evalXPath() != -1 && relationships != null) {
                String id = XmlUtil.getAttribute(vtdNav, "r:id");
                if (id != null && !id.isEmpty()) {
                    // resolve relation
                    String path = relationships.resolve(id);
                    InputStream is = context.openStream(path);
                    if (is != null) {
                        backgroundImage = BitmapFactory.decodeStream(is);
                        is.close();
                    }
                    return true;
                }
            }
        } catch (ValueException e) {
            context.reportError(ErrorCode.PARSE_ERROR,
                    "SheetPrvd:parseBGPicture", e);
            e.printStackTrace();
        } catch (FormatException e) {
            context.reportError(ErrorCode.PARSE_ERROR,
                    "SheetPrvd:parseBGPicture", e);
            e.printStackTrace();
        } catch (LabelException e) {
            context.reportError(ErrorCode.PARSE_ERROR,
                    "SheetPrvd:parseBGPicture", e);
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            context.reportError(ErrorCode.PARSE_ERROR,
                    "SheetPrvd:parseBGPicture", e);
            e.printStackTrace();
        }
        return false;
    }

    protected void renderSheet(RowBlock block) {
        // Adds the block to the row provider; handleSheetParse uses this for block 0.
        sheetData.addRowBlock(block);
    }

    protected void setCols(ArrayList<ColumnDef> values) {
        Log2.debug(logTag, "setCols:" + values.size());
        try {
            // The column spans are replaced under the shared lock, which is released in the
            // finally block.
            flush();
            layoutCache.setColumns(values);
        } finally {
            refresh();
        }
    }

    protected void setDimension(Bundle bundle) {
        Log2.debug(logTag, "setDimession:" + bundle);
        // A missing key yields -1 and leaves maxColumns unchanged. Positive counts are capped at
        // 16384, the column count of an xlsx sheet, so 20000 becomes 16384.
        int maxCols = bundle.getInt(SheetParser.KEY_MAX_COLUMNS,
                -1);
        if (maxCols > 0) {
            maxColumns = Math.min(16384, maxCols);
        }
    }

    public void putRowFormat(int rowIndex, app.sheet.formula.Cell2 entry) {
        // The map is created on the first call; a second entry for the same row replaces the
        // first.
        if (rowFormats == null) rowFormats = new HashMap<>();
        rowFormats.put(rowIndex, entry);
    }

    @Override
    public void addMergedRegion(CellRangeAddress cellRange) {
        // Regions are kept in the order they were added, including duplicates.
        if (cellRanges == null) cellRanges = new ArrayList<>();
        cellRanges.add(cellRange);
    }

    @Override
    public boolean canHandle(Cell2 entry) {
        int row = entry.getRow() - 1;
        int col = entry.getCol() - 1;
        // cellRanges is created only by addMergedRegion; with no region added, no cell matches.
        // Cells are converted from 1-based to 0-based before being compared with the ranges.
        if (cellRanges == null) return false;
        for (CellRangeAddress cellRange : cellRanges) {
            if (cellRange.isInRange(row, col)) return true;
        }
        return false;
    }

    /**
     * INIT until parseSheetViews has run; NONE without any drawing; NORMAL or HUGE according to
     * the stream size compared with MAX_NORMAL_STREAM_SIZE.
     */
    enum DrawingState {
        INIT, NONE, NORMAL, HUGE
    }


    private int sheetIndex = -1;
    /**
     * Master cell for each shared formula index. The map is guarded by its own monitor, not by the
     * shared lock.
     */
    private final HashMap<Integer, app.sheet.formula.Cell2> sharedFormulas = new HashMap<>();

    @Override
    public int getSheetIndex() {
        // Stays -1 until setSheetIndex is called.
        return sheetIndex;
    }

    @Override
    public void setSheetIndex(int index) {
        sheetIndex = index;
    }

    @Override
    public boolean isParsing() {
        return parseStatus == ParseState.PARSING;
    }

    @Override
    public void invalidate() {
        // Marks the sheet cancelled, so the next checkCancelled throws CANCELLED.
        setState(ParseState.CANCEL);
    }

    @Override
    public void reset() {
        SheetReaderDefaults.reset(this);
    }

    /** After a save that clears the undo history: the edits kept for revert are dropped. */
    @Override
    public void update() {
        if (sheetData != null) {
            // Has no effect when no row data exists.
            sheetData.clearModifiedBlocks();
        }
    }

    @Override
    public void addFilter(ParseState filter) {
    }

    /** An xlsx cell keeps its formula itself (no BIFF formula record). */
    @Override
    public app.sheet.cell.FormulaCell getFormulaCell(int col) {
        return null;
    }

    @Override
    public boolean canModify(CellModifyRequest request) {
        // Edits are accepted only after parsing has finished in READY and while the row provider
        // exists.
        return parseStatus == ParseState.READY && sheetData != null;
    }

    /** Applies the edit waiting in the settings; true when the sheet changed. */
    @Override
    public boolean flushEdits(Bundle params) {
        return canHandleEdit(null);
    }

    /** The edit waiting in the settings goes first, then the kept edits, last first. */
    @Override
    public void revert(boolean revertAll, ResultCollector collector) {
        setHighlight(revertAll, collector);
    }

    @Override
    public VtdNav getNav() {
        return vtdNav;
    }

    /** A row's applied edit is kept with the row's block, for revert and save. */
    @Override
    public void notifyRowLoad(app.sheet.modify.RowLoadEvent event) {
        // A row whose block is not loaded is ignored, so its edit is not kept.
        RowBlock block = sheetData.findLoadedBlock(event.row.getRowIndex());
        if (block != null) {
            block.addEdit(event);
            sheetData.pushModifiedBlock(block);
        }
    }

    /** A formula cell the evaluator gave a new value: its block writes it anew on save. */
    public void notifyCalculated(SheetRowProvider row, int col) {
        // Ignored when there is no row data or when the row's block is not loaded.
        RowBlock block = sheetData != null ? sheetData.findLoadedBlock(row.getRowIndex()) : null;
        if (block != null) {
            block.addCalculated(row.getRowIndex(), col);
        }
    }

    /**
     * After a content edit: every formula cell of the sheet evaluated again through POI's evaluator
     * (EvalWorkbook), so the cells depending on the edited one show and save their new values.
     */
    public void recalculate() throws SheetException {
        app.sheet.formula.EvalWorkbook book = new app.sheet.formula.EvalWorkbook(context);
        // Rows are visited from 1 upward. Without row data the bound is -1 and the loop does not
        // run. Each row is loaded with the widest range, 0 to Integer.MAX_VALUE, and rows that
        // cannot be loaded or have no cells are skipped.
        for (int r = 1; r <= getLastRowNum(); r++) {
            SheetRowProvider row = getRowAt(r);
            if (row == null || !row.loadRows(0, Integer.MAX_VALUE) || row.cells == null) {
                continue;
            }
            for (int i = 0; i < row.cells.size(); i++) {
                Cell2 cell = row.cells.valueAt(i);
                // Only formula cells are evaluated, and only those for which evaluate reports true
                // are marked for writing.
                if (cell.getFormula() != null && book.evaluate(this, cell)) {
                    notifyCalculated(row, cell.getCol());
                }
            }
        }
    }

    @Override
    public void putFormula(int sharedIndex, app.sheet.formula.Cell2 formula) {
        synchronized (sharedFormulas) {
            // The first cell stored for an index is kept; later ones for the same index are
            // ignored.
            if (!sharedFormulas.containsKey(sharedIndex)) {
                sharedFormulas.put(sharedIndex, formula);
            }
        }
    }

    /** The master cell of the shared formula with the index (its "si"); null when none was read. */
    public app.sheet.formula.Cell2 getSharedFormulaCell(int sharedIndex) {
        synchronized (sharedFormulas) {
            return sharedFormulas.get(sharedIndex);
        }
    }

    /** A listener for the block holding the row: the whole sheet is one block here (see HugeSheetAdapter). */
    @Override
    public void setStyleAt(int index, BlockListener listener) {
        SheetReaderDefaults.setStyleAt(this, index, listener);
    }
}
