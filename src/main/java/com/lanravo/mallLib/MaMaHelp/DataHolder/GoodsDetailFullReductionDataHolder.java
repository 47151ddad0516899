/*
 * Builds one promotion row for a goods detail list that shows either a promotion item or coupon
 * texts, chosen by the runtime type of its data. onCreateView inflates the row, fixes its height,
 * stores the child views in a ViewHolder tag and calls onUpdateView, which reads them back by
 * index. A GoodsDetail.PromoteItem yields a content line with an optional jump link. Any other
 * data is cast to a String array and yields up to two coupon labels, and a tap opens the coupon
 * screen for goodsId or, when not logged in, the login screen.
 */
package com.lanravo.mallLib.MaMaHelp.DataHolder;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.lmbang.ui.adapterview.DataHolder;
import cn.lmbang.ui.adapterview.ViewHolder;

import com.lanravo.MaMaMall.R;
import com.lanravo.mallLib.MaMaHelp.Login;
import com.lanravo.mallLib.MaMaHelp.domain.Action;
import com.lanravo.mallLib.MaMaHelp.domain.GoodsDetail;
import com.lanravo.mallLib.MaMaHelp.manager.MallNetManager;
import com.lanravo.mallLib.MaMaHelp.utils.Tools;
import com.lanravo.mallLib.MaMaMall.mine.GenericActivity;
import com.lanravo.mallLib.utils.GotoPageUtil;
import com.lanravo.mallLib.utils.Toast;

public class GoodsDetailFullReductionDataHolder extends DataHolder {
    /**
     * Placed in the coupon screen's Action; only the coupon branch uses it.
     */
    private String goodsId;

    public GoodsDetailFullReductionDataHolder(String goodsId, Object data) {
        super(data);
        this.goodsId = goodsId;

    }

    @Override
    public View onCreateView(Context context, int position, Object data) {
        View view = LayoutInflater.from(context).inflate(R.layout.lmall_goodsdetail_fullreduction_item, null);
        TextView tvTitle = (TextView) view.findViewById(R.id.tvTitle);
        TextView tvContent = (TextView) view.findViewById(R.id.tvContent);
        ImageView ivSign = (ImageView) view.findViewById(R.id.ivSign);
        LinearLayout llCoupon = (LinearLayout) view.findViewById(R.id.llCoupon);
        TextView tvCouponOne = (TextView) view.findViewById(R.id.tvCouponOne);
        TextView tvCouponTwo = (TextView) view.findViewById(R.id.tvCouponTwo);
        int h = context.getResources().getDimensionPixelSize(R.dimen.lmall_goodsdetail_fullreduction_item_height);
        view.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, h));
        // Index order here must match the reads in onUpdateView: 0 title, 1 content, 2 sign, 3
        // coupon box, 4 first coupon, 5 second coupon.
        ViewHolder holder = new ViewHolder(tvTitle, tvContent, ivSign, llCoupon, tvCouponOne, tvCouponTwo);
        view.setTag(holder);
        onUpdateView(context, position, view, data);
        return view;
    }

    @Override
    public void onUpdateView(final Context context, int position, View convertView, Object data) {
        ViewHolder holder = (ViewHolder) convertView.getTag();
        View[] views = holder.getParams();
        TextView tvTitle = (TextView) views[0];
        TextView tvContent = (TextView) views[1];
        ImageView ivSign = (ImageView) views[2];
        LinearLayout llCoupon = (LinearLayout) views[3];
        TextView tvCouponOne = (TextView) views[4];
        TextView tvCouponTwo = (TextView) views[5];

        String name = "";
        // Each branch sets every visibility and the click listener, because a view bound to one
        // kind of data may later be rebound to the other.
        if (data instanceof GoodsDetail.PromoteItem) {
            tvContent.setVisibility(View.VISIBLE);
            llCoupon.setVisibility(View.GONE);
            final GoodsDetail.PromoteItem promoteItem = (GoodsDetail.PromoteItem) data;
            if (!TextUtils.isEmpty(promoteItem.title)) {
                tvContent.setText(promoteItem.title);
            } else {
                tvContent.setText("");
            }
            // An empty jump_type or "0" means no link: the sign is hidden and the listener cleared
            // so a tap left over from an earlier binding does nothing.
            if (TextUtils.isEmpty(promoteItem.jump_type) || "0".equals(promoteItem.jump_type)) {
                ivSign.setVisibility(View.GONE);
                convertView.setOnClickListener(null);
            } else {
                ivSign.setVisibility(View.VISIBLE);
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        GotoPageUtil.mallGotoPage(context,promoteItem.jump_type,promoteItem.jump_link, null);
                        Tools.collectMamaMallButtonStringData(context, "goods_detail", " ", "sales_discount");
                    }
                });
            }
            name = "满减";
        } else {
            tvContent.setVisibility(View.GONE);
            llCoupon.setVisibility(View.VISIBLE);
            ivSign.setVisibility(View.VISIBLE);
            // Data that is not a PromoteItem must be a String array at this point, or the cast
            // throws.
            final String[] conpons = (String[]) data;
            // One entry leaves the second label INVISIBLE, keeping its space; two or more show the
            // first two and ignore the rest.
            if (conpons.length == 1) {
                tvCouponOne.setText(conpons[0]);
                tvCouponTwo.setVisibility(View.INVISIBLE);
            } else {
                tvCouponOne.setText(conpons[0]);
                tvCouponTwo.setText(conpons[1]);
                tvCouponTwo.setVisibility(View.VISIBLE);
            }
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The login check runs at tap time, not at bind time, so logging in after the
                    // row is drawn takes effect on the next tap.
                    if (MallNetManager.isLogin(context)) {
                        Intent intent = new Intent(context, GenericActivity.class);
                        Action action = new Action();
                        action.type = "GoodsDetailCoupon";
                        action.put("goodsId", goodsId);
                        intent.putExtra("android.intent.extra.TITLE_NAME", "领取优惠券");
                        // The Action carries the screen kind and goodsId as an intent extra
                        // alongside the title.
                        intent.putExtra("android.intent.extra.ACTION", action);
                        context.startActivity(intent);
                        Tools.collectMamaMallButtonStringData(context, "goods_detail", " ", "sales_coupon");
                    } else {
                        Toast.makeText_3(context, R.string.please_login, android.widget.Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent(context, Login.class);
                        context.startActivity(intent);
                    }
                }

            });
            name = "领券";
        }
        tvTitle.setText(name);

    }
}
