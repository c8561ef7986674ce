/*
 * Lays out and draws ruby text: a base run plus an annotation run, with the annotation supplying
 * this run's text and length. layoutContent sizes the combined run from both parts' scaled font
 * sizes and the metrics. draw centres the base over the annotation's width and raises it by this
 * paint's top metric. write wraps the content in run and ruby elements. getExtraWidth and draw
 * read base.paint, which setPaint fills in when it is missing.
 */
package app.docx.render.build;

import docx.model.io.xml.XmlWriter;
import app.text.layout.RunProperties;

import android.graphics.Canvas;
import android.text.TextPaint;

/**
* 注音内容
*
*/
public class RubyRun extends Run 
{
	/**
	 * Child element names a ruby run accepts.
	 */
	private static String[] RUBY_TAGS = new String[] {
		"rubyPr", "rt", "rubyBase" };
	public Run base;
	public Run annotation;
	public RubyMetrics metrics = new RubyMetrics();

	/**
	 * Sizes read by layoutContent: width is a floor for the base font size, and height is a floor
	 * for the annotation's height.
	 */
	public class RubyMetrics {
		public String text;
		public float width;
		public float height;
		public int gap = 0;
	};
	public RubyRun() {
		setIndent(9);
		reversed = true;
	}

	private String getAnnotationText() {
		if (annotation != null) {
			return annotation.getText();
		}		
		return null;
	}

	@Override
	public float getAscent() {
		float result = 0;
		if (base != null) {
			// Android ascents are negative, so adding the base's ascent raises the combined
			// ascent.
			result += base.paint.getFontMetrics().ascent;
		}
		result += super.getAscent();
		return result;
	}
	@Override
	public float getExtraWidth()	{
		TextPaint p = paint;
		float width2 = p.measureText(getAnnotationText());
		float width1 = 0;
		if (base != null) {
			width1 = base.paint.measureText( base.getText());
		}			
		// Without a base the extra width is 0, even when the annotation has text.
		return base != null ? Math.max(width1, width2) : 0;
	}

	@Override
	public String getText() {
		synchronized (lock) {
			// With no pending edits the annotation text is returned as it is; otherwise the
			// session resolves it, and an empty annotation gives "".
			if (styles == null || !styles.hasEdits())	{
				return getAnnotationText();
			}
			if(getLength() == 0) return "";
			return styles.resolveText(getAnnotationText());
		}
	}
	
	@Override
	public int getLength()
	{
		return annotation != null ? annotation.getLength() : 0;
	}

	@Override
	public void setPaint(TextPaint p)
	{
		this.paint = p;
		// A base that already has a paint keeps it; otherwise it gets a copy of this paint set to
		// the base's own font size.
		if(base != null && base.paint == null)		{
			base.paint = new TextPaint(p);
			base.paint.setTextSize(base.style.fontSize);
		}
	}

	@Override
	public void write(XmlWriter writer) 
	{
		if(isFlexible()) return;		
		writer.startElement("", "r", "");
		writer.startElement("", "ruby", "");
		writeAttributes(writer);
		super.write(writer);
		writer.endElement();
		writer.endElement();
	}

	@Override
	public boolean isPlainText() {
		return annotation != null && annotation.getText() != null;
	}

	@Override
	public void layoutContent() 
	{
		float fontSize = 0;
		float scaledSize = 0;
		if(base != null)
		{
			RunProperties f = base.style.format;
			// The base font size is raised to metrics.width when that is larger.
			f.fontSize = Math.max(metrics.width, f.fontSize);
			base.style.getFontScale();
			scaledSize = base.style.scaledSize;
			fontSize = base.style.fontSize;
			style.scaledSize = scaledSize;
		}		
		if(annotation != null)
		{
			annotation.style.getFontScale();
			// The annotation size, plus any shortfall below metrics.height, is stacked on the base
			// size: base 12, annotation 6 and height 8 give 12 + 6 + 2 = 20.
			style.scaledSize += (annotation.style.scaledSize
					+ Math.max(0, metrics.height - annotation.style.scaledSize));
			
			// The run's font size follows whichever part has the larger scaled size.
			if(annotation.style.scaledSize > scaledSize)
					fontSize = annotation.style.fontSize;
			style.fontSize = fontSize;
			style.format.fontSize = fontSize;
		}
	}

	@Override
	public String[] getChildNames() {
		return RUBY_TAGS;
	}

	public float getTotalScaledSize()
	{
		float result = 0;
		if (base != null) {
			result += base.style.scaledSize;
		}
		if (annotation != null) {
			result += annotation.style.scaledSize;
		}
		return result;
	}
	
	@Override
	public void draw(Canvas canvas, int start, int end, float x, float y) {
		if (base != null) {
			base.paint.getFontMetrics();
			// FontMetrics.top is negative, so baseOffset is positive and draws the base that far
			// above y.
			float baseOffset = 0 - paint.getFontMetrics().top;
			// dx is the annotation's width minus the base's, and half of it centres the base: an
			// annotation 40 wide over a base 30 wide starts the base 5 further right.
			float dx = paint.measureText(getAnnotationText()) - base.paint.measureText(base.getText());
			canvas.drawText (base.getText(),  0, base.getText().length(), x + dx / 2,   y - baseOffset , base.paint);
		}
		canvas.drawText(getAnnotationText(), start, end, x,y, paint);
	}

	@Override
	public boolean isBreakable() {
		return true;
	}
}
