/*
 * Backs a shopping-cart ListView by drawing one flat list that mixes three row kinds: promotion
 * groups, shop titles and cart items. Each row object reaches its parent and its children through
 * list and back-reference fields. A checkbox click changes either the checkout selection
 * (isChecked) or the deletion selection (isCheckedDel), depending on isEdit. The change is pushed
 * down from a group or up from an item, and then the all-selected state and the current item list
 * go to the IsCheckAllTotalMoney listener. Quantity changes go through a wheel dialog and an async
 * update request. Deletions run on the executor and come back through mHandler, which trims the
 * flat list and the parent lists together.
 */
package com.lanravo.MaMaMall;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.lmbang.util.AsyncWeakTask;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.lanravo.mallLib.MaMaHelp.Define;
import com.lanravo.mallLib.MaMaHelp.Login;
import com.lanravo.mallLib.MaMaHelp.domain.ShoppingBusiness;
import com.lanravo.mallLib.MaMaHelp.domain.ShoppingCarLimit;
import com.lanravo.mallLib.MaMaHelp.domain.ShoppingCarList;
import com.lanravo.mallLib.MaMaHelp.domain.ShoppingGroup;
import com.lanravo.mallLib.MaMaHelp.manager.MallNetManager;
import com.lanravo.mallLib.MaMaHelp.utils.HttpRequest;
import com.lanravo.mallLib.MaMaHelp.utils.LoadingDialog;
import com.lanravo.mallLib.MaMaHelp.utils.ShoppingDialog;
import com.lanravo.mallLib.MaMaHelp.utils.StringUtils;
import com.lanravo.mallLib.MaMaHelp.utils.Tools;
import com.lanravo.mallLib.MaMaMall.goodsdetail.GoodsDetailActivity;
import com.lanravo.mallLib.utils.GotoPageUtil;
import com.lanravo.mallLib.view.Utilities;
import com.lanravo.view.wheelview.MyNumericWheelAdapter;
import com.lanravo.view.wheelview.WheelView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

public class ShoppingCartFragmentAdapter extends BaseAdapter {
	
	/**
	 * Cached pool that delGoods uses to run the delete request off the UI thread; it creates
	 * threads on demand and reuses idle ones.
	 */
	public ExecutorService executorService = Executors.newCachedThreadPool();
	
	// 每店商品
	private final static int GROUP_TYPE = 0 ;
	// 店铺产品
	private final static int CAR_LIST_TYPE = 1 ;
	// 店铺名称
	private final static int BUSINESS_TYPE = 2 ;
	/**
	 * The detail-page click handlers cast this to FragmentActivity, so the adapter must be built
	 * with such an activity as its context.
	 */
	private Context mContext;
	/**
	 * Chooses which flag set getView shows and which one checkbox clicks change: isCheckedDel when
	 * true, isChecked otherwise. Rows only show a change after they are drawn again.
	 */
	public boolean isEdit;
	/**
	 * Gets the selection and total callbacks. Click handlers and request results use it without a
	 * null check, so it must be set before the list can be touched.
	 */
	private IsCheckAllTotalMoney isCheckAll;
	/**
	 * Placeholder and loading options shared by the country badge and the product thumbnail.
	 */
	private DisplayImageOptions defalutImageOptions = Utilities.createNoRoundedDisplayImageOptions(R.drawable.lmall_goodspicloadingsamll, true, true);
	/**
	 * Flat, display-ordered mix of ShoppingGroup, ShoppingBusiness and ShoppingCarList objects.
	 * This is the caller's own list, and deletions remove from it directly.
	 */
	private ArrayList<Object> datas = null;
	
	public ShoppingCartFragmentAdapter(Context context,ArrayList<Object> datas) {
		this.mContext = context;
		this.datas = datas;
	}
	
	/**
	 * This setter and setTotalMoney assign the same field, so calling either one is enough.
	 */
	public void setIsCheckAll(IsCheckAllTotalMoney isCheckAll) {
		this.isCheckAll = isCheckAll;
	}
	public void setTotalMoney(IsCheckAllTotalMoney isCheckAll) {
		this.isCheckAll = isCheckAll;
	}
	@Override
	public int getCount() {
		// A null list and an empty list both give zero rows.
		if( datas != null && !datas.isEmpty()) {
			return datas.size();
		}
		return 0;
	}
	
	@Override
	public boolean isEnabled(int position) {
		// Shop title rows cannot be clicked; a position past the end falls back to the base
		// behaviour.
		if( datas != null && datas.size() > position) {
			Object object = datas.get(position) ;
			if( object instanceof ShoppingBusiness ) {
				return false ;
			} else {
				return true ;
			}
			
		}
		return super.isEnabled(position);
	}
	
	@Override
	public Object getItem(int position) {
		
		// Expects a non-null list and a position inside it.
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	@Override
	public int getViewTypeCount() {
		// Must equal the number of distinct values getItemViewType returns, or a recycled view
		// could be handed to a row of the wrong layout.
		return 3;
	}
	@Override
	public int getItemViewType(int position) {
		Object object = datas.get(position);
		if( object instanceof ShoppingGroup) {
			return GROUP_TYPE ;
		} else if( object instanceof ShoppingCarList ) {
			return CAR_LIST_TYPE ;
		} else if( object instanceof ShoppingBusiness ) {
			return BUSINESS_TYPE ;
		}
		// Any other object gets the base value 0, which equals GROUP_TYPE, and getView would then
		// cast it to ShoppingGroup. The list should therefore hold only the three row classes.
		return super.getItemViewType(position);
	}
	
	/**
	 * Each of these scans builds a new list from the flat data in display order, so removing from
	 * the result does not change datas.
	 */
	public List<ShoppingGroup> getShoppingGroupList(){
		List<ShoppingGroup> list = new ArrayList<ShoppingGroup>() ;
		for ( int i = 0 ; i < getCount(); i++) {
			int type = getItemViewType(i) ;
			if( type == GROUP_TYPE ) {
				list.add((ShoppingGroup) getItem(i)) ;
			}
		}
		return list ;
	}
	
	/**
	 * getTotalMoney receives this full item list, checked or not, after every selection or
	 * quantity change.
	 */
	public List<ShoppingCarList> getShoppingCarList(){
		List<ShoppingCarList> list = new ArrayList<ShoppingCarList>() ;
		for ( int i = 0 ; i < getCount(); i++) {
			int type = getItemViewType(i) ;
			if( type == CAR_LIST_TYPE ) {
				list.add((ShoppingCarList) getItem(i)) ;
			}
		}
		return list ;
	}
	
	public List<ShoppingBusiness> getShoppingBusinessList(){
		List<ShoppingBusiness> list = new ArrayList<ShoppingBusiness>() ;
		for ( int i = 0 ; i < getCount(); i++) {
			int type = getItemViewType(i) ;
			if( type == BUSINESS_TYPE ) {
				list.add((ShoppingBusiness) getItem(i)) ;
			}
		}
		return list ;
	}
	
	/**
	 * 由于显示是通过 list 的相关数据区分，所以只需单独的移除相关数据就可以
	 * @param obj
	 */
	public void removeItem( Object obj ) {
		
		// Only the flat list changes here, so parent lists must be updated by the caller, as the
		// delete handler does. Each call refreshes the list view.
		if( datas != null ) {
			datas.remove(obj) ;
			notifyDataSetChanged() ;
		}
		
	}
	
	/**
	 * Picks one of three layouts by row type and reuses the ViewHolder tagged on convertView.
	 * Because views are recycled, each branch resets every visibility, colour and checkbox state
	 * it might have set for an earlier row.
	 */
	@Override
	public View getView(final int position , View convertView, ViewGroup parent) {
		final ViewHolder holder;
		int type = getItemViewType(position) ;
		if( type == GROUP_TYPE ) {
			final ShoppingGroup group = (ShoppingGroup) datas.get(position) ;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(mContext).inflate(R.layout.lmall_shopping_group_head, null);
				holder.v_wide_line = convertView.findViewById(R.id.v_wide_line) ;
				holder.rl_group_title = (RelativeLayout) convertView.findViewById(R.id.rl_group_title) ;
				holder.cb_group_choice = (CheckBox) convertView.findViewById(R.id.cb_group_choice) ;
				holder.txt_shopping_cart_tips = (TextView) convertView.findViewById(R.id.txt_shopping_cart_tips) ;
				holder.txt_shopping_group_tips = (TextView) convertView.findViewById(R.id.txt_shopping_group_tips) ;
				holder.iv_img_right = (ImageView) convertView.findViewById(R.id.iv_img_right) ;
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			
			// The wide separator above a group is hidden only for the first row of the list.
			if( position == 0 ) {
				holder.v_wide_line.setVisibility(View.GONE) ;
			} else {
				holder.v_wide_line.setVisibility(View.VISIBLE) ;
			}
			
			// Type "3" groups show no title bar. Types "1" and "2" show it with different labels,
			// and only type "1" can show the arrow, when a jump link exists.
			if( "3".equals(group.info.type)) {
				if( position != 0 ) {
					holder.v_wide_line.setVisibility(View.VISIBLE) ;
				} else {
					holder.v_wide_line.setVisibility(View.GONE) ;
				}
				holder.rl_group_title.setVisibility(View.GONE) ;
			} else {
				if( position != 0 ) {
					holder.v_wide_line.setVisibility(View.VISIBLE) ;
				} else {
					holder.v_wide_line.setVisibility(View.GONE) ;
				}
				holder.rl_group_title.setVisibility(View.VISIBLE) ;
				if( "1".equals(group.info.type)) {
					holder.txt_shopping_cart_tips.setText("满减") ;
					if( !TextUtils.isEmpty(group.info.jump_link)) {
						holder.iv_img_right.setVisibility(View.VISIBLE) ;
					} else {
						holder.iv_img_right.setVisibility(View.GONE) ;	
					}
				} else if( "2".equals(group.info.type)) {
					holder.txt_shopping_cart_tips.setText("极速免税店") ;
					holder.iv_img_right.setVisibility(View.GONE) ;
				}
			}
			// The listener is bound again on every call so the click uses this row's group, not
			// the group the recycled view was first made for.
			holder.txt_shopping_group_tips.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Navigation needs both a jump type and a link; without either, the tap does
					// nothing.
					if( !TextUtils.isEmpty(group.info.jump_type) && !TextUtils.isEmpty(group.info.jump_link)) {
						GotoPageUtil.mallGotoPage(mContext, group.info.jump_type, group.info.jump_link, null);
					}
						
				}
			});
			// The group title is parsed as HTML markup before it is shown.
			holder.txt_shopping_group_tips.setText(Html.fromHtml(group.info.title));
			if (isEdit) {
				holder.cb_group_choice.setChecked(group.isCheckedDel);
			} else {
				holder.cb_group_choice.setChecked(group.isChecked);
			}
			holder.cb_group_choice.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// In edit mode the new deletion state is copied to every shop and every item
					// in the group, unavailable ones included. The all-groups flag is then worked
					// out from the shared groups list.
					if (isEdit) {
						group.isCheckedDel = !group.isCheckedDel ? true : false ;
						List<ShoppingBusiness> businesses = group.list ;
						for( ShoppingBusiness bus : businesses) {
							bus.isCheckedDel = group.isCheckedDel ;
							List<ShoppingCarList> carLists = bus.list ;
							for( ShoppingCarList carList : carLists ) {
								carList.isCheckedDel = group.isCheckedDel ;
							}
						}
						// 不管全选与全不选为何值，都得全部走一遍
						boolean flag = true;
						List<ShoppingGroup> groups = group.groups ;
						for( ShoppingGroup tmpGroup : groups){
							if( !tmpGroup.isCheckedDel ) {
								flag = false;
								break;
							}
						}
						isCheckAll.isChekAll(flag);
					} else {
						// In checkout mode, items that are off sale ("0" is_on_sale) or out of
						// stock ("0" buy_status) are forced unchecked even when the group is
						// checked, so they never count in the total. Shops still take the group's
						// state.
						group.isChecked = group.isChecked ? false : true ;
						List<ShoppingBusiness> businesses = group.list ;
						for( ShoppingBusiness bus : businesses) {
							bus.isChecked = group.isChecked ;
							List<ShoppingCarList> carLists = bus.list ;
							for( ShoppingCarList carList : carLists ) {
								if( "0".equals(carList.is_on_sale) || "0".equals(carList.buy_status) ) {
									carList.isChecked =  false ;
								} else {
									carList.isChecked = group.isChecked ;
								}
							}
						}
						boolean flag = true;
						List<ShoppingGroup> groups = group.groups ;
						for( ShoppingGroup tmpGroup : groups){
							if( !tmpGroup.isChecked ) {
								flag = false;
								break;
							}
						}
						isCheckAll.isChekAll(flag);
					}
					// The list is redrawn first so every affected row shows its new state, then
					// the item list is reported for the total.
					notifyDataSetChanged();
					isCheckAll.getTotalMoney(getShoppingCarList());
				}
			});
		} else if( type == CAR_LIST_TYPE ){
			final ShoppingCarList carList = (ShoppingCarList) datas.get(position) ;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(mContext).inflate(R.layout.lmall_shoppingcar_item, null);
				holder.cb_child_choice = (CheckBox) convertView.findViewById(R.id.cb_child_choice) ;
				holder.ivIcon = (ImageView) convertView.findViewById(R.id.ivIcon);
				holder.ivHaiTaoContry = (ImageView) convertView.findViewById(R.id.ivHaiTaoContry);
				holder.tvName = (TextView) convertView.findViewById(R.id.tvName);
				holder.tvAttr = (TextView) convertView.findViewById(R.id.tvAttr);
				holder.tvminbuy = (TextView) convertView.findViewById(R.id.tvminbuy);
				holder.tvPrice = (TextView) convertView.findViewById(R.id.tvPrice);
				holder.tvPowered = (TextView) convertView.findViewById(R.id.tvPowered);
				holder.tvNum = (TextView) convertView.findViewById(R.id.tvNum);
				holder.v_fine_line = convertView.findViewById(R.id.v_fine_line) ;
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.tvName.setText(carList.goods_name);
			holder.tvPrice.setText("¥" + carList.shop_price);
			// Three display states: off sale, out of stock, or normal. Unavailable items are
			// greyed out and hide the quantity. In checkout mode their checkbox shows unchecked
			// and disabled, but in edit mode it stays usable so they can still be marked for
			// deletion.
			if( "0".equals(carList.is_on_sale) ) {
				holder.tvPowered.setVisibility(View.VISIBLE) ;
				holder.tvNum.setVisibility(View.GONE) ;
				holder.tvPowered.setText("下架") ;
				
				holder.tvName.setTextColor(mContext.getResources().getColor(R.color.lmall_mallTextLittleBlack)) ;
				holder.tvPowered.setTextColor(mContext.getResources().getColor(R.color.lmall_mallTextLittleBlack)) ;
				holder.tvPrice.setTextColor(mContext.getResources().getColor(R.color.lmall_mallTextLittleBlack)) ;
				if (isEdit) {
					holder.cb_child_choice.setChecked(carList.isCheckedDel);
					holder.cb_child_choice.setEnabled(true);
				} else {
					// 此处只是用来确定显示效果区分
					holder.cb_child_choice.setChecked(false);
					holder.cb_child_choice.setEnabled(false);
				}
			} else if( "0".equals(carList.buy_status) ){
				holder.tvPowered.setVisibility(View.VISIBLE) ;
				holder.tvNum.setVisibility(View.GONE) ;
				holder.tvPowered.setText("缺货") ;
				
				holder.tvName.setTextColor(mContext.getResources().getColor(R.color.lmall_mallTextLittleBlack)) ;
				holder.tvPowered.setTextColor(mContext.getResources().getColor(R.color.lmall_mallTextLittleBlack)) ;
				holder.tvPrice.setTextColor(mContext.getResources().getColor(R.color.lmall_mallTextLittleBlack)) ;
				if (isEdit) {
					holder.cb_child_choice.setChecked(carList.isCheckedDel);
					holder.cb_child_choice.setEnabled(true);
				} else {
					// 此处只是用来确定显示效果区分
					holder.cb_child_choice.setChecked(false);
					holder.cb_child_choice.setEnabled(false);
				}
			} else {
				// Normal items enable the checkbox again and restore the colours, since a recycled
				// view may have come from an unavailable item.
				holder.cb_child_choice.setEnabled(true);
				holder.tvNum.setVisibility(View.VISIBLE) ;
				holder.tvPowered.setVisibility(View.GONE) ;
				holder.tvNum.setText(carList.goods_number);
				
				holder.tvName.setTextColor(Color.parseColor("#353942")) ;
				holder.tvPrice.setTextColor(Color.parseColor("#ff6f94")) ;
				if (isEdit) {
					holder.cb_child_choice.setChecked(carList.isCheckedDel);
				} else {
					holder.cb_child_choice.setChecked(carList.isChecked);
				}
			}
			
			if (!TextUtils.isEmpty(carList.product_attr)) {
				holder.tvAttr.setVisibility(View.VISIBLE);
				holder.tvAttr.setText(carList.product_attr);
			} else {
				holder.tvAttr.setVisibility(View.GONE);
			}

			// 有限购信息时显示购买数量提示
			if (carList.getLimit() != null ) {
				holder.tvminbuy.setVisibility(View.VISIBLE);
				// The hint is built from the limit's maxnum and unit exactly as stored.
				holder.tvminbuy.setText("此商品最少购买" + carList.getLimit().maxnum + carList.getLimit().unit);
			} else {
				holder.tvminbuy.setVisibility(View.GONE);
			}
			
			if( !TextUtils.isEmpty(carList.country_img)) {
				holder.ivHaiTaoContry.setVisibility(View.VISIBLE) ;
				// The URL is kept as the view's tag, so a recycled view that already shows this
				// image does not load it again.
				if (!carList.country_img.equals(holder.ivHaiTaoContry.getTag())) {
					holder.ivHaiTaoContry.setTag(carList.country_img);
					ImageLoader.getInstance().displayImage(carList.country_img, holder.ivHaiTaoContry,defalutImageOptions);
				}
			} else {
				holder.ivHaiTaoContry.setVisibility(View.GONE) ;
			}
			
			if ( !TextUtils.isEmpty(carList.goods_thumb) && !carList.goods_thumb.equals(holder.ivIcon.getTag())) {
					holder.ivIcon.setTag(carList.goods_thumb);
					ImageLoader.getInstance().displayImage(carList.goods_thumb, holder.ivIcon,defalutImageOptions);
			}
			
			// Both the picture and the name open the product detail page for this goods id. If the
			// host activity is itself a GoodsDetailActivity, it finishes after starting the new
			// page.
			holder.ivIcon.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if ("lamall".equals("lamall")) {// 增加统计
						Tools.collectStringData(mContext, "30013",
								String.valueOf(carList.goods_id) + "|8");
						Tools.collectStringData(mContext, "30016",
								String.valueOf(Login.getUid(mContext)) + "|8");
					}
					Intent it = new Intent();
					it.setClass(mContext, GoodsDetailActivity.class);
					it.putExtra("goodsId", carList.goods_id);
					it.putExtra("mallrefer", "shopCart");
					mContext.startActivity(it);
					FragmentActivity activity = (FragmentActivity) mContext;
					if (activity instanceof GoodsDetailActivity) {
						activity.finish();
					}
				}
			});

			holder.tvName.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					
					if ("lamall".equals("lamall")) {// 增加统计
						Tools.collectStringData(mContext, "30013",
								String.valueOf(carList.goods_id) + "|8");
						Tools.collectStringData(mContext, "30016",
								String.valueOf(Login.getUid(mContext)) + "|8");
					}
					
					Intent it = new Intent();
					it.setClass(mContext, GoodsDetailActivity.class);
					it.putExtra("goodsId", carList.goods_id);
					it.putExtra("mallrefer", "shopCart");
					mContext.startActivity(it);
					FragmentActivity activity = (FragmentActivity) mContext;
					if (activity instanceof GoodsDetailActivity) {
						activity.finish();
					}
				}
			});

			holder.tvName.setOnLongClickListener(new View.OnLongClickListener() {

				@Override
				public boolean onLongClick(View v) {
					// A long press on the name shows a small delete popup that is built in code.
					final PopupWindow window = new PopupWindow(mContext);
					TextView tvName = new TextView(mContext);
					tvName.setGravity(Gravity.CENTER);
					tvName.setText("删 除");
					tvName.setTextColor(mContext.getResources().getColor(R.color.lmall_white));
					tvName.setBackgroundResource(R.drawable.lmall_pup_angle_up);
					tvName.setLayoutParams(new ViewGroup.LayoutParams(
							ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
					window.setContentView(tvName);
					window.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
					int height = mContext.getResources()
							.getDimensionPixelSize(R.dimen.shoppingcar_delete_item_height);
					window.setHeight(height);
					// The background drawable, together with setOutsideTouchable, lets a tap
					// outside the popup dismiss it.
					window.setBackgroundDrawable(new BitmapDrawable());
					window.setFocusable(true);// 设置popupwindow获取焦点
					window.setOutsideTouchable(true);
					// 刷新状态
					window.update();
					int[] location = new int[2];
					v.getLocationOnScreen(location);
					int width = v.getWidth();
					// Example: a name at screen x 100 with width 200, and a popup height of 60,
					// puts the popup's left edge at x 200 and its top 30 pixels below the name's
					// top.
					window.showAtLocation(v, Gravity.NO_GRAVITY, location[0]
							+ width / 2, location[1] + window.getHeight() / 2);
					tvName.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							window.dismiss();
							// Flags this item for deletion. After the request succeeds, the delete
							// handler's scan removes every item flagged isCheckedDel.
							carList.isCheckedDel = true;
							delGoods( carList.cart_id );
						}
					});

					// Returning true consumes the long click.
					return true;
				}
			});
			holder.tvNum.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					final WheelView numView = new WheelView(
							mContext);
					numView.setCyclic(true);
					
					numView.setBackgroundColor(mContext.getResources().getColor(R.color.lmall_white));
					
					// The upper bound starts at mod_number, or 1 if that does not parse. A
					// positive limit.maxnum lowers it for business types other than "2", and a
					// positive buy_limit_num lowers it further. A positive max_number then
					// replaces it outright. Example: mod_number 10, maxnum 5 and buy_limit_num 3
					// give 3; adding max_number "8" makes it 8.
					int maxOrder = 1;
					ShoppingCarLimit limit = carList.getLimit() ;
					try {
						maxOrder = Integer.parseInt(carList.mod_number);
					} catch (Exception e) {
						e.printStackTrace();
					}
					// A parse failure at any step only prints the stack trace and keeps the bound
					// from the step before.
					if (!"2".equals(carList.business_type) && limit != null ) {
						try {
							int num1 = Integer.parseInt(limit.maxnum);
							if (num1 > 0 && num1 < maxOrder) {
								maxOrder = num1;
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					try {
						int num2 = Integer.parseInt(carList.buy_limit_num);
						if (num2 > 0 && num2 < maxOrder) {
							maxOrder = num2;
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					int minValue = 1;
					// When goods_select is "1" the minimum rises to 2, and the same flag is passed
					// on to the wheel adapter.
					if("1".equals(carList.goods_select)){
						minValue = 2 ;
					}
					if(!TextUtils.isEmpty(carList.max_number)){
						try{
							int max_number =  Integer.parseInt(carList.max_number);
							if(max_number>0) maxOrder = max_number;
						}catch(Exception e){
							e.printStackTrace();
						}
						
					}
					final MyNumericWheelAdapter wheelAdapter = new MyNumericWheelAdapter(mContext,minValue,maxOrder,carList.goods_select) ;
					numView.setViewAdapter(wheelAdapter);
					// The wheel opens on its first entry, not on the item's current quantity.
					numView.setCurrentItem(0);
					numView.setDrawingCacheBackgroundColor(mContext.getResources().getColor(R.color.lmall_white));
					final ShoppingDialog dialog = new ShoppingDialog(mContext,
							R.style.loading_dialog, numView);
					dialog.setOnClickListener(new ShoppingDialog.OnClickListener() {
						@Override
						public void onOk() {
							// Reads the text shown at the selected index; if it does not parse as
							// a number, 0 is sent as the new quantity.
							int index = numView.getCurrentItem();
							String sNum = wheelAdapter.getItemText(index).toString();
							int updateNum = 0;
							try {
								updateNum = Integer.parseInt(sNum);
							} catch (Exception e) {
								e.printStackTrace();
							}
							// The request starts before this dialog closes; the task shows its own
							// loading dialog while it runs.
							updateShoppingNum(carList.cart_id, updateNum, carList);
							dialog.dismiss();
						}

						@Override
						public void onCancel() {
							dialog.dismiss();
						}
					});
					dialog.show();
					Tools.collectMamaMallButtonStringData(mContext, "cart_list", "null", "number");
				}
			});
			holder.cb_child_choice.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The clicked item changes, then its parents are worked out from the bottom
					// up. The shop is selected only if all its items are, the group only if all
					// its shops are, and the all-flag only if all groups are. Inside the loops,
					// carList names each sibling and hides the clicked item.
					if (isEdit) {	
						carList.isCheckedDel = !carList.isCheckedDel;
						
						ShoppingBusiness business = carList.shoppingBusiness ;
						List<ShoppingCarList> carLists = business.list ;
						business.isCheckedDel = true ;
						for( ShoppingCarList carList : carLists ) {
							if( !carList.isCheckedDel) {
								business.isCheckedDel = false ;
								break ;
							}
						}
						
						ShoppingGroup shoppingGroup = business.shoppingGroup ;
						List<ShoppingBusiness> businesses = shoppingGroup.list ;
						shoppingGroup.isCheckedDel = true ;
						for( ShoppingBusiness tmpBusiness : businesses){
							if( !tmpBusiness.isCheckedDel) {
								shoppingGroup.isCheckedDel = false ;
								break ;
							}
						}
						
						List<ShoppingGroup> groups = shoppingGroup.groups ;
						boolean flag = true;
						for( ShoppingGroup group : groups){
							if( !group.isCheckedDel ) {
								flag = false;
								break;
							}
						}
						isCheckAll.isChekAll(flag);
					} else {
						carList.isChecked = !carList.isChecked;
						
						ShoppingBusiness business = carList.shoppingBusiness ;
						List<ShoppingCarList> carLists = business.list ;
						business.isChecked = true ;
						for( ShoppingCarList carList : carLists ) {
							// In checkout mode, unavailable items are skipped. Example: a shop
							// with one checked available item and one off-sale item counts as
							// selected.
							if( !carList.isChecked && !"0".equals(carList.is_on_sale) && !"0".equals(carList.buy_status)) {
								business.isChecked = false ;
								break ;
							}
						}
						
						ShoppingGroup shoppingGroup = business.shoppingGroup ;
						List<ShoppingBusiness> businesses = shoppingGroup.list ;
						shoppingGroup.isChecked = true ;
						for( ShoppingBusiness tmpBusiness : businesses){
							if( !tmpBusiness.isChecked ) {
								shoppingGroup.isChecked = false ;
								break ;
							}
						}
						
						List<ShoppingGroup> groups = shoppingGroup.groups ;
						boolean flag = true;
						for( ShoppingGroup group : groups){
							if( !group.isChecked ) {
								flag = false;
								break;
							}
						}
						isCheckAll.isChekAll(flag);
					}
					notifyDataSetChanged();
					List<ShoppingCarList> list = getShoppingCarList() ;
					isCheckAll.getTotalMoney(list);
				}
			});
		} else if( type == BUSINESS_TYPE ) {
			final ShoppingBusiness business = (ShoppingBusiness) datas.get(position) ;
			
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.lmall_shoppingcar_business_title, null);
				holder.txt_goods_business_title = (TextView) convertView.findViewById(R.id.txt_goods_business_title) ;
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.txt_goods_business_title.setText(business.title) ;
			
		}
		
		return convertView;
	}
	
	/**
	 * The loading dialog is kept in the shared field so the handler can close it. The result
	 * always comes back as what 1 with a Boolean obj, and the cart count is fetched only after a
	 * successful delete.
	 */
	void delGoods(final String cartIds) {
		dialog = LoadingDialog.createLoadingDialog(mContext, "正在删除");
		dialog.show();
		executorService.execute(new Runnable() {
			
			@Override
			public void run() {
				Boolean isDelSucces = MallNetManager.delGoods(mContext, cartIds);
				Message msg = mHandler.obtainMessage();
				if (isDelSucces) {
					String carNum = MallNetManager.getCarNum(mContext);// 得到购物车数量
					Bundle bundle = new Bundle();
					bundle.putString("carNum", carNum);
					msg.setData(bundle);
				}
				msg.what = 1;
				msg.obj = isDelSucces ;
				// The message is handled on the thread that created the adapter, where the list
				// and views may be changed.
				mHandler.sendMessage(msg);
			}
		});
	}
	
	/**
	 * Holds the most recent quantity task; each new call replaces the reference.
	 */
	private AsyncWeakTask<Object, Object, String[]> updateNumTask;
	private void updateShoppingNum(String cart_id,final int updateNum,ShoppingCarList scl) {
		String versionName = Tools.getAppVersionName(mContext);
		// The constructor arguments become objs in the UI callbacks (context, item, new quantity).
		// The execute arguments become params in the background step, so their order must match
		// the indexes read below.
		updateNumTask = new AsyncWeakTask<Object, Object, String[]>(mContext, scl, updateNum) {

			Dialog dialog;

			@Override
			protected void onPreExecute(Object[] objs) {
				super.onPreExecute(objs);
				Context context = (Context) objs[0];
				dialog = LoadingDialog.createLoadingDialog(context);
				dialog.show();
			}

			@Override
			protected String[] doInBackgroundImpl(Object... params)
					throws Exception {
				String cart_id = (String) params[0];
				int number = (Integer) params[1];
				String versionName = (String) params[2];
				LinkedHashMap<String, String> hashmap = new LinkedHashMap<String, String>();
				hashmap.put("cart_id", cart_id);
				// The quantity is sent as a decimal string, and istest is always "1".
				hashmap.put("number", new StringBuilder(String.valueOf(number)).toString());
				hashmap.put("istest", "1");
				String uriAPI = Define.mall_host + "/api-user-cart/update";
				// getString throws JSONException if ret or msg is missing, and that exception
				// leaves this method.
				String strResult = HttpRequest.sendGetRequestWithMd5(mContext,uriAPI, hashmap);

				JSONObject json = new JSONObject(strResult);
				String ret = json.getString("ret");
				String msg = json.getString("msg");
				String num = "";
				// If the cart count cannot be fetched, num stays empty, and a successful update is
				// still reported.
				try {
					num = MallNetManager.getCarNum(mContext);
				} catch (Exception e) {}
				return new String[] { ret, msg, num };

			}

			@Override
			protected void onPostExecute(Object[] objs, String[] result) {
				super.onPostExecute(objs, result);
				dialog.dismiss();
				String ret = result[0];
				Context context = (Context) objs[0];
				ShoppingCarList scl = (ShoppingCarList) objs[1];
				int updateNum = (Integer) objs[2];
				// A ret of "0" means the server accepted the new quantity.
				if ("0".equals(ret)) {
					Toast.makeText(context, "修改成功",Toast.LENGTH_SHORT).show();
					int num = Integer.parseInt(scl.goods_number);			// 这是原来的数量（改变之前）
					ShoppingCarLimit limit = scl.getLimit();
					Integer.parseInt(scl.goods_number);
					if (limit!= null) { // 商品有组合
						int limitNum = Integer.parseInt(limit.num); // 余下可以购买的数量
						scl.goods_number = String.valueOf(updateNum);
						// The difference is subtracted from limit.num. Example: limit.num 5, old 2, new 4
						// gives 3.
						limit.num = String.valueOf(limitNum - (updateNum - num));
					} else {
						// Without a limit, mod_number is the cap. Example: mod_number 5 and a new
						// quantity of 7 give delta -2, which shows a toast and returns before the
						// local quantity, the list and the cart-count broadcast are updated.
						int modNum = Integer.parseInt(scl.mod_number);
						int delta = modNum - updateNum;
						if (delta < 0) {
							Toast.makeText(context, "对不起，最多只能选择"+ modNum, Toast.LENGTH_SHORT).show();
							return;
						} else {
							scl.goods_number = String.valueOf(updateNum);
						}
					}
					// Redraws the list, recomputes the total, then broadcasts the new cart count
					// to receivers of this action.
					notifyDataSetChanged();
					isCheckAll.getTotalMoney(getShoppingCarList());
					Intent intent = new Intent("android.intent.action.RefreshCarNum");
					intent.putExtra("carnum", result[2]);
					context.sendBroadcast(intent);
				} else {
					// Shows the server's message, or a default failure text when the message is
					// empty.
					String msg = result[1];
					if (TextUtils.isEmpty(msg)) {
						msg = "修改失败";
					}
					Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			protected void onException(Object[] objs, Exception e) {
				super.onException(objs, e);
				dialog.dismiss();
				Context context = (Context) objs[0];
				Toast.makeText(context, "修改失败", Toast.LENGTH_SHORT).show();
			}
		};

		updateNumTask.execute(cart_id,updateNum, versionName);
	}
	
	
	/**
	 * 删除操作的回调
	 */
	private Dialog dialog = null;
	/**
	 * Built with the no-argument constructor, so it is bound to the looper of the thread that
	 * constructs the adapter. Delete results are applied there because they change the adapter
	 * list and the views.
	 */
	private Handler mHandler = new Handler() {
		
		@Override
		public void handleMessage(Message msg) {
			if( msg.what == 1 ) {
				// The field is cleared after dismissing so a later delete starts with a fresh
				// dialog.
				if( dialog != null && dialog.isShowing() ) {
					dialog.dismiss() ;
					dialog = null ;
				}
				Boolean isDelSucces = (Boolean) msg.obj ;
				if( isDelSucces ) {
					// 更新列表
					List<ShoppingCarList> carLists = getShoppingCarList() ;
					// Iterates a separate copy from getShoppingCarList, so removeItem can change
					// datas during the loop. Every item flagged isCheckedDel is removed.
					Iterator<ShoppingCarList> itcar = carLists.iterator() ;
					while (itcar.hasNext()) {
						ShoppingCarList carList = itcar.next();
						if( carList.isCheckedDel ) {
							ShoppingBusiness shoppingBusiness = carList.shoppingBusiness ;
							removeItem(carList);
							shoppingBusiness.list.remove(carList) ;
							
							// A shop left empty is removed from the flat list and from its group.
							// A group left empty is then removed from the flat list and from the
							// shared groups list.
							if( shoppingBusiness.list.size() <= 0 ) {
								ShoppingGroup shoppingGroup = shoppingBusiness.shoppingGroup ;
								removeItem(shoppingBusiness);
								shoppingGroup.list.remove(shoppingBusiness) ;
								if( shoppingGroup.list.size() <= 0) {
									List<ShoppingGroup> groups = shoppingGroup.groups ;
									removeItem(shoppingGroup);
									groups.remove(shoppingGroup) ;
								} 
							} 
						}
					}
					
					Toast.makeText(mContext, "删除成功", Toast.LENGTH_SHORT).show() ;
					// The total is recomputed from the items that remain.
					isCheckAll.getTotalMoney(getShoppingCarList());
					Bundle bundle = msg.getData() ;
					if( bundle != null ) {
						String carNum = bundle.getString("carNum") ;
						if( !TextUtils.isEmpty(carNum)){
							Intent intent = new Intent() ;
							intent.setAction("android.intent.action.RefreshCarNum") ;
							// The outer check already rules out an empty count, so this only
							// replaces the literal text "null" with "0".
							if(!StringUtils.isEmpty(carNum)&&!carNum.equals("null")) intent.putExtra("carnum", carNum);
							else							  					 intent.putExtra("carnum", "0");
							mContext.sendBroadcast(intent) ;
						}
					}
					
				} else {
					Toast.makeText(mContext, "删除失败", Toast.LENGTH_SHORT).show() ;
				}
			}
		}
	} ;
	
	/**
	 * One holder class serves all three layouts. Only the fields for the row type that inflated
	 * the view are set, and the others stay null.
	 */
	private static class ViewHolder {
		CheckBox cb_group_choice  ;
		RelativeLayout rl_group_title ;
		CheckBox cb_child_choice ;
		ImageView ivIcon;
		ImageView ivHaiTaoContry ;
		TextView tvNum;
		TextView tvName;
		TextView tvPrice;
		TextView tvAttr;
		TextView tvminbuy;
		TextView tvPowered;
		TextView txt_shopping_cart_tips; //满减、极速免税店
		TextView txt_shopping_group_tips; // 公告
		ImageView iv_img_right ; // 公告的箭头
		TextView txt_goods_business_title ; // 商品名称店铺
		View v_fine_line ;
		View v_wide_line ;
	}

	/**
	 * isChekAll gets whether every group is fully selected in the current mode. getTotalMoney gets
	 * every item row currently in the list, checked or not, so summing only the selected ones is
	 * up to the implementer.
	 */
	public interface IsCheckAllTotalMoney {
		void isChekAll(boolean b);

		void getTotalMoney(List<ShoppingCarList> datas);

	}
}
