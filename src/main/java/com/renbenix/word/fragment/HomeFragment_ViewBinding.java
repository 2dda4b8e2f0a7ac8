/*
 * Connects HomeFragment's view fields and click methods to the views in its layout. The
 * constructor finds each view by id and stores it in the matching field. It attaches debouncing
 * click listeners that call start, day and word, and keeps those three views so the listeners can
 * be removed later. unbind reverses all of this and then drops the target, so a second call
 * throws.
 */
package com.renbenix.word.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.renbenix.word.R;

public class HomeFragment_ViewBinding<T extends HomeFragment> implements Unbinder {
  /**
   * This is set to null by unbind, which checks it to catch a second call.
   */
  protected T target;

  /**
   * This view is kept only so that unbind can remove its click listener.
   */
  private View view2131558714;

  private View view2131558716;

  private View view2131558706;

  public HomeFragment_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails when the id is missing or the view has another type. The quoted
    // text names the field in that error.
    target.ivHomePic = finder.findRequiredViewAsType(source, R.id.iv_home_pic, "field 'ivHomePic'", ImageView.class);
    target.tvHomeName = finder.findRequiredViewAsType(source, R.id.tv_home_name, "field 'tvHomeName'", TextView.class);
    target.tvHomeAge = finder.findRequiredViewAsType(source, R.id.tv_home_age, "field 'tvHomeAge'", TextView.class);
    target.tvHomeCount = finder.findRequiredViewAsType(source, R.id.tv_home_count, "field 'tvHomeCount'", TextView.class);
    target.tvHomeDef = finder.findRequiredViewAsType(source, R.id.tv_home_def, "field 'tvHomeDef'", TextView.class);
    target.tvHomeDay = finder.findRequiredViewAsType(source, R.id.tv_home_day, "field 'tvHomeDay'", TextView.class);
    target.tvHomeStatistics = finder.findRequiredViewAsType(source, R.id.tv_home_statistics, "field 'tvHomeStatistics'", TextView.class);
    target.llHomeWord = finder.findRequiredViewAsType(source, R.id.ll_home_word, "field 'llHomeWord'", LinearLayout.class);
    target.pbHome = finder.findRequiredViewAsType(source, R.id.pb_home, "field 'pbHome'", ProgressBar.class);
    target.tvHomeAllCount = finder.findRequiredViewAsType(source, R.id.tv_home_all_count, "field 'tvHomeAllCount'", TextView.class);
    target.tvHomeNewCount = finder.findRequiredViewAsType(source, R.id.tv_home_new_count, "field 'tvHomeNewCount'", TextView.class);
    target.tvHomeLearnCount = finder.findRequiredViewAsType(source, R.id.tv_home_learn_count, "field 'tvHomeLearnCount'", TextView.class);
    target.mProgress = finder.findRequiredViewAsType(source, R.id.home_progress, "field 'mProgress'", ProgressBar.class);
    target.mRlHomeDef = finder.findRequiredViewAsType(source, R.id.rl_home_def, "field 'mRlHomeDef'", RelativeLayout.class);
    target.mTvDayEn = finder.findRequiredViewAsType(source, R.id.tv_day_en, "field 'mTvDayEn'", TextView.class);
    target.mTvDayCh = finder.findRequiredViewAsType(source, R.id.tv_day_ch, "field 'mTvDayCh'", TextView.class);
    target.mTvDayName = finder.findRequiredViewAsType(source, R.id.tv_day_name, "field 'mTvDayName'", TextView.class);
    target.mIvStart = finder.findRequiredViewAsType(source, R.id.iv_start, "field 'mIvStart'", ImageView.class);
    // The same local view variable is reused for each clickable view, and each one is copied into
    // its own field before the variable moves on.
    view = finder.findRequiredView(source, R.id.rl_home_start, "method 'start'");
    view2131558714 = view;
    // DebouncingOnClickListener drops a tap that follows too soon after another, so a double tap
    // cannot run start twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.start();
      }
    });
    view = finder.findRequiredView(source, R.id.cv_home_day, "method 'day'");
    view2131558716 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.day();
      }
    });
    view = finder.findRequiredView(source, R.id.cv_home_word, "method 'word'");
    view2131558706 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.word();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind fails here before touching any field.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // The fields are cleared so the fragment no longer holds views after its layout is gone.
    target.ivHomePic = null;
    target.tvHomeName = null;
    target.tvHomeAge = null;
    target.tvHomeCount = null;
    target.tvHomeDef = null;
    target.tvHomeDay = null;
    target.tvHomeStatistics = null;
    target.llHomeWord = null;
    target.pbHome = null;
    target.tvHomeAllCount = null;
    target.tvHomeNewCount = null;
    target.tvHomeLearnCount = null;
    target.mProgress = null;
    target.mRlHomeDef = null;
    target.mTvDayEn = null;
    target.mTvDayCh = null;
    target.mTvDayName = null;
    target.mIvStart = null;

    // Each listener is removed before its view reference is dropped, so the view stops calling
    // back into the fragment.
    view2131558714.setOnClickListener(null);
    view2131558714 = null;
    view2131558716.setOnClickListener(null);
    view2131558716 = null;
    view2131558706.setOnClickListener(null);
    view2131558706 = null;

    // Clearing the target last is what makes the guard at the top reject any later call.
    this.target = null;
  }
}
