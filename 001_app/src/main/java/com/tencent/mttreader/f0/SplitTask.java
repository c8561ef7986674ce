package com.tencent.mttreader.f0;

import com.tencent.mttreader.Position;

/** Cuts one chapter into pages, then tells the reader on its UI thread. */
public class SplitTask extends Task {
    private int chapterId;
    private Position position;

    public void setChapterId(int chapterId) {
        this.chapterId = chapterId;
    }

    public void setPosition(Position position) {
        this.position = position;
    }

    @Override
    public void execute() {
        if (reader != null && !cancelled) {
            // Only the chapter id is passed on; position is read by toString alone.
            reader.splitInBackground(chapterId);
        }
    }

    @Override
    public void release() {
        super.release();
        // chapterId is a primitive and holds nothing alive, so only position is cleared.
        position = null;
    }

    @Override
    public String toString() {
        return "SplitTask[" + chapterId + (position != null ? " " + position : "") + "]";
    }
}
