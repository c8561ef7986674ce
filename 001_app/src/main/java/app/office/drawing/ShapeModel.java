package app.office.drawing;

import android.graphics.Path;

import app.office.geometry.path.BoundsRect;

/**
 * A shape's geometry ready to draw: its outline path in px, in the box given by bounds (EMU).
 * An empty model (no preset or path known) draws nothing.
 */
public class ShapeModel {
    public BoundsRect bounds = new BoundsRect();
    public final Path path = new Path();

    /**
     * Empty exactly when no segment was added to path. Bounds play no part.
     */
    public boolean isEmpty() {
        return path.isEmpty();
    }
}
