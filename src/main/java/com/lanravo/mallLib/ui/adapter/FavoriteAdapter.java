/*
 * Lists the user's favourite goods and keeps an error page in step with whether the list is empty.
 * showEmpty runs at construction and after every notifyDataSetChanged, so the page appears or
 * hides as rows change. Deleting calls the network on a worker thread. The list change and the
 * toast then run back on the UI thread, because the adapter's list and views belong to it.
 */
package com.lanravo.mallLib.ui.adapter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.lanravo.MaMaMall.R;
import com.lanravo.mallLib.MaMaHelp.domain.MallProductFavorite;
import com.lanravo.mallLib.MaMaHelp.manager.MallNetManager;
import com.lanravo.mallLib.MaMaMall.goodsdetail.GoodsDetailActivity;

import java.util.ArrayList;

/**
 * My favourites: a row per goods with its picture, prices and a delete button; a tap opens the
 * goods. An empty list shows the error page with a button to the mall.
 */
public class FavoriteAdapter extends BaseAdapter {
	private Activity activity;
	private ArrayList<MallProductFavorite> favorites;
	/**
	 * Shown in place of rows whenever favorites is empty.
	 */
	private View errorPage;

	public FavoriteAdapter(Activity activity, ArrayList<MallProductFavorite> favorites, String uid, View errorPage) {
		this.activity = activity;
		this.favorites = favorites;
		this.errorPage = errorPage;
		// Called here so the page is right before the first refresh.
		showEmpty();
	}

	private void showEmpty() {
		// The empty state fills in a picture, button text and message. A non-empty list simply
		// hides the page.
		if (favorites.isEmpty()) {
			errorPage.setVisibility(View.VISIBLE);
			((ImageView) errorPage.findViewById(R.id.error_page_iv)).setBackgroundResource(R.drawable.lmall_error_null_bg);
			((Button) errorPage.findViewById(R.id.show_btn)).setText("赶紧去看看吧");
			((TextView) errorPage.findViewById(R.id.error_show_tv)).setText(R.string.lmall_favorite_empty);
		} else {
			errorPage.setVisibility(View.GONE);
		}
	}

	@Override
	public void notifyDataSetChanged() {
		// The base call comes first, then the emptiness check. For example, deleting the last
		// favorite shows the error page.
		super.notifyDataSetChanged();
		showEmpty();
	}

	@Override
	public int getCount() {
		return favorites.size();
	}

	@Override
	public Object getItem(int position) {
		return favorites.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = activity.getLayoutInflater().inflate(R.layout.lmall_favorite_item, parent, false);
		}
		final MallProductFavorite item = favorites.get(position);
		ImageLoader.getInstance().displayImage(item.goods_thumb, (ImageView) convertView.findViewById(R.id.ivIcon));
		((TextView) convertView.findViewById(R.id.tvGoodsName)).setText(item.goods_name);
		((TextView) convertView.findViewById(R.id.tvShopPrice)).setText(activity.getString(R.string.goodsdetail_rmb_sign).replace("{1}", item.shop_price));
		TextView tvPromote = (TextView) convertView.findViewById(R.id.tvPromote);
		tvPromote.setText(item.huodong);
		// The promotion line is hidden when there is no promotion text.
		tvPromote.setVisibility(TextUtils.isEmpty(item.huodong) ? View.GONE : View.VISIBLE);
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens GoodsDetailActivity with the goods id in the "goodsId" extra.
				activity.startActivity(new Intent(activity, GoodsDetailActivity.class).putExtra("goodsId", item.goods_id));
			}
		});
		convertView.findViewById(R.id.btnDelete).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				delete(item);
			}
		});
		return convertView;
	}

	private void delete(final MallProductFavorite item) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Stays null if the call throws, which leads to the failure toast.
				String[] result = null;
				try {
					result = MallNetManager.cancelFavorite(activity, item.goods_id);
				} catch (Exception e) {
					e.printStackTrace();
				}
				final String[] r = result;
				// The list and the views may only be changed on the UI thread.
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// Only a first element of "0" removes the item. It is removed by object
						// equality, not by position.
						if (r != null && "0".equals(r[0])) {
							favorites.remove(item);
							notifyDataSetChanged();
						} else {
							// Shows the returned message when there is one, otherwise the default
							// 删除失败.
							Toast.makeText(activity, r != null && !TextUtils.isEmpty(r[1]) ? r[1] : "删除失败", Toast.LENGTH_SHORT).show();
						}
					}
				});
			}
		}).start();
	}
}
