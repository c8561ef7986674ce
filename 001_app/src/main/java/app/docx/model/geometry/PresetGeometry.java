package app.docx.model.geometry;

import app.format.ooxml.XmlNode;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * The DrawingML preset geometries (prstGeom prst), read from the preset shape definitions that
 * Apache POI ships (org/apache/poi/sl/draw/geom/presetShapeDefinitions.xml): each preset as a
 * GeometryBase with its avLst, gdLst, rect and pathLst.
 */
public final class PresetGeometry {
    private static final String DEFINITIONS = "/org/apache/poi/sl/draw/geom/presetShapeDefinitions.xml";
    /**
     * Parsed once, on first use, and kept for the life of the class.
     */
    private static Map<String, Element> presets;

    private PresetGeometry() {
    }

    /** the preset of that name, null when there is none */
    public static GeometryBase get(String name) {
        if (name == null) {
            return null;
        }
        // Keyed by each definition's local element name, which is the preset name.
        Element definition = definitions().get(name);
        if (definition == null) {
            return null;
        }
        // A fresh copy is made on every call, so a caller can change it without touching the
        // cached definitions.
        GeometryBase geometry = new GeometryBase();
        geometry.name = name;
        copyChildren(definition, geometry);
        return geometry;
    }

    /**
     * synchronized so that two first calls cannot both parse the file. A missing resource or a
     * parse error leaves an empty map: every get then returns null, and the file is not read
     * again.
     */
    private static synchronized Map<String, Element> definitions() {
        if (presets == null) {
            presets = new HashMap<String, Element>();
            try (InputStream in = PresetGeometry.class.getResourceAsStream(DEFINITIONS)) {
                if (in != null) {
                    DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                    // Namespace awareness is needed for getLocalName to return the name without
                    // its prefix.
                    factory.setNamespaceAware(true);
                    Element root = factory.newDocumentBuilder().parse(in).getDocumentElement();
                    for (Node n = root.getFirstChild(); n != null; n = n.getNextSibling()) {
                        if (n instanceof Element) {
                            presets.put(localName(n), (Element) n);
                        }
                    }
                }
            } catch (Exception e) {
                presets.clear();
            }
        }
        return presets;
    }

    private static String localName(Node n) {
        // getLocalName is null for a node built without namespaces; the node name is the fallback.
        return n.getLocalName() != null ? n.getLocalName() : n.getNodeName();
    }

    private static void copyChildren(Element from, XmlNode to) {
        NodeList children = from.getChildNodes();
        for (int i = 0; i < children.getLength(); i++) {
            Node n = children.item(i);
            if (!(n instanceof Element)) {
                continue;
            }
            XmlNode child = new XmlNode(localName(n));
            child.name = child.tagName;
            // Attributes are copied by local name, so a prefixed attribute loses its prefix.
            for (int a = 0; a < n.getAttributes().getLength(); a++) {
                Node attr = n.getAttributes().item(a);
                child.setAttr(localName(attr), attr.getNodeValue());
            }
            // The recursion copies the whole subtree: avLst, gdLst, rect, pathLst and everything
            // below them.
            copyChildren((Element) n, child);
            to.addChild(child.tagName, child);
        }
    }
}
