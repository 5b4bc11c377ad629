package com.calnelor.mrskin.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calnelor.mrskin.R;

/**
 * Binds the views and click handlers of a HomeFunctionActivity; each lookup fails at construction
 * if its id is missing from the source view.
 */
public class HomeFunctionActivity_ViewBinding<T extends HomeFunctionActivity> implements Unbinder {
  protected T target;

  private View functionLayoutBackView;
  private View addExperienceView;

  @UiThread
  public HomeFunctionActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.function_layout_back, "field 'functionLayoutBack' and method 'back'");
    target.functionLayoutBack = Utils.castView(view, R.id.function_layout_back, "field 'functionLayoutBack'", LinearLayout.class);
    // The view is kept so unbind can clear its click listener; the target field alone would be
    // cleared first.
    functionLayoutBackView = view;
    // The debouncing listener drops clicks that arrive before the previous click has been handled,
    // so back runs once per burst.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    target.functionCenterText = Utils.findRequiredViewAsType(source, R.id.function_center_text, "field 'functionCenterText'", TextView.class);
    target.functionContiner = Utils.findRequiredViewAsType(source, R.id.function_continer, "field 'functionContiner'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.add_experience, "field 'addExperience' and method 'addExperience'");
    target.addExperience = Utils.castView(view, R.id.add_experience, "field 'addExperience'", ImageView.class);
    addExperienceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addExperience();
      }
    });
    target.functionTitleLayout = Utils.findRequiredViewAsType(source, R.id.function_title_layout, "field 'functionTitleLayout'", RelativeLayout.class);
  }

  /**
   * Callable once: a second call finds target null and throws, so callers must not unbind twice.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.functionLayoutBack = null;
    target.functionCenterText = null;
    target.functionContiner = null;
    target.addExperience = null;
    target.functionTitleLayout = null;

    // Listeners are cleared so the views stop holding the anonymous listeners, which reference the
    // target activity.
    functionLayoutBackView.setOnClickListener(null);
    functionLayoutBackView = null;
    addExperienceView.setOnClickListener(null);
    addExperienceView = null;

    this.target = null;
  }
}
