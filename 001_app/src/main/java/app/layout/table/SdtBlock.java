/*
 * An XML parent node written as an sdt element (its attributes, then its children), whose
 * recognised child names are sdtPr and sdtEndPr. Blocks can be chained: setParent also makes this
 * block its parent's child, and getRoot follows the parents up to the block that has none.
 */
package app.layout.table;

import docx.model.ParentNode;
import docx.model.io.xml.XmlWriter;

public class SdtBlock extends ParentNode {
    private static final String[] childTags = {"sdtPr", "sdtEndPr"};
    private SdtBlock parentBlock;
    private SdtBlock child;

    public SdtBlock getRoot() {
        if (parentBlock != null) {
            return parentBlock.getRoot();
        }
        return this;
    }

    public void setChild(SdtBlock sdtBlock) {
        // A block holds a single child, so a later setParent from another block replaces it.
        this.child = sdtBlock;
    }

    public void setParent(SdtBlock sdtBlock) {
        this.parentBlock = sdtBlock;
        if (parentBlock != null) {
            this.parentBlock.setChild(this);
        }
    }

    @Override
    public void write(XmlWriter writer) {
        writer.startTag(prefix, "sdt", "");
        writeAttributes(writer);
        super.write(writer);
        writer.endTag();
    }

    @Override
    public String[] getChildNames() {
        return childTags;
    }

    public void updateRoot(XmlWriter xmlWriter, ParentNode parentNode) {
        getRoot();
    }
}
