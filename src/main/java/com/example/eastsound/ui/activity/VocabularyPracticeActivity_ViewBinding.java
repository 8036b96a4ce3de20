/*
 * Connects the vocabulary practice layout to its activity. The constructor looks up each required
 * view under a root view and stores it in the activity's field. It wires six clickable views to
 * the activity's single onViewClicked handler, which receives the tapped view and must tell them
 * apart itself. The binding keeps its own reference to each clickable view so that unbind can
 * later detach the listeners. It must be built after the layout exists, and unbind may run only
 * once; after it, the activity's bound fields are null.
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
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.jzvd.JzvdStd;

import com.example.eastsound.R;

/**
 * Binds VocabularyPracticeActivity's views and sends clicks from its six buttons to
 * target.onViewClicked; unbind reverses every assignment.
 */
public class VocabularyPracticeActivity_ViewBinding implements Unbinder {
  /**
   * The bound activity, which is null after unbind; that null is how a second unbind is detected.
   */
  private VocabularyPracticeActivity target;

  /**
   * This field and the five view fields below hold the clickable views. They are kept apart from
   * the activity's fields so unbind can still clear their listeners after those fields are nulled.
   */
  private View buttonToBeLearnedView;

  private View buttonVideoView;

  private View buttonRecordView;

  private View buttonPlaybackView;

  private View icCloseView;

  private View buttonVideo1View;

  @UiThread
  public VocabularyPracticeActivity_ViewBinding(VocabularyPracticeActivity target) {
    // Uses the window's decor view as the search root, so it must run after setContentView.
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Every lookup searches source's subtree, so the layout must hold all the ids below. If one is
   * missing, construction ends there and the fields assigned before it stay assigned.
   */
  @UiThread
  public VocabularyPracticeActivity_ViewBinding(final VocabularyPracticeActivity target, View source) {
    this.target = target;

    // Reused for each clickable view: it holds the raw view from the lookup until the typed field,
    // the kept reference and the listener have all been set from it.
    View view;
    // The required lookups throw if the id is missing from source or the view has another type.
    // The quoted text names the field in that error.
    target.mToolBar = Utils.findRequiredViewAsType(source, R.id.toolBar, "field 'mToolBar'", Toolbar.class);
    // Clickable views are found and cast in two steps. The lookup's error text names both the
    // field and the handler, while the cast's text names only the field.
    view = Utils.findRequiredView(source, R.id.button_to_be_learned, "field 'mButtonToBeLearned' and method 'onViewClicked'");
    target.mButtonToBeLearned = Utils.castView(view, R.id.button_to_be_learned, "field 'mButtonToBeLearned'", TextView.class);
    buttonToBeLearnedView = view;
    // The debouncing listener drops further clicks that arrive before the next frame, across all
    // bound buttons, so a double tap triggers onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every button calls the same method with the tapped view, so the activity must branch on
        // that view, for instance by its id.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.button_video, "field 'mButtonVideo' and method 'onViewClicked'");
    target.mButtonVideo = Utils.castView(view, R.id.button_video, "field 'mButtonVideo'", TextView.class);
    buttonVideoView = view;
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
    view = Utils.findRequiredView(source, R.id.button_playback, "field 'mButtonPlayback' and method 'onViewClicked'");
    target.mButtonPlayback = Utils.castView(view, R.id.button_playback, "field 'mButtonPlayback'", TextView.class);
    buttonPlaybackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The remaining views are only stored and get no listener, so unbind only needs to clear their
    // activity fields.
    target.mRootView = Utils.findRequiredViewAsType(source, R.id.rootView, "field 'mRootView'", ConstraintLayout.class);
    target.mTvSyllableTraining = Utils.findRequiredViewAsType(source, R.id.tv_syllable_training, "field 'mTvSyllableTraining'", TextView.class);
    target.mFrameLayout = Utils.findRequiredViewAsType(source, R.id.frameLayout, "field 'mFrameLayout'", FrameLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mTvSyllablePracticeTop = Utils.findRequiredViewAsType(source, R.id.tv_syllable_practice_top, "field 'mTvSyllablePracticeTop'", Guideline.class);
    target.mFrameLayoutLeft = Utils.findRequiredViewAsType(source, R.id.frame_layout_left, "field 'mFrameLayoutLeft'", Guideline.class);
    target.rl_syll = Utils.findRequiredViewAsType(source, R.id.rl_syll, "field 'rl_syll'", RelativeLayout.class);
    target.rl_voca = Utils.findRequiredViewAsType(source, R.id.rl_voca, "field 'rl_voca'", RelativeLayout.class);
    target.video_player = Utils.findRequiredViewAsType(source, R.id.video_player, "field 'video_player'", JzvdStd.class);
    view = Utils.findRequiredView(source, R.id.ic_close, "field 'ic_close' and method 'onViewClicked'");
    target.ic_close = Utils.castView(view, R.id.ic_close, "field 'ic_close'", ImageView.class);
    icCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.rl_video = Utils.findRequiredViewAsType(source, R.id.rl_video, "field 'rl_video'", RelativeLayout.class);
    // button_video1 has no field. Its view is kept only so unbind can clear its listener.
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
    // Copied to a local first so the activity's fields can still be cleared after this.target is
    // nulled on the next line.
    VocabularyPracticeActivity target = this.target;
    // Unbinding happens once. A second call throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Each field the constructor assigned is nulled here. A view added to the constructor needs
    // its own line in this list, or the activity keeps holding it.
    target.mToolBar = null;
    target.mButtonToBeLearned = null;
    target.mButtonVideo = null;
    target.mButtonRecord = null;
    target.mButtonPlayback = null;
    target.mRootView = null;
    target.mTvSyllableTraining = null;
    target.mFrameLayout = null;
    target.mRecyclerView = null;
    target.mTvSyllablePracticeTop = null;
    target.mFrameLayoutLeft = null;
    target.rl_syll = null;
    target.rl_voca = null;
    target.video_player = null;
    target.ic_close = null;
    target.rl_video = null;

    // Clearing the listeners drops the views' references to the activity held by the anonymous
    // listeners.
    buttonToBeLearnedView.setOnClickListener(null);
    // Nulling each kept reference after removing its listener leaves the binding holding no views.
    buttonToBeLearnedView = null;
    buttonVideoView.setOnClickListener(null);
    buttonVideoView = null;
    buttonRecordView.setOnClickListener(null);
    buttonRecordView = null;
    buttonPlaybackView.setOnClickListener(null);
    buttonPlaybackView = null;
    icCloseView.setOnClickListener(null);
    icCloseView = null;
    buttonVideo1View.setOnClickListener(null);
    buttonVideo1View = null;
  }
}
