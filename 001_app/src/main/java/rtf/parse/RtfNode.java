package rtf.parse;

import app.doc.rtfkit.control.ControlWord;
import app.format.ooxml.XmlNode;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class RtfNode extends XmlNode {
    private ArrayList<RtfNode> pendingChildren = null;
    private ArrayList<RtfNode> children = null;
    private int type = NodeConstants.TYPE_COMMAND;
    /**
     * Defaults are in twips: 12240 x 15840 is an 8.5 x 11 inch page, 1800 is 1.25 inches and 1440
     * is 1 inch.
     */
    private int pageWidth = 12240;
    private int pageHeight = 15840;
    private int marginLeft = 1800;
    private int marginRight = 1800;
    private int marginTop = 1440;
    private int marginBottom = 1440;
    private int gutter = 0;

    public RtfNode() {
    }

    public void addChild(RtfNode child) {
        if(this.children == null) {
            this.children = new ArrayList();
        }

        this.children.add(child);
    }

    public void setType(int type) {
        this.type = type;
    }

    public List<RtfNode> getChildren() {
        return this.children;
    }

    public ControlWord getCommand() {
        String value = (String)this.getAttribute(NodeConstants.KEY_COMMAND);
        return TextUtils.isEmpty(value)?null: ControlWord.lookup(value);
    }

    public String getStringValue() {
        return (String)this.getAttribute(NodeConstants.KEY_STRING_VALUE);
    }

    public ControlWord findCommand() {
        if(!this.isGroup()) {
            return null;
        } else {
            // Requires a non-empty child list. Nested groups are followed down their first child
            // until a command or text is found.
            RtfNode first = (RtfNode)((RtfNode)this.getChildren().get(0));
            return first.isGroup()?first.findCommand():(first.isCommand()?first.getCommand():null);
        }
    }

    public int getGutter() {
        return this.gutter;
    }

    public int getMarginBottom() {
        return this.marginBottom;
    }

    public int getMarginLeft() {
        return this.marginLeft;
    }

    public int getMarginRight() {
        return this.marginRight;
    }

    public int getMarginTop() {
        return this.marginTop;
    }

    public boolean isFlagSet() {
        String value = (String)this.getAttribute(NodeConstants.KEY_FLAG);
        return TextUtils.isEmpty(value)?false: Boolean.parseBoolean(value);
    }

    public int getPageHeight() {
        return this.pageHeight;
    }

    public int getPageWidth() {
        return this.pageWidth;
    }

    public int getIntValue() {
        String value = (String)this.getAttribute(NodeConstants.KEY_INT_VALUE);
        // A missing value returns Integer.MIN_VALUE as a marker, so 0 remains a real value.
        return TextUtils.isEmpty(value)?-2147483648: Integer.parseInt(value);
    }

    public List<RtfNode> getChildList() {
        return this.children;
    }

    public boolean isCommand() {
        return this.type == NodeConstants.TYPE_COMMAND.intValue();
    }

    public boolean isText() {
        return this.type == NodeConstants.TYPE_TEXT.intValue();
    }

    public boolean isGroup() {
        return this.type == NodeConstants.TYPE_GROUP.intValue();
    }

    // moves the leading children into pendingChildren, reading the page setup on the way
    public void flattenChildren() {
        if(this.pendingChildren == null) {
            this.pendingChildren = new ArrayList();
        }

        // children must already exist, or this throws NullPointerException.
        Iterator children = this.children.iterator();

        while(children.hasNext()) {
            RtfNode node = (RtfNode)children.next();
            if(node.nodeType == NodeConstants.TYPE_GROUP.intValue()) {
                RtfNode first = (RtfNode)node.getChild(0);
                ControlWord command = first.getCommand();
                ControlWord groupWord = ControlWord.fd;
            } else if(node.nodeType == NodeConstants.TYPE_COMMAND.intValue()) {
                ControlWord command = node.getCommand();
                // Stops at the first hc, ph or ss command. That node and all nodes after it stay
                // in children.
                if(command == ControlWord.hc || command == ControlWord.ph || command == ControlWord.ss) {
                    break;
                }

                if(command == ControlWord.PAGE_WIDTH){
                    this.pageWidth = node.getIntValue();

                }else if(command == ControlWord.PAGE_HEIGHT){
                    this.pageHeight = node.getIntValue();

                }else if(command == ControlWord.MARGIN_LEFT){
                    this.marginLeft = node.getIntValue();

                }else if(command == ControlWord.MARGIN_RIGHT){
                    this.marginRight = node.getIntValue();

                }else if(command == ControlWord.MARGIN_TOP){
                    this.marginTop = node.getIntValue();

                }else if(command == ControlWord.MARGIN_BOTTOM){
                    this.marginBottom = node.getIntValue();

                }else if(command == ControlWord.GUTTER){
                    this.gutter = node.getIntValue();

                }
            } else {
                int j2 = node.nodeType;
                int j1 = NodeConstants.TYPE_TEXT.intValue();
            }

            // Every visited node is moved, including groups and text, not only the page setup
            // commands.
            this.pendingChildren.add(node);
            children.remove();
        }

    }
}
