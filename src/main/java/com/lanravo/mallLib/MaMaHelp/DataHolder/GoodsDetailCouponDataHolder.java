/*
 * Builds and binds one coupon row for a goods detail list and forwards taps on its claim area to a
 * ButtonAction supplied by the owner. onCreateView inflates the row, fixes its height, packs the
 * child views into a ViewHolder tag and then calls onUpdateView, which reads them back by index
 * and fills them from a GoodsDetailCoupon. The value of is_get decides both the label shown and
 * the type code passed to the callback.
 */
package com.lanravo.mallLib.MaMaHelp.DataHolder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.lmbang.ui.adapterview.DataHolder;
import cn.lmbang.ui.adapterview.ViewHolder;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.lanravo.MaMaMall.R;
import com.lanravo.mallLib.MaMaHelp.domain.GoodsDetailCoupon;

public class GoodsDetailCouponDataHolder extends DataHolder {
    /**
     * Callback shared by every row this holder binds; it is set once in the constructor.
     */
    private ButtonAction buttonAction;
    public GoodsDetailCouponDataHolder(Object data, DisplayImageOptions options,ButtonAction buttonAction) {
        super(data, options);
        this.buttonAction = buttonAction;
    }

    @Override
    public View onCreateView(Context context, int position, Object data) {
        View view = LayoutInflater.from(context).inflate(R.layout.lmall_goodsdetail_coupon_item, null);
        View rlBg = view.findViewById(R.id.rlBg);
        TextView tvMoney = (TextView) view.findViewById(R.id.tvMoney);
        TextView tvTitle = (TextView) view.findViewById(R.id.tvTitle);
        TextView tvPrice = (TextView) view.findViewById(R.id.tvPrice);
        TextView tvDate = (TextView) view.findViewById(R.id.tvDate);
        ImageView ivSign = (ImageView) view.findViewById(R.id.ivSign);
        TextView txt_get_text = (TextView) view.findViewById(R.id.txt_get_text);
        View rl_get_coupn = view.findViewById(R.id.rl_get_coupn);
        int h = context.getResources().getDimensionPixelSize(R.dimen.lmall_goodsdetail_coupon_item_height);
        view.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, h));
        // The argument order fixes the indexes onUpdateView reads: 0 money, 1 title, 2 price, 3
        // date, 4 sign, 5 background, 6 label, 7 claim area. Changing one side alone breaks the
        // casts there.
        ViewHolder holder = new ViewHolder(tvMoney, tvTitle, tvPrice, tvDate, ivSign, rlBg,txt_get_text,rl_get_coupn);
        view.setTag(holder);
        onUpdateView(context, position, view, data);
        return view;
    }

    @Override
    public void onUpdateView(final Context context, int position, View convertView, Object data) {
        ViewHolder holder = (ViewHolder) convertView.getTag();
        View[] views = holder.getParams();
        TextView tvMoney = (TextView) views[0];
        TextView tvTitle = (TextView) views[1];
        TextView tvPrice = (TextView) views[2];
        TextView tvDate = (TextView) views[3];
        ImageView ivSign = (ImageView) views[4];
        View rlBg = views[5];
        TextView txt_get_text = (TextView) views[6];
        View rl_get_coupn = views[7];
        final GoodsDetailCoupon coupon = (GoodsDetailCoupon) data;
        tvTitle.setText(coupon.instr);
        tvPrice.setText("元." + coupon.sub_title);
        tvDate.setText(coupon.valid_time);
        tvMoney.setText(coupon.worth);
        // Only the exact string "1" counts as claimed; null or any other value takes the unclaimed
        // branch, which hides the sign with INVISIBLE so its space is kept.
        if("1".equals(coupon.is_get)){
            ivSign.setVisibility(View.VISIBLE);
            txt_get_text.setText("查看商品");
        }else{
            ivSign.setVisibility(View.INVISIBLE);
            txt_get_text.setText("立即领取");
        }
        rl_get_coupn.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                // is_get is read again at tap time, so the type sent ("1" claimed, "0" not)
                // follows the coupon's current value even if the labels were set from an earlier
                // one.
                if("1".equals(coupon.is_get)){
                    buttonAction.buttonOnClick(coupon,"1");
                }else{
                    buttonAction.buttonOnClick(coupon,"0");
                }
            }
        });
    }

    public interface ButtonAction {
        void buttonOnClick(GoodsDetailCoupon coupon,String type);//0 立即领取1查看商品
    }
}
