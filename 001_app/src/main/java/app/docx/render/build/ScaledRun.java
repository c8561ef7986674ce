/*
 * A copy of a run that measures every character at one fixed width, scale times the width of one
 * wide glyph. It shares the source's style object.
 */
package app.docx.render.build;

import app.text.layout.ParagraphProperties;

public class ScaledRun extends Run {
private float scale = 1f;

	public ScaledRun(Run r) {
		super(r, false);
		this.style = r.style;
	}
	
	public ScaledRun(Run r, float scale){
		this(r);
		setScale(scale);
	}

	public void setScale(float scale) {
		this.scale = scale;
	}
	
	@Override
	public int measureText(String text, float[] widths, ParagraphProperties para)
	{
		synchronized (lock)		{
			// The loop fills the whole widths array, not just length slots, and ignores text.
			// Scale 0.5 with a glyph 20 wide gives 10 for each slot, and an array shorter than
			// length yields 0 with no widths set.
			if (widths != null && widths.length >= length) {
				float fc = paint.measureText("中");
				for (int i = 0; i < widths.length; i++) {
					widths[i] = scale * fc;
				}
				return widths.length;
			} else
				return 0;
		}		
	}
	
}
