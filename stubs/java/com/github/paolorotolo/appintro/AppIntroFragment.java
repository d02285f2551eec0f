/*
 * Stand-in for AppIntro's AppIntroFragment (the served AppIntro 4.1.0 is pre-AndroidX): one slide,
 * its title, image and description on its background colour, built in code.
 */
package com.github.paolorotolo.appintro;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.github.paolorotolo.appintro.model.SliderPage;

/**
 * Builds its slide in code rather than from AppIntro's layout resource: only title, image and
 * description, all text white and centred on the background colour.
 */
public class AppIntroFragment extends Fragment {

    public static AppIntroFragment newInstance(SliderPage page) {
        Bundle args = new Bundle();
        args.putString("title", page.getTitle());
        args.putString("description", page.getDescription());
        args.putInt("image", page.getImageDrawable());
        args.putInt("bgColor", page.getBgColor());
        AppIntroFragment fragment = new AppIntroFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        Context context = inflater.getContext();
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.setPadding(48, 48, 48, 48);
        layout.setBackgroundColor(args.getInt("bgColor"));
        layout.addView(text(context, args.getString("title"), 28));
        ImageView image = new ImageView(context);
        image.setImageResource(args.getInt("image"));
        image.setPadding(0, 48, 0, 48);
        layout.addView(image, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        layout.addView(text(context, args.getString("description"), 16));
        return layout;
    }

    private static TextView text(Context context, String value, int size) {
        TextView view = new TextView(context);
        view.setText(value);
        view.setTextSize(size);
        view.setTextColor(Color.WHITE);
        view.setGravity(Gravity.CENTER);
        return view;
    }
}
