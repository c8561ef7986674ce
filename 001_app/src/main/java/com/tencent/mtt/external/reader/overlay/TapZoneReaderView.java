/*
 * Reader view that sends actions 18 or 17 by tap zone while config.visible is false, and pushes
 * page and visibility settings on prepare.
 */
package com.tencent.mtt.external.reader.overlay;

import android.content.Context;

public class TapZoneReaderView extends ReaderView {

	private int mode = 1001;

	public TapZoneReaderView(Context context) {
		super(context);
	}

	@Override
	protected void onTapZone(int x, int y) {
		if (!implementor.isBusy() && !delegate.isLocked()) {
			if (config.visible)
				super.onTapZone(x, y);
			else {
				if (implementor.isFullscreen()) {
					implementor.setMode(2);
					implementor.setFullscreen(true);
				} else {
					// Example with a 900 by 1500 container: zones are 300 and 500, so (100, 800)
					// sends 18, (450, 1200) sends 17 and (450, 700) goes to the parent.
					int max = getContainer().getWidth();
					int max2 = getContainer().getHeight();
					int zone = max / 3;
					int zone2 = max2 / 3;
					// left third or upper middle goes back, right third or lower middle goes forward
					if (x <= zone || (x <= zone * 2 && y < zone2)) {
						dispatchAction2(18, null, null);
					} else if (x >= zone * 2 || (x >= zone && y > zone2 * 2)) {
						dispatchAction2(17, null, null);
					} else {
						super.onTapZone(x, y);
					}
				}
			}
		}
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	@Override
	protected boolean handleAction(int what, Object arg1, Object arg2) {
		// Only 5015 is claimed, resetting the delegate; every other code returns false.
		boolean dispatched = false;
		switch (what) {
		case 5015:
			dispatched = true;
			if (delegate != null)
				delegate.reset(null);
			break;
		}
		return dispatched;
	}

	@Override
	public int prepare() {
		super.prepare();
		// Sent after the parent prepare, through the listener: action 2 with false, 9 with the
		// page number and 23 with the visibility flag.
		dispatchAction2(2, false, null);
		dispatchAction2(9, config.pageNum, null);
		dispatchAction2(23, config.visible, null);
		return 0;
	}
}
