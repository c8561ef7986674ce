package a.f.v.diagram;

import app.format.ooxml.XmlNode;

/**
 * A data model extension (dataModelExt): relId names the part holding the drawn shapes.
 */
public class DataModelExtNode extends XmlNode {
	public DataModelExtNode() {
		// The tag name is always dataModelExt, whatever the caller passes in.
		super("dataModelExt");
	}
}
