/*
 * Lists the coupons for a goods item and acts on taps on each coupon's button. BaseLoadFragment
 * runs doBackgroundLoad with an Action that holds "goodsId", and onCreateViewCompletely turns the
 * returned list into coupon holders that call back into buttonOnClick. onResultIsNull fills the
 * given parent with an empty-state page. A tap on an unclaimed coupon starts an async claim; when
 * the claim succeeds, the coupon is marked claimed, the list is redrawn and a dialog with the
 * coupon's details is shown. Other taps open a linked page, open a goods list for that coupon, or
 * show the coupon's message.
 */
package com.lanravo.mallLib.MaMaMall.goodsdetail;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.lmbang.ui.adapterview.GenericAdapter;
import cn.lmbang.util.AsyncWeakTask;

import com.lanravo.MaMaMall.BaseLoadFragment;
import com.lanravo.MaMaMall.R;
import com.lanravo.mallLib.MaMaHelp.DataHolder.GoodsDetailCouponDataHolder;
import com.lanravo.mallLib.MaMaHelp.domain.Action;
import com.lanravo.mallLib.MaMaHelp.domain.GoodsDetailCoupon;
import com.lanravo.mallLib.MaMaHelp.manager.MallNetManager;
import com.lanravo.mallLib.MaMaMall.mine.GenericActivity;
import com.lanravo.mallLib.utils.GotoPageUtil;
import com.lanravo.mallLib.view.LoadingDialog;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 优惠券
 *
 */
public class GoodsDetailCouponFragment extends BaseLoadFragment implements
        GoodsDetailCouponDataHolder.ButtonAction {
    private GenericAdapter adapter;
    /**
     * Holds the latest claim task; each claim replaces it.
     */
    private AsyncWeakTask<String, Object, String[]> couponTask;

    @Override
    protected View onCreateViewCompletely(Serializable result,
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.lmall_goodsdetail_coupon, null);
        ListView lv = (ListView) view.findViewById(R.id.listView);
        adapter = new GenericAdapter(getActivity());
        // The loaded result must be an ArrayList of GoodsDetailCoupon, and rows follow its order;
        // each holder gets this fragment as its ButtonAction.
        ArrayList<GoodsDetailCoupon> coupons = (ArrayList<GoodsDetailCoupon>) result;
        for (GoodsDetailCoupon coupon : coupons) {
            adapter.addDataHolder(new GoodsDetailCouponDataHolder(coupon,
                    options, this));
        }
        lv.setAdapter(adapter);
        return view;
    }

    @Override
    protected Serializable doBackgroundLoad(Serializable serializable)
            throws Exception {
        // The load argument must be an Action that stores the goods id under "goodsId".
        String goodsId = (String) ((Action) serializable).get("goodsId");
        return MallNetManager.loadGoodsDetailCoupon(getActivity(), goodsId);
    }

    @Override
    protected void onResultIsNull(LinearLayout parent) {
        View empryView = LayoutInflater.from(getActivity()).inflate(R.layout.lmall_error_page, null);
        parent.addView(empryView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        empryView.setVisibility(View.VISIBLE);

        ImageView keyboardIv = (ImageView) empryView.findViewById(R.id.error_page_iv);
        // Uses the empty-result picture, and the retry button is hidden below.
        keyboardIv.setBackgroundResource(R.drawable.lmall_error_null_bg);

        Button showBtn = (Button) empryView.findViewById(R.id.show_btn);
        showBtn.setVisibility(View.GONE);

        // This is looked up from parent rather than the inflated page; it can still be found there
        // because the page was already added to parent.
        TextView showTV = (TextView) parent.findViewById(R.id.error_show_tv);
        showTV.setVisibility(View.GONE);
    }

    /** 领取成功所有显示内容的dialog */
    private void successDialog(Context context, final GoodsDetailCoupon coupon) {
        final Dialog mDialog = new Dialog(context, R.style.dialog);
        mDialog.setCanceledOnTouchOutside(true);
        View view = LayoutInflater.from(context).inflate(
                R.layout.lmall_goodsdetail_coupon_dialog, null);
        mDialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mDialog.show();
        TextView tvTitle = (TextView) view.findViewById(R.id.tvTitle);
        TextView tvDes = (TextView) view.findViewById(R.id.tvDes);
        TextView tvDate = (TextView) view.findViewById(R.id.tvDate);
        Button btnOk = (Button) view.findViewById(R.id.btnOk);
        // The string resource's "{1}" placeholder is replaced with the coupon's sub_title.
        tvTitle.setText(context
                .getResources()
                .getString(
                        R.string.lmall_goodsdetail_coupon_get_sueccess_text)
                .replace("{1}", coupon.sub_title));
        tvDes.setText(coupon.instr);
        tvDate.setText(coupon.valid_time);

        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
    }

    /** 领取优惠券 */
    private void gotoGetCoupon(final GoodsDetailCoupon coupon) {
        // The activity and the coupon come back as objs[0] and objs[1] in the callbacks.
        couponTask = new AsyncWeakTask<String, Object, String[]>(
                getActivity(), coupon) {
            Dialog dialog;
            // Set when the loading dialog is dismissed, for example by the back key, so later
            // callbacks leave the UI alone; onPostExecute dismisses the dialog only after it has
            // checked this flag, so its own dismiss does not block the result.
            boolean isCanceled = false;

            @Override
            protected void onPreExecute(Object[] objs) {
                super.onPreExecute(objs);
                dialog = LoadingDialog.createLoadingDialog((Context) objs[0],
                        "正在领取");
                dialog.show();
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        dialog.dismiss();
                        isCanceled = true;
                    }
                });
            }

            @Override
            protected String[] doInBackgroundImpl(String... params) throws Exception {
                // Returns null if the fragment is no longer attached, and onPostExecute then does
                // nothing because a null result fails the length check.
                return GoodsDetailCouponFragment.this.getActivity() != null ?
                        MallNetManager.loadGetGoodsDetailCoupon(
                        GoodsDetailCouponFragment.this.getActivity(), params[0]) : null;
            }

            @Override
            protected void onPostExecute(Object[] objs, String[] result) {
                super.onPostExecute(objs, result);
                if (!isCanceled) {
                    dialog.dismiss();
                    Context context = (Context) objs[0];
                    // The result must be exactly two strings, a status code and a message, where
                    // "0" means the claim succeeded; any other length shows nothing.
                    if (result != null && result.length == 2) {
                        String ret = result[0];
                        if ("0".equals(ret)) {
                            GoodsDetailCoupon coupon = (GoodsDetailCoupon) objs[1];
                            // Marks the tapped coupon as claimed so buttonOnClick no longer starts
                            // a claim for it, then redraws the rows.
                            coupon.is_get = "1";
                            adapter.notifyDataSetChanged();
                            successDialog(context, coupon);
                        } else {
                            // Example: a result of {"1", ""} shows the fallback "领取失败"; a
                            // non-empty message is shown as given.
                            Toast.makeText(context,
                                    !TextUtils.isEmpty(result[1]) ? result[1] : "领取失败",
                                    Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }

            @Override
            protected void onException(Object[] objs, Exception e) {
                // A failed claim only closes the loading dialog; no message is shown.
                super.onException(objs, e);
                if (!isCanceled) {
                    dialog.dismiss();
                }
            }
        };
        // The coupon id is the only parameter and is read as params[0].
        couponTask.execute(new String[] { coupon.coupon_id });
    }

    /**
     * Exactly one branch runs, in this order: claim while is_get is "0"; otherwise jump when
     * jump_type is non-empty and not "0"; otherwise, when is_all_goods is "0", open a goods list
     * for this coupon titled with its sub_title; otherwise toast msg if it has one.
     */
    @Override
    public void buttonOnClick(GoodsDetailCoupon coupon, String type) {
        if ("0".equals(coupon.is_get)) {
            gotoGetCoupon(coupon);
        } else if (!TextUtils.isEmpty(coupon.jump_type)
                && !"0".equals(coupon.jump_type)) {
            GotoPageUtil.mallGotoPage(getActivity(), coupon.jump_type,
                    coupon.jump_link, null);
        } else if ("0".equals(coupon.is_all_goods)) {
            Action action = new Action();
            action.type = "GoodsListCouponFragment";
            action.put("coupon_id", coupon.coupon_id);
            Intent intent = new Intent(getActivity(), GenericActivity.class);
            intent.putExtra("android.intent.extra.TITLE_NAME", coupon.sub_title);
            intent.putExtra("android.intent.extra.ACTION", action);
            getActivity().startActivity(intent);
        } else if (!TextUtils.isEmpty(coupon.msg)) {
            Toast.makeText(getActivity(), coupon.msg, Toast.LENGTH_SHORT)
                    .show();
        }
    }
}
