// Stand-in for GSYVideoPlayer's LockClickListener: the full-window lock was switched (true = locked).
package com.shuyu.gsyvideoplayer.listener;

import android.view.View;

public interface LockClickListener {
    void onClick(View view, boolean lock);
}
