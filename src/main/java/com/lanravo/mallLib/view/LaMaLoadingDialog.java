/*
 * Shows a dialog whose layout holds an image button and a text view, and plays an animation
 * resource on the button as soon as the dialog is created. The constructor keeps the context, and
 * onCreate inflates the layout, finds both views, loads the animation and hands them to
 * startCircleLoading.
 */
package com.lanravo.mallLib.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageButton;
import android.widget.TextView;

import com.lanravo.MaMaMall.R;

public class LaMaLoadingDialog extends Dialog {

	private Context context;
	ImageButton circleBtn;
	TextView show_tv;
	Animation mAnimation;

	public LaMaLoadingDialog(Context context, int theme) {
		super(context, theme);
		// Kept because onCreate needs a context to load the animation resource.
		this.context = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.lmall_loadingdialog);

		circleBtn = (ImageButton) findViewById(R.id.circle_btn);
		show_tv = (TextView) findViewById(R.id.show_tv);

		mAnimation = AnimationUtils.loadAnimation(context,
				R.anim.lmall_loading_progress);

		startCircleLoading(context, circleBtn, mAnimation);
	}

	private void startCircleLoading(Context context, ImageButton circleBtn,
			Animation mAnimation) {
		try {
			// Clearing and resetting first makes the animation start from its first frame, even if
			// the button was already animating.
			circleBtn.clearAnimation();
			mAnimation.reset();
			// Keeps the final transform applied after the animation ends, and the linear
			// interpolator gives it a constant rate.
			mAnimation.setFillAfter(true);
			LinearInterpolator lin = new LinearInterpolator();
			mAnimation.setInterpolator(lin);
			circleBtn.startAnimation(mAnimation);

		} catch (Exception ex) {
			// Any failure is only logged, so the dialog still shows without the animation.
			ex.printStackTrace();
		}
	}
}
