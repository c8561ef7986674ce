/*
 * Parses a layout element into a SmartArtShape named after the element and recurses through nested
 * layout structure. startChild picks a handler by child name: RuleListHandler for alg, constrLst
 * and ruleLst, ForEachHandler, ChooseHandler, a fresh LayoutNodeHandler for a nested layoutNode,
 * and GenericElementHandler for the rest. finish takes the current child handler's result, renames
 * it to the element name and attaches it. begin creates the shape and reads its attributes.
 */
package smartart.handler;

import app.xml.handlers.ElementHandler;
import app.xml.handlers.GenericElementHandler;
import app.docx.model.DocumentTree;
import app.format.ooxml.XmlNode;
import a.f.v.diagram.SmartArtShape;

import org.xml.sax.Attributes;

public class LayoutNodeHandler extends ElementHandler {

    public LayoutNodeHandler(DocumentTree docTree){
        super(docTree);
    }

    @Override
    public void startChild(String elnUri, String elnName, String elnQName, Attributes attr) {

        if (elnName.equalsIgnoreCase("varLst")) {
            child = new GenericElementHandler(tree);
            child.startElement(elnUri, elnName, elnQName, attr);
        }
        else if (elnName.equalsIgnoreCase("alg")) {
            // Each RuleListHandler gets a tag: alg here, constr for constrLst and rule for
            // ruleLst. The third argument is null in every call in this class.
            child = new RuleListHandler(tree, "alg", null);
            child.startElement(elnUri, elnName, elnQName, attr);
        }
        else if (elnName.equalsIgnoreCase("shape")) {
            child = new GenericElementHandler(tree);
            child.startElement(elnUri, elnName, elnQName, attr);
        }
        else if (elnName.equalsIgnoreCase("constrLst")) {
            child = new RuleListHandler(tree, "constr", null);
            child.startElement(elnUri, elnName, elnQName, attr);
        }
        else if (elnName.equalsIgnoreCase("ruleLst")) {
            child = new RuleListHandler(tree, "rule", null);
            child.startElement(elnUri, elnName, elnQName, attr);
        }
        else if (elnName.equalsIgnoreCase("presOf")) {
            child = new GenericElementHandler(tree);
            child.startElement(elnUri, elnName, elnQName, attr);
        }
        else if (elnName.equalsIgnoreCase("forEach")) {
            child = new ForEachHandler(tree);
            child.startElement(elnUri, elnName, elnQName, attr);
        }
        else if (elnName.equalsIgnoreCase("layoutNode")) {
            // A nested layoutNode gets its own handler and shape, so arbitrarily deep nesting
            // builds a matching tree of SmartArtShape nodes.
            child = new LayoutNodeHandler(tree);
            child.startElement(elnUri, elnName, elnQName, attr);
        }
        else if (elnName.equalsIgnoreCase("choose")) {
            child = new ChooseHandler(tree);
            child.startElement(elnUri, elnName, elnQName, attr);
        }else {
            child = new GenericElementHandler(tree);
            child.startElement(elnUri, elnName, elnQName, attr);
        }
    }

    @Override
    public void begin(String elnUri, String elnName, String elnQName, Attributes attr) {
        node = new SmartArtShape();
        node.name = elnName;
        readAttributes(attr);
    }

    @Override
    public void finish(String elnUri, String elnName, String elnQName) {
        XmlNode p1 = child.getResult();
        if (p1 != null) {
            // The stored node takes the element's local name, whatever name its handler gave it.
            p1.name = elnName;
            // nested layout elements are kept in order, others by name
            if(elnName.equalsIgnoreCase("layoutNode") ||
                    elnName.equalsIgnoreCase("forEach") ||
                    elnName.equalsIgnoreCase("choose")){
                node.addChild(p1);
            }
            else {
                // Keyed adds cover varLst, alg, shape, constrLst, ruleLst, presOf and any
                // unrecognised name.
                node.addChild(elnName, p1);
            }
        }
    }
}
