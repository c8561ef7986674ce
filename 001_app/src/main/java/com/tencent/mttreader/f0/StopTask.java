package com.tencent.mttreader.f0;

/** Ends the split thread's loop. */
public class StopTask extends Task {

    /**
     * Empty on purpose: the task's type, not any work it does, is what ends the loop.
     */
    @Override
    public void execute() {
    }
}
