/*
 * Element node holding optional string content, which TextNode's write places between the start
 * and end tags; null or empty content adds no text.
 */
package docx.model;

import android.text.TextUtils;
import docx.model.io.xml.XmlWriter;

public abstract class ContentNode extends TextNode{
    private String content;

    @Override
    protected void writeContent(XmlWriter writer) {
        if (!TextUtils.isEmpty(content))
            writer.writeText(content);
    }

    protected ContentNode() {
    }

    protected ContentNode(String content) {
        this.content = content;
    }
}
