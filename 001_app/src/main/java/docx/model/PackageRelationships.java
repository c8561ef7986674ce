package docx.model;

import android.util.Xml;
import docx.model.io.PackageReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * What a package says about itself: its own relationships (_rels/.rels) and the default content
 * types by file extension ([Content_Types].xml).
 */
public class PackageRelationships {

    static final String CONTENT_TYPES_NAME = "[Content_Types].xml";

    private final List<Relationship> relationships;
    private final Map<String, String> contentTypes;

    private PackageRelationships(List<Relationship> relationships, Map<String, String> contentTypes) {
        this.relationships = relationships;
        this.contentTypes = contentTypes;
    }

    public static PackageRelationships read(PackageReader source) throws IOException {
        // Stays null, not empty, when the package has no [Content_Types].xml, and getContentTypes
        // passes that on.
        Map<String, String> defaults = null;
        byte[] bytes = source.read(CONTENT_TYPES_NAME);
        if (bytes != null) {
            defaults = new LinkedHashMap<String, String>();
            readContentTypes(bytes, "Default", "Extension", defaults);
        }
        // relsNameOf("") names the package's own relationships part.
        return new PackageRelationships(Relationship.read(source, Relationship.relsNameOf("")), defaults);
    }

    /** puts key attribute -> ContentType of each element named element of [Content_Types].xml */
    static void readContentTypes(byte[] bytes, String element, String key, Map<String, String> into)
            throws IOException {
        try {
            XmlPullParser parser = Xml.newPullParser();
            // A null encoding lets the parser take it from the XML declaration.
            parser.setInput(new ByteArrayInputStream(bytes), null);
            // Every element with this name is collected wherever it sits. Nesting is not checked.
            for (int e = parser.getEventType(); e != XmlPullParser.END_DOCUMENT; e = parser.next()) {
                if (e == XmlPullParser.START_TAG && element.equals(parser.getName())) {
                    // A missing attribute puts a null key or value. A later element with the same
                    // key replaces the earlier one.
                    into.put(parser.getAttributeValue(null, key), parser.getAttributeValue(null, "ContentType"));
                }
            }
        } catch (XmlPullParserException e) {
            // Parse errors become an IOException named after the part, so callers handle one
            // exception type.
            throw new IOException(CONTENT_TYPES_NAME, e);
        }
    }

    public List<Relationship> getRelationships() {
        return relationships;
    }

    /** extension -> content type, null when the package has no content types part */
    public Map<String, String> getContentTypes() {
        return contentTypes;
    }
}
