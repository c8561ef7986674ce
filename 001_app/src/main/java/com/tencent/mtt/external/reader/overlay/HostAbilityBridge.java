/*
 * Routes reader callback actions to host abilities: the ActionRouter gets first chance at each
 * code, and the rest go to the tool host fetched once at construction. The codes cover saving or
 * opening files, tips, web pages, the file center, key-value storage and log forwarding. Key-value
 * reads hand their result back by writing into the request Bundle. The gesture and scroll
 * callbacks are accepted and ignored.
 */
package com.tencent.mtt.external.reader.overlay;

import android.os.Bundle;
import android.webkit.ValueCallback;

import com.tencent.mtt.external.reader.IReaderCallbackListener;
import com.tencent.mtt.external.reader.log.Logger;
import com.tencent.tbs.reader.tool.ITbsToolHost;
import com.tencent.tbs.reader.tool.TbsToolEntrance;

import java.util.Map;

public class HostAbilityBridge implements IReaderCallbackListener {

	private static final String TAG = "HostAbilityBridge";
	ITbsToolHost toolHost = null;

	public HostAbilityBridge() {
		toolHost = TbsToolEntrance.getInstance().getToolHost();
	}

	@Override
	public void callbackAction(int what, Object arg1, Object arg2) {
		Logger.debug(TAG, "[callbackAction]type=" + what + ",args=" + arg1);
		if (ActionRouter.canHandle(what)) {
			ActionRouter.route(what, arg1, arg2);
			return;
		}
		// With no tool host, every remaining code, logging included, is dropped without an error
		// log.
		if (toolHost == null) {
			return;
		}
		switch (what) {
		case 32003:
			logMessage(arg1, arg2);
			break;
		case 50001:
			toolHost.saveToFileCenter((Bundle) arg1, (ValueCallback) arg2);
			break;
		case 50008:
			toolHost.openFile((Bundle) arg1, (ValueCallback) arg2);
			break;
		case 50009:
			toolHost.showTips((Map) arg1, (ValueCallback) arg2);
			break;
		case 50012:
			// arg1 must be a Bundle; a missing url or fileId key passes null on to the host.
			toolHost.openWebPage(((Bundle) arg1).getString("url"));
			break;
		case 50014:
			toolHost.openFileCenter(((Bundle) arg1).getString("fileId"));
			break;
		case 50017:
			saveKv((Bundle) arg1, arg2);
			break;
		case 50018:
			// The queried value is written back into arg1 under value, so the caller reads it from
			// its own Bundle after this returns.
			queryKvToBundle((Bundle) arg1, (Class) arg2);
			break;
		default:
			Logger.error(TAG, "[unknown callbackAction]type=" + what);
		}
	}

	@Override
	public void onSingleTap(int x, int y) {
	}

	@Override
	public void onScroll(float percent) {
	}

	@Override
	public void onScaleBegin(float ratio) {
	}

	@Override
	public void onScaleEnd(float ratio) {
	}

	@Override
	public void onScrollBegin(float percent) {
	}

	@Override
	public void onScrollEnd(float percent) {
	}

	@Override
	public void notifyScrollThumbRatio(float ratio) {
	}

	@Override
	public void openBookFailed() {
	}

	private void saveKv(Bundle bundle, Object value) {
		String group = bundle.getString("groupId");
		String key = bundle.getString("key");
		// Chooses the store by the runtime type of value; a null or any other type, such as Long,
		// only logs an error.
		if (value instanceof String) {
			toolHost.saveStringKv(group, key, (String) value);
		} else if (value instanceof Integer) {
			toolHost.saveIntKv(group, key, (Integer) value);
		} else if (value instanceof Boolean) {
			toolHost.saveBoolKv(group, key, (Boolean) value);
		} else {
			Logger.error("saveKV", "not support type:" + value + " group:"
					+ group + " key:" + key);
		}
	}

	public void queryKvToBundle(Bundle bundle, Class type) {
		String group = bundle.getString("groupId");
		String key = bundle.getString("key");
		// Matches boxed classes only, so int.class or boolean.class hit the error branch; the host
		// is given an empty string, 0 or false as defaults.
		if (type == String.class) {
			bundle.putString("value", toolHost.queryStringValue(group, key, ""));
		} else if (type == Integer.class) {
			bundle.putInt("value", toolHost.queryIntValue(group, key, 0));
		} else if (type == Boolean.class) {
			bundle.putBoolean("value",
					toolHost.queryBoolValue(group, key, false));
		} else {
			Logger.error("readKv", "not support type:" + type + " group:"
					+ group + " key:" + key);
		}
	}

	private static void logMessage(Object arg1, Object arg2) {
		if (!(arg1 instanceof Bundle))
			return;
		Bundle data = (Bundle) arg1;
		String level = data.getString("level", "");
		String tag = data.getString("tag", "");
		String msg = data.getString("message", "");
		boolean writeMonitor = data.getBoolean("isColorLevel", false);
		// Levels other than I, E and W, including a missing level read as the empty string, log at
		// info.
		switch (level) {
		case "I":
			Logger.info(tag, msg, writeMonitor);
			break;
		case "E":
			Logger.error(tag, msg, writeMonitor);
			break;
		case "W":
			Logger.warn(tag, msg, writeMonitor);
			break;
		default:
			Logger.info(tag, msg, writeMonitor);
		}
	}

}
