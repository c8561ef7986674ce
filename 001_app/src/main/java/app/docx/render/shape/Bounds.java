package app.docx.render.shape;

import android.graphics.Canvas;

/**
 * Where a shape sits (an a:xfrm, a group transform or a page box), in px: position (x/y, also
 * left/top), size, rotation (60000ths of a degree), flips, scale and, for groups, the child
 * coordinate space (childX/Y, child offsets and scales).
 */
public class Bounds {
    public float x;
    public float y;
    public float left;
    public float top;
    public float width;
    public float height;
    public float offset;
    public float offsetX;
    public float offsetY;
    public float originX;
    public float originY;
    public float rotation;
    public boolean flipH;
    public boolean flipV;
    public float scaleX = 1f;
    public float scaleY = 1f;
    public float childX;
    public float childY;
    public float childOffsetX;
    public float childOffsetY;
    public float childScaleX = 1f;
    public float childScaleY = 1f;
    /** the width text wraps at when a scaled shape outgrows its box */
    public float wrapWidth;

    public Bounds() {
    }

    /**
     * Copies every field; a null other throws a NullPointerException.
     */
    public void set(Bounds other) {
        x = other.x;
        y = other.y;
        left = other.left;
        top = other.top;
        width = other.width;
        height = other.height;
        offset = other.offset;
        offsetX = other.offsetX;
        offsetY = other.offsetY;
        originX = other.originX;
        originY = other.originY;
        rotation = other.rotation;
        flipH = other.flipH;
        flipV = other.flipV;
        scaleX = other.scaleX;
        scaleY = other.scaleY;
        childX = other.childX;
        childY = other.childY;
        childOffsetX = other.childOffsetX;
        childOffsetY = other.childOffsetY;
        childScaleX = other.childScaleX;
        childScaleY = other.childScaleY;
        wrapWidth = other.wrapWidth;
    }

    /**
     * Moves the canvas into this box: origin at (x, y), turned by rotation about the box centre
     * and mirrored by the flips, so the shape then draws in 0..width, 0..height.
     */
    public void applyTo(Canvas canvas) {
        // Translating first makes the rotation and flips act inside the box, not about the page
        // origin.
        canvas.translate(x, y);
        if (rotation != 0) {
            // Rotation is in 60000ths of a degree: 5400000 turns the box 90 degrees about its
            // centre.
            canvas.rotate(rotation / 60000f, width / 2f, height / 2f);
        }
        // The flips come after the rotation, so mirroring happens in the box's turned frame.
        drawTo(canvas);
    }

    /** Mirrors the canvas inside this box by its flips (horizontal, then vertical). */
    public void drawTo(Canvas canvas) {
        if (flipH) {
            // Translating and then scaling by -1 maps x to width - x, mirroring about the box's
            // middle.
            canvas.translate(width, 0);
            canvas.scale(-1f, 1f);
        }
        if (flipV) {
            // Likewise, y maps to height - y.
            canvas.translate(0, height);
            canvas.scale(1f, -1f);
        }
    }
}
