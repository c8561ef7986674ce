package app.xml.sax.reader;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

import app.xml.sax.SaxException;

/**
 * Reads an XML part with the platform's SAX parser and hands its events to every handler added.
 */
public class SaxReader {
    private final boolean namespaceAware;
    private final Charset charset;
    private final ArrayList<DefaultHandler> handlers = new ArrayList<>();

    public SaxReader(boolean namespaceAware, Charset charset) {
        this.namespaceAware = namespaceAware;
        this.charset = charset;
    }

    public synchronized void addHandler(DefaultHandler handler) {
        handlers.add(handler);
    }

    public synchronized void removeHandler(DefaultHandler handler) {
        handlers.remove(handler);
    }

    public void parse(InputStream in) throws SaxException, IOException {
        final DefaultHandler[] targets;
        synchronized (this) {
            targets = handlers.toArray(new DefaultHandler[0]);
        }
        try {
            SAXParserFactory factory = SAXParserFactory.newInstance();
            factory.setNamespaceAware(namespaceAware);
            factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
            factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            InputSource source = new InputSource(in);
            source.setEncoding(null);
            factory.newSAXParser().parse(source, new DefaultHandler() {
                @Override
                public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
                    for (DefaultHandler h : targets) {
                        h.startElement(uri, localName, qName, attributes);
                    }
                }

                @Override
                public void endElement(String uri, String localName, String qName) throws SAXException {
                    for (DefaultHandler h : targets) {
                        h.endElement(uri, localName, qName);
                    }
                }

                @Override
                public void characters(char[] ch, int start, int length) throws SAXException {
                    for (DefaultHandler h : targets) {
                        h.characters(ch, start, length);
                    }
                }
            });
        } catch (ParserConfigurationException | SAXException e) {
            throw new SaxException("xml (" + charset + "):" + e.getMessage(), e);
        }
    }
}
