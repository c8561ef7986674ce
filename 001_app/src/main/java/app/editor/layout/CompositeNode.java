/*
 * Holds an ordered list of child states and derives the node's text and style from it. applyValue
 * passes a string through every enabled text child in list order and caches the newest style
 * override it meets. The resolve and query methods read that cached override first, else the
 * override of the newest text child that has one, else the caller's fallback. popLastChild takes
 * the newest child off and applies it, updating the bits array and a running index.
 */
package app.editor.layout;

import app.doc.section.DocxUnitUtils;
import app.doc.section.Limits;
import app.docx.render.shape.Shape2;
import app.office.edit.history.AnimationState;

import java.util.List;

public class CompositeNode extends AnimationState
{
    /**
     * findLastOverride, lastChild, isEmpty and popLastChild accept a null list, but addChild does
     * not, so addChild needs a list that clearChildren has not released.
     */
    private List<AnimationState> children = new java.util.ArrayList<>();
    private java.lang.String value = null;
    /**
     * Set by applyValue and cleared by applyTextNode when the node it takes off carries an
     * override; while null, callers scan the children through findLastOverride.
     */
    private TextStyle overrideState = null;
    private boolean complete;
    /**
     * Per-class character counts of the last child applied, negated for a reverse child;
     * applyWrapperNode sets it to a new array of zeros.
     */
    public int[] bits;

    /** the edits added so far take effect: the run reads its text and format through the list */
    public void commit() {
        setFlagged();
    }

    /** the run is taken out whole (its text, field or shape) */
    public void flush() {
        complete = true;
        setFlagged();
    }

    /** whether flush took the run out */
    public boolean isComplete() {
        return complete;
    }

    /**
     * Prefers the cached override, so after applyValue the children are not scanned again.
     */
    private TextStyle resolveOverride() {
        return (overrideState != null) ? overrideState : findLastOverride();
    }

    /**
     * Each text child gets the previous child's output: for children [t1, t2], value becomes
     * t2.applyTo(t1.applyTo(baseValue)). If the node is disabled or the list is null, value is
     * baseValue. A text child without an override leaves overrideState as it was.
     */
    public void applyValue(java.lang.String baseValue) {
        java.lang.String workingValue = baseValue;

        if (isEnabled() && children != null) {
            for(int i = 0; i < children.size(); ++i) {
                if (children.get(i).isTextNode()) {
                    TextNode textNode = (TextNode) children.get(i);
                    workingValue = textNode.applyTo(workingValue);
                    TextStyle override = textNode.getOverride();
                    if (override != null) {
                        overrideState = override;
                    }
                }
            }
        }

        this.value = workingValue;
    }

    /**
     * With a cached override, the override's own resolveInteger(fallback) decides; otherwise the
     * newest child override's getInteger is returned, and fallback only when no child has one.
     * resolveFloat and resolveIntegerValue follow the same order.
     */
    public java.lang.Integer resolveInteger(java.lang.Integer fallback) {
        TextStyle currentOverride = overrideState;
        if (currentOverride != null) {
            return currentOverride.resolveInteger(fallback);
        }
        currentOverride = findLastOverride();
        return currentOverride != null ? currentOverride.getInteger() : fallback;
    }

    public boolean resolveBoolean(boolean fallback) {
        TextStyle currentOverride = resolveOverride();
        return currentOverride != null ? currentOverride.getBoolean() : fallback;
    }

    @Override
    public boolean isWrapperNode() {
        boolean result = false;
        if (isEnabled() && children != null) {
            result = false;
            // only the last child's answer is kept
            for(int i = 0; i < children.size(); ++i) {
                result = children.get(i).isWrapperNode();
            }
        }

        return result;
    }

    @Override
    public boolean isTextNode() {
        boolean result = false;
        if (isEnabled() && children != null) {
            result = false;
            // only the last child's answer is kept
            for(int i = 0; i < children.size(); ++i) {
                result = children.get(i).isTextNode();
            }
        }

        return result;
    }

    /**
     * False when no override is found; isCollapsible works the same way.
     */
    public boolean isExpandable() {
        TextStyle currentOverride = resolveOverride();
        boolean result = false;
        if (currentOverride != null) {
            result = currentOverride.isExpandable();
        }

        return result;
    }

    public boolean isCollapsible() {
        TextStyle currentOverride = resolveOverride();
        boolean result = false;
        if (currentOverride != null) {
            result = currentOverride.isCollapsible();
        }

        return result;
    }

    /**
     * Scans from the end, and the first text child with an override wins. For [A with override X,
     * wrapper, B without override], the scan skips B and the wrapper and returns X.
     */
    public TextStyle findLastOverride() {
        TextStyle result = null;
        int i;
        if (isEnabled() && children != null && children.size() > 0) {
            for(i = children.size() - 1; i >= 0; --i) {
                if (children.get(i).isTextNode()) {
                    TextNode textNode = (TextNode) children.get(i);
                    if (textNode.getOverride() != null) {
                        result = textNode.getOverride();
                        break;
                    }
                }
            }
        }
        return result;
    }

    public AnimationState lastChild() {
        return (children == null || children.size() <= 0) ? null : children.get(children.size() - 1);
    }

    /**
     * Wrapper children are read in list order, so the last wrapper's content is kept; null if
     * there is none.
     */
    public Shape2 findWrapperValue() {
        Shape2 result = null;
        if (isEnabled() && children != null) {
            for(int i = 0; i < children.size(); ++i) {
                if (children.get(i).isWrapperNode()) {
                    result = ((WrapperNode) children.get(i)).getContent();
                }
            }
        }

        return result;
    }

    /**
     * The caller has already taken the node off the list. A forward node adds getStep to the
     * index. A reverse node subtracts getReverseStep and calls finish at zero or below: index 3
     * with reverse step 5 gives -2 and finish runs.
     */
    private int applyTextNode(TextNode textNode, int currentIndex) {
        TextStyle currentOverride = textNode.getOverride();
        if (currentOverride != null) {
            overrideState = null;
        }

        if (textNode.isForward()) {
            if (isForward()) {
                notifyChanged();
            }

            bits = DocxUnitUtils.countCharClasses(textNode.getText());
            currentIndex += textNode.getStep();
        } else {
            this.bits = DocxUnitUtils.countCharClasses(textNode.getText());
            // reverse direction: negate every entry
            for(int i = 0; i < Limits.charClassCount; ++i) {
                bits[i] = -bits[i];
            }

            currentIndex -= textNode.getReverseStep();
            if (currentIndex <= 0) {
                finish();
            }
        }

        return currentIndex;
    }

    /**
     * Unlike text nodes, popLastChild leaves the wrapper in the list. The forward branch always
     * removes it; the reverse branch removes and finishes it only when it is not retained, but
     * onReversed runs either way.
     */
    void applyWrapperNode(WrapperNode wrapperNode) {
        int[] tempBits = new int[Limits.charClassCount];
        if (wrapperNode.isForward()) {
            children.remove(wrapperNode);
            notifyChanged();
            bits = tempBits;
        } else {
            bits = tempBits;
            for(int i = 0; i < Limits.charClassCount; ++i) {
                bits[i] = -bits[i];
            }

            if (!wrapperNode.isRetained()) {
                children.remove(wrapperNode);
                wrapperNode.finish();
                notifyChanged();
            }

            wrapperNode.onReversed();
        }

    }

    public java.lang.String getValue() {
        return value;
    }

    public boolean isEmpty() {
        return children == null || children.size() <= 0;
    }

    public boolean resolveFlag(boolean fallback) {
        TextStyle currentOverride = resolveOverride();
        return currentOverride != null ? currentOverride.getFlag() : fallback;
    }

    /**
     * Does nothing unless release is true and the node is enabled; afterwards the list is null.
     */
    public void clearChildren(boolean release) {
        if (release && isEnabled()) {
            if (children != null) {
                children.clear();
                children = null;
            }
        }

    }

    public void addChild(AnimationState child) {
        children.add(child);
    }

    // Removes and applies the last child, returning the updated index.
    public int popLastChild(int currentIndex) {
        // A last child that is neither a text node nor a wrapper stays in place, and the index
        // comes back unchanged.
        if (isEnabled() && children != null && children.size() > 0) {
            AnimationState lastChild = children.get(children.size() - 1);
            if (lastChild.isTextNode()) {
                children.remove(lastChild);
                currentIndex = applyTextNode((TextNode) lastChild, currentIndex);
            } else if (lastChild.isWrapperNode()) {
                applyWrapperNode((WrapperNode) lastChild);
            }
        }

        return currentIndex;
    }

    public float resolveFloat(float fallback) {
        TextStyle currentOverride = overrideState;
        if (currentOverride != null) {
            return currentOverride.resolveFloat(fallback);
        }
        currentOverride = findLastOverride();
        return currentOverride != null ? currentOverride.getFloat().floatValue() : fallback;
    }

    public java.lang.Integer resolveIntegerValue(java.lang.Integer fallback) {
        TextStyle currentOverride = overrideState;
        if (currentOverride != null) {
            return currentOverride.resolveIntegerValue(fallback);
        }
        currentOverride = findLastOverride();
        return currentOverride != null ? currentOverride.getIntegerValue() : fallback;
    }
}
