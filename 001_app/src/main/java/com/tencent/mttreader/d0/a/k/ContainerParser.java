package com.tencent.mttreader.d0.a.k;

import com.tencent.mttreader.d0.a.EpubSource;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.InputStream;

/** Reads META-INF/container.xml: the first rootfile's full-path is the package file. */
public class ContainerParser {
    private final EpubSource source;
    private final XmlPullParser parser;

    public ContainerParser(EpubSource source, XmlPullParser parser) {
        this.source = source;
        this.parser = parser;
    }

    public void parse(InputStream in, CaretPosition info) throws IOException {
        if (in == null) {
            throw new IOException("container.xml unreadable");
        }
        try {
            // A null encoding lets the parser take it from the XML declaration.
            parser.setInput(in, null);
            for (int e = parser.getEventType(); e != XmlPullParser.END_DOCUMENT; e = parser.next()) {
                // endsWith also matches a prefixed name such as "x:rootfile", but not the
                // enclosing "rootfiles".
                if (e == XmlPullParser.START_TAG && parser.getName().endsWith("rootfile")) {
                    // Null when the element has no full-path attribute.
                    info.setRootFile(parser.getAttributeValue(null, "full-path"));
                    // Only the first rootfile counts.
                    break;
                }
            }
        } catch (XmlPullParserException e) {
            if (source != null) {
                source.log("container.xml", e.getMessage());
            }
            throw new IOException("bad container.xml", e);
        } finally {
            // The stream is closed on every path, including failure; callers must not reuse it.
            in.close();
        }
    }
}
