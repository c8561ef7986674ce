package app.docx.sheet.style;

import app.format.ooxml.XmlNode;

/**
 * The style a sheet shape has when it names none: line reference 2, fill reference 1, effect 0 and
 * the minor font, each in the theme's first accent colour (the font in the light text colour).
 */
public class StyleFactory {
    public XmlNode create() {
        // A new tree on each call, so callers may change what they get.
        XmlNode style = new XmlNode("style");
        // name is set along with the tag; both hold the element's name.
        style.name = "style";
        // The refs go in the order lnRef, fillRef, effectRef, fontRef, the order the DrawingML
        // style element requires.
        style.addChild(ref("lnRef", "idx", "2", "accent1"));
        style.addChild(ref("fillRef", "idx", "1", "accent1"));
        style.addChild(ref("effectRef", "idx", "0", "accent1"));
        style.addChild(ref("fontRef", "idx", "minor", "lt1"));
        return style;
    }

    private static XmlNode ref(String tag, String key, String value, String color) {
        XmlNode ref = new XmlNode(tag);
        ref.name = tag;
        ref.setAttr(key, value);
        XmlNode clr = new XmlNode("schemeClr");
        clr.name = "schemeClr";
        clr.setAttr("val", color);
        ref.addChild(clr);
        return ref;
    }
}
