/*
 * Shows a six-slide introduction with AppIntro2 and then moves on to MainActivity. Each slide gets
 * its own SliderPage with a title, a description, an image and a background colour, and slides
 * appear in the order they are added. Skipping and finishing both open MainActivity without an
 * animation and close this activity.
 */
package pl.talratia.fiche46.UI;

import android.content.Intent;
import android.os.Bundle;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.github.paolorotolo.appintro.AppIntro2;
import com.github.paolorotolo.appintro.AppIntroFragment;
import com.github.paolorotolo.appintro.model.SliderPage;

import pl.talratia.fiche46.R;

public class IntroduceActivity extends AppIntro2 {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The base class must set up its pager before the slides are added.
        super.onCreate(savedInstanceState);

        // Each slide gets a fresh SliderPage instead of a reused one, so its settings stay
        // separate from the other slides.
        SliderPage    sliderPage = new SliderPage();
        sliderPage.setTitle("Witamy!");
        sliderPage.setDescription("Witamy w naszej aplikacji Historia 4-6 w szkole podstawowej");
        sliderPage.setImageDrawable(R.drawable.ic_launcher2);
        sliderPage.setBgColor(ContextCompat.getColor(this, R.color.colorAccent));
        addSlide(AppIntroFragment.newInstance(sliderPage));

        sliderPage = new SliderPage();
        sliderPage.setTitle("Baza wiedzy");
        sliderPage.setDescription("Sprawdź o czym będziesz się uczył w tym rozdziale.");
        sliderPage.setImageDrawable(R.drawable.database_icon);
        sliderPage.setBgColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));
        addSlide(AppIntroFragment.newInstance(sliderPage));

        sliderPage = new SliderPage();
        sliderPage.setTitle("Fiszki");
        sliderPage.setDescription("Zdobywaj niezbędną wiedzę.");
        sliderPage.setImageDrawable(R.drawable.flashcard_icon);
        sliderPage.setBgColor(ContextCompat.getColor(this, R.color.colorPrimary));
        addSlide(AppIntroFragment.newInstance(sliderPage));

        sliderPage = new SliderPage();
        sliderPage.setTitle("Test");
        sliderPage.setDescription("Sprawdź co już umiesz.");
        sliderPage.setImageDrawable(R.drawable.test_icon);
        sliderPage.setBgColor(ContextCompat.getColor(this, R.color.colorPrimaryGradient));
        addSlide(AppIntroFragment.newInstance(sliderPage));

        sliderPage = new SliderPage();
        sliderPage.setTitle("Zaloguj się");
        sliderPage.setDescription("Zaloguj się i kontynuuj naukę z dowolnego urządzenia.");
        sliderPage.setImageDrawable(R.drawable.logowanie);
        sliderPage.setBgColor(ContextCompat.getColor(this, R.color.colorAccent));
        addSlide(AppIntroFragment.newInstance(sliderPage));

        sliderPage = new SliderPage();
        sliderPage.setTitle("Powtarzaj");
        sliderPage.setDescription("Powtarzaj treść fiszek, aż zapamiętasz każdą z nich.");
        sliderPage.setImageDrawable(R.drawable.powtorki);
        sliderPage.setBgColor(ContextCompat.getColor(this, R.color.colorPrimary));
        addSlide(AppIntroFragment.newInstance(sliderPage));

    }

    @Override
    public void onSkipPressed(Fragment currentFragment) {
        // The base handling runs before moving on, so its own skip logic stays intact.
        super.onSkipPressed(currentFragment);
        Intent intent = new Intent(this, MainActivity.class);

        //Przejście do MainActivity bez animacji
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivity(intent);
        // Closes the introduction so that Back from MainActivity does not return to it.
        finish();
    }


    @Override
    public void onDonePressed(Fragment currentFragment) {
        // Done reaches the same destination as skip, so both ways out of the introduction end the
        // same way.
        super.onDonePressed(currentFragment);
        Intent intent = new Intent(this, MainActivity.class);

        //Przejście do MainActivity bez animacji
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivity(intent);
        // Closing here keeps the introduction off the back stack, as in onSkipPressed.
        finish();
    }
}
