/*
 * Shows a screen with a toolbar whose up arrow closes it, and a text holding the app's version
 * name.
 */
package pl.talratia.fiche46.UI;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import pl.talratia.fiche46.BuildConfig;
import pl.talratia.fiche46.R;

/**
 * Shows the app's name and version.
 */
public class AboutActivity extends AppCompatActivity {

    @BindView(R.id.toolbar) Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        // Binding has to follow setContentView, or the toolbar field would find no view.
        ButterKnife.bind(this);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.action_about);
        toolbar.setBackground(getResources().getDrawable(R.drawable.toolbar_gradient));

        TextView versionTv = findViewById(R.id.about_version_tv);
        // The version string resource is formatted with the build's version name as its argument.
        versionTv.setText(getString(R.string.version, BuildConfig.VERSION_NAME));
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up only finishes, returning to the screen that started this one.
        finish();
        return true;
    }
}
