package app.docx.render.build;

import app.editor.layout.EditSession;
import docx.model.ParentNode;
import docx.model.drawing.Drawing;
import docx.model.io.xml.XmlWriter;
import app.docx.render.shape.Shape2;
import app.text.layout.RunFormat;
import app.text.layout.TextNode;

import android.text.TextUtils;

/**
* 内容片段
*
*/
public class Run extends TextNode 
{
	protected float width;
	protected EditSession styles = null;  //编辑字段 
	private static final String[] OBJECT_TAGS = new String[] { "pict",
			"contentPart", "control", "dirty", "drawing", "ruby", "movie",
			"noBreakHyphen", "object", "objectEmbed", "objectLink", "pgNum",
			"ptab", "softHyphen", "sym", "AlternateContent", "Fallback",
			"instrText", "fldChar" };
	/**
	 * Starts at -1.
	 */
	public int marker = -1; 

	/** 运行类型 */
	protected int type = 0;

	/** The run shows as text (a field character does not); only such a run's format is copied. */
	public boolean display1 = true;

	/** A run the editor made beside another when splitting a line, not read from the document. */
	public boolean synthetic = false;

	/** The run is part of a field (its instruction or result). */
	public boolean inField = false;

	/** False for a run that stands for a break or tab rather than text (RTF). */
	public boolean plain = true;

	/** What a run that is not plain stands for (RTF): 1 line, 2 column, 3 page break, 5 tab. */
	public int kind = 0;

	public void setKind(int kind) {
		this.kind = kind;
	}

	public Run() {			
	}

	
	private void notifyText() {
		String text = getDrawingId();
		if (text != null && getListener() != null) {
			getListener().register(text);
		}
	}
	
	private void clearNotify() {
		String text = getDrawingId();
		if (text != null && getListener() != null) {
			getListener().unregister(text);
		}
	}
	

	public static Run copyOf(RunFormat o) {
		if (o == null)
			return null;
		TextNode actual;
		Run result;
		// The copy always starts with empty text and only takes the style.
		actual = (Run) new Run("");
		result = (Run) actual;
		((TextNode) result).style = new RunFormat();
		((TextNode) result).style.copyFrom(o);
		return result;
	}


	private String getDrawingId() {
		if (getDrawing() != null)
			return ((Drawing) getDrawing()).getEmbedId();
		return null;
	}

	/** 已标记但没有图形容器 */
	private boolean  isMarkedWithoutContainer()
	{
		// getStyles creates a session if none exists, so this check never sees null.
		return getEditSession().isMarked() && getContainer() == null;
	}


	@Override
	public Boolean getBold() {
		synchronized (lock) {
			if (styles == null)
				return style.format.bold;
			return styles.isBold(style.format);
		}
	}

	@Override
	public Integer getAlignment() {
		synchronized (lock) {
			// Without an edit session the stored format values are read directly; with one, the
			// session decides.
			if (styles == null)
				return style.format.color;
			return styles.getHighlight(style.format);
		}
	}

	@Override
	public Boolean getItalic() {
		synchronized (lock) {
			if (styles == null)
				return style.format.italic;
			return styles.isItalic(style.format);
		}
	}

	@Override
	public Boolean hasBorder() {
		synchronized (lock) {
			if (styles == null) {
				// Any strikeStyle above 0 counts.
				return style.format.strikeStyle > 0;
			}
			return styles.isStriked(style.format);
		}
	}

	@Override
	public float getFontSize() {
		synchronized (lock) {
			if (styles == null) {
				return style.format.fontSize;
			}
			return styles.getSize(style.format);
		}
	}

	@Override
	public Boolean hasUnderline() {
		synchronized (lock) {
			if (styles == null) {
				String underline = style.format.underlineStyle;
				// Only "single" and "double" count as underlined.
				return underline != null
						&& (underline.equals("single") || underline.equals("double"));
			}
			return styles.isUnderlined(style.format);
		}
	}

	@Override
	public Integer getLineCount() {
		synchronized (lock) {
			if (styles == null) {
				return style.format.highlight;
			}
			return styles.getColor(style.format);
		}
	}

	@Override
	public byte getBidiLevel() {
		return (byte) type;
	}

	@Override
	public Shape2 getContainer() 	{
		// A marked session redirects to its target shape instead of the run's own container.
		if (styles != null && styles.isMarked())
			return styles.getTarget();
		return container;
	}
	
	@Override
	public String getText() 
	{
		synchronized (lock) 
		{
			// Text is resolved through the session only once it is frozen; an empty run gives "".
			if (styles == null || !styles.isFrozen())
				return text;
			
			if(length == 0) return "";
			return styles.resolveText(text);
		}
	}

	public String getRawText(){
		return text;
	}
	

	@Override
	public int getLength() {
		return length;
	}

	public void setCount(int count) {	
		length = count;
	}

	@Override
	public String getSubstring(int start, int end) {		
		synchronized (lock) {
			String result = getText();
			if (TextUtils.isEmpty(result))
				return result;
			// end is inclusive: start 0 and end 2 gives the first three characters. When end -
			// start is not below the length the whole text is returned.
			return end - start < result.length()
					? result.substring(start, end + 1) : result;
		}
	}

	@Override
	public ParentNode getChildNode(String name) {
		// Only "drawing" produces a child node, and each call creates a new one.
		if (name.equals("drawing"))
		{
			return new Drawing();
		}
		return null;
	}

	public Run(String value) {
		setText(value);
	}

	/** The run takes a copy of format and the paint its text is measured and drawn with. */
	public void setFormat(RunFormat format) {
		applyStyle(format);
		paint = createPaint(style);
	}

	public void writeOpen(XmlWriter writer) 
	{
		writer.startElement(prefix, name, "");
		writeAttributes(writer);
		super.write(writer);
		writer.endElement();
	}

	public void setType(int object) 
	{
		this.type = object;
	}

	/** Set on a run that stands for its paragraph's list number rather than text of its own. */
	public boolean numberingField = false;

	public boolean isNumberingField() {
		return numberingField;
	}

	/** The bidi embedding level found for the run: an odd level runs right to left. */
	public void setBidiLevel(int level) {
		reversed = (level & 1) == 1;
	}

	public Run(Run source, boolean closeAll) {
		setText(source.getText());
		// Formatting and indent are copied only when the source has display1 set.
		if (source.display1) {
			applyStyle(source.style);
			paint = source.paint;
			indent2 = source.indent2;
		}
		if (closeAll) {
			// Closing creates an edit session on the source if it had none.
			source.getEditSession().closeEdit(closeAll);
		}
	}


	public Run split(int offset) {
		String str = getText();
		// An offset outside 0 to length-1, or an empty text, returns this run unsplit; otherwise
		// this run keeps text before the offset and the new run gets the rest.
		if (TextUtils.isEmpty(str) || offset >= str.length() || offset < 0)
			return this;

		Run result = new Run();
		result.copyFrom(this);
		setText(str.substring(0, offset));
		result.setText(str.substring(offset));
		return result;
	}

	@Override
	public boolean isFlexible() 
	{
		synchronized (lock) {
			return styles != null && styles.isFinal();
		}
	}

	public ParentNode getDrawing() {
		return super.findElement("drawing");
	}

	public EditSession getEditSession() {
		// Created on first use, so any call makes hasStyles possible.
		if (styles == null) {
			styles = new EditSession(this);
		}
		return styles;
	}

	
	public boolean hasStyles() {
		return styles != null && styles.hasEdits();
	}

	@Override
	public String[] getChildNames() {
		return OBJECT_TAGS;
	}

	public boolean isEmpty3() {
		synchronized (lock) {
			return container == null && getText() == null;
		}
	}

	public boolean isSimple() {
		// Indents 1 to 5 and 7 count as simple.
		return indent2 == 1 || indent2 == 2 || indent2 == 2
				|| indent2 == 3 || indent2 == 4 || indent2 == 5
				|| indent2 == 7;
	}

	public void clearStyles() {
		synchronized (lock) {
			if (styles != null)
				styles.finishEdit();
		}
	}

	@Override
	public void write(XmlWriter writer) 
	{
		// Flexible or marked runs with no container write no XML and only update the notifier from
		// the container position.
		if (isFlexible() || isMarkedWithoutContainer()) {			
			applyLayout(container);
			return;
		}
		// Indents 6 and 9 write their children only, without an r wrapper.
		if (indent2 == 6 || indent2 == 9) {
			super.write(writer);
			return;
		}

		writer.startElement("","r", "");
		writeAttributes(writer);
		if (getContainer() != null) {
			getContainer().write(writer);
		}
		super.write(writer);
		getEditSession().writeStyle(writer);

		String content = null;
		switch (indent2) {
		case 1: //换行
			writer.startElement("", "br", "");
			writer.endElement();
			break;
		case 2: //换页
			writer.startElement("", "br", "");
			writer.writeAttribute(prefix, "type", "", "page");
			writer.endElement();
			break;
		case 3: //换列
			writer.startElement("", "br", "");
			writer.writeAttribute(prefix, "type", "", "column");
			writer.endElement();
			break;
		case 4:  
			writer.startElement("", "cr", "");
			writer.endElement();
			break;
		case 5: //制表位
			writer.startElement("", "tab", "");
			writer.endElement();
			break;
		case 7:
		case 8:
			break;
		default:
			content = getText();
			// Text is skipped only when it is null and a container exists; otherwise a t element
			// is always written.
			if (content == null && container != null)
				break;
			writer.startElement("","t", "");
			if (label != null) {
				writer.writeAttribute("","xml:space", "", label);
			}
			writer.writeText(content);
			writer.endElement();
		}
		writer.endElement();
	}

	private void applyLayout(Shape2 container) {
		if (container == null)
			return;
		// A drawing whose container has y above 0 is added to the notifier, otherwise removed.
		if (container.getDrawingY() > 0) {
			notifyText();
		} else {
			clearNotify();
		}
	}

	/** The run's format as the text editor reports it: an edit's value over the stored one. */
	public boolean isBold() {
		return Boolean.TRUE.equals(getBold());
	}

	public boolean isItalic() {
		return Boolean.TRUE.equals(getItalic());
	}

	public boolean isStrike() {
		return Boolean.TRUE.equals(hasBorder());
	}

	public boolean isUnderline() {
		return Boolean.TRUE.equals(hasUnderline());
	}

	/** The text colour (the session's getHighlight and this run's getAlignment read the colour). */
	public Integer getColor() {
		return getAlignment();
	}

	/** The highlight colour (the session's getColor reads the highlight). */
	public Integer getHighlight() {
		synchronized (lock) {
			return styles == null ? style.format.highlight : styles.getColor(style.format);
		}
	}

	/** Set on a run the caret mapping makes for text that no laid-out line takes. */
	public boolean breakRequested = false;
}
