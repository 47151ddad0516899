/*
 * Binds a list of mall orders. Each row shows the shop name, the total price, up to five goods
 * thumbnails through the inner GoodsAdapter, a coloured status label and up to two action buttons
 * taken from the order's status codes. Tapping a button passes its MallStatusCode code to
 * action(), which opens another screen, calls back into the owning MallOrderList, or starts one of
 * two background jobs. loadBuyAgain() re-adds an order's goods and opens the cart. OrderDeleteTask
 * posts a delete request and, on success, removes the order from order_list and refreshes the
 * list. The list passed to the constructor is used directly, so that removal changes the caller's
 * list object too.
 */
package com.lanravo.mallLib.Mall.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.lmbang.ui.adapterview.ViewHolder;
import cn.lmbang.util.AsyncWeakTask;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.lanravo.MaMaMall.MallEvaluation;
import com.lanravo.MaMaMall.MallInputAddress;
import com.lanravo.MaMaMall.MallOrderCommentList;
import com.lanravo.MaMaMall.MallOrderDetailActivity;
import com.lanravo.MaMaMall.MallRefund;
import com.lanravo.MaMaMall.R;
import com.lanravo.MaMaMall.ShoppingCarActivity;
import com.lanravo.mallLib.MaMaHelp.Define;
import com.lanravo.mallLib.MaMaHelp.domain.Action;
import com.lanravo.mallLib.MaMaHelp.domain.MallOrder;
import com.lanravo.mallLib.MaMaHelp.domain.MallOrderGoods;
import com.lanravo.mallLib.MaMaHelp.domain.MallStatusCode;
import com.lanravo.mallLib.MaMaHelp.domain.OrderDeleteResult;
import com.lanravo.mallLib.MaMaHelp.manager.MallNetManager;
import com.lanravo.mallLib.MaMaHelp.utils.HttpRequest;
import com.lanravo.mallLib.MaMaHelp.utils.LoadingDialog;
import com.lanravo.mallLib.MaMaHelp.utils.Tools;
import com.lanravo.mallLib.MaMaMall.mine.GenericActivity;
import com.lanravo.mallLib.MaMaMall.mine.MallOrderList;
import com.lanravo.mallLib.MaMaMall.ui.HorizontalListView;

import java.lang.ref.WeakReference;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class MallOrderAdapter extends android.widget.BaseAdapter {
    /**
     * Used for inflating and for colours. loadBuyAgain also hands it to the task and casts it to
     * Activity for the network call, so it must be an Activity whenever buy-again is used.
     */
    private Context context;
    /**
     * Owning screen that receives the payment and cancel calls and starts every screen opened from
     * a row, including the detail screen whose result it gets back.
     */
    private MallOrderList mActivity;
    /**
     * Held by reference, not copied. It may be null, which getCount treats as an empty list.
     */
    private ArrayList<MallOrder> order_list;
    private LayoutInflater mInflater;

    public MallOrderAdapter(ArrayList<MallOrder> order_list, Context context, MallOrderList mActivity) {
        super();
        this.order_list = order_list;
        this.context = context;
        this.mActivity = mActivity;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return order_list == null ? 0 : order_list.size();
    }

    @Override
    public Object getItem(int position) {
        return order_list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // On first inflation the seven child views are cached in a ViewHolder set as the row's
        // tag, so recycled rows skip findViewById.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.lmall_mall_order_list_item, null);
            TextView tvTitle = (TextView) convertView.findViewById(R.id.tvTitle);
            TextView btnState = (TextView) convertView.findViewById(R.id.btnState);
            TextView tvPrice = (TextView) convertView.findViewById(R.id.tvPrice);
            HorizontalListView llGoods = (HorizontalListView) convertView.findViewById(R.id.gvGoods);
            Button btnActionOne = (Button) convertView.findViewById(R.id.btnActionOne);
            Button btnActionTwo = (Button) convertView.findViewById(R.id.btnActionTwo);
            TextView ivGoodsNum = (TextView) convertView.findViewById(R.id.ivGoodsNum);

            holder = new ViewHolder(tvTitle, btnState, tvPrice, llGoods, btnActionOne, btnActionTwo, ivGoodsNum);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Indices 0 to 6 follow the argument order of the ViewHolder constructor above. Reordering
        // either side breaks these casts.
        View[] views = holder.getParams();
        TextView tvTitle = (TextView) views[0];
        TextView btnState = (TextView) views[1];
        TextView tvPrice = (TextView) views[2];
        HorizontalListView gvGoods = (HorizontalListView) views[3];
        Button btnActionOne = (Button) views[4];
        Button btnActionTwo = (Button) views[5];
        TextView ivGoodsNum = (TextView) views[6];

        final MallOrder order = order_list.get(position);

        // Each field is written on both branches so a recycled row never keeps the previous
        // order's text.
        if (!TextUtils.isEmpty(order.shop_name)) {
            tvTitle.setText(order.shop_name);
        } else {
            tvTitle.setText("");
        }

        // An empty amount shows a price of zero; "59.00" shows "订单价格:￥59.00".
        if (!TextUtils.isEmpty(order.order_amount)) {
            tvPrice.setText("订单价格:￥" + order.order_amount);
        } else {
            tvPrice.setText("订单价格:￥0");
        }

        final String order_sn = order.order_sn;

        ArrayList<MallOrderGoods> goods_list = order.goods;
        if (goods_list != null && !goods_list.isEmpty()) {
            GoodsAdapter adapter = null;
            int size = goods_list.size();
            // With 7 goods the strip gets the first five and the label reads "共7件". With exactly 5
            // goods all five are shown and the label is hidden. subList is a view backed by
            // order.goods.
            if (size > 5) {
                adapter = new GoodsAdapter(goods_list.subList(0, 5));
                ivGoodsNum.setText("共" + size + "件");
                ivGoodsNum.setVisibility(View.VISIBLE);
            } else {
                adapter = new GoodsAdapter(goods_list);
                ivGoodsNum.setVisibility(View.GONE);
            }
            gvGoods.setAdapter(adapter);
        } else {
            // A fresh empty adapter clears thumbnails left over from the order this recycled row
            // showed before.
            gvGoods.setAdapter(new GoodsAdapter(null));
            ivGoodsNum.setVisibility(View.GONE);
        }

        String status = order.status;
        String status_style = order.status_style;
        // status_style picks only the colour: 100 is green, 200 is gray, and 300, 400 or any other
        // value uses lmall_fense. An empty status clears the label and leaves its colour
        // unchanged.
        if (!TextUtils.isEmpty(status)) {
            if ("100".equals(status_style)) {
                btnState.setTextColor(context.getResources().getColor(R.color.lmall_green_color));
            } else if ("200".equals(status_style)) {
                btnState.setTextColor(context.getResources().getColor(R.color.lmall_gray_color));
            } else if ("300".equals(status_style)) {
                btnState.setTextColor(context.getResources().getColor(R.color.lmall_fense));
            } else if ("400".equals(status_style)) {
                btnState.setTextColor(context.getResources().getColor(R.color.lmall_fense));
            } else {
                btnState.setTextColor(context.getResources().getColor(R.color.lmall_fense));
            }

            btnState.setText(status);
        } else {
            btnState.setText("");
        }

        List<MallStatusCode> mallStatusCodes = order.status_code;
        // One code goes on the second button, and the first is hidden with INVISIBLE so the layout
        // keeps its space. Two codes fill both buttons in list order. Any other count leaves the
        // buttons as the last bind of this view set them.
        if (mallStatusCodes != null && !mallStatusCodes.isEmpty()) {
            int size = mallStatusCodes.size();
            if (size == 1) {
                btnActionOne.setVisibility(View.INVISIBLE);

                MallStatusCode mallStatusCode = mallStatusCodes.get(0);
                btnActionTwo.setVisibility(View.VISIBLE);
                btnActionTwo.setText(mallStatusCode.title);
                // The tag carries the whole MallStatusCode so the click listener reads the code at
                // click time instead of capturing it here.
                btnActionTwo.setTag(mallStatusCode);
            } else if (size == 2) {
                MallStatusCode mallStatusCodeOne = mallStatusCodes.get(0);
                btnActionOne.setText(mallStatusCodeOne.title);
                btnActionOne.setTag(mallStatusCodeOne);
                btnActionOne.setVisibility(View.VISIBLE);
                MallStatusCode mallStatusCodeTwo = mallStatusCodes.get(1);
                btnActionTwo.setVisibility(View.VISIBLE);
                btnActionTwo.setText(mallStatusCodeTwo.title);
                btnActionTwo.setTag(mallStatusCodeTwo);
            }
        } else {
            btnActionOne.setVisibility(View.INVISIBLE);
            btnActionTwo.setVisibility(View.INVISIBLE);
        }

        // Listeners are rebound on every getView so the captured order, order_sn and position
        // belong to the row now shown, not to the order this recycled view first displayed.
        btnActionTwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MallStatusCode mallStatusCode = (MallStatusCode) v.getTag();
                action(mallStatusCode.code, order_sn, order, position);
            }
        });

        btnActionOne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MallStatusCode mallStatusCode = (MallStatusCode) v.getTag();
                action(mallStatusCode.code, order_sn, order, position);
            }
        });

        // Both the row and the goods strip open the detail screen with request code 404 through
        // mActivity, so the result is delivered to the list activity rather than the adapter.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Intent intent = new Intent(context, MallOrderDetailActivity.class);
                    intent.putExtra("order_sn", order_sn);
                    mActivity.startActivityForResult(intent, 404);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
        gvGoods.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Intent intent = new Intent(context, MallOrderDetailActivity.class);
                    intent.putExtra("order_sn", order_sn);
                    mActivity.startActivityForResult(intent, 404);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });

        return convertView;
    }

    /**
     * Maps a status code string to its action. 100 pays, 200 opens evaluation, 300 the comment
     * list, 400 address editing, 800 cancels, 900 deletes after confirmation, 1000 buys again,
     * 1100 shows logistics and 1500 refund details. 500 and 600 open the refund screen, and 700 or
     * any unknown code does nothing.
     */
    private void action(String btn_action, final String order_sn, MallOrder order, int position) {
        // The order's nopayment_type goes to the activity's payment flow before the click is
        // logged.
        if ("100".equals(btn_action)) {
            mActivity.payment(order_sn, order.nopayment_type);
            Tools.collectMamaMallButtonStringData(mActivity, "order_confirm", " ", "clear");
        } else if ("200".equals(btn_action)) {
            Intent intent = new Intent();
            intent.setClass(mActivity, MallEvaluation.class);
            intent.putExtra("order_sn", order.order_sn);
            // order.goods must be non-null here, because the evaluation screen receives it as an
            // array.
            intent.putExtra("goods_list", order.goods.toArray());
            mActivity.startActivity(intent);
            Tools.collectMamaMallButtonStringData(mActivity, "order_confirm", " ", "feedback");
        } else if ("300".equals(btn_action)) {
            Intent intent = new Intent();
            intent.setClass(mActivity, MallOrderCommentList.class);
            intent.putExtra("order_sn", order_sn);
            mActivity.startActivity(intent);
        } else if ("400".equals(btn_action)) {
            Intent intent = new Intent();
            intent.setClass(mActivity, MallInputAddress.class);
            intent.putExtra("order_sn", order.order_sn);
            intent.putExtra("order_flag", true);
            intent.putExtra("isIdCardMark", "2");
            intent.putExtra("flag", "update");
            mActivity.startActivity(intent);
        } else if ("500".equals(btn_action)) {
            Tools.collectMamaMallButtonStringData(mActivity, "order_confirm", " ", "refund");
            mActivity.startActivity(new Intent(mActivity, MallRefund.class).putExtra("order_sn", order_sn));
        } else if ("600".equals(btn_action)) {
            Tools.collectMamaMallButtonStringData(mActivity, "order_confirm", " ", "check_refund");
            mActivity.startActivity(new Intent(mActivity, MallRefund.class).putExtra("order_sn", order_sn));
        } else if ("700".equals(btn_action)) {

        } else if ("800".equals(btn_action)) {
            // The row position is passed so the activity can update that row after cancelling.
            mActivity.cancleOrderByOrderSn(order_sn, position);
        } else if ("900".equals(btn_action)) {
            // The delete request is sent only after the user confirms. The task gets mActivity,
            // which it holds only weakly.
            Tools.showConfirmDialog(mActivity, mActivity.getString(R.string.delete), mActivity.getString(R.string.tip_hide_order), R.string.ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    new OrderDeleteTask(mActivity).execute(new String[]{order_sn});
                    dialog.dismiss();
                }
            });
        } else if ("1000".equals(btn_action)) {
            if ("lamall".equals("lamall")) {
                Tools.collectMamaMallButtonStringData(mActivity, "orders_detail", "null", "buy_again");
            }
            loadBuyAgain(order_sn);
        } else if ("1100".equals(btn_action)) {
            Intent intent = new Intent(mActivity, GenericActivity.class);
            intent.putExtra("android.intent.extra.TITLE_NAME", "物流查询");
            // Action carries a type plus key/value parameters that tell GenericActivity which
            // content to show; here that is CheckLogistics for this order_sn.
            Action action = new Action();
            action.type = "CheckLogistics";
            action.put("order_sn", order_sn);
            intent.putExtra("android.intent.extra.ACTION", action);
            mActivity.startActivity(intent);
        } else if ("1500".equals(btn_action)) {
            Intent intent = new Intent();
            intent.setClass(mActivity, GenericActivity.class);
            intent.putExtra("android.intent.extra.TITLE_NAME", "退款详情 ");
            intent.putExtra("android.intent.extra.TITLE_BG_COLOR", true);
            // The refund detail view needs the return and product serials of the order as well as
            // its order_sn.
            Action action = new Action();
            action.type = "RefundReturnDetail";
            action.put("apply_type", "refund");
            action.put("order_sn", order_sn);
            action.put("return_sn", order.return_sn);
            action.put("product_sn", order.product_sn);
            intent.putExtra("android.intent.extra.ACTION", action);
            mActivity.startActivity(intent);

        }
    }

    /**
     * Backs the horizontal thumbnail strip. A null or empty list counts as zero items, so getItem
     * and getView are never called for it.
     */
    private class GoodsAdapter extends android.widget.BaseAdapter {
        private List<MallOrderGoods> goodses;

        public GoodsAdapter(List<MallOrderGoods> goodses) {
            super();
            this.goodses = goodses;
        }

        @Override
        public int getCount() {
            return goodses == null || goodses.isEmpty() ? 0 : goodses.size();
        }

        @Override
        public Object getItem(int position) {
            return goodses.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Same ViewHolder pattern as the row, with the single ImageView at index 0.
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.lmall_mall_order_list_pic_item, null);
                ImageView ivIcon = (ImageView) convertView.findViewById(R.id.ivIcon);

                holder = new ViewHolder(ivIcon);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            View[] views = holder.getParams();
            ImageView ivIcon = (ImageView) views[0];

            MallOrderGoods goods = (MallOrderGoods) getItem(position);

            // ImageLoader fetches the thumbnail URL asynchronously into the possibly recycled
            // ImageView.
            ImageLoader.getInstance().displayImage(goods.goods_thumb, ivIcon);

            return convertView;
        }

    }

    private void loadBuyAgain(final String order_sn) {
        // The context passed here comes back as objs[0] in each callback, which the code casts to
        // Context.
        new AsyncWeakTask<String, Object, String[]>(context) {

            // Created in onPreExecute and closed in onPostExecute or onException.
            Dialog mDialog = null;

            // Set by the dismiss listener whenever the dialog closes. If the user closes the
            // loading dialog before the request finishes, onPostExecute drops the result. The
            // dismiss() call in onPostExecute also sets it, but only after the check.
            boolean isCanceled = false;

            @Override
            protected void onPreExecute(Object[] objs) {
                super.onPreExecute(objs);
                Context context = (Context) objs[0];
                mDialog = LoadingDialog.createLoadingDialog(context, context.getString(R.string.goodsdetail_join_shoppingcar_dialog_tip));
                mDialog.show();
                mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        isCanceled = true;
                    }
                });
            }

            @Override
            protected String[] doInBackgroundImpl(String... arg0) throws Exception {
                // Runs off the main thread; the cast requires the adapter's context to be an
                // Activity.
                return MallNetManager.loadBuyAgain((Activity) MallOrderAdapter.this.context, arg0[0]);
            }

            @Override
            protected void onPostExecute(Object[] objs, String[] result) {
                super.onPostExecute(objs, result);
                if (isCanceled) {
                    return;
                } else {
                    mDialog.dismiss();
                }
                // result[0] of "0" means success and opens the cart. Any other value shows
                // result[1] when the array has exactly two elements, otherwise a default failure
                // text. For example, {"1", msg} shows msg and {"1"} shows the default. A null or
                // empty result only closes the dialog.
                if (result != null && result.length != 0) {
                    Context context = (Context) objs[0];
                    String ret = result[0];
                    if ("0".equals(ret)) {
                        Intent intent = new Intent(context, ShoppingCarActivity.class);
                        context.startActivity(intent);
                    } else {
                        String tip = null;
                        if (result.length == 2) {
                            tip = result[1];
                        } else {
                            tip = context.getResources().getString(R.string.lmall_buy_again_failed_tip_text);
                        }
                        Toast.makeText(context, tip, Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            protected void onException(Object[] objs, Exception e) {
                super.onException(objs, e);
                mDialog.dismiss();
                Context context = (Context) objs[0];
                String tip = context.getResources().getString(R.string.lmall_buy_again_failed_tip_text);
                Toast.makeText(context, tip, Toast.LENGTH_SHORT).show();
            }
        }.execute(new String[]{order_sn});
    }

    /**
     * Sends the delOrder request for one order_sn in the background, parses the JSON reply with
     * Gson and updates the adapter's list on the main thread.
     */
    class OrderDeleteTask extends AsyncTask<String, Void, OrderDeleteResult> {
        private static final String TAG = "OrderDeleteTask";
        /**
         * Set in doInBackground and read in onPostExecute to find the order to remove.
         */
        private String order_sn;

        /**
         * Held weakly so a pending request does not keep the activity alive. If the activity is
         * collected, the request still runs with a null activity and the result is ignored.
         */
        private WeakReference<Activity> activityRef = null;

        public OrderDeleteTask(Activity activity) {
            activityRef = new WeakReference<Activity>(activity);
        }

        @Override
        protected OrderDeleteResult doInBackground(String... params) {
            OrderDeleteResult result = null;
            // Missing or empty params return null, so onPostExecute does nothing.
            if (null != params && params.length >= 1) {
                order_sn = params[0];
                Activity activity = null;
                if (null != activityRef) {
                    activity = activityRef.get();
                }
                String url = Define.mall_host + "/api-user-order/delOrder";
                LinkedHashMap<String, String> pars = new LinkedHashMap<String, String>();
                pars.put("order_sn", order_sn);
                int reTryCount = 3;
                String result1 = null;
                // Retry up to three times while the response is empty
                while (reTryCount > 0 && TextUtils.isEmpty(result1)) {
                    result1 = HttpRequest.sendPostRequestWithMd5(activity, url, pars);
                    reTryCount--;
                }
                // A null response after all attempts leaves result null. Otherwise Gson maps the
                // JSON fields onto OrderDeleteResult.
                if (null != result1) {
                    Gson gson = new Gson();
                    Type type = new TypeToken<OrderDeleteResult>() {
                    }.getType();
                    result = gson.fromJson(result1, type);
                }

            }

            return result;
        }

        @Override
        protected void onPostExecute(OrderDeleteResult delResult) {
            Activity activity = null;
            if (null != activityRef) {
                activity = activityRef.get();
            }
            // Nothing is shown when the activity is gone or no result was parsed.
            if (null != activity && null != delResult) {
                String tip = null;
                if ("0".equals(delResult.ret)) {
                    tip = "订单删除成功";
                    MallOrder del = null;
                    if (null != order_sn) {
                        // Only the first order with a matching order_sn is removed. If none
                        // matches, for example because it was already removed, the list stays
                        // unchanged but the success toast still shows.
                        for (MallOrder mo : order_list) {
                            if (order_sn.equals(mo.order_sn)) {
                                del = mo;
                                break;
                            }
                        }
                        if (null != del) {
                            order_list.remove(del);
                            notifyDataSetChanged();
                        }
                    }
                } else {
                    // On any non-zero ret the server's msg is shown as is.
                    tip = delResult.msg;
                }
                Toast.makeText(activity, tip, Toast.LENGTH_SHORT).show();
            }
        }
    }

}
