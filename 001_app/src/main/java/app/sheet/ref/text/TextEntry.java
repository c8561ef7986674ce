package app.sheet.ref.text;

import android.text.SpannableStringBuilder;
import android.util.SparseArray;

import app.format.ooxml.XmlNode;

/**
 * One shared string (<si>): its plain text node (<t>) and the node holding its runs, with the
 * text and the laid-out text of each cell key cached.
 */
public class TextEntry {
    private final XmlNode textNode;
    private final XmlNode phoneticNode;
    private String cachedText;
    /**
     * SparseArray is not thread-safe itself, so every access goes through the synchronized methods
     * below.
     */
    private final SparseArray<SpannableStringBuilder> spannables = new SparseArray<>();

    public TextEntry(XmlNode textNode, XmlNode phoneticNode) {
        this.textNode = textNode;
        this.phoneticNode = phoneticNode;
    }

    public XmlNode getTextNode() {
        return textNode;
    }

    public XmlNode getPhoneticNode() {
        return phoneticNode;
    }

    public String getCachedText() {
        return cachedText;
    }

    /**
     * Stores the text computed for this entry, so it is not worked out again.
     */
    public void setCachedText(String text) {
        cachedText = text;
    }

    public synchronized SpannableStringBuilder getSpannable(int key) {
        // Null when nothing is cached for the key.
        return spannables.get(key);
    }

    public synchronized void putSpannable(int key, SpannableStringBuilder spannable) {
        spannables.put(key, spannable);
    }
}
