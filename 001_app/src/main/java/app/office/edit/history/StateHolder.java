package app.office.edit.history;

import java.util.ArrayList;

/**
 * The history of an object being edited: states pushed in order, the last pushed on top.
 */
public class StateHolder {

    private final ArrayList<AnimationState> states = new ArrayList<AnimationState>();

    public StateHolder() {
    }

    /**
     * Nothing here removes a state, so the list only grows and the top is always the latest push.
     * A pushed null is returned by peek like an empty history.
     */
    public void push(AnimationState state) {
        states.add(state);
    }

    /** the top state, null when the history is empty */
    public AnimationState peek() {
        return states.isEmpty() ? null : states.get(states.size() - 1);
    }

    public boolean hasState() {
        return !states.isEmpty();
    }

    /** the state pushed last and not yet taken back, null when none */
    public AnimationState getPending() {
        return peek();
    }
}
