package docx.model;

import app.cache.CaretPosition;
import docx.model.drawing.Cell;
import docx.model.drawing.Document;
import docx.model.drawing.Drawing;
import docx.model.drawing.GenericElement;
import docx.model.drawing.Paragraph;
import docx.model.drawing.Picture;
import docx.model.drawing.Run;
import docx.model.drawing.Table;

/**
 * Factory class responsible for instantiating the core document nodes
 */

public class ElementFactory {

    public ElementFactory() {}

    /**
     * create a document tree from the specified children
     */
    public static Document createDocument(Table[] children) {
        return new Document(children);
    }

    /**
     * Builds a single run of text wrapped in a paragraph, cell and table, one of each, as the only
     * body content.
     */
    public static Document createSimpleDocument(String text) {
        Run[] runs = new Run[] {new Run(text)};
        Paragraph[] paragraphs = new Paragraph[]{new Paragraph(runs)};
        Cell[] cells = new Cell[] {new Cell(paragraphs)};
        Table[] table = new Table[] {new Table(cells)};
        return new Document(table);
    }


    /**
     * Reuses an existing drawing child of the parent when the parent supplies one; the cast fails
     * unless the parent maps "drawing" to a Drawing.
     */
    public static ParentNode createInlineDrawing(ParentNode parent, String relId) {
        Drawing drawing = (Drawing) ElementFactory.getOrCreateChild(parent, "drawing");
        drawing.parent = parent;
        ParentNode inline = ElementFactory.getOrCreateChild(drawing, "inline");
        // Added before onAdded so the inline node is already in the drawing when it builds its
        // children.
        drawing.addChild(inline);
        inline.onAdded(drawing);
        // The embed id is only set when the generated tree actually contains a picture.
        Picture pict = drawing.getPicture();
        if(pict != null)
            pict.setEmbedId(relId);
        return drawing;
    }


    /**
     * Same as the inline variant, but adds an "anchor" node to the drawing.
     */
    public static ParentNode createAnchorDrawing(ParentNode parent, String relId) {
        Drawing drawing = (Drawing) ElementFactory.getOrCreateChild(parent, "drawing");
        drawing.parent = parent;
        ParentNode inline = ElementFactory.getOrCreateChild(drawing, "anchor");
        drawing.addChild(inline);
        inline.onAdded(drawing);
        Picture pict = drawing.getPicture();
        if(pict != null)
            pict.setEmbedId(relId);
        return drawing;
    }

    /**
     * create an element from its node name and namespace prefix
     */
    public static ParentNode createElement(String namespace, String name) {
        // The first argument is used as the node name and the second as the prefix, whatever the
        // parameter names say.
        ParentNode mElement;
        // "body" is matched ignoring case and always produces a Table named exactly "body".
        if("body".equalsIgnoreCase(namespace)) {
            mElement = new Table();
            mElement.name = "body";
        }
        else {
            mElement = getOrCreateChild(null, namespace);
            mElement.name = namespace;
            mElement.prefix = name;
        }
        return mElement;
    }

    /**
     * create an element from its node name and namespace prefix, looking up its type through the parent
     */
    public static ParentNode createNamedElement(ParentNode parent, String name, String namespace) {
        ParentNode mElement;
        if("body".equalsIgnoreCase(name)) {
            mElement = new Table();
            mElement.name = "body";
        }
        else {
            mElement = getOrCreateChild(parent, name);
            mElement.name = name;
            mElement.prefix = namespace;
        }
        return mElement;
    }

    /**
     * create a detached element of the given name, of no particular type
     */
    public static ParentNode createElementByName(String name) {
        return getOrCreateChild(null, name);
    }

    /**
     * create an element that writes only its content, without its own tags
     */
    public static ParentNode createPlainElement(String namespace) {
        // The element stays invisible, so only its children are written.
        ParentNode mElement = getOrCreateChild(null, namespace);
        mElement.name = namespace;
        mElement.visible = false;
        return mElement;
    }

    /**
     * append a node to parent node specifying its name and namespace, then return the new node
     */
    public static ParentNode appendElement(ParentNode parent, String name, String namespace) {
        ParentNode node = ElementFactory.getOrCreateChild(parent, name);
        node.name = name;
        node.prefix = namespace;
        // With a null parent the node is still created and returned, but is not attached anywhere.
        if(parent != null)
            parent.addChild(node);
        return node;
    }


    /**
     * Returns the parent's own typed child for the name when it has one, otherwise a
     * GenericElement; the result is never null.
     */
    public static ParentNode getOrCreateChild(ParentNode parent, String name) {
        ParentNode child = (parent != null)? parent.getChildNode(name) : null;
        if(child == null) {
            child = new GenericElement();
            child.name = name;
        }
        if(child != null) {
            child.name = name;
        }
        return child;
    }



    /**
     * creates and populates a document object from specified component
     */

    public static Document createDocumentFromPart(CaretPosition part) {
        return new Document(part);
    }

}
