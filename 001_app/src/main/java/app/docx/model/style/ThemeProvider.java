package app.docx.model.style;

import app.docx.model.NodeCast;
import app.format.ooxml.XmlNode;

/**
 * A drawing's theme (a:theme): its colour scheme by name (with bg1/tx1/bg2/tx2 mapped to lt1/dk1/
 * lt2/dk2) and the fill and line styles that style references (fillRef, lnRef idx) pick.
 */
public class ThemeProvider {
    private final XmlNode theme;

    public ThemeProvider(XmlNode theme) {
        this.theme = theme;
    }

    private XmlNode scheme(String part) {
        // A null theme or a missing themeElements makes every lookup return null rather than fail.
        XmlNode elements = theme != null ? theme.findChild("themeElements") : null;
        return elements != null ? elements.getChild(part) : null;
    }

    /** the colour scheme's entry of that name (its child is the colour), null when there is none */
    public XmlNode getColorNode(String name) {
        if (name == null) {
            return null;
        }
        // The four aliases are mapped first; every other name, such as lt1 or accent1, is looked
        // up as given.
        switch (name) {
            case "bg1":
                name = "lt1";
                break;
            case "tx1":
                name = "dk1";
                break;
            case "bg2":
                name = "lt2";
                break;
            case "tx2":
                name = "dk2";
                break;
            default:
                break;
        }
        XmlNode clrScheme = scheme("clrScheme");
        return clrScheme != null ? clrScheme.getChild(name) : null;
    }

    private XmlNode styleList(String list, int index) {
        XmlNode fmtScheme = scheme("fmtScheme");
        XmlNode styles = fmtScheme != null ? fmtScheme.getChild(list) : null;
        // idx is 1-based, so index 2 reads the second child.
        return styles != null ? styles.getChildAt(index - 1) : null;
    }

    /** the fill style of a fillRef idx (1-3 fillStyleLst, 1001-1003 bgFillStyleLst), typed by its name */
    public XmlNode getFill(int index) {
        // Above 1000 the background list is used: idx 1002 gives the second bgFillStyleLst entry.
        XmlNode fill = index > 1000 ? styleList("bgFillStyleLst", index - 1000) : styleList("fillStyleLst", index);
        if (fill == null) {
            return null;
        }
        // Wrapped in a holder so that NodeCast.fill can pick the fill by its tag.
        XmlNode holder = new XmlNode("fill");
        holder.addChild(fill.tagName, fill);
        return NodeCast.fill(holder);
    }

    /** the line style of an lnRef idx (1-3 of lnStyleLst) */
    public LineProps getLine(int index) {
        // No background offset applies here; idx counts straight into lnStyleLst.
        return NodeCast.as(styleList("lnStyleLst", index), LineProps.class);
    }
}
