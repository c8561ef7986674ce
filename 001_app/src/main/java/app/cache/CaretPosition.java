package app.cache;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A package part as the document model sees it: the attributes of its root element (namespace
 * declarations and the like), written back ahead of the element's own.
 */
public class CaretPosition {

    /**
     * A linked map keeps the attributes in insertion order when they are written back.
     */
    private final Map<String, String> attributes = new LinkedHashMap<String, String>();

    public CaretPosition() {
    }

    public Map<String, String> getAttributes() {
        return attributes;
    }
}
