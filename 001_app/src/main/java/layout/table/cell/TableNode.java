package layout.table.cell;

import app.format.ooxml.XmlNode;

/**
 * Body-like content read by BodyHandler (a table cell, a content control): its paragraphs and
 * tables in order, its cell properties under their name.
 */
public class TableNode extends XmlNode {
}
