/*
 * Assigns the configure activity's widgetRv from the layout and clears it on unbind. The
 * one-argument constructor uses the window's decor view, so the content view must be set first,
 * and unbind may run only once.
 */
package remote;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import pl.talratia.fiche46.R;

public class HistoryWidgetConfigureActivity_ViewBinding implements Unbinder {
  private HistoryWidgetConfigureActivity target;

  public HistoryWidgetConfigureActivity_ViewBinding(HistoryWidgetConfigureActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public HistoryWidgetConfigureActivity_ViewBinding(HistoryWidgetConfigureActivity target,
      View source) {
    this.target = target;

    target.widgetRv = Utils.findRequiredViewAsType(source, R.id.widget_rv, "field 'widgetRv'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    HistoryWidgetConfigureActivity target = this.target;
    // A second unbind throws, because target was nulled on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.widgetRv = null;
  }
}
