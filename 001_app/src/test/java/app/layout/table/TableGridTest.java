package app.layout.table;

import static org.junit.Assert.assertEquals;

import app.format.ooxml.XmlNode;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A table's column grid (w:tblGrid) and the column a cell edge falls in. */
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
        // 300 px falls in the third column, which spans 288 to 480.
        assertEquals(2, grid.indexAt(300f));
        assertEquals(2, grid.indexAtOrBefore(480f));
        // The table's right end starts no column.
        assertEquals(-1, grid.indexAt(480f));
        // The end index is clamped to the column count, so this is columns 1 and 2: 192 + 192.
        assertEquals(384f, grid.sumWidth(1, 5), 0.01f);
    }
}
