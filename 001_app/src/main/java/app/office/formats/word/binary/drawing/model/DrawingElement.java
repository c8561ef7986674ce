package app.office.formats.word.binary.drawing.model;

/**
 * One item of a .doc paragraph's content as the builder collects it (a text run, a picture, a
 * shape), converted in order by ParagraphConverter.
 */
public interface DrawingElement {
}
