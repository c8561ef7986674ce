/*
 * Mutable bag of public reader settings with defaults, copied field by field by clone.
 */
package com.tencent.mtt.external.reader.overlay;

import android.os.Bundle;

public final class ReaderConfig {
	public int pageNum = 0;
	public boolean visible = true;
	public int left = 0;
	public int top = 0;
	public String label = "";
	public boolean enabled = true;
	public String title = "";
	public boolean ready = true;
	public boolean fullscreen = false;
	public boolean locked = false;
	public int rotation = -1;
	public boolean hidden = false;
	public boolean reflow = false;
	public String watermarkJson = null;
	public boolean loaded = false;
	public boolean paused = false;
	public boolean dirty = false;
	public Bundle extras = new Bundle();
	public String path = null;

	@Override
	public ReaderConfig clone() {
		// Builds a new object rather than calling super.clone, so each new field must be copied
		// here by hand; extras is the same Bundle in both copies, so changes to it show in each.
		ReaderConfig config = new ReaderConfig();
		config.pageNum = pageNum;
		config.visible = visible;
		config.left = left;
		config.top = top;
		config.label = label;
		config.enabled = enabled;
		config.title = title;
		config.fullscreen = fullscreen;
		config.locked = locked;
		config.rotation = rotation;
		config.ready = ready;
		config.hidden = hidden;
		config.reflow = reflow;
		config.watermarkJson = watermarkJson;
		config.loaded = loaded;
		config.paused = paused;
		config.dirty = dirty;
		config.extras = extras;
		config.path = path;
		return config;
	}

}
