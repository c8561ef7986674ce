/*
 * Turns a DrawingTable, read from a binary Word document through HWPF, into a TableShape for
 * layout. buildTable is the entry point. On the first call it creates the shape and reads
 * table-level properties from the first row. It then rebuilds the column grid from every distinct
 * cell left and right edge, and re-maps the spans of rows already laid out when the column count
 * changed. Only rows beyond the shape's current row count are converted, so repeated calls with a
 * growing DrawingTable append rows one batch at a time. Each cell gets borders resolved from its
 * own or the row's defaults, plus shading, padding and converted paragraphs.
 */
package app.docx.drawing.convert;

import app.doc.loader.DocumentLoader;
import app.doc.section.DocxUnitUtils;
import app.doc.section.ReaderContext;
import app.docx.drawing.model.DrawingCell;
import app.docx.drawing.model.DrawingRow;
import app.docx.drawing.model.DrawingTable;
import app.docx.drawing.model.RenderState;
import app.docx.render.shape.Border;
import app.docx.render.shape.BorderLine;
import app.layout.table.CellBorders;
import app.layout.table.CellPadding;
import app.layout.table.CellWidth;
import app.layout.table.ColumnSpan;
import app.layout.table.ContentElement;
import app.layout.table.ShadingModel;
import app.layout.table.TableBorders;
import app.layout.table.FloatingTablePosition;
import app.layout.table.TableGrid;
import app.layout.table.TableProps;
import app.layout.table.TableRow;
import app.layout.table.TableRowProperties;
import app.layout.table.TableShape;
import app.layout.table.TableWrapper;
import app.layout.table.TxCellShape;
import app.text.layout.ColorValue;
import app.text.layout.ParagraphProperties;

import android.graphics.Color;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.poi.hwpf.HWPFDocument;
import org.apache.poi.hwpf.model.Colorref;
import org.apache.poi.hwpf.model.DocumentProperties;
import org.apache.poi.hwpf.model.types.TCAbstractType;
import org.apache.poi.hwpf.usermodel.BorderCode;
import org.apache.poi.hwpf.usermodel.TableCellMarginCSSAOperand;
import org.apache.poi.hwpf.usermodel.TableRowBordersOperand;

/**
 * Converts a DrawingTable model into a TableShape: builds the column grid from the
 * cell boundaries, converts row and cell properties, borders, shading, padding and
 * the paragraphs inside each cell.
 */
public class TableConverter {

    /**
     * Recomputes the column span of each laid-out cell against the table's current grid. It pairs
     * the r-th TableRow with the r-th DrawingRow and matches cells by position. The inner loop
     * stops at the shorter of the two cell lists, but rows must hold at least as many entries as
     * the shape has rows.
     */
    public static void applyCellSpans(TableShape table, List<DrawingRow> rows) {
        for (int r = 0; r < table.rows.getRowCount(); r++) {
            DrawingRow row = rows.get(r);
            TableRow tblRow = table.rows.getRow(r);
            int colIdx = 0;
            for (int i = 0; i < tblRow.getCellCount() && colIdx < row.cells.size(); i++, colIdx++) {
                DrawingCell cell = row.cells.get(colIdx);
                final TxCellShape txCellShape = tblRow.getCell(i);
                setCellColumnSpan(table.getCache(), cell, txCellShape);
            }
        }

    }

    /**
     * Rebuilds the boundary list from scratch on each call: the table's outer left and right, plus
     * every cell edge not already present, sorted ascending. Duplicates are found with indexOf,
     * which compares Float values by equals, so edges merge only when exactly equal. Example: a
     * table 0..3000 with cells 0..1000 and 1000..3000 in one row and 0..2000 and 2000..3000 in
     * another gives [0, 1000, 2000, 3000]. The returned list is the table's own boundaries field,
     * so callers see and change the same list.
     */
    public static List<Float> getSortedBoundaries(DrawingTable drawingTable) {
        drawingTable.boundaries.clear();
        drawingTable.boundaries.add(drawingTable.getLeft());
        drawingTable.boundaries.add(drawingTable.getRight());

        final List<DrawingRow> rows = drawingTable.getRows();
        for (int r = 0; r < rows.size(); r++) {
            DrawingRow drawingRow = rows.get(r);
            for (int c = 0; c < drawingRow.cells.size(); c++) {
                DrawingCell dc = drawingRow.cells.get(c);
                int b = drawingTable.boundaries.indexOf(dc.getLeft());
                if ((b < 0)) {
                    drawingTable.boundaries.add(dc.getLeft());
                }
                int e = drawingTable.boundaries.indexOf(dc.getRight());
                if ((e < 0)) {
                    drawingTable.boundaries.add(dc.getRight());
                }
            }
        }
        Collections.sort(drawingTable.boundaries);
        return drawingTable.boundaries;
    }


    /**
     * Creates the TableShape when none is passed, otherwise continues the given one. The grid is
     * updated before any row is converted so that setCellColumnSpan inside convertRowCells
     * resolves against the new columns. If the column count changed, spans of earlier rows are
     * recomputed first. Rows are converted starting at the shape's current row count, so rows
     * already present are left unchanged.
     */
    public static TableShape buildTable(ReaderContext context, DocumentLoader loader, HWPFDocument document, TableWrapper paragraphNode,
                                        TableShape table, DrawingTable drawingTable, int pageIndex) {
        if (table == null) {
            table = new TableShape();
            initTableProperties(table, drawingTable);
        }

        boolean changed = updateColumnGrid(drawingTable, table);
        if (changed) {
            applyCellSpans(table, drawingTable.getRows());
        }

        int rows = drawingTable.getRows().size();
        int lastRow = table.getRowCount();

        for (int r = lastRow; r < rows; r++) {
            DrawingRow row = drawingTable.getRows().get(r);
            List<TxCellShape> cells = new ArrayList<TxCellShape>();

            TableRowProperties props = convertRowCells(context, loader, document.getDocProperties(), row, table, r, rows, cells);

            // A row that yields no cells adds nothing to the shape.
            if (cells.size() > 0) {
                table.layoutRows(props, cells, null);

                // Default table borders are created only once, taking their cell padding from the
                // first cell of whichever row first produces cells.
                if (table.props.borders == null) {
                    TableBorders borders = new TableBorders();
                    borders.cellPadding = cells.get(0).cellProps.padding;
                    table.props.borders = borders;
                }
            }
        }

        // The page index and the link from the wrapper are set on every call, even when no new
        // rows were added.
        table.setPageIndex(pageIndex);
        paragraphNode.setTable(table);
        return table;
    }

    /**
     * Turns each gap between consecutive sorted boundaries into a column in pixels, indexed from
     * 0. Example: boundaries [0, 1000, 3000] twips give column 0 spanning 0..1000 and column 1
     * spanning 1000..3000, both converted to pixels. The cached grid is replaced only when the new
     * column count differs from the old one; a new grid with the same count is discarded. The
     * return value tells buildTable whether spans must be re-applied.
     */
    public static boolean updateColumnGrid(DrawingTable drawingTable, TableShape table) {
        boolean ret = false;
        // collect sorted x boundaries (twips) for all cells in the table
        List<Float> _boundaries = getSortedBoundaries(drawingTable);
        if (_boundaries.size() > 1) {
            int oldColumnCount = table.getCache().getColumnCount();
            TableGrid resultGrid = new TableGrid();

            float last = _boundaries.get(0);
            for (int b = 1; b < _boundaries.size(); b++) {
                float next = _boundaries.get(b);
                float width = DocxUnitUtils.floatTwipsToPxF(next - last);
                float left = DocxUnitUtils.floatTwipsToPxF(last);
                float right = DocxUnitUtils.floatTwipsToPxF(next);
                int index = b - 1;
                resultGrid.addColumn(new ColumnSpan(index, left, right));
                last = next;
            }

            if (oldColumnCount != resultGrid.getColumnCount()) {
                ret = true;
                table.setCache(resultGrid);
            }
        }

        return ret;
    }


    /**
     * collect sorted x boundaries (twips) for all cells in the table
     */
    @Deprecated
    public static List<Float> collectBoundaries(DrawingTable drawingTable) {
        // Works incrementally from scanIndex, so only rows added since the previous call are
        // scanned, and the list is seeded with the table edges only when it is empty.
        List<Float> _boundaries = drawingTable.boundaries;
        if (_boundaries.size() == 0) {
            _boundaries.add(drawingTable.getLeft());
            _boundaries.add(drawingTable.getRight());
        }

        final List<DrawingRow> rows = drawingTable.getRows();
        for (int r = drawingTable.scanIndex; r < rows.size(); r++) {
            DrawingRow next = rows.get(r);

            int p = 0;
            for (int i = 0; i < next.cells.size(); i++) {
                DrawingCell cell = next.cells.get(i);
                // For each cell, walks forward from the position p reached by the previous cell to
                // the first boundary not left of the cell's right edge, inserting the right edge
                // there when it is not already a boundary. p then moves past it, so the next cell
                // searches further right. Left edges are never inserted, and a right edge beyond
                // the last boundary is skipped. Example: [0, 3000] with right edges 1000 and 3000
                // becomes [0, 1000, 3000], with p ending at 3.
                for (int j = p; j < _boundaries.size(); j++) {
                    Float B = _boundaries.get(j);
                    if (cell.getRight() <= B) {
                        p = _boundaries.indexOf(B);

                        if (cell.getRight() < B) {
                            _boundaries.add(p, cell.getRight());
                        }
                        p = p + 1;
                        break;
                    }
                }
            }
        }

        // Marks every current row as scanned, so the next call starts after them.
        drawingTable.scanIndex = rows.size();

        return _boundaries;
    }

    /**
     * Reads table-level properties from the first row only: alignment, indent, whether rows may
     * break across pages, and, when both anchors allow it, the floating position and distances
     * from the surrounding text. For a table with no rows only an empty TableProps is ensured.
     */
    private static void initTableProperties(TableShape table, DrawingTable drawingTable) {
        if (table.props == null) {
            table.props = new TableProps();
        }

        TableProps props = table.props;

        // get table properties from the first TableRow if available
        final List<DrawingRow> rows = drawingTable.getRows();
        if (drawingTable.isEmpty()) {
            return;
        }

        DrawingRow firstRow = rows.get(0);
        if (firstRow != null) {
            // jc values 0, 1 and 2 map to alignment 1, 3 and 2; any other value leaves the
            // alignment as it was.
            short jc = firstRow.tableRow.getJc();
            if (jc == 0) {
                props.alignment = 1;
            } else if (jc == 1) {
                props.alignment = 3;
            } else if (jc == 2) {
                props.alignment = 2;

            }

            int gridBefore = firstRow.getGridBefore();
            int gridAfter = firstRow.getGridAfter();
            // The grid padding applies only when there are grid units after the row, as gridBefore
            // plus the after width; otherwise it is 0. A width type of 3 replaces it with the
            // row's width value. Example: gridBefore 2, gridAfter 1 and an after width of 500 give
            // 502 twips.
            int gridPadding = (gridAfter > 0) ? gridBefore + firstRow.getGridAfterWidth() : 0;
            props.indent = DocxUnitUtils.longTwipsToPxF(firstRow.getWidthType() == 3 ? firstRow.getWidthValue() : gridPadding);

            props.allowRowBreak = !firstRow.isRowBreakDisabled();

            final int horizontalAnchorType = firstRow.getHorizontalAnchorType();
            final int verticalAnchorType = firstRow.getVerticalAnchorType();
            // A floating position is created only when neither anchor type equals 3. An anchor
            // value matched by no case below leaves that anchor string unset.
            if (horizontalAnchorType != 3 && verticalAnchorType != 3) {

                FloatingTablePosition tbl = props.floatingPosition  = new FloatingTablePosition();

                switch (horizontalAnchorType) {
                    case 1:
                        tbl.horizontalAnchor = "margin";
                        break;
                    case 2:
                        tbl.horizontalAnchor = "page";
                        break;
                    default:
                        break;
                }
                switch (verticalAnchorType) {
                    case 0:
                        tbl.verticalAnchor = "margin";
                        break;
                    case 1:
                        tbl.verticalAnchor = "page";
                        break;
                    case 2:
                        tbl.verticalAnchor = "text";
                        break;
                    default:
                        break;
                }

                // special codes select an alignment, any other value is an absolute position
                int horizontalPos = firstRow.getHorizontalPosition() & 0xffff;
                switch (horizontalPos) {
                    case 65520:
                        tbl.horizontalAlign = "outside";
                        break;
                    case 65524:
                        tbl.horizontalAlign = "inside";
                        break;
                    case 65528:
                        tbl.horizontalAlign = "right";
                        break;
                    case 65532:
                        tbl.horizontalAlign = "center";
                        break;
                    case 0:
                        tbl.horizontalAlign = "left";
                        break;
                    default:
                        tbl.xPosition = DocxUnitUtils.longTwipsToPxF(firstRow.getHorizontalPosition());
                        break;
                }

                // Vertical codes use the same low-16-bit test with their own set of values, and
                // the default branch likewise keeps the unmasked value as a y position.
                int verticalPos = firstRow.getVerticalPosition() & 0xffff;
                switch (verticalPos) {
                    case 65516:
                        tbl.verticalAlign = "outside";
                        break;
                    case 65520:
                        tbl.verticalAlign = "inside";
                        break;
                    case 65524:
                        tbl.verticalAlign = "bottom";
                        break;
                    case 65528:
                        tbl.verticalAlign = "center";
                        break;
                    case 65532:
                        tbl.verticalAlign = "top";
                        break;
                    case 0:
                        tbl.verticalAlign = "inline";
                        break;
                    default:
                        tbl.yPosition = DocxUnitUtils.longTwipsToPxF(firstRow.getVerticalPosition());
                        break;
                }

                // Margins around the table. These values are used to determine how
                // much space to leave between the table and the surrounding text.
                tbl.distanceLeft = DocxUnitUtils.longTwipsToPxF(firstRow.getLeftFromText());
                tbl.distanceRight = DocxUnitUtils.longTwipsToPxF(firstRow.getRightFromText());
                tbl.distanceTop = DocxUnitUtils.longTwipsToPxF(firstRow.getTopFromText());
                tbl.distanceBottom = DocxUnitUtils.longTwipsToPxF(firstRow.getBottomFromText());
            }
        }
    }

    /**
     * Looks up the grid column holding the cell's left edge with indexAt and the column for its
     * right edge with indexAtOrBefore, both in pixels. The first index goes to restartPageId and
     * the column count to shadowWidth; for example first 1 and last 2 give (2 - 1) + 1 = 2. If
     * either lookup is negative, the cell keeps its previous values.
     */
    private static void setCellColumnSpan(TableGrid columns, DrawingCell cell, TxCellShape txCellShape) {
        int first = columns.indexAt(DocxUnitUtils.floatTwipsToPxF(cell.getLeft()));
        int last = columns.indexAtOrBefore(DocxUnitUtils.floatTwipsToPxF(cell.getRight()));

        if (first >= 0 && last >= 0) {
            txCellShape.restartPageId = first;
            txCellShape.shadowWidth = (last - first) + 1;
        }
    }

    /**
     * Adds column widths from first onward until their sum reaches the cell width in pixels,
     * truncated to int, and counts the column that reaches it. Example: widths 40, 40, 40 and a
     * cell width of 70 give 2. If the columns run out first, all remaining columns are counted. A
     * cell width of 0 still counts one column when any remain.
     */
    protected static int countSpannedColumns(TableGrid columns, int first, DrawingCell cell) {
        int ret = 0;
        int cellWidth = (int)DocxUnitUtils.floatTwipsToPxF(cell.getWidth());
        float summaryWidth = 0;
        for (int i = first; i < columns.getColumnCount(); i++) {
            summaryWidth += columns.getColumnWidth(i);
            ret++;
            if (summaryWidth >= cellWidth) {
                break;
            }
        }
        return ret;
    }

    /**
     * Converts every cell of the row in order and appends each to cells, then returns the row's
     * own properties. rowIndex and rowCount decide the top and bottom border fallbacks, and the
     * cell's position in the row decides the left and right ones.
     */
    private static TableRowProperties convertRowCells(ReaderContext context, DocumentLoader loader,
                                                      DocumentProperties props, DrawingRow row, TableShape shape,
                                                      int rowIndex, int rowCount, List<TxCellShape> cells) {
        int columnCount = row.cells.size();
        for (int i = 0; i < columnCount; i++) {
            DrawingCell next = row.cells.get(i);
            TxCellShape shape2 = convertCell(context, loader, props, row, next, rowIndex, rowCount, i, columnCount);

            // In a vertical merge hasDefaultFill is true on every cell except the first cell of
            // the merge, which gets false.
            if (next.tableCell.isVerticallyMerged()) {
                shape2.hasDefaultFill = true;
                if (next.tableCell.isFirstVerticallyMerged()) {
                    shape2.hasDefaultFill = false;
                }
            }

            // The span is resolved against the grid cached on the shape, so updateColumnGrid must
            // run before this.
            setCellColumnSpan(shape.getCache(), next, shape2);

            if (shape2 != null) {
                cells.add(shape2);
            }
        }

        return convertRowProperties(row);
    }


    /**
     * Converts borders, shading and padding first, because the shading read from them feeds both
     * each paragraph's color and the default outline level. The first and last row and column
     * flags choose which row-level border fallbacks apply.
     */
    public static TxCellShape convertCell(ReaderContext context, DocumentLoader loader, DocumentProperties props, DrawingRow row,
                                          DrawingCell cell, int rowIndex, int rowCount, int cellIndex, int cellCount) {
        TxCellShape shape = new TxCellShape();

        boolean isFirstRow = rowIndex == 0;
        boolean isLastRow = rowIndex == rowCount - 1;
        boolean isFirstColumn = cellIndex == 0;
        boolean isLastColumn = cellIndex == cellCount - 1;

        // convert cell borders (includes padding and shading)
        shape.cellProps = convertCellBorders(row, cell, cellIndex, isFirstRow, isLastRow, isFirstColumn, isLastColumn);

        // convert cell content (paragraphs)
        if (!cell.contents.isEmpty()) {
            // The outline level is set on the converted paragraphs only when the cell has shading.
            Integer defaultOutlineLevel = null;

            if (shape.cellProps != null && shape.cellProps.shading != null) {
                defaultOutlineLevel = shape.cellProps.shading.getOutlineLevel();
            }

            for (RenderState render : cell.contents) {
                try {
                    // A shading color, when present, is copied onto each render state before its
                    // paragraph is converted. A failure here is logged and the paragraph is still
                    // converted.
                    if (shape.cellProps.shading != null && shape.cellProps.shading.colors != null && shape.cellProps.shading.colors.value != null) {
                        render.color = shape.cellProps.shading.colors.value;
                    }
                } catch (Exception e) {
                    Log.e("DocxTableShapeProcess", "convertTblTc", e);
                }

                ContentElement next = ParagraphConverter.convertParagraph(context, loader, render.section, render.paragraph, render, shape);
                if (next != null) {
                    // Each converted paragraph is owned by the cell; when the loader's settings
                    // report disabled, grid snapping is turned off for it.
                    next.setOwner(shape, false);

                    if (loader != null && !loader.getSettings().isEnabled()) {
                        next.getContext().snapToGrid = false;
                    }

                    if (defaultOutlineLevel != null) {
                        next.getContext().defaultOutlineLevel = defaultOutlineLevel;
                    }
                    shape.paragraphs.add(next);
                }
            }
        }

        // spacingBefore is zeroed only for the first paragraph when it uses autospacing, and
        // spacingAfter only for the last one; a single paragraph counts as both first and last.
        for (int i = 0; i < shape.paragraphs.size(); i++) {
            ParagraphProperties context2 = shape.paragraphs.get(i).getContext();
            if (context2 != null) {
                if (context2.beforeAutospacing && i == 0) {
                    context2.spacingBefore = 0;
                }
                if (context2.afterAutospacing && (shape.paragraphs.size() == 1 || i == shape.paragraphs.size() - 1)) {
                    context2.spacingAfter = 0;
                }
            }
        }

        return shape;
    }


    /**
     * The sign of the height selects the rule: 0 gives auto, positive gives atLease, negative
     * gives exact. The absolute value in pixels becomes spacing; for example -300 twips gives
     * exact with the pixel value of 300 twips. Any throwable while reading the row is printed and
     * the properties built so far are returned.
     */
    private static TableRowProperties convertRowProperties(DrawingRow row) {
        TableRowProperties props = new TableRowProperties();
        if (row != null) {
            try {
                float height = row.getHeight();

                if (height == 0) {
                    props.setHeightRule("auto");
                } else if (height > 0) {
                    props.setHeightRule("atLease");
                } else {
                    props.setHeightRule("exact");
                }

                props.spacing = DocxUnitUtils.floatTwipsToPxF(Math.abs(height));

                // Width before is kept only when it is twips-typed and nonzero, and it sets
                // styleId. Width after is kept for any twips-typed value, including 0, and sets
                // styleName.
                if (row.getWidthBeforeType() == /*TableWidthUnitsType.TWIPS*/ 0x3) {
                    short widthBefore = row.getWidthBefore();
                    if (widthBefore != 0) {
                        props.widthBefore = widthBefore;
                        props.styleId = "dxa";
                    }
                }

                if (row.getWidthAfterType() == /*TableWidthUnitsType.TWIPS*/ 0x3) {
                    props.widthAfter = row.getWidthAfter();
                    props.styleName = "dxa";
                }


                props.cantSplit = row.isCantSplit();

                if (row.isHeaderRow()) {
                    props.header = true;
                }
            } catch (Throwable th) {
                th.printStackTrace();
            }
        }
        return props;
    }

    /**
     * Each side uses the cell's own border when set. Otherwise it falls back to the row's outer
     * border on a table edge, or the row's inside border between cells. Border colors come from
     * the row's per-side operands indexed by the cell's position. Shading is always created, while
     * padding is created only when the cell has a descriptor.
     */
    private static CellBorders convertCellBorders(DrawingRow row, DrawingCell cell, int position, boolean isFirstRow, boolean isLastRow, boolean isFirstColumn, boolean isLastColumn) {
        CellBorders borders = new CellBorders();
        BorderCode top = null;
        if ((top = cell.getTopBorder()) == null) {
            if (isFirstRow) {
                top = row.getTopFirstRowBorder();
            } else {
                top = row.getInsideHBorder();
            }
        }
        borders.top = convertBorder(top,
                row.getTopBorderOperand()
                        .getCv(position));

        BorderCode right = null;
        if ((right = cell.getRightBorder()) == null) {
            if (isLastColumn) {
                right = row.getRightLastColBorder();
            } else {
                right = row.getInsideVBorder();
            }
        }
        borders.right = convertBorder(right,
                row.getRightBorderOperand().getCv(position));

        BorderCode bottom = null;
        if ((bottom = cell.getBottomBorder()) == null) {
            if (isLastRow) {
                bottom = row.getBottomLastRowBorder();
            } else {
                bottom = row.getInsideHBorder();
            }
        }
        borders.bottom = convertBorder(bottom, row.getBottomBorderOperand().getCv(position));

        BorderCode left = null;
        if ((left = cell.getLeftBorder()) == null) {
            if (isFirstColumn) {
                left = row.getLeftFirstColBorder();
            } else {
                left = row.getInsideVBorder();
            }
        }
        borders.left = convertBorder(left, row.getLeftBorderOperand().getCv(position));

        if (borders.shading == null) {
            borders.shading = new ShadingModel();
        }

        // A row default fill replaces any row or cell shading with a fixed solid color. Otherwise
        // the row shading for this position is applied first and the cell descriptor's shading
        // after it.
        if (row.hasDefaultFill()) {
            if (borders.shading.colors == null) {
                borders.shading.colors = new ColorValue();
            }
            borders.shading.colors.type = "solid";
            borders.shading.colors.value = 0xFFFCE6F4;
        } else {
            ParagraphConverter.applyShading(borders.shading, row.getShading(position));
            if (cell.tableCell.getDescriptor() != null) {
                ParagraphConverter.applyShading(borders.shading, cell.tableCell.getDescriptor().getShd());
            }
        }

        TCAbstractType descriptor = cell.tableCell.getDescriptor();
        if (descriptor != null) {
            if (borders.padding == null) {
                borders.padding = new CellPadding();
            }
            CellPadding p = borders.padding;

            // cell padding falls back to the row's default cell margins
            TableCellMarginCSSAOperand margins = row.getCellMargins();
            p.top = toBorderSpacing(descriptor.getWCellPaddingTop(), margins.cellPaddingTop);
            p.right = toBorderSpacing(descriptor.getWCellPaddingRight(), margins.cellPaddingRight);
            p.bottom = toBorderSpacing(descriptor.getWCellPaddingBottom(), margins.cellPaddingBottom);
            p.left = toBorderSpacing(descriptor.getWCellPaddingLeft(), margins.cellPaddingLeft);
        }

        borders.verticalAlign = cell.getVerticalAlign();
        return borders;
    }

    /**
     * A cell padding of -1 takes the row margin instead; any other value, including 0, is used as
     * given. The chosen value is converted from twips to pixels.
     */
    private static CellWidth toBorderSpacing(short w1, short w2) {
        CellWidth w = new CellWidth();
        if (w1 == -1) {
            w.value = DocxUnitUtils.longTwipsToPxF(w2);
        } else {
            w.value = DocxUnitUtils.longTwipsToPxF(w1);
        }
        return w;
    }

    /**
     * Returns null for a missing or empty border code. The width divides the line width by 8 and
     * rounds, so 12 becomes 1.5 and then 2. Border types matched by no case keep the default style
     * of BorderLine.
     */
    private static BorderLine convertBorder(BorderCode borderCode, Colorref colorref) {
        if ((borderCode == null) || borderCode.isEmpty()) {
            return null;
        }
        final BorderLine border = new BorderLine();
        border.width = (int) Math.round(borderCode.getLineWidth() / 8.); // eighths of a point

        // border type codes not listed here keep the default style
        switch (borderCode.getBorderType()) {
            case 8:
            case 23:
            case 22:
                border.style = BorderLine.LineStyle.dashSmallGap;
                break;
            case 9:
                border.style = BorderLine.LineStyle.dotted;
                break;
            case 0:
                border.style = BorderLine.LineStyle.none;
                break;
            case 6:
                border.style = BorderLine.LineStyle.dotted;
                break;
            default:
                break;
        }

        border.border = new Border();
        // The colorref is used unless it is missing, empty or equal to 0xff000000. In that case a
        // row-borders operand supplies its own color, and any other border code falls back to its
        // legacy palette color. If the operand has no color either, the border color stays unset.
        if ((colorref == null || colorref.isEmpty()) || (colorref.getValue() == 0xff000000)) {
            if ((borderCode instanceof TableRowBordersOperand)) {
                Colorref cv = ((TableRowBordersOperand) borderCode).getCv();
                if ((cv != null) && (!cv.isEmpty())) {
                    border.border.color = DocxUnitUtils.bgrToArgbValue(cv.getValue());
                }
            } else {
                border.border.color = DocxUnitUtils.legacyPaletteColor(borderCode.getColor());
            }
        } else {
            border.border.color = DocxUnitUtils.bgrToArgbValue(colorref.getValue());
        }
        return border;
    }

}
