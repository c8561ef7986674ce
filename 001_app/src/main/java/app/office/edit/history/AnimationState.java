package app.office.edit.history;

/**
 * One state on an object's history stack (a shape's moved or resized geometry); the object that
 * pushes it subclasses it with what the state holds.
 */
public class AnimationState {

    public AnimationState() {
    }
}
