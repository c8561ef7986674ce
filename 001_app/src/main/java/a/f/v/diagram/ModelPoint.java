/*
 * Holds one point of the diagram data model: its own XML element plus links that connection
 * indexing fills in. These links are the presentation ids it points to, a presentation name, and
 * child entries (id, order, step) kept sorted by order after every add. needsLayout decides from
 * the prSet child and any "t" child whether the point's text should be applied, and getTextNode
 * hands that text to the layout pass.
 */
package a.f.v.diagram;

import app.format.ooxml.XmlNode;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ModelPoint extends XmlNode {

	/**
	 * One child link; addChild sets all three fields.
	 */
	class ChildEntry
		{
		String id    = "";
		int    order = 0;
		int    step  = 0;
		}
	public ModelPoint()
		{
		}

	public List<String>	    presOfIds = null;
	public List<String>	    parOfIds  = null;
	public String presName  = "";
	public List<ChildEntry>	children  = null;

	/**
	 * Collections.sort is stable, so entries with equal order keep their insertion order.
	 */
	public void sortChildren()
		{
		if ( children == null )
			return;
		
		Collections.
		sort(children,
			 new Comparator<ChildEntry>()
				 {
				 @Override
				 public int compare(ChildEntry a, ChildEntry b)
					 {
					 return (a.order - b.order);
					 }
				 });
		}

	public void setPresName(String presName)
		{
		this.presName = presName;
		}

	public XmlNode getShapeProps()
		{
		if ( findChild("spPr") != null )	
			return(findChild("spPr"));

		return(null);
		}

	public int getChildCount()
		{ 
		if ( children != null )	
			return(children.size());
			
		return(0);
		}
	
	public XmlNode getTextNode()
		{
		return(findChild("t"));
		}
	
	public String getModelId()
		{
		return(getAttr("modelId"));
		}

	/**
	 * children must be non-null and k in range, else the list access throws; the same holds for
	 * getChildOrder and getChildId.
	 */
	public int getChildStep(int k)
		{
		if ( children != null )	
			children.size();
				
		return(children.get(k).step);
		}
	
	
	public boolean hasPresName()
		{
		return(! TextUtils.isEmpty(presName));
		}

	public String getPresName()
		{
		if ( findChild("prSet") != null )	
			{
			PresNode prSet = (PresNode)findChild("prSet");
			}
		
		return("");
		}

	public int getChildOrder(int k)
		{
		if ( children != null )	
			children.size();
				
		return(children.get(k).order);
		}

	public String getChildId(int k)
		{
		if ( children != null )	
			children.size();
		
		return(children.get(k).id);
		}

	public boolean hasChildren()
		{
		return((children != null) && (children.size() > 0));
		}
	
	/**
	 * Sorting after every insert keeps the list ordered at all times. Example: adding order 2 and
	 * then order 0 puts the second-added id first, so getChildId(0) returns it.
	 */
	public void addChild(String id, int order, int index)
		{
		ChildEntry item = (new ChildEntry());
		
		item.order = order;
		item.id = id;
		item.step = index;
		
		if ( children == null )	
			children = new ArrayList<ChildEntry>();
		
		children.add(item);
		sortChildren();
		}

	public void addPresOfId(String id)
		{
		if ( presOfIds == null )
			presOfIds = new ArrayList<String>();
		
		presOfIds.add(id);
		}

	public void addParOfId(String id)
		{
		if ( parOfIds == null )
			parOfIds = new ArrayList<String>();
		
		parOfIds.add(id);
		}

	/**
	 * type is matched case-insensitively, so "Pres" also counts; a missing type gives false, as in
	 * isDocument.
	 */
	public boolean isPresentation()
		{
		String type = getAttr("type");

		return(((type != null) && type.equalsIgnoreCase("pres")));
		}

	public boolean isDocument()
		{
		String type = getAttr("type");

		return(((type != null) && type.equalsIgnoreCase("doc")));
		}

	/**
	 * The prSet child, when present, must be a PresNode or the cast throws.
	 */
	public boolean needsLayout()
		{
		boolean  retValue = false;
		PresNode prSet    = (PresNode)this.findChild("prSet");
		XmlNode text      = null;

		if ( prSet == null )
			return(retValue);

		if ( prSet.isPlaceholder() )
			return(retValue);

		// The non-short-circuit OR evaluates both checks, and a "t" child then forces true.
		// Example: a non-placeholder prSet with neither placeholder nor custom text but with a "t"
		// child yields true. A placeholder prSet yields false even with text.
		retValue = (prSet.hasPlaceholderText() | prSet.isCustomText());
		text     = (XmlNode)this.findChild("t");

		if ( text != null )
			retValue = true;

		return(retValue);
		}

	public PresNode getPropertySet()
		{
		if ( findChild("prSet") != null )	
			return((PresNode)findChild("prSet"));

		return(null);
		}

	/**
	 * Returns the prSet's assoc id, or an empty string when the point has no prSet.
	 */
	public String getPropertyName()
		{
		PresNode root = getPropertySet();

		if ( root != null )	
			return(root.getAssocId());
		else
			return("");
		}
	} // end of class
