package app.docx.drawing.model;

import app.layout.table.LayoutNode;
import app.office.formats.word.binary.drawing.model.DrawingElement;
import app.office.formats.word.binary.drawing.model.StyleInfo;

import java.util.ArrayList;
import java.util.List;

import org.apache.poi.hwpf.usermodel.Paragraph;
import org.apache.poi.hwpf.usermodel.Section;

/**
 * What the .doc builder collects for one paragraph before it is converted: its content items in
 * reading order, the section and paragraph it comes from and where its layout goes.
 */
public class RenderState {
    /**
     * Items are kept in the order add appends them, which is the paragraph's reading order.
     */
    public final List<DrawingElement> elements = new ArrayList<>();
    /** The section and the paragraph the items are read from. */
    public Section section;
    public Paragraph paragraph;
    /** 0 the body; else a header or footer story, index its slot (index % 3 the page type). */
    public int kind;
    public int index;
    /** The paragraph's list numbering, null when it is not in a list. */
    public StyleInfo style;
    /** Handed to the loader with each layout split off the paragraph. */
    public int flags;
    /** The table layout a cell paragraph belongs to, and the layout the last table went into. */
    public LayoutNode parentLayout;
    public LayoutNode lastLayout;
    /** Keep the layout built for this state in layout. */
    public boolean hasLayout;
    public LayoutNode layout;
    /** With no items, leave the bare paragraph without the default text fill. */
    public boolean skipDefault;
    /** Background (ARGB) of the cell or shape the paragraph is drawn in, for automatic text colour; 0 none. */
    public int color;
    /** Text fill of a shape's paragraph. */
    public int fill;
    /** Set on the last paragraph of the body. */
    public boolean last;

    /**
     * Appends only; there is no removal, so a state holds every item added to it.
     */
    public void add(DrawingElement element) {
        elements.add(element);
    }

    /**
     * True only once the builder has marked this state as the body's last paragraph.
     */
    public boolean isFinished() {
        return last;
    }
}
