package app.doc.rtfkit.control;

import java.util.HashMap;

/**
 * The RTF control words the converter and its handlers act on, each with the keyword it is written
 * as (without the backslash). Words the tokenizer finds and this list does not name are dropped.
 * A constant without a keyword is one its callers name and no keyword is known for; the tokenizer
 * never produces it. Words that stand for a space character carry it in {@link #text}.
 */
public enum ControlWord {
    // destinations whose groups the base handler skips
    ve("fonttbl"), nf("stylesheet"), cB("info"), dB("listtable"), ac("listoverridetable"),
    Qf("revtbl"), eA("rsidtbl"), CA("generator"), Vo("xmlnstbl"), ke("mmathPr"), le("themedata"),
    F3("colorschememapping"), G3("datastore"), Ce("latentstyles"), gd("filetbl"), Ee("pgdsctbl"),
    Fe("header"), De("footer"), id("headerl"), jd("headerr"), hd("headerf"), bq("footerl"),
    rv("footerr"), Of("footerf"), Rg("footnote"), Q4("fldinst"), O4("bkmkstart"), Lg("bkmkend"),
    fd("field"),
    // words that stand for a space character
    Qc("emspace", '\u2003'), Yq("enspace", '\u2002'), Wq("qmspace", '\u2005'), Yl("~", '\u00a0'),
    um("zwbo", '\u200b'), an("zwnbo", '\ufeff'), zm("zwj", '\u200d'), F9("zwnj", '\u200c'),
    // binary data follows: the parameter is its byte count
    Ko("bin"),
    // words that end the document's page setup (RtfNode.flattenChildren)
    hc("sectd"), ph("ltrsect"), ss("s"),

    // page geometry (twips)
    PAGE_WIDTH("pgwsxn"), PAGE_HEIGHT("pghsxn"), PAPER_WIDTH("paperw"), PAPER_HEIGHT("paperh"),
    GUTTER("gutter"), HEADER_DISTANCE("headery"), DEFAULT_TAB("deftab"),
    MARGIN_LEFT("margl"), MARGIN_RIGHT("margr"), MARGIN_TOP("margt"), MARGIN_BOTTOM("margb"),

    // groups handed to sub-handlers, format resets
    SHAPE("shp"), MODE("colortbl"), TEXT_GROUP(null), ROW(null), NESTED_TABLE("itap"),
    RESET_RUN_FORMAT("plain"), RESET_SECTION_FORMAT("rtf"),

    // shape words (ShapeHandle): its text, position, extent, a group, property name and value
    xe("shptxt"), posxc("shpbxcolumn"), posxl("shpbxmargin"), posxr("shpbxpage"),
    shpleft("shpleft"), shptop("shptop"), shpright("shpright"), shpbottom("shpbottom"),
    shpbymargin("shpbymargin"), shpbypara("shpbypara"), shpbypage("shpbypage"), shpgrp("shpgrp"),
    sn("sn"), sv("sv"), GroupStart(null), txe(null), daccnth(null),

    // paragraph
    PARAGRAPH_DEFAULTS("pard"), NEW_PARAGRAPH("par"), IN_TABLE("intbl"),
    ALIGN_LEFT("ql"), ALIGN_RIGHT("qr"), ALIGN_JUSTIFY("qj"), ALIGN_CENTER("qc"), ALIGN_DISTRIBUTED("qd"),
    START_INDENT("lin"), END_INDENT("rin"), LEFT_INDENT("li"), RIGHT_INDENT("ri"),
    RIGHT_TO_LEFT("rtlpar"), LEFT_TO_RIGHT("ltrpar"), START_INDENT_CHARS("culi"), END_INDENT_CHARS("curi"),
    KEEP_LINES("keep"), KEEP_NEXT("keepn"),

    // character
    BOLD("b"), ITALIC("i"), COLOR("cf"), FONT_SIZE("fs"), UNDERLINE_COLOR("ulc"),
    UNDERLINE_STYLE_1("ul"), UNDERLINE_STYLE_2("uld"), UNDERLINE_STYLE_3("uldash"),
    UNDERLINE_STYLE_4("uldashd"), UNDERLINE_STYLE_5("uldashdd"), UNDERLINE_STYLE_6("uldb"),
    UNDERLINE_STYLE_7("ulhwave"), UNDERLINE_STYLE_8("ulldash"), UNDERLINE_STYLE_9("ulth"),
    UNDERLINE_STYLE_10("ulthd"), UNDERLINE_STYLE_11("ulthdash"), UNDERLINE_STYLE_12("ulthdashd"),
    UNDERLINE_STYLE_13("ulthdashdd"), UNDERLINE_STYLE_14("ulthldash"), UNDERLINE_STYLE_15("ululdbwave"),
    /**
     * Last character property: a new one belongs above this line to fall in isCharProperty.
     */
    UNDERLINE_STYLE_16("ulw"), UNDERLINE_STYLE_17("ulwave"), UNDERLINE_STYLE_18(null),

    // inline text elements
    LINE_BREAK("line"), COLUMN_BREAK("column"), PAGE_BREAK("page"), TAB("tab"),

    // borders
    BORDER_WIDTH("brdrw"), BORDER_COLOR("brdrcf"), BORDER_NONE("brdrnone"),
    BORDER_CLEAR_1("brdrnil"), BORDER_CLEAR_2("brdrtbl"), BORDER_CLEAR_3(null),
    BORDER_STYLE_1("brdrs"), BORDER_STYLE_2("brdrth"), BORDER_STYLE_3("brdrsh"), BORDER_STYLE_4("brdrdb"),
    BORDER_STYLE_5("brdrdot"), BORDER_STYLE_6("brdrdash"), BORDER_STYLE_7("brdrhair"),
    BORDER_STYLE_8("brdrdashsm"), BORDER_STYLE_9("brdrdashd"), BORDER_STYLE_10("brdrdashdd"),
    BORDER_STYLE_11("brdrdashdotstr"), BORDER_STYLE_12("brdrinset"), BORDER_STYLE_13("brdroutset"),
    BORDER_STYLE_14("brdrtriple"), BORDER_STYLE_15("brdrtnthsg"), BORDER_STYLE_16("brdrthtnsg"),
    BORDER_STYLE_17("brdrtnthtnsg"), BORDER_STYLE_18("brdrtnthmg"), BORDER_STYLE_19("brdrthtnmg"),
    BORDER_STYLE_20("brdrtnthtnmg"), BORDER_STYLE_21("brdrtnthlg"), BORDER_STYLE_22("brdrthtnlg"),
    BORDER_STYLE_23("brdrtnthtnlg"), BORDER_STYLE_24("brdrwavy"), BORDER_STYLE_25("brdrwavydb"),
    BORDER_STYLE_26("brdremboss"), BORDER_STYLE_27("brdrengrave"), BORDER_STYLE_28("brdrframe"),
    /**
     * Last border word, the end of isTableProperty's range.
     */
    BORDER_STYLE_29(null),

    // tables
    TABLE_START("trowd"), ROW_TERMINATOR("lastrow"), LEFT_OFFSET("trleft"), ROW_HEIGHT("trrh"),
    ROW_INDENT("tblind"), ROW_CANT_SPLIT("trkeep"), ROW_HEADER("trhdr"), ROW_KEEP_TOGETHER("trkeepfollow"),
    ROW_HAS_BORDERS(null), ROW_AUTO_FIT_OFF(null), ROW_WRAP_OFF(null), ROW_VISIBLE_OFF(null),
    TABLE_PADDING_LEFT("trpaddl"), TABLE_PADDING_TOP("trpaddt"), TABLE_PADDING_RIGHT("trpaddr"),
    TABLE_PADDING_BOTTOM("trpaddb"),
    HANCHOR_COLUMN("tphcol"), HANCHOR_MARGIN("tphmrg"), HANCHOR_PAGE("tphpg"),
    VANCHOR_PARAGRAPH("tpvpara"), VANCHOR_MARGIN("tpvmrg"), VANCHOR_PAGE("tpvpg"),
    XALIGN_CENTER("tposxc"), XALIGN_INSIDE("tposxi"), XALIGN_OUTSIDE("tposxo"), XALIGN_LEFT("tposxl"),
    XALIGN_RIGHT("tposxr"), TABLE_X("tposx"),
    YALIGN_CENTER("tposyc"), YALIGN_INLINE("tposyil"), YALIGN_INSIDE("tposyin"), YALIGN_OUTSIDE("tposyout"),
    YALIGN_TOP("tposyt"), YALIGN_BOTTOM("tposyb"), TABLE_Y("tposy"),
    CELL_VALIGN_TOP("clvertalt"), CELL_VALIGN_CENTER("clvertalc"), CELL_VALIGN_BOTTOM("clvertalb"),
    CELL_BORDER_LEFT_LINE("clbrdrl"), CELL_BORDER_RIGHT_LINE("clbrdrr"), CELL_BORDER_TOP_LINE("clbrdrt"),
    CELL_BORDER_BOTTOM_LINE("clbrdrb"), CELL_SPAN(null), CELL_WIDTH("clwWidth"),
    CELL_MERGE_FIRST("clmgf"), CELL_MERGE_NEXT("clmrg"), CELL_END("cellx"), ROW_START("cell"),
    TABLE_END("row"), TABLE_FLUSH("nonesttables"), NESTED_TABLE_START("nesttableprops"),
    PENDING_CLOSE("nestrow"),

    // words the converter's text scan passes over (no keyword known)
    IGNORABLE_1(null), IGNORABLE_2(null), IGNORABLE_3(null), IGNORABLE_4(null), IGNORABLE_5(null),
    IGNORABLE_6(null), IGNORABLE_7(null), IGNORABLE_8(null), IGNORABLE_9(null), IGNORABLE_10(null),
    IGNORABLE_11(null), IGNORABLE_12(null), IGNORABLE_13(null), IGNORABLE_14(null), IGNORABLE_15(null),
    IGNORABLE_16(null), IGNORABLE_17(null), IGNORABLE_18(null), IGNORABLE_19(null), IGNORABLE_20(null),
    IGNORABLE_21(null), IGNORABLE_22(null), IGNORABLE_23(null), IGNORABLE_24(null), IGNORABLE_25(null),

    // read by the tokenizer itself (code page, fonts, unicode), also handed on
    ANSI_CODE_PAGE("ansicpg"), FONT("f"), FONT_CHARSET("fcharset"), DEFAULT_FONT("deff"),
    /**
     * RED, GREEN and BLUE come after every range and belong to none.
     */
    UNICODE("u"), UNICODE_SKIP("uc"), RED("red"), GREEN("green"), BLUE("blue");

    /**
     * Built on first lookup. Constants with a null keyword are never put in, so lookup never
     * returns them.
     */
    private static HashMap<String, ControlWord> byKeyword;

    /** The keyword as written after the backslash, or null. */
    public final String keyword;
    /** The character a space word stands for, or 0. */
    public final char text;

    ControlWord(String keyword) {
        this(keyword, (char) 0);
    }

    ControlWord(String keyword, char text) {
        this.keyword = keyword;
        this.text = text;
    }

    /** The word written as keyword (no backslash), or null when it is not one of these. */
    public static ControlWord lookup(String keyword) {
        if (byKeyword == null) {
            HashMap<String, ControlWord> map = new HashMap<>();
            for (ControlWord w : values()) {
                // Keys are case-sensitive; if two constants shared a keyword, the later one would
                // win.
                if (w.keyword != null) map.put(w.keyword, w);
            }
            byKeyword = map;
        }
        return byKeyword.get(keyword);
    }

    public static boolean isPageGeometry(ControlWord w) {
        // These range tests go by declaration order: a constant added between two bounds joins
        // that range, and moving one out of its block changes which test it passes.
        return w.ordinal() >= PAGE_WIDTH.ordinal() && w.ordinal() <= DEFAULT_TAB.ordinal();
    }

    public static boolean isMarginGeometry(ControlWord w) {
        // Only the four margins, which follow DEFAULT_TAB.
        return w.ordinal() >= MARGIN_LEFT.ordinal() && w.ordinal() <= MARGIN_BOTTOM.ordinal();
    }

    public static boolean isParagraphProperty(ControlWord w) {
        // The range starts at PARAGRAPH_DEFAULTS, so \pard, \par and \intbl count as paragraph
        // properties too.
        return w.ordinal() >= PARAGRAPH_DEFAULTS.ordinal() && w.ordinal() <= KEEP_NEXT.ordinal();
    }

    public static boolean isParagraphControl(ControlWord w) {
        return isParagraphProperty(w);
    }

    public static boolean isCharProperty(ControlWord w) {
        // Every underline style is in range; FONT and the tokenizer's words, declared elsewhere,
        // are not.
        return w.ordinal() >= BOLD.ordinal() && w.ordinal() <= UNDERLINE_STYLE_18.ordinal();
    }

    public static boolean isCharControl(ControlWord w) {
        return isCharProperty(w);
    }

    public static boolean isTextElement(ControlWord w) {
        // Only \line, \column, \page and \tab.
        return w.ordinal() >= LINE_BREAK.ordinal() && w.ordinal() <= TAB.ordinal();
    }

    public static boolean isTextControl(ControlWord w) {
        return isTextElement(w);
    }

    /** Border words: applied to the border line a table handler has open. */
    public static boolean isTableProperty(ControlWord w) {
        // Only the border words; the table words declared after them fall outside.
        return w.ordinal() >= BORDER_WIDTH.ordinal() && w.ordinal() <= BORDER_STYLE_29.ordinal();
    }
}
