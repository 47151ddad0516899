/*
 * Shows one review row per ordered goods and sends every edit straight back to the MallEvaluation
 * screen, which keeps the state. Each rating, text change, photo tap and add-photo tap becomes a
 * call on that screen with the row position. The screen then has to update goods_list and refresh
 * the list, because the rows only read the goods and never write to them.
 */
package com.lanravo.mallLib.Mall.adapter;

import java.util.List;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;

import com.lanravo.MaMaMall.MallEvaluation;
import com.lanravo.MaMaMall.R;
import com.lanravo.mallLib.MaMaHelp.domain.MallOrderGoods;
import com.lanravo.mallLib.MaMaHelp.utils.FinalBitmap;
import com.lanravo.mallLib.MaMaHelp.utils.Tools;

/** One row per goods to review: stars, text and up to five photos (tap a photo to drop it). */
public class EvaluationAdapter extends BaseAdapter {

	/**
	 * Read by position on every bind, so its order must match the positions the screen uses in its
	 * callbacks.
	 */
	private final List<MallOrderGoods> goods_list;
	private final MallEvaluation activity;
	private final Context context;

	public EvaluationAdapter(List<MallOrderGoods> goods_list, MallEvaluation activity, Context context, FinalBitmap fb) {
		this.goods_list = goods_list;
		this.activity = activity;
		this.context = context;
	}

	@Override
	public int getCount() {
		return goods_list.size();
	}

	@Override
	public Object getItem(int position) {
		return goods_list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A fresh row each time: the text watcher and the photo strip belong to one goods.
		View view = LayoutInflater.from(context).inflate(R.layout.lmall_evaluation_item, parent, false);
		MallOrderGoods goods = goods_list.get(position);
		FinalBitmap.display((ImageView) view.findViewById(R.id.ivIcon), goods.goods_thumb);
		RatingBar ratingBar = (RatingBar) view.findViewById(R.id.ratingBar);
		// rating_num must hold number text, because parseFloat throws on null or non-numeric
		// input. The rating is set before the listener below is attached, so filling the row does
		// not report a change back to the screen.
		ratingBar.setRating(Float.parseFloat(goods.rating_num));
		ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
			@Override
			public void onRatingChanged(RatingBar bar, float rating, boolean fromUser) {
				// Truncates the rating and keeps it at 1 or more. For example, 3.5 becomes "3" and
				// 0 becomes "1".
				activity.addRatingBarComment(position, String.valueOf((int) Math.max(1, rating)));
			}
		});
		EditText etContent = (EditText) view.findViewById(R.id.etContent);
		// The stored text is put in before the watcher is added, so filling the row does not echo
		// it back as an edit.
		etContent.setText(goods.comment_content);
		etContent.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				activity.addContentComment(position, s.toString());
			}
		});
		LinearLayout llPics = (LinearLayout) view.findViewById(R.id.llPics);
		View ivAddPic = view.findViewById(R.id.ivAddPic);
		// Each photo is a 60 dp square, converted to pixels for this screen.
		int size = Tools.dip2px(context, 60);
		for (int i = 0; i < goods.comment_pic.size(); i++) {
			final int index = i;
			ImageView iv = new ImageView(context);
			iv.setLayoutParams(new LinearLayout.LayoutParams(size, size));
			FinalBitmap.display(iv, "file://" + goods.comment_pic.get(i)._data);
			iv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The index is copied per loop pass, so each photo deletes itself rather than
					// the last one.
					activity.deletePicToComment(position, index);
				}
			});
			// Inserting at index i keeps the photos in list order ahead of any views already in
			// the strip.
			llPics.addView(iv, i);
		}
		// At five photos the add button is hidden. With 0 to 4 photos it stays visible.
		ivAddPic.setVisibility(goods.comment_pic.size() < 5 ? View.VISIBLE : View.GONE);
		ivAddPic.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				activity.addPicToComment(position);
			}
		});
		return view;
	}
}
