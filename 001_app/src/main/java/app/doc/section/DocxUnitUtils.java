package app.doc.section;

import android.graphics.RectF;

import app.layout.table.DocumentPage;
import app.layout.table.FrameProperties;
import app.layout.table.PageBounds;

/**
 * Unit conversions of the document engines. Lengths are drawn in px of 1/96 inch: 1440 twips,
 * 72 pt, 144 half-points and 914400 EMU make an inch. Colours come in as Word COLORREF
 * (0x00BBGGRR) or legacy palette indexes and go out as ARGB.
 */
public class DocxUnitUtils {
    /**
     * All engine lengths use these 96-per-inch px, so 1440 twips and 72 pt are both 96 px.
     */
    public static final float PX_PER_INCH = 96f;
    public static final float TWIPS_PER_INCH = 1440f;
    public static final float PT_PER_INCH = 72f;
    public static final float EMU_PER_INCH = 914400f;

    /** Indexes of the counts countCharClasses returns. */
    public static final int CHAR_COUNT = 0;
    public static final int WORD_COUNT = 1;
    public static final int BYTE_COUNT = 2;

    /** Word's 16-colour highlight palette (ico), index 0 = automatic (none). */
    private static final int[] LEGACY_PALETTE = {
            0x00000000, 0xFF000000, 0xFF0000FF, 0xFF00FFFF, 0xFF00FF00, 0xFFFF00FF, 0xFFFF0000,
            0xFFFFFF00, 0xFFFFFFFF, 0xFF000080, 0xFF008080, 0xFF008000, 0xFF800080, 0xFF800000,
            0xFF808000, 0xFF808080, 0xFFC0C0C0};

    public static float twipsToPx(long twips) {
        // 15 twips make a px, so 720 twips is 48 px.
        return twips * PX_PER_INCH / TWIPS_PER_INCH;
    }

    public static float twipToPixel(int twips) {
        return twipsToPx(twips);
    }

    public static float longTwipsToPxF(long twips) {
        return twipsToPx(twips);
    }

    public static float longToTwipsPx(long twips) {
        return twipsToPx(twips);
    }

    public static float floatTwipsToPxF(float twips) {
        return twips * PX_PER_INCH / TWIPS_PER_INCH;
    }

    /** px back to twips, rounded. */
    public static int floatToTwipsPx(float px) {
        // Rounded to the nearest twip: 10.5 px is 157.5 twips, which gives 158.
        return Math.round(px * TWIPS_PER_INCH / PX_PER_INCH);
    }

    public static int twipToEmu(int twips) {
        // 635 EMU per twip, so 20 twips is 12700 EMU.
        return Math.round(twips * EMU_PER_INCH / TWIPS_PER_INCH);
    }

    public static double twipToEmu(double twips) {
        return twips * EMU_PER_INCH / TWIPS_PER_INCH;
    }

    /** A twips value given as text; 0 when it is not a number. */
    public static int parseTwips(String value) {
        if (value == null) {
            return 0;
        }
        try {
            // Fractions are rounded ("12.6" gives 13) and surrounding blanks are allowed. Empty or
            // non-numeric text gives 0.
            return Math.round(Float.parseFloat(value.trim()));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static float parseStringTwipsToPx(String value) {
        return twipsToPx(parseTwips(value));
    }

    /** Document grid line pitch (twips) as px. */
    public static float linePitchToPixel(int linePitch) {
        return twipsToPx(linePitch);
    }

    public static float emuToPx(float emu) {
        // 9525 EMU make a px, so 914400 EMU is 96 px.
        return emu * PX_PER_INCH / EMU_PER_INCH;
    }

    public static float emuStringToPx(String emu) {
        if (emu == null) {
            return 0;
        }
        try {
            return emuToPx(Float.parseFloat(emu.trim()));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static float pointToPixel(int pt) {
        // 4/3 px per pt, so 12 pt is 16 px.
        return pt * PX_PER_INCH / PT_PER_INCH;
    }

    public static float ptToPx(float pt) {
        return pt * PX_PER_INCH / PT_PER_INCH;
    }

    public static float ptToPxFloat(float pt) {
        return ptToPx(pt);
    }

    public static float floatPtToPx(float pt) {
        return ptToPx(pt);
    }

    public static float pxToPt(float px) {
        return px * PT_PER_INCH / PX_PER_INCH;
    }

    public static float halfPointToPixel(int halfPoints) {
        // Halved first: 24 half-points is 12 pt, which is 16 px.
        return ptToPx(halfPoints / 2f);
    }

    public static int pxToHalfPt(float px) {
        // 16 px is 12 pt, which is 24 half-points.
        return Math.round(pxToPt(px) * 2f);
    }

    /** A line width in pt as whole px. */
    public static double roundedPxFromDouble(double pt) {
        // Example: 1.5 pt is 2 px. The whole number comes back as a double.
        return Math.round(pt * PX_PER_INCH / PT_PER_INCH);
    }

    /** Indents in hundredths of a character, as characters. */
    public static float charUnitsToChars(int hundredths) {
        return hundredths / 100f;
    }

    public static float hundredthsToFloat(int hundredths) {
        return hundredths / 100f;
    }

    /** A 16.16 fixed-point number. */
    public static float fixedPointToFloat(int fixed) {
        // 0x00018000 gives 1.5.
        return fixed / 65536f;
    }

    public static int lowerTwoDigits(int value) {
        // Java's remainder keeps the sign, so -123 gives -23.
        return value % 100;
    }

    public static boolean hasFlag(int flags, int flag) {
        return (flags & flag) != 0;
    }

    /** COLORREF 0x00BBGGRR as 0xRRGGBB. */
    public static int colorRefToRgb(int colorRef) {
        // Red is the low byte of a COLORREF: 0x000000FF gives 0xFF0000. The top byte is dropped.
        int r = colorRef & 0xFF;
        int g = (colorRef >> 8) & 0xFF;
        int b = (colorRef >> 16) & 0xFF;
        return (r << 16) | (g << 8) | b;
    }

    /** COLORREF 0x00BBGGRR as opaque ARGB. */
    public static int bgrToArgbValue(int colorRef) {
        return 0xFF000000 | colorRefToRgb(colorRef);
    }

    /** A legacy palette index (ico) as ARGB; automatic and unknown indexes are transparent. */
    public static int legacyPaletteColor(int index) {
        // Index 0 and any index outside 0..16 give 0, which as ARGB is fully transparent.
        return index >= 0 && index < LEGACY_PALETTE.length ? LEGACY_PALETTE[index] : 0;
    }

    /**
     * Counts of a text for document statistics: characters (not spaces), words (runs of letters
     * or digits, and each CJK character) and bytes (UTF-8).
     */
    public static int[] countCharClasses(String text) {
        int[] counts = new int[3];
        if (text == null) {
            return counts;
        }
        boolean inWord = false;
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            // UTF-8 size per UTF-16 unit. Each surrogate half counts 2, so a pair adds 4, the
            // UTF-8 length of a supplementary character.
            counts[BYTE_COUNT] += c < 0x80 ? 1 : c < 0x800 ? 2 : Character.isSurrogate(c) ? 2 : 3;
            if (Character.isWhitespace(c)) {
                inWord = false;
                continue;
            }
            counts[CHAR_COUNT]++;
            // From U+2E80 on, each character is a word of its own and ends any running word, so
            // "ab中c" counts 3 words.
            if (c >= 0x2E80) {
                counts[WORD_COUNT]++;
                inWord = false;
            } else if (Character.isLetterOrDigit(c)) {
                if (!inWord) {
                    counts[WORD_COUNT]++;
                }
                inWord = true;
            } else {
                // Punctuation ends a word, so "a-b" is 2 words.
                inWord = false;
            }
        }
        return counts;
    }

    /**
     * Statistics of one run's text as a full Limits array: its character classes, no drawings and
     * no tables.
     */
    public static int[] integerPart(CharSequence content) {
        // Limits.countSize must be at least 3, because the three class counts fill its first
        // slots; the rest stay 0.
        int[] counts = new int[Limits.countSize];
        int[] classes = countCharClasses(content == null ? null : content.toString());
        System.arraycopy(classes, 0, counts, 0, classes.length);
        return counts;
    }

    /**
     * How far below the top margin the main text of a page starts: the part of the page's header
     * that reaches past the top margin (what the header stored for the page when laid out), 0
     * without a header or in vertical text.
     */
    public static float pageMainStartHeight(boolean vertical, DocumentPage page) {
        if (vertical || page == null || page.prevPage == null) {
            return 0;
        }
        // Asked with the page's own index, so each page gets the value stored for it.
        return page.prevPage.storeFloat(page.getPageIndex(), 0, false, false);
    }

    /**
     * How far below the top margin the main text of a page may reach: down to the bottom margin,
     * or to the footer's top (what the footer stored for the page, from the top margin) when the
     * footer reaches higher; vertical text ignores the footer.
     */
    public static float resolveMinHeight(boolean vertical, SectionProperties section, DocumentPage page) {
        // For example, a 1056 high page with margins of 96 leaves a body of 864.
        float body = section.getPageHeight() - section.getMarginTop() - section.getMarginBottom();
        if (vertical || page == null || page.nextPage == null) {
            return body;
        }
        float footerStart = page.nextPage.storeFloat(page.getPageIndex(), 0, false, false);
        // A footer start of 0 or less counts as no footer. Otherwise the smaller value wins: a
        // footer start of 800 against a body of 864 gives 800.
        return footerStart > 0 ? Math.min(body, footerStart) : body;
    }

    /**
     * The x of a floating frame of the given width in body coordinates (0 at the left margin):
     * within what its position is relative to ("page": the page, "leftMargin"/"rightMargin": the
     * margin beside the body, "character": the pen of its line, "column": its line's extent
     * when known, else the body), aligned by positionHorizontal ("left"/"inside", "center",
     * "right"/"outside") or, without an alignment, placed at offset x from the start.
     */
    public static float resolveHorizontalPosition(FrameProperties info, float x, float width, PageBounds bounds) {
        RectF frame = bounds.frameRect;
        // Without a clip rect the frame stands in for the page, so "page" uses the body edges and
        // the margin cases have zero width.
        RectF clip = bounds.clipRect != null ? bounds.clipRect : frame;
        String relative = info.relativeHorizontal;
        float start = frame.left;
        float end = frame.right;
        if ("page".equals(relative)) {
            start = clip.left;
            end = clip.right;
        } else if ("leftMargin".equals(relative)) {
            start = clip.left;
            end = frame.left;
        } else if ("rightMargin".equals(relative)) {
            start = frame.right;
            end = clip.right;
        } else if ("character".equals(relative)) {
            // A character anchor has no extent, so "center" puts the frame's middle on the pen and
            // "right" ends the frame at it.
            start = bounds.x;
            end = bounds.x;
        } else if ("column".equals(relative) && bounds.right > bounds.left) {
            start = bounds.left;
            end = bounds.right;
        }
        String align = info.positionHorizontal;
        if ("left".equals(align) || "inside".equals(align)) {
            return start;
        }
        if ("center".equals(align)) {
            // Within 0..600, a frame 200 wide starts at 200.
            return start + (end - start - width) / 2;
        }
        if ("right".equals(align) || "outside".equals(align)) {
            return end - width;
        }
        // An unknown or absent alignment offsets from the start: start 50 with x 20 gives 70.
        return start + x;
    }

    /**
     * The y of a floating frame of the given height in body coordinates: within what its position
     * is relative to ("page": the page, "topMargin": from the header distance to the body,
     * "bottomMargin": from the body to the footer distance, "paragraph"/"line": from the
     * paragraph's anchor (or the pen), else the body), aligned by positionVertical ("top"/
     * "inside", "center", "bottom"/"outside") or, without an alignment, placed at offset y.
     */
    public static float resolveVerticalPosition(FrameProperties info, float y, float height, PageBounds bounds,
            float headerDistance, float footerDistance) {
        RectF frame = bounds.frameRect;
        RectF clip = bounds.clipRect != null ? bounds.clipRect : frame;
        String relative = info.relativeVertical;
        float top = frame.top;
        float bottom = frame.bottom;
        if ("page".equals(relative)) {
            top = clip.top;
            bottom = clip.bottom;
        } else if ("topMargin".equals(relative)) {
            // Runs from the header distance below the page top down to the body top.
            top = clip.top + headerDistance;
            bottom = frame.top;
        } else if ("bottomMargin".equals(relative)) {
            top = frame.bottom;
            bottom = clip.bottom - footerDistance;
        } else if ("paragraph".equals(relative) || "line".equals(relative)) {
            // The paragraph anchor wins over the pen y. top equals bottom, so "bottom" ends the
            // frame at that y.
            top = bounds.anchorY != null ? bounds.anchorY : bounds.y;
            bottom = top;
        }
        String align = info.positionVertical;
        if ("top".equals(align) || "inside".equals(align)) {
            return top;
        }
        if ("center".equals(align)) {
            return top + (bottom - top - height) / 2;
        }
        if ("bottom".equals(align) || "outside".equals(align)) {
            return bottom - height;
        }
        return top + y;
    }
}
