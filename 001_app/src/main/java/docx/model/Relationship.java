package docx.model;

import android.util.Xml;
import docx.model.io.PackageReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * One relationship of a package or part (a Relationship element of a .rels part): its id, its
 * type URI and the part it points at.
 */
public class Relationship {
    public String id;
    public String type;
    public String target;

    /** the relationships of the .rels part at relsName, none when the package has no such part */
    public static List<Relationship> read(PackageReader source, String relsName) throws IOException {
        List<Relationship> result = new ArrayList<Relationship>();
        byte[] bytes = source.read(relsName);
        if (bytes == null) {
            return result;
        }
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(new ByteArrayInputStream(bytes), null);
            for (int e = parser.getEventType(); e != XmlPullParser.END_DOCUMENT; e = parser.next()) {
                if (e == XmlPullParser.START_TAG && "Relationship".equals(parser.getName())) {
                    Relationship relationship = new Relationship();
                    relationship.id = parser.getAttributeValue(null, "Id");
                    relationship.type = parser.getAttributeValue(null, "Type");
                    relationship.target = parser.getAttributeValue(null, "Target");
                    result.add(relationship);
                }
            }
        } catch (XmlPullParserException e) {
            throw new IOException(relsName, e);
        }
        return result;
    }

    /** the .rels part holding the relationships of the part named partName ("" for the package) */
    public static String relsNameOf(String partName) {
        int slash = partName.lastIndexOf('/');
        return partName.substring(0, slash + 1) + "_rels/" + partName.substring(slash + 1) + ".rels";
    }

    /** the part name the target points at, resolved against the folder of the part named from */
    public String resolveTarget(String from) {
        if (target.startsWith("/")) {
            return target.substring(1);
        }
        String path = from.substring(0, from.lastIndexOf('/') + 1) + target;
        List<String> names = new ArrayList<String>();
        for (String name : path.split("/")) {
            if (name.equals("..")) {
                if (!names.isEmpty()) {
                    names.remove(names.size() - 1);
                }
            } else if (!name.isEmpty() && !name.equals(".")) {
                names.add(name);
            }
        }
        return String.join("/", names);
    }
}
