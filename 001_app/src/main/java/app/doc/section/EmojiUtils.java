package app.doc.section;

/** Emoji tests for text edits: whether a text holds an emoji, and whether it is one emoji sequence. */
public class EmojiUtils {

    /**
     * Code points are tested against fixed ranges and single values only, so a pictograph outside
     * them counts as not an emoji.
     */
    private static boolean isEmoji(int cp) {
        return (cp >= 0x1F000 && cp <= 0x1FAFF) || (cp >= 0x2600 && cp <= 0x27BF)
                || (cp >= 0x2300 && cp <= 0x23FF) || (cp >= 0x2B00 && cp <= 0x2BFF)
                || cp == 0x00A9 || cp == 0x00AE || cp == 0x203C || cp == 0x2049 || cp == 0x2122
                || (cp >= 0x2190 && cp <= 0x21FF) || (cp >= 0x3030 && cp <= 0x303D) || cp == 0x3297
                || cp == 0x3299;
    }

    /** Joins or modifies the emoji before it: zero-width joiner, variation selectors, skin tones, keycap. */
    private static boolean isModifier(int cp) {
        return cp == 0x200D || cp == 0xFE0F || cp == 0xFE0E || (cp >= 0x1F3FB && cp <= 0x1F3FF) || cp == 0x20E3
                || (cp >= 0xE0020 && cp <= 0xE007F);
    }

    public static boolean containsEmoji(String text) {
        if (text == null) {
            return false;
        }
        // Steps by code point, not by char, so an emoji above 0xFFFF is tested as one value
        // instead of as two surrogate halves.
        for (int i = 0; i < text.length(); ) {
            int cp = text.codePointAt(i);
            if (isEmoji(cp)) {
                return true;
            }
            i += Character.charCount(cp);
        }
        return false;
    }

    /** The text is emoji and the joiners and modifiers between them only. */
    public static boolean isEmojiSequence(String text) {
        // Null and empty text are never a sequence.
        if (text == null || text.isEmpty()) {
            return false;
        }
        boolean any = false;
        for (int i = 0; i < text.length(); ) {
            int cp = text.codePointAt(i);
            if (isEmoji(cp)) {
                any = true;
            } else if (!isModifier(cp)) {
                return false;
            }
            i += Character.charCount(cp);
        }
        // Modifiers alone, such as a lone joiner, give false, because at least one emoji is
        // needed.
        return any;
    }
}
