/*
 * Element that keeps its children in a circular singly linked list: the field named firstChild
 * holds the last child, whose nextSibling is the first. Appending therefore needs no walk, and
 * getFirstChild is one step. Every insert path rejects null nodes and nodes that already have a
 * parent, sets the parent, calls onAttached, and reports moved and inserted to the listener found
 * up the parent chain; detaching reports detached and removed. The static apply methods turn
 * parsed XmlNode trees into child elements, steered by the names a subclass returns from
 * getChildNames and getKeyNames.
 */
package docx.model;

import android.text.TextUtils;
import docx.model.drawing.DrawingNode;
import docx.model.io.xml.XmlWriter;
import app.text.breaking.BreakUtils;
import app.format.ooxml.XmlNode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public abstract class ParentNode extends Node {
	/**
	 * tail of the circular child list; its next sibling is the first child
	 */
	protected Node firstChild;
	private int depth = 1;

	/**
	 * sibling indexes
	 */
	protected ArrayList<Integer> indexes;

	/**
	 * assigns a fresh index from the render callback
	 */
	public void resetIndex() {
		index = RenderCallback.nextIndex();
	}

	public void decrementDepth() {
		depth--;
	}


	/**
	 * add a sibling index
	 */
	@Override
	public void addIndex(int index) {
		// The list is created on first use, so getAttributeIndexes returns null and hasIndexes
		// false until an index is added or after clearIndexes.
		if (indexes == null) {
			indexes = new ArrayList<>();
		}
		indexes.add(index);


	}

	protected ParentNode() {

	}

	protected ParentNode(Node[] children) {
		if (children != null) {
			for (Node child : children) {
				addChild(child);
			}
		}


	}

	public Node findChild(String name) {
		if (hasChildren()) {
			Node current = getFirstChild();
			while (current != null) {
				// The name must be non-null, since equals is called on it; the first match in
				// child order wins.
				if (name.equals(current.getName())) {
					return current;
				}
				current = current.getNextSibling();
			}
		}
		return null;
	}

	public boolean appendChildren(ParentNode parent) {
		if (parent == null) return false;
		// Each child of the other parent is detached from it and appended here in order, and the
		// attributes map is copied rather than shared.
		int count = parent.countChildren();
		// The count is fixed before the loop because the other parent shrinks each pass, and its
		// first child is always the next one to move.
		for (int i = 0; i < count; i++) {
			Node sibling = parent.getFirstChild();
			parent.detachChild(sibling);
			addChild(sibling);
		}
		Map<String, String> otherAttributes = parent.getAttributes();
		// This node's own map is replaced, not merged, so attributes it had before are dropped.
		attributes = otherAttributes == null ? null : new HashMap<String, String>(otherAttributes);
		return true;
	}

	/**
	 * appends a child at the end
	 */
	@Override
	public boolean addChild(Node node) {
		if (node == null) return false;
		if (node.parent != null) return false;
		// Styles are inherited before linking, from this node or its nearest ancestor that has
		// them.
		node.inheritStyles(this);
		notifyMoved(node);
		// Example: with children A, B the tail is B and B.nextSibling is A; adding C sets
		// C.nextSibling to A, B.nextSibling to C and the tail to C, giving A, B, C.
		Node lastChild = firstChild;
		if (lastChild == null) {
			// A lone child points at itself, so it is both first and last.
			node.nextSibling = node;
			firstChild = node;
		} else {
			node.nextSibling = lastChild.nextSibling;
			lastChild.nextSibling = node;
			firstChild = node;
		}
		// The moved notice above fires while the node still has no parent; inserted fires only
		// once it is linked and attached.
		node.parent = this;
		node.onAttached();
		notifyInserted(node);
		return true;
	}

	public void onAdded(ParentNode parent) {

	}


	private void notifyMoved(Node node) {
		RenderCallback listener = getListener();
		if (listener != null) {
			listener.moved(node, this);
		}
	}

	private void notifyInserted(Node node) {
		RenderCallback listener = getListener();
		if (listener != null) {
			listener.inserted(node, this);
		}
	}

	/**
	 * The tail field is the last child itself, so this needs no walk.
	 */
	@Override
	public Node getLastChild() {
		return firstChild;
	}

	/**
	 * directly insert a node into parent
	 * must be immediate child of parent, nested nodes are rejected
	 *
	 * @param newNode    entity to swap in
	 * @param legacyNode entity to swap out
	 */
	@Override
	public boolean replaceChild(Node newNode, Node legacyNode) {
		if (legacyNode == null) return false;
		if (newNode == null) return false;
		if (legacyNode.parent != this) return false;
		if (newNode.parent != null) return false;
		// prev holds the node after legacyNode and is read before detaching, because detachChild
		// clears nextSibling. Inserting before it puts newNode in legacyNode's place, and when
		// legacyNode was last, the null makes insertChild append.
		Node prev = legacyNode.getNextSibling();
		detachChild(legacyNode);
		insertChild(newNode, prev);
		return true;
	}

	@Override
	public boolean insertChild(Node newNode, Node refSibling) {
		if (newNode == null) return false;
		if (newNode.parent != null) return false;
		// A null reference appends at the end, so insertChild inserts either before refSibling or
		// at the tail.
		if (refSibling == null) {
			return addChild(newNode);
		}
		if (refSibling.parent != this) return false;
		notifyMoved(newNode);
		// Inserting before the head only needs the tail to point at the new node, which then
		// becomes the first child; the tail stays as is.
		if (refSibling == getFirstChild()) {
			newNode.nextSibling = refSibling;
			firstChild.nextSibling = newNode;
		} else {
			// Any other position needs the predecessor, found by walking from the first child.
			Node predecessor = refSibling.getPreviousSibling();
			newNode.nextSibling = refSibling;
			predecessor.nextSibling = newNode;
		}
		newNode.parent = this;
		newNode.onAttached();
		notifyInserted(newNode);
		return true;
	}

	/**
	 * append sibling after reference node
	 */
	public boolean insertAfter(Node sibling, Node createIn) {
		if (sibling == null) return false;
		if (sibling.parent != null) return false;
		if (createIn == null) {
			return appendChild(sibling);
		}
		if (createIn.parent != this) return false;
		notifyMoved(sibling);
		// When the reference is the tail, the new node becomes the tail so that it is the last
		// child.
		if (createIn == firstChild) {
			sibling.nextSibling = createIn.nextSibling;
			createIn.nextSibling = sibling;
			firstChild = sibling;
		} else {
			sibling.nextSibling = createIn.nextSibling;
			createIn.nextSibling = sibling;
		}
		sibling.parent = this;
		sibling.onAttached();
		notifyInserted(sibling);
		return true;
	}

	@Override
	public boolean appendChild(Node sibling) {
		if (sibling == null) return false;
		if (sibling.parent != null) return false;
		// Appending links the node after the tail, so it becomes the new last child.
		return addChild(sibling);
	}

	public ParentNode findElement(String name) {
		return (ParentNode) findChild(name);
	}

	/**
	 * detach a direct child
	 */
	@Override
	public void detachChild(Node node) {
		if (node == null) return;
		if (node.parent != this) return;
		// The tail is saved before any relinking because the head case needs it.
		Node lastChild = firstChild;
		// detached is reported while the node is still linked and parented; removed is reported
		// after both links are cleared.
		notifyDetached(node);
		if (node == getFirstChild()) {
			// Head and tail being the same node means it was the only child, so the list becomes
			// empty.
			if (node == firstChild) {
				firstChild = null;  // only one child
			} else {
				lastChild.nextSibling = node.nextSibling;
			}
		} else {
			if (node == firstChild) {
				Node predecessor = node.getPreviousSibling();
				predecessor.nextSibling = node.nextSibling;
				firstChild = predecessor;
			} else {
				node.getPreviousSibling().nextSibling = node.nextSibling;
			}
		}
		// Clearing both links lets the node be added again, since every insert path refuses nodes
		// that still have a parent.
		node.nextSibling = null;
		node.parent = null;
		notifyRemoved(node);

	}

	private void notifyDetached(Node node) {
		RenderCallback listener = getListener();
		if (listener != null) {
			listener.detached(node, this);
		}
	}

	private void notifyRemoved(Node node) {
		RenderCallback listener = getListener();
		if (listener != null) {
			listener.removed(node, this);
		}

	}

	@Override
	public Node getFirstChild() {
		if (firstChild != null) {
			return firstChild.nextSibling;
		} else {
			return null;
		}
	}

	/**
	 * @param offset zero based offset from first child
	 * @return if offset less than children count
	 */
	@Override
	public Node getChild(int offset) {
		if (hasChildren()) {
			// Example: with children A, B, C, offset 2 returns C; an offset of 3 or more, or a
			// negative one, walks off the end and returns null.
			int iterator = offset;
			Node current = getFirstChild();
			while (current != null) {
				if (iterator == 0) {
					return current;
				}
				iterator--;
				current = current.getNextSibling();
			}
		}
		return null;
	}

	@Override
	protected void writeContent(XmlWriter writer) {
		// ParentNode adds no tags of its own here; each child writes itself, then the writeChild
		// hook gets a turn for that child.
		if (hasChildren()) {
			Node current = getFirstChild();
			while (current != null) {

				current.write(writer);
				writeChild(current, writer);
				current = current.getNextSibling();
			}
		}

	}

	@Override
	public ArrayList<Integer> getAttributeIndexes() {
		return indexes;
	}

	public void clearIndex() {
		index = -1;
	}

	@Override
	public void clearIndexes() {
		indexes = null;
	}

	public String[] getChildNames() {
		return null;
	}


	public ParentNode getChildNode(String name) {
		return null;
	}

	public int getDepth() {
		return depth;
	}

	public void incrementDepth() {
		depth++;
	}

	public Node getOrCreateFirstChild() {
		if (getFirstChild() == null) {
			addChild(ElementFactory.createElementByName("none"));
		}
		return getFirstChild();
	}

	@Override
	public boolean hasChildren() {
		if (firstChild != null)
			return true;
		return false;
	}

	@Override
	public boolean hasIndexes() {
		return indexes != null;
	}

	@Override
	public Iterator<Node> iterator() {
		// This iterator walks this node's children from the first to the last.
		return new Iterator<Node>() {
			// The next node is fetched before a node is returned, so detaching the returned node
			// does not end the walk early; calling next past the end throws NullPointerException.
			private Node nextNode = getFirstChild();

			@Override
			public boolean hasNext() {
				return (nextNode != null);
			}

			@Override
			public Node next() {
				Node current = nextNode;
				nextNode = current.getNextSibling();
				return current;
			}

		};
	}

	@Override
	public Node getNextSibling() {
		if ((parent != null) && (nextSibling != parent.getFirstChild())) {
			return nextSibling;
		} else {
			return null;
		}
	}

	@Override
	public void clearChildren() {
		Node node = getFirstChild();
		while (node != null) {
			// The next node is saved first because detachChild clears the links of the node it
			// removes.
			Node nextNode = node.getNextSibling();
			detachChild(node);
			node = nextNode;
		}
	}

	/**
	 * replaces the children by the given parsed elements, in their order
	 */
	public void setElements(List<XmlNode> elements) {
		// Existing children are detached first; a null list just leaves the node empty.
		clearChildren();
		if (elements != null) {
			for (XmlNode element : elements) {
				applyNode(this, element);
			}
		}
	}

	public Map<String,String> getAttributes(){
		return attributes;
	}

	public int countChildren(){
		int count = 0;
		if (hasChildren()){
			Node node = getFirstChild();
			while (node != null){
				count++;
				node = node.getNextSibling();
			}
		}
		return count;
	}

	public static void applyParentNode(ParentNode parent, XmlNode xmlNode) {


		if (xmlNode != null && xmlNode.valid) {
			// A non-null name list drives the apply and an empty one applies nothing; only a null
			// list falls back to applyAttributes with getKeyNames.
			String[] namedChildren = parent.getChildNames();
			if (namedChildren != null) {
				if (namedChildren.length > 0) {
					applyNamedChildren(parent, xmlNode);
				}
			} else {
				applyAttributes(parent, xmlNode);
			}
		}
	}

	public static void applyAttributes(ParentNode parent, XmlNode node) {
		if (node != null && node.valid) {
			String[] attributes = parent.getKeyNames();
			if (attributes != null && attributes.length > 0) {
				ArrayList<XmlNode> children = node.getChildrenNamed(attributes);
				if (children != null && children.size() > 0) {
					for (XmlNode child : children) {
						applyNode(parent, child);
					}
				}
			}
		}
	}

	/**
	 * copies name, prefix, attributes and children of the parsed node into this element
	 */
	public static void applyContent(ParentNode parent, XmlNode node) {
		// Keyed children are applied before the child list, and attributes are set only when the
		// parsed map is non-empty.
		if (node != null && node.valid) {
			parent.setName(node.name);
			parent.setPrefix(node.prefix);
			Map<String, String> attributes = node.attributes;
			if (attributes != null && attributes.size() > 0) {
				parent.setAttributes(node.attributes);
			}
			Map<String, XmlNode> children = node.children;
			if (children != null && children.size() > 0) {
				for (Map.Entry<String, XmlNode> entry : node.children.entrySet()) {
					XmlNode value = entry.getValue();
					if (value != null) {
						applyNode(parent, value);
					}
				}
			}
			List<XmlNode> childList = node.childList;
			if (childList != null && childList.size() > 0) {
				for (XmlNode child : node.childList) {
					if (child != null) {
						applyNode(parent, child);
					}
				}
			}
		}
	}

	public String[] getKeyNames(){
		return null;
	}

	private static void applyNamedChildren(ParentNode parent, XmlNode node) {
		if (node != null && node.valid) {
			String[] namedChildren = parent.getChildNames();
			if (namedChildren != null && namedChildren.length > 0) {
				// A single "*" applies every child of the parsed node.
				if (namedChildren.length == 1 && TextUtils.equals(namedChildren[0], "*")) {
					if (node.children != null) {
						for (XmlNode value : node.children.values()) {
							if (value != null) {
								applyNode(parent, value);
							}
						}
					}
					if (node.childList != null) {
						for (XmlNode child : node.childList) {
							if (child != null) {
								applyNode(parent, child);
							}
						}
					}
				} else{
					for (String childName : namedChildren) {
						// For each name, a single matching child is preferred, then a set of
						// same-named children, and last an attribute of that name, which becomes a
						// child element carrying it as val.
						XmlNode childNode = node.getChildNode(childName);
						if (childNode != null) {
							applyNode(parent, childNode);
						} else {
							ArrayList<XmlNode> expandedSet = node.getChildNodes(childName);
							if (expandedSet != null && expandedSet.size() > 0) {
								for (XmlNode ex : expandedSet) {
									applyNode(parent, ex);
								}
							} else {
								String value = node.getAttribute(childName);
								if (value != null) {
									// A value that BreakUtils reports as a break is passed on as
									// null, so the child is still added but without a val
									// attribute.
									value = BreakUtils.isBreakValue(value) ? null : value;
									parent.setOrAddChild(childName, value, node.prefix, null);
								}
							}
						}
					}
				}
			}
		}
	}



	public static void applyNode(ParentNode parent, XmlNode node) {
		applyNodeRecursive(parent, node, true);
	}

	protected Node newElement(String schemaId, String name, String prefix) {
		if (name == null) return null;
		Node child = new TextNode();
		child.setName(name);
		child.setPrefix(prefix);
		return child;
	}

	private void copyAttributes(Map<String,String> fromEntry, Node toNode){
		// Each attribute passes through addAttribute, so it may land in the style cache rather
		// than the map; styles are flushed once after the whole batch.
		if (fromEntry != null) {
			for (Map.Entry<String,String> attribute : fromEntry.entrySet()) {
				if (attribute != null){
					String value = attribute.getValue();
					toNode.addAttribute(attribute.getKey(), value);
				}
			}
			toNode.flushStyles();
		}
	}

	/**
	 * copy attributes to this node's property shelf
	 */
	public void setAttributes(Map<String,String> e){
		copyAttributes(e, this);
	}

	/**
	 * create child store
	 * @param name
	 * @param value
	 * @param prefix
	 * @param fromEntry source attributes
	 */
	public void setOrAddChild(String name, String value, String prefix, Map<String,String> fromEntry){
		// With the default getChildNode returning null, a new leaf is always made; if a subclass
		// finds an attached child, addChild below refuses it and that child is only updated in
		// place.
		Node node = getChildNode(name);
		if (node==null){
			String namespace = "";
			node = newElement(namespace, name, prefix);
		}

		if (node != null) {
			node.setPrefix(prefix);
			node.setName(name);
			// Copied attributes take precedence; val is set only when no source map is given.
			if (fromEntry != null){
				copyAttributes(fromEntry, node);
			}else if (value != null){
				node.addAttribute("val", value);
			}
		}
		addChild(node);
	}



	public static void applyNodeRecursive(ParentNode parent, XmlNode node, boolean applyChildren) {
		if (node != null && (node == null || node.name != null)) {
			if (node.valid) {
				if (node.isElement()) {
					ParentNode child = ElementFactory.createNamedElement(parent, node.name, node.prefix);
					child.setAttributes(node.attributes);
					// The new element is attached before its own children are applied, so they
					// resolve styles and the listener through it.
					parent.addChild(child);
					if (applyChildren) {
						if (node.children != null) {
							for (Map.Entry<String, XmlNode> entry : node.children.entrySet()) {
								if (entry != null) {
									XmlNode child_1 = entry.getValue();
									if (child_1 != null) {
										// Each keyed child is renamed to its map key before being
										// applied, which changes the parsed node itself.
										child_1.name = entry.getKey();
									}
									applyNode(child, child_1);

								}
							}
						}
						if (node.childList != null) {
							for (XmlNode child_2 : node.childList) {
								applyNode(child, child_2);
							}
						}
					}
				} else {
					if (TextUtils.isEmpty(node.text)) {
						// Text-less nodes become leaf children through setOrAddChild; for example,
						// empty text with no attributes gives a child with val set to the empty
						// string, while null text gives none.
						parent.setOrAddChild(node.name, node.text, node.prefix, node.attributes);
					} else {
						// Non-empty text is kept in a DrawingNode that carries the parsed name,
						// prefix and attributes.
						DrawingNode drawing = new DrawingNode(node.text);
						drawing.setName(node.name);
						drawing.setPrefix(node.prefix);
						parent.copyAttributes(node.attributes, drawing);
						parent.addChild(drawing);
					}
				}
			}
		}

	}

}
