package app.docx.render.shape;

/** A shape's or group's placement read from its xfrm: position, size, flips, rotation and child space. */
public class ShapeTransform extends Bounds {
}
