package app.sheet;

import java.util.ArrayList;

import org.apache.poi.ss.util.CellRangeAddress;

import app.sheet.ref.HyperlinkDef;

/**
 * A sheet's hyperlinks by the cells they sit on; rows and columns are counted from 1.
 */
public class ResultCallback {
    private final ArrayList<HyperlinkDef> links = new ArrayList<>();
    /**
     * ranges.get(i) is the cell range of links.get(i); both lists are added to and cleared
     * together.
     */
    private final ArrayList<CellRangeAddress> ranges = new ArrayList<>();

    public synchronized void setAll(ArrayList<HyperlinkDef> values) {
        clear();
        for (HyperlinkDef link : values) {
            // A link with no ref sits on no cell and is left out.
            if (link.ref == null) {
                continue;
            }
            try {
                // The range is parsed before anything is added, so an unparsable ref adds to
                // neither list.
                ranges.add(CellRangeAddress.valueOf(link.ref));
                links.add(link);
            } catch (RuntimeException e) {
                // a reference that is no cell range links nothing
            }
        }
    }

    /** Where the link on the cell leads (its target, else its place in the workbook); null when none. */
    public synchronized String getText(int row, int col) {
        for (int i = 0; i < ranges.size(); i++) {
            // CellRangeAddress counts from 0, callers from 1. The first link added that covers the
            // cell wins.
            if (ranges.get(i).isInRange(row - 1, col - 1)) {
                HyperlinkDef link = links.get(i);
                return link.target != null ? link.target : link.location;
            }
        }
        return null;
    }

    public synchronized void clear() {
        links.clear();
        ranges.clear();
    }
}
