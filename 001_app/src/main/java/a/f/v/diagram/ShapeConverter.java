/*
 * Turns a tree of ShapeNode objects into DrawingShape entries collected in one DrawingTree. visit
 * passes each diagram_shapeNode to convertNode. convertNode builds shapes, sorts children by
 * z-order and walks into them, so nested nodes are reached through visit again. For each shape,
 * buildShape puts together the geometry, text and transform, and applyStyleContext then resolves
 * colors. To do this it runs StyleResolver over the data model, which finds the style label named
 * by the node. FillColorFinder then picks that label's line and fill colors from the layout model.
 * Explicit style properties on the node are applied last, so they win over resolved colors.
 */
package a.f.v.diagram;

import app.format.ooxml.XmlNode;
import a.f.v.h.DocumentContext;
import app.format.ooxml.drawing.DrawingShape;
import app.format.ooxml.drawing.DrawingTree;
import app.format.ooxml.drawing.ShapeProperties;
import a.f.v.h.StyleElement;
import a.f.v.i.SolidFillNode;
import a.f.v.k.Border;

public class ShapeConverter extends DiagramWalker {
	/**
	 * Collects every shape built during the walk, in the order convertNode adds them; read it with
	 * getStyles.
	 */
	DrawingTree styles = new DrawingTree();
	XmlNode dataModel = null;
	XmlNode layoutModel = null;

	public ShapeConverter(XmlNode data, XmlNode layout) {
		dataModel = data;
		layoutModel = layout;
	}

	/**
	 * Assembles one sp element. spPr carries the preset geometry and the committed transform,
	 * txBody is added only if the node has text, and txXfrm holds the rotated inner text box.
	 */
	DrawingShape buildShape(ShapeNode source) {
		DrawingShape shape = new DrawingShape();
		shape.tagName = "sp";

		ShapeProperties props = new ShapeProperties();
		props.tagName = "spPr";

		// The prstGeom entry is the node's source layout element itself, the same element
		// ShapeNode reads prst and rot from.
		props.setChild("prstGeom", source.parent);
		shape.setChild("spPr", props);

		if (source.textBody != null)
			shape.setChild("txBody", source.textBody);

		// buildTransform runs before commitOffsets, so the text box is based on the transform
		// before pending offsets are added.
		shape.setChild("txXfrm", source.buildTransform());

		props.setChild("xfrm", source.commitOffsets());

		// Style colors are resolved before the explicit styleProps below, so an explicit fill or
		// line overwrites what the resolver put on props.
		applyStyleContext(dataModel, layoutModel, source, props, shape);

		if (source.styleProps != null) {
			XmlNode fill = ((ShapeProperties) source.styleProps).getFill();
			if (fill != null) {
				// If the resolver set a solidFill and the explicit fill has a different tag, such
				// as gradFill, the solidFill is removed so only one fill remains. An explicit
				// solidFill is simply stored under the same key.
				if (props.getChild("solidFill") != null) {
					if (props.getChild(fill.tagName) == null)
						props.childMap.remove("solidFill");
				}

				props.setChild(fill.tagName, fill);
			}

			if (((ShapeProperties) source.styleProps).getLine() != null)
				props.setChild("ln", ((ShapeProperties) source.styleProps).getLine());
		}

		return shape;
	}

	/**
	 * A styled node builds its own shape here. An unstyled, non-space child instead gets its shape
	 * from its parent's loop, before its own children are visited.
	 */
	void convertNode(ShapeNode node) {
		if (node == null)
			return;

		if (node.hasStyle) {
			DrawingShape shape = buildShape(node);
			styles.addShape(shape);
		}

		// Sorting first makes shapes get added to styles in ascending zOrderOff order of their
		// source elements.
		node.sortByZOrder();

		for (int j = 0; j < node.getChildCount(); j++) {
			ShapeNode child = (ShapeNode) node.getChildAt(j);
			if (child == null)
				continue;

			// Nodes whose source element has a shape_space attribute never get a shape of their
			// own.
			if (child.isShapeSpace()) {
				double ox = child.offsetX;
				double oy = child.offsetY;
			} else if (!child.hasStyle) {
				DrawingShape shape = buildShape(child);
				styles.addShape(shape);
			}
		}

		// Visits each child with this converter, so nested diagram_shapeNode children go through
		// convertNode in turn.
		walkChildren(node, this);
	}

	@Override
	public void visit(XmlNode node) {
		if (node == null)
			return;

		// layoutNode and forEach elements stop the walk here; their children are not visited.
		if (hasName(node, "layoutNode"))
			return;

		if (hasName(node, "forEach"))
			return;

		if (hasName(node, "diagram_shapeNode")) {
			ShapeNode shapeNode = (ShapeNode) node;
			convertNode(shapeNode);

			return;
		}
	}

	/**
	 * A null or non-numeric string gives 0, so a missing idx attribute matches index 0.
	 */
	int parseIndex(String text) {
		int index = 0;
		try {
			index = Integer.parseInt(text);
		} catch (Exception e) {
			index = 0;
		}
		return index;
	}

	public DrawingTree getStyles() {
		return styles;
	}

	/**
	 * The colorModel argument receives layoutModel. The node's name selects the style label,
	 * styleIndex becomes the resolver's count, and index selects the entry in each color list.
	 * Only direct children of dataModel are checked for a matching styleLbl.
	 */
	void applyStyleContext(XmlNode dataModel, XmlNode colorModel, ShapeNode node, ShapeProperties props, DrawingShape owner) {
		if (dataModel == null || node == null)
			return;

		String colorStyle = node.name;
		int colorIdx = node.styleIndex;
		int lineIdx = node.index;
		if (colorStyle == null)
			return;

		StyleResolver resolver = new StyleResolver();
		resolver.index = lineIdx;
		resolver.styleLabel = colorStyle;
		resolver.count = colorIdx;
		resolver.targetShape = owner;
		resolver.targetProps = props;
		resolver.colorModel = colorModel;

		resolver.walkChildren(dataModel, resolver);

		if (dataModel != null && dataModel.childList != null) {}
	}

	/**
	 * Takes the schemeClr at position lineIdx in both fillClrLst and linClrLst. The position
	 * counts every non-null child, not only schemeClr ones. For example, with [srgbClr,
	 * schemeClr], lineIdx 1 picks the schemeClr and lineIdx 0 sets nothing.
	 */
	void applyFillColor(XmlNode styleNode, ShapeProperties props, int lineIdx, int colorIdx) {
		XmlNode colorList = styleNode.getChild("fillClrLst");
		if (colorList != null && colorList.childList != null) {
			int index = 0;
			for (XmlNode color : colorList.childList) {
				if (color == null)
					continue;

				if (color.tagName.equalsIgnoreCase("schemeClr")) {
					if (lineIdx == index) {
						SolidFillNode fillNode = new SolidFillNode();
						fillNode.tagName = "solidFill";
						fillNode.setChild("schemeClr", (XmlNode) color);
						props.setChild("solidFill", (XmlNode) fillNode);
					}
				}

				index++;
			}
		}

		XmlNode lineList = styleNode.getChild("linClrLst");
		if (lineList != null && lineList.childList != null) {
			int index = 0;
			for (XmlNode color : lineList.childList) {
				if (color == null)
					continue;

				if (color.tagName.equalsIgnoreCase("schemeClr")) {
					if (lineIdx == index) {
						Border ln = new Border();
						ln.tagName = "ln";

						SolidFillNode fillNode = new SolidFillNode();
						fillNode.tagName = "solidFill";
						fillNode.setChild("schemeClr", (XmlNode) color);

						ln.setChild("solidFill", (XmlNode) fillNode);

						props.setChild("ln", (XmlNode) ln);
					}
				}

				index++;
			}
		}
	}

	/**
	 * Reuses StyleResolver's matching to find one color entry instead of building a style.
	 * listName picks which color list of the matched label to read.
	 */
	public class FillColorFinder extends StyleResolver {
		XmlNode fillNode = null;
		String listName = "fillClrLst";

		@Override
		protected void applyStyle(XmlNode styleNode) {
			// Reset on every matching label, so the result reflects the last matching styleLbl
			// visited, not the first.
			this.fillNode = null;
			XmlNode colorList = styleNode.getChild(this.listName);
			if (colorList != null)
				findFillColor(colorList);
		}

		void findFillColor(XmlNode colorList) {
			if (colorList == null || colorList.childList == null)
				return;

			int index = 0;
			for (XmlNode color : colorList.childList) {
				if (color == null)
					continue;

				// The entry is chosen by position among non-null children, whatever its tag. For
				// example, index 2 in [a, b, c] picks c, and index 3 leaves fillNode null.
				if (this.index == index) {
					this.fillNode = (XmlNode) color;
					return;
				}

				index++;
			}
		}
	}

	/**
	 * Matches styleLbl elements whose name attribute equals styleLabel, then resolves their style
	 * child into the target shape and properties.
	 */
	public class StyleResolver extends DiagramWalker {
		String styleLabel = "";
		int count = 0;
		int index = 0;
		DrawingShape targetShape = null;
		ShapeProperties targetProps = null;
		XmlNode colorModel = null;

		@Override
		public void visit(XmlNode node) {
			if (node == null)
				return;

			if (hasName(node, "styleLbl") && this.styleLabel != null && this.styleLabel.equals(getName(node)))
				applyStyle(node);
		}

		/**
		 * Resolves the line color before the fill color. Each color comes from the matched label
		 * in colorModel at position index, falling back to entry 0. lnRef, fillRef and effectRef
		 * are kept only when their idx equals index; fontRef is always kept.
		 */
		void resolveStyle(XmlNode source) {
			StyleElement style = new StyleElement();

			FillColorFinder finder = new FillColorFinder();
			finder.index = index;
			finder.count = count;
			finder.styleLabel = styleLabel;
			XmlNode lnRef = source.getChild("lnRef");

			// The finder walks colorModel, the layout model, not the data model this resolver
			// walks.
			finder.listName = "linClrLst";
			finder.walkChildren(colorModel, finder);
			// No color at this index: fall back to the first entry.
			if (finder.fillNode == null) {
				finder.index = 0;
				finder.walkChildren(colorModel, finder);
				// index is put back so that the fill lookup below starts from the node's own index
				// again.
				finder.index = index;
			}

			if (finder.fillNode != null) {
				Border ln = new Border();
				ln.tagName = "ln";
				SolidFillNode fillNode = new SolidFillNode();
				fillNode.tagName = "solidFill";
				fillNode.setChild(finder.fillNode.tagName, finder.fillNode);
				ln.setChild("solidFill", (XmlNode) fillNode);
				targetProps.setChild("ln", (XmlNode) ln);
			}

			// ShapeConverter.this is needed to reach the outer parseIndex. For example, idx "1"
			// with index 1 swaps in a new ref holding the found color, while idx "1" with index 0
			// leaves lnRef out of the style.
			if (lnRef != null && a.f.v.diagram.ShapeConverter.this.parseIndex(lnRef.getAttr("idx")) == index) {
				if (finder.fillNode != null) {
					DocumentContext newRef = new DocumentContext();
					newRef.setChild(finder.fillNode.tagName, finder.fillNode);
					style.setChild("lnRef", newRef);
				} else {
					style.setChild("lnRef", lnRef);
				}
			}

			// The same finder is reused, only switching the list read; its index was already
			// restored above.
			finder.listName = "fillClrLst";
			finder.walkChildren(colorModel, finder);
			if (finder.fillNode == null) {
				finder.index = 0;
				finder.walkChildren(colorModel, finder);
				finder.index = index;
			}

			if (finder.fillNode != null) {
				SolidFillNode fillNode = new SolidFillNode();
				fillNode.tagName = "solidFill";
				fillNode.setChild(finder.fillNode.tagName, finder.fillNode);

				targetProps.setChild("solidFill", (XmlNode) fillNode);
			}

			XmlNode fillRef = source.getChild("fillRef");
			if (fillRef != null && finder.fillNode != null && a.f.v.diagram.ShapeConverter.this.parseIndex(fillRef.getAttr("idx")) == index) {
				if (finder.fillNode != null) {
					DocumentContext newRef = new DocumentContext();
					newRef.setChild(finder.fillNode.tagName, finder.fillNode);
					style.setChild("fillRef", newRef);
				} else {
					style.setChild("fillRef", fillRef);
				}
			}

			XmlNode effect = source.getChild("effectRef");
			if (effect != null) {
				int styleId = a.f.v.diagram.ShapeConverter.this.parseIndex(effect.getAttr("idx"));
				if (styleId == index)
					style.setChild("effectRef", effect);
			}

			XmlNode font = source.getChild("fontRef");
			if (font != null)
				style.setChild("fontRef", font);

			// The style element is always attached, even when none of the refs matched and it
			// stays empty.
			targetShape.setChild("style", style);
		}

		protected void applyStyle(XmlNode ctx) {
			XmlNode style = ctx.getChild("style");
			if (style != null)
				resolveStyle(style);
		}
	}
}
