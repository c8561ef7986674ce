package app.docx.render.shape;

/** The border description a table cell shape keeps as it was read (no member is read yet). */
public class BorderSpec {
}
