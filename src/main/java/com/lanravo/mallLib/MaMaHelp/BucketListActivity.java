/*
 * Loads the folder map on a background thread and fills the folder list on the UI thread; tapping
 * a folder swaps the list for a grid of its pictures, and Back swaps it back. Ticks are kept as
 * file paths in picked and survive folder switches, so pictures from several folders can be chosen
 * together. Done turns each path into an Images entry, appends it to the target list and returns
 * RESULT_OK.
 */
package com.lanravo.mallLib.MaMaHelp;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.lanravo.mallLib.R;
import com.lanravo.mallLib.MaMaHelp.domain.Images;
import com.lanravo.mallLib.MaMaHelp.domain.Thumbnails;
import com.lanravo.mallLib.MaMaHelp.utils.FinalBitmap;
import com.lanravo.mallLib.MaMaHelp.utils.ImageManager;
import com.lanravo.mallLib.MaMaHelp.utils.Tools;

/**
 * Album picker: the phone's picture folders, then a folder's pictures to tick. Done hands the
 * ticked pictures to MallApp.selectedImages for flag TryoutReportAdd, else to
 * BaseActivity.imageChose, at most BaseActivity.maxsize of them.
 */
public class BucketListActivity extends BaseActivity {

	/**
	 * Paths ticked so far, in tick order; a second tap on a path removes it.
	 */
	private final List<String> picked = new ArrayList<String>();
	/**
	 * Null until the background load ends; the folder list has no adapter before then, so no row
	 * can be tapped.
	 */
	private LinkedHashMap<String, ArrayList<String>> buckets;
	private ArrayList<String> paths = new ArrayList<String>();
	private ListView lvBuckets;
	private GridView gvPics;
	private boolean toTryout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lmall_bucket_list);
		initTitle(getString(R.string.lmall_bucket_title));
		toTryout = "TryoutReportAdd".equals(getIntent().getStringExtra("flag"));
		lvBuckets = (ListView) findViewById(R.id.lvBuckets);
		gvPics = (GridView) findViewById(R.id.gvPics);
		findViewById(R.id.btnDone).setOnClickListener(this);
		lvBuckets.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The map keeps insertion order, so the value at position n belongs to the row
				// built n-th in showBuckets.
				paths = new ArrayList<ArrayList<String>>(buckets.values()).get(position);
				lvBuckets.setVisibility(View.GONE);
				gvPics.setVisibility(View.VISIBLE);
				gvPics.setAdapter(new PicAdapter());
			}
		});
		new Thread() {
			public void run() {
				final LinkedHashMap<String, ArrayList<String>> list = ImageManager.loadAllBucketList(BucketListActivity.this);
				runOnUiThread(new Runnable() {
					public void run() {
						showBuckets(list);
					}
				});
			}
		}.start();
	}

	private void showBuckets(LinkedHashMap<String, ArrayList<String>> list) {
		buckets = list;
		List<String> names = new ArrayList<String>();
		for (String name : list.keySet()) {
			// A folder holding 12 pictures shows its name followed by （12） in full-width brackets.
			names.add(name + "（" + list.get(name).size() + "）");
		}
		lvBuckets.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
	}

	@Override
	public void onClick(View v) {
		// Appends rather than replaces, so entries already in the target list stay.
		List<Images> target = toTryout ? MallApp.getInstance().selectedImages : imageChose;
		for (String path : picked) {
			Images image = new Images();
			// Only the path is filled; the thumbnail object is left empty.
			image._data = path;
			image.thumbnails = new Thumbnails();
			target.add(image);
		}
		setResult(RESULT_OK);
		finish();
	}

	@Override
	public void onBackPressed() {
		// Back first leaves the grid for the folder list; only from the list does it close the
		// screen.
		if (gvPics.getVisibility() == View.VISIBLE) {
			gvPics.setVisibility(View.GONE);
			lvBuckets.setVisibility(View.VISIBLE);
		} else {
			super.onBackPressed();
		}
	}

	private class PicAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return paths.size();
		}

		@Override
		public Object getItem(int position) {
			return paths.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Reuses a recycled ImageView; new ones get full column width and a fixed 100dp
			// height.
			ImageView iv = (ImageView) convertView;
			if (iv == null) {
				iv = new ImageView(BucketListActivity.this);
				iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
				iv.setLayoutParams(new GridView.LayoutParams(GridView.LayoutParams.MATCH_PARENT, Tools.dip2px(BucketListActivity.this, 100)));
			}
			final String path = paths.get(position);
			FinalBitmap.display(iv, "file://" + path);
			// Reduced alpha marks a ticked picture; set on every bind because recycled views keep
			// the old value.
			iv.setAlpha(picked.contains(path) ? 0.4f : 1f);
			iv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (picked.remove(path)) {
						v.setAlpha(1f);
					} else if (toTryout || picked.size() < maxsize) {
						picked.add(path);
						v.setAlpha(0.4f);
					} else {
						Toast.makeText(BucketListActivity.this, "最多选择" + maxsize + "张", Toast.LENGTH_SHORT).show();
					}
				}
			});
			return iv;
		}
	}
}
