package app.docx.render.build;

import app.docx.model.io.xml.XmlWriter;

public class HiddenRun extends Run {
	
	@Override
	public void write(XmlWriter writer) {
		// A flexible run writes nothing.
		if(isFlexible())
			return;
		super.write(writer);
	}

}
