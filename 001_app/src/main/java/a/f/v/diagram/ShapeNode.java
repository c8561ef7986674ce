/*
 * Holds one diagram shape tied to the layout element it came from, with an Anchor transform and
 * pending offsets and extents where -1 means unset. setPendingOffset builds up the pending values.
 * applyLayout folds margins and pending values into a new transform and clears them, while
 * commitOffsets adds them into the existing transform. Geometry getters parse the transform's
 * strings and return 0 on missing or bad values. Child queries and the z-order sort cast every
 * child to ShapeNode.
 */
package a.f.v.diagram;

import app.format.ooxml.XmlNode;
import app.format.ooxml.drawing.Anchor;

import java.util.Collections;
import java.util.Comparator;

public class ShapeNode extends XmlNode {
    /**
     * ShapeConverter.visit uses this tag to recognize shape nodes.
     */
    public static final String SHAPE_NODE_TYPE = "diagram_shapeNode";

    XmlNode xfrm = null;
    XmlNode textBody = null;
    /**
     * The source layout element, not a tree parent; prst, zOrderOff, hideGeom, shape_space and rot
     * are all read from it.
     */
    XmlNode parent = null;

    String name = null;
    int index = 0;
    int styleIndex = 0;
    String text = "";
    boolean flipped = false;

    /**
     * -1 marks an unset value, so an offset or extent of exactly -1 cannot be stored and is
     * ignored by the add and set helpers.
     */
    double offsetX = -1;
    double offsetY = -1;
    double extentW = -1;
    double extentH = -1;

    double marginX = 0;
    double marginY = 0;

    /**
     * styleProps supplies explicit fill and line that override resolved colors. hasStyle decides
     * whether convertNode builds this node's shape itself or leaves it to the parent's loop.
     */
    XmlNode styleProps = null;
    boolean hasStyle = false;

    public ShapeNode(XmlNode p) {
        parent = p;

        tagName = SHAPE_NODE_TYPE;
    }

    public void setMargin(double mx, double my) {
        marginX = mx;
        marginY = my;
    }

    /**
     * An unparsable stored height counts as 0; for example, a height of "abc" plus 10 becomes 10.
     */
    public void addHeight(double extra) {

        if (xfrm == null || extra == -1)
            return;

        double height = 0;
        try {
            height = Double.parseDouble(((Anchor) xfrm).getHeight());
        } catch (Exception e) {
        }

        ((Anchor) xfrm).setHeight(height + extra);
    }

    public void setOffsetX(double off) {

        if (xfrm == null || off == -1)
            return;

        ((Anchor) xfrm).setX(off);
    }

    public void addWidth(double extra) {

        if (xfrm == null || extra == -1)
            return;

        double width = 0;
        try {
            width = Double.parseDouble(((Anchor) xfrm).getWidth());
        } catch (Exception e) {
        }

        ((Anchor) xfrm).setWidth(width + extra);
    }

    public void setWidth(double width) {

        if (xfrm == null || width == -1)
            return;

        ((Anchor) xfrm).setWidth(width);
    }

    /**
     * For example, x "100" plus 50 becomes 150; an unparsable x is treated as 0.
     */
    public void addOffsetX(double extra) {

        if (xfrm == null || extra == -1)
            return;

        double offset = 0;
        try {
            offset = Double.parseDouble(((Anchor) xfrm).getX());
        } catch (Exception e) {
        }

        ((Anchor) xfrm).setX(offset + extra);
    }

    public void addOffsetY(double extra) {

        if (xfrm == null || extra == -1)
            return;

        double offset = 0;
        try {
            offset = Double.parseDouble(((Anchor) xfrm).getY());
        } catch (Exception e) {
        }

        ((Anchor) xfrm).setY(offset + extra);
    }

    public int getChildCount() {
        if (childList != null)
            return childList.size();
        else
            return 0;
    }

    double getHeight() {

        if (xfrm != null) {
            try {
                return Double.parseDouble(((Anchor) xfrm).getHeight());
            } catch (Exception e) {
            }
        }

        return 0;
    }

    /**
     * Returns 0 when there is no source element, no zOrderOff, or an unparsable one.
     */
    public int getZOrder() {

        if (parent != null) {
            String order = parent.getAttr("zOrderOff");
            if (order != null) {
                try {
                    return Integer.parseInt(order);
                } catch (Exception e) {
                    return 0;
                }
            }
        }

        return 0;
    }

    /**
     * Skips children marked shape_space; any non-null child that is not a ShapeNode throws on the
     * cast.
     */
    public int countVisibleChildren() {

        if (childList == null)
            return 0;

        int count = 0;

        for (XmlNode child : childList) {
            if (child == null)
                continue;

            if (((ShapeNode) child).isShapeSpace())
                continue;

            count++;
        }

        return count;
    }

    /**
     * Like countVisibleChildren, but also leaves out connectors whose preset is "conn".
     */
    public int countShapes() {

        if (childList == null)
            return 0;

        int count = 0;

        for (XmlNode child : childList) {
            if (child == null)
                continue;

            ShapeNode shape = (ShapeNode) child;
            if (shape.isShapeSpace())
                continue;

            if (shape.isConnector())
                continue;

            count++;
        }

        return count;
    }

    String getPreset() {
        String shape = "";

        if (parent != null) {
            shape = parent.getAttr("prst");
        }

        return shape;
    }

    /**
     * Only rotated shapes get a text box, which is half the size and centered with the rotation
     * negated. For example, x=100, y=40, w=200, h=80 with rot "30" gives x=150, y=60, w=100, h=40
     * and rot "-30.0".
     */
    public XmlNode buildTransform() {
        if (xfrm == null)
            return null;

        String angle = xfrm.getAttr("rot");
        if (angle == null)
            return null;

        Anchor xmlnode = new Anchor();
        xfrm.copyTo(xmlnode);

        double offsetX = getOffsetX();
        double offsetY = getOffsetY();
        double width = getWidth();
        double height = getHeight();

        xmlnode.setX(offsetX + width / 4);
        xmlnode.setY(offsetY + height / 4);

        xmlnode.setWidth(width / 2);
        xmlnode.setHeight(height / 2);

        try {
            // If rot does not parse, the copied value is kept unchanged.
            angle = String.valueOf(-Float.valueOf(angle).floatValue());
            xmlnode.setAttr("rot", angle);
        } catch (Exception e) {
        }
        return (XmlNode) xmlnode;
    }

    double getWidth() {

        if (xfrm != null) {
            try {
                return Double.parseDouble(((Anchor) xfrm).getWidth());
            } catch (Exception e) {
            }
        }

        return 0;
    }

    public double getOffsetX() {

        if (xfrm != null) {
            try {
                return Double.parseDouble(((Anchor) xfrm).getX());
            } catch (Exception e) {
                return 0;
            }
        }

        return 0;
    }

    /**
     * Pending values are not reset here, so a second call adds them again. The returned object is
     * the node's own xfrm, which may be null.
     */
    public XmlNode commitOffsets() {

        if (offsetX != -1)
            addOffsetX(offsetX);

        if (offsetY != -1)
            addOffsetY(offsetY);

        if (extentW != -1)
            addWidth(extentW);

        if (extentH != -1)
            addHeight(extentH);

        return xfrm;
    }

    public double getOffsetY() {

        if (xfrm != null) {
            try {
                return Double.parseDouble(((Anchor) xfrm).getY());
            } catch (Exception e) {
                return 0;
            }
        }

        return 0;
    }

    public boolean hasTextBody() {

        if (textBody != null)
            return true;

        return false;
    }

    public boolean isHidden() {

        if (parent != null && parent.getAttr("hideGeom") != null)
            return true;

        return false;
    }

    public boolean isConnector() {

        if ("conn".equals(getPreset()))
            return true;

        return false;
    }

    public boolean isShapeSpace() {

        if (parent != null && parent.getAttr("shape_space") != null)
            return true;

        return false;
    }

    public void sortByZOrder() {

        if (childList == null)
            return;

        // Ascending zOrderOff; Collections.sort is stable, so children with equal z-order keep
        // their order.
        Collections.sort(childList, new Comparator<XmlNode>() {
            @Override
            public int compare(XmlNode o1, XmlNode o2) {
                return ((ShapeNode) o1).getZOrder() - ((ShapeNode) o2).getZOrder();
            }
        });
    }

    /**
     * Requires a non-null source element, since rot is read from it without a check. For example,
     * x=10 with marginX=5 and offsetX=3 gives 18, and width 100 with extentW 20 gives 120.
     */
    public void applyLayout(double x, double y, double width, double height, boolean enforceWidth, boolean enforceHeight, boolean absMargins) {

        if (absMargins) {
            marginX = Math.abs(marginX);
            marginY = Math.abs(marginY);
        }

        x += marginX;
        if (offsetX != -1)
            x = x + offsetX;

        y += marginY;
        if (offsetY != -1)
            y = y + offsetY;

        if (extentW != -1)
            width += extentW;

        if (extentH != -1)
            height += extentH;

        // Clearing the pending values keeps a later commitOffsets from adding them a second time.
        offsetX = offsetY = extentW = extentH = -1;

        xfrm = Anchor.createTransform(x, y, width, height, false, false);

        String angle = parent.getAttr("rot");
        if (angle != null) {
            try {
                // The rot value is scaled by 60000; for example, "90" becomes "5400000.0".
                float two = Float.valueOf(angle) * 60000;
                xfrm.setAttr("rot", String.valueOf(two));
            } catch (Exception e) {
            }
        }
    }

    /**
     * Offsets add up across calls while extents are replaced. For example, offsets 5 then 3 give
     * 8, and extents 10 then 20 give 20. A -1 argument leaves the stored value as it is.
     */
    public void setPendingOffset(double ox, double oy, double ew, double eh) {

        if (offsetX == -1)
            offsetX = ox;
        else if (ox != -1)
            offsetX = offsetX + ox;

        if (offsetY == -1)
            offsetY = oy;
        else if (oy != -1)
            offsetY = offsetY + oy;

        if (ew != -1)
            extentW = ew;

        if (eh != -1)
            extentH = eh;
    }

    /**
     * Returns a copy of source moved to the origin, or null for a null source.
     */
    public static XmlNode createEmptyTransform(XmlNode source) {

        if (source == null)
            return null;

        Anchor xfrm = new Anchor();
        source.copyTo(xfrm);

        xfrm.setX(0.0D);
        xfrm.setY(0.0D);

        return (XmlNode) xfrm;
    }

    /**
     * Does nothing if either side is null; otherwise other gets a new Anchor filled by copyTo.
     */
    public void copyTransformTo(ShapeNode other) {

        if (other == null || xfrm == null)
            return;

        other.xfrm = new Anchor();
        xfrm.copyTo(other.xfrm);
    }
}
