/*
 * Supplies Gallery items for a list of image file paths. Each file is decoded anew on every
 * getView call at half width and height, since inSampleSize 2 turns 2000x1500 into 1000x750. The
 * result goes into a TryoutImageView that fills the Gallery.
 */
package com.lanravo.mallLib.MaMaHelp.Mall.tryout;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;

import java.util.ArrayList;

public class TryoutGalleryAdapter extends BaseAdapter {
	private ArrayList<String> imagepath;
	private Context context;
	public TryoutGalleryAdapter(Context context, ArrayList<String> imagepath) {
		this.context = context;
		this.imagepath = imagepath;
	}
	@Override
	public int getCount() {
		return this.imagepath.size();
	}
	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		// Writes the counter into the static text view of TryoutGalleryActivity. Because
		// position+1 is added before the string is joined, position 2 of 5 shows "3/5".
		TryoutGalleryActivity.textView.setText(position+1+"/"+imagepath.size());
		return position;	
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inSampleSize = 2;
		Bitmap bitmap = BitmapFactory.decodeFile(imagepath.get(position), options);
		TryoutImageView imageView =  new TryoutImageView(context, bitmap.getWidth(), bitmap.getHeight());
		imageView.setLayoutParams(new Gallery.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
		imageView.setImageBitmap(bitmap);
		return imageView;
	}
}
