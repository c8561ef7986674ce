/*
 * Base reader view that holds a container, a ReaderConfig and an ActionListener, and adds a
 * watermark to the shown document. The config and listener are set after construction, and
 * addWatermark reads the config, so setConfig must come first. A watermark is either drawn
 * straight onto the container for chm and dwg, or packed in a Bundle and sent to the listener as
 * action 11041.
 */
package com.tencent.mtt.external.reader.overlay;

import android.os.Bundle;
import android.widget.FrameLayout;

import com.tencent.mtt.external.reader.internal.WatermarkBuilder;
import com.tencent.tbs.license.AbstractLicenseManager;
import com.tencent.tbs.license.manager.AbstractLocalManager;
import com.tencent.tbs.ug.component.TbsReaderEntry;
import com.tencent.tbs.ug.component.business.utils.ComponentUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseReaderView extends ReaderComponent {

	public static final int MODE_NONE = 0;
	public static final int MODE_DEFAULT = 1;
	protected FrameLayout container = null;
	protected ReaderConfig config = null;
	protected int pageIndex = -1;
	ActionListener actionListener = null;

	public interface ActionListener {
		public void doAction(int what, Object arg1, Object arg2);
	}

	public final void setContainer(FrameLayout container) {
		this.container = container;
	}

	/**
	 * Sends through the ActionListener, not the inherited ActionHandler used by dispatchAction;
	 * with no listener set the action is dropped.
	 */
	public final void dispatchAction2(int what, Object arg1, Object arg2) {
		if (actionListener != null)
			actionListener.doAction(what, arg1, arg2);
	}

	@Override
	public final FrameLayout getContainer() {
		return container;
	}

	public final void setConfig(ReaderConfig config) {
		this.config = config;
	}

	public final void setActionListener(ActionListener listener) {
		this.actionListener = listener;
	}

	public void addWatermark(String ext) {
		if (ComponentUtils.isEnabledFeature()) {
			return;
		}
		// Only a local license manager can yield a watermark; any other manager type, or null,
		// leaves the view unmarked.
		AbstractLicenseManager lcManager = TbsReaderEntry.getLcManager();
		if (lcManager instanceof AbstractLocalManager) {
			if (((AbstractLocalManager) lcManager).getLicenseEnv() == AbstractLocalManager.LicenseEnv.TRIAL) {
				addWatermark("TBS测试版", 150, -45, 0xaeaeaeae, ext);
			} else if (config.watermarkJson != null && ComponentUtils.isLegacyMode()) {
				try {
					// Missing keys fall back to an empty text and zero size, rotation and color;
					// malformed JSON is swallowed and no watermark is added.
					JSONObject watermark = new JSONObject(config.watermarkJson);
					addWatermark(watermark.optString("text"), watermark.optInt("size"),
							watermark.optInt("rotation"), watermark.optInt("color"),
							ext);
				} catch (JSONException e) {
				}
			}
		}
	}

	public void addWatermark(String text, int size, int rotation, int color,
			String ext) {
		// ext must be non-null; the match ignores case, so CHM also draws directly.
		if (ext.equalsIgnoreCase("chm") || ext.equalsIgnoreCase("dwg")) {
			WatermarkBuilder.getInstance().setText(text).setSize(size)
					.setRotation((float) rotation).setColor(color).into(getContainer());
		} else {
			Bundle data = new Bundle();
			data.putString("waterMarkText", text);
			data.putInt("waterMarkSize", size);
			data.putInt("waterMarkRotation", rotation);
			data.putInt("waterMarkColor", color);
			data.putBoolean("waterMarkShow", true);
			data.putBoolean("waterMarkFull", true);
			dispatchAction2(11041, data, null);
		}
	}

	public void onShow() {
	}

	@Override
	public int prepare() {
		return 0;
	}

	@Override
	public void release() {
	}
}
