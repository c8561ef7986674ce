package org.apache.poi.hwpf.model.shape;

import java.util.ArrayList;
import java.util.List;

import org.apache.poi.ddf.EscherContainerRecord;
import org.apache.poi.ddf.EscherRecord;
import org.apache.poi.hwpf.HWPFDocument;
import org.apache.poi.hwpf.model.FSPA;

/**
 * A group of drawing shapes: its group container (spgrContainer) holds the group's own shape
 * container first, then a container per child, shape or nested group.
 */
public class ShapeGroup extends Shape {
    private final List<Shape> shapes = new ArrayList<>();

    public ShapeGroup(EscherContainerRecord spgrContainer, EscherContainerRecord clientAnchorContainer, FSPA fspa,
                      HWPFDocument hwpfDocument) {
        // The group's own shape is its first child container; an empty group gets none, and its
        // getters return defaults.
        super(firstContainer(spgrContainer), clientAnchorContainer, fspa, hwpfDocument);
        List<EscherContainerRecord> children = spgrContainer.getChildContainers();
        // Starting at 1 skips the group's own shape. Nested groups recurse, and children get no
        // client anchor or file shape address, so they are placed by their child anchors.
        for (int i = 1; i < children.size(); i++) {
            EscherContainerRecord child = children.get(i);
            if (child.getRecordId() == EscherContainerRecord.SPGR_CONTAINER) {
                shapes.add(new ShapeGroup(child, null, null, hwpfDocument));
            } else {
                shapes.add(new Shape(child, null, null, hwpfDocument));
            }
        }
    }

    private static EscherContainerRecord firstContainer(EscherContainerRecord spgrContainer) {
        List<EscherContainerRecord> children = spgrContainer.getChildContainers();
        return children.isEmpty() ? null : children.get(0);
    }

    /** The group's children in drawing order. */
    public List<Shape> getGroupShapeList() {
        return shapes;
    }
}
