/*
 * Finds the launcher activity the way a launcher does, through the package manager's launch
 * intent. It then sets that activity up and runs posted work. With native graphics the decor view
 * is drawn into a real bitmap and written as a PNG, and the first slide's welcome text is checked.
 */
package pl.talratia.fiche46;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.squareup.picasso.PicassoProvider;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/**
 * The app's start: its launcher activity, as the launcher opens it. Saves a picture of the screen
 * to target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {

    @Test
    public void launcherShowsTheFirstSlide() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Robolectric creates no manifest providers itself, so PicassoProvider is set up here by
        // hand under its authority.
        Robolectric.setupContentProvider(PicassoProvider.class, "pl.talratia.fiche46.com.squareup.picasso");
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        @SuppressWarnings("unchecked")
        Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        ShadowLooper.idleMainLooper();

        View screen = activity.getWindow().getDecorView();
        // The decor view must already be laid out; createBitmap throws on a zero width or height.
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        // FileOutputStream throws if the target folder does not exist.
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        assertTrue(TestViews.texts(screen).contains("Witamy!"));
    }
}
