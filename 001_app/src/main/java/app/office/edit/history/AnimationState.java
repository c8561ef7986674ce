package app.office.edit.history;

/**
 * The edit state of an object (a shape's moved or resized geometry on its history stack, an
 * element of the document writer's tree): whether an edit changed the object itself (flagged) or
 * its children (marked). The object that keeps it subclasses it with what the state holds.
 */
public class AnimationState {

    /**
     * All three flags are private and only ever set, so once true they stay true for the object's
     * life.
     */
    private boolean flagged;
    private boolean marked;
    /** an edit goes forward (insert) until initialize turns it round (remove) */
    protected boolean forward = true;
    private boolean finished;

    public AnimationState() {
    }

    /** an edit changed the object */
    public void setFlagged() {
        flagged = true;
    }

    public boolean isFlagged() {
        return flagged;
    }

    /** an edit replaced or added the object's children */
    public void markChildrenUpdated() {
        marked = true;
    }

    public boolean isMarked() {
        return marked;
    }

    /** changed by an edit, itself or its children */
    public boolean isActive() {
        return flagged || marked;
    }

    /** an edit list takes the state's answers until it is finished */
    public boolean isEnabled() {
        return !finished;
    }

    public boolean isFinished() {
        return finished;
    }

    /** ends the edit: it takes no further part in its list */
    public void finish() {
        finished = true;
    }

    /** whether the edit adds (true) or takes away (false) */
    public boolean isForward() {
        return forward;
    }

    /** the list's children changed */
    public void notifyChanged() {
        markChildrenUpdated();
    }

    /** a text edit (the edit list's TextNode) */
    public boolean isTextNode() {
        return false;
    }

    /** a shape wrapper edit (the edit list's WrapperNode) */
    public boolean isWrapperNode() {
        return false;
    }
}
