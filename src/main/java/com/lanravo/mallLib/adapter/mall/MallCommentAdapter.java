/*
 * Lists recommended comments, showing goods picture, goods name, writer's nickname and comment
 * text. Tapping a row opens that goods through GotoPageUtil. Rows reuse convertView, so the click
 * listener is set again on each bind, and comment.goods_info and comment.user_info must be
 * non-null.
 */
package com.lanravo.mallLib.adapter.mall;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanravo.MaMaMall.R;
import com.lanravo.mallLib.MaMaHelp.domain.MallHomePageComment;
import com.lanravo.mallLib.utils.GotoPageUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/** The recommended comments: who wrote what about which goods; a row opens that goods. */
public class MallCommentAdapter extends BaseAdapter {

	private final ArrayList<MallHomePageComment> comments;
	private final Activity activity;

	public MallCommentAdapter(ArrayList<MallHomePageComment> comments, Activity activity) {
		this.comments = comments;
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return comments.size();
	}

	@Override
	public Object getItem(int position) {
		return comments.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflated with the parent but not attached, so the row's layout parameters apply.
			convertView = activity.getLayoutInflater().inflate(R.layout.lmall_recommend_comment_item, parent, false);
		}
		final MallHomePageComment comment = comments.get(position);
		ImageLoader.getInstance().displayImage(comment.goods_info.goods_thumb, (ImageView) convertView.findViewById(R.id.goods_img));
		((TextView) convertView.findViewById(R.id.goods_name)).setText(comment.goods_info.goods_name);
		((TextView) convertView.findViewById(R.id.comment_user)).setText(comment.user_info.nickname);
		((TextView) convertView.findViewById(R.id.comment_content)).setText(comment.content);
		// Replaced on every bind, so a reused row opens the goods of the comment now shown.
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Passes page type "4" and the goods id, with no title.
				GotoPageUtil.mallGotoPage(activity, "4", comment.goods_info.goods_id, null);
			}
		});
		return convertView;
	}
}
