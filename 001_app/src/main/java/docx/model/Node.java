/*
 * Base of a small XML tree: each node knows its parent, its next sibling, a name and prefix, and
 * an attribute map, and writes itself through an XmlWriter. Styles, the render listener and the
 * stop-writing flag are resolved by walking up the parent chain, so a node gets them only once
 * attached. Attributes go either into the map or, when a style cache resolves, into a StyleCache
 * entry that writeAttributes restores before output. The child methods here are inert defaults;
 * ParentNode supplies a real child list.
 */
package docx.model;

import android.text.TextUtils;
import docx.model.io.xml.XmlWriter;
import docx.style.StyleCache;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

// ////////////////////// DOM /////////////////////
public abstract class Node implements Iterable<Node> {

	protected Node()
	{
		// With this on, addAttribute hands values to the resolved style cache instead of the map
		// whenever one exists.
		useStyles = true;
	}
	
	/**
	 * Inside a ParentNode the last child's nextSibling points back to the first child; read
	 * siblings through getNextSibling, which hides that wrap.
	 */
	public Node nextSibling;
	
	public void addAttribute(String name, String value){
		// The map is created even when the value goes to the style cache, so writeAttributes later
		// finds an empty map and restores the cached entry into it.
		if (attributes == null){
			attributes = new LinkedHashMap<String,String>();
		}
		// A failure in the style cache is printed and dropped, and the attribute is then not
		// stored at all.
		try{
			if (useStyles && getStyles() != null){
				if (styleEntry == null){
					styleEntry = new StyleCache.Entry();
				}
				getStyles().addStyle(name,value,styleEntry);
			}else{
				attributes.put(name, value);
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	protected Node(String name) {
		this();
		this.name = name;
	}
	
	public Node parent;
	private String defaultValue = "";
	protected String name;
	protected int indent = 23;
	public boolean visible = true;
	protected String prefix;
	protected boolean stopWriting = false;
	protected RenderCallback listener;
	
	/**
	 * style cache of this node; when unset it is looked up through the parents
	 */
	protected StyleCache styles;
	protected StyleCache.Entry styleEntry;
	protected Map<String,String> attributes;	
	/**
	 * if true, attributes are stored through the style cache when one is available
	 */
	protected boolean useStyles;
	
	/**
	 * styles of this node or of the nearest ancestor that has them
	 */
	protected StyleCache getStyles(){
		if (styles != null){
			return styles;
		}
		if (parent != null){
			return parent.getStyles();	
		}
		return null;
	}
	

	/**
	 * lookup resolved through the parent chain
	 */
	protected RenderCallback getListener(){
		if (parent != null){
			return parent.getListener();
		}
		return null;
	}

	protected int index = -1;


	public int getIndex(){
		return index;
	}

	public void setIndex(int index){
		this.index = index;
	}

	public String getName() {
		return name;
	}

	protected int getIndent(){
		return indent;
	}
	
	protected boolean isStopWriting(){
		// Only the root's stopWriting flag counts, since any node with a parent delegates upward.
		if (parent != null)
			return parent.isStopWriting();
		return stopWriting;
	}	

	public Node getNextSibling(){
		// Example: with children A, B, C, C.nextSibling is A, which equals the first child, so C
		// reports no next sibling.
		if ((parent != null) && (nextSibling != parent.getFirstChild())) {
            return nextSibling;
        } else {
            return null;
        }
	}


	/**
	 * find the previous sibling in list
	 * 
	 * @return sibling that preceeds target node
	 */
	public Node getPreviousSibling(){
		if (!(parent instanceof ParentNode)){
			return null;
		}
		// Walks from the first child until a node points at this one, so the cost grows with the
		// position; the first child, or a node outside a ParentNode, gets null.
		Node current = parent.getFirstChild();
		while (current != null){
			Node next = current.getNextSibling();
			if (next == this){
				return current;
			}
			current = next;
		}
		return current;
	}

	public void setPrefix(String prefix) {
		this.prefix = prefix;
	}

	public void write(XmlWriter writer) {
		if (writer == null){
			return;
		}
		// The check precedes writeContent, so a stopped tree throws before any content of this
		// node is written.
		if (isStopWriting()){
			throw new IllegalStateException("openXml:stop xml writer");
		}
		
		writeContent(writer);

	}

	public void writeTo(XmlWriter writer){
		write(writer);
	}

	protected abstract void writeContent(XmlWriter writer);

	protected void writeChild(Node child, XmlWriter writer) {

	}

	protected void collectNames(ArrayList<String> removed) {
	

	}

	protected Node createNode(String name, String value, boolean create) {
		return null;
	}

	/**
	 * add a node
	 */
	public boolean addChild(Node sibling){
		return false;
	}



	public boolean insertChild(Node sibling, Node createIn){
		return false;
	}

	public int getLevel(int level) {
		return 0;
	}

	/**
	 * for subclassing
	 * add a sibling index
	 */
	public void addIndex(int index) {
	}


	/**
	 * inherit styles from parent
	 * @param sibling
	 */
	public void inheritStyles(Node sibling) {
		this.styles = sibling.getStyles();
	}

	public void setName(String name) {
		this.name = name;
	}


	/**
	 * replace an attribute value
	 * @param key
	 * @param value
	 */
	public void replaceAttribute(String key,String value){
		if (attributes == null){
			attributes = new java.util.LinkedHashMap<String,String>();
		}
		// Removing first moves an existing key to the end of the LinkedHashMap order; the value
		// goes straight into the map, never through the style cache.
		if (attributes.containsKey(key)){
			attributes.remove(key);
		}
		attributes.put(key, value);
	}


	public void flushStyles(){
		try{
			if (getStyles() != null)
				getStyles().flush();
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	public String getAttribute(String key){
		// Only the map is read, so a value held only in the style cache reads as null until
		// writeAttributes has restored it.
		if (attributes == null) return null;
		if (attributes.containsKey(key)){
			return attributes.get(key);
		}
		return null;
	}


	public boolean replaceChild(Node aiTarget, Node c) {
		return false;
	}

	public Node getChild(int index) {
		return null;
	}

	public boolean removeChild(Node child) {
		return false;
	}

	public boolean appendChild(Node sibling) {
		return false;
	}

	public Node getFirstChild() {
		return null;
	}
	
	protected void writeAttributes(XmlWriter writer) {
		  if (attributes == null) return;
		  try{
			  // Restoring happens only when the map is empty, so a direct entry such as one from
			  // replaceAttribute keeps the cached values from being restored.
			  if (  getStyles() != null && attributes.isEmpty()){
				  getStyles().restore(styleEntry,attributes);
			  }
		  }catch(Exception e){
			  e.printStackTrace();
		  }
		  if (attributes.isEmpty()) return;
		  String prefix = TextUtils.isEmpty(this.prefix) ? Namespace.namespacePrefix(getIndent()) : this.prefix;
	    // write attribute
	    for (Map.Entry<String, String> entry : attributes.entrySet()) {
	    	if (entry != null){
		    	final String entryKey = entry.getKey();
		      	final String entryValue = entry.getValue();
		      			// Names are written with empty prefix and namespace arguments, so any
		      			// prefix must already be part of the key, as in xmlns:pic.
		      			writer.writeAttribute("", entryKey, "", entryValue);
		    }
	    }
	 }

	public void clearChildren() {
	}

	public void clearIndexes() {
	}
	
	public void onAttached() {

	}
	
	
	public ArrayList<Integer> getAttributeIndexes() {
		 return null;
	}

	public Node getLastChild() {
		return null;
	}

	
	@Override
	public Iterator<Node> iterator(){
		return null;
	}


	public void detachChild(Node child) {

	}


	public boolean hasChildren() {
		return false;
	}


	public boolean hasIndexes() {
		return false;
	}

	public boolean isEmpty4() {
		return false;
	}
	
}
