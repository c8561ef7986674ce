package app.office.xls.model.style;

/**
 * The cell style a STYLE record names: the style format it stands for (its index among all the
 * workbook's XF records, and its place among the style formats), its name, and for a built-in style its number (-1 for a user style) and
 * outline level.
 */
public class XfKey {
    public int xfIndex;
    /** The style format's place among the style formats written (cellStyleXfs). */
    public int styleXfIndex;
    public String name;
    public int builtinId = -1;
    public int level;
}
