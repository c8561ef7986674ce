/*
 * Serves a sheet's rows to the view and to editing code from a list of row blocks kept in row
 * order, each block covering a contiguous row range. The reader queues each block's first row with
 * enqueueRow and the sheet's final row with setLastRowId. Each loadNextBlock call then turns the
 * queue head into a block chained to the previous one, loads it and reports its vertical extent.
 * Lookups by row or by position use binary search over the blocks; a miss queues a block parse
 * task, and callers get placeholder rows sized from the default row height. Cell edits go through
 * the owning block, modified blocks are stacked for later application, and flushing writes block
 * XML to a stream.
 */
package app.sheet;

import android.os.Bundle;

import app.error.ErrorCode;
import app.error.SheetException;
import app.log.Log2;
import app.vtd.FormatException;
import app.vtd.LabelException;
import app.vtd.ReadOnlyException;
import app.vtd.ValueException;
import app.vtd.WriteException;
import app.sheet.block.SheetCommand;
import app.sheet.formula.Cell2;
import app.sheet.modify.CellModifyRequest;
import app.sheet.modify.CellStyleInfo;
import app.sheet.modify.WriteContext;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.NoSuchElementException;
import java.util.Vector;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicBoolean;

public class SheetRowProvider2 implements CellStyleInfo, RowProvider {
    private final String tag = "SheetRowPrvd";
    /**
     * Blocks in ascending row order as appended by loadNextBlock or addRowBlock; both binary
     * searches rely on that order.
     */
    private Vector<RowBlock> rowBlocks = new Vector<>();
    /**
     * Highest row id and largest bottom reported through updateMaxRow; rows past maxRow are laid
     * out at the default height starting from maxBottom.
     */
    public int maxRow = 0;
    /**
     * Last row that getRowsInRange walks to; reset to maxRow when maxRow grows and raised by edits
     * to rows beyond it.
     */
    public int lastRow = 0;
    public float maxBottom = 0f;
    protected ExcelReaderContext context = null;
    /**
     * Opening markup of a SpreadsheetML worksheet up to the sheetData element; footerXml closes
     * both elements.
     */
    public static String headerXml = "<worksheet xmlns=\"http://schemas.openxmlformats.org/spreadsheetml/2006/main\" xmlns:r=\"http://schemas.openxmlformats.org/officeDocument/2006/relationships\" xmlns:mc=\"http://schemas.openxmlformats.org/markup-compatibility/2006\" xmlns:x14ac=\"http://schemas.microsoft.com/office/spreadsheetml/2009/9/ac\" mc:Ignorable=\"x14ac\"><sheetData>";
    public static String footerXml = "</sheetData></worksheet>";
    /**
     * True only while searchRows loads a block, so lookups that miss during that load don't queue
     * another block parse task.
     */
    private AtomicBoolean parsing = new AtomicBoolean(false);
    SheetReader sheet = null;
    /**
     * Set once all queued rows are in blocks or a block is added directly; nothing in this class
     * resets it.
     */
    public boolean dirty = false;
    /**
     * Start row ids of blocks not yet built; each block spans from one queued id up to the row
     * before the next.
     */
    ConcurrentLinkedQueue<Integer> pendingRows = new ConcurrentLinkedQueue<Integer>();
    /**
     * Last row of the sheet, -1 until setLastRowId; it ends the final block.
     */
    private volatile int lastPendingRow = -1;
    /**
     * Used as a stack: pushModifiedBlock pushes and applyModifications pops, so the most recently
     * modified block is applied first.
     */
    private ArrayDeque<RowBlock> modifiedBlocks = new ArrayDeque<>();

    public SheetRowProvider2(ExcelReaderContext context, SheetReader driver) {
        this.context = context;
        sheet = driver;
    }

    /**
     * Binary search for the block holding rowId; a true isBeforeRow sends the search to earlier
     * blocks. checkReadonly runs on every step, so a SheetException can end the search midway. On
     * a miss it returns null after queuing a BLOCK parse task, unless searchRows is loading a
     * block at that moment.
     */
    private RowBlock findBlockByRow(int rowId) throws SheetException {
        RowBlock block;
        int begIdx = 0;
        int endIdx = rowBlocks.size() - 1;
        int middleIdx;
        while (begIdx <=  endIdx) {
            context.checkReadonly();
            middleIdx = begIdx + (endIdx - begIdx) / 2;
            block = rowBlocks.get(middleIdx);
            if (block.contains(rowId)) {
                return block;
            }
            if(block.isBeforeRow(rowId)){
                endIdx = middleIdx - 1;
            } else {
                begIdx = middleIdx + 1;
            }
        }

        if (parsing.get()) {
            Log2.info(tag, "Already has block in parsing, won't add block parse task ...");
        } else {
            SheetCommand cmd = new SheetCommand(sheet, SheetCommand.CommandType.BLOCK);
            context.addParseTask(cmd);
        }
        return null;
    }

    private RowBlock fetchBlockByRow(int rowId) throws SheetException {
        return findBlockByRow(rowId);
    }

    /**
     * Builds a collapsed row with no block data, sized from the default row height; row ids of 0
     * and below get zero top, bottom and height.
     */
    private SheetRowProvider createPlaceholderRow(int rowId) {
        float height = context.getRowHeight();
        if (rowId <= 0) {
            SheetRowProvider newRow = new SheetRowProvider(context, rowId, 0, 0, 0, null, false, null, -1);
            newRow.setCollapsed(true);
            return newRow;
        }
        float top;
        // Past the last known row, rows stack at the default height below maxBottom: with maxRow
        // 100, maxBottom 2000 and height 20, row 103 gets top 2000 + 2 × 20 = 2040 and bottom
        // 2060.
        if (rowId > maxRow) {
            top = maxBottom + (rowId - maxRow - 1) * height;
        } else {
            // Within known rows the top assumes every earlier row has the default height: row 1
            // starts at 0, row 3 at 2 × height.
            top = (rowId - 1) * height;
        }
        float bottom = top + height;

        SheetRowProvider newRow = new SheetRowProvider(context, rowId, top, bottom, height, null, false, null, -1);
        newRow.setCollapsed(true);
        return newRow;
    }

    /**
     * Takes the queue head as the new block's first row; its last row is one before the next
     * queued id, or lastPendingRow when the queue is then empty. With queue 1, 51, 101 and last
     * row 150, three calls yield ranges 1–50, 51–100 and 101–150, the last one marked as final.
     */
    private RowBlock generateRowBlock() {
        RowBlock rowBlock = null;
        if (pendingRows.isEmpty()) {
            return null;
        }

        // A single queued row can't form a block until the last row id is known
        if (pendingRows.size() == 1 && lastPendingRow == -1) {
            return null;
        }

        int rowIdx = pendingRows.poll();
        // This local shadows the maxRow field.
        int maxRow;
        if (pendingRows.isEmpty()) {
            maxRow = lastPendingRow;
        } else {
            maxRow = pendingRows.peek() - 1;
        }
        try {
            // Each new block is chained to the current last block with the next index; the first
            // block gets index 0 and no parent.
            RowBlock parent = lastRowBlock();
            if (parent != null) {
                rowBlock = new RowBlock(context, parent.index + 1, this, parent);
                rowBlock.initRange(rowIdx, maxRow);
                parent.appendBlock(rowBlock);
            } else {
                rowBlock = new RowBlock(context, 0, this, null);
                rowBlock.initRange(rowIdx, maxRow);
            }
            if (pendingRows.isEmpty()) {
                rowBlock.markLast();
            }

            rowBlock.load();
            // The cast requires sheet to be a SheetProvider; any other SheetReader throws
            // ClassCastException here.
            rowBlock.setMergeCells(((SheetProvider)sheet).mergeCells);
            Log2.info(tag, "genRowBlock, rowBlock:" + rowBlock.index + " rowId:" + rowBlock.rowId + ", " + rowBlock.detail);
        } catch (SheetException e) {
            e.printStackTrace();
        }
        return rowBlock;
    }

    /**
     * Recycles every block lying wholly above top or wholly below bottom; blocks touching the
     * range stay.
     */
    public void recycleBlocks(float top, float bottom) {
        for (RowBlock block : rowBlocks) {
            if (block.bottom < top || block.top > bottom) {
                Log2.info(tag, "recycleBlocks, Block:" + block.index + " recycled.");
                block.recycle();
            }
        }
    }

    public void enqueueRow(int rowId) {
        pendingRows.offer(rowId);
    }

    public void setLastRowId(int rowId) {
        lastPendingRow = rowId;
    }

    /**
     * Returns null without changing anything when no block can be built yet; otherwise appends the
     * block and tells the context which vertical span it now covers.
     */
    public RowBlock loadNextBlock() throws SheetException {
        RowBlock block = generateRowBlock();
        if (block == null) {
            return block;
        }
        rowBlocks.add(block);
        // No queued rows left: every row now belongs to a block
        if (pendingRows.isEmpty()) {
            dirty = true;
        }

        context.onRowBlockLoaded(sheet, block.top, block.bottom);
        return block;
    }

    /**
     * Appends without checking order, so the caller must add blocks in row order to keep the
     * binary searches correct.
     */
    public void addRowBlock(RowBlock block) {
        Log2.info(tag, "addRowBlock ...id:" + block.index);
        rowBlocks.add(block);
        dirty = true;
    }

    public RowBlock lastRowBlock() {
        if (this.rowBlocks.isEmpty()) {
            return null;
        } else {
            return this.rowBlocks.get(this.rowBlocks.size() - 1);
        }
    }

    public int getRowBlockCount() {
        return rowBlocks.size();
    }

    public boolean hasPendingModifications() {
        return !modifiedBlocks.isEmpty();
    }

    /**
     * Rounds up by the default row height: with height 20, y 45 gives row 3 and y 40 gives row 2.
     * Past maxBottom it counts on from maxRow, so with maxRow 100 and maxBottom 2000, y 2045 gives
     * 103, matching createPlaceholderRow.
     */
    private int rowIndexByPos(float scrollY) {
        if (scrollY > maxBottom) {
            return (int)(maxRow + Math.ceil((scrollY - maxBottom)/context.getRowHeight()));
        } else {
            return (int)Math.ceil(scrollY/context.getRowHeight());
        }
    }

    public void clearRowBlocks() {
        rowBlocks.clear();
    }

    /**
     * Returns true when at least one block exists, whether or not the filter hid any row.
     */
    public boolean applyFilter(RowFilter filter) {
        boolean filterApplied = false;
        for (RowBlock block : rowBlocks) {
            block.applyFilter(filter);
            filterApplied = true;
        }

        return filterApplied;
    }

    private RowBlock findBlockByPos(float top) throws SheetException {
        return searchBlockByPos(top);
    }

    /**
     * Same binary search as findBlockByRow but on vertical position; a true isAbovePos sends it to
     * earlier blocks. block is reset to null after each miss, so the loop ends with null unless
     * containsPos broke out.
     */
    private RowBlock searchBlockByPos(float top) throws SheetException {
        RowBlock block = null;
        int middleIdx;
        int begIdx = 0;
        int endIdx = rowBlocks.size() - 1;
        while (begIdx <=  endIdx) {
            context.checkReadonly();
            middleIdx = begIdx + (endIdx - begIdx) / 2;
            block = rowBlocks.get(middleIdx);
            if (block.containsPos(top)) {
                    break;
            }
            if(block.isAbovePos(top)){
                endIdx = middleIdx - 1;
            } else {
                begIdx = middleIdx + 1;
            }
            block = null;
        }

        // No loaded block covers the position: queue a block parse task unless one is running
        if (block == null) {
            if (parsing.get()) {
               Log2.info(tag, "Already has block in parsing, won't add block parse task ...");
            } else {
                SheetCommand cmd = new SheetCommand(sheet, SheetCommand.CommandType.BLOCK);
                context.addParseTask(cmd);
            }
        }

        return block;
    }

    /**
     * Walks rows from the first block only, starting at the row under startY and going up to
     * lastRow. It stops at the first row the block lacks, or after adding the first visible row
     * whose bottom reaches endY. Hidden rows are skipped and never end the walk. Returns null when
     * there are no blocks.
     */
    public ArrayList<RowElement> getRowsInRange(float startY, float endY) throws SheetException {
        ArrayList<RowElement> elements = null;
        if (rowBlocks == null || rowBlocks.isEmpty()) {
            return null;
        }

        RowBlock block = rowBlocks.get(0);
        int rowId = block.rowIndexAtPos(startY);
        elements = new ArrayList<>();
        while (rowId <= lastRow) {
            SheetRowProvider row = block.getRowAt(rowId);
            if (null == row) {
                break;
            }

            rowId++;
            if (row.hidden) {
                continue;
            }
            elements.add(row);
            int bottomCompareRet = Float.compare(row.bottom, endY);
            if (bottomCompareRet >= 0) {
                break;
            }
        }

        return elements;
    }

    /**
     * With the range -1 to -1, every block whose top is above -1 is recycled.
     */
    public void recycleAllBlocks() {
        recycleBlocks(-1, -1);
    }

    /**
     * Null unless sheet is a SheetProvider.
     */
    public InputStream getInputStream() {
        InputStream stream = null;
        if (sheet instanceof SheetProvider) {
            stream =  ((SheetProvider)sheet).openSheetStream();
        }

        return stream;
    }

    @Override
    public Bundle getRowBundle(int index) throws SheetException {
        // A null result means the block isn't loaded; a parse task may have been queued for it.
        RowBlock block = fetchBlockByRow(index);
        if (block != null) {
            return block.getRowBundle(index);
        } else {
            return null;
        }
    }

    /**
     * Collects rows from the block under startY until a row's bottom reaches endY, so the last row
     * returned may extend past endY. Returns null when no block covers startY.
     */
    public ArrayList<RowElement> getRowsByPos(float startY, float endY, boolean applyFilter) throws SheetException {
        Log2.debug(tag, "getRowsByPos top:" + startY + " bottom:" + endY);
        SheetRowProvider row;
        RowBlock block = findBlockByPos(startY);
        if (block == null) {
            Log2.error(tag, "getRowBlockByPos failed, pos, top:" + startY);
            return null;
        }

        int rowId = block.rowIndexAtPos(startY);
        ArrayList<RowElement> elements = new ArrayList<>();
        while (true) {
            // Only in HUGE mode does the walk move to another block as rowId leaves the current
            // one; in other modes it stays in one block and ends when that block has no such row.
            if (sheet.getLoadMode() == SheetReader.LoadMode.HUGE) {
                if (block != null && !block.contains(rowId)) {
                    block = fetchBlockByRow(rowId);
                }
            }

            // Once a block is missing, block stays null, so this row and every later one are
            // placeholders at the default height until one reaches endY.
            if (block == null) {
                Log2.debug(tag, "getRowBlockByRowId not ready, rowIdx:" + rowId);
                row = createPlaceholderRow(rowId);
                rowId++;
                elements.add(row);
                int bottomCompareRet = Float.compare(row.bottom, endY);
                if (bottomCompareRet < 0) {
                    continue;
                }

                break;
            }

            row = block.getRow(rowId);
            if (row == null) {
                Log2.debug(tag, "Error getRowBlockByRowId not found, rowIdx:" + rowId + " rowBlock:" + block.index + " bottom:" + block.bottomPos + " max:" + block.maxRowIndex);
                break;
            }

            rowId++;
            // Hidden rows are dropped when filtering, and also when not filtering unless they
            // carry ranges.
            if (row.hidden && (applyFilter || !row.hasRanges())) {
                continue;
            }
            elements.add(row);
            int compareRet = Float.compare(row.bottom, endY);
            if (compareRet < 0) {
                continue;
            }

            break;
        }

        return elements;
    }

    public void pushModifiedBlock(RowBlock rowBlock) {
        modifiedBlocks.push(rowBlock);
    }

    public void clearModifiedBlocks() {
        modifiedBlocks.clear();
    }

    /**
     * Writes the sole block directly; it is only allowed in NORMAL mode with exactly one block,
     * otherwise it reports FLUSH_ERROR and returns false. The WriteContext parameter shadows the
     * context field, hence this.context for the reader context.
     */
    public boolean flushSingleBlock(OutputStream outputStream, WriteContext context) throws WriteException, FormatException, LabelException, ValueException, ReadOnlyException, IOException {
        Log2.info(tag, "SheetRowBlock flushModification ... mRowBlockList:" + rowBlocks.size());
        if (sheet.getLoadMode() != SheetReader.LoadMode.NORMAL) {
            this.context.notifyError(ErrorCode.FLUSH_ERROR, "Unexpected mode:" + sheet.getLoadMode());
            return false;
        }

        if (rowBlocks.size() != 1) {
            this.context.notifyError(ErrorCode.FLUSH_ERROR, "Unexpected block size:" + rowBlocks.size());
            return false;
        }

        RowBlock block = rowBlocks.get(0);
        block.writeTo(outputStream, context);
        if (this.context.isClearRevert()) {
            clearModifiedBlocks();
        }

        return true;
    }

    /**
     * Reports each row's id, top and height to the visitor from startY until a bottom reaches
     * endY. Rows without a loaded block, or missing from their block, get default-height geometry.
     * Returns false only when no block covers startY.
     */
    public boolean visitRowsByPos(float startY, float endY, boolean applyFilter, RowVisitor visitor) throws SheetException {
        Log2.debug(tag, "visitRowsByPos top:" + startY + " bottom:" + endY);
        RowBlock block = findBlockByPos(startY);
        if (block == null) {
            Log2.error(tag, "visitRowsByPos failed, pos, top:" + startY);
            return false;
        }

        // Starts one row early so that the do-while's pre-increment lands on the first row.
        int rowId = block.rowIndexAtPos(startY) - 1;
        float rowTop = 0, rowBottom = 0, rowHeight = context.getRowHeight();
        do {
            rowId++;
            if (sheet.getLoadMode() == SheetReader.LoadMode.HUGE) {
                if (block != null && !block.contains(rowId)) {
                    block = fetchBlockByRow(rowId);
                }
            }

            if (block == null) {
                if (rowId > maxRow) {
                    rowTop = maxBottom + (rowId - maxRow - 1) * rowHeight;
                } else {
                    rowTop = (rowId - 1) * rowHeight;
                }
                rowBottom = rowTop + rowHeight;
                visitor.visitRow(rowId, rowTop, rowHeight);
            } else {
                SheetRowProvider row = block.getRowAt(rowId);
                if (row == null) {
                    if (rowId > maxRow) {
                        rowTop = maxBottom + (rowId - maxRow - 1) * rowHeight;
                    } else {
                        rowTop = (rowId - 1) * rowHeight;
                    }
                    rowBottom = rowTop + rowHeight;
                    visitor.visitRow(rowId, rowTop, rowHeight);
                } else if (row.hidden && (applyFilter || !row.hasRanges())) {
                    // continue in a do-while still evaluates the condition with the previous
                    // rowBottom; on the first row that value is 0, so a hidden first row ends the
                    // walk when endY is 0 or less.
                    continue;
                } else {
                    visitor.visitRow(row.rowIndex, row.getTop(), row.getHeight());
                    rowBottom = row.getBottom();
                }
            }
        } while (Float.compare(rowBottom, endY) < 0);
        return true;
    }

    /**
     * Prefers the block's answer; falls back to the default-height estimate of rowIndexByPos when
     * no block covers top or the block returns -1.
     */
    public int getRowByPos(float top) throws SheetException {
        RowBlock block = findBlockByPos(top);
        if(block != null) {
            int rowIndex = block.rowIndexAtPos(top);
            if(-1 == rowIndex) {
                return (rowIndexByPos(top));
            } else {
                return rowIndex;
            }
        }else {
            return (rowIndexByPos(top));
        }
    }

    /**
     * Returns a placeholder row when the block isn't loaded, so a null result comes only from a
     * loaded block lacking the row.
     */
    @Override
    public SheetRowProvider getRow(int rowIndex) throws SheetException {
        Log2.info(tag, "get:" + rowIndex);
        RowBlock block = fetchBlockByRow(rowIndex);
        if (block != null) {
            return block.getRow(rowIndex);
        } else {
            return createPlaceholderRow(rowIndex);
        }
    }

    /**
     * The cursor position is the block index to resume at, -1 meaning the start. Blocks still in
     * INIT are loaded synchronously with parsing set, so lookups meanwhile don't queue parse
     * tasks. The loop returns at the first block whose search isn't done, leaving the cursor to
     * resume there, and completes the cursor only when the last block is done; with no blocks it
     * completes at once.
     */
    @Override
    public void searchRows(SearchState.SearchCursor cursor, RowLayout layout) {
        int startIdx = cursor.getPosition();
        if (startIdx == -1) {
            startIdx = 0;
        }

        if (rowBlocks.isEmpty()) {
            cursor.complete();
            return;
        }

        for (int blockIdx = startIdx; blockIdx < rowBlocks.size(); ++blockIdx) {
            RowBlock block = rowBlocks.get(blockIdx);
            if (block.state == RowBlock.BlockState.INIT) {
                try {
                    parsing.set(true);
                    block.load();
                } catch (SheetException e) {
                    e.printStackTrace();
                } finally {
                    parsing.set(false);
                }
            }

            long beginTime = System.currentTimeMillis();
            block.search(cursor, layout);
            long endTime = System.currentTimeMillis();
            Log2.info(tag, "Search block:" + blockIdx + " cost:" + (endTime - beginTime));
            if (blockIdx == rowBlocks.size() - 1) {
                if (block.isSearchDone(cursor)) {
                    cursor.complete();
                    Log2.info(tag, "Search block:" + blockIdx + " completed!");
                }
                return;
            }

            if (!block.isSearchDone(cursor)) {
                return;
            }
        }
    }

    /**
     * Fails with MODIFY_ERROR when the row's block isn't loaded, and a parse task may then be
     * queued. Otherwise it raises lastRow to the edited row, hands the row's current style id to
     * the request and lets the request process itself. A SheetException yields false.
     */
    @Override
    public boolean handleModification(CellModifyRequest modifyRequest) {
        boolean modified;
        try {
            RowBlock block = findBlockByRow(modifyRequest.row);
            if (block == null) {
                Log2.debug(tag, "handleModification failed for search row block failed.");
                context.notifyError(ErrorCode.MODIFY_ERROR, "handleModification search row block failed. total blocks:" + rowBlocks.size() + " search row:" + modifyRequest.row + " max row:" + maxRow);
                return false;
            }

            if (modifyRequest.row > lastRow) lastRow = modifyRequest.row;
            modifyRequest.setUpdateStyleId(block.getStyleId(modifyRequest.row));
            modified = modifyRequest.processModification();
        } catch (SheetException e) {
            modified = false;
            e.printStackTrace();
        }

        return modified;
    }

    /**
     * Pops and applies the most recently pushed block; with applyAll it repeats until the stack is
     * empty. An empty stack does nothing.
     */
    public void applyModifications(boolean applyAll, ResultCollector collector) {
        try {
            do {
                if (modifiedBlocks.isEmpty()) {
                    break;
                }
                RowBlock block = modifiedBlocks.pop();
                block.applyModification(collector);
            } while (applyAll);
        } catch (NoSuchElementException e) {}
    }

    /**
     * Writes each block's serialized XML in block order, skipping blocks that return null;
     * getBytes uses the platform default charset. Always returns true, and exceptions from
     * serialize or write propagate.
     */
    public boolean flushAllBlocks(OutputStream outputStream, WriteContext context) throws WriteException, FormatException, LabelException, ValueException, ReadOnlyException, IOException {
        Log2.info(tag, "SheetRowBlock flushModification ... mRowBlockList:" + rowBlocks.size());
        for (RowBlock block : rowBlocks) {
            String modifiedXML = block.serialize(context);
            if (modifiedXML != null) {
                Log2.info(tag, "SheetRowBlock flushModification ... modifiedXML:" + modifiedXML);
                outputStream.write(modifiedXML.getBytes());
            }
        }
        // The pending stack is cleared only when isClearRevert holds.
        if (this.context.isClearRevert()) {
            modifiedBlocks.clear();
        }
        return true;
    }

    /**
     * maxRow and maxBottom only grow. Raising maxRow also moves lastRow to it, dropping any larger
     * value that handleModification set.
     */
    public void updateMaxRow(int rowId, float rowBottom) {
        if (rowId > maxRow) {
            maxRow = rowId;
            lastRow = maxRow;
        }
        int compareRet = Float.compare(rowBottom, maxBottom);
        if (compareRet > 0) {
            maxBottom = rowBottom;
        }
    }

    /**
     * No effect unless sheet is a SheetProvider.
     */
    public void setRowStyle(int rowIndex, Cell2 cell) {
        if (sheet instanceof SheetProvider) {
            ((SheetProvider)sheet).putRowFormat(rowIndex, cell);
        }
    }

    /**
     * Visits the rows of every block in block order, each block starting from position 0.
     */
    public void visitAllRows(RowVisitor visitor) throws SheetException {
        for (RowBlock block : rowBlocks) {
            block.visitRows(0, visitor);
        }
    }

    /** The loaded block holding the row; null when none holds it (no block parse is queued). */
    public RowBlock findLoadedBlock(int rowId) {
        for (RowBlock block : rowBlocks) {
            if (block.contains(rowId)) {
                return block;
            }
        }
        return null;
    }

    /** A cell edit: the row the request names takes it (see handleModification). */
    @Override
    public boolean apply(CellModifyRequest request) throws SheetException {
        SheetRowProvider row = getRow(request.row);
        // When the block isn't loaded, getRow gives a placeholder and handleModification then
        // fails, so the request never reaches block data.
        request.setProcessor(row);
        return handleModification(request);
    }
}
