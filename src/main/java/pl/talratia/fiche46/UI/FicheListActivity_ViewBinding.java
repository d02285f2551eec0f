/*
 * Binds the toolbar, the no-internet text and the chapter RecyclerView of a FicheListActivity by
 * id, and clears them in unbind. Each lookup is required, so a missing or mistyped view throws.
 */
package pl.talratia.fiche46.UI;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import pl.talratia.fiche46.R;

public class FicheListActivity_ViewBinding implements Unbinder {
  private FicheListActivity target;

  public FicheListActivity_ViewBinding(FicheListActivity target) {
    // Uses the window's decor view as the root, so the content view must be set first.
    this(target, target.getWindow().getDecorView());
  }

  public FicheListActivity_ViewBinding(FicheListActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.noInternetTv = Utils.findRequiredViewAsType(source, R.id.no_internet_tv, "field 'noInternetTv'", TextView.class);
    target.subjectListRv = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'subjectListRv'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    FicheListActivity target = this.target;
    // A second unbind throws, because the first one has already set the target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.noInternetTv = null;
    target.subjectListRv = null;
  }
}
