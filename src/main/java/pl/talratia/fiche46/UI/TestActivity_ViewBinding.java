/*
 * Connects the activity's view fields to views found in a layout tree and clears them again. The
 * constructor looks up each view by id and assigns it straight into the activity's fields, so
 * those fields must be reachable from this package. Unbind then nulls every one and can run only
 * once per binding.
 */
package pl.talratia.fiche46.UI;

import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.codesgood.views.JustifiedTextView;

import pl.talratia.fiche46.R;

public class TestActivity_ViewBinding implements Unbinder {
  private TestActivity target;

  /**
   * Uses the window's decor view as the root, so the activity's content view must already be set
   * or the lookups below fail.
   */
  public TestActivity_ViewBinding(TestActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public TestActivity_ViewBinding(TestActivity target, View source) {
    this.target = target;

    // Each lookup requires a view with this id and type to exist; the quoted field name only
    // labels the error raised when it does not.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.chapterView = Utils.findRequiredViewAsType(source, R.id.chapterView, "field 'chapterView'", TextView.class);
    target.testTitle = Utils.findRequiredViewAsType(source, R.id.test_title, "field 'testTitle'", TextView.class);
    target.testIcon = Utils.findRequiredViewAsType(source, R.id.test_icon, "field 'testIcon'", ImageView.class);
    target.questionQuiz = Utils.findRequiredViewAsType(source, R.id.question_quiz, "field 'questionQuiz'", JustifiedTextView.class);
    target.cardViewFriend = Utils.findRequiredViewAsType(source, R.id.card_view_friend, "field 'cardViewFriend'", CardView.class);
    target.rbOne = Utils.findRequiredViewAsType(source, R.id.answer1, "field 'rbOne'", RadioButton.class);
    target.cardAnswer1 = Utils.findRequiredViewAsType(source, R.id.cardAnswer1, "field 'cardAnswer1'", CardView.class);
    target.rbTwo = Utils.findRequiredViewAsType(source, R.id.answer2, "field 'rbTwo'", RadioButton.class);
    target.cardAnswer2 = Utils.findRequiredViewAsType(source, R.id.cardAnswer2, "field 'cardAnswer2'", CardView.class);
    target.rbThree = Utils.findRequiredViewAsType(source, R.id.answer3, "field 'rbThree'", RadioButton.class);
    target.cardAnswer3 = Utils.findRequiredViewAsType(source, R.id.cardAnswer3, "field 'cardAnswer3'", CardView.class);
    target.group = Utils.findRequiredViewAsType(source, R.id.group, "field 'group'", RadioGroup.class);
    target.navigationIcon = Utils.findRequiredViewAsType(source, R.id.navigation_icon, "field 'navigationIcon'", ImageView.class);
  }

  @Override
  public void unbind() {
    // Copying to a local lets the field be cleared before the views are released. The null check
    // makes a second unbind throw instead of passing silently.
    TestActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.chapterView = null;
    target.testTitle = null;
    target.testIcon = null;
    target.questionQuiz = null;
    target.cardViewFriend = null;
    target.rbOne = null;
    target.cardAnswer1 = null;
    target.rbTwo = null;
    target.cardAnswer2 = null;
    target.rbThree = null;
    target.cardAnswer3 = null;
    target.group = null;
    target.navigationIcon = null;
  }
}
