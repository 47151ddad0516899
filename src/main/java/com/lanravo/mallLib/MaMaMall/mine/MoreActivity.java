/*
 * Builds the "更多" screen: onCreate inflates the layout and sets the title, then initViews hides
 * one row and attaches a click listener, built with this activity, to each of the three remaining
 * rows.
 */
package com.lanravo.mallLib.MaMaMall.mine;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.lanravo.MaMaMall.R;
import com.lanravo.mallLib.MaMaHelp.BaseActivity;

public class MoreActivity extends BaseActivity {

    RelativeLayout feedbackLayout;
    RelativeLayout introLayout;
    RelativeLayout aboutLayout;
    
    @Override
    protected void initViews() {
        ((RelativeLayout)this.findViewById(R.id.mycar_rl)).setVisibility(View.GONE);
        feedbackLayout = (RelativeLayout)findViewById(R.id.feedback_layout);
        introLayout = (RelativeLayout)findViewById(R.id.intro_layout);
        aboutLayout = (RelativeLayout)findViewById(R.id.about_layout);
        feedbackLayout.setOnClickListener(new FeedbackLayoutClickListener(this));
        introLayout.setOnClickListener(new IntroLayoutClickListener(this));
        aboutLayout.setOnClickListener(new AboutLayoutClickListener(this));
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews runs, because findViewById returns null until it
        // is inflated and the setOnClickListener calls would then throw a NullPointerException.
        setContentView(R.layout.lmall_more);
        initTitle("更多");
        initViews();
    }


}
