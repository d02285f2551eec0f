/*
 * Binds twelve view fields of a FicheActivity to views in its layout and later clears them. The
 * one-argument constructor uses the activity window's decor view as the search root. The
 * two-argument constructor looks up each id with Utils.findRequiredViewAsType, which throws if a
 * view is missing or has a different type. unbind may run only once: it drops the target reference
 * first, so a second call finds null and throws IllegalStateException.
 */
package pl.talratia.fiche46.UI;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import pl.talratia.fiche46.R;

public class FicheActivity_ViewBinding implements Unbinder {
  private FicheActivity target;

  /**
   * Searches the whole window, so the activity's content view must already be set, or every
   * required lookup fails.
   */
  public FicheActivity_ViewBinding(FicheActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Passing another root lets the same ids be resolved inside any view tree that contains them.
   */
  public FicheActivity_ViewBinding(FicheActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.noInternet = Utils.findRequiredViewAsType(source, R.id.no_internet, "field 'noInternet'", TextView.class);
    target.knowledgeTitleTv = Utils.findRequiredViewAsType(source, R.id.knowledge_title_tv, "field 'knowledgeTitleTv'", TextView.class);
    target.knowledgeTitleIv = Utils.findRequiredViewAsType(source, R.id.knowledge_title_iv, "field 'knowledgeTitleIv'", ImageView.class);
    target.ficheQuestion = Utils.findRequiredViewAsType(source, R.id.fiche_question, "field 'ficheQuestion'", TextView.class);
    target.ficheClayout = Utils.findRequiredViewAsType(source, R.id.fiche_clayout, "field 'ficheClayout'", ConstraintLayout.class);
    target.ficheAnswer = Utils.findRequiredViewAsType(source, R.id.fiche_answer, "field 'ficheAnswer'", TextView.class);
    target.checkIcon = Utils.findRequiredViewAsType(source, R.id.check_icon, "field 'checkIcon'", ImageView.class);
    target.iknowIcon = Utils.findRequiredViewAsType(source, R.id.iknow_icon, "field 'iknowIcon'", ImageView.class);
    target.idkIcon = Utils.findRequiredViewAsType(source, R.id.idk_icon, "field 'idkIcon'", ImageView.class);
    target.nextIcon = Utils.findRequiredViewAsType(source, R.id.next_icon, "field 'nextIcon'", ImageView.class);
    target.inputCounter = Utils.findRequiredViewAsType(source, R.id.input_counter, "field 'inputCounter'", TextView.class);
  }

  @Override
  public void unbind() {
    FicheActivity target = this.target;
    // Guards against a second unbind; the first call has already set the target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.noInternet = null;
    target.knowledgeTitleTv = null;
    target.knowledgeTitleIv = null;
    target.ficheQuestion = null;
    target.ficheClayout = null;
    target.ficheAnswer = null;
    target.checkIcon = null;
    target.iknowIcon = null;
    target.idkIcon = null;
    target.nextIcon = null;
    target.inputCounter = null;
  }
}
