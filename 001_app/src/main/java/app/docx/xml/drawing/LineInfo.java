package app.docx.xml.drawing;

/** A picture a word document's drawing holds, as a converter is handed it to make a picture shape. */
public class LineInfo {
}
