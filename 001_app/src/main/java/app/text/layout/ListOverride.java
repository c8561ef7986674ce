package app.text.layout;

/**
 * A paragraph's list-level override (w:lvlOverride); ParagraphProperties only shares it by reference.
 */
public class ListOverride {
}
