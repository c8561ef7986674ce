package com.tencent.mtt.external.reader.overlay;

import android.content.Context;

public class CyvoFenView extends ReaderView {

	String prefix = "file://";

	public CyvoFenView(Context context) {
		super(context);
	}

	@Override
	public void onOpenUrl(String filePath) {
		implementor.attach(container, context);
		if (implementor.view != null)
			implementor.view.setConfig(config);
		implementor.load(prefix + filePath);
		notifyLoaded();
	}

	@Override
	public int prepare() {
		return 0;
	}

	@Override
	protected boolean handleAction(int what, Object arg1, Object arg2) {
		switch (what) {
		case 19:
			// arg2 is unboxed, so it must be a non-null Integer; only status 0 opens the path in
			// arg1 and then sends action 12.
			if ((Integer) arg2 == 0) {
				onOpenUrl((String) arg1);
				dispatchAction(12, null, null);
			}
			break;
		case 3010:
			// handled without further work
			break;
		case 3011:
			// arg1 carries the real action code, forwarded to the listener with arg2.
			int action = ((Integer) arg1).intValue();
			dispatchAction2(action, null, arg2);
			break;
		case 3013:
			implementor.setFullscreen(false);
			break;
		default:
			return false;
		}
		return true;
	}
}
