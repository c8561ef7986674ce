package docx.model.io.xml;

import java.io.OutputStream;

/**
 * An XML writer on a stream that can start each element on a new line.
 */
public class XmlStreamWriter extends XmlWriter {

    private boolean indenting;

    public XmlStreamWriter(OutputStream stream) {
        super(stream);
    }

    public void setIndenting(boolean indenting) {
        this.indenting = indenting;
    }

    @Override
    public void startElement(String prefix, String name, String namespace) {
        if (indenting) {
            writeRaw("\n");
        }
        super.startElement(prefix, name, namespace);
    }
}
