package app.editor.layout;

import app.docx.render.shape.Shape2;
import app.office.edit.history.AnimationState;

/**
 * A shape edit in a run's edit list (CompositeNode): the shape the run stands for from here
 * (bound with the run it was put in, null for none), put in at start..end (prepare) or taken out
 * (initialize). A retained wrapper stays in the list when it is taken back.
 */
public class WrapperNode extends AnimationState {
    public int start;
    public int end;
    private Shape2 content;
    private boolean retained;

    public void prepare() {
        forward = true;
    }

    public void initialize() {
        forward = false;
    }

    /** the shape and the run it was put in; a wrapper put in a run is retained */
    public void bind(Shape2 content, Object owner) {
        this.content = content;
        // Only whether an owner was given is kept, not the owner itself.
        this.retained = owner != null;
    }

    public Shape2 getContent() {
        return content;
    }

    public boolean isRetained() {
        return retained;
    }

    /** taken back: a retained wrapper is then ready to be put in again */
    public void onReversed() {
        // Flips the direction: a put-in wrapper becomes one taking out, and a taken-out one is put
        // in again.
        forward = !forward;
    }

    @Override
    public boolean isWrapperNode() {
        return true;
    }
}
