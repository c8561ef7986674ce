/*
 * Positions the child shapes of a diagram. TreeLayout walks an XML tree. For each layoutNode it
 * finds the node's alg element and runs it once per ShapeNode layout, then descends into the
 * node's children. layoutChildren does the real work: it reads the algorithm type and its
 * parameters and writes an Anchor into each child's xfrm. It supports linear, hierarchical,
 * composite, snake and sp-offset placement. All nodes share the constraints list, which
 * layoutChildren appends to. LayoutState carries the node currently being laid out.
 * CompositeLayout resolves per-child boxes from constraints through a name-keyed cache.
 * OffsetApplier searches for a named node and records pending offsets on its layouts.
 */
package a.f.v.diagram;

import app.format.ooxml.XmlNode;
import app.format.ooxml.drawing.Anchor;
import app.office.util.Units;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A DiagramWalker whose visit method drives the layout. Calls run visit → processLayoutNode →
 * runAlgorithm → LayoutState.applyAlgorithm → layoutChildren, and then recurse into the children.
 */
public class TreeLayout extends DiagramWalker {
    /**
     * collectConstraintsFor and collectConstraints append to this list inside layoutChildren, and
     * nothing in this class clears it. Constraints gathered at earlier nodes therefore stay
     * visible to the lookups made at later nodes.
     */
    List<Constraint> constraints = new ArrayList<>();
    LayoutState layoutState = null;

    /**
     * Only rootNode is set here. currentNode stays null until runAlgorithm assigns a layout before
     * each algorithm run.
     */
    public TreeLayout(ShapeNode shapenode) {
        layoutState = new LayoutState();
        layoutState.rootNode = shapenode;
    }

    /**
     * Clears the current node first, so nothing from the previous layoutNode leaks in. The
     * algorithm then runs for every layout of this shape, and the children are walked only after
     * all of those runs.
     */
    void processLayoutNode(SmartArtShape smartartshape) {
        if (smartartshape == null) {
            return;
        }
        layoutState.reset();
        // A shape on the sp algorithm returns here, so neither its layouts nor its nested nodes
        // are processed by this walker.
        if (smartartshape.usesSpAlgorithm())
            return;
        getName(smartartshape);
        for (int i = 0; i < smartartshape.getLayoutCount(); i++) {
            runAlgorithm(smartartshape, smartartshape.getLayoutAt(i));
        }

        // The walk uses this same walker, so nested layoutNode, forEach, if and else elements go
        // through visit. They are handled after the enclosing node's layouts have been positioned.
        walkChildren(smartartshape, this);
    }

    /**
     * Finds the algorithm element in two steps: first a direct alg child, and failing that
     * findAlgChild keyed by the pt_dir attribute. When neither exists, the layout is left
     * untouched.
     */
    void runAlgorithm(SmartArtShape smartartshape, ShapeNode shapenode) {
        if (smartartshape == null)
            return;
        String ptDir = smartartshape.getAttr("pt_dir");
        smartartshape.getAttr("name");
        XmlNode dgmnode = smartartshape.getChild("alg");
        if (dgmnode == null)
            dgmnode = smartartshape.findAlgChild(ptDir);
        if (dgmnode == null) {
            return;
        }
        // currentNode must be assigned before applyAlgorithm, because applyAlgorithm passes it to
        // layoutChildren as the node whose children get placed.
        LayoutState state = layoutState;
        state.currentNode = shapenode;
        state.applyAlgorithm(smartartshape, dgmnode);
    }

    /**
     * Places the children of one layout. The list argument comes from LayoutState.applyAlgorithm
     * as the shared constraints field, so the lookups see the constraints collected just above.
     * After the margins are computed, the method branches on the alg type attribute. Each branch
     * that places children writes an Anchor into child.xfrm.
     */
    void layoutChildren(SmartArtShape smartartshape, ShapeNode shapenode, List<Constraint> list) {
        if (smartartshape == null)
            return;
        String ptDir = smartartshape.getAttr("pt_dir");
        String name = smartartshape.getAttr("name");
        XmlNode dgmnode = smartartshape.getChild("alg");
        if (dgmnode == null)
            dgmnode = smartartshape.findAlgChild(ptDir);
        // This runs before the null check on the alg element, so a node without an algorithm still
        // contributes its pt_dir constraints. collectConstraints below runs only when an alg
        // element exists.
        smartartshape.collectConstraintsFor(ptDir, constraints);
        if (dgmnode == null)
            return;
        smartartshape.collectConstraints(constraints);
        String algType = dgmnode.getAttr("type");
        Map<String, String> params = null;
        // Builds the parameter map from the alg element's children: each child that has a type
        // attribute maps that type to its val. When a type repeats, its last val wins. Insertion
        // order is kept, though the lookups below are all by key.
        if (dgmnode != null && dgmnode.childNodes != null) {
            params = new LinkedHashMap<>();
            for (XmlNode param : dgmnode.childNodes) {
                if (param == null || param.getAttr("type") == null)
                    continue;
                params.put(param.getAttr("type"), param.getAttr("val"));
            }
        }
        double leftMargin = 0.0D;
        // Each of the four margins is looked up by this node's name and the margin attribute. A
        // missing constraint leaves the margin at 0; a found one is converted to a length by
        // measure against the layout node.
        Constraint constraint = findConstraint(list, name, "lMarg", 1.0F);
        if (constraint != null)
            leftMargin = measure(constraint, shapenode);
        double rightMargin = 0.0D;
        constraint = findConstraint(list, name, "rMarg", 1.0F);
        if (constraint != null) {
            rightMargin = measure(constraint, shapenode);
        }
        double topMargin = 0.0D;
        constraint = findConstraint(list, name, "tMarg", 1.0F);
        if (constraint != null) {
            topMargin = measure(constraint, shapenode);
        }
        double bottomMargin = 0.0D;
        constraint = findConstraint(list, name, "bMarg", 1.0F);
        if (constraint != null) {
            bottomMargin = measure(constraint, shapenode);
        }
        // Linear layout. A node with no visible children, or with zero width or height, returns
        // here before any division by the cell count.
        if ("lin".equalsIgnoreCase(algType)) {
            int count = shapenode.countVisibleChildren();
            if (count == 0 || shapenode.getHeight() == 0.0D || shapenode.getWidth() == 0.0D)
                return;
            // The horizontal and vertical checks are independent. A linDir outside the four known
            // values sets neither step and writes no layout_dir, so every child gets the full node
            // size at the same origin. layoutDirection later reads the layout_dir attribute set
            // here.
            String linDir = "fromL";
            if (params != null && params.get("linDir") != null)
                linDir = params.get("linDir");
            int stepX = 0;
            int stepY = 0;
            if (linDir.equalsIgnoreCase("fromL")) {
                smartartshape.setAttr("layout_dir", "fromL");
                stepX = 1;
            } else
            if (linDir.equalsIgnoreCase("fromR")) {
                smartartshape.setAttr("layout_dir", "fromR");
                stepX = -1;
            }
            if (linDir.equalsIgnoreCase("fromT")) {
                smartartshape.setAttr("layout_dir", "fromT");
                stepY = 1;
            } else
            if (linDir.equalsIgnoreCase("fromB")) {
                smartartshape.setAttr("layout_dir", "fromB");
                stepY = -1;
            }
            // The default gap between siblings is about 0.1 of a cell. When a sibTrans width
            // constraint exists, its factor is used as the gap fraction instead.
            double spacing = 0.10000000149011612D;
            constraint = findConstraint(list, "sibTrans", "w", 1.0F);
            if (constraint != null)
                spacing = constraint.getFactor();
            double width = shapenode.getWidth();
            double height = shapenode.getHeight();
            // Divides the extent along the run into count cells plus count-1 gaps. With width 300,
            // count 3 and spacing 0.1, the cell width is 300 / 3.2 = 93.75. Each step is 93.75 ×
            // 1.1 = 103.125, so the cells start at 0, 103.125 and 206.25, and the last one ends
            // exactly at 300.
            if (linDir.equals("fromL") || linDir.equals("fromR")) {
                width /= count + (count - 1) * spacing;
            } else
            if (linDir.equals("fromT") || linDir.equals("fromB")) {
                height /= count + (count - 1) * spacing;
            }
            double offsetX = shapenode.getOffsetX();
            double offsetY = shapenode.getOffsetY();
            // Reversed directions start one cell in from the far edge and step backwards. That
            // start is measured from the parent's offset, like the forward start.
            double x = stepX == -1 ? offsetX + shapenode.getWidth() - width : offsetX;
            double y = stepY == -1 ? offsetY + shapenode.getHeight() - height : offsetY;
            // The loop runs over every child, while count covered only the visible ones.
            // Shape-space children take a copy of the parent transform and do not advance the
            // position.
            for (int i = 0; i < shapenode.getChildCount(); i++) {
                ShapeNode child = (ShapeNode) shapenode.getChild(i);
                if (child == null)
                    continue;
                if (child.isShapeSpace()) {
                    shapenode.copyTransformTo(child);
                    continue;
                }
                double childWidth = width;
                // A width constraint named by the child's text replaces the cell width for that
                // child only. The step below uses the same width, so the siblings after it shift
                // to match.
                Constraint widthConstraint = findConstraint(list, child.text, "w", 1.0F);
                if (widthConstraint != null) {
                    childWidth = measure(widthConstraint, shapenode);
                }
                Anchor anchor = Constraint.createAnchor(x, y, childWidth, height, false, false);
                if (anchor != null)
                    child.xfrm = anchor;
                // In a horizontal run stepY is 0, so y never moves; in a vertical run x stays
                // fixed. Each step is the cell size plus the spacing fraction of it, signed by the
                // direction.
                x += stepX * (childWidth + spacing * childWidth);
                y += stepY * (spacing * height + height);
            }

        } else
        if ("hierChild".equals(algType) || "hierRoot".equals(algType)) {
            // With parameters present, hierAlign lCtrCh or rCtrCh stacks the children horizontally
            // and every other value stacks them vertically. Without parameters, hierRoot stacks
            // vertically and hierChild horizontally.
            String direction;
            if (params != null) {
                String hierAlign = params.get("hierAlign");
                if ("lCtrCh".equals(hierAlign) || "rCtrCh".equals(hierAlign))
                    direction = "fromL";
                else
                    direction = "fromT";
            } else
            if ("hierRoot".equals(algType))
                direction = "fromT";
            else
                direction = "fromL";
            int count = shapenode.countVisibleChildren();
            if (count == 0 || shapenode.getHeight() == 0.0D || shapenode.getWidth() == 0.0D)
                return;
            // For hierChild the cells are counted with countShapes instead of the visible-child
            // count. Connectors get no slot in the loop below. For example, height 210 with count
            // 3 stacked vertically gives cells of 210 / 3.2 = 65.625 at y = 0, 72.1875 and
            // 144.375.
            if ("hierChild".equals(algType))
                count = shapenode.countShapes();
            double width = shapenode.getWidth();
            double height = shapenode.getHeight();
            if (direction.equals("fromL") || direction.equals("fromR")) {
                width /= count + (count - 1) * 0.10000000149011612D;
            } else
            if (direction.equals("fromT") || direction.equals("fromB")) {
                height /= count + (count - 1) * 0.10000000149011612D;
            }
            double x = shapenode.getOffsetX();
            double y = shapenode.getOffsetY();
            for (int i = 0; i < shapenode.getChildCount(); i++) {
                ShapeNode child = (ShapeNode) shapenode.getChild(i);
                if (child == null)
                    continue;
                // Shape-space children copy the parent transform. Under hierChild, connector
                // children keep their existing xfrm and do not advance x or y.
                if (child.isShapeSpace())
                    shapenode.copyTransformTo(child);
                else
                if (!"hierChild".equals(algType) || !child.isConnector()) {
                    Anchor anchor = Constraint.createAnchor(x, y, width, height, false, false);
                    if (anchor != null)
                        child.xfrm = anchor;
                    // Vertical stacking leaves a 0.1-height gap. Horizontal stacking leaves a
                    // 0.1-width gap, matching the room reserved when the width was reduced above.
                    if ("fromT".equals(direction))
                        y += height * 0.10000000149011612D + height;
                    else
                        x += width * 0.10000000149011612D + width;
                }
            }

        } else
        if ("composite".equals(algType)) {
            // The aspect ratio comes from the ar parameter. When the key is missing, parseDouble
            // receives null and throws; that failure, and any unparsable text, is caught and
            // leaves the ratio at 0.
            double ratio = 0.0D;
            if (params != null) {
                try {
                    ratio = Double.parseDouble(params.get("ar"));
                }
                catch (Exception exception) {
                    ratio = 0.0D;
                }
            }
            // a square composite is centered horizontally
            double shiftX = 0.0D;
            // Worked example: a 400 by 300 node gives side 300 and shiftX (400 - 300) / 2 = 50. A
            // node taller than it is wide keeps shiftX at 0.
            if (ratio == 1.0D) {
                double side = Math.min(shapenode.getWidth(), shapenode.getHeight());
                if (side < shapenode.getWidth())
                    shiftX = (shapenode.getWidth() - side) / 2D;
            }
            // ratio and constraints must both be set before init, because init reads both of them
            // to build the bounds and pre-fill the cache.
            CompositeLayout compositelayout = new CompositeLayout();
            compositelayout.constraints = list;
            compositelayout.ratio = ratio;
            compositelayout.init(shapenode);
            for (int i = 0; i < shapenode.getChildCount(); i++) {
                ShapeNode child = (ShapeNode) shapenode.getChild(i);
                if (child == null)
                    continue;
                if (child.isShapeSpace()) {
                    shapenode.copyTransformTo(child);
                    continue;
                }
                // resolveValue returns -1 when no value can be found. x takes the centre minus
                // half the width when ctrX is positive, and otherwise the left value, which may
                // itself be -1.
                double width = compositelayout.resolveValue(child.text, "w");
                double height = compositelayout.resolveValue(child.text, "h");
                double left = compositelayout.resolveValue(child.text, "l");
                double centerX = compositelayout.resolveValue(child.text, "ctrX");
                double x = centerX > 0.0D ? centerX - width / 2D : left;
                double right = compositelayout.resolveValue(child.text, "r");
                // When both left and right are known, the width becomes their difference. A
                // positive right value then moves x so that the box's right edge lands on it. rOff
                // and lOff lengthen the width rather than moving x.
                if (left != -1D && right != -1D)
                    width = right - left;
                if (right > 0.0D)
                    x = right - width;
                double rightOffset = compositelayout.resolveValue(child.text, "rOff");
                if (rightOffset != -1D)
                    width += rightOffset;
                double leftOffset = compositelayout.resolveValue(child.text, "lOff");
                if (leftOffset != -1D)
                    width += leftOffset;
                double top = compositelayout.resolveValue(child.text, "t");
                double centerY = compositelayout.resolveValue(child.text, "ctrY");
                double y = centerY > 0.0D ? centerY - height / 2D : top;
                double bottom = compositelayout.resolveValue(child.text, "b");
                if (top != -1D && bottom != -1D)
                    height = bottom - top;
                if (bottom > 0.0D)
                    y = bottom - height;
                // Only values below -1 are flipped to positive. Exactly -1, the "not found" value,
                // is passed through unchanged.
                if (x < -1D)
                    x = Math.abs(x);
                if (y < -1D)
                    y = Math.abs(y);
                double shiftedX = x + shiftX;
                // Width and height are clipped so the box cannot extend past the parent's width
                // and height, measured from the shifted x and from y. The placed left and top are
                // then written back into the cache, but only for children that already have a
                // cache entry. Later siblings that refer to this child therefore see the final
                // position.
                Anchor anchor = Constraint.createAnchor(shiftedX, y, Math.min(width, shapenode.getWidth() - shiftedX), Math.min(height, shapenode.getHeight() - y), false, false);
                compositelayout.setCached(child.text, "l", shiftedX);
                compositelayout.setCached(child.text, "t", y);
                if (anchor != null)
                    child.xfrm = anchor;
            }

        } else
        if ("conn".equals(algType))
            ;
        else
        if ("tx".equals(algType) && shapenode.hasTextBody()) {
            double width = shapenode.getWidth() - leftMargin - rightMargin;
            double height = shapenode.getHeight() - topMargin - bottomMargin;
            Constraint.createAnchor(shapenode.getOffsetX() + leftMargin, shapenode.getOffsetY() + topMargin, width, height, false, false);
            if (shapenode.hasTextBody() && params != null) {
                String anchorVert = params.get("txAnchorVert");
                String ltrAlign = params.get("parTxLTRAlign");
                String rtlAlign = params.get("parTxRTLAlign");
            }
        } else
        if ("sp".equals(algType)) {
            // A node that carries moveWith skips the sp algorithm entirely.
            if (smartartshape.getAttr("moveWith") != null)
                return;
            // The width constraint wins. The height constraint is tried only when there is no
            // width constraint, so at most one of offsetX and offsetY ends up other than -1.
            constraint = findConstraint(list, name, "w", 1.0F);
            double offsetX = -1D;
            if (constraint != null)
                offsetX = measure(constraint, shapenode);
            double offsetY = -1D;
            if (constraint == null) {
                constraint = findConstraint(list, name, "h", 1.0F);
                if (constraint != null)
                    offsetY = measure(constraint, shapenode);
            }
            // Builds a walker aimed at the node named by the matched constraint's refName. The
            // walker visits handler first and then this node's dgm parent; each walk follows only
            // layoutNode and forEach elements.
            if (constraint != null) {
                OffsetApplier offsetapplier = new OffsetApplier();
                XmlNode parent = getDgmParent(smartartshape);
                offsetapplier.targetName = constraint.getRefName();
                // When the constraint targets a different node, moveFlag makes applyOffsets pass
                // the offsets in setPendingOffset's second coordinate pair.
                if (!name.equals(constraint.getRefName()))
                    offsetapplier.moveFlag = true;
                if (parent != null) {
                    // When the parent lays its children out with fromT, as recorded by a linear
                    // layout, the vertical offset is negated. An unset offsetY of -1 is left
                    // alone.
                    String parentDir = layoutDirection(parent);
                    if (parentDir != null && parentDir.equals("fromT") && offsetY != -1D)
                        offsetY = -offsetY;
                }
                offsetapplier.offsetY = offsetY;
                offsetapplier.offsetX = offsetX;
                offsetapplier.visit(handler);
                offsetapplier.visit(parent);
            }
        } else
        if ("snake".equals(algType)) {
            // Snake layout uses the same early return as the linear layout when the node has no
            // visible children or no area.
            int count = shapenode.countVisibleChildren();
            if (count == 0 || shapenode.getHeight() == 0.0D || shapenode.getWidth() == 0.0D)
                return;
            // grDir picks the corner the grid starts from and the signs of the steps. tL is the
            // default, and any unrecognised value behaves like tL.
            String grDir = "tL";
            if (params != null && params.get("grDir") != null)
                grDir = params.get("grDir");
            int stepX;
            int stepY;
            if ("tL".equals(grDir)) {
                stepX = 1;
                stepY = 1;
            } else
            if ("tR".equals(grDir)) {
                stepX = -1;
                stepY = 1;
            } else
            if ("bL".equals(grDir)) {
                stepX = 1;
                stepY = -1;
            } else
            if ("bR".equals(grDir)) {
                stepX = -1;
                stepY = -1;
            } else {
                stepX = 1;
                stepY = 1;
            }
            double width = shapenode.getWidth();
            double height = shapenode.getHeight();
            double heightScale = 1.0D;
            ShapeNode first = (ShapeNode) shapenode.getChild(0);
            if (first != null) {
                // The first child's height constraint scales every cell's height by the product of
                // its factor and its scale.
                Constraint heightConstraint = findConstraint(list, first.text, "h", 1.0F);
                if (heightConstraint != null)
                    heightScale = heightConstraint.getFactor() * heightConstraint.scale;
                findConstraint(list, first.text, "w", 1.0F);
            }
            // smallest row count whose cells are at least 0.54 as high as wide
            int rows = 1;
            int columns = 1;
            // For example, count 5 in a 400 by 300 node: with 1 row the ratio is 300/5/400 = 0.15,
            // and with 2 rows it is 100/200 = 0.5. With 3 rows it is 150/133.3 = 1.125, so the
            // grid is 3 rows of 2 columns. If no row count qualifies, the loop ends with rows
            // equal to count and columns left from count - 1 rows.
            for (; rows < count; rows++) {
                columns = (count + rows - 1) / rows;
                if (height / columns / (width / rows) >= 0.5400000214576721D)
                    break;
            }
            // The cells share the width with gaps of 0.3 of a cell. With 2 columns and width 400,
            // each cell is 400 / 2.3 ≈ 173.9 wide and 173.9 × 0.54 ≈ 93.9 high before heightScale.
            // A single column of several rows instead divides the height among the rows with the
            // same 0.3 gaps.
            double cellWidth = width / (columns + (columns - 1) * 0.30000001192092896D);
            double cellHeight = cellWidth * 0.5400000214576721D * heightScale;
            if (columns == 1 && rows > 1)
                cellHeight = height / (rows + (rows - 1) * 0.30000001192092896D);
            // Positions in this branch start at 0, not at the parent's offset the way the linear
            // and hierarchical layouts do.
            double startX = 0.0D;
            if (stepX == -1)
                startX = width - cellWidth;
            double y = 0.0D;
            if (stepY == -1)
                y = height - cellHeight;
            String contDir = "sameDir";
            if (params != null && params.get("contDir") != null)
                contDir = params.get("contDir");
            if ("sameDir".equals(contDir)) {
                // placed counts positioned children and inRow counts children in the current row.
                // placed / columns + 1 gives the row that the next child falls into.
                int placed = 0;
                int inRow = 0;
                double x = startX;
                for (int i = 0; i < shapenode.getChildCount(); i++) {
                    ShapeNode child = (ShapeNode) shapenode.getChild(i);
                    if (child == null)
                        continue;
                    if (child.isShapeSpace()) {
                        shapenode.copyTransformTo(child);
                        continue;
                    }
                    Anchor anchor = Constraint.createAnchor(x, y, cellWidth, cellHeight, false, false);
                    if (anchor != null)
                        child.xfrm = anchor;
                    placed++;
                    int remainder = placed % columns;
                    // The usual step is skipped while the next child falls in the last row. Within
                    // that row, the later check steps again only once at least three children have
                    // been placed.
                    if (remainder == 0 || placed / columns + 1 != rows) {
                        x += stepX * (cellWidth + 0.30000001192092896D * cellWidth);
                    }
                    inRow++;
                    if (inRow == columns) {
                        // Worked example with 5 children in 3 rows of 2: after the fourth child,
                        // next is 5 and falls in row 3, and 5 is not 6. The fifth child therefore
                        // starts half a step in and sits centred under the pair above it.
                        int next = placed + 1;
                        // an incomplete last row is shifted by half a cell
                        if (next % columns != 0 && next >= 3 && next / columns + 1 == rows && count != rows * columns)
                            x = stepX * (cellWidth + 0.30000001192092896D * cellWidth) / 2D + startX;
                        else
                            x = startX;
                        y += stepY * (cellHeight + 0.30000001192092896D * cellHeight);
                        inRow = 0;
                    }
                    if (remainder != 0 && placed >= 3 && placed / columns + 1 == rows)
                        x += stepX * (cellWidth + 0.30000001192092896D * cellWidth);
                }

            } else
            if ("revDir".equals(contDir)) {
                // Row parity decides the step direction here, not stepX. Forward rows add a full
                // step, and rows reached with an even row number stay in place or step back. The
                // row in this loop is computed after the increment, so it names the row that the
                // next child falls into.
                int placed = 0;
                int inRow = 0;
                double x = startX;
                for (int i = 0; i < shapenode.getChildCount(); i++) {
                    ShapeNode child = (ShapeNode) shapenode.getChild(i);
                    if (child == null)
                        continue;
                    if (child.isShapeSpace()) {
                        shapenode.copyTransformTo(child);
                        continue;
                    }
                    Anchor anchor = Constraint.createAnchor(x, y, cellWidth, cellHeight, false, false);
                    if (anchor != null)
                        child.xfrm = anchor;
                    placed++;
                    int remainder = placed % columns;
                    // Worked example with 4 children in 2 rows of 2: the first child sits at 0 and
                    // the second at one step. The third sits under the second, and the step back
                    // below puts the fourth at 0, so the order snakes.
                    int row = placed / columns + 1;
                    // odd rows run forward, even rows run back
                    if ((remainder != 0 && row == rows) || row % 2 == 0) {
                        if (remainder != 0 && row != rows)
                            x -= cellWidth + 0.30000001192092896D * cellWidth;
                    } else {
                        x += cellWidth + 0.30000001192092896D * cellWidth;
                    }
                    inRow++;
                    if (inRow == columns) {
                        int next = placed + 1;
                        int nextRemainder = next % columns;
                        // For an incomplete last row, x moves back one and a half cells when that
                        // row follows an even row. Otherwise it is set to half a step in from the
                        // start.
                        if (nextRemainder != 0 && next >= 4 && next / columns + 1 == rows && count != rows * columns && row % 2 == 0)
                            x -= 3D * cellWidth / 2D;
                        else
                        if (nextRemainder != 0 && next >= 4 && next / columns + 1 == rows && count != rows * columns && row % 2 != 0)
                            x = stepX * (cellWidth + 0.30000001192092896D * cellWidth) / 2D + startX;
                        else if (row % 2 != 0) {
                            x = startX;
                            startX = x;
                        }
                        y += stepY * (cellHeight + 0.30000001192092896D * cellHeight);
                        inRow = 0;
                    }
                    // In an even last row, x steps back by a signed step, and continue skips the
                    // forward check below.
                    if (remainder != 0 && placed >= 3 && row == rows && row % 2 == 0) {
                        x -= stepX * (cellWidth + 0.30000001192092896D * cellWidth);
                        continue;
                    }
                    if (remainder != 0 && placed >= 3 && row == rows && row % 2 != 0)
                        x += stepX * (cellWidth + 0.30000001192092896D * cellWidth);
                }

            }
        } else
        {
            // Any other algorithm type leaves every child's xfrm as it was.
            String unsupported = "unsupported:type=" + algType;
        }
    }

    /**
     * Returns the first constraint whose refName and refAttr equal the given ones; constraints
     * with an empty refName never match. If the match names another shape (forName), the lookup
     * follows it by that constraint's type, multiplying factors along the way. If the chain cannot
     * be followed, a new constraint is built from forName, type and the combined factor. A direct
     * match has its scale field overwritten with the caller's scale.
     */
    Constraint findConstraint(List<Constraint> list, String refName, String refAttr, float scale) {
        // refName must not be null: it is compared against every constraint whose own refName is
        // not empty.
        Iterator<Constraint> iterator = list.iterator();
        Constraint found;
        while (iterator.hasNext()) {
            found = iterator.next();
            if (TextUtils.isEmpty(found.getRefName()) || !refName.equals(found.getRefName()) || !refAttr.equals(found.getRefAttr()))
                continue;
            if (found.getForName() == null) {
                found.scale = scale;
            } else {
                // The chain passes the accumulated factor on as scale. For example, a lookup of A
                // w finds a constraint for B of type h with factor 2. The recursive call then
                // finds B h directly and sets its scale to 2, which measure later multiplies in.
                Constraint referenced = findConstraint(list, found.getForName(), found.getType(), found.getFactor() * scale);
                if (referenced == null) {
                    // The synthetic constraint carries only forName, type and fact, so it has no
                    // refName of its own.
                    XmlNode dgmnode = new XmlNode();
                    dgmnode.setAttr("forName", found.getForName());
                    dgmnode.setAttr("type", found.getType());
                    dgmnode.setAttr("fact", String.valueOf(found.getFactor() * scale));
                    found = new Constraint(dgmnode);
                } else {
                    found = referenced;
                }
            }
            return found;
        }
        return null;
    }

    /**
     * Turns a constraint into a length against a node. A non-zero fixed value wins, converted by
     * Units.toPixels after applying factor and scale. With no type, the raw width or height named
     * by refAttr is used, and factor is ignored. A w or h type scales that node dimension. For
     * example, type w with factor 0.5, scale 2 and width 100 gives 100. Any other type gives 0.
     */
    double measure(Constraint pb, ShapeNode shapenode) {
        double d = 0.0D;
        if (pb == null)
            return 0.0D;
        if (pb.getFixedValue() != 0.0F)
            d = Units.toPixels(pb.getFixedValue() * pb.getFactor() * pb.scale);
        else
        if (pb.getType() == null) {
            if (pb.getRefAttr().equals("w"))
                d = shapenode.getWidth();
            else
            if (pb.getRefAttr().equals("h"))
                d = shapenode.getHeight();
        } else
        if (pb.getType().equals("w"))
            d = shapenode.getWidth() * pb.getFactor() * pb.scale;
        else
        if (pb.getType().equals("h"))
            d = shapenode.getHeight() * pb.getFactor() * pb.scale;
        return d;
    }

    /**
     * A forEach element holds no direction itself, so the lookup moves up one level to its dgm
     * parent. The value read is the layout_dir attribute written by the linear layout.
     */
    String layoutDirection(XmlNode dgmnode) {
        if (hasName(dgmnode, "forEach"))
            dgmnode = getDgmParent(dgmnode);
        if (dgmnode != null)
            return dgmnode.getAttr("layout_dir");
        else
            return null;
    }

    /**
     * Follows the same rules as measure but takes the box values as arguments and also covers l,
     * t, r and b. With no type the matching raw value is returned; with a type it is scaled by
     * factor and scale. A null constraint gives 0.
     */
    double resolveSize(Constraint pb, double width, double height, double left, double top, double right, double bottom) {
        double value = 0.0D;
        if (pb == null)
            return 0.0D;
        if (pb.getFixedValue() != 0.0F)
            value = Units.toPixels(pb.getFixedValue() * pb.getFactor() * pb.scale);
        else
        if (pb.getType() == null) {
            if (pb.getRefAttr().equals("w"))
                value = width;
            else
            if (pb.getRefAttr().equals("h"))
                value = height;
            else
            if (pb.getRefAttr().equals("l"))
                value = left;
            else
            if (pb.getRefAttr().equals("t"))
                value = top;
            else
            if (pb.getRefAttr().equals("r"))
                value = right;
            else
            if (pb.getRefAttr().equals("b"))
                value = bottom;
        } else
        if (pb.getType().equals("w"))
            value = width * pb.getFactor() * pb.scale;
        else
        if (pb.getType().equals("h"))
            value = height * pb.getFactor() * pb.scale;
        else
        if (pb.getType().equals("l"))
            value = left * pb.getFactor() * pb.scale;
        else
        if (pb.getType().equals("t"))
            value = top * pb.getFactor() * pb.scale;
        else
        if (pb.getType().equals("r"))
            value = right * pb.getFactor() * pb.scale;
        else
        if (pb.getType().equals("b"))
            value = bottom * pb.getFactor() * pb.scale;
        return value;
    }

    @Override
    public void visit(XmlNode dgmnode) {
        // The dispatch is by element name. A layoutNode is cast to SmartArtShape and laid out, and
        // forEach and the if/else branches are walked through. alg, diagram_shapeNode and any
        // other element end the descent.
        if (dgmnode == null)
            return;
        if (hasName(dgmnode, "layoutNode")) {
            processLayoutNode((SmartArtShape) dgmnode);
            return;
        }
        if (hasName(dgmnode, "forEach")) {
            visitForEach(dgmnode);
            return;
        }
        if (hasName(dgmnode, "alg"))
            return;
        if (hasName(dgmnode, "diagram_shapeNode"))
            return;
        if (hasName(dgmnode, "if") || hasName(dgmnode, "else")) {
            walkChildren(dgmnode, this);
            return;
        } else {
            return;
        }
    }

    void visitForEach(XmlNode dgmnode) {
        if (dgmnode == null)
            return;
        // A forEach without children is skipped; otherwise its children are walked with this
        // walker.
        if (dgmnode.childNodes == null) {
            return;
        } else {
            walkChildren(dgmnode, this);
            return;
        }
    }

    /**
     * Resolves the box of each named child inside a composite layout. bounds holds the parent box,
     * and cache maps a child name to its resolved values for w, h, l, t, r, b and any extra
     * attributes. indexByAttr is scratch space for resolveBox and is cleared on every call.
     */
    class CompositeLayout extends DiagramWalker {
        List<Constraint> constraints;
        double ratio = 0.0;
        Map<String, Integer> indexByAttr = new LinkedHashMap<>();
        Map<String, Double> bounds = new LinkedHashMap<>();
        Map<String, Map<String, Double>> cache = new LinkedHashMap<>();

        /**
         * Packs the six box values under the keys w, h, l, t, r and b. resolveBox and evaluate
         * rely on all six being present in bounds.
         */
        Map<String, Double> box(double width, double height, double left, double top, double right, double bottom) {
            Map<String, Double> map = new LinkedHashMap<>();
            map.put("w", width);
            map.put("h", height);
            map.put("l", left);
            map.put("t", top);
            map.put("r", right);
            map.put("b", bottom);
            return map;
        }

        /**
         * Builds a full box for the constraint's refName. The method returns null unless the
         * constraint's refAttr is w or h. For each attribute, the last constraint on that name
         * wins. Width and height come from a constraint or from bounds. Centres become edges: a
         * width of 100 with ctrX 200 gives l = 150 and r = 250. Any edge still missing is derived
         * from its opposite edge or from bounds. Leftover attributes such as offsets are evaluated
         * and stored as they are.
         */
        Map<String, Double> resolveBox(Constraint constraint) {
            String name = constraint.getRefName();
            String attr = constraint.getRefAttr();
            if (!"w".equals(attr) && !"h".equals(attr)) {
                return null;
            }
            indexByAttr.clear();
            int i = 0;
            for (Constraint other : constraints) {
                if (name.equals(other.getRefName())) {
                    indexByAttr.put(other.getRefAttr(), i);
                }
                i++;
            }
            Map<String, Double> map = new LinkedHashMap<>();
            for (String key : new String[]{"w", "h"}) {
                if (indexByAttr.containsKey(key)) {
                    int index = indexByAttr.get(key).intValue();
                    map.put(key, evaluate(constraints.get(index), bounds));
                    indexByAttr.remove(key);
                } else {
                    map.put(key, bounds.get(key).doubleValue());
                }
            }
            String[] edges = {"l", "t", "r", "b"};
            for (String key : edges) {
                if (indexByAttr.containsKey(key)) {
                    int index = indexByAttr.get(key).intValue();
                    map.put(key, evaluate(constraints.get(index), bounds));
                    indexByAttr.remove(key);
                }
            }
            if (indexByAttr.containsKey("ctrX")) {
                int index = indexByAttr.get("ctrX").intValue();
                map.put("l", evaluate(constraints.get(index), bounds) - map.get("w").doubleValue() / 2.0);
                indexByAttr.remove("ctrX");
            }
            if (indexByAttr.containsKey("ctrY")) {
                int index = indexByAttr.get("ctrY").intValue();
                map.put("t", evaluate(constraints.get(index), bounds) - map.get("h").doubleValue() / 2.0);
                indexByAttr.remove("ctrY");
            }
            if (!map.containsKey("l") && map.containsKey("r")) {
                map.put("l", map.get("r").doubleValue() - map.get("w").doubleValue());
            } else if (!map.containsKey("l")) {
                map.put("l", bounds.get("l"));
            }
            if (!map.containsKey("r")) {
                map.put("r", map.get("w").doubleValue() + map.get("l").doubleValue());
            }
            if (!map.containsKey("t") && map.containsKey("b")) {
                map.put("t", map.get("b").doubleValue() - map.get("h").doubleValue());
            } else if (!map.containsKey("t")) {
                map.put("t", bounds.get("t"));
            }
            if (!map.containsKey("b")) {
                map.put("b", map.get("h").doubleValue() + map.get("t").doubleValue());
            }
            for (Map.Entry<String, Integer> entry : indexByAttr.entrySet()) {
                double value = evaluate(constraints.get(entry.getValue().intValue()), bounds);
                map.put(entry.getKey(), value);
            }
            return map;
        }

        /**
         * Returns -1 when the key is not in bounds, the same "not found" value the rest of the
         * class uses.
         */
        double boundsValue(String key) {
            return bounds.containsKey(key) ? bounds.get(key).doubleValue() : -1.0;
        }

        /**
         * A primFontSz type or a non-zero fixed value is converted by Units.toPixels. With no
         * type, the value named by refAttr in the map is scaled by factor only. With a type, the
         * value named by the type is scaled by both factor and scale.
         */
        double evaluate(Constraint constraint, Map<String, Double> map) {
            double value = 0.0;
            if (constraint == null) {
                return 0.0;
            }
            if (!"primFontSz".equals(constraint.getType()) && constraint.getFixedValue() == 0.0F) {
                if (constraint.getType() == null) {
                    value = map.get(constraint.getRefAttr()).doubleValue() * constraint.getFactor();
                } else if (constraint.getType() != null) {
                    value = map.get(constraint.getType()).doubleValue() * constraint.getFactor() * constraint.scale;
                }
            } else {
                value = Units.toPixels(constraint.getFixedValue() * constraint.getFactor() * constraint.scale);
            }
            return value;
        }

        /**
         * Returns the cached value times factor. It returns -1 when either the name or the
         * attribute is absent from the cache.
         */
        double cachedValue(String name, String attr, float factor) {
            if (cache.containsKey(name)) {
                Map<String, Double> map = cache.get(name);
                if (map.containsKey(attr)) {
                    return map.get(attr).doubleValue() * factor;
                }
            }
            return -1.0;
        }

        /**
         * Tries the sources in order: the constraint's own cached name and attribute, then the
         * forName's cached value for the type, then bounds under the type, then bounds under
         * refAttr. Each is scaled by factor. A found value is cached under the name and attribute.
         * A real result of exactly -1 cannot be told apart from "not found".
         */
        double resolveConstraint(Constraint constraint) {
            String name = constraint.getRefName();
            String attr = constraint.getRefAttr();
            float factor = constraint.getFactor();
            Map<String, Double> map;
            double value;
            if (cache.containsKey(name) && (map = cache.get(name)).containsKey(attr)) {
                value = map.get(attr).doubleValue() * factor;
            } else {
                value = -1.0;
            }
            if (value == -1.0) {
                if (constraint.getForName() != null) {
                    value = cachedValue(constraint.getForName(), constraint.getType(), factor);
                } else if (constraint.getType() != null) {
                    value = boundsValue(constraint.getType()) * constraint.getFactor();
                }
                if (value == -1.0 && bounds.containsKey(attr)) {
                    value = bounds.get(attr).doubleValue() * factor;
                }
                if (value != -1.0) {
                    if (cache.containsKey(name)) {
                        cache.get(name).put(attr, value);
                    } else {
                        Map<String, Double> values = new LinkedHashMap<>();
                        values.put(attr, value);
                        cache.put(name, values);
                    }
                }
            }
            return value;
        }

        /**
         * With ratio 1 the box is square: side = min(width, height) and l is the centring shift.
         * Here r holds width minus side and b holds the height. Otherwise l and t are the node
         * offsets, while r and b hold the width and height rather than edge coordinates.
         */
        public void init(ShapeNode shapenode) {
            bounds.clear();
            if (ratio != 1.0) {
                bounds = box(shapenode.getWidth(), shapenode.getHeight(), shapenode.getOffsetX(), shapenode.getOffsetY(), shapenode.getWidth(), shapenode.getHeight());
            } else {
                double side = Math.min(shapenode.getWidth(), shapenode.getHeight());
                bounds = box(side, shapenode.getHeight(), side < shapenode.getWidth() ? (shapenode.getWidth() - side) / 2.0 : 0.0, 0.0, shapenode.getWidth() - side, shapenode.getHeight());
            }
            cache.clear();
            // Pre-fills one box per name. Constraints without a refName, or with a forName, are
            // skipped, as are names already cached. Because resolveBox returns null for attributes
            // other than w and h, a later w or h constraint can still supply the box.
            for (Constraint constraint : constraints) {
                if (cache.containsKey(constraint.getRefName()) || !TextUtils.isEmpty(constraint.getForName()) || TextUtils.isEmpty(constraint.getRefName())) {
                    continue;
                }
                Map<String, Double> map = resolveBox(constraint);
                if (map != null) {
                    cache.put(constraint.getRefName(), map);
                }
            }
        }

        /**
         * Looks in the cache first. Failing that, it resolves the first constraint matching both
         * name and attribute. Failing that, it uses bounds for w or h. Anything else yields -1.
         */
        public double resolveValue(String name, String attr) {
            double value;
            if (cache.containsKey(name)) {
                value = cachedValue(name, attr, 1.0F);
            } else {
                value = -1.0;
            }
            if (value == -1.0) {
                boolean found = false;
                for (Constraint constraint : constraints) {
                    if (name.equals(constraint.getRefName()) && attr.equals(constraint.getRefAttr())) {
                        value = resolveConstraint(constraint);
                        found = true;
                        break;
                    }
                }
                if (!found && bounds.containsKey(attr) && ("w".equals(attr) || "h".equals(attr))) {
                    value = bounds.get(attr).doubleValue();
                }
                return value;
            }
            return value;
        }

        /**
         * Names without a cache entry are ignored, so only children that the cache already knows
         * can have their placed left and top stored.
         */
        public void setCached(String name, String attr, double value) {
            if (cache.containsKey(name)) {
                cache.get(name).put(attr, value);
            }
        }

        /**
         * Nothing here uses this class as a walker, so visiting does nothing.
         */
        @Override
        public void visit(XmlNode dgmnode) {}
    }

    class OffsetApplier extends DiagramWalker {
        /**
         * An offset of -1 marks its axis as not set. layoutChildren always fills both offsets
         * before the walk starts.
         */
        String targetName = "";
        double offsetX = -1.0;
        double offsetY = -1.0;
        boolean moveFlag = false;

        /**
         * Descends through children until a node named targetName is found, then offsets every
         * layout of that node. moveFlag selects which argument pair of setPendingOffset receives the
         * offsets; the other pair gets -1.
         */
        void applyOffsets(SmartArtShape smartartshape) {
            if (smartartshape == null) {
                return;
            }
            // A node whose name does not match passes the search on to its children. A matching
            // node has its layouts offset, and its own children are not searched.
            String name = getName(smartartshape);
            if (!targetName.equals(name)) {
                walkChildren(smartartshape, this);
                return;
            }
            for (int i = 0; i < smartartshape.getLayoutCount(); i++) {
                ShapeNode shapenode = smartartshape.getLayoutAt(i);
                if (shapenode != null) {
                    if (!moveFlag) {
                        shapenode.setPendingOffset(offsetX, offsetY, -1.0, -1.0);
                    } else {
                        shapenode.setPendingOffset(-1.0, -1.0, offsetX, offsetY);
                    }
                }
            }
        }

        @Override
        public void visit(XmlNode dgmnode) {
            if (dgmnode == null) {
                return;
            }
            if (hasName(dgmnode, "layoutNode")) {
                applyOffsets((SmartArtShape) dgmnode);
            } else if (hasName(dgmnode, "forEach")) {
                visitForEach(dgmnode);
            }
        }

        /**
         * Walks the children of a forEach that has any, with this applier, so the search for the
         * target name continues inside it.
         */
        void visitForEach(XmlNode dgmnode) {
            if (dgmnode != null && dgmnode.childNodes != null) {
                walkChildren(dgmnode, this);
            }
        }
    }

    /** The node the layout algorithm runs on: each layout of a layout node in turn. */
    class LayoutState {
        /**
         * rootNode is set once by the constructor, and reset clears only currentNode.
         */
        ShapeNode rootNode = null;
        ShapeNode currentNode = null;

        void reset() {
            currentNode = null;
        }

        /**
         * Delegates to the outer layoutChildren with currentNode and the shared constraints list,
         * so inside that method list and constraints are the same object.
         */
        void applyAlgorithm(SmartArtShape smartartshape, XmlNode alg) {
            layoutChildren(smartartshape, currentNode, constraints);
        }
    }
}
