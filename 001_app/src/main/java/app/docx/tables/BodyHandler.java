/*
 * Builds a TableNode out of body content as SAX events arrive. begin creates the node, and
 * startChild picks a handler for each child element by its local name, compared without regard to
 * case. finish then folds that handler's result into the node. Paragraphs and nested tables are
 * appended in order, and cell property blocks are stored under their tag. The sdt and sdtContent
 * wrappers are parsed by another BodyHandler, so their content goes through the same rules.
 */
package app.docx.tables;

import app.error.SheetException;
import app.docx.model.DocumentTree;
import app.xml.tree.NodeType;
import app.format.ooxml.XmlNode;
import app.xml.tree.nodes.ParagraphNode;
import app.xml.handlers.ElementHandler;
import app.xml.handlers.GenericElementHandler;

import app.doc.loader.Defaults;
import app.docx.paragraphs.ParagraphHandler;
import layout.table.cell.CellProperties;
import layout.table.cell.TableNode;

import java.util.List;

import org.xml.sax.Attributes;

public class BodyHandler extends ElementHandler {

	public BodyHandler(DocumentTree tree) {
		super(tree);
	}

	@Override
	public void startChild(String uri, String localName, String qName,
			Attributes attributes) {
		
		if (tree != null) {
			tree.checkState();
		}
		
		
		// Any element not listed falls to a generic handler, so every child element gets a
		// handler.
		if (localName.equalsIgnoreCase("p")) {
			child = new ParagraphHandler(tree);
		}
		
		else if (localName.equalsIgnoreCase("tbl")) {
			child = new TableHandler(tree);		
		}
		else if (localName.equalsIgnoreCase("tcPr")) {
			child = new CellPropertiesHandler(tree);	
			
		}
		else if (localName.equalsIgnoreCase("sdt") || localName.equalsIgnoreCase("sdtContent")) {
			child = new BodyHandler(tree);
			
		}
		else {
			child = new GenericElementHandler(tree);
		}
		
		// The chosen handler also receives this start event, so it can open its own node before
		// its children arrive.
		child.startElement(uri, localName, qName, attributes);
	}
	
	@Override
	public void begin(String uri, String localName, String qName,
			Attributes attributes) {
		node = new TableNode();
	}
	
	@Override
	public void finish(String uri, String localName, String qName) {
		
		XmlNode node2 = child.getResult();

		// A child that produced no node adds nothing.
		if (node2 == null)
			return;
		if (node2.typeId == NodeType.PARAGRAPH.intValue()) {
			// Every paragraph collected here is marked as a table-cell paragraph, whatever element
			// wrapped it.
			node.addChild(node2);
			((ParagraphNode)node2).kind = ParagraphNode.KIND_TABLE_CELL;			
		}
		else if (node2.typeId == NodeType.TABLE.intValue()) {
			node.addChild(node2);
		}
		else if(node2.typeId == Defaults.CELL_PROPERTIES.intValue()) {
			
			
			String name = node2.tagName;
			XmlNode n3 = node.getChild(name);
			// A second block with the same tag is merged into the first rather than stored twice,
			// and the node takes over the block's section value in both cases.
			if(n3!=null) {
				((CellProperties)n3).mergeProperties(node2);
			}
			else
				node.addChild(name, node2);
			node.section = node2.section;
		}
		else if(localName.equalsIgnoreCase("sdt")) {
			// the children of the wrapped content are taken over directly
			XmlNode n = node2.getChild("sdtContent");
			if(n!=null) {
				List<XmlNode>list = n.childList;
				if(list!=null) {
					node.addChildren(list);
				}
			}
		}
		
		else {
			// Any other result is kept under its tag name.
			String name = node2.tagName;
			node.addChild(name, node2);
		}

	}
}
