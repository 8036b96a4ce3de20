/*
 * ButterKnife binder for VideoItemView. Construction finds the video_player view in the source and
 * assigns it to mVideoplayer, and unbind clears that field again.
 */
package com.example.eastsound.widget.videoitemview;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.jzvd.JzvdStd;

import com.example.eastsound.R;

public class VideoItemView_ViewBinding implements Unbinder {
  private VideoItemView target;

  @UiThread
  public VideoItemView_ViewBinding(VideoItemView target) {
    // The target view is also the view searched for video_player.
    this(target, target);
  }

  @UiThread
  public VideoItemView_ViewBinding(VideoItemView target, View source) {
    this.target = target;

    target.mVideoplayer = Utils.findRequiredViewAsType(source, R.id.video_player, "field 'mVideoplayer'", JzvdStd.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoItemView target = this.target;
    // A second unbind call fails here because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mVideoplayer = null;
  }
}
