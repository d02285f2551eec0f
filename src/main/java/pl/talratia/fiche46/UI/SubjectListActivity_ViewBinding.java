/*
 * Connects SubjectListActivity's three annotated view fields to the views with matching ids, and
 * clears them again on unbind.
 */
package pl.talratia.fiche46.UI;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import pl.talratia.fiche46.R;

/**
 * Keeps the activity only until unbind, which sets the target to null.
 */
public class SubjectListActivity_ViewBinding implements Unbinder {
  private SubjectListActivity target;

  @UiThread
  public SubjectListActivity_ViewBinding(SubjectListActivity target) {
    // Uses the window's decor view as the root in which the ids are searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SubjectListActivity_ViewBinding(SubjectListActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType looks the id up under source and casts the result to the given class;
    // the field text is used in its error message.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.subjectListRv = Utils.findRequiredViewAsType(source, R.id.subject_list_rv, "field 'subjectListRv'", RecyclerView.class);
    target.noInternetTv = Utils.findRequiredViewAsType(source, R.id.subject_no_internet_tv, "field 'noInternetTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SubjectListActivity target = this.target;
    // A second unbind finds target already null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.subjectListRv = null;
    target.noInternetTv = null;
  }
}
