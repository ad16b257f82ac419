/*
 * Inflates the speed layout into itself, looks its children up once, and registers a
 * SpeedController built on this view with the shared JS callback manager. The getters give that
 * controller the text, circle, animation, section and remaining-distance views so it can change
 * them.
 */
package com.valdevia.ajx3.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valdevia.map.R;

import unnamed.JsCallbackManager;
import unnamed.SpeedController;

/**
 * Speedometer of an AJX page: the speed text, a circle, and the interval-speed section below it.
 * Its controller is what the page's speed updates go through.
 */
public class Ajx3SpeedView extends RelativeLayout {

    private final TextView textView;
    private final View circleView;
    private final RoundCornerLayout animationLayout;
    private final View sectionParentLayout;
    private final RoundCornerLayout roundRectLayout;
    private final LinearLayout sectionLayout;
    private final TextView sectionResidueDistanceText;
    private final TextView sectionResidueDistanceTip;

    public Ajx3SpeedView(Context context) {
        super(context);
        // attachToRoot true adds the layout's children straight to this view, so findViewById
        // below finds them; an id absent from the layout leaves its field null.
        LayoutInflater.from(context).inflate(R.layout.ajx3_speed_view, this, true);
        textView = findViewById(R.id.speed_text);
        circleView = findViewById(R.id.speed_circle);
        animationLayout = findViewById(R.id.speed_animation_layout);
        sectionParentLayout = findViewById(R.id.speed_section_parent);
        roundRectLayout = findViewById(R.id.speed_round_rect);
        sectionLayout = findViewById(R.id.speed_section_layout);
        sectionResidueDistanceText = findViewById(R.id.speed_section_residue_text);
        sectionResidueDistanceTip = findViewById(R.id.speed_section_residue_tip);
        // Registered last, after every field is set; each new view hands the manager a fresh
        // controller.
        JsCallbackManager.getInstance().setSpeedController(new SpeedController(this));
    }

    public TextView getmTextView() {
        return textView;
    }

    public View getmCircleView() {
        return circleView;
    }

    public RoundCornerLayout getAnimationLayout() {
        return animationLayout;
    }

    public View getSectionParentLayout() {
        return sectionParentLayout;
    }

    public RoundCornerLayout getmRoundRectLayout() {
        return roundRectLayout;
    }

    public LinearLayout getSectionLayout() {
        return sectionLayout;
    }

    public TextView getSectionResidueDistanceText() {
        return sectionResidueDistanceText;
    }

    public TextView getSectionResidueDistanceTip() {
        return sectionResidueDistanceTip;
    }
}
