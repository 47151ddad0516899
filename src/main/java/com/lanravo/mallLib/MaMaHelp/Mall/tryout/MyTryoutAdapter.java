/*
 * Binds a list of TryoutCenterMyTryout records to list rows, reusing recycled row views through a
 * MyTryoutViewHolder kept as the view tag. For each row getView fills the image, title, planned
 * and applied counts, report count, status text and receive mark. It also wires up three click
 * targets, each keyed by the record's try_id: the edit button opens TryoutReportEditActivity, the
 * check button opens GenericActivity with an EssenceReportList action, and the row itself opens
 * TryOutGoodsDetailActivity. Every optional widget is set in both branches of its condition,
 * because a recycled row still carries the previous record's state.
 */
package com.lanravo.mallLib.MaMaHelp.Mall.tryout;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.lanravo.MaMaMall.R;
import com.lanravo.mallLib.MaMaHelp.domain.Action;
import com.lanravo.mallLib.MaMaMall.mine.GenericActivity;
import com.lanravo.mallLib.base.adapter.MallBaseAdapter;

import java.util.ArrayList;

/**
 * 我的试用适配器
 *
 */
public class MyTryoutAdapter extends MallBaseAdapter {
    /**
     * The list is kept by reference, not copied, and must be non-null since getCount and getView
     * read it directly.
     */
    private ArrayList<TryoutCenterMyTryout> arrayList;
    private LayoutInflater mInflater;
    Context context;

    public MyTryoutAdapter(LayoutInflater mInflater, ArrayList<TryoutCenterMyTryout> arrayList,Context context) {
        this.mInflater = mInflater;
        this.arrayList = arrayList;
        this.context = context;
    }

    @Override
    public int getCount() {
        return arrayList.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final TryoutCenterMyTryout tryout = arrayList.get(position);
        MyTryoutViewHolder holder;
        // A new row is inflated, and its nine child widgets are looked up once and cached in the
        // holder; a recycled row takes that holder back from its tag.
        if(convertView == null){
            convertView = LayoutInflater.from(context).inflate(R.layout.lmall_tryout_center_mytryout_item, null);
            holder = new MyTryoutViewHolder();
            holder.ivIcon = (ImageView)convertView.findViewById(R.id.ivIcon);
            holder.tvTitle = (TextView)convertView.findViewById(R.id.tvTitle);
            holder.tvApplyNum = (TextView)convertView.findViewById(R.id.tvApplyNum);
            holder.tvStatus = (TextView)convertView.findViewById(R.id.tvStatus);
            holder.tvReportNum = (TextView)convertView.findViewById(R.id.tvReportNum);
            holder.btnCheck = (Button)convertView.findViewById(R.id.btnCheck);
            holder.btnEdit = (Button)convertView.findViewById(R.id.btnEdit);
            holder.ivReceiveIcon = (ImageView)convertView.findViewById(R.id.ivReceiveIcon);
            holder.tvReportText = (TextView)convertView.findViewById(R.id.tvReportText);
            convertView.setTag(holder);
        }else{
           holder = (MyTryoutViewHolder) convertView.getTag();
        }

        /**图片*/
        String pic = tryout.goods_thumb;
        // A null or empty URL falls back to the placeholder drawable, which also replaces any
        // image left from a recycled row.
        if(!TextUtils.isEmpty(pic)){
            ImageLoader.getInstance().displayImage(pic, holder.ivIcon, options);
        }else{
            holder.ivIcon.setImageResource(R.drawable.lmall_goodspicloadinglit);
        }

        /**商品名称*/
        String title = tryout.goods_name;
        if(TextUtils.isEmpty(title)){
            title = "";
        }
        holder.tvTitle.setText(title);

        /**申请数*/
        String applyNum ="0";
        // Missing counts fall back to "0" so the template below never gets a null value.
        if(!TextUtils.isEmpty(tryout.apply_nums)){
            applyNum = tryout.apply_nums;
        }
        /**计划数*/
        String totalNum = "0";
        if(!TextUtils.isEmpty(tryout.amount)){
            totalNum = tryout.amount;
        }

        String applyText = context.getResources().getString(R.string.tryout_center_day_num_text);
        // The template's {1} takes the planned amount and {2} the applied count. For example,
        // amount "50" and apply_nums "120" put 50 in place of {1} and 120 in place of {2}.
        applyText = applyText.replace("{1}", totalNum).replace("{2}", applyNum);
        holder.tvApplyNum.setText(applyText);

        /**有按钮文字时显示撰写报告按钮*/
        String btn_title = tryout.btn_title;
        // A non-empty btn_title is the only condition for showing the edit button; its text is not
        // applied to the button here.
        if(!TextUtils.isEmpty(btn_title)){
            holder.btnEdit.setVisibility(View.VISIBLE);
            holder.btnEdit.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, TryoutReportEditActivity.class);
                    intent.putExtra("tryoutid", tryout.try_id);
                    String s = tryout.try_id;
                    // This flag lets startActivity succeed when context is not an Activity.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
            });
        }else{
            holder.btnEdit.setVisibility(View.GONE);
        }

        /**已上传报告数*/
        long reportNum = tryout.getReportNum();
        // With reportNum 3, {1} is replaced by <font color='#ff6f84'>3</font> and the result is
        // parsed by Html.fromHtml, so only the number is colored. The zero branch below sets plain
        // text with "0" instead.
        if(reportNum>0){
            holder.tvReportText.setVisibility(View.GONE);
            StringBuffer stringBuffer = new StringBuffer();
            stringBuffer.append("<font color='#ff6f84'>").append(reportNum).append("</font>");
            Resources res = context.getResources();
            String repNumText = res.getString(R.string.tryout_center_mytryout_report_num_text);
            repNumText = repNumText.replace("{1}", stringBuffer.toString());
            holder.tvReportNum.setText(Html.fromHtml(repNumText));
            holder.btnCheck.setVisibility(View.VISIBLE);
            holder.btnCheck.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context,GenericActivity.class);
                    intent.putExtra("android.intent.extra.TITLE_NAME", "报告列表");
                    // The action is built with type EssenceReportList and the record's try_id
                    // under tryId, then attached as the ACTION extra with a fixed list title.
                    Action action = new Action();
                    action.setType("EssenceReportList");
                    action.put("tryId", tryout.try_id);
                    intent.putExtra("android.intent.extra.ACTION", action);
                    action.put("fromlmb",MyTryoutFragment.bundleArgs);
                    context.startActivity(intent);
                }
            });
        }else{
            // With no reports, the check button is hidden and the not-uploaded label is shown.
            // Both are set explicitly so that a recycled row from the other branch is reset.
            holder.btnCheck.setVisibility(View.GONE);
            Resources res = context.getResources();
            String repNumText = res.getString(R.string.tryout_center_mytryout_report_num_text);
            holder.tvReportNum.setText(repNumText.replace("{1}","0"));
            holder.tvReportText.setVisibility(View.VISIBLE);
            holder.tvReportText.setText(res.getString(R.string.tryout_center_unupload_report_text));
        }

        /**获取状态*/
        String status = tryout.status;
        /**申请状态*/
        String statusMsg = "";
        // The status text and the status code are handled separately. The text is shown as sent,
        // or empty when absent, while the code only drives the receive mark. Because equals is
        // called on the literals, a null status does not throw and reaches the final branch, which
        // hides the mark.
        if(!TextUtils.isEmpty(tryout.status_msg)){
            statusMsg = tryout.status_msg;
        }
        // 只有状态4显示领取标记
        if("1".equals(status)||"2".equals(status)||"3".equals(status)){
            holder.ivReceiveIcon.setVisibility(View.GONE);
        }else if("4".equals(status)){
            holder.ivReceiveIcon.setVisibility(View.VISIBLE);
        }else{
            holder.ivReceiveIcon.setVisibility(View.GONE);
        }
        holder.tvStatus.setText(statusMsg);


        // The row listener is replaced on each bind, so a recycled row always opens the detail
        // screen for the record it now shows.
        convertView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context,TryOutGoodsDetailActivity.class);
                intent.putExtra("tryId",tryout.try_id);
                context.startActivity(intent);
            }
        });

        return convertView;
    }

    /**
     * Kept on each row view so that findViewById runs only when a row is first inflated.
     */
    class MyTryoutViewHolder{
        /**试用商品图片icon*/
        ImageView ivIcon;
        /**试用商品标题*/
        TextView tvTitle;
        /**申请数*/
        TextView tvApplyNum;
        /**状态*/
        TextView tvStatus;
        /**报告数*/
        TextView tvReportNum;
        /**查看报告*/
        Button btnCheck;
        /**撰写报告*/
        Button btnEdit;
        /**是否领取*/
        ImageView ivReceiveIcon;
        /**未上传报告标签*/
        TextView tvReportText;
    }
}
