/*
 * Binds one try-out product row in a list. onCreateView inflates the row and stores its six child
 * views in a ViewHolder tag, then onUpdateView fills them from a TryoutCenterDayItem. The item's
 * status string picks the layout: an empty status shows the applicant count and end date with no
 * button, while any other value shows a remind button whose label and colours depend on whether
 * status equals "1". Tapping the button runs remind, which sends the status and id on a background
 * task. When the server answers "0", remind flips the button and writes the new status back into
 * the item held in the button's tag.
 */
package com.lanravo.mallLib.MaMaHelp.Mall.tryout;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import common.framework.adapter.holder.DataHolder;
import common.framework.adapter.holder.ViewHolder;
import common.framework.task.SafeAsyncTask;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.lanravo.MaMaMall.R;
import com.lanravo.mallLib.MaMaHelp.Mall.tryout.TryoutCenterDay.TryoutCenterDayItem;
import com.lanravo.mallLib.MaMaHelp.utils.DialogUtils;
import com.lanravo.mallLib.MaMaHelp.utils.ScreenUtils;
import com.lanravo.mallLib.toast.ToastUtil;

import org.json.JSONException;

/**
 * List holder for a single TryoutCenterDayItem; the fragment creates one per item and sets
 * hideBottomLine on the last one of each section.
 */
public class TryOutCenterIndexDayDataHolder extends DataHolder {

    /**
     * When true the divider is made INVISIBLE rather than GONE, so the last row of a section keeps
     * the same height as the others.
     */
    public boolean hideBottomLine;

    /**
     * Host activity, used for statistics, for reading the pushCollect extra from its intent, and
     * as the context of the remind request.
     */
    Activity activity;

    public TryOutCenterIndexDayDataHolder(Object data, DisplayImageOptions options, Activity activity) {
        super(data, options);
        this.activity = activity;
    }

    @Override
    public View onCreateView(final Context context, final int position, Object data) {
        // Inflated without a parent; the ViewHolder below fixes the child order that onUpdateView
        // relies on: icon, title, count, date, divider and button at indices 0 to 5.
        View convertView = LayoutInflater.from(context).inflate(R.layout.lmall_tryout_center_index_day_item, null);
        ImageView ivIcon = (ImageView) convertView.findViewById(R.id.ivIcon);
        TextView tvTitle = (TextView) convertView.findViewById(R.id.tvTitle);
        TextView tvNum = (TextView) convertView.findViewById(R.id.tvNum);
        TextView tvDate = (TextView) convertView.findViewById(R.id.tvDate);
        ImageView line = (ImageView) convertView.findViewById(R.id.line);
        Button btnRemind = (Button) convertView.findViewById(R.id.btnRemind);
        convertView.setTag(new ViewHolder(ivIcon, tvTitle, tvNum, tvDate, line, btnRemind));
        // Binding is shared with onUpdateView so a fresh row and a reused row are filled the same
        // way.
        onUpdateView(context, position, convertView, data);
        return convertView;
    }

    @Override
    public void onUpdateView(final Context context, final int position, View convertView, Object data) {
        final TryoutCenterDayItem item = (TryoutCenterDayItem) data;
        Resources res = context.getResources();

        ViewHolder holder = (ViewHolder) convertView.getTag();
        View[] views = holder.getViews();
        ImageView ivIcon = (ImageView) views[0];
        TextView tvTitle = (TextView) views[1];
        TextView tvNum = (TextView) views[2];
        TextView tvDate = (TextView) views[3];

        ImageView line = (ImageView) views[4];
        final Button btnRemind = (Button) views[5];

        if (hideBottomLine) {
            line.setVisibility(View.INVISIBLE);
        } else {
            line.setVisibility(View.VISIBLE);
        }

        String picUrl = item.goods_thumb;
        // An empty thumbnail URL shows the bundled loading picture instead of calling ImageLoader,
        // so a reused row does not keep the previous item's image.
        if (!TextUtils.isEmpty(picUrl)) {
            ImageLoader.getInstance().displayImage(picUrl, ivIcon, getDisplayImageOptions()[0]);
        } else {
            ivIcon.setImageResource(R.drawable.lmall_goodspicloadinglit);
        }

        String title = item.goods_name;
        // A null or empty name clears the title, so no stale text remains.
        if (!TextUtils.isEmpty(title)) {
            tvTitle.setText(title);
        } else {
            tvTitle.setText("");
        }
        String tryoutTotalNum = item.amount;
        final String status = item.status;
        // With an empty status the row shows how many applied and when it ends, in the first two
        // text colours, and has no button.
        if (TextUtils.isEmpty(status)) {
            tvTitle.setTextColor(res.getColor(R.color.lmall_tryout_center_index_day_item_text_two_color));
            tvNum.setTextColor(res.getColor(R.color.lmall_tryout_center_index_day_item_text_one_color));

            String applyNum = item.apply_nums;
            // If either count is missing, both placeholders become 0; otherwise amount "20" with
            // apply_nums "350" puts 20 in place of {1} and 350 in place of {2}.
            if (TextUtils.isEmpty(applyNum) || TextUtils.isEmpty(tryoutTotalNum)) {
                tvNum.setText(res.getString(R.string.tryout_center_day_num_text).replace("{1}", "0").replace("{2}", "0"));
            } else {
                tvNum.setText(res.getString(R.string.tryout_center_day_num_text).replace("{1}", tryoutTotalNum)
                        .replace("{2}", applyNum));
            }

            // The date is wrapped in a font tag so that Html.fromHtml colours only the date,
            // followed by the plain end text.
            StringBuffer sb = new StringBuffer();
            sb.append("<font color='#ff6f84'>").append(item.getDate()).append("</font>")
                    .append(res.getString(R.string.tryout_center_day_end_text));
            tvDate.setText(Html.fromHtml(sb.toString()));

            // not show button when status is empty
            btnRemind.setVisibility(View.GONE);
        } else {
            // With a non-empty status both texts use the third colour, only the total amount is
            // shown (0 when missing), and the date is followed by the start text as plain text.
            tvTitle.setTextColor(res.getColor(R.color.lmall_tryout_center_index_day_item_text_three_color));
            tvNum.setTextColor(res.getColor(R.color.lmall_tryout_center_index_day_item_text_three_color));
            tvNum.setText(res.getString(R.string.tryout_center_day_only_num_text).replace("{1}", TextUtils.isEmpty(tryoutTotalNum) ? "0" : tryoutTotalNum));

            StringBuffer sb = new StringBuffer();
            sb.append(item.getDate()).append(res.getString(R.string.tryout_center_day_start_text));
            tvDate.setText(sb.toString());
            btnRemind.setVisibility(View.VISIBLE);

            // Status "1" gets the cancel-remind label and styling; any other non-empty value gets
            // the remind label.
            if ("1".equals(status)) {
                btnRemind.setText(res.getString(R.string.tryout_center_day_cancel_remind_text));

                // The selector XML is parsed into a ColorStateList so the text colour follows the
                // button's state; if parsing throws, getColor on the same resource is used
                // instead.
                XmlResourceParser xrp = res.getXml(R.color.lmall_tryout_center_button_cancel_remind_color_selector);
                try {
                    btnRemind.setTextColor(ColorStateList.createFromXml(res, xrp));
                } catch (Exception e) {
                    e.printStackTrace();
                    btnRemind.setTextColor(res
                            .getColor(R.color.lmall_tryout_center_button_cancel_remind_color_selector));
                }
                btnRemind.setBackgroundResource(R.drawable.lmall_tryout_center_button_cancel_remind_bg_selector);
            } else {
                btnRemind.setText(res.getString(R.string.tryout_center_day_remind_text));

                XmlResourceParser xrp = res.getXml(R.color.lmall_tryout_center_button_remind_color_selector);
                try {
                    btnRemind.setTextColor(ColorStateList.createFromXml(res, xrp));
                } catch (Exception e) {
                    e.printStackTrace();
                    btnRemind.setTextColor(res.getColor(R.color.lmall_tryout_center_button_remind_color_selector));
                }
                btnRemind.setBackgroundResource(R.drawable.lmall_tryout_center_button_remind_bg_selector);
            }

            // remind reads the item back from this tag, and its success path writes the new status
            // into that same object.
            btnRemind.setTag(item);
            // The listener starts the request and records a page statistic whose code depends on
            // whether the status read at bind time was "1".
            btnRemind.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(final View v) {
                    remind(context, v, activity);

                    if ("1".equals(status)) {
                        ScreenUtils.statPage(activity, activity.getIntent(), "8");
                    } else {
                        ScreenUtils.statPage(activity, activity.getIntent(), "7");
                    }
                }

            });
        }

        // A tap on the whole row opens TryOutGoodsDetailActivity with the item and a from marker
        // naming the day fragment, and forwards the pushCollect extra taken from the host
        // activity's own intent.
        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, TryOutGoodsDetailActivity.class);
                intent.putExtra("tryoutcenterdayitem", item);
                intent.putExtra("", item.id);
                intent.putExtra("from", "TryOutCenterIndexDayFragment");

                ScreenUtils.statEvent(activity, "", "");
                intent.putExtra("pushCollect", activity.getIntent().getSerializableExtra("pushCollect"));
                context.startActivity(intent);
            }

        });
    }

    @Override
    public int getType() {
        return 1;
    }

    /**
     * Toggles the reminder for the item in v's tag. The status and id are sent as params[0] and
     * params[1] to TryoutNetManager.loadTryoutCenterRemind, and a loading dialog is shown until
     * the task ends. The button and the item's status change only after a result whose first entry
     * is "0".
     */
    final void remind(final Context context, final View v, final Activity activity) {
        TryoutCenterDayItem item = (TryoutCenterDayItem) v.getTag();
        final String status = item.status;
        // The context and the clicked view go in this array; the callbacks below read them back as
        // args[0] and args[1].
        new SafeAsyncTask<String, Object, String[]>(new Object[] { context, v }) {

            // Created in onPreExecute and dismissed in onPostExecute or onException, so those
            // callbacks rely on onPreExecute having run first.
            Dialog mDialog;

            @Override
            protected void onPreExecute(Object[] args) {
                super.onPreExecute(args);
                Context context = (Context) args[0];
                mDialog = DialogUtils.createLoadingDialog(context, context.getResources().getString(R.string.tryout_center_dialog_tip_doing_text));
                mDialog.show();
            }

            @Override
            protected String[] doInBackgroundImpl(String... params) throws JSONException {
                return TryoutNetManager.loadTryoutCenterRemind(activity, params[0], params[1]);
            }

            @Override
            protected void onPostExecute(Object[] args, String[] results) {
                super.onPostExecute(args, results);
                mDialog.dismiss();
                Context context = (Context) args[0];
                Button btnRemind = (Button) args[1];
                TryoutCenterDayItem item = (TryoutCenterDayItem) btnRemind.getTag();
                String status = item.status;
                // A null or empty result counts as failure and shows the failed message that
                // matches the old status. results[0] equal to "0" is success; any other value
                // shows results[1] as the message.
                if (null != results && 0 != results.length) {
                    if ("0".equals(results[0])) {

                        // Success flips the state: status "1" (cancel label shown) becomes "0"
                        // with the remind styling and a cancel-success toast. Any other status
                        // becomes "1" with the cancel styling; for example, a button bound with
                        // status "0" ends with status "1".
                        if ("1".equals(status)) {
                            btnRemind.setText(context.getResources().getString(R.string.tryout_center_day_remind_text));

                            XmlResourceParser xrp = context.getResources().getXml(R.color.lmall_tryout_center_button_remind_color_selector);
                            try {
                                btnRemind.setTextColor(ColorStateList.createFromXml(context.getResources(), xrp));
                            } catch (Exception e) {
                                e.printStackTrace();
                                btnRemind.setTextColor(context.getResources().getColor(R.color.lmall_tryout_center_button_remind_color_selector));
                            }
                            btnRemind.setBackgroundResource(R.drawable.lmall_tryout_center_button_remind_bg_selector);

                            // Writing the status back to the tagged item keeps the next tap and
                            // any later bind in step with what the button now shows.
                            item.status = "0";
                            ToastUtil.makeText(context, context.getResources().getString(R.string.tryout_center_day_cancel_remind_success_tip_text),
                                    Toast.LENGTH_SHORT).show();

                        } else {
                            btnRemind.setText(context.getResources().getString(R.string.tryout_center_day_cancel_remind_text));

                            XmlResourceParser xrp = context.getResources().getXml(
                                    R.color.lmall_tryout_center_button_cancel_remind_color_selector);
                            try {
                                btnRemind.setTextColor(ColorStateList.createFromXml(context.getResources(), xrp));
                            } catch (Exception e) {
                                e.printStackTrace();
                                btnRemind.setTextColor(context.getResources().getColor(
                                        R.color.lmall_tryout_center_button_cancel_remind_color_selector));
                            }
                            btnRemind.setBackgroundResource(R.drawable.lmall_tryout_center_button_cancel_remind_bg_selector);

                            item.status = "1";
                            ToastUtil.makeText(context, context.getResources().getString(R.string.tryout_center_day_remind_success_tip_text),
                                    Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        // On a non-zero code the server's message from results[1] is shown, or an
                        // empty toast when that message is empty.
                        String msg = results[1];
                        ToastUtil.makeText(context, TextUtils.isEmpty(msg) ? "" : msg, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    ToastUtil.makeText(context, "1".equals(status) ? context.getResources()
                            .getString(R.string.tryout_center_day_cancel_remind_failed_text) : context.getResources().getString(
                            R.string.tryout_center_day_remind_failed_text), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            protected void onException(Object[] args, Exception e) {
                // An exception dismisses the dialog and leaves the button and status unchanged,
                // showing the failed message chosen by the item's current status.
                super.onException(args, e);
                Context context = (Context) args[0];
                mDialog.dismiss();
                TryoutCenterDayItem item = (TryoutCenterDayItem) ((Button) args[1]).getTag();
                ToastUtil.makeText(context,
                        "1".equals(item.status) ? context.getResources().getString(R.string.tryout_center_day_cancel_remind_failed_text) : context
                                .getResources().getString(R.string.tryout_center_day_remind_failed_text), Toast.LENGTH_SHORT).show();
            }

        }.execute(new String[] { status, item.id });
    }

}
