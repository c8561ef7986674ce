package app.office.xls.model.cell;

import java.util.Objects;

import app.workbook.style.CharFormat;

/**
 * The fill of a cell format: the pattern (the BIFF fill pattern number, 0 none, 1 solid) and its
 * foreground and background palette colours. Equal fills are kept once by the workbook.
 */
public class Fill {

    public int pattern;
    public CharFormat fgColor;
    public CharFormat bgColor;

    public Fill(int pattern, int foreground, int background) {
        this.pattern = pattern;
        this.fgColor = CharFormat.indexed(foreground);
        this.bgColor = CharFormat.indexed(background);
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Fill)) {
            return false;
        }
        Fill other = (Fill) o;
        return pattern == other.pattern && fgColor.equals(other.fgColor) && bgColor.equals(other.bgColor);
    }

    @Override
    public int hashCode() {
        return Objects.hash(pattern, fgColor, bgColor);
    }
}
