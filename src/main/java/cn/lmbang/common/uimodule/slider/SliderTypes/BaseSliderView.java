package cn.lmbang.common.uimodule.slider.SliderTypes;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

/** One slide of a SliderLayout: an image url and the view that shows it. */
public abstract class BaseSliderView {
	public enum ScaleType {
		Fit
	}

	public interface OnSliderClickListener {
		void onSliderClick(BaseSliderView slider);
	}

	private Context mContext;
	private String mUrl;
	private ScaleType mScaleType;
	private OnSliderClickListener mListener;

	protected BaseSliderView(Context context) {
		mContext = context;
	}

	public abstract View getView();

	public Context getContext() {
		return mContext;
	}

	public BaseSliderView image(String url) {
		mUrl = url;
		return this;
	}

	public String getUrl() {
		return mUrl;
	}

	public BaseSliderView setScaleType(ScaleType type) {
		mScaleType = type;
		return this;
	}

	public BaseSliderView setOnSliderClickListener(OnSliderClickListener listener) {
		mListener = listener;
		return this;
	}

	/** Makes a tap on the slide view report this slider, and gives the image its scale type. */
	protected void bindEventAndShow(View view, ImageView target) {
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mListener != null) {
					mListener.onSliderClick(BaseSliderView.this);
				}
			}
		});
		if (mScaleType == ScaleType.Fit) {
			target.setScaleType(ImageView.ScaleType.FIT_XY);
		}
	}
}
