package app.office.xml.sax;

import java.util.Map;

/**
 * What a SaxReader hands the parsed XML to, in document order. An element comes with its
 * attributes (by their names as written), its namespace (its prefix when the reader does not
 * process namespaces) and the line it starts on.
 */
public interface SaxHandler {

    void startElement(String localName, Map<String, String> attributes, String uri, int line);

    void endElement(String localName, String uri);

    void characters(String value);

    void comment(String value);

    /** an entity reference the reader could not resolve */
    void skippedEntity(String name);

    void endDocument();

    /** the handler is done with (its owner ends it) */
    void close();
}
