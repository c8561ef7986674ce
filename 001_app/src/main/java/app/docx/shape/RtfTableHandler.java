/*
 * Collects one RTF table from parser events and turns it into a TableShape for the enclosing
 * converter. Control words fill the current RowModel and CellModel, while text and pictures go
 * into paragraphs that pushTextBlock and ROW_START group per cell in pendingCells and rowCells.
 * TABLE_END hands those groups to the row's cells by position and stores the row. A stack of
 * cloned ConverterState tracks open groups. The table is built once: after a row terminator when
 * depth falls back to zero, when a paragraph ends outside a row, or on finish. It is then given to
 * the parent and the sink's handler is popped.
 */
package app.docx.shape;

import app.doc.rtfkit.base.AbstractRtfHandler;
import app.doc.rtfkit.control.ControlWord;
import app.docx.model.CellModel;
import app.docx.model.RowModel;
import breaking.DocumentContext;
import app.docx.render.build.Run;
import app.docx.render.shape.BorderLine;
import app.docx.render.shape.PictureShape;
import app.doc.section.DocxUnitUtils;
import app.layout.table.CellBorders;
import app.layout.table.ColumnSpan;
import app.layout.table.ContentElement;
import app.layout.table.ParagraphNode;
import app.layout.table.TableShape;
import app.layout.table.TextParagraph;
import app.layout.table.TxCellShape;
import app.text.layout.ParagraphProperties;
import app.text.layout.RunFormat;
import rtf.parse.RtfBaseHandler;

import android.graphics.Paint;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Stack;

/**
 * Serves both as the sink's active handler and as the ConverterSink handed to a
 * NestedTableHandler; format and context queries go to the enclosing parent.
 */
public class RtfTableHandler extends AbstractRtfHandler implements ConverterSink {
    private static String TAG = "TableHandle";

    private ConverterSink parent;
    /**
     * pushGroup pushes a clone of the top entry and popGroup pops it, so control words act on the
     * innermost group's copy; the bottom entry is the clone made in the constructor.
     */
    private Stack<ConverterState> groupStack;
    private ControlWord controlType;
    /**
     * Border most recently started by a CELL_BORDER_*_LINE word; table-property words in the
     * default branch style it and are ignored while it is null.
     */
    private BorderLine currentBorder;
    /**
     * Paragraph receiving runs; it may start as the inherited paragraph, is otherwise created
     * lazily, and is replaced by a fresh one each time pushTextBlock files it into pendingCells.
     */
    private ContentElement currentParagraph;
    /** Right edges of the cells, converted from twips */
    private ArrayList<Integer> cellEdges;
    /**
     * Set by ROW_TERMINATOR and cleared by every pushGroup; popGroup ends the table only if it is
     * still set when depth drops to zero or below.
     */
    private boolean rowEndPending;
    /**
     * Finished rows in the order TABLE_END stored them; only these reach buildTable.
     */
    private ArrayList<RowModel> rows;
    private RowModel row;
    private CellModel cell;
    /**
     * True from ROW_START until the next accepted CELL_END or TABLE_END; while true and the row
     * already holds cells, CELL_END is ignored.
     */
    private boolean cellPending;
    /**
     * One paragraph list per ROW_START for the current row, matched to cells by position at
     * TABLE_END.
     */
    private ArrayList<ArrayList<ContentElement>> rowCells;
    /**
     * Paragraphs filed since the last ROW_START.
     */
    private ArrayList<ContentElement> pendingCells;
    /**
     * Starts at depth 0 with one cloned state on the stack; the inherited paragraph, if any,
     * receives the first text.
     */
    public RtfTableHandler(ConverterSink parent, ConverterState state, ParagraphNode inherited) {
        this.groupStack = new Stack<>();
        this.parent = parent;
        this.depth = 0;
        this.groupStack.push(state.clone());
        cellEdges = new ArrayList<>();
        rows = new ArrayList<>();
        cell = new CellModel();
        row = new RowModel();
        cellPending = false;
        rowCells = new ArrayList<>();
        pendingCells = new ArrayList<>();
        currentParagraph = inherited;
    }

    /**
     * Runs at most once. The flushed flag stops a second build or second popHandler when finish,
     * popGroup and pushTextBlock each reach this method.
     */
    private void flushTable() {
        if (flushed) return;
        flushed = true;
        // A row still open without TABLE_END is not part of the built table.
        TableShape table = buildTable();
        parent.addPicture(table);
        parent.getSink().popHandler();
    }


    /**
     * Builds the column grid from the distinct cell edges, then places each stored cell by finding
     * which columns its edge closes.
     */
    private TableShape buildTable() {
        TableShape table = new TableShape();
        // Sorting puts columns left to right even when rows list edges in different orders;
        // CELL_END already keeps each edge only once.
        Collections.sort(cellEdges);
        // Example: leftOffset 10 and edges sorted to 100, 200, 300 give columns 10 to 100, 100 to
        // 200 and 200 to 300, indexed 0 to 2.
        float left = leftOffset;
        for (int i = 0; i < cellEdges.size(); i++) {
            float right = cellEdges.get(i);
            ColumnSpan span = new ColumnSpan(i, left, right);
            table.getCache().addColumn(span);
            left = cellEdges.get(i);
        }
        for (int i = 0; i < rows.size(); i++) {
            ArrayList<TxCellShape> txRow = new ArrayList<>();
            // Index into the sorted edges where the next cell's search starts; it restarts at 0
            // for each row.
            int spanEnd = 0;
            RowModel oldRow = rows.get(i);
            for (int j = 0; j < oldRow.getCells().size(); j++) {
                CellModel oldCell = oldRow.getCells().get(j);
                TxCellShape txCell = convertCell(oldCell);
                txCell.restartPageId = spanEnd;
                // the search position keeps advancing even when no edge matches
                for (; spanEnd < cellEdges.size(); spanEnd++) {
                    // Example with edges 100, 200, 300 and cells ending at 200 and 300: the first
                    // cell starts at 0, matches index 1, so spanEnd becomes 2 and it spans 2
                    // columns; the second starts at 2, matches index 2 and spans 1. An unmatched
                    // cell keeps width 1 from convertCell.
                    if(cellEdges.get(spanEnd).equals(oldCell.getEdge())) {
                        spanEnd++;
                        txCell.shadowWidth = spanEnd - txCell.restartPageId;
                        break;
                    }
                }
                txRow.add(txCell);
            }
            // The row's level is copied into its props; table.props is reassigned for every row,
            // so the table ends with the last row's props.
            oldRow.getRowProps().level = oldRow.getLevel();
            table.props = oldRow.getRowProps();
            table.layoutRows(oldRow.getHeightProps(), txRow, null);
        }
        table.columnCount = table.getCache().getColumnCount();
        return table;
    }

    @Override
    public void appendText(String text) {
        // Text arriving while the innermost state has no paragraph format is dropped.
        ConverterState state = groupStack.peek();
        if (state.getParagraphFormat() == null) {
            return;
        }
        // While a nested table is open, text goes only to it and not to this table's paragraph.
        if(nestedTable != null) {
            nestedTable.appendText(text);
            return;
        }
        if (currentParagraph == null) {
            currentParagraph = new ParagraphNode(state.getParagraphFormat());
            ((ParagraphNode) currentParagraph).setParagraph(new TextParagraph(parent.getContext(), state.getParagraphFormat()));
        }
        // Paragraph properties are reassigned on every run, so the paragraph carries the format
        // current at its last run.
        currentParagraph.getParagraph().paragraphProperties = state.getParagraphFormat();
        RunFormat fmt = state.getRunFormat();
        Run run = new Run(text);
        run.setFormat(fmt);

        currentParagraph.getParagraph().addRun(run);
        state.setRunFormat(state.getRunFormat());
    }

    /** Number of groups currently open inside the table */
    private int depth;

    /**
     * Set by NESTED_TABLE_START and cleared in popGroup at the depth recorded by PENDING_CLOSE;
     * while set, groups, control words, data, onFlush and finish are forwarded to it besides being
     * handled here, and text goes only to it.
     */
    private NestedTableHandler nestedTable = null;
    @Override
    public void pushGroup() {
        // Opening any group cancels a pending row end, so the table continues when a group follows
        // ROW_TERMINATOR.
        rowEndPending = false;

        if(nestedTable != null){
            nestedTable.pushGroup();
        }

        // An empty stack means the starting state was popped as well, so opening another group
        // ends the table instead of pushing.
        if (groupStack.isEmpty()) {
            flushTable();
            return;
        }
        ConverterState state = groupStack.peek();
        groupStack.push(state.clone());

        depth++;
    }

    /**
     * Depth recorded by PENDING_CLOSE; popGroup compares it with depth before decrementing, so the
     * nested handler is dropped when that group closes, after it has received this popGroup.
     */
    private int pendingCloseLevel = -2;

    @Override
    public void popGroup() {
        if(nestedTable != null){
            nestedTable.popGroup();
        }

        if(pendingCloseLevel == depth){
           nestedTable = null;
        }

        if (groupStack.isEmpty()) {
            flushTable();
            return;
        }
        groupStack.pop();
        depth--;
        // Example: ROW_TERMINATOR at depth 1 with no new group, then a closing brace brings depth
        // to 0 and the table is built; a group opened in between clears rowEndPending and keeps
        // the table open.
        if(depth <= 0){
            if(rowEndPending){
                flushTable();
            }
        }
    }


    /**
     * Left edge in pixels from LEFT_OFFSET, used as the left side of column 0; one value for the
     * whole table, last one wins.
     */
    private float leftOffset = 0f;

    private boolean flushed = false;
    @Override
    public void onFlush() {
        if(nestedTable != null){
            nestedTable.onFlush();
        }
    }

    @Override
    public void finish() {
        if(nestedTable != null){
            nestedTable.finish();
        }
        flushTable();
    }

    @Override
    public RunFormat getCharFormat() {
        return parent.getCharFormat();
    }

    @Override
    public ParagraphProperties getSectionFormat() {
        return parent.getSectionFormat();
    }

    @Override
    public ArrayList<Integer> getPendingIds() {
        return parent.getPendingIds();
    }

    @Override
    public RtfBaseHandler getSink() {
        return parent.getSink();
    }

    @Override
    public void onData(byte[] data) {
        if(nestedTable != null){
            nestedTable.onData(data);
        }
    }

    @Override
    public void onBinary(byte[] data) {

    }

    @Override
    public void handleControl(ControlWord type, int value, boolean param, boolean optional) {
        ConverterState state = groupStack.peek();
        controlType = type;
        if(type == ControlWord.ROW_TERMINATOR){
            // Only flags the row end; the table is built later in popGroup.
            rowEndPending = true;
        }
        switch (type) {
            case ALIGN_CENTER:
                state.getParagraphFormat().alignment = 3;
                break;
            case ALIGN_RIGHT:
                state.getParagraphFormat().alignment = 1;
                break;
            case ALIGN_LEFT:
                state.getParagraphFormat().alignment = 2;
                break;
            case LEFT_OFFSET:
                leftOffset = DocxUnitUtils.longTwipsToPxF(value);
                break;

            case ROW_HEIGHT:
                // A positive value is a minimum and a negative one exact: 360 gives twipsToPx(360)
                // with rule "atLease", -360 the same height with "exact"; 0 changes nothing.
                if(value > 0){
                    row.getHeightProps().height = DocxUnitUtils.twipsToPx(value);
                    row.getHeightProps().setHeightRule("atLease");
                }else if(value < 0){
                    row.getHeightProps().height = DocxUnitUtils.twipsToPx(-value);
                    row.getHeightProps().setHeightRule("exact");
                }
                break;
            case ROW_INDENT:
                // Row and table settings go to the current RowModel, which TABLE_END replaces, so
                // they apply only to the row being built.
                row.getRowProps().indent = DocxUnitUtils.longTwipsToPxF(value);
                break;
            case ROW_CANT_SPLIT:
                row.getRowProps().cantSplit = true;
                break;
            case ROW_HEADER:
                row.getRowProps().header = true;
                break;
            case ROW_KEEP_TOGETHER:
                row.getRowProps().keepTogether = true;
                break;
            case ROW_HAS_BORDERS:
                row.getRowProps().hasBorders = true;
                break;
            case ROW_AUTO_FIT_OFF:
                row.getRowProps().autoFit = false;
                break;
            case ROW_WRAP_OFF:
                row.getRowProps().wrap = false;
                break;
            case TABLE_PADDING_LEFT:
                row.getTableProps().distanceLeft = DocxUnitUtils.longTwipsToPxF(value);
                break;
            case TABLE_PADDING_TOP:
                row.getTableProps().distanceTop = DocxUnitUtils.longTwipsToPxF(value);
                break;
            case TABLE_PADDING_RIGHT:
                row.getTableProps().distanceRight = DocxUnitUtils.longTwipsToPxF(value);
                break;
            case TABLE_PADDING_BOTTOM:
                row.getTableProps().distanceBottom = DocxUnitUtils.longTwipsToPxF(value);
                break;
            case HANCHOR_COLUMN:
                row.getTableProps().horizontalAnchor = "column";
                break;
            case HANCHOR_MARGIN:
                row.getTableProps().horizontalAnchor = "margin";
                break;
            case HANCHOR_PAGE:
                row.getTableProps().horizontalAnchor = "page";
                break;
            case VANCHOR_PARAGRAPH:
                row.getTableProps().verticalAnchor = "paragraph";
                break;
            case VANCHOR_MARGIN:
                row.getTableProps().verticalAnchor = "margin";
                break;
            case VANCHOR_PAGE:
                row.getTableProps().verticalAnchor = "page";
                break;
            case XALIGN_CENTER:
                row.getTableProps().horizontalAlign = "center";
                break;
            case XALIGN_INSIDE:
                row.getTableProps().horizontalAlign = "inside";
                break;
            case XALIGN_OUTSIDE:
                row.getTableProps().horizontalAlign = "outside";
                break;
            case XALIGN_LEFT:
                row.getTableProps().horizontalAlign = "left";
                break;
            case XALIGN_RIGHT:
                row.getTableProps().horizontalAlign = "right";
                break;
            case TABLE_X:
                row.getTableProps().xPosition = DocxUnitUtils.longTwipsToPxF(value);
                break;
            case YALIGN_CENTER:
                row.getTableProps().verticalAlign = "center";
                break;
            case YALIGN_INLINE:
                row.getTableProps().verticalAlign = "inline";
                break;
            case YALIGN_INSIDE:
                row.getTableProps().verticalAlign = "inside";
                break;
            case YALIGN_OUTSIDE:
                row.getTableProps().verticalAlign = "outside";
                break;
            case YALIGN_TOP:
                row.getTableProps().verticalAlign = "top";
                break;
            case YALIGN_BOTTOM:
                row.getTableProps().verticalAlign = "bottom";
                break;
            case TABLE_Y:
                row.getTableProps().yPosition = DocxUnitUtils.longTwipsToPxF(value);
                break;
            case ROW_VISIBLE_OFF:
                row.getRowProps().visible = false;
                break;
            case CELL_VALIGN_TOP:
                // Cell settings go to the current CellModel, which an accepted CELL_END stores and
                // replaces.
                cell.setVerticalAlign("top");
                break;
            case CELL_VALIGN_CENTER:
                cell.setVerticalAlign("center");
                break;
            case CELL_VALIGN_BOTTOM:
                cell.setVerticalAlign("bottom");
                break;

            case CELL_BORDER_LEFT_LINE:
                // Each border word creates a new square-capped line on the cell and makes it the
                // target of later table-property words.
                currentBorder = new BorderLine();
                currentBorder.cap = Paint.Cap.SQUARE;
                cell.setLeftBorder(currentBorder);
                break;

            case CELL_BORDER_RIGHT_LINE:
                currentBorder = new BorderLine();
                currentBorder.cap = Paint.Cap.SQUARE;
                cell.setRightBorder(currentBorder);
                break;

            case CELL_BORDER_TOP_LINE:
                currentBorder = new BorderLine();
                currentBorder.cap = Paint.Cap.SQUARE;
                cell.setTopBorder(currentBorder);
                break;

            case CELL_BORDER_BOTTOM_LINE:
                currentBorder = new BorderLine();
                currentBorder.cap = Paint.Cap.SQUARE;
                cell.setBottomBorder(currentBorder);
                break;
            case CELL_SPAN:
                cell.setSpan(value);
                break;
            case CELL_WIDTH:
                // Width is taken only when the cell's width unit is 3; otherwise the value is
                // ignored.
                if(cell.getWidthUnit() == 3){
                    cell.setWidth(DocxUnitUtils.twipsToPx(value));
                }
                break;
            case CELL_MERGE_FIRST:
                cell.setMergeFirst(true);
                break;
            case CELL_MERGE_NEXT:
                cell.setMergeNext(true);
                break;
            case CELL_END:
                // A CELL_END is accepted when no ROW_START is pending or the row is still empty;
                // the first accepted one clears cellPending.
                if(cellPending && row.getCells().size() > 0){
                    break;
                }
                cellPending = false;
                // The end value is converted to pixels, and the cell's edge joins cellEdges only
                // if absent, giving buildTable a distinct set of boundaries.
                cell.setEnd(DocxUnitUtils.twipsToPx(value));
                if(!cellEdges.contains(cell.getEdge()))
                    cellEdges.add(cell.getEdge());
                row.addCell(cell);
                cell = new CellModel();
                break;
            case ROW_START:
                // Sets the state flag, files the current paragraph through pushTextBlock, then
                // closes pendingCells as one entry of rowCells, so each ROW_START yields one
                // cell's paragraph list.
                cellPending = true;
                state.setFlag(true);
                pushTextBlock(state);

                rowCells.add(pendingCells);
                pendingCells = new ArrayList<>();
                break;
            case TABLE_END:
                int rowCellCount = row.getCells().size();
                int textRowCount = rowCells.size();
                int j = 0;
                // hand the collected paragraphs to the cells, in order
                for(CellModel cellModel : row.getCells()){
                    if(j < rowCells.size()) {
                        cellModel.getElements().addAll(rowCells.get(j));
                        j++;
                    }else {
                        break;
                    }
                }
                // The row is stored and fresh row and cell models start, so row settings must be
                // given again for the next row.
                rows.add(row);
                row = new RowModel();
                cell = new CellModel();
                rowCells = new ArrayList<>();
                cellPending = false;
                break;
            case TABLE_FLUSH:
                // Asks the sink to skip the rest of the current group.
                this.parent.getSink().skipGroup();
                break;
            case NESTED_TABLE_START:
                // The nested handler gets this handler as its parent sink.
                nestedTable = new NestedTableHandler(this);
                break;
            case PENDING_CLOSE:
                pendingCloseLevel = depth;
                break;
            default:
                // Other words are routed by category; table-property words reach only the border
                // started last and are ignored before any border word.
                if(ControlWord.isParagraphProperty(type)){
                    RtfControlHandler.applyParagraphProperty(type, value, param, state, this);
                }else if(ControlWord.isCharProperty(type)){
                    RtfControlHandler.applyCharProperty(type, value, param, state, this);
                }else if(ControlWord.isTableProperty(type)){
                    if(currentBorder != null)
                        RtfControlHandler.applyTableProperty(type, value, currentBorder, this);
                }else if(ControlWord.isTextElement(type)){
                    RtfControlHandler.applyTextElement(type, value, param, state, currentParagraph, this);
                }
        }
        if(nestedTable != null){
            nestedTable.handleControl(type, value, param, optional);
        }
    }



    @Override
    public void pushTextBlock(ConverterState state) {
        if(!state.isInRow()){
            flushTable();
            restoreTextBlock(currentParagraph, state);
        }else {
            state.setRunFormat(parent.getCharFormat());
            if(currentParagraph == null){
                currentParagraph = new ParagraphNode(state.getParagraphFormat());
                ((ParagraphNode) currentParagraph).setParagraph(new TextParagraph(parent.getContext(), state.getParagraphFormat()));
            }
            // The check stops a paragraph already filed from being listed twice.
            if (!pendingCells.contains(currentParagraph)) {
                pendingCells.add(currentParagraph);
            }
            currentParagraph = new ParagraphNode(state.getParagraphFormat());
            ((ParagraphNode) currentParagraph).setParagraph(new TextParagraph(parent.getContext(), state.getParagraphFormat()));
        }
    }

    @Override
    public void restoreTextBlock(ContentElement paragraph, ConverterState state) {
        parent.restoreTextBlock(paragraph, state);
    }

    @Override
    public void appendPicture(PictureShape picture) {
        ConverterState state = groupStack.peek();
        if (state.getParagraphFormat() == null) {
            return;
        }
        if (currentParagraph == null) {
            currentParagraph = new ParagraphNode(state.getParagraphFormat());
            ((ParagraphNode) currentParagraph).setParagraph(new TextParagraph(getContext(), state.getParagraphFormat()));
        }
        currentParagraph.getParagraph().paragraphProperties = state.getParagraphFormat();
        RunFormat fmt = state.getRunFormat();
        Run run = new Run();
        run.setContainer(picture);
        run.setFormat(fmt);
        currentParagraph.getParagraph().addRun(run);
        state.setRunFormat(state.getRunFormat());
    }

    @Override
    public DocumentContext getContext() {
        return parent.getContext();
    }

    @Override
    public void addPicture(TableShape table) {
    }

    /**
     * New cells get colSpan and shadowWidth 1; buildTable then sets the starting column and the
     * width. A cell both no-fill and filled ends with hasDefaultFill true, as that check runs
     * second; with neither, the default stays.
     */
    private TxCellShape convertCell(CellModel oldCell) {
        TxCellShape txCell = new TxCellShape();
        txCell.cellProps = new CellBorders();
        txCell.cellProps.left = oldCell.getLeft();
        txCell.cellProps.top = oldCell.getTop();
        txCell.cellProps.right = oldCell.getRight();
        txCell.cellProps.bottom = oldCell.getBottom();
        txCell.cellProps.background = oldCell.getFill();
        txCell.colSpan = 1;
        txCell.shadowWidth = 1;
        txCell.cellProps.verticalAlign = oldCell.getVerticalAlign();
        if(oldCell.isNoFill()){
            txCell.hasDefaultFill = false;
        }
        if(oldCell.isFilled()){
            txCell.hasDefaultFill = true;
        }
        // Cells without an element list get no paragraphs.
        if(oldCell.getElements() != null){
            txCell.paragraphs.addAll(oldCell.getElements());
        }
        return txCell;
    }

}
