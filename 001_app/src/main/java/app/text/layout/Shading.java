package app.text.layout;

/**
 * A paragraph's shading as a style hands it on; ParagraphProperties only shares it by reference.
 */
public class Shading {
}
