package app.doc.event;

import android.graphics.RectF;

/**
 * What the editor tells the reader view when the selection, caret or an object changes: the kind
 * of change (type 1 = a selection with text, 3 = none; kind 2 = an object's overlay), where it is
 * (rect, bounds), the view size, the text, and the mode flags the view shows its menu by.
 */
public class ChangeEvent {
    public int type;
    public int kind;
    public RectF rect;
    public RectF bounds;
    public boolean visible;
    public boolean scrollIntoView;
    public boolean editable;
    public boolean readOnly;
    public boolean notify;
    public int editMode;
    public int menuFlags;
    public int viewWidth;
    public int viewHeight;
    public String text;
    public Object target;

    /**
     * Every field starts at 0, false or null until the editor fills it in.
     */
    public ChangeEvent() {
    }
}
