package app.office.biff.stream.font;

/** A font of a binary workbook as its loader hands it out (a copy of its FONT record). */
public class FontInfo {
    /** In twips. */
    public int height;
    public int weight;
    public boolean italic;
    public boolean strikeout;
    public boolean outline;
    public boolean shadow;
    public boolean condense;
    public boolean extend;
    public int colorIndex;
    public int escapement;
    public int underline;
    public byte family;
    public byte charset;
    public String fontName;
}
