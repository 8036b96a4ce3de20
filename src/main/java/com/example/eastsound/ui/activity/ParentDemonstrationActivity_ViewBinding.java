/*
 * Looks up the views of ParentDemonstrationActivity's layout, stores them in the activity's
 * fields, and routes clicks from five of them to target.onViewClicked. ButterKnife's Utils lookups
 * throw if a required view is absent or has the wrong type, using the description strings in the
 * message. The clickable views are kept in fields so unbind can detach their listeners. unbind
 * also clears the activity's fields and can run only once.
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

public class ParentDemonstrationActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind is detected.
   */
  private ParentDemonstrationActivity target;

  /**
   * This field and the next four hold the clickable views only so unbind can remove their
   * listeners.
   */
  private View view7f08003e;

  private View view7f08003f;

  private View view7f08003d;

  private View view7f08003c;

  private View view7f080040;

  @UiThread
  public ParentDemonstrationActivity_ViewBinding(ParentDemonstrationActivity target) {
    // Uses the window's decor view as the lookup root, so any view in the activity's hierarchy can
    // be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ParentDemonstrationActivity_ViewBinding(final ParentDemonstrationActivity target,
      View source) {
    this.target = target;

    View view;
    target.mToolBar = Utils.findRequiredViewAsType(source, R.id.toolBar, "field 'mToolBar'", Toolbar.class);
    // Each button is found, cast into its field, remembered for unbind, and given a listener. The
    // same steps repeat for the next three buttons.
    view = Utils.findRequiredView(source, R.id.button_to_be_learned, "field 'mButtonToBeLearned' and method 'onViewClicked'");
    target.mButtonToBeLearned = Utils.castView(view, R.id.button_to_be_learned, "field 'mButtonToBeLearned'", TextView.class);
    view7f08003e = view;
    // The debouncing listener drops further clicks on bound views until the main thread re-enables
    // them after the current click.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.button_video, "field 'mButtonVideo' and method 'onViewClicked'");
    target.mButtonVideo = Utils.castView(view, R.id.button_video, "field 'mButtonVideo'", TextView.class);
    view7f08003f = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.button_record, "field 'mButtonRecord' and method 'onViewClicked'");
    target.mButtonRecord = Utils.castView(view, R.id.button_record, "field 'mButtonRecord'", TextView.class);
    view7f08003d = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.button_playback, "field 'mButtonPlayback' and method 'onViewClicked'");
    target.mButtonPlayback = Utils.castView(view, R.id.button_playback, "field 'mButtonPlayback'", TextView.class);
    view7f08003c = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mRootView = Utils.findRequiredViewAsType(source, R.id.rootView, "field 'mRootView'", ConstraintLayout.class);
    target.mTvSyllableTraining = Utils.findRequiredViewAsType(source, R.id.tv_syllable_training, "field 'mTvSyllableTraining'", TextView.class);
    target.mFrameLayout = Utils.findRequiredViewAsType(source, R.id.frameLayout, "field 'mFrameLayout'", FrameLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mTvSyllablePracticeTop = Utils.findRequiredViewAsType(source, R.id.tv_syllable_practice_top, "field 'mTvSyllablePracticeTop'", Guideline.class);
    target.mFrameLayoutLeft = Utils.findRequiredViewAsType(source, R.id.frame_layout_left, "field 'mFrameLayoutLeft'", Guideline.class);
    target.rl_syll = Utils.findRequiredViewAsType(source, R.id.rl_syll, "field 'rl_syll'", RelativeLayout.class);
    target.rl_voca = Utils.findRequiredViewAsType(source, R.id.rl_voca, "field 'rl_voca'", RelativeLayout.class);
    // Only a click handler is bound here, with no field, but the view is still kept so unbind can
    // detach it.
    view = Utils.findRequiredView(source, R.id.button_video1, "method 'onViewClicked'");
    view7f080040 = view;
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
    ParentDemonstrationActivity target = this.target;
    // A second unbind throws instead of failing on the already-cleared view fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the activity stop referencing its views after unbind.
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

    // Removing the listeners breaks the views' references back to the target through the anonymous
    // listeners.
    view7f08003e.setOnClickListener(null);
    view7f08003e = null;
    view7f08003f.setOnClickListener(null);
    view7f08003f = null;
    view7f08003d.setOnClickListener(null);
    view7f08003d = null;
    view7f08003c.setOnClickListener(null);
    view7f08003c = null;
    view7f080040.setOnClickListener(null);
    view7f080040 = null;
  }
}
