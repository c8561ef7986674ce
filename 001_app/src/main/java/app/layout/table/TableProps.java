package app.layout.table;

/**
 * A table's own properties: its width (type "pct": fiftieths of a percent of the width it is laid
 * out in), alignment (2 far edge, 3 centred) and the offset that gives, indent, whether rows may
 * break across pages, right-to-left order, its floating position, its borders and which of the
 * table style's conditional parts apply.
 */
public class TableProps {
    public float width;
    public String widthType = "auto";
    public int alignment;
    public float alignOffset;
    public float indent;
    public boolean allowRowBreak = true;
    public boolean reversed;
    public FloatingTablePosition floatingPosition;
    public TableBorders borders;
    public boolean firstRowSpecial;
    public boolean lastRowSpecial;
    public boolean firstColSpecial;
    public boolean lastColSpecial;
    public boolean bandedRows;
    public boolean bandedCols;
    /** An RTF row's own flags: nesting level (\itap), \trkeep, \trhdr, \trkeepfollow, ... */
    public int level;
    public boolean cantSplit;
    public boolean header;
    public boolean keepTogether;
    public boolean hasBorders;
    public boolean autoFit = true;
    public boolean wrap = true;
    public boolean visible = true;
}
