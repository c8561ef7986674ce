/*
 * Pushes diagram text into drawing shapes while walking a shape tree. Group nodes (spTree or
 * diagram_node) are walked through the inherited walkChildren, and each sp shape is matched to the
 * model point carrying its modelId. From that point's child entries, the last one that resolves is
 * taken. If it needs layout, its "t" node's paragraphs are paired by index with the shape's
 * text-body paragraphs. Runs inside each pair are then matched by index, so source text replaces
 * or extends the shape's runs in place.
 */
package a.f.v.diagram;

import app.format.ooxml.XmlNode;
import app.format.ooxml.drawing.DrawingShape;

import java.util.ArrayList;
import java.util.List;

public class LayoutTraverser extends DiagramWalker
	{
	
	public LayoutTraverser()
		{
		}
	
	
	@Override
	public void visit (XmlNode root)
	 { 
	 if ( root == null )
		 return;
	 
	 // Any other tag is ignored, so its subtree is not visited from here.
	 if ( hasName(root, "spTree") || hasName(root, "diagram_node") )	
		 visitGroup(root);
	 else
		 if ( hasName(root, "sp") )	
			 layoutShape((DrawingShape)root);
	 }
	
	// once == true: dest shares the children list of src, else only the "t" children are appended
	void copyChildren(XmlNode src, XmlNode dest, boolean once)
		{
		// With once set, dest takes the very same list object as src, so later changes made
		// through either node show in both. Without it, only children tagged "t"
		// (case-insensitively) are appended. Nothing happens when src and dest are the same node.
		if ( src == null || dest == null || src == dest || src.childNodes == null )
			return;
		
		XmlNode	e;		
		
		if ( dest.childNodes == null )
			dest.childNodes = new ArrayList<XmlNode>();
		
		if ( once )
			{
			dest.childNodes = src.childNodes;
			return;
			}
		
		for (int k = 0; k < src.childNodes.size(); k++)
			{
			e = src.childNodes.get(k);
			
			if ( e == null )
				continue;
			
			if ( e.tagName.equalsIgnoreCase("t") )	
				dest.childNodes.add(e);
			}
		}
	
	// copies the text of the shape's model point into the paragraphs of the shape
	void layoutShape(DrawingShape node)
		{
		if ( node == null )
			return;
		
		String modelId = node.getAttr("modelId");
		List<ModelPoint> points = new ArrayList<ModelPoint>();
		// Only the first point collected for the modelId is used; an empty list ends the method.
		emitItems(modelId, points);
		
		ModelPoint point = (points.size() > 0) ? points.get(0) : null;
		
		if ( point == null )
			return;
		
		if ( point.hasChildren() == false )
			return;
		
			// child keeps the last value found, so an id that collects nothing leaves the earlier
			// child in place. After the loop it holds the last resolvable entry in order-sorted
			// sequence.
			ModelPoint child = null;
			
			for (int k = 0; k < point.getChildCount(); k++)
				{
				points.clear();
				emitItems(point.getChildId(k), points);
				
				if ( points.size() > 0 )
					child = points.get(0);
				
				if ( child != null )
					child.needsLayout();
				}
			
			XmlNode	shapeText = null;
			
			if ( child != null )
				if ( child.needsLayout() )
					shapeText = child.getTextNode();
			
			if ( shapeText == null )
				return;
			
			// effectively overwrite whatever is there
			
			List<XmlNode> shapeParagraphs = this.childrenByName(node.getTextBody(), "p");
			List<XmlNode> textParagraphs = this.childrenByName(shapeText, "p");
			
			// Paragraphs pair by index, and source paragraphs beyond the shape's count are
			// dropped. Example: 3 text paragraphs and 2 shape paragraphs update only shape
			// paragraphs 0 and 1.
			for (int m = 0; m < textParagraphs.size(); m++)
				{
				if ( shapeParagraphs.size() > m )
					matchRunChildren(textParagraphs.get(m), shapeParagraphs.get(m));
				}
		}

	void matchRunChildren(XmlNode src, XmlNode dest)
		{
		if ( src == null || dest == null )
			return;
		
		XmlNode	srcRun, dstRun;		
		List<XmlNode> srcRuns = childrenByName(src,  "r");
		
		if ( srcRuns.isEmpty() )
			return;
		
		List<XmlNode> dstRuns = childrenByName(dest, "r");
		
		// dstRun starts at the first destination run, or at the first source run when the
		// destination has none. It then tracks the last destination run that had a match.
		srcRun = dstRun = srcRuns.get(0);
		
		if ( ! dstRuns.isEmpty() )
			dstRun = dstRuns.get(0);
		
	 // Source runs with a counterpart share its child list; later source runs append their "t"
	 // children to dstRun. Example: with 3 source runs and 1 destination run, run 0 shares source
	 // run 0's children, and source runs 1 and 2 append theirs to destination run 0.
	 for (int k = 0; k < srcRuns.size(); k++)
			{
			if ( dstRuns.size() > k )
				{
				dstRun = dstRuns.get(k);
				copyChildren(srcRuns.get(k), dstRun, true); // replace
				}
			else
				copyChildren(srcRuns.get(k), dstRun, false);
			}
		}
	
	/**
	 * Returns a new list holding the direct children whose tag matches intName case-insensitively,
	 * skipping null entries. The list is empty when group or its children are missing.
	 */
	List<XmlNode> childrenByName(XmlNode group, String intName)
		{
		XmlNode	e;
		List<XmlNode> nodes    = new ArrayList<XmlNode>();
		
		if ( group == null || group.childNodes == null )
			return(nodes);

		for (int k = 0; k < group.childNodes.size(); k++)
			{
			e = group.childNodes.get(k);
			
			if ( e == null )
				continue;
			
			if ( e.tagName.equalsIgnoreCase(intName) )	
				 nodes.add(e);
			}
		return(nodes);
		}
	
	void visitGroup(XmlNode node)
		{
		if ( node == null )
			return;
		
		walkChildren(node, this);
		}
	
	}
