package app.office.xml.sax;

import android.util.Xml;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.LinkedHashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Reads an XML stream and hands its elements, text, comments and unresolved entities to a
 * SaxHandler. Without namespace processing an element's prefix stands in for its namespace.
 */
public class SaxReader {

    private final boolean namespaces;
    private final Charset charset;
    private SaxHandler handler;

    public SaxReader(boolean namespaces, Charset charset) {
        this.namespaces = namespaces;
        this.charset = charset;
    }

    public void setHandler(SaxHandler handler) {
        this.handler = handler;
    }

    public void parse(InputStream stream) throws IOException {
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, namespaces);
            parser.setInput(stream, charset.name());
            for (int token = parser.getEventType(); token != XmlPullParser.END_DOCUMENT; token = parser.nextToken()) {
                switch (token) {
                    case XmlPullParser.START_TAG: {
                        Map<String, String> attributes = new LinkedHashMap<String, String>();
                        for (int i = 0; i < parser.getAttributeCount(); i++) {
                            attributes.put(parser.getAttributeName(i), parser.getAttributeValue(i));
                        }
                        String[] name = nameOf(parser);
                        handler.startElement(name[1], attributes, name[0], parser.getLineNumber());
                        break;
                    }
                    case XmlPullParser.END_TAG: {
                        String[] name = nameOf(parser);
                        handler.endElement(name[1], name[0]);
                        break;
                    }
                    case XmlPullParser.TEXT:
                    case XmlPullParser.CDSECT:
                    case XmlPullParser.IGNORABLE_WHITESPACE:
                        handler.characters(parser.getText());
                        break;
                    case XmlPullParser.ENTITY_REF:
                        if (parser.getText() != null) {
                            handler.characters(parser.getText());
                        } else {
                            handler.skippedEntity(parser.getName());
                        }
                        break;
                    case XmlPullParser.COMMENT:
                        handler.comment(parser.getText());
                        break;
                    default:
                        break;
                }
            }
            handler.endDocument();
        } catch (XmlPullParserException e) {
            throw new IOException(e);
        }
    }

    /** {namespace or prefix, local name} of the element at the parser */
    private String[] nameOf(XmlPullParser parser) {
        String name = parser.getName();
        if (namespaces) {
            return new String[]{parser.getNamespace(), name};
        }
        int colon = name.indexOf(':');
        return colon < 0 ? new String[]{"", name} : new String[]{name.substring(0, colon), name.substring(colon + 1)};
    }
}
