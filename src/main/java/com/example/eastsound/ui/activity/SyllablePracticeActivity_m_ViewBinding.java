/*
 * Wires one activity to its layout in the constructor and unwires it in unbind, which may run only
 * once. The constructor fills thirteen view fields of the target. It also gives five views a
 * debouncing listener that forwards the clicked view to target.onViewClicked. Four of those views
 * are also target fields, and all five are held here so unbind can remove their listeners after it
 * nulls the target's fields.
 */
package com.example.eastsound.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.Guideline;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.eastsound.R;

/**
 * Looks up the earlier syllable screen's views by id and sends clicks from five views to
 * target.onViewClicked. unbind undoes all of it.
 */
public class SyllablePracticeActivity_m_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; null here means the bindings are already cleared.
   */
  private SyllablePracticeActivity_m target;

  /**
   * The clickable views are kept here, not read back from the target, because unbind nulls the
   * target's fields before it detaches listeners, and button_video1 has no field.
   */
  private View buttonPlaybackView;

  private View buttonRecordView;

  private View buttonVideoView;

  private View buttonToBeLearnedView;

  private View buttonVideo1View;

  @UiThread
  public SyllablePracticeActivity_m_ViewBinding(SyllablePracticeActivity_m target) {
    // Searches the window's decor view, so it must run after the activity's setContentView, once
    // every id below is in the hierarchy.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SyllablePracticeActivity_m_ViewBinding(final SyllablePracticeActivity_m target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws IllegalStateException if the id is missing from source, naming
    // the field from the description text. The AsType form also checks the class, so this view
    // must be a Guideline.
    target.mFrameLayoutLeft = Utils.findRequiredViewAsType(source, R.id.frame_layout_left, "field 'mFrameLayoutLeft'", Guideline.class);
    target.mTvSyllableTraining = Utils.findRequiredViewAsType(source, R.id.tv_syllable_training, "field 'mTvSyllableTraining'", TextView.class);
    target.mFrameLayout = Utils.findRequiredViewAsType(source, R.id.frameLayout, "field 'mFrameLayout'", FrameLayout.class);
    // A clickable view is found once as a plain View and then cast for the field, so the listener
    // and the field share one view object.
    view = Utils.findRequiredView(source, R.id.button_playback, "field 'mButtonPlayback' and method 'onViewClicked'");
    target.mButtonPlayback = Utils.castView(view, R.id.button_playback, "field 'mButtonPlayback'", TextView.class);
    buttonPlaybackView = view;
    // DebouncingOnClickListener ignores a click that arrives before its posted re-enable runs, so
    // a quick double tap calls onViewClicked once. The clicked view is passed on, which lets
    // onViewClicked branch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.button_record, "field 'mButtonRecord' and method 'onViewClicked'");
    target.mButtonRecord = Utils.castView(view, R.id.button_record, "field 'mButtonRecord'", TextView.class);
    buttonRecordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mTvSyllablePracticeTop = Utils.findRequiredViewAsType(source, R.id.tv_syllable_practice_top, "field 'mTvSyllablePracticeTop'", Guideline.class);
    view = Utils.findRequiredView(source, R.id.button_video, "field 'mButtonVideo' and method 'onViewClicked'");
    target.mButtonVideo = Utils.castView(view, R.id.button_video, "field 'mButtonVideo'", TextView.class);
    buttonVideoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.button_to_be_learned, "field 'mButtonToBeLearned' and method 'onViewClicked'");
    target.mButtonToBeLearned = Utils.castView(view, R.id.button_to_be_learned, "field 'mButtonToBeLearned'", TextView.class);
    buttonToBeLearnedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mRootView = Utils.findRequiredViewAsType(source, R.id.rootView, "field 'mRootView'", ConstraintLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mToolBar = Utils.findRequiredViewAsType(source, R.id.toolBar, "field 'mToolBar'", Toolbar.class);
    target.rl_voca = Utils.findRequiredViewAsType(source, R.id.rl_voca, "field 'rl_voca'", RelativeLayout.class);
    target.rl_syll = Utils.findRequiredViewAsType(source, R.id.rl_syll, "field 'rl_syll'", RelativeLayout.class);
    // button_video1 has no field; its view is kept so unbind can clear its listener.
    view = Utils.findRequiredView(source, R.id.button_video1, "method 'onViewClicked'");
    buttonVideo1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SyllablePracticeActivity_m target = this.target;
    // A second unbind throws here, because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling these fields means the activity no longer holds the views after unbind.
    target.mFrameLayoutLeft = null;
    target.mTvSyllableTraining = null;
    target.mFrameLayout = null;
    target.mButtonPlayback = null;
    target.mButtonRecord = null;
    target.mTvSyllablePracticeTop = null;
    target.mButtonVideo = null;
    target.mButtonToBeLearned = null;
    target.mRootView = null;
    target.mRecyclerView = null;
    target.mToolBar = null;
    target.rl_voca = null;
    target.rl_syll = null;

    // The listeners captured target directly, not this.target, so they would keep calling
    // onViewClicked until they are removed here.
    buttonPlaybackView.setOnClickListener(null);
    buttonPlaybackView = null;
    buttonRecordView.setOnClickListener(null);
    buttonRecordView = null;
    buttonVideoView.setOnClickListener(null);
    buttonVideoView = null;
    buttonToBeLearnedView.setOnClickListener(null);
    buttonToBeLearnedView = null;
    buttonVideo1View.setOnClickListener(null);
    buttonVideo1View = null;
  }
}
