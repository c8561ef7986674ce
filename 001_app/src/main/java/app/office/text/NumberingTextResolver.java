package app.office.text;

/**
 * The number text of a .doc list level as it is shown: bullets a list stores as Symbol or
 * Wingdings characters (the private-use range U+F000-U+F0FF) become the plain characters they
 * draw, other text stays as it is.
 */
public class NumberingTextResolver {

    /**
     * Null gives null. Each char maps to exactly one char, so the length is kept.
     */
    public static String resolve(String text) {
        if (text == null) {
            return null;
        }
        StringBuilder out = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            // Symbol and Wingdings codes share one map. Chars outside these cases, surrogates
            // included, are copied unchanged.
            switch (c) {
                case '\uF0B7':
                case '\uF06C':
                    out.append('\u2022'); // bullet, filled circle
                    break;
                case '\uF0A7':
                case '\uF06E':
                    out.append('\u25A0'); // filled square
                    break;
                case '\uF06F':
                    out.append('\u25A1'); // empty square
                    break;
                case '\uF0D8':
                    out.append('\u27A2'); // arrowhead
                    break;
                case '\uF0FC':
                    out.append('\u2714'); // check mark
                    break;
                case '\uF075':
                    out.append('\u25C6'); // diamond
                    break;
                default:
                    out.append(c);
                    break;
            }
        }
        return out.toString();
    }
}
