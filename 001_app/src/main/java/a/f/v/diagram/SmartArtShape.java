/*
 * Represents one layoutNode of a diagram layout definition and answers what the layout pass asks
 * of it: which algorithm it uses, whether its geometry shows, which constraints and conditional
 * branches apply to a point id, and what preset geometry to emit. Conditional content comes from
 * "choose" children, resolved per id through ChooseBranch.select. Resolved ShapeNode layouts and
 * anchor children sit in two lists kept apart from the XML child nodes. laidOut is set by the
 * converter before walking.
 */
package a.f.v.diagram;

import app.format.ooxml.XmlNode;
import app.format.ooxml.drawing.Anchor;
import app.format.ooxml.drawing.ShapeProperties;
import app.format.ooxml.geometry.AdjustValueList;

import java.util.ArrayList;
import java.util.List;

public class SmartArtShape extends XmlNode
	{
	/**
	 * Filled through addLayout and read by index through getLayoutAt.
	 */
	List<ShapeNode>	layouts = null;
	/**
	 * Separate from the inherited childNodes; addChildNode fills it, and findChildByRefName
	 * searches only this list.
	 */
	List<XmlNode>	  children = null;
	public boolean laidOut   = false;
	
	public SmartArtShape()
		{
		}
	
	public int getLayoutCount()
		{
		if ( layouts != null )
			return(layouts.size());
		
		return(0);
		}
	
	public void addLayout(ShapeNode root)
		{
		if ( layouts == null )
			{
			layouts = (new ArrayList<ShapeNode>());
			}
		
		layouts.add(root);
		}
	
	/**
	 * Returns null rather than throwing for a negative or too-large index.
	 */
	public ShapeNode getLayoutAt(int k)
		{
		if ( layouts == null || layouts.size() <= k || k < 0 )
			return(null);
		
		return(layouts.get(k));
		}
	
	/**
	 * True only when an "alg" child has type "sp" (case-insensitively); root must be non-null.
	 */
	public static boolean isSpAlgorithm(XmlNode root)
		{
		boolean   retValue = false;
		XmlNode	alg      = (XmlNode)root.findChild("alg");
		
		if ( alg == null )
			return(retValue);
		
		String id = alg.getAttr("type");
		
		return((id != null) && id.equalsIgnoreCase("sp"));
		}
	
	public boolean usesSpAlgorithm()
		{ 
		boolean   retValue = false;
		XmlNode	alg      = (XmlNode)findChild("alg");
		
		if ( alg == null )
			return(retValue);
		
		String id = alg.getAttr("type");
		
		return((id != null) && id.equalsIgnoreCase("sp"));
		}
	
	/**
	 * An sp algorithm always hides geometry; otherwise geometry is hidden only when the shape
	 * child has hideGeom "1". Example: alg type "tx" with hideGeom "0" is visible, while alg type
	 * "sp" is not, whatever the shape says.
	 */
	public boolean isVisibleGeom()
		{
		boolean   retValue = ! usesSpAlgorithm();
		XmlNode	shape    = findChild("shape");
		
		if ( shape != null && retValue )
			return(! "1".equalsIgnoreCase(shape.getAttr("hideGeom")));
		
		return(retValue);
		}
	
	public String getName()
		{
		String id = getAttr("name");
		
		return(id);
		}
	
	/**
	 * For each "choose" child, the branch selected for nameId adds its constraints to hits; a
	 * choose with no selected branch adds nothing.
	 */
	public void collectConstraintsFor(String nameId, List<Constraint> hits)
		{
		List<XmlNode> results = childNodes;
		ChooseBranch  box;		
		
		if ( results == null )
			return;
		
		for (int k = 0; k < results.size(); k++)
			{
			XmlNode nextNode = results.get(k);
			
			if ( nextNode != null )
				{
				if ( nextNode.tagName.equals("choose") )
					{
					box = ChooseBranch.select(nextNode, nameId);
					
					if ( box != null )	
						box.collectInto(hits);
					}
				}
			}
		}
	
	public void addChildNode(Anchor child)
		{
		if ( children == null )
			children = new ArrayList<XmlNode>();
		
		children.add(child);
		}
	
	/**
	 * Each non-null constrLst entry not excluded by Constraint.isExcluded is wrapped in a new
	 * Constraint and appended in document order.
	 */
	public void collectConstraints(List<Constraint> specs)
		{
		XmlNode	entry    = findChild("constrLst");
		
		if ( entry == null )
			return;
		
		XmlNode	direct;	
		List<XmlNode> one     = entry.childNodes;		
		
		if ( one == null )
			return;
		
		for (int k = 0; k < one.size(); k++)
			{
			direct = one.get(k);
			
			if ( direct == null )
				continue;
			
			if ( Constraint.isExcluded(direct) )	
				continue;
			
			specs.add(new Constraint(direct));
			}
		}
	
	public void readForEach()
		{
		findChild("forEach");
		}
	
	public void readVariables()
		{
		findChild("varLst");
		}
	
	/**
	 * Compares sp_ref_name case-sensitively and returns the first hit or null; entries in the list
	 * must be non-null.
	 */
	public XmlNode findChildByRefName(String name)
		{
		List<XmlNode> results = children;
		
		if ( results == null )
			return(null);
		
		for (int k = 0; k < results.size(); k++)
			{
			XmlNode child = results.get(k);
			
			if ( name.equals(child.getAttr("sp_ref_name")) )	
				return(child);
			}
		
		return(null);
		}
	
	/**
	 * Stops at the first choose child whose selected branch has a shape match for sourceId, and
	 * builds properties from that branch. With no such branch, selection stays null and the result
	 * is null.
	 */
	public XmlNode findShapeChild(String sourceId)
		{
		List<XmlNode> results = childNodes;
		ChooseBranch  selection = null;
		
		if ( results == null )
			return(null);
		
		for (int k = 0; k < results.size(); k++)
			{
			XmlNode nextNode = results.get(k);
			
			if ( nextNode != null )
				{
				if ( nextNode.tagName.equals("choose") )
					{
					ChooseBranch pick = ChooseBranch.select(nextNode, sourceId);
					
					if ( pick == null )
						continue;
					
					XmlNode shape = pick.findMatch(sourceId, "shape");
					
					if ( shape != null )
						{
						selection = pick;
						
						break;
						}
					}
				}
			}
		
		return(SmartArtShape.buildShapeProperties(selection));
		}
	
	/**
	 * Runs the same search as findShapeChild but returns the alg node itself rather than built
	 * properties.
	 */
	public XmlNode findAlgChild(String sourceId)
		{
		List<XmlNode> results = childNodes;
		XmlNode       alg     = null;
		
		if ( results == null )
			return(null);
		
		for (int k = 0; k < results.size(); k++)
			{
			XmlNode nextNode = results.get(k);
			
			if ( nextNode != null )
				{
				if ( nextNode.tagName.equals("choose") )
					{
					ChooseBranch pick = ChooseBranch.select(nextNode, sourceId);
					
					if ( pick == null )
						continue;
					
					alg = pick.findMatch(sourceId, "alg");
					
					if ( alg != null )
						break;
					}
				}
			}
		return(alg);
		}
	
	public XmlNode buildProperties()
		{
		return(buildShapeProperties(this));
		}
	
	/**
	 * Builds a new node from the source's "shape" child, or returns null when the source or that
	 * child is missing. hideGeom and zOrderOff are copied when present. shape_space is set for an
	 * sp algorithm without blipPhldr, and rot is copied only when it parses as a float.
	 */
	public static XmlNode buildShapeProperties(XmlNode source)
		{
		if ( source == null )
			return(null);
		
		XmlNode	shape = source.findChild("shape");
		
		if ( shape == null )
			return(null);
		
		String shapeType  = shape.getAttr("type");
		String hideGeom   = shape.getAttr("hideGeom");
		String hideOffset = shape.getAttr("zOrderOff");
		String shapeRot   = shape.getAttr("rot");
		
		XmlNode	copy   = new ShapeProperties();
		
		if ( hideGeom != null )
			copy.setAttr("hideGeom", hideGeom);
		
		if ( hideOffset != null )
			copy.setAttr("zOrderOff", hideOffset);
		
		if ( isSpAlgorithm(source) && shape.getAttr("blipPhldr") == null )
			copy.setAttr("shape_space", "true");
		
		if ( shapeRot != null )
			{
			try{
				// only a numeric rotation is copied
				float rotValue = Float.valueOf(shapeRot).floatValue();
				copy.setAttr("rot", shapeRot);
				
				if ( "hexagon".equals(shapeType) )
					{
					XmlNode	set = new AdjustValueList();
					copy.setChild("avLst", set);
					XmlNode	x1   = new XmlNode();
					x1.setAttr("name", "adj");
					// Adds fixed adjust values when a numeric rotation is present on a hexagon
					// shape.
					x1.setAttr("fmla", "val 25000");
					set.addChild(x1);
					XmlNode	x2   = new XmlNode();
					x2.setAttr("name", "vf");
					x2.setAttr("fmla", "val 115470");
					set.addChild(x2);
					}
				}
			
			catch (Exception e)
				{
				// continue processing no matter what
				}
			}
		
		XmlNode	xAdjust  = shape.findChild("adjLst");
		
		// The tag is always prstGeom; prst is set only for a typed shape that is not hidden.
		// Example: type "rect" with no hideGeom gives prst "rect", while hideGeom "1" leaves prst
		// unset.
		if ( (shapeType != null) && ! "1".equalsIgnoreCase(hideGeom) )
			{
			copy.tagName = "prstGeom";
			copy.setAttr("prst", shapeType);
			}
		else
			copy.tagName = "prstGeom";
		
		return(copy);
		}
	
	/**
	 * Returns zOrderOff as an int, or 0 when the shape child or the attribute is missing or not an
	 * integer.
	 */
	public int getZOrderOffset()
		{
		XmlNode	shape = findChild("shape");			
		
		if ( shape != null )
			{
			String order = shape.getAttr("zOrderOff");
			int    index = 0;			
			
			if ( order != null )
				{
				try{
					index = Integer.parseInt(order);
					}
				
				catch (Exception e)
					{
					}
				}
			
			return(index);			
			}
		
		return(0);
		}
	
	}
