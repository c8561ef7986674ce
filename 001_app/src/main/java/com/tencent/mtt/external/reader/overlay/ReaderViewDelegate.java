package com.tencent.mtt.external.reader.overlay;

/**
 * The touch lock of an overlay ReaderView: while the view is locked in a state (a selection or a
 * menu over the page), its taps are not page turns.
 */
public class ReaderViewDelegate {

	private Object state;

	public boolean isLocked() {
		return state != null;
	}

	/** Locks the view in state, or unlocks it with null. */
	public void reset(Object state) {
		// Any non-null state locks. A new state replaces the old one and does not nest.
		this.state = state;
	}
}
