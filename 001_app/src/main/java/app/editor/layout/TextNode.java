package app.editor.layout;

import app.office.edit.history.AnimationState;

/**
 * One text edit in a run's edit list (CompositeNode): characters start..end put in (prepare, the
 * text given) or taken out (initialize, the text taken kept to put back), with the format the
 * edit sets over them (a style edit has no text).
 */
public class TextNode extends AnimationState {
    public int start;
    public int end;
    private String text;
    private TextStyle style;

    /** the edit puts its text in */
    public void prepare() {
        forward = true;
    }

    /** the edit takes start..end out */
    public void initialize() {
        forward = false;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

    public void setStyle(TextStyle style) {
        this.style = style;
    }

    /** the format the edit sets, null for none */
    public TextStyle getOverride() {
        return style;
    }

    /** characters the edit puts in */
    public int getStep() {
        // A style edit (no text) or a taking-out edit puts in nothing.
        return text != null && forward ? text.length() : 0;
    }

    /** characters the edit takes out */
    public int getReverseStep() {
        // Taking out 2..5 counts 3; a putting-in edit takes out nothing.
        return forward ? 0 : end - start;
    }

    /** the value with this edit done on it (a style edit leaves the text as it is) */
    public String applyTo(String value) {
        if (value == null) {
            // A null value is edited as an empty string.
            value = "";
        }
        // start is clamped into 0..length, so a start past the value puts the text at its end.
        int from = Math.max(0, Math.min(start, value.length()));
        if (forward) {
            return text == null ? value : value.substring(0, from) + text + value.substring(from);
        }
        // to is clamped between from and length: taking 1..9 out of "hello" leaves "h".
        int to = Math.max(from, Math.min(end, value.length()));
        return value.substring(0, from) + value.substring(to);
    }

    @Override
    public boolean isTextNode() {
        return true;
    }
}
