package app.office.xls.model.style;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.xml.transform.sax.TransformerHandler;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.SAXException;

import app.office.xls.sax.SaxAttributes;
import app.workbook.style.CharFormat;

/**
 * An element of a style sheet part built from style records, written either to a SAX handler or
 * under a DOM element: its attributes in the order set and its children.
 */
public class StyleNode {
    public final String name;
    private final LinkedHashMap<String, String> attributes = new LinkedHashMap<>();
    private final ArrayList<StyleNode> children = new ArrayList<>();

    public StyleNode(String name) {
        this.name = name;
    }

    public StyleNode set(String attribute, Object value) {
        attributes.put(attribute, String.valueOf(value));
        return this;
    }

    /** Adds and returns a child element. */
    public StyleNode add(String childName) {
        StyleNode child = new StyleNode(childName);
        children.add(child);
        return child;
    }

    /** Adds a child element built apart. */
    public StyleNode add(StyleNode child) {
        children.add(child);
        return child;
    }

    public int childCount() {
        return children.size();
    }

    public boolean hasChildren() {
        return !children.isEmpty();
    }

    /** Adds a colour child (indexed, rgb, or theme with tint; auto when the colour is not set). */
    public StyleNode addColor(String childName, CharFormat color) {
        StyleNode child = add(childName);
        if (color == null || !color.enabled) {
            child.set("auto", "1");
        } else if (color.colorType == 2) {
            child.set("rgb", String.format("%08X", color.colorValue | 0xFF000000));
        } else if (color.colorType == 3) {
            child.set("theme", color.colorValue);
            if (color.tint != 0) {
                child.set("tint", (double) color.tint / 32767.0D);
            }
        } else {
            child.set("indexed", color.index);
        }
        return child;
    }

    public void toSax(TransformerHandler handler) throws SAXException {
        SaxAttributes atts = new SaxAttributes();
        for (Map.Entry<String, String> entry : attributes.entrySet()) {
            atts.add(entry.getKey(), entry.getValue());
        }
        handler.startElement("", "", name, atts);
        for (StyleNode child : children) {
            child.toSax(handler);
        }
        handler.endElement("", "", name);
    }

    public void toXml(Document document, Element parent) {
        Element element = document.createElement(name);
        parent.appendChild(element);
        for (Map.Entry<String, String> entry : attributes.entrySet()) {
            element.setAttribute(entry.getKey(), entry.getValue());
        }
        for (StyleNode child : children) {
            child.toXml(document, element);
        }
    }
}
