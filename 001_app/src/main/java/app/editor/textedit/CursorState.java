package app.editor.textedit;

/** Which drop handle a touch is on (none, the caret's or a selection's start, a selection's end) and the caret's handle mode. */
public enum CursorState {
    WATER_DROP_NONE,
    WATER_DROP_START,
    WATER_DROP_END,
    /**
     * CursorHandle.stateAt never returns this value.
     */
    WATER_DROP_EDIT
}
