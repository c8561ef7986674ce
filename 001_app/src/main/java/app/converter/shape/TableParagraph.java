package app.converter.shape;

import com.hfdocument.xlsxreader.txtext.TxTextBody;

import java.util.ArrayList;
import java.util.List;

/** A table cell of a sheet shape: spans, merge flags, its format and text. */
public class TableParagraph {
    /**
     * Both spans start at 1, one grid cell. A cell with hMerge or vMerge set is skipped by
     * TableShape.draw.
     */
    public int colSpan = 1;
    public int rowSpan = 1;
    public boolean hMerge;
    public boolean vMerge;
    public CellBorders format;
    public final List<TxTextBody> textBodies = new ArrayList<TxTextBody>();

    /**
     * Null bodies are dropped, so textBodies never holds null.
     */
    public void addTextBody(TxTextBody body) {
        if (body != null) {
            textBodies.add(body);
        }
    }
}
