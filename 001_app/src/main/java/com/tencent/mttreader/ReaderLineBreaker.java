package com.tencent.mttreader;

/**
 * Marks where a line may break after each character: 2 = no break after it, 0 = a break is
 * allowed. Words of letters and digits stay whole, a closing mark never starts a line and an
 * opening mark never ends one.
 */
public class ReaderLineBreaker {
    static final byte ALLOW = 0;
    static final byte KEEP = 2;

    private static final String NO_LINE_START = ",.;:!?)]}%'\"，。、；：！？）】》」』”’…—～·";
    private static final String NO_LINE_END = "([{<（【《「『“‘";

    /**
     * Fills breaks[0..length-1] for text[start..start+length-1], so breaks is indexed from 0, not
     * from start. For "ab," the result is {2, 2, 0}.
     */
    public void computeLineBreaks(char[] text, int start, int length, byte[] breaks) {
        for (int i = 0; i < length; i++) {
            char c = text[start + i];
            // The last character always allows a break, since no following character can hold it.
            if (i == length - 1) {
                breaks[i] = ALLOW;
            } else {
                char next = text[start + i + 1];
                boolean inWord = isWordChar(c) && isWordChar(next);
                boolean keep = inWord || NO_LINE_START.indexOf(next) >= 0 || NO_LINE_END.indexOf(c) >= 0;
                breaks[i] = keep ? KEEP : ALLOW;
            }
        }
    }

    private static boolean isWordChar(char c) {
        // From U+2E80 up (CJK and beyond), characters are not word characters, so a break may fall
        // between two of them.
        return c < 0x2E80 && Character.isLetterOrDigit(c);
    }
}
