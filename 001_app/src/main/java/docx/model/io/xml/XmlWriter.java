package docx.model.io.xml;

import org.xml.sax.Attributes;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UncheckedIOException;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

/**
 * Streams XML (UTF-8) for the document writers. A start tag stays open until content or the next
 * element, so attributes may follow startElement. Elements are named prefix:name (the three
 * string form) or, SAX style, by qName (else localName). Output can also be captured (copied) into
 * a StringBuilder between beginCapture and endCapture.
 */
public class XmlWriter {
    private final Writer out;
    private final ArrayList<String> open = new ArrayList<String>();
    private boolean tagOpen;
    private StringBuilder capture;

    public XmlWriter(OutputStream stream) {
        this(stream, true);
    }

    /** declaration: write the XML declaration first. */
    public XmlWriter(OutputStream stream, boolean declaration) {
        this.out = new BufferedWriter(new OutputStreamWriter(stream, StandardCharsets.UTF_8));
        if (declaration) {
            emit("<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?>\n");
        }
    }

    private void emit(CharSequence s) {
        try {
            out.append(s);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        if (capture != null) {
            capture.append(s);
        }
    }

    private void closeStartTag() {
        if (tagOpen) {
            emit(">");
            tagOpen = false;
        }
    }

    private static String qualified(String prefix, String name) {
        return prefix == null || prefix.length() == 0 ? name : prefix + ":" + name;
    }

    static String escape(CharSequence s, boolean attribute) {
        StringBuilder sb = new StringBuilder(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case '<':
                    sb.append("&lt;");
                    break;
                case '>':
                    sb.append("&gt;");
                    break;
                case '&':
                    sb.append("&amp;");
                    break;
                case '"':
                    sb.append(attribute ? "&quot;" : "\"");
                    break;
                default:
                    sb.append(c);
            }
        }
        return sb.toString();
    }

    private void open(String name) {
        closeStartTag();
        emit("<" + name);
        tagOpen = true;
        open.add(name);
    }

    /** Opens prefix:name. */
    public void startElement(String prefix, String name, String namespace) {
        open(qualified(prefix, name));
    }

    /** Opens an element SAX style: named by qName, else localName, with its attributes. */
    public void startElement(String uri, String localName, String qName, Attributes atts) {
        open(qName != null && qName.length() > 0 ? qName : localName);
        if (atts != null) {
            for (int i = 0; i < atts.getLength(); i++) {
                String q = atts.getQName(i);
                attribute(q != null && q.length() > 0 ? q : atts.getLocalName(i), atts.getValue(i));
            }
        }
    }

    public void startTag(String prefix, String name, String namespace) {
        startElement(prefix, name, namespace);
    }

    public void writeStartElement(String prefix, String name, String namespace) {
        startElement(prefix, name, namespace);
    }

    private void attribute(String name, String value) {
        if (!tagOpen) {
            throw new IllegalStateException("attribute " + name + " outside a start tag");
        }
        emit(" " + name + "=\"" + escape(value == null ? "" : value, true) + "\"");
    }

    /** Adds prefix:name="value" to the element just opened. */
    public void writeAttribute(String prefix, String name, String namespace, String value) {
        attribute(qualified(prefix, name), value);
    }

    public void writeValue(String prefix, String name, String namespace, String value) {
        writeAttribute(prefix, name, namespace, value);
    }

    /** Closes the innermost open element (an empty one as a self-closing tag). */
    public void endElement() {
        if (open.isEmpty()) {
            throw new IllegalStateException("no open element");
        }
        String name = open.remove(open.size() - 1);
        if (tagOpen) {
            emit("/>");
            tagOpen = false;
        } else {
            emit("</" + name + ">");
        }
    }

    public void endElement(String uri, String localName, String qName) {
        endElement();
    }

    public void endTag() {
        endElement();
    }

    public void writeEndElement() {
        endElement();
    }

    public void writeText(String text) {
        if (text != null) {
            closeStartTag();
            emit(escape(text, false));
        }
    }

    public void writeChars(char[] ch, int start, int length) {
        writeText(new String(ch, start, length));
    }

    /** Writes markup as it is. */
    public void writeRaw(CharSequence markup) {
        if (markup != null) {
            closeStartTag();
            emit(markup);
        }
    }

    /** From now on a copy of the output is kept too. */
    public void beginCapture() {
        closeStartTag();
        capture = new StringBuilder();
    }

    /** The output since beginCapture (capturing goes on until discardCapture). */
    public StringBuilder endCapture() {
        return capture != null ? new StringBuilder(capture) : new StringBuilder();
    }

    public void discardCapture() {
        capture = null;
    }

    public void flush() {
        try {
            out.flush();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Closes every open element and flushes. */
    public void finish() {
        while (!open.isEmpty()) {
            endElement();
        }
        flush();
    }

    /** Forgets open elements and any capture (after a failed part). */
    public void reset() {
        open.clear();
        tagOpen = false;
        capture = null;
    }
}
