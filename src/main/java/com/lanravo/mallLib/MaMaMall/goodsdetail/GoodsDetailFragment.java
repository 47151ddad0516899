/*
 * Reads a HashMap from getSerializable holding the GoodsDetail and GoodsShareContent. From it, it
 * builds a ListView whose header shows the first picture, name, prices and favourite toggle, whose
 * rows are promotions and coupons, and whose footer is a tab row. A second tab row inside llSecond
 * mirrors it, and a tab in either row loads its child fragment into secondContent and shows
 * llSecond. A broadcast receiver, registered in onCreateView and unregistered in onDestroyView,
 * opens sharing, and favourite changes run on executorService and return to the UI thread.
 */
package com.lanravo.mallLib.MaMaMall.goodsdetail;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.lmbang.ui.adapterview.GenericAdapter;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.lanravo.MaMaMall.BaseFragment;
import com.lanravo.MaMaMall.R;
import com.lanravo.mallLib.MaMaHelp.DataHolder.GoodsDetailFullReductionDataHolder;
import com.lanravo.mallLib.MaMaHelp.DataHolder.GoodsDetailGapDataHolder;
import com.lanravo.mallLib.MaMaHelp.Define;
import com.lanravo.mallLib.MaMaHelp.Login;
import com.lanravo.mallLib.MaMaHelp.domain.GoodsDetail;
import com.lanravo.mallLib.MaMaHelp.domain.GoodsDetailGoodsParam;
import com.lanravo.mallLib.MaMaHelp.domain.GoodsShareContent;
import com.lanravo.mallLib.MaMaHelp.manager.MallNetManager;
import com.lanravo.mallLib.utils.ShareUtil;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 商品详情页: pictures, name and price, promotions and coupons, and a second level with parameters,
 * reviews, buyers and related topics.
 */
public class GoodsDetailFragment extends BaseFragment implements View.OnClickListener {

	/**
	 * A tab's position picks its fragment in showSecond: 0 parameters, 1 comments, 2 buyers, 3
	 * topics. Both tab rows use these same ids.
	 */
	private static final int[] TABS = { R.id.tab0, R.id.tab1, R.id.tab2, R.id.tab3 };
	private GoodsDetail goodsDetail;
	private GoodsShareContent goodsShareContent;
	private View llSecond;
	private TextView tvFavorite;
	private BroadcastReceiver mReceiver;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The serializable must be a HashMap with a "goodsDetail" entry, because later code
		// dereferences goodsDetail without checks; the share content may be null.
		HashMap<String, Object> map = (HashMap<String, Object>) getSerializable();
		goodsDetail = (GoodsDetail) map.get("goodsDetail");
		goodsShareContent = (GoodsShareContent) map.get("goodsShareContent");
		View view = inflater.inflate(R.layout.lmall_goodsdetail_fragment, null);
		ListView listView = (ListView) view.findViewById(R.id.listView);
		View top = inflater.inflate(R.layout.lmall_goodsdetail_top, null);
		initTop(top);
		// The header and footer are added before setAdapter, which older ListView versions
		// require.
		listView.addHeaderView(top);
		View tabs = inflater.inflate(R.layout.lmall_goodsdetail_tabs, null);
		listView.addFooterView(tabs);
		llSecond = view.findViewById(R.id.llSecond);
		// Both rows share this fragment's onClick, so the footer tabs and the panel tabs behave
		// alike.
		for (int i = 0; i < TABS.length; i++) {
			tabs.findViewById(TABS[i]).setOnClickListener(this);
			llSecond.findViewById(TABS[i]).setOnClickListener(this);
		}
		GenericAdapter adapter = new GenericAdapter(getActivity());
		// Rows are a gap, one row per promotion, one row for all coupons together, then a gap. Two
		// promotions and three coupons give 5 rows.
		adapter.addDataHolder(new GoodsDetailGapDataHolder(null));
		if (goodsDetail.promote != null) {
			for (GoodsDetail.PromoteItem item : goodsDetail.promote) {
				adapter.addDataHolder(new GoodsDetailFullReductionDataHolder(goodsDetail.goods_id, item));
			}
		}
		if (goodsDetail.coupon != null && goodsDetail.coupon.length > 0) {
			adapter.addDataHolder(new GoodsDetailFullReductionDataHolder(goodsDetail.goods_id, goodsDetail.coupon));
		}
		adapter.addDataHolder(new GoodsDetailGapDataHolder(null));
		listView.setAdapter(adapter);
		// Registered on each view creation and paired with the unregister in onDestroyView.
		initReceiver();
		return view;
	}

	private void initTop(View top) {
		// Final because the click listener captures it and passes the thumbnail URLs to the
		// pictures screen.
		final ArrayList<String> pics = new ArrayList<String>();
		if (goodsDetail.pictures != null) {
			for (GoodsDetail.GoodsDetailPicture pic : goodsDetail.pictures) {
				pics.add(pic.thumb);
			}
		}
		ImageView ivPic = (ImageView) top.findViewById(R.id.ivPic);
		// With no pictures, nothing is loaded and tapping the image does nothing.
		if (!pics.isEmpty()) {
			ImageLoader.getInstance().displayImage(pics.get(0), ivPic);
			ivPic.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(getActivity(), GoodsDetailPicturesActivity.class);
					intent.putStringArrayListExtra("pics", pics);
					startActivity(intent);
				}
			});
		}
		((TextView) top.findViewById(R.id.tvPicNum)).setText(getString(R.string.lmall_goodsdetail_pic_num).replace("{1}", String.valueOf(pics.size())));
		((TextView) top.findViewById(R.id.tvGoodsName)).setText(goodsDetail.goods_name);
		((TextView) top.findViewById(R.id.tvSubName)).setText(goodsDetail.goods_sub_name);
		String price = goodsDetail.shop_price;
		GoodsDetail.SellInfo sellInfo = goodsDetail.getSell_info();
		// The promotion price replaces shop_price only when sell_type is 1 and sell info holds a
		// non-empty promote_price.
		if (1 == goodsDetail.sell_type && sellInfo != null && !TextUtils.isEmpty(sellInfo.promote_price)) {
			price = sellInfo.promote_price;
		}
		((TextView) top.findViewById(R.id.tvShopPrice)).setText(getString(R.string.goodsdetail_rmb_sign).replace("{1}", price));
		((TextView) top.findViewById(R.id.tvMarketPrice)).setText(getString(R.string.goodsdetail_rmb_sign).replace("{1}", goodsDetail.market_price));
		tvFavorite = (TextView) top.findViewById(R.id.tvFavorite);
		tvFavorite.setOnClickListener(this);
		showFavorite();
		top.findViewById(R.id.llSpec).setOnClickListener(this);
	}

	private void showFavorite() {
		// "1" means already a favourite; any other value, null included, shows the add label.
		tvFavorite.setText("1".equals(goodsDetail.is_favorite) ? R.string.lmall_goodsdetail_favorited : R.string.lmall_goodsdetail_favorite);
	}

	private void initReceiver() {
		mReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				// Only ClickType "0" is handled. Without share content a toast appears; otherwise
				// the share dialog opens for this goods id.
				if ("0".equals(intent.getStringExtra("ClickType"))) {
					if (goodsShareContent == null) {
						Toast.makeText(context, R.string.lmall_share_no_content, Toast.LENGTH_SHORT).show();
					} else {
						new ShareUtil(getActivity(), goodsShareContent, goodsDetail.goods_id).showShareDialog();
					}
				}
			}
		};
		// Senders must use exactly this action string to reach the receiver.
		getActivity().registerReceiver(mReceiver, new IntentFilter("android.intent.action.GoodsDetailClick"));
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Undoes the registration from onCreateView, so the receiver doesn't outlive the view.
		getActivity().unregisterReceiver(mReceiver);
	}

	/**
	 * True when the second level was showing; with hide it is closed too.
	 */
	public boolean isSecondDetailShow(boolean hide) {
		// Before the view exists llSecond is null, which also returns false.
		if (llSecond == null || llSecond.getVisibility() != View.VISIBLE) {
			return false;
		}
		if (hide) {
			llSecond.setVisibility(View.GONE);
		}
		return true;
	}

	@Override
	public void onClick(View v) {
		// The favourite view is matched by reference, the rest by id.
		if (v == tvFavorite) {
			favorite();
		} else if (v.getId() == R.id.llSpec) {
			// Asks the container fragment, through a broadcast, to open its quantity dialog.
			getActivity().sendBroadcast(new Intent(GoodsDetailContainerFragment.ACTION_OPEN_CHOICE_GOODS_NUM_DIALOG));
		} else {
			for (int i = 0; i < TABS.length; i++) {
				if (v.getId() == TABS[i]) {
					showSecond(i);
				}
			}
		}
	}

	private void showSecond(int index) {
		BaseFragment fragment;
		// Parameters fall back to an empty list when absent. Comments and topics get an array of
		// an empty string then the goods id, while buyers get only the goods id.
		if (index == 0) {
			fragment = new GoodsDetailParamsFragment();
			fragment.setSerializable(goodsDetail.parameter != null ? goodsDetail.parameter : new ArrayList<GoodsDetailGoodsParam>());
		} else if (index == 1) {
			fragment = new GoodsDetailCommentFragment();
			fragment.setSerializable(new String[] { "", goodsDetail.goods_id });
		} else if (index == 2) {
			fragment = new GoodsDetailBuyListFragment();
			fragment.setSerializable(new String[] { goodsDetail.goods_id });
		} else {
			fragment = new GoodsDetailTopicFragment();
			fragment.setSerializable(new String[] { "", goodsDetail.goods_id });
		}
		// Only the panel's row shows the selection; the footer row is left unmarked.
		for (int i = 0; i < TABS.length; i++) {
			llSecond.findViewById(TABS[i]).setSelected(i == index);
		}
		llSecond.setVisibility(View.VISIBLE);
		// replace drops any earlier child fragment, and commit applies the change later, not
		// immediately.
		getChildFragmentManager().beginTransaction().replace(R.id.secondContent, fragment).commit();
	}

	/**
	 * Adds the goods to the favourites, or removes it when it is one already.
	 */
	private void favorite() {
		// A guest gets a toast and the login screen, and no request is sent.
		if (!MallNetManager.isLogin(getActivity())) {
			Toast.makeText(getActivity(), R.string.please_login, Toast.LENGTH_SHORT).show();
			startActivity(new Intent(getActivity(), Login.class));
			return;
		}
		// The current flag, read at tap time, decides whether this is an add or a removal.
		final boolean add = !"1".equals(goodsDetail.is_favorite);
		// Disabled to block repeat taps while the request runs; it is re-enabled on the UI thread
		// unless the fragment has lost its activity.
		tvFavorite.setEnabled(false);
		executorService.execute(new Runnable() {
			@Override
			public void run() {
				String ret = null;
				try {
					// Adding posts to the favourite add endpoint under Define.mall_host; removal
					// takes the first element of cancelFavorite's result.
					ret = add ? MallNetManager.loadGoodsFavorite(getActivity(), Define.mall_host + "/api-favorite/add", goodsDetail.goods_id)
							: MallNetManager.cancelFavorite(getActivity(), goodsDetail.goods_id)[0];
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Success only when the reply is exactly "0"; an exception leaves ret null and
				// counts as failure.
				final boolean ok = "0".equals(ret);
				// The fragment may have been detached while the request ran, in which case nothing
				// is updated.
				if (getActivity() == null) {
					return;
				}
				getActivity().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						tvFavorite.setEnabled(true);
						if (ok) {
							// The local flag changes only on success, so the label always matches
							// the last confirmed reply.
							goodsDetail.is_favorite = add ? "1" : "0";
							showFavorite();
						}
						// The toast reports an added favourite, a removed one, or a failure.
						Toast.makeText(getActivity(), ok ? (add ? R.string.lmall_goodsdetail_favorite_ok : R.string.lmall_goodsdetail_favorite_cancel)
								: R.string.lmall_goodsdetail_favorite_fail, Toast.LENGTH_SHORT).show();
					}
				});
			}
		});
	}
}
