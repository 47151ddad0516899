/*
 * Holds its picture in MATRIX scale mode and lets callers read the x scale and the drawable's size
 * and pan the picture; each pan starts from the matrix in use, so successive calls add up.
 */
package com.lanravo.mallLib.view;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.widget.ImageView;

/** A picture drawn through its own matrix, so the gallery can ask its scale and pan it. */
public class GroupChatPhotoImageView extends ImageView {
	/**
	 * Scratch matrix reused by translate; each call overwrites it with the current image matrix
	 * first.
	 */
	private final Matrix matrix = new Matrix();

	public GroupChatPhotoImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setScaleType(ScaleType.MATRIX);
	}

	public float getScale() {
		float[] values = new float[9];
		getImageMatrix().getValues(values);
		// Reads only the x scale; with uniform scaling it equals the y scale.
		return values[Matrix.MSCALE_X];
	}

	public int getImageWidth() {
		return getDrawable() == null ? 0 : getDrawable().getIntrinsicWidth();
	}

	public int getImageHeight() {
		return getDrawable() == null ? 0 : getDrawable().getIntrinsicHeight();
	}

	public void translate(float dx, float dy) {
		matrix.set(getImageMatrix());
		matrix.postTranslate(dx, dy);
		// The new matrix takes effect because the scale type is MATRIX, set in the constructor.
		setImageMatrix(matrix);
	}

	public void translateVertically(float dy) {
		translate(0, dy);
	}
}
