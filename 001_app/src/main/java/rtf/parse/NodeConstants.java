package rtf.parse;

/**
 * The kinds of RtfNode and the attribute keys a node keeps its token in.
 */
public final class NodeConstants {
    /**
     * Boxed Integers; compare kinds with equals.
     */
    public static final Integer TYPE_COMMAND = 1;
    public static final Integer TYPE_TEXT = 2;
    public static final Integer TYPE_GROUP = 3;

    /** The control word's keyword. */
    public static final String KEY_COMMAND = "command";
    /** A text node's text. */
    public static final String KEY_STRING_VALUE = "string";
    /** A control word's parameter, when it has one. */
    public static final String KEY_INT_VALUE = "int";
    /** "true" for a word marked ignorable (\*). */
    public static final String KEY_FLAG = "flag";

    private NodeConstants() {
    }
}
