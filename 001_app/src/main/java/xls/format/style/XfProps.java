package xls.format.style;

import java.util.Map;

import app.office.xls.model.cell.Border;
import app.office.xls.model.cell.Fill;
import app.office.xls.model.records.XfExtRecord;
import app.workbook.Workbook2;
import app.workbook.style.CharFormat;
import app.xls.chart.model.PlainXf;

/**
 * The extension of one cell format: whether the format says it has one, the extension's
 * properties once matched, and apply(), which gives the format's fill and border sides the
 * extension's full colours (the changed fill and border are kept in the workbook's tables and the
 * format points at them) and records its text colour for the format's font.
 */
public class XfProps {
    private final XfRecord xf;
    public boolean hasExtension;
    public XfExtRecord.Properties extension;

    public XfProps(XfRecord xf) {
        this.xf = xf;
    }

    public void apply() {
        PlainXf block = xf.hasExtendedFormat ? xf.extendedFormat : xf.plainFormat;
        if (extension == null || extension.workbook == null || block == null) {
            return;
        }
        Workbook2 workbook = extension.workbook;
        CharFormat foreground = extension.color(XfExtRecord.FILL_FOREGROUND);
        CharFormat background = extension.color(XfExtRecord.FILL_BACKGROUND);
        Fill fill = find(workbook.fillIndexes, block.fillIndex);
        if (fill != null && (foreground != null || background != null)) {
            Fill changed = new Fill(fill.pattern, 0, 0);
            changed.fgColor = foreground != null ? foreground : fill.fgColor;
            changed.bgColor = background != null ? background : fill.bgColor;
            block.fillIndex = workbook.addFill(changed);
        }
        Border border = find(workbook.borderIndexes, block.borderIndex);
        CharFormat top = extension.color(XfExtRecord.BORDER_TOP);
        CharFormat bottom = extension.color(XfExtRecord.BORDER_BOTTOM);
        CharFormat left = extension.color(XfExtRecord.BORDER_LEFT);
        CharFormat right = extension.color(XfExtRecord.BORDER_RIGHT);
        if (border != null && (top != null || bottom != null || left != null || right != null)) {
            Border changed = new Border();
            changed.leftStyle = border.leftStyle;
            changed.rightStyle = border.rightStyle;
            changed.topStyle = border.topStyle;
            changed.bottomStyle = border.bottomStyle;
            changed.diagonalStyle = border.diagonalStyle;
            changed.diagonalMode = border.diagonalMode;
            changed.indexedColor = border.indexedColor;
            changed.leftColor = left != null && border.leftStyle != 0 ? left : border.leftColor;
            changed.rightColor = right != null && border.rightStyle != 0 ? right : border.rightColor;
            changed.topColor = top != null && border.topStyle != 0 ? top : border.topColor;
            changed.bottomColor = bottom != null && border.bottomStyle != 0 ? bottom : border.bottomColor;
            block.borderIndex = workbook.addBorder(changed);
        }
        CharFormat text = extension.color(XfExtRecord.TEXT_COLOR);
        if (text != null && xf.fontInfo != null) {
            workbook.fontFormats.put(xf.fontInfo.getFontIndex(), text);
        }
    }

    private static <T> T find(Map<T, Integer> table, int index) {
        for (Map.Entry<T, Integer> entry : table.entrySet()) {
            if (entry.getValue() == index) {
                return entry.getKey();
            }
        }
        return null;
    }
}
