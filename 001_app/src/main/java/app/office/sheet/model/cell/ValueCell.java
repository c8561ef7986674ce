package app.office.sheet.model.cell;

import app.format.ooxml.XmlNode;

/**
 * A cell's &lt;v&gt; element: the value as the sheet part writes it (a number's text, a shared
 * string's index, a formula's last result).
 */
public class ValueCell extends XmlNode {
    public ValueCell() {
        // Fixed tag name: every ValueCell is a <v> element.
        super("v");
    }
}
