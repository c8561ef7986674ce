package app.sheet.ref.rel;

import app.format.ooxml.XmlNode;

/**
 * A sheet part's relationships (its .rels): each <Relationship> child holds an Id and a Target,
 * the target relative to the sheet's folder unless external.
 */
public class SheetRelationships extends XmlNode {
    private final String baseFolder;

    /** baseFolder: the folder of the sheet part ("xl/worksheets"). */
    public SheetRelationships(String baseFolder) {
        super("Relationships");
        this.baseFolder = baseFolder;
    }

    /** The target of the relationship with the id as a package path (or the URL when external); null when none. */
    public String resolve(String id) {
        for (XmlNode rel : childList) {
            // The first relationship with a matching Id wins; id must not be null.
            if (id.equals(rel.getAttr("Id"))) {
                String target = rel.getAttr("Target");
                // External targets (URLs) are returned as written, never joined to the folder.
                if (target == null || "External".equals(rel.getAttr("TargetMode"))) {
                    return target;
                }
                // A leading "/" counts from the package root; otherwise the target counts from
                // baseFolder. "../drawings/drawing1.xml" from "xl/worksheets" gives
                // "xl/drawings/drawing1.xml".
                return normalize(target.startsWith("/") ? target.substring(1) : baseFolder + "/" + target);
            }
        }
        return null;
    }

    private static String normalize(String path) {
        java.util.ArrayDeque<String> parts = new java.util.ArrayDeque<>();
        for (String part : path.split("/")) {
            // Empty and "." segments are skipped: "a//./b" gives "a/b".
            if (part.isEmpty() || ".".equals(part)) {
                continue;
            }
            if ("..".equals(part)) {
                // A ".." above the root is dropped, since pollLast on an empty deque does nothing.
                parts.pollLast();
            } else {
                parts.addLast(part);
            }
        }
        return String.join("/", parts);
    }
}
