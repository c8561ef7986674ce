/*
 * Tracks a stretch of character indices, start through end, within one TextNode's text, along with
 * per-character widths indexed from start. It answers layout questions about that stretch: its
 * length and substring, width sums over ranges, the character under a horizontal offset, and where
 * it may break. trimTrailingSpaces moves whitespace at the end into the trailing count, so end
 * marks the last visible character while end + trailing marks the last character the span covers.
 * setWidthAt fills widths as characters join the span and moves end with them; the width queries
 * read those entries back. The break index is kept from its first non-negative setting until a
 * negative value clears it.
 */
package app.text.layout;

import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextUtils;

import app.text.breaking.BreakUtils;

import java.util.ArrayList;

public class RunSpan
{
	/**
	 * Index of the last visible character; it drops below start when nothing visible is left.
	 */
	public int end;
	public TextNode node;
	public int start;
	/**
	 * Count of whitespace characters moved off the end by trimTrailingSpaces; getText, getEndIndex
	 * and getCharCount still include them.
	 */
	public int trailing = 0;
	/**
	 * Caps only the initial capacity of widths; the list still grows past 50 entries.
	 */
	private static final int MAX_CAPACITY = 50;
	/**
	 * Entry i is the width of character start + i; it stays null when the node had no text at
	 * construction, and the width sums then skip their per-character part.
	 */
	public ArrayList<Float> widths = null;
	public float width = 0;
	/**
	 * -1 means unset; setBreakIndex keeps the first non-negative value it is given.
	 */
	private int breakIndex = -1;

    /**
     * Starts a one-character span at index, with width as the first list entry; the width field
     * itself is left at 0.
     */
    public RunSpan(TextNode node2, int index, float width)
    {
        if (node2.getText() != null)
        {
            int length = node2.getText().length();

            // Text of 200 characters gets an initial capacity of 50, while text of 8 characters
            // gets 8.
            length = length > MAX_CAPACITY? MAX_CAPACITY : length;

            widths = new ArrayList<Float>(length);
        }
        node = node2;
        start = end = index;

        if (widths != null)
        {
            widths.add(width);
        }
    }

    private RunSpan()
    {
    }

    public void setWidth(float width)
    {
        this.width = width;
    }

    /**
     * Indices before start are ignored. With start 10 and three entries, idx 13 appends a fourth
     * entry and idx 11 overwrites the second; either way end moves to idx, even backwards.
     */
    public void setWidthAt(int idx, float val)
    {
        if (widths != null
                && (idx - start) >= 0)
        {
            if (widths.size() <= idx - start)
            {
                widths.add(val);
            }
            else {
                widths.set(idx - start , val);
            }
            end = idx;
        }
    }

    public int getEndIndex()
    {
        return end + trailing;
    }

    public int getScaleX()
    {
        return node.scaleX;
    }

    public String getText()
    {
        String str = node.getText();

        if (!TextUtils.isEmpty(str))
        {
            try
            {
                // Trimmed trailing whitespace is included and the bound is clamped to the text
                // length, so start 2, end 4 and trailing 1 on a 6-character text give characters 2
                // to 5; a bad start is caught, printed, and gives an empty string.
                int idx = end + trailing + 1;
                idx = Math.min(str.length(), idx);
                return str.substring(start, idx);
            }
            catch (Throwable t) 
            {
                t.printStackTrace();
            }
        }
        return "";
    }

    public float getWidthSum()
    {
        float w = 0;
        if (widths != null && widths.size() > 0)
        {
            // Only visible characters 0..end-start are summed, so trimmed whitespace is left out;
            // the size check covers spans with fewer recorded widths than characters.
            for (int i = 0; i <= end - start && i < widths.size(); i++)
            {
                w += widths.get(i);
            }
        }

        return w;
    }

    /**
     * Moves characters with code at most ' ' from the end into trailing, and returns true when
     * nothing visible remains; a tab node with a TabStop layout is left as is.
     */
    public boolean trimTrailingSpaces()
    {
        if (end < start)
        {
            return false;
        }
        String str = node.getText();

        if (node.isTab() && node.layout != null)
        {
            return false;
        }

        if (!TextUtils.isEmpty(str))
        {
            // Clamping end into the text first keeps charAt inside it. For "ab  " with start 0 and
            // end 3, the loop ends with end 1 and trailing 2, and the method returns false.
            end = Math.min(end, str.length() - 1);

            while (end >= start && str.charAt(end) <= ' ')
            {
                end--;
                trailing++;
            }

            return end < start;
        }
        return false;
    }

    public int getLength()
    {
        if (end >= start)
        {
            return end - start + 1;
        }
        return 0;
    }

    /**
     * With breakChars true this counts the visible characters; otherwise it counts from start up
     * to getBreakIndex(false), which is breakIndex - 1 when a break is set and end + trailing when
     * none is.
     */
    public int countChars(boolean breakChars)
    {
         if (breakChars)
        {
            return getLength();
        }
        int ch = getBreakIndex(false);

        if (ch >= start)
        {
           return (ch - start) + 1;
        }

        return 0;
    }


    public String getSubstring(int leadingWidth, int trailingWidth)
    {
        String result = node.getText();
        if (!TextUtils.isEmpty(result)) 
        {
            try 
            {
                // leadingWidth and trailingWidth are character counts cut from each side of
                // start..end+trailing. With start 2, end 5, trailing 1, lead 1 and trail 2 this
                // gives characters 3 to 4; out-of-range bounds are caught and give an empty
                // string.
                return result.substring(leadingWidth + start, end + trailing - trailingWidth + 1);
            }
            catch (Throwable t) 
            {
                t.printStackTrace();
            }
        }
        return "";
    }

    /**
     * The glyph box of the span's text less the given counts of leading and trailing characters (as
     * getSubstring takes them), measured with the node's paint; null without text or paint.
     */
    public RectF measureSpanBox(int leadingWidth, int trailingWidth)
    {
        String text = getSubstring(leadingWidth, trailingWidth);
        if (TextUtils.isEmpty(text) || node.paint == null)
        {
            return null;
        }
        Rect bounds = new Rect();
        node.paint.getTextBounds(text, 0, text.length(), bounds);
        return new RectF(bounds);
    }

    /**
     * Takes absolute indices and adds spaceWidth after each character, stopping at the last
     * recorded width; trailing is not consulted. With start 10, start2 11, end2 12 and spaceWidth
     * 1, the result is widths[1] + widths[2] + 2.
     */
    public float sumWidths(int start2, int end2, float spaceWidth)
    {
        int len = 0;

        float w = 0;

        if (widths != null)
        {
            len = Math.min(end2 - start, widths.size()- 1);
            for (int i = start2 - start; i <= len; i++)
            {
                w += widths.get(i) + spaceWidth;
            }
        }
        return w;
    }

    /**
     * Returns the absolute index of the character under the offset width, or -1 when the offset
     * lies past the span.
     */
    public int indexAt(float width, float spaceWidth)
    {
        int i = 0;

        float total;

        if (widths != null && widths.size() != 0)
        {
            int len = end + trailing - start;

            boolean reverse = node.reversed;

            String str;

            // Reversed runs are not resolved per character: the whole span is one unit, and it is
            // hit at start when width falls in its first half.
            if (reverse)
            {
                total = 0;
                for (Float w: widths)
                {
                    total += w;
                }
                if (width < total/2)
                {
                    return start;
                }
                else
                {
                    return -1;
                }
            }
            else {
                for ( i = 0; i <= len && i < widths.size(); i++)
                {
                    // Each character passed uses up its width plus spaceWidth. With widths 5, 5,
                    // 5, spaceWidth 1 and width 8, the first step leaves 2, which is not past 5,
                    // so start + 1 is returned.
                    if (width > widths.get(i))
                    {
                        width -= (widths.get(i) + spaceWidth);
                        continue;
                    }
                    // From the third character on, a hit right after a cluster lead moves back to
                    // that lead so the cluster is not split.
                    if (i > 1)
                    {
                        str = node.getText();
                        if (!TextUtils.isEmpty(str) && i + start < str.length())
                        {
                            if (BreakUtils.isClusterLead(str.charAt(i - 1 + start)))
                            {
                                return i - 1 + start;
                            }
                        }
                    }
                    return i + start;
                }
            }
        }
        else if (node != null
                && node.getContainer() != null
                && width < node.getContainer().getWidth())
        {
            // Without widths, a node with a container gives index 0 for offsets inside the
            // container's width.
            return 0;
        }

        return -1;
    }

    /**
     * Unlike getLength, this count includes trimmed trailing whitespace.
     */
    public int getCharCount()
    {
        if (end + trailing >= start)
        {
            return end - start + trailing + 1;
        }
        return 0;
    }

    /**
     * A non-negative index is taken only while none is set; any negative index clears it.
     */
    public void setBreakIndex(int idx)
    {
        if (idx >= 0 && breakIndex < 0)
        {
            breakIndex = idx;
        }
        else if (idx < 0)
        {
            breakIndex = -1;
        }
    }

    /**
     * With trim this is end; otherwise it is the character before a set break, or end + trailing
     * when no break is set.
     */
    public int getBreakIndex(boolean trim)
    {
        if (trim)
        {
            return end;
        }
        else if (breakIndex >= 0)
        {
            return breakIndex - 1;
        }
        return end + trailing;
    }

    public float getWidthAt(int idx)
    {
        if (idx - start >= 0 && widths != null && idx - start < widths.size())
        {
            return widths.get(idx - start);
        }
        return 0;
    }

    /**
     * Sums width plus spaceWidth for characters start..index, capped at end + trailing. When the
     * node has a container and index is non-negative, it then adds the container's width and one
     * more spaceWidth.
     */
    public float widthUpTo(int index, float spaceWidth)
    {
        int len = 0;

        float w = 0;

        if (widths != null && widths.size() > 0)
        {
            len = end + trailing - start;

            for (int i = 0; i <= index - start && i <= len; i++)
            {
                if (i < widths.size())
                {
                    w += (widths.get(i) + spaceWidth);
                }
            }
        }

        if (node != null
                && node.getContainer() != null
                && index >= 0)
        {
            return w + (node.getContainer().getWidth() + spaceWidth);
        }

        return w;
    }

    /**
     * Works like widthUpTo, but the sum starts at start2, and a start2 before the span is clamped
     * to its first character.
     */
    public float widthBetween(int start2, int end2, float spaceWidth)
    {
        int len = 0;

        float w = 0;

        if (widths != null && widths.size() > 0)
        {
            len = end + trailing - start;
            for (int i = Math.max(0, start2 - start); i <= end2 - start && i <= len; i++)
            {
                if (i < widths.size())
                {
                    w += (widths.get(i) + spaceWidth);
                }
            }
        }

        if (node != null
                && node.getContainer() != null
                && end2 >= 0)
        {
            return w + (node.getContainer().getWidth() + spaceWidth);
        }

        return w;
    }
}
