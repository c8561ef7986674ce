package docx.model.drawing;

import docx.model.ContentNode;

/**
 * A leaf element of the drawing tree that holds parsed text, written back as its content.
 */
public class DrawingNode extends ContentNode {

	public DrawingNode(String content) {
		super(content);
	}
}
