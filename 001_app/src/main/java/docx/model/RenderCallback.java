package docx.model;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Change listener of a document tree, held by its root element: nodes moved into, inserted into,
 * detached from and removed from a parent are recorded so the renderer can lay out again what
 * changed. Also hands out the element indexes, and keeps the package parts (relationship ids)
 * the document's drawings use, so that parts no longer used are dropped on save.
 */
public class RenderCallback {

	private static final AtomicInteger lastIndex = new AtomicInteger();

	/** nodes changed since the last {@link #takeChanged()} */
	private final List<Node> changed = new ArrayList<Node>();

	/** part names in use */
	private final Set<String> registered = new LinkedHashSet<String>();
	/** part names once in use and no longer */
	private final Set<String> released = new LinkedHashSet<String>();

	public RenderCallback() {
	}

	/** a drawing uses the part */
	public void register(String name) {
		registered.add(name);
		released.remove(name);
	}

	/** the part is no longer used (its drawing left the page or was removed) */
	public void unregister(String name) {
		if (registered.remove(name)) {
			released.add(name);
		}
	}

	public boolean isRegistered(String name) {
		return registered.contains(name);
	}

	/** adds the names of the parts that were used and no longer are */
	public void collectNames(ArrayList<String> names) {
		names.addAll(released);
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
