/*
 * Stand-in for AppIntro's AppIntro2 (the served AppIntro 4.1.0 is pre-AndroidX): shows the added
 * slides one at a time, with Skip, and Next that reads Done on the last slide; both hand the
 * current slide to onSkipPressed or onDonePressed. Built in code, no resources of its own.
 */
package com.github.paolorotolo.appintro;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Unlike AppIntro's swipeable pager, slides here change only through the Next button, each swapped
 * whole into one frame, and both buttons show fixed text.
 */
public abstract class AppIntro2 extends AppCompatActivity {

    private final List<Fragment> slides = new ArrayList<>();
    private int current;
    private FrameLayout container;
    private Button next;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        container = new FrameLayout(this);
        container.setId(View.generateViewId());
        root.addView(container, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        LinearLayout bar = new LinearLayout(this);
        Button skip = new Button(this);
        skip.setText("Pomiń");
        skip.setOnClickListener(v -> onSkipPressed(slides.get(current)));
        next = new Button(this);
        next.setOnClickListener(v -> {
            if (current == slides.size() - 1) onDonePressed(slides.get(current));
            else show(current + 1);
        });
        bar.addView(skip, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(next, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        root.addView(bar);
        setContentView(root);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        if (!slides.isEmpty()) show(0);
    }

    public void addSlide(Fragment fragment) {
        slides.add(fragment);
    }

    private void show(int index) {
        current = index;
        getSupportFragmentManager().beginTransaction().replace(container.getId(), slides.get(index)).commitNow();
        next.setText(index == slides.size() - 1 ? "Gotowe" : "Dalej");
    }

    public void onSkipPressed(Fragment currentFragment) {
    }

    public void onDonePressed(Fragment currentFragment) {
    }
}
