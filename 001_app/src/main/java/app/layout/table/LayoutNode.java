/*
 * Abstract base for nodes in the layout tree. It holds a parent link that can be hidden by marking
 * the node detached, a priority, and a set of boolean flags keyed by integer id. The flags act as
 * simple locks between threads: all access runs under the node's own monitor, and waiters are
 * woken with notifyAll whenever a flag can become free. writeTree serialises the node's model
 * tree, taking visibility from its layout.
 */
package app.layout.table;

import android.graphics.PointF;
import android.graphics.RectF;
import android.util.SparseArray;

import app.docx.render.shape.LayoutBox;
import app.editor.layout.ElementLayout;
import app.editor.textedit.HitResult;
import app.graphics.PageCanvas;
import docx.model.Node;
import docx.model.io.xml.XmlWriter;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class LayoutNode {
    public boolean expanded;
    public boolean ready = false;
    /**
     * Defaults to Integer.MAX_VALUE until setPriority is called.
     */
    private int priority = Integer.MAX_VALUE;
    private LayoutNode parent = null;
    /**
     * A detached node reports no parent, and findAncestor returns null for it.
     */
    private boolean detached;
    /**
     * One AtomicBoolean per flag id, created on first use by getFlag.
     */
    private SparseArray<AtomicBoolean> flags = new SparseArray<>();

    protected PointF position = null;
    protected ElementLayout layout = null;
    protected SdtBlock renderer = null;
    protected boolean flagged = false;

    public boolean isEmptyAt(int _x) {
        return false;
    }

    public void setReady(boolean _ready) {
        ready = _ready;
    }

    public boolean isFirst() {
        return false;
    }

    public boolean isLast() {
        return false;
    }

    public boolean isSplit() {
        return false;
    }

    public boolean isFloating() {
        return false;
    }

    public boolean isHeader() {
        return false;
    }

    public int findIndex(String _s) {
        return 0;
    }

    /**
     * Asking about an unknown id creates that flag as false.
     */
    public boolean isSet(int _flag) {
        synchronized(this) {
            return getFlag(_flag).get();
        }
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int _priority) {
        priority = _priority;
    }

    /**
     * Walks upward and returns the highest node in an unbroken run where each node is not
     * detached, is not _exclude, and does not have _exclude as its parent. For the chain C to B to
     * root A: C.findAncestor(null) returns B, because A's null parent equals the null _exclude.
     * C.findAncestor(A) returns C, because B's parent is A.
     */
    public LayoutNode findAncestor(LayoutNode _exclude) {
        if (detached)
            return null;

        if (parent != null && parent != _exclude) {
            LayoutNode node = parent.findAncestor(_exclude);
            if (node == null)
                return this;
            return node;
        }

        if (parent == _exclude || _exclude == this)
            return null;

        return this;
    }
    public void setParent(LayoutNode _p) {
        parent = _p;
    }

    public LayoutNode getParent() {
        if (detached)
            return null;
        return parent;
    }

    public boolean isDetached() {
        return detached;
    }

    public void setDetached(boolean _detached) {
        detached = _detached;
    }

    public boolean isFlagged() {
        return flagged;
    }

    public void setFlagged(boolean _flag) {
        flagged = _flag;
    }

    /**
     * Callers rely on this running under the same monitor as wait and notifyAll.
     */
    private AtomicBoolean getFlag(int _flag) {
        synchronized(this) {
            AtomicBoolean result = flags.get(_flag);
            if (result == null) {
                result = new AtomicBoolean();
                flags.append(_flag, result);
            }
            return result;
        }
    }

    /**
     * Clears the flag if it is set, and wakes threads waiting in acquireFlag.
     */
    public void clearFlag(int _flag) {
        synchronized(this) {
            AtomicBoolean flag = getFlag(_flag);
            flag.compareAndSet(true, false);
            notifyAll();
        }
    }

    /**
     * Loops over acquireFlag with a 0 timeout. wait(0) blocks until notified, so this returns only
     * once the flag has been taken.
     */
    public void acquire(int _flag) {
        while (!acquireFlag(_flag, 0L)) {
        }
    }

    /**
     * Waiters are woken only when the flag is cleared, since only a cleared flag can be acquired.
     */
    public void setFlag(int _flag, boolean _set) {
        synchronized(this) {
            AtomicBoolean flag = getFlag(_flag);
            flag.set(_set);
            if (!_set)
                notifyAll();
        }
    }

    /**
     * Wakes waiters whenever the new value is false, even if the compare failed.
     */
    public boolean compareAndSetFlag(int _flag, boolean _expect, boolean _set) {
        synchronized(this) {
            AtomicBoolean sflag = getFlag(_flag);
            boolean result = sflag.compareAndSet(_expect, _set);
            if (!_set)
                notifyAll();
            return result;
        }
    }

    /**
     * Tries to switch the flag from false to true. If it is held, waits once for up to _timeout ms
     * (0 means until notified) and then retries once. wait releases the monitor, so other threads
     * can clear the flag meanwhile. An interrupt is printed and the retry still happens; the
     * result is false if the flag is still held.
     */
    public boolean acquireFlag(int _flag, long _timeout) {
        synchronized(this) {
            AtomicBoolean flag = getFlag(_flag);
            boolean result = flag.compareAndSet(false, true);
            if (!result) {
                try {
                    this.wait(_timeout);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                result = flag.compareAndSet(false, true);
            }
            return result;
        }
    }

    public boolean canSplitAt(int _x) {
        return false;
    }

    public abstract void layoutParagraph( ParagraphNode _para);

    public void setAttribute(String _s, String _v) {
    }

    public abstract boolean isComplete();

    public abstract StyledRun getRunRoot();

    public abstract int[] computeCounts();

    public abstract float measureRun( DocumentPage _reader, int _index);


    public ElementLayout getLayout() {
        return null;
    }

    public Node getTree() {
        return null;
    }

    public ContentElement getElement() {
        return null;
    }

    public void setRenderer(SdtBlock _renderer) {
        renderer = _renderer;
    }

    public abstract int getCount();

    public abstract boolean fitRun( DocumentPage _reader, RectF _rect, LayoutNode _layout, int _index);

    public abstract float offsetBy(int _index, float _offset);

    public abstract void updateRun( DocumentPage _reader, int _index, boolean _repaint);

    public void onRunChanged(int _index) {}

    public HitResult getHitInfo(PointF _point, DocumentPage _reader, int _index) {
        return null;
    }

    public RectF getRunBounds( DocumentPage _reader) {
        return null;
    }

    public void collectRuns( DocumentPage _reader, ArrayList<LayoutSpan> _positions, LayoutBox _box) {}

    public String getText(int _index) {
        return "";
    }

    public RectF getBounds(int _x)  {
        return null;
    }

    public abstract void layoutChildren(boolean _async, ArrayList<ContentElement> _items);

    public abstract void draw(PageCanvas _target);

    public boolean tryComplete(boolean _flag) {
        return false;
    }

    public boolean breakLines(ArrayList<RectF> _list, int _x, float _y, float _z, boolean _isVisible) {
        return false;
    }

    /**
     * Does nothing without a layout or a tree. The tree's visible field follows the layout's
     * hidden state, and a null writer only updates that field.
     */
    public void writeTree(XmlWriter _writer) {
        if (getLayout() == null)
            return;

        Node root = getTree();
        if (root == null)
            return;

        root.visible = !getLayout().isHidden();
        if (_writer != null)
            root.write(_writer);
    }
}
