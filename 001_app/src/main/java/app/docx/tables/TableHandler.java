/*
 * Builds a TableContainerNode from a table element. Rows go to TableRowHandler, and table
 * properties and grid go to their own handlers. finish appends each row in order and stores other
 * results under their tag name. When it is built with a parent node, it also hands the partly
 * built table to that parent every so often and passes the parent to tree.commit.
 */
package app.docx.tables;

import app.error.SheetException;
import app.docx.model.DocumentTree;
import app.xml.tree.NodeType;
import app.format.ooxml.XmlNode;
import app.xml.handlers.ElementHandler;
import app.xml.handlers.GenericElementHandler;

import layout.table.cell.TableContainerNode;

import java.util.List;

import org.xml.sax.Attributes;

public class TableHandler extends ElementHandler {
	
	/**
	 * Rows added since the last handoff.
	 */
	private int rowCount = 0;
	private boolean active = true;
	/**
	 * Null with the one-argument constructor, which turns the handoff off.
	 */
	private XmlNode parentNode = null;

	public TableHandler(DocumentTree tree, XmlNode parentNode) {
		super(tree);
		this.parentNode = parentNode;
	}
	
	public TableHandler(DocumentTree tree) {
		super(tree);
	}
	
	@Override
	public void startChild(String uri, String localName, String qName,
			Attributes attributes) {
		
		if (tree != null) {
			tree.checkState();
		}
		
		if (localName.equalsIgnoreCase("tr")) {
			child = new TableRowHandler(tree);	
		}
		else if (localName.equalsIgnoreCase("tblPr")) {
			child = new TablePropertiesHandler(tree);	
		}
		else if (localName.equalsIgnoreCase("tblGrid")) {
			child = new TableGridHandler(tree);		
		}
		else {
			child = new GenericElementHandler(tree);
		}
		
		child.startElement(uri, localName, qName, attributes);
	}
	
	@Override
	public void begin(String uri, String localName, String qName,
			Attributes attributes) {
		node = new TableContainerNode();
	}
	
	@Override
	public void finish(String uri, String localName, String qName) {
		

		XmlNode childNode = child.getResult();

		if (childNode == null)
			return;
		if (childNode.typeId == NodeType.TABLE_ROW.intValue()) {
			node.addChild(childNode);
			rowCount++ ;
			// after every 80 rows the table built so far is handed to the parent and the tree
			if(rowCount > 80) {
				
				// Reached on the 81st row since the last reset. The counter restarts at 0 even
				// when there is no parent, in which case nothing is handed over.
				rowCount = 0;
				if(parentNode != null) {
					List<XmlNode> list = parentNode.childList;
					// The same node object joins the parent only once. Later handoffs find it
					// already listed and just commit again with the rows added since.
					if(list==null || list.contains(node)==false) {
						parentNode.addChild(node);
					}
					tree.commit(parentNode); 
				}
				
			}
		} else {
			node.addChild(childNode.tagName, childNode);
		}

	}


}
