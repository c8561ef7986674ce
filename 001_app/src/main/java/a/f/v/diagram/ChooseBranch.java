package a.f.v.diagram;

import app.format.ooxml.XmlNode;

import java.util.List;

/**
 * One branch of a layout choice (choose): an "if" with its condition (func, arg, op, val) or the
 * "else". select marks the branch taken: the first "if" that holds, else the "else" as default.
 */
public class ChooseBranch extends XmlNode {
	/** The branch's content, in order. */
	public List<XmlNode> children = childList;
	/** Set on the "else" when select found no "if" that holds. */
	public boolean isDefault = false;
	private boolean selected = false;

	public ChooseBranch(String tagName) {
		super(tagName);
	}

	public boolean isSelected() {
		return selected;
	}

	/**
	 * The branch of choose taken for the direction dir ("norm" when none): the first "if" whose
	 * condition holds, else the "else"; null when neither is there.
	 */
	public static ChooseBranch select(XmlNode choose, String dir) {
		if (choose == null)
			return null;
		ChooseBranch taken = null;
		ChooseBranch fallback = null;
		for (XmlNode node : choose.childList) {
			if (!(node instanceof ChooseBranch))
				continue;
			ChooseBranch branch = (ChooseBranch) node;
			// Flags from an earlier select are cleared first, so only this call's choice is
			// marked.
			branch.selected = false;
			branch.isDefault = false;
			if ("else".equals(branch.tagName)) {
				// With several else branches the last one wins; it is taken only when no if holds.
				fallback = branch;
			} else if (taken == null && branch.holdsFor(dir)) {
				taken = branch;
			}
		}
		if (taken != null) {
			taken.selected = true;
			return taken;
		}
		if (fallback != null)
			fallback.isDefault = true;
		return fallback;
	}

	/** The direction test (func var, arg dir); depth tests wait for matches, others do not hold. */
	private boolean holdsFor(String dir) {
		String func = getAttr("func");
		if ("var".equals(func) && "dir".equals(getAttr("arg")))
			return compare((dir == null || dir.length() == 0) ? "norm" : dir, getAttr("val"));
		// Depth tests count as holding here; matches(depth) settles them later.
		return "depth".equals(func) || "maxDepth".equals(func);
	}

	private boolean compare(String value, String expected) {
		String op = getAttr("op");
		if ("neq".equals(op))
			return !value.equals(expected);
		// Any op but neq, a missing op included, tests for equality.
		return value.equals(expected);
	}

	/** Whether a depth condition holds at depth; a branch without one always does. */
	public boolean matches(int depth) {
		String func = getAttr("func");
		if (!"depth".equals(func) && !"maxDepth".equals(func))
			return true;
		int val;
		try {
			val = Integer.parseInt(getAttr("val"));
		} catch (NumberFormatException e) {
			// A missing or non-numeric val never matches.
			return false;
		}
		String op = getAttr("op");
		if ("neq".equals(op))
			return depth != val;
		if ("gt".equals(op))
			return depth > val;
		if ("lt".equals(op))
			return depth < val;
		if ("gte".equals(op))
			return depth >= val;
		if ("lte".equals(op))
			return depth <= val;
		return depth == val;
	}

	/** Adds the branch's laid-out constraints (its constrLst) to hits. */
	public void collectInto(List<Constraint> hits) {
		XmlNode list = getChild("constrLst");
		if (list == null)
			return;
		for (XmlNode node : list.childList) {
			if (!Constraint.isExcluded(node))
				hits.add(new Constraint(node));
		}
	}

	/** The element tag in this branch, through the branches its nested choices take for dir. */
	public XmlNode findMatch(String dir, String tag) {
		XmlNode direct = getChild(tag);
		if (direct != null)
			return direct;
		for (XmlNode node : childList) {
			// Only nested choose children are searched, depth-first and in document order.
			if ("choose".equals(node.tagName)) {
				ChooseBranch branch = select(node, dir);
				XmlNode found = branch != null ? branch.findMatch(dir, tag) : null;
				if (found != null)
					return found;
			}
		}
		return null;
	}
}
