package app.sheet;

import java.util.ArrayList;

import app.sheet.ref.text.TextEntry;

/** The shared strings of a workbook (xl/sharedStrings.xml), by their index from 0. */
public class RichTextTable {
    private final ArrayList<TextEntry> entries = new ArrayList<>();

    public void add(TextEntry entry) {
        entries.add(entry);
    }

    public TextEntry get(Integer index) {
        // A null, negative or too large index gives null instead of throwing.
        return index != null && index >= 0 && index < entries.size() ? entries.get(index) : null;
    }

    public int size() {
        return entries.size();
    }
}
