package app.editor.layout;

/**
 * Told when a queued edit whose paragraph has a follow-up has been laid out (RenderQueue's
 * attachCallback): the tag it was attached with and a code, 0 for done.
 */
public interface ResultCallback {
    /**
     * tag comes back as it was given to attachCallback.
     */
    void onEvent(Object tag, int code);
}
