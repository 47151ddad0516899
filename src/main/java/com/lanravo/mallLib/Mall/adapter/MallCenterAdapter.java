/*
 * Shows a list of recommended items as image-only rows, each loading its logo through the shared
 * ImageLoader. Tapping a row records a hit string and opens the item's jump target. Rows reuse
 * their views through a holder kept in the view tag. The logo URL is also stored as the
 * ImageView's tag, so a recycled row that already shows the same logo is not reloaded.
 */
package com.lanravo.mallLib.Mall.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.lanravo.MaMaMall.R;
import com.lanravo.mallLib.MaMaHelp.domain.MallBottomRecommendItem;
import com.lanravo.mallLib.MaMaHelp.utils.Tools;
import com.lanravo.mallLib.utils.GotoPageUtil;
import com.lanravo.mallLib.view.Utilities;

import java.util.List;

public class MallCenterAdapter extends BaseAdapter {

	/**
	 * May be null, in which case getCount reports 0. The caller's list is held by reference, so
	 * later changes to it show once the adapter is notified.
	 */
	private List<MallBottomRecommendItem> categCenterList;
	private Context mContext;
	/**
	 * Built once per adapter and shared by every row's image load.
	 */
	private DisplayImageOptions mDefalutOptions = Utilities
			.createNoRoundedDisplayImageOptions(R.drawable.lmall_goodspicloadinglit, true, true);

	public MallCenterAdapter(Context context,
			List<MallBottomRecommendItem> groupList) {
		this.categCenterList = groupList;
		this.mContext = context;
	}

	@Override
	public int getCount() {
		return categCenterList == null ? 0 : categCenterList.size();
	}

	@Override
	public Object getItem(int position) {
		return categCenterList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHodler holder = null;
		if (convertView == null) {
			holder = new ViewHodler();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.lmall_mall_lamall_fragment_center_item_child, null);
			holder.imageView = (ImageView) convertView.findViewById(R.id.iv_category_item);			
			// Set once when the row is inflated, because the scale type survives recycling.
			holder.imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			convertView.setTag(holder);
		} else {
			holder = (ViewHodler) convertView.getTag();
		}

		final MallBottomRecommendItem category = categCenterList.get(position);
		if (!TextUtils.isEmpty(category.logo)) {
			// The tag check skips a reload when a recycled view is already bound to this URL, for
			// example when scrolling back to a row with the same logo.
			if (!category.logo.equals(holder.imageView.getTag())) {
				holder.imageView.setTag(category.logo);
				ImageLoader.getInstance().displayImage(category.logo, holder.imageView,
						mDefalutOptions);
			}
		} else {
			// Cancelling the load and clearing the tag stops a recycled view from finishing the
			// previous row's logo. It also keeps that old URL from matching the tag check later.
			ImageLoader.getInstance().cancelDisplayTask(holder.imageView);
			holder.imageView.setTag(null);
			holder.imageView.setImageDrawable(null);
		}
		// The listener is replaced on every bind so that it captures this row's position and item.
		holder.imageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The position is 1-based here, so row 0 with id 12 and link L logs "hit
				// |1|12|1|L".
				Tools.collectMamaMallAdStringData(mContext, "hit |"
						+ (position + 1) + "|" + category.id + "|1|"
						+ category.jump_link);
				GotoPageUtil.mallGotoPage(mContext, category.jump_type,
						category.jump_link, null);
			}
		});
		return convertView;
	}

	class ViewHodler {
		private ImageView imageView;
	}

}
