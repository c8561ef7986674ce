package com.tencent.mttreader.f0;

import com.tencent.mttreader.Page;

/** Paints one page buffer, then tells the reader on its UI thread. */
public class RenderTask extends Task {
    private Page page;

    public void setPage(Page page) {
        this.page = page;
    }

    @Override
    public void execute() {
        if (reader != null && page != null && !cancelled) {
            reader.renderInBackground(page);
        }
    }

    @Override
    public void release() {
        // Clears the page as well, so a pooled task keeps no page buffer alive.
        super.release();
        page = null;
    }
}
