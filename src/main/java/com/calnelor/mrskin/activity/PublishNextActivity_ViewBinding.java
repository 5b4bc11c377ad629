/*
 * Wires a PublishNextActivity's views and click handlers from a source view, and undoes that
 * wiring on unbind. The constructor looks up each required view by id and casts it into the
 * matching target field. For the publish, preview, help and save views it also keeps the view in a
 * private field and attaches a debouncing click listener that calls toPublish, toPreview, toHelp
 * or saveDraft on the target. unbind may run only once: it nulls the target's fields, detaches the
 * four listeners and drops the target, so a second call throws IllegalStateException.
 */
package com.calnelor.mrskin.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calnelor.mrskin.R;
import com.calnelor.mrskin.util.tagview.TagListView;

public class PublishNextActivity_ViewBinding<T extends PublishNextActivity> implements Unbinder {
  /**
   * Set by the constructor and cleared at the end of unbind; a null value is how a repeated unbind
   * is detected.
   */
  protected T target;

  /**
   * Kept only so unbind can remove the click listener from the view bound to nextBtnPublish.
   */
  private View view2131297127;

  private View view2131297359;

  private View view2131296455;

  private View view2131296461;

  @UiThread
  public PublishNextActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails when the id is absent from source, and the description string names
    // the field and method in that failure's message.
    view = Utils.findRequiredView(source, R.id.next_btn_publish, "field 'nextBtnPublish' and method 'toPublish'");
    target.nextBtnPublish = Utils.castView(view, R.id.next_btn_publish, "field 'nextBtnPublish'", TextView.class);
    view2131297127 = view;
    // A debouncing listener ignores a click that arrives right after one it has just handled, so a
    // fast double tap calls toPublish once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toPublish();
      }
    });
    target.publishTaglistview = Utils.findRequiredViewAsType(source, R.id.publish_taglistview, "field 'publishTaglistview'", TagListView.class);
    view = Utils.findRequiredView(source, R.id.publish_preview, "field 'publishPreview' and method 'toPreview'");
    target.publishPreview = Utils.castView(view, R.id.publish_preview, "field 'publishPreview'", TextView.class);
    view2131297359 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toPreview();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_help, "field 'btnHelp' and method 'toHelp'");
    target.btnHelp = Utils.castView(view, R.id.btn_help, "field 'btnHelp'", TextView.class);
    view2131296455 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toHelp();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_save, "field 'btnSave' and method 'saveDraft'");
    target.btnSave = Utils.castView(view, R.id.btn_save, "field 'btnSave'", TextView.class);
    view2131296461 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.saveDraft();
      }
    });
    target.tagNum = Utils.findRequiredViewAsType(source, R.id.tag_num, "field 'tagNum'", TextView.class);
    target.hintTextview = Utils.findRequiredViewAsType(source, R.id.hint_textview, "field 'hintTextview'", TextView.class);
    target.publihnextTitle = Utils.findRequiredViewAsType(source, R.id.publihnext_title, "field 'publihnextTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null here and throws instead of touching the cleared
    // view fields below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.nextBtnPublish = null;
    target.publishTaglistview = null;
    target.publishPreview = null;
    target.btnHelp = null;
    target.btnSave = null;
    target.tagNum = null;
    target.hintTextview = null;
    target.publihnextTitle = null;

    // Each anonymous listener captures target, so it is detached to stop these views from still
    // holding the activity after unbind.
    view2131297127.setOnClickListener(null);
    view2131297127 = null;
    view2131297359.setOnClickListener(null);
    view2131297359 = null;
    view2131296455.setOnClickListener(null);
    view2131296455 = null;
    view2131296461.setOnClickListener(null);
    view2131296461 = null;

    this.target = null;
  }
}
