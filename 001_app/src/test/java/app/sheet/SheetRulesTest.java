package app.sheet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.sheet.cell.CellRef;
import app.sheet.filter.FilterStrategy;
import app.sheet.filter.XlsToXlsxConverter;
import app.sheet.type.CellTypes;

/** The rules the sheet's filter, search, merged cells and cell references rest on. */
@RunWith(RobolectricTestRunner.class)
public class SheetRulesTest {

    // The filter's "content in list" strategy keeps only rows whose text is one of the kept values.
    @Test
    public void filterKeepsOnlySelectedValues() {
        // Strategies are looked up by the text a ConvertCallback constant's toString gives. An
        // unknown name yields null rather than an exception.
        FilterStrategy strategy = XlsToXlsxConverter.createStrategy(
                XlsToXlsxConverter.ConvertCallback.CONTENT_IN_LIST.toString());
        Bundle state = new Bundle();
        state.putStringArray("selcontents", new String[] {"pear", "fig"});
        assertTrue(strategy.restoreState(state));
        assertTrue(strategy.matches("pear"));
        assertFalse(strategy.matches("apple"));
        assertFalse(strategy.matches(null));
        // A bundle without "selcontents" is refused, so restoreState reports whether a kept list
        // was found.
        assertFalse(strategy.restoreState(new Bundle()));
        assertNull(XlsToXlsxConverter.createStrategy("NO_SUCH_STRATEGY"));
    }

    // A search matches a cell's text in any case; empty cells and an empty keyword never match,
    // and the found cells come round in order.
    @Test
    public void searchMatchesTextInAnyCaseAndGoesRound() {
        SearchState state = new SearchState();
        SearchState.SearchCursor cursor = state.start("Total");
        assertTrue(cursor.matches("grand total"));
        assertFalse(cursor.matches("sum"));
        assertFalse(cursor.matches(null));
        // An empty keyword matches nothing, not everything.
        assertFalse(state.start("").matches("anything"));

        cursor = state.start("x");
        cursor.add(2, 1);
        cursor.add(5, 3);
        // next walks the found cells in the order they were added and wraps from the last back to
        // the first. After reset there is none.
        assertEquals(2, state.next().row);
        assertEquals(5, state.next().row);
        assertEquals(2, state.next().row);
        state.reset();
        assertNull(state.next());
    }

    // A merged range answers for each of its cells, and names only its first cell as merged.
    @Test
    public void mergedRangeCoversItsCells() {
        RowFilter merges = new RowFilter();
        // Ranges go in as "A1"-style text but read back counted from zero, so B2:C4 is rows 1 to 3
        // and columns 1 to 2. The lookup takes the row first.
        merges.setRanges(new ArrayList<>(Arrays.asList("B2:C4")));
        RowFilter.MergedRange range = merges.findMergedRange(3, 2);
        assertEquals(1, range.firstRow);
        assertEquals(3, range.lastRow);
        assertEquals(1, range.firstCol);
        assertEquals(2, range.lastCol);
        // Any cell of the range gives back the same range object, here C4 above and the corner B2.
        assertSame(range, merges.findMergedRange(1, 1));
        assertNull(merges.findMergedRange(4, 1));
        assertTrue(merges.containsRow(2));
        assertFalse(merges.containsRow(0));
        // The reference is matched in any case. Only the range's first cell counts as merged: C3
        // lies inside but is not that cell.
        assertTrue(merges.isMergedRef("b2"));
        assertFalse(merges.isMergedRef("C3"));
    }

    @Test
    public void cellReferencesAndTypes() {
        // Dollar signs are dropped. Row and column come back counted from one, so AB is 1 × 26 + 2
        // = 28. toColumnIndex counts from zero and gives 27.
        CellRef ref = CellRef.parse("$AB$12");
        assertEquals(12, ref.row);
        assertEquals(28, ref.col);
        assertEquals("AB12", ref.toString());
        assertNull(CellRef.parse("12"));
        assertNull(CellRef.parse("AB"));
        assertEquals(27, CellTypes.toColumnIndex("AB12"));
        // the row reader reads an inline string for 5 and a <v> otherwise
        assertEquals(2, CellTypes.toTypeCode(null));
        assertEquals(4, CellTypes.toTypeCode("s"));
        assertEquals(5, CellTypes.toTypeCode("inlineStr"));
        assertEquals(7, CellTypes.toTypeCode("str"));
        assertEquals("SHARED_STRING", CellTypes.typeName(4));
        // A whole number stored as a double is shown without its ".0".
        assertEquals("11", CellTypes.fromString("11.0"));
    }
}
