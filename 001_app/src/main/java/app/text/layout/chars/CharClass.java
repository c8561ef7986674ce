package app.text.layout.chars;

/**
 * Line-break classes of a character for moving a break back (TextBlock.backtrackBreak): 0 a
 * break may come before or after it (spaces, CJK, other symbols), 1 part of a word (letters and
 * digits: no break inside), 2 punctuation that stays with what precedes it (it may not start a
 * line).
 */
public class CharClass {
    public static final int BREAK = 0;
    public static final int WORD = 1;
    public static final int TRAILING = 2;

    private static final String TRAILING_CHARS = ".,;:!?%)]}'\"\u2019\u201D\u3001\u3002\uFF0C\uFF0E\uFF1B\uFF1A\uFF01\uFF1F\uFF09\u300B\u300D\u300F\u3011";

    public static int classify(char c) {
        // Checked first, so full-width punctuation is never taken for a word character.
        if (TRAILING_CHARS.indexOf(c) >= 0) {
            return TRAILING;
        }
        // Only non-ideographic letters and digits below U+3000 count as word characters. CJK text
        // stays breakable between characters.
        if (Character.isLetterOrDigit(c) && Character.UnicodeBlock.of(c) != Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS
                && !Character.isIdeographic(c) && c < '\u3000') {
            return WORD;
        }
        return BREAK;
    }
}
