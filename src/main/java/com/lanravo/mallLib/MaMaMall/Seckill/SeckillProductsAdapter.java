/*
 * Binds a list of flash-sale goods to list rows and handles taps on each row and on its button.
 * The constructor and addMoreData take the list, a sale-wide status and a sale id. initIsTrue then
 * builds isChecked, a map from position to reminder flag, out of each item's is_remind. getView
 * reads status to choose how the row button looks and reads isChecked for the reminder label. A
 * button tap either goes through setGoodsRemind, which calls the network on executorService and
 * writes the result back to the item, isChecked and the button on the UI thread, or opens
 * GoodsDetailActivity the same way a row tap does.
 */
package com.lanravo.mallLib.MaMaMall.Seckill;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.lanravo.MaMaMall.R;
import com.lanravo.mallLib.MaMaHelp.manager.MallNetManager;
import com.lanravo.mallLib.MaMaHelp.utils.StringUtils;
import com.lanravo.mallLib.MaMaMall.goodsdetail.GoodsDetailActivity;
import com.lanravo.mallLib.view.Utilities;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class SeckillProductsAdapter extends BaseAdapter {

	/**
	 * Reminder requests run on this pool so the network call stays off the UI thread. Idle
	 * threads end on their own, so the pool does not outlive the screen.
	 */
	public ExecutorService executorService = Executors.newCachedThreadPool();

	/**
	 * Handed out by getProductList, and addMoreData and clearDataList change it in place, so the
	 * list the caller passed in changes too.
	 */
	public List<SeckillListGoods> listProducts;
	private Context mContext;
	/**
	 * Applies to every row at once: "0" shows a reminder toggle, "1" a buy button and "2" a
	 * finished label; any other value leaves the button as the recycled row had it.
	 */
	private String status;
	private String seckillId;
	/**
	 * initIsTrue stores the row index of this goods id in defaultposition; equals is called on it,
	 * so it must not be null.
	 */
	private String goods_id;
	private DisplayImageOptions defalutImageOptions = Utilities.createNoRoundedDisplayImageOptions(R.drawable.lmall_goodspicloadingsamll, true, false);
	private ViewHolder holder = null;
	private LayoutInflater inflater = null;
	/**
	 * getView unboxes the value for its position, so every position in listProducts needs an
	 * entry, which initIsTrue supplies.
	 */
	public Map<Integer, Boolean> isChecked = null; // 记录是否被点击
	/**
	 * Index of the last item whose goods_id equals goods_id; it keeps its old value (0 at first)
	 * when no item matches.
	 */
	public int defaultposition = 0;

	public SeckillProductsAdapter(Context context, String status, String seckillId, List<SeckillListGoods> listproducts, String goods_id) {
		mContext = context;
		this.status = status;
		this.seckillId = seckillId;
		this.listProducts = listproducts;
		this.goods_id = goods_id;
		inflater = LayoutInflater.from(mContext);
		initIsTrue();
	}

	/**
	 * Only the exact string "1" counts as set, so null or "0" give false; items with is_remind
	 * "1", "0" and null give {0:true, 1:false, 2:false}.
	 */
	private void initIsTrue() {
		isChecked = new HashMap<Integer, Boolean>();
		for (int i = 0; i < getProductList().size(); i++) {
			if ("1".equals(getProductList().get(i).is_remind)) {
				isChecked.put(i, true); // status 0,遍历判断哪些已经提醒了。
			} else {
				isChecked.put(i, false);
			}
			if (goods_id.equals(getProductList().get(i).goods_id)) {
				defaultposition = i;
			}
		}
	}

	public List<SeckillListGoods> getProductList() {
		return listProducts;
	}

	/**
	 * Replaces status and seckillId for all rows, then rebuilds isChecked over the whole list so
	 * the appended positions have entries before notifyDataSetChanged makes getView read them.
	 */
	public void addMoreData(String status, String seckillId, List<SeckillListGoods> products) {
		this.status = status;
		this.seckillId = seckillId;
		this.listProducts.addAll(products);

		isChecked.clear();

		initIsTrue();
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return listProducts.size();
	}

	public void clearDataList() {
		listProducts.clear();
		notifyDataSetChanged();
	}

	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// New rows inflate and look up their child views once; recycled rows reuse the ViewHolder
		// kept in their tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.lmall_mall_seckill_products_items, null);
			holder.imgGoods = (ImageView) convertView.findViewById(R.id.iv_products_img);
			holder.imgGrabEnd = (ImageView) convertView.findViewById(R.id.iv_grab_end);
			holder.txtDescription = (TextView) convertView.findViewById(R.id.txt_product_description);
			holder.txtPrice = (TextView) convertView.findViewById(R.id.txt_products_price);
			holder.txtDiscount = (TextView) convertView.findViewById(R.id.txt_products_discount);
			holder.btnGoPanicBuying = (Button) convertView.findViewById(R.id.btn_go_panic_buying);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final SeckillListGoods productObj = listProducts.get(position);

		holder.txtDescription.setText(productObj.goods_name);
		holder.txtPrice.setText("¥" + productObj.shop_price);
		holder.txtDiscount.setText(productObj.discount + "折");

		if (!StringUtils.isEmpty(productObj.goods_thumb)) {
			// The URL is kept as the ImageView's tag, so a recycled row already showing this
			// picture does not load it again.
			if (!productObj.goods_thumb.equals(holder.imgGoods.getTag())) {
				holder.imgGoods.setTag(productObj.goods_thumb);
				ImageLoader.getInstance().displayImage(productObj.goods_thumb, holder.imgGoods, defalutImageOptions);
			}
		}

		// Reminder toggle: grey background with the cancel label when isChecked is true, red with
		// the remind label otherwise; the sold-out mark still shows when goods_num is "0".
		if ("0".equals(status)) {
			holder.btnGoPanicBuying.setTextColor(Color.parseColor("#ffffff"));
			if (isChecked.get(position)) {
				holder.btnGoPanicBuying.setBackground(mContext.getResources().getDrawable(R.drawable.lmall_seckill_top_remind_grey_buttom));
				holder.btnGoPanicBuying.setText("取消提醒");
			} else {
				holder.btnGoPanicBuying.setBackground(mContext.getResources().getDrawable(R.drawable.lmall_seckill_top_red_background));
				holder.btnGoPanicBuying.setText("开抢提醒");
			}
			if ("0".equals(productObj.goods_num)) {
				holder.imgGrabEnd.setVisibility(View.VISIBLE);
			} else {
				holder.imgGrabEnd.setVisibility(View.GONE);
			}
		} else if ("1".equals(status)) {
			holder.btnGoPanicBuying.setBackground(mContext.getResources().getDrawable(R.drawable.lmall_seckill_top_red_background));
			holder.btnGoPanicBuying.setTextColor(Color.parseColor("#ffffff"));
			holder.btnGoPanicBuying.setText("去抢购");
			// A sold-out item overrides the red buy button set just above with the grey sold-out
			// look.
			if ("0".equals(productObj.goods_num)) {
				holder.imgGrabEnd.setVisibility(View.VISIBLE);
				holder.btnGoPanicBuying.setTextColor(Color.parseColor("#b7babf"));
				holder.btnGoPanicBuying.setBackground(mContext.getResources().getDrawable(R.drawable.lmall_seckill_buttom_grey));
				holder.btnGoPanicBuying.setText("已抢光");
			} else {
				holder.imgGrabEnd.setVisibility(View.GONE);
			}
		} else if ("2".equals(status)) {
			holder.btnGoPanicBuying.setBackground(mContext.getResources().getDrawable(R.drawable.lmall_seckill_buttom_grey));
			holder.btnGoPanicBuying.setTextColor(Color.parseColor("#b7babf"));
			holder.btnGoPanicBuying.setText("已结束");
			if ("0".equals(productObj.goods_num)) {
				holder.imgGrabEnd.setVisibility(View.VISIBLE);
				holder.btnGoPanicBuying.setTextColor(Color.parseColor("#b7babf"));
				holder.btnGoPanicBuying.setBackground(mContext.getResources().getDrawable(R.drawable.lmall_seckill_buttom_grey));
				holder.btnGoPanicBuying.setText("已抢光");
			} else {
				holder.imgGrabEnd.setVisibility(View.GONE);
			}
		}

		// 点击去购买按钮
		holder.btnGoPanicBuying.setOnClickListener(new btnGoBuyingClick(position, productObj.goods_id, status, seckillId, holder.btnGoPanicBuying,
				isChecked.get(position), productObj.goods_num));

		// A row tap opens the goods detail whatever the status; GoodsDetailActivity reads
		// secondKill, goodsId, mallrefer and refid from these extras.
		convertView.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View arg0) {

				Intent intent = new Intent();
				intent.setClass(mContext, GoodsDetailActivity.class);
				intent.putExtra("secondKill", true);//这是这个商 品是不是秒杀商品，在商品详情中判断秒杀商品的时候用
				intent.putExtra("goodsId", productObj.goods_id);
				intent.putExtra("mallrefer", "seckill");
				intent.putExtra("refid", seckillId);
				mContext.startActivity(intent);

			}
		});
		return convertView;
	}

	/**
	 * Holds the values captured when the row was bound, so remind is a snapshot; the
	 * notifyDataSetChanged in setGoodsRemind rebinds rows, which gives the next listener the new
	 * flag.
	 */
	private class btnGoBuyingClick implements View.OnClickListener {

		private int position;
		private String id;
		private String status;
		private String seckillId;
		private boolean remind;
		private Button brnButton;
		private String num;

		public btnGoBuyingClick(int position, String id, String status, String seckillId, Button brnButton, boolean remind, String num) {
			super();
			this.position = position;
			this.id = id;
			this.status = status;
			this.seckillId = seckillId;
			this.brnButton = brnButton;
			this.remind = remind;
			this.num = num;
		}

		@Override
		public void onClick(View arg0) {
			// Status "0" sends the captured flag as "1" or "0"; status "1" opens the detail only
			// when goods_num is not "0"; in every other case the tap does nothing.
			if ("0".equals(status)) {
				setGoodsRemind(id, remind ? "1" : "0", seckillId, brnButton, position);
			} else if ("1".equals(status) && !"0".equals(num)) {
				Intent intent = new Intent();
				intent.setClass(mContext, GoodsDetailActivity.class);
				intent.putExtra("secondKill", true);//这是这个商 品是不是秒杀商品，在商品详情中判断秒杀商品的时候用
				intent.putExtra("goodsId", id);
				intent.putExtra("mallrefer", "seckill");
				intent.putExtra("refid", seckillId);
				mContext.startActivity(intent);
			}
		}

	}

	/**
	 * Does the network call on executorService, then posts the UI update to the main thread.
	 * mContext must be an Activity, or the cast below throws.
	 */
	public void setGoodsRemind(final String id, final String state, final String seckillId, final Button brnButton, final int position) {
		executorService.execute(new Runnable() {
			@Override
			public void run() {
				// Blocking call on the pool thread; the result is null or an array read as code,
				// message and new reminder state at indexes 0, 1 and 2.
				final String[] strings = MallNetManager.goodsRemind((Activity) mContext, id, seckillId, state);
				((Activity) mContext).runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (null != strings) {
							// Code "0" applies strings[2] to the button, the item's is_remind and
							// isChecked; "100001" only shows the message; any other code shows
							// nothing.
							if ("0".equals(strings[0])) {
								if ("1".equals(strings[2])) {
									brnButton.setText("取消提醒");
									brnButton.setBackground(mContext.getResources().getDrawable(R.drawable.lmall_seckill_top_remind_grey_buttom));
									Toast.makeText(mContext, strings[1], Toast.LENGTH_SHORT).show();
									getProductList().get(position).is_remind = "1";
									isChecked.put(position, true);
								} else {
									brnButton.setText("开抢提醒");
									brnButton.setBackground(mContext.getResources().getDrawable(R.drawable.lmall_seckill_top_red_background));
									Toast.makeText(mContext, strings[1], Toast.LENGTH_SHORT).show();
									getProductList().get(position).is_remind = "0";
									isChecked.put(position, false);
								}
								// Rebinds the rows so each button listener is rebuilt with the new
								// isChecked value.
								SeckillProductsAdapter.this.notifyDataSetChanged();
							} else if ("100001".equals(strings[0])) {
								Toast.makeText(mContext, strings[1], Toast.LENGTH_SHORT).show();
							}
						} else {

							Toast.makeText(mContext, "提醒失败", Toast.LENGTH_LONG).show();
						}
					}
				});
			}
		});
	}

	private static class ViewHolder {
		ImageView imgGoods;
		ImageView imgGrabEnd;
		TextView txtDescription, txtPrice, txtDiscount;
		Button btnGoPanicBuying;
	}
}
