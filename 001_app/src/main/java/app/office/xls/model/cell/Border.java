package app.office.xls.model.cell;

import java.util.Objects;

import app.workbook.style.CharFormat;

/**
 * The borders of a cell format: per side a line style (the BIFF and SpreadsheetML style number,
 * 0 none) and a colour; the diagonal's style, its palette colour and which diagonals show
 * (diagonalMode 1 up, 2 down, 3 both). Equal borders are kept once by the workbook.
 */
public class Border {

    public int leftStyle;
    public int rightStyle;
    public int topStyle;
    public int bottomStyle;
    public int diagonalStyle;
    public int diagonalMode;
    public int indexedColor;
    public CharFormat leftColor = new CharFormat();
    public CharFormat rightColor = new CharFormat();
    public CharFormat topColor = new CharFormat();
    public CharFormat bottomColor = new CharFormat();

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Border)) {
            return false;
        }
        Border other = (Border) o;
        return leftStyle == other.leftStyle && rightStyle == other.rightStyle && topStyle == other.topStyle
                && bottomStyle == other.bottomStyle && diagonalStyle == other.diagonalStyle
                && diagonalMode == other.diagonalMode && indexedColor == other.indexedColor
                && leftColor.equals(other.leftColor) && rightColor.equals(other.rightColor)
                && topColor.equals(other.topColor) && bottomColor.equals(other.bottomColor);
    }

    @Override
    public int hashCode() {
        return Objects.hash(leftStyle, rightStyle, topStyle, bottomStyle, diagonalStyle, diagonalMode, indexedColor,
                leftColor, rightColor, topColor, bottomColor);
    }
}
