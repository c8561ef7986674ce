package a.f.v.diagram;

import app.format.ooxml.XmlNode;
import app.format.ooxml.drawing.Anchor;

/**
 * A layout constraint (constr): the value of one attribute (type) of the shape named forName,
 * taken as a factor (fact) of the attribute refType of the shape refForName, or a fixed value
 * (val). scale carries the factors met while following a chain of constraints.
 */
public class Constraint {
	private final String refName;
	private final String refAttr;
	private final String forName;
	private final String type;
	private final float factor;
	private final float fixedValue;
	/**
	 * Starts at 1, so a chain that meets no factors leaves values as they are.
	 */
	public float scale = 1.0F;

	public Constraint(XmlNode node) {
		refName = node.getAttr("forName");
		refAttr = node.getAttr("type");
		forName = node.getAttr("refForName");
		type = node.getAttr("refType");
		// A missing, empty or non-numeric fact counts as 1, and val as 0.
		factor = parse(node.getAttr("fact"), 1.0F);
		fixedValue = parse(node.getAttr("val"), 0.0F);
	}

	private static float parse(String text, float def) {
		// Null and empty text give the default without trying to parse.
		if (text == null || text.length() == 0)
			return def;
		try {
			return Float.parseFloat(text);
		} catch (NumberFormatException e) {
			return def;
		}
	}

	/** Inequalities (op gte/lte) bound a value rather than set it; they are not laid out. */
	public static boolean isExcluded(XmlNode node) {
		// Nodes that are null or are not constr are excluded as well.
		if (node == null || !"constr".equals(node.tagName))
			return true;
		String op = node.getAttr("op");
		return "gte".equals(op) || "lte".equals(op);
	}

	public static Anchor createAnchor(double x, double y, double width, double height, boolean flipH, boolean flipV) {
		return Anchor.createTransform(x, y, width, height, flipH, flipV);
	}

	public String getRefName() {
		return refName;
	}

	public String getRefAttr() {
		return refAttr;
	}

	public String getForName() {
		return forName;
	}

	public String getType() {
		return type;
	}

	public float getFactor() {
		return factor;
	}

	public float getFixedValue() {
		return fixedValue;
	}
}
