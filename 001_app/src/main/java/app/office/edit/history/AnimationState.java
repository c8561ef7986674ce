package app.office.edit.history;

/**
 * The edit state of an object (a shape's moved or resized geometry on its history stack, an
 * element of the document writer's tree): whether an edit changed the object itself (flagged) or
 * its children (marked). The object that keeps it subclasses it with what the state holds.
 */
public class AnimationState {

    private boolean flagged;
    private boolean marked;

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
}
