/*
 * Turns a data model plus a layout definition into drawing shapes. Construction indexes the
 * model's connections into its points, which every later point lookup relies on. buildShapes finds
 * the layout node for the document's first presentation point. It then runs a LayoutWalker, a
 * TreeLayout and a ShapeConverter, in that order, over one shared ShapeNode stack.
 */
package a.f.v.diagram;

import app.format.ooxml.XmlNode;
import app.format.ooxml.drawing.DrawingTree;

public class SmartArtConverter {

	SmartArtModel	model = null;
	XmlNode	      root = null;

	public SmartArtConverter(SmartArtModel model, XmlNode root)
		{
		this.model = model;
		this.root = root;
		this.model.indexConnections();
		}

	public void runLayout(XmlNode type)
		{
		LayoutTraverser layout = new LayoutTraverser();
		layout.setHandler(model);

		layout.visit(type);
		}

	public DrawingTree buildShapes(XmlNode type, XmlNode data, XmlNode colorNode)
		{
		XmlNode	      base   = model.findLayoutForFirstPoint(root);

		if ( base == null )
			return(null);

		// A non-null base must be a SmartArtShape or the cast throws.
		SmartArtShape layout = (SmartArtShape)base;
		// STEP 1
		ShapeNode     stack  = LayoutWalker.resolveEmpty(layout);
		stack.xfrm = ShapeNode.createEmptyTransform(type);
		
		stack.hasStyle = true;
		layout.laidOut = true;
		LayoutWalker   walk  = new LayoutWalker(stack);
		walk.setHandler(model);

		walk.visit(base);
		// STEP 2
		TreeLayout pos = new TreeLayout(stack);
		pos.setHandler(model);

		pos.visit(base);
		ShapeConverter setAll = new ShapeConverter(data, colorNode);

		setAll.visit(stack);

		return(setAll.getStyles());
		}
}
