package app.html;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

/**
 * An element of an HTML or XML spreadsheet document: its tag, attributes, text and children.
 */
public class HtmlNode {
    public final String tag;
    private final HashMap<String, String> attributes = new HashMap<>();
    private final ArrayList<HtmlNode> children = new ArrayList<>();
    /** For each child, the length of the element's own text when the child was added. */
    private final ArrayList<Integer> childOffsets = new ArrayList<>();
    private final StringBuilder text = new StringBuilder();

    public HtmlNode(String tag) {
        this.tag = tag;
    }

    public HtmlNode add(HtmlNode child) {
        children.add(child);
        childOffsets.add(text.length());
        return child;
    }

    public void setAttr(String name, String value) {
        attributes.put(name.toLowerCase(Locale.ROOT), value);
    }

    /** An attribute's value, its name in any case; null when absent. */
    public String attr(String name) {
        return attributes.get(name.toLowerCase(Locale.ROOT));
    }

    public void appendText(String s) {
        text.append(s);
    }

    /** The text of the element and its descendants, in document order. */
    public String text() {
        StringBuilder all = new StringBuilder();
        int from = 0;
        for (int i = 0; i < children.size(); i++) {
            int at = childOffsets.get(i);
            all.append(text, from, at);
            all.append(children.get(i).text());
            from = at;
        }
        all.append(text, from, text.length());
        return all.toString();
    }

    /** The descendants with the tag (any case), in document order. */
    public ArrayList<HtmlNode> findAll(String name) {
        ArrayList<HtmlNode> found = new ArrayList<>();
        for (HtmlNode child : children) {
            if (child.tag.equalsIgnoreCase(name)) {
                found.add(child);
            }
            found.addAll(child.findAll(name));
        }
        return found;
    }
}
