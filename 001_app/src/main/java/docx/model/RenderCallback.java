package docx.model;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Change listener of a document tree, held by its root element: nodes moved into, inserted into,
 * detached from and removed from a parent are recorded so the renderer can lay out again what
 * changed. Also hands out the element indexes.
 */
public class RenderCallback {

	private static final AtomicInteger lastIndex = new AtomicInteger();

	/** nodes changed since the last {@link #takeChanged()} */
	private final List<Node> changed = new ArrayList<Node>();

	public RenderCallback() {
	}

	/**
	 * next free element index, unique within the process
	 */
	public static int nextIndex() {
		return lastIndex.incrementAndGet();
	}

	/** a node is about to enter the parent */
	public void moved(Node node, ParentNode parent) {
		markChanged(parent);
	}

	/** a node has entered the parent */
	public void inserted(Node node, ParentNode parent) {
		markChanged(node);
	}

	/** a node is about to leave the parent */
	public void detached(Node node, ParentNode parent) {
		changed.remove(node);
	}

	/** a node has left the parent */
	public void removed(Node node, ParentNode parent) {
		markChanged(parent);
	}

	private void markChanged(Node node) {
		if (node != null && !changed.contains(node)) {
			changed.add(node);
		}
	}

	/**
	 * the nodes changed since the last call, in the order they changed
	 */
	public List<Node> takeChanged() {
		List<Node> result = new ArrayList<Node>(changed);
		changed.clear();
		return result;
	}
}
