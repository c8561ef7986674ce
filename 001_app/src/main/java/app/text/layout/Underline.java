package app.text.layout;

/**
 * A run's underline element (w:u): its val.
 */
public class Underline {
    public String value = null;

    public Underline(Underline other) {
        // A null other leaves value null.
        this.copyFrom(other);
    }

    public void copyFrom(Underline other) {
        if (other != null) {
            this.value = other.value;
        }
    }
}
