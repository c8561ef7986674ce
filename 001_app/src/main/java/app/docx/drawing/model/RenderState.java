package app.docx.drawing.model;

import app.office.formats.word.binary.drawing.model.DrawingElement;

import java.util.ArrayList;
import java.util.List;

/**
 * What the .doc builder collects for one paragraph before it is converted: its content items in
 * reading order.
 */
public class RenderState {
    public final List<DrawingElement> elements = new ArrayList<>();

    public void add(DrawingElement element) {
        elements.add(element);
    }
}
