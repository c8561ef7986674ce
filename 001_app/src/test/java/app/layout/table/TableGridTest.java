package app.layout.table;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;

import app.docx.render.build.FieldCharRun;
import app.docx.render.build.Run;
import app.docx.render.shape.BorderLine;
import app.docx.render.shape.BorderSet;
import app.format.ooxml.XmlNode;
import app.text.layout.ParagraphProperties;
import breaking.DocumentContext;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * A table's column grid (w:tblGrid) and the column a cell edge falls in; a cell's borders from the
 * table style's bands.
 */
@RunWith(RobolectricTestRunner.class)
public class TableGridTest {

    private static XmlNode gridCol(String w) {
        XmlNode col = new XmlNode("gridCol");
        if (w != null) {
            col.setAttribute("w", w);
        }
        return col;
    }

    @Test
    public void cellEdgesFindTheirColumns() {
        TableGrid grid = new TableGrid();
        // 96 px, 192 px, then a column without a width that takes the one before it
        grid.loadWidths(Arrays.asList(gridCol("1440"), gridCol("2880"), gridCol(null)));

        assertEquals(3, grid.getColumnCount());
        assertEquals(480f, grid.getTotalWidth(), 0.01f);
        // a cell's left edge on a boundary starts the next column, its right edge ends the one before
        assertEquals(1, grid.indexAt(96f));
        assertEquals(0, grid.indexAtOrBefore(96f));
        assertEquals(2, grid.indexAt(300f));
        assertEquals(2, grid.indexAtOrBefore(480f));
        assertEquals(-1, grid.indexAt(480f));
        assertEquals(384f, grid.sumWidth(1, 5), 0.01f);
    }

    private static CellBorderStyle style(BorderLine bottom, BorderLine right) {
        CellBorderStyle style = new CellBorderStyle();
        style.borders = new BorderSet();
        style.borders.bottom = bottom;
        style.borders.right = right;
        return style;
    }

    private static TxCellShape styled(TableShape table, int row, int col) {
        TxCellShape cell = new TxCellShape();
        cell.setShapeProps(new TableRow(row, null, new ArrayList<TxCellShape>()));
        cell.cellIndex = col;
        table.applyStyle(cell, new TableRowProperties());
        return cell;
    }

    // Rows 0 and 2 share the even band, columns 0 and 2 the even column band: the last row's and
    // last column's borders stay on their own cells.
    @Test
    public void lastRowAndColumnBordersStayOffTheirBands() {
        TableShape table = new TableShape();
        table.rowCount = 3;
        table.columnCount = 3;
        table.props = new TableProps();
        table.props.bandedRows = true;
        table.props.lastRowSpecial = true;
        table.props.lastColSpecial = true;
        table.props.borders = new TableBorders();
        table.props.borders.evenRowBorder = style(null, null);
        table.props.borders.evenColBorder = style(null, null);
        table.props.borders.lastRowBorder = style(new BorderLine(), null);
        table.props.borders.lastColBorder = style(null, new BorderLine());

        assertNotNull(styled(table, 2, 1).getBottomLine());
        assertNull(styled(table, 0, 1).getBottomLine());
        table.props.bandedCols = true;
        assertNotNull(styled(table, 1, 2).getRightLine());
        assertNull(styled(table, 1, 0).getRightLine());
    }

    // A row's own borders go onto its cells, not into the table's default border the next row's
    // cells start from.
    @Test
    public void rowBordersStayOffTheDefaultBorder() {
        TableShape table = new TableShape();
        table.rowCount = 2;
        table.columnCount = 1;
        table.props = new TableProps();
        table.props.borders = new TableBorders();
        table.props.borders.defaultBorder = new BorderSet();
        TableRowProperties row = new TableRowProperties();
        row.shadingInfo = new BorderSet();
        row.shadingInfo.bottom = new BorderLine();

        TxCellShape cell = new TxCellShape();
        cell.setShapeProps(new TableRow(0, null, new ArrayList<TxCellShape>()));
        table.applyStyle(cell, row);
        assertNotNull(cell.getBottomLine());
        assertNull(styled(table, 1, 0).getBottomLine());
    }

    private static BorderLine line(float width) {
        BorderLine line = new BorderLine();
        line.width = width;
        return line;
    }

    // A style without borders of its own takes one band, then another: the first band keeps its
    // own borders.
    @Test
    public void mergingASecondBandLeavesTheFirstAlone() {
        CellBorderStyle first = style(line(2f), null);
        CellBorderStyle merged = new CellBorderStyle();
        merged.mergeWith(first);
        merged.mergeWith(style(null, line(3f)));
        assertNull(first.borders.right);
    }

    // The first column's style lacks a bottom border; the table default has one. An even row
    // without band borders (no band, or a band without borders) takes the first column's style;
    // an odd row's band bottom still wins over the default after that.
    @Test
    public void aDefaultBorderStaysOutOfTheFirstColumnBand() {
        for (CellBorderStyle evenBand : Arrays.asList(null, new CellBorderStyle())) {
            TableShape table = new TableShape();
            table.rowCount = 2;
            table.columnCount = 2;
            table.props = new TableProps();
            table.props.bandedRows = true;
            table.props.firstColSpecial = true;
            table.props.borders = new TableBorders();
            table.props.borders.defaultBorder = new BorderSet();
            table.props.borders.defaultBorder.bottom = line(5f);
            table.props.borders.evenRowBorder = evenBand;
            table.props.borders.oddRowBorder = style(line(2f), null);
            table.props.borders.firstColBorder = style(null, line(1f));

            assertEquals(5f, styled(table, 0, 0).getBottomLine().getWidth(), 0f);
            assertEquals(2f, styled(table, 1, 0).getBottomLine().getWidth(), 0f);
        }
    }

    // An EQ field with symbol-font brackets, then its result run: the result adds nothing to the
    // equation "EQ (x)", which parses and becomes the field's picture.
    @Test
    public void equationResultRunAddsNothingToTheEquation() {
        DocumentContext context = new DocumentContext();
        context.setActivity(Robolectric.buildActivity(Activity.class).setup().get());
        FieldCharRun fld = new FieldCharRun();
        fld.setInstruction("EQ ");
        FieldCharRun inner = new FieldCharRun();
        inner.setInstruction("x");
        ArrayList<Run> gather = new ArrayList<Run>(Arrays.asList(
                fld, new Run("\uF028"), inner, new Run("\uF029"), new Run("y")));
        FieldRenderer.forInstruction("EQ x", fld)
                .render(context, new ParagraphNode(new ParagraphProperties()), gather);
        assertNotNull(fld.getContainer());
    }
}
