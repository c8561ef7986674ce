/*
 * Base class for document elements that write themselves as XML, either into a given XmlWriter or,
 * through writeTo, into an output stream that it then closes. Attributes held in the CaretPosition
 * properties are written ahead of the inherited ones. replaceAttribute cannot override a name that
 * the properties map already holds. When a FrameObject part is set, writeCurrent sends the whole
 * element to that part's output stream.
 */
package docx.model;

import app.cache.CaretPosition;
import app.cache.EditListener;
import docx.model.io.xml.XmlStreamWriter;
import docx.model.io.xml.XmlWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Map;

/**
 * document element base class
 */

public abstract class ElementBase extends ParentNode {

    /**
     * Frame whose output stream writeCurrent and writePart write to; while it is null,
     * writeCurrent does nothing.
     */
    protected FrameObject part;
    /**
     * Source of extra attributes that writeAttributes emits before the inherited ones.
     */
    protected CaretPosition properties;

    public ElementBase(Node[] iterator) {
        super(iterator);
    }

    protected ElementBase() {
        listener = new RenderCallback();
    }


    public FrameObject getFrame() {
        return part;
    }

    protected ElementBase(CaretPosition props) {
        properties = props;
        listener = new RenderCallback();
    }

    public void replaceAttribute(String name, String value) {
        // A name already in the properties map is left alone: the call returns before the
        // inherited setter, so writeAttributes keeps emitting the properties value.
        if(properties != null && properties.getAttributes()!= null) {
            Map<String, String> map = properties.getAttributes();
            if(map.containsKey(name))
                return;
        }
        super.replaceAttribute(name, value);
    }

    public void writeCurrent() throws IOException {
        FrameObject frameObject = part;
        if(frameObject == null)
            return;
        writePart(frameObject);
    }


    /**
     * generate xml entries from this node and close the stream
     */
    public void writeTo(OutputStream destination) throws IOException {
        // Indenting formats the output. After the flush the destination itself is closed, so the
        // caller cannot write more to it.
        XmlStreamWriter mWriter = new XmlStreamWriter(destination);
        mWriter.setIndenting(true);
        write(mWriter);
        mWriter.flush();
        destination.close();
    }

    protected void writePart(FrameObject part) throws IOException {
        if(part == null) return;
        OutputStream destination = part.getOutputStream();
        writeTo(destination);
    }

    protected RenderCallback getListener() {
        return this.listener;
    }

    /**
     * append the xml content of this node into a writing stream
     */
    public void write(XmlWriter stream) {
        String namespace = Namespace.namespaceUri(getIndent());
        stream.startElement(Namespace.namespacePrefix(getIndent()), name, namespace);
        writeAttributes(stream);
        // A childless node is closed at once with endElement; otherwise writeContent handles the
        // rest of the element.
        if(hasChildren())
            writeContent(stream);
        else stream.endElement();
    }



    private void episodeTwo(XmlWriter stream) {
    }

    /**
     * By default no frame part is accepted.
     */
    boolean accepts(FrameObject part) {return false;}


    protected void writeAttributes(XmlWriter stream) {
        // Properties attributes go out first, with an empty prefix and namespace, and null entries
        // are skipped.
        if(properties != null && properties.getAttributes() != null) {
            for(Map.Entry<String, String> entry : properties.getAttributes().entrySet()) {
                if(entry != null)
                    stream.writeAttribute("", entry.getKey(), "", entry.getValue());
            }
        }
        super.writeAttributes(stream);
    }


    public void setPath(String path) {
        styles = new EditListener(path);
    }


}
