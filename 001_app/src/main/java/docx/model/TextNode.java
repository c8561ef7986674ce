/*
 * Leaf element that, when visible, writes its start tag, its attributes, whatever writeContent
 * adds, and its end tag; hidden nodes write nothing.
 */
package docx.model;

import docx.model.io.xml.XmlWriter;

public class TextNode extends Node {

	private String content;

	@Override
	protected void writeContent(XmlWriter writer) {
	}

	public void setText(String str) {
		this.content = str;
	}

	public String getText(){
		return content;
	}
	@Override
	public void write(XmlWriter writer) {
		if (visible) {
			writer.writeStartElement(prefix, name, "");
			writeAttributes(writer);
			super.write(writer);
			writer.writeEndElement();
		}
	}
}
