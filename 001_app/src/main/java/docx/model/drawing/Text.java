/*
 * Text node whose content is kept in a private field, set and returned as is, and null until
 * setText is called.
 */
package docx.model.drawing;

import docx.model.TextNode;

/**
 *
 * text node
 */

public class Text extends TextNode{

    private String content;


    @Override
    public void setText(String text) {
     this.content = text;
    }

    @Override
    public String getText() {
        return content;
    }
}
