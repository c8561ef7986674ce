package app.office.formats.word.binary.drawing.model;

import app.docx.drawing.model.DrawingTable;

/** A table met in a .doc paragraph's content, converted by TableConverter. */
public class TableInfo extends DrawingTable implements DrawingElement {
}
