package app.editor.layout;

/** A container of laid-out content (a table cell): its children can be taken out, and it says
 * whether its content may break onto the next page. */
public interface Renderable {
    void removeChild(Object child, int flags);

    /**
     * True lets the content break onto the next page.
     */
    boolean isSplittable();
}
