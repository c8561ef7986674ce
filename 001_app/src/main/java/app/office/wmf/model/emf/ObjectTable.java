package app.office.wmf.model.emf;

import app.office.wmf.model.RecordHeader;

import java.util.HashMap;
import java.util.Map;

/**
 * The objects a metafile created, by handle.
 */
public class ObjectTable {
    private final Map<Integer, RecordHeader> objects;

    public ObjectTable(int handles) {
        // At least 1, since HashMap rejects a negative capacity and the handle count comes from
        // the file.
        objects = new HashMap<Integer, RecordHeader>(Math.max(handles, 1));
    }

    public RecordHeader get(int handle) {
        // Null for a handle never set or already deleted.
        return objects.get(handle);
    }

    /** Puts object under handle; null deletes it. */
    public void set(int handle, RecordHeader object) {
        if (object == null) {
            objects.remove(handle);
        } else {
            objects.put(handle, object);
        }
    }
}
