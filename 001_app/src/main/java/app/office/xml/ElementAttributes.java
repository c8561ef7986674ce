package app.office.xml;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.xml.sax.Attributes;

/**
 * An element's attributes, by their names as written, as SAX Attributes; every attribute is of
 * type CDATA and in the element's namespace.
 */
public class ElementAttributes implements Attributes {

    private final List<String> names;
    private final List<String> values;
    private final String uri;

    public ElementAttributes(Map<String, String> attributes, String uri) {
        this.names = new ArrayList<String>(attributes.keySet());
        this.values = new ArrayList<String>(attributes.values());
        this.uri = uri == null ? "" : uri;
    }

    @Override
    public int getLength() {
        return names.size();
    }

    @Override
    public String getURI(int index) {
        return index >= 0 && index < names.size() ? uri : null;
    }

    @Override
    public String getLocalName(int index) {
        String name = getQName(index);
        return name == null ? null : name.substring(name.indexOf(':') + 1);
    }

    @Override
    public String getQName(int index) {
        return index >= 0 && index < names.size() ? names.get(index) : null;
    }

    @Override
    public String getType(int index) {
        return index >= 0 && index < names.size() ? "CDATA" : null;
    }

    @Override
    public String getValue(int index) {
        return index >= 0 && index < values.size() ? values.get(index) : null;
    }

    @Override
    public int getIndex(String uri, String localName) {
        for (int i = 0; i < names.size(); i++) {
            if (this.uri.equals(uri) && localName.equals(getLocalName(i))) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public int getIndex(String qName) {
        return names.indexOf(qName);
    }

    @Override
    public String getType(String uri, String localName) {
        return getType(getIndex(uri, localName));
    }

    @Override
    public String getType(String qName) {
        return getType(getIndex(qName));
    }

    @Override
    public String getValue(String uri, String localName) {
        return getValue(getIndex(uri, localName));
    }

    @Override
    public String getValue(String qName) {
        return getValue(getIndex(qName));
    }
}
