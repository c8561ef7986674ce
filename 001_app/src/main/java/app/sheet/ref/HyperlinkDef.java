package app.sheet.ref;

/**
 * A <hyperlink> of a worksheet: the cell range it sits on, where it leads (an outside target
 * from the sheet's relationships or a location in the workbook) and the text it shows.
 */
public class HyperlinkDef {
    /**
     * ref is a cell or range as the sheet XML writes it, such as "B2:C3".
     */
    public final String ref;
    public final String target;
    public final String location;
    public final String display;

    public HyperlinkDef(String ref, String target, String location, String display) {
        this.ref = ref;
        this.target = target;
        this.location = location;
        this.display = display;
    }
}
