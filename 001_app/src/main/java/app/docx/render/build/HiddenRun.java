/*
 * Writes itself like any run, except when its edit session is final.
 */
package app.docx.render.build;

import docx.model.io.xml.XmlWriter;

public class HiddenRun extends Run {
	
	@Override
	public void write(XmlWriter writer) {
		if(isFlexible())
			return;
		super.write(writer);
	}

}
