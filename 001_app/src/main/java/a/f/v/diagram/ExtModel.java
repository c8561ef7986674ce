package a.f.v.diagram;

import app.format.ooxml.XmlNode;

/**
 * A diagram's extension list (extLst): its ext children.
 */
public class ExtModel extends XmlNode {
	public ExtModel() {
		// The tag name is always extLst; its ext entries are its children.
		super("extLst");
	}
}
