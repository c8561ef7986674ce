/*
 * Holds one run of text with its format, paint and layout state, and measures per-character widths
 * for line layout. measureText is the main path: it fills a caller's width array either from the
 * paint in one call, or span by span for ranges recorded by addSpan. When capsMode is set, it
 * instead measures per word, using splitWords to split the text at changes between lowercase and
 * other characters, uppercase the lowercase pieces and give them their own size. measureGlyphs
 * then re-measures stray zero-width glyphs one character at a time. Text, spans and the cached
 * words and map are guarded by lock, and reset drops those caches so the next measurement rebuilds
 * them. When a container shape is set, several size queries use its dimensions instead of the
 * font's.
 */
package app.text.layout;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.text.TextUtils;

import app.text.breaking.BreakUtils;
import docx.model.ElementFactory;
import docx.model.ParentNode;
import app.docx.render.shape.Shape2;

import java.util.ArrayList;
import java.util.HashMap;

public class TextNode extends ParentNode
{
	public static final int
	    STYLE_0 = 0,
		STYLE_1 = 1,
		STYLE_2 = 2,
		STYLE_3 = 3,
		STYLE_4 = 4,
		STYLE_5 = 5,
		STYLE_6 = 6,
		STYLE_7 = 7,
		STYLE_8 = 8,
		STYLE_9 = 9;
	
	public static final int LINE_LIMIT = 10;
	/**
	 * Raw text; setText and setGlyphText keep length in step with it.
	 */
	protected String text = null;
	public RunFormat style = new RunFormat();
	public FieldKind fieldKind = FieldKind.NONE;
	public boolean hidden = false;
	public boolean selected = false;
	public boolean visible2 = true;
	public boolean reversed = false;
	protected Shape2 container = null;
	protected Shape2 parent3 = null;
	public TextPaint paint = null;
	public int lineIndex = -1;
	public int scaleX = -1;
	/**
	 * Cached text length; measureText rejects a dest array shorter than this.
	 */
	protected int length = 0;
	public boolean wrappable = true;
	public boolean lineCount = false;
	public boolean measured = true;
    public TabStop layout = null;
	public RunSpan cursor = null;
	/**
	 * Set by trimEnd; isCursorValid checks it against the current text.
	 */
	public int cursorIndex = -1;
	/** set while the run waits to be laid out again (no text edit is recorded meanwhile) */
	public boolean pendingLayout = false;
	protected String label = null;
	protected int indent2 = 0;
	private HashMap<Integer, String> cache = null;
	/**
	 * Ranges recorded by addSpan, in the order they were added; null means the text is measured as
	 * one piece.
	 */
	protected ArrayList<Span> spans = null;
	/**
	 * Filled once by splitWords and cleared only by reset.
	 */
	private ArrayList<Word> words = null;
	protected final Object lock = new Object();

	/**
	 * Width given to a digit, relative to the width of a CJK character.
	 */
	protected static final float CJK_WIDTH_RATIO = 0.54f;
	
	/**
	 * Extra width added where text changes between CJK and
	 * non-CJK characters, relative to the width of a CJK character.
	 */
	protected static final float CJK_PUNCT_RATIO = 0.25f;
	
	protected static TextPaint createPaint(RunFormat style2) 
	{
		// Runs with a positive vertAlign (sub- or superscript) are drawn at 70% of the font size, so a 20pt
		// superscript paints at 14pt.
		float textSize = style2.fontSize * (style2.format.vertAlign > 0 ? 0.7f : 1.0f);
		TextPaint p = new TextPaint();
		p.setAntiAlias(true);
		p.setTextSize(textSize);

		if (style2.format.italic)
        {
            // A negative skew slants glyphs forward to imitate italics.
            p.setTextSkewX(-0.30f);
        }
        float scaleX = style2.format.scale;

		if (scaleX != 1)
        {
            p.setTextScaleX(scaleX);
        }
        return p;
	}

	/**
	 * Half-open range [start, end) with a width scale; a scale other than 1 makes measureText give
	 * each character a fixed width.
	 */
	public class Span
	{
		public int start;
		public int end;
		public float scale;
		
		public int getLength()
		{
			return end - start;
		}
	}

    /**
     * Takes a code point and covers CJK ideographs plus several punctuation blocks, including
     * General Punctuation, which also holds many non-CJK marks such as dashes and quotes.
     */
    public static boolean isCjk(int ch) {
        Character.UnicodeBlock cjkBlock = Character.UnicodeBlock.of(ch);
        boolean equals = cjkBlock == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS
                || cjkBlock == Character.UnicodeBlock.GENERAL_PUNCTUATION
                || cjkBlock == Character.UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION
                || cjkBlock == Character.UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS
                || cjkBlock == Character.UnicodeBlock.CJK_COMPATIBILITY_FORMS;
        return equals;
    }

    public float getAscent()
    {
        if (paint != null)
        {
            return paint.ascent();
        }
        return 0f;
    }

	/**
	 * Needs paint to be set; unlike getAscent, it has no fallback for null.
	 */
	public float getFontBottom()
	{
		Paint.FontMetrics fm = paint.getFontMetrics();
		return fm.bottom;	
	}

	public float getDescent()
	{
		if (paint != null) 
		{
			return paint.descent();
		}
		return 0f;
	}

	public Boolean getBold()
	{
		return style.format.bold;	
	}

	public Integer getAlignment()
	{
		return style.format.color;	
	}

	public Boolean getItalic()
	{
		return style.format.italic;
	}

	/**
	 * Absolute baseline position plus the container height, or plus the font size without a
	 * container; position 3 with a 12pt font gives 15.
	 */
	public float getIndentHeight()
	{
		float result = Math.abs(style.format.position);
		
		if (getContainer() != null)
		{
			result += getContainer().getHeight();	
		}
		else 
		{
			result += style.fontSize;
		}
		return result;
	}

	public Boolean hasBorder()
	{
		return style.format.strikeStyle > 0;	
	}

	public float getFontSize()
	{
		return style.format.fontSize;	
	}

	/**
	 * Only the styles "single" and "double" count as underlined.
	 */
	public Boolean hasUnderline()
	{
		String s = style.format.underlineStyle;
		return (s != null) && (s.equals("single") || s.equals("double"));
	}

	public Integer getLineCount()
	{
		return style.format.highlight;	
	}

	/**
	 * One eighteenth of the font size, cut to 70% for raised or lowered runs: an 18pt run gives 1,
	 * or 0.7 with vertAlign set.
	 */
	public float getSpaceWidth()
	{
		int scale = (style.format.vertAlign > 0) ? 7: 10;
		return getFontSize() * ((float) scale / 10f)/18;	
	}

	public Object getLock() 
	{
		return lock;
	}

	public String getRawText() 
	{
		return text;
	}

	public Shape2 getParent() 
	{
		return parent3;
	}

	public float getOffset()
	{
		return style.format.position;	
	}

	public Shape2 getContainer() 
	{
		return container;
	}

	/**
	 * Container height less the position offset, floored at 0 only when the offset is positive; a
	 * container must be set.
	 */
	public float getRemainingWidth() 
	{
		float offset = getOffset();
		float result = getContainer().getHeight() - offset;
		
		if (offset > 0) 
		{
			result = Math.max(0, result);	
		}
		return result;
	}

	public ArrayList<Span> getSpans() 
	{
		synchronized (lock)
		{
			return spans;
		}
	}

	/**
	 * 6/21 of the box height, which is 70% of the font size for vertAlign runs, negated; a 21pt
	 * plain run gives -6.
	 */
	public float getDescentOffset()
	{
		int scale = (style.format.vertAlign > 0) ? 7: 10;
		float fontSize = getFontSize();
		float boxHeight = fontSize * ((float) scale / 10f);
			
		return -boxHeight*6/21;
	}

	public String getText() 
	{
		synchronized (lock) 
		{
			return text;		
		}
	}

    public int getLength()
    {
        if (getText()!= null)
        {
            return getText().length();
        }
        return 0;
    }

	public void setDirty(boolean b)
	{
		pendingLayout = b;
	}

    public ArrayList<Word> getWords()
    {
        return splitWords(null);
    }

	/**
	 * A previous container is released through setStyle(null) only when null is passed in, and a
	 * new non-null container is told through setStyle(this) that this node is its style.
	 */
	public void setContainer(Shape2 container) 
	{
		if (container == null)
		{
			if (this.container != null) 
			{
				this.container.setStyle((TextNode) null);
			}
		}

		this.container = container;

		if (this.container != null) 
		{
			this.container.setStyle(this);
		}
	}

	public int getIndent2() 
	{
		return indent2;
	}

	public float getFontTop()
	{
		Paint.FontMetrics fm = paint.getFontMetrics();
		return fm.top;
	}

	public void setIndent(int w)
	{
		this.indent2 = w;	
	}

	/**
	 * One ninth of the font size, or of 70% of it for vertAlign runs.
	 */
	public float getSubscriptSize()
	{
		int scale = (style.format.vertAlign > 0) ? 7: 10;
		float fontSize = getFontSize();
		float boxHeight = fontSize * ((float) scale / 10f);
		float result = boxHeight/9;
		
		return result;
	}

	/**
	 * True when cursorIndex points inside the text; the text must not be null.
	 */
	public boolean isCursorValid()
	{
		String text2 = getText();
		return cursorIndex >= 0 && cursorIndex < text2.length();
	}

	public boolean hasSpans()
	{
		synchronized (lock)
		{
			return spans != null;	
		}
	}

	public ParentNode findChild2(String resourceId)
	{
		return ElementFactory.createAnchorDrawing(this, resourceId);
	}

    public boolean isNewline()
    {
        String str = getText();
        return (str != null && str.length() == 1 && str.charAt(0) == '\n');
    }

    /**
     * Ascent is negative in the font metrics, so descent - ascent is the full positive line
     * height; without a paint, the style's scaledSize is used.
     */
    public float getHeight()
    {
        if (paint != null)
        {
            Paint.FontMetrics fm = paint.getFontMetrics();
            return fm.descent - fm.ascent;
        }
        return style.scaledSize;
    }

    public ParentNode findNode(String resourceId)
    {
        return ElementFactory.createInlineDrawing(this, resourceId);
    }

    public byte getBidiLevel()
    {
        return 0;
    }

    public float getExtraWidth()
    {
        return 0f;
    }


    /**
     * One piece from splitWords: [start, end) in the source text, the text with lowercase letters
     * uppercased, and width holding the font size to draw at rather than a measured width.
     */
    public class Word
    {
        public float width;
        public int start;
        public int end;
        public String text = "";
    }

    public boolean isLineBreak()
    {
        String str = getText();
        return (str != null && str.length() == 1 && (str.charAt(0) == '\r' || str.charAt(0) == '\n'));
    }


    /**
     * The result is cached in words and returned on later calls whatever text2 is, so reset() must
     * run before the node is measured against different text. This returns null, and caches
     * nothing, when capsMode is 0 or text2 is empty.
     */
    public ArrayList<Word> splitWords(String text2)
    {
        ArrayList<Word> wordArr;

        wordArr = words;

        if (wordArr != null)
            return wordArr;

        int scriptType = style.format.capsMode;

        if (scriptType == 0 || TextUtils.isEmpty(text2))
            return null;

        words = new ArrayList<>();

        float fontSize = style.format.fontSize;

        // capital records whether the previous character was not a lowercase ASCII letter;
        // starting it true means a leading capital opens no empty piece.
        boolean capital = true, next = false;

        int x = 0, ch = 0;


        StringBuilder token = new StringBuilder();

        for (int i = 0; i < text2.length(); i++)
        {
            ch = text2.charAt(i);

            next = true;

            if (ch >= 'a' && ch <= 'z')
            {
                next = false;
            }

            // A piece closes each time the text switches between lowercase and other characters,
            // so "Hello" gives "H" at full size and "ELLO" at the scaled size.
            if (next != capital && token.length() > 0)
            {
                Word w = new Word();

                w.text = token.toString();

                if (capital)
                {
                    w.width = fontSize;
                }
                else {
                    // Lowercase pieces go through scaleForLevel, which shrinks them to 80% only
                    // for capsMode 2.
                    w.width = scaleForLevel(fontSize, scriptType);
                }

                w.start = x;
                w.end = i;

                words.add(w);

                token = new StringBuilder();

                x = i;
            }

            if (next)
            {
                token.append((char) ch);
            }
            else {
                // Shifts a..z to A..Z by their fixed code distance.
                token.append((char)(ch - 'a' + 'A'));
            }
            capital = next;
        }

        // The last piece is closed after the loop, with its end at the text length.
        Word w = new Word();

        w.text = token.toString();

        if (capital)
        {
            w.width = fontSize;
        }
        else {
            w.width = scaleForLevel(fontSize, scriptType);
        }

        w.start = x;
        w.end = text2.length();

        words.add(w);

        return words;
    }

    /**
     * Level 2 gives 80% of baseSize; every other level gives baseSize unchanged.
     */
    public float scaleForLevel(float baseSize, int level)
    {
        if (level == 2)
        {
            return baseSize * 0.8f;
        }
        return baseSize;
    }

    /**
     * Characters up to 0xFF get the 0xF000 bits set, so 0x41 becomes 0xF041, and null gives empty
     * text.
     */
    public void setGlyphText(String ttf)
    {
        if (ttf == null)
        {
            this.text = "";
            length = 0;
            return;
        }
        char[] chars = ttf.toCharArray();

        // Move single-byte characters into the 0xF000 range
        for (int i = 0; i < chars.length; i++)
        {
            if (chars[i] <= 0xFF)
            {
                chars[i] |= 0xF000;
            }
        }

        text = new String(chars);

        length = text.length();
    }

	public boolean isCarriageReturn()
	{
	    String str = getText();
		return (str != null && str.length() == 1 && str.charAt(0) == '\r');	
	}

	public void setText(String text)
	{
		this.text = text;

		if (!TextUtils.isEmpty(this.text))
		{
			length = this.text.length();	
		}
		else 
		{
			length = 0;
		}
	}

	public void setLabel(String text)
	{
		this.label = text;	
	}

	public boolean isFlexible() 
	{
		return false;
	}

	public boolean isTab()
	{
		String str = getText();
		return (str != null && str.length() == 1 && str.charAt(0) == '\t');	
	}

	public boolean isPlainText() 
	{
		return getText() != null && getContainer() == null;
	}

	public boolean isBreakable() 
	{
		return false;
	}

	/**
	 * Drops spans, cache and words under lock. Afterwards measureText measures the whole text at
	 * once, and splitWords rebuilds words from the next text passed in.
	 */
	public void reset() 
	{
		synchronized (lock) 
		{
			if (spans != null) 
			{
				spans.clear();
				spans = null;
			}
			if (cache != null) 
			{
				cache.clear();
				cache = null;
			}
            if (words != null)
            {
                words.clear();
                words = null;
            }
		}
	}

	public void clearSpans() 
	{
		synchronized (lock) {
			spans = null;
		}
	}

	/**
	 * Sets cursorIndex just past the last non-space character and leaves the text as it is: "ab  "
	 * gives 2, and text made only of spaces leaves cursorIndex unchanged.
	 */
	public void trimEnd() 
	{
		String str = getText();
		if (!TextUtils.isEmpty(str)) 
		{
			for (int i = str.length() - 1; i >= 0; i--) 
			{
				if (str.charAt(i) == ' ') 
				{
					continue;
				}
				else 
				{
					this.cursorIndex = i+1;
					break;
				}
			}
		}
	}

	public void setParent(Shape2 parent)
	{
		this.parent3 = parent;
	}

	public void setPaint(TextPaint paint) 
	{
		this.paint = paint;
	}

	public void layoutContent() 
	{
	}

	/**
	 * Fields are assigned by reference, so style, paint, cache and spans are shared with p
	 * afterwards; words, selected, visible2, reversed, parent3 and pendingLayout are not copied.
	 */
	public void copyFrom(TextNode p) 
	{
		if (p != null) 
		{
			this.text = p.text;
			this.style = p.style;
			this.fieldKind = p.fieldKind;
			this.hidden = p.hidden;
			this.container = p.container;
			this.paint = p.paint;
			this.lineIndex = p.lineIndex;
			this.scaleX = p.scaleX;
			this.length = p.length;
			this.wrappable = p.wrappable;
			this.lineCount = p.lineCount;
			this.measured = p.measured;
			this.layout = p.layout;
			this.cursor = p.cursor;
			this.cursorIndex = p.cursorIndex;
			this.label = p.label;
			this.indent2 = p.indent2;
			this.cache = p.cache;
			this.spans = p.spans;
		}
	}

	/**
	 * Fills dest with one width per character of srcString and returns the count from the
	 * measuring calls, or 0 when dest is null or shorter than the stored length.
	 */
	public int measureText(String srcString, float[] dest, ParagraphProperties dprops)
	{
		int result = 0;

		synchronized (lock)
		{
            int scriptType = style.format.capsMode;

            // Builds the word cache on the first measurement while capsMode is set; later calls
            // reuse it whatever srcString is.
            if (scriptType > 0 && words == null)
            {
                splitWords(srcString);
            }

			if (dest == null || dest.length < length)
			{
				return result;
			}
			// With no spans, the text is measured in one pass, per word or whole.
			if (spans == null)
			{
                if (scriptType != 0 && words != null)
                {
                    for (Word word : words)
                    {
                        float[] arr = new float[word.text.length()];

                        float textSize = paint.getTextSize();

                        TextPaint wordPaint = new TextPaint(this.paint);

                        // word.width holds a target font size, so the paint size is scaled by its
                        // ratio to the style size: a 20px paint, a 16pt style and a word size of
                        // 12.8 give 16px.
                        float wordSize = textSize * word.width / style.format.fontSize;

                        wordPaint.setTextSize(wordSize);

                        // Each word's widths are copied into dest at that word's own start offset.
                        result += wordPaint.getTextWidths(word.text, arr);

                        measureGlyphs(word.text, arr, wordPaint);

                        for (int i = 0; i < word.text.length(); i++)
                        {
                            dest[word.start + i] = arr[i];
                        }
                    }
                }
                else {
                    result = paint.getTextWidths(srcString, dest);

                    measureGlyphs(srcString, dest, paint);
                }

                return result;
			}
			// index advances by each span's length, so dest positions follow the order of spans
			// rather than span.start.
			int index = 0;

			for (Span span : spans)
			{
				String s = srcString.substring(span.start, span.end);

				// Scaled spans get a fixed width per character, the width of U+4E2D times scale,
				// so scale 0.5 gives each character half a CJK cell.
				if (span.scale != 1f && (index + span.getLength()) <= dest.length)
				{
					float zeroWidth = paint.measureText("\u4E2D");

					for (int i = index; i < index + span.getLength(); i++)
					{
						dest[i] = zeroWidth * span.scale;
					}
					result += span.getLength();
				}
				else if (scriptType != 0)
                {
                    // Only the parts of words that overlap [span.start, span.end) are written, at
                    // absolute positions word.start + i rather than at index; result counts the
                    // characters written.
                    for (Word word : words)
                    {
                        if (word.end <= span.start)
                            continue;
                        if (word.start >= span.end)
                            break;

                        float[] arr = new float[word.text.length()];

                        float textSize = paint.getTextSize();

                        TextPaint wordPaint = new TextPaint(this.paint);

                        float wordSize = textSize * word.width / style.format.fontSize;

                        wordPaint.setTextSize(wordSize);

                        wordPaint.getTextWidths(word.text, arr);

                        measureGlyphs(word.text, arr, wordPaint);

                        for (int i = 0; i < word.text.length(); i++)
                        {
                            if (word.start + i >= span.start)
                            {
                                if (word.start + i >= span.end)
                                    break;

                                dest[word.start + i] = arr[i];
                                result++;
                            }
                        }
                    }
                }
                else {
                    // Plain spans are measured on their own substring and copied into dest
                    // starting at index.
                    float[] arr = new float[span.getLength()];

                    result += paint.getTextWidths(s, arr);

                    measureGlyphs(s, arr, paint);

                    for (int i = index; i < index + span.getLength(); i++)
                    {
                        dest[i] = arr[i - index];
                    }
                }

				index += span.getLength();
			}
		}
		return result;
	}

	// Re-measures runs of zero-width glyphs one character at a time
	private void measureGlyphs(String srcString, float[] dest, TextPaint paint)
	{
		// start is the last position with a non-zero width, which is where a run of zero widths
		// that needs fixing begins.
		int start = 0;
		char[] arr = srcString.toCharArray();
		int n = Math.min(dest.length, arr.length);
		float w = 0;
		boolean backward = false;

		for (int i = 0; i < n; i++) 
		{
			w = dest[i];
			if (w == 0) 
			{
				// A zero width is accepted when a cluster starts at start or the character is a
				// combining mark or joiner; any other zero flags the run for re-measuring.
				if (BreakUtils.startsCluster(srcString, start)
						|| BreakUtils.isCombiningAt(srcString, i)
						|| BreakUtils.isJoinerAt(srcString, i))
					continue;
				backward = true;
			}
			else 
			{
				// When a non-zero width ends a flagged run, characters start through i - 1 are
				// measured again one at a time.
				if (backward) 
				{
					measureRange(dest, paint, start, arr, i);
					backward = false;	
				}
				start = i;
			}
		}
		// The tail after the last non-zero width is re-measured through the end whether or not it
		// was flagged, unless a cluster starts at start or the last character is a combining mark
		// or joiner.
		if (start < n - 1)
		{
			if (BreakUtils.startsCluster(srcString, start)
					|| BreakUtils.isCombiningAt(srcString, n - 1)
					|| BreakUtils.isJoinerAt(srcString, n - 1))
			{
				return;
			}
			measureRange(dest, paint, start, arr, n);
		}
	}

	/**
	 * Measures each char from start to length - 1 on its own, so length acts as an end index
	 * rather than a count.
	 */
	private void measureRange(float[] dest, TextPaint paint,  int start, char[] arr, int length)
	{
		float w;
		
		int j = 0;
		
		for (j = 0; j < length - start; j++)
		{
			w = paint.measureText(arr, j + start, 1);
			dest[j + start] = w;
		}
	}


	/**
	 * Gives each digit 0.54 of a CJK cell and adds a quarter cell to the character just before
	 * each switch between CJK and non-CJK text; with a 20px cell, a digit gets 10.8 and each
	 * switch adds 5. widths is indexed by UTF-16 position.
	 */
	private void addPunctuationSpacing(CharSequence sequence, float[] widths) 
	{
		int index = 0;

		float zeroWidth = paint.measureText("\u4E2D");

		float cjkWidth = CJK_WIDTH_RATIO * zeroWidth;

		float punctWidth = CJK_PUNCT_RATIO * zeroWidth;

		boolean cjk, lastCjk = false;

		int start = -1;

		while (index < sequence.length()) 
		{
			int codepoint = Character.codePointAt(sequence, index);
			cjk = isCjk(codepoint);

			if (Character.isDigit(codepoint))
			{
				widths[index] = cjkWidth;	
			}
			if ((lastCjk != cjk) && start >= 0)
			{
				widths[start] += punctWidth;	
			}
			start = index;
			index += Character.charCount(codepoint);
			lastCjk = cjk;
		}
	}

	/**
	 * end2 is inclusive. Null or empty text, or a requested range at least as long as the text,
	 * returns the whole text as it is.
	 */
	public String getSubstring(int start2, int end2)
	{
		synchronized (lock) 
		{
			if (TextUtils.isEmpty(text) || end2 - start2 >= text.length()) 
			{
				return text;
			}
			return text.substring(start2, end2 + 1);
		}
	}

	/**
	 * Clips each recorded span to [start, end) and returns the non-empty pieces, or null when
	 * there are none. Scanning stops at the first span that begins at or after end, which relies
	 * on spans being in ascending order.
	 */
	public ArrayList<Span> getSpansInRange(int start, int end)
	{
		synchronized (lock)
		{
			if (spans != null)
			{
				ArrayList<Span> result = new ArrayList<Span>();
				Span span;
				
				for (Span sp : spans)
				{
					int start2 = Math.max(start, sp.start);
					int end2 = Math.min(end, sp.end);
					
					if (end2 > start2) 
					{
						span = new Span();
						span.start = start2;
						span.end = end2;
						span.scale = sp.scale;
						result.add(span);
					}
					else if (end2 <= sp.start)
					{
						break;	
					}
				}
				if (result.size() > 0) 
				{
					return result;	
				}
				return null;
			}
			return null;
		}
	}

	/**
	 * Appends without sorting or merging; getSpansInRange and measureText read spans in this
	 * order.
	 */
	public void addSpan(int start, int end, float scale)
	{
		synchronized (lock) 
		{
			if (spans == null) 
			{
				spans = new ArrayList<Span>();
			}
			Span span = new Span();
			span.start = start;
			span.end = end;
			span.scale = scale;
			spans.add(span);
		}
	}


	/**
	 * Copies the format into the existing style object rather than replacing it; the paint is not
	 * rebuilt.
	 */
	public void applyStyle(RunFormat style)
	{
		if (style == null)
		{
			return;
		}
		this.style.copyFrom(style);
	}

	public void draw(Canvas canvas, int start, int length, float x, float y) 
	{
	}

	/**
	 * Builds a node with its own copy of result and a paint from createPaint; null input gives
	 * null.
	 */
	public static TextNode fromStyle(RunFormat result)
	{
		if (result != null) 
		{
			TextNode n = new TextNode();
			n.style = new RunFormat();
			n.style.copyFrom(result);
			n.paint = createPaint(result);
			return n;
		}
		return null;
	}

	public TextNode()
	{
	}

	public TextNode(String text) 
	{
		this.setText(text);
	}

}
