package app.docx.pattern;

/** The DrawingML preset patterns (pattFill prst) by number, in the order the format lists them; 0 for an unknown name. */
public final class PatternCodes {
    /**
     * The order is the numbering: a name's index plus one is its code, so inserting or reordering
     * names changes every code.
     */
    private static final String[] NAMES = {"pct5", "pct10", "pct20", "pct25", "pct30", "pct40", "pct50", "pct60",
            "pct70", "pct75", "pct80", "pct90", "horz", "vert", "ltHorz", "ltVert", "dkHorz", "dkVert", "narHorz",
            "narVert", "dashHorz", "dashVert", "cross", "dnDiag", "upDiag", "ltDnDiag", "ltUpDiag", "dkDnDiag",
            "dkUpDiag", "wdDnDiag", "wdUpDiag", "dashDnDiag", "dashUpDiag", "diagCross", "smCheck", "lgCheck",
            "smGrid", "lgGrid", "dotGrid", "smConfetti", "lgConfetti", "horzBrick", "diagBrick", "solidDmnd",
            "openDmnd", "dotDmnd", "plaid", "sphere", "weave", "divot", "shingle", "wave", "trellis", "zigZag"};

    private PatternCodes() {
    }

    /** the pattern's number (1 for pct5 ... 54 for zigZag), 0 when the name is none of them */
    public static int fromName(String name) {
        // A linear scan over the 54 names; a null name matches none and gives 0.
        for (int i = 0; i < NAMES.length; i++) {
            if (NAMES[i].equals(name)) {
                return i + 1;
            }
        }
        return 0;
    }
}
