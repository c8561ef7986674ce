package app.text.layout;

/**
 * A paragraph's reading direction as RTF gives it: left to right or right to left, horizontal or
 * vertical (lrV, rlV). Start and end indents map to left or right by it.
 */
public enum PositionMode {
    lr,
    rl,
    /**
     * lrV and rlV are the vertical forms of lr and rl.
     */
    lrV,
    rlV
}
