package app.text.layout;

/**
 * A run's fill effect: the fill colour kept apart from the run's colour.
 */
public class TextFillEffect {
    public Integer color = null;

    public void copyFrom(TextFillEffect other) {
        // A source with a null colour clears this one.
        if (other != null) {
            this.color = other.color;
        }
    }
}
