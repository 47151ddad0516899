/*
 * Fetches and shows the list of applications for one tryout item, with a goods header above it.
 * onCreate reads the optional "tryid" and serialized "tryoutcenterdayitem" extras. It then calls
 * initViews, which requests the goods detail and wires the list and adapter, and then loadData,
 * which fetches the application list. Each network call runs as a Runnable on executorService and
 * sends one Message to a Handler field: what 1 carries the raw JSON, and what 0 means there is no
 * usable reply. The list handler refills arrayList in place, and because the adapter holds that
 * same list, notifyDataSetChanged is enough to redraw the rows.
 */
package com.lanravo.mallLib.MaMaHelp.Mall.tryout;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.lanravo.MaMaMall.R;
import com.lanravo.mallLib.MaMaHelp.ApiConfig;
import com.lanravo.mallLib.MaMaHelp.utils.DialogUtils;
import com.lanravo.mallLib.MaMaHelp.utils.HttpUtils;
import com.lanravo.mallLib.MaMaHelp.utils.StringUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 *产品：试用中心详情 --- 申请记录
 */
public class TryoutHistoryActivity extends MallTryoutBaseActivity {
    //tryoutcenterdayitem传递的试用中心item
    TryoutCenterDay.TryoutCenterDayItem dayItem;
    //tryid传递的试用id
    String tryid;
    //申请记录的listview
    ListView pullToRefreshListView;
    /**
     * Reads arrayList by reference, so a refill shows once notifyDataSetChanged is called.
     */
    TryoutHistoryAdapter adapter;
    /**
     * Shows the number of parsed records in the form "( n )", for example "( 3 )" for three
     * entries.
     */
    TextView countTextView;
    //数据列表
    ArrayList<TryoutHistoryPerson> arrayList = new ArrayList<>();
    //进度对话框
    Dialog loadingDialog;
    //分页参数
    private int page = 1;
    private int pageSize = 20;
    //空数据视图
    View empryView;
    /**
     * Replaced by a new object at the start of each detail parse, so a reply that fails partway
     * leaves a partly filled object here.
     */
    TryoutGoodsBaseInfo tryoutGoodsBaseInfo;
    /**
     * 显示头部商品信息
     */
    Handler updateBaseUIHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Only what == 1 is handled; the what 0 that getGoodsInfo sends for an empty reply is
            // dropped, and the header is not updated.
            switch (msg.what) {
                case 1:
                    String json = (String) msg.obj;
                    //解析Json
                    JSONObject jsonObject = null;
                    try {
                        // A missing required key throws, and the catch skips the header update,
                        // because initBaseViewSecond is called only after every field is read.
                        jsonObject = new JSONObject(json);
                        String ret = jsonObject.getString("ret");
                        JSONObject jsonObject1 = jsonObject.getJSONObject("data");
                        tryoutGoodsBaseInfo = new TryoutGoodsBaseInfo();
                        tryoutGoodsBaseInfo.id = jsonObject1.getString("id");
                        tryoutGoodsBaseInfo.goods_id = jsonObject1.getString("goods_id");
                        tryoutGoodsBaseInfo.goods_name = jsonObject1.getString("goods_name");
                        tryoutGoodsBaseInfo.goods_thumb = jsonObject1.getString("goods_thumb");
                        tryoutGoodsBaseInfo.goods_price = jsonObject1.getString("goods_price");
                        // end_time arrives as a string and is parsed to a long; a non-numeric
                        // value throws NumberFormatException, which the catch below absorbs.
                        tryoutGoodsBaseInfo.end_time = Long.parseLong(jsonObject1.getString("end_time"));
                        // These three use optString, so absent keys yield "" instead of aborting
                        // the parse.
                        tryoutGoodsBaseInfo.amount = jsonObject1.optString("amount");
                        tryoutGoodsBaseInfo.apply_nums = jsonObject1.optString("apply_nums");
                        tryoutGoodsBaseInfo.topic_number = jsonObject1.optString("topic_number");

                        // When this array has entries, the first thumb replaces the goods_thumb
                        // set above; an empty array leaves the thumb empty.
                        JSONArray jsonArray1 = jsonObject1.getJSONArray("goods_thumb");
                        if (jsonArray1.length() > 0) {
                            JSONObject numObject = jsonArray1.getJSONObject(0);
                            tryoutGoodsBaseInfo.goods_thumb = numObject.getString("thumb");
                        } else {
                            tryoutGoodsBaseInfo.goods_thumb = "";
                        }
                        //数据适配
                        initBaseViewSecond(tryoutGoodsBaseInfo);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    };
    /**
     * Posts a detail request with the single parameter id. It sends what 1 with the JSON to
     * updateBaseUIHandler, or what 0 when HttpUtils returns an empty string; the ret field is not
     * checked on this path.
     */
    private void getGoodsInfo(final String tryoutId) {
        executorService.execute(new Runnable() {
            @Override
            public void run() {
                LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
                params.put("id", tryoutId);
                String url = ApiConfig.baseUrl + "/api-trycenter-goods/detail";
                String json = HttpUtils.request(TryoutHistoryActivity.this, url, params);
                Message message = new Message();
                if (!StringUtils.isEmpty(json)) {
                    message.what = 1;
                    message.obj = json;
                } else {
                    message.what = 0;
                }
                updateBaseUIHandler.sendMessage(message);
            }
        });
    }
    /**
     * 将加载的申请记录显示在界面
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Dismissed before the switch so that the dialog shown by loadData closes for every
            // outcome, including what 0.
            loadingDialog.dismiss();
            switch (msg.what) {
                case 0:
                    //空数据显示
                    pullToRefreshListView.setEmptyView(empryView);
                    adapter.notifyDataSetChanged();
                    pullToRefreshListView.invalidate();
                    break;
                case 1:
                    String json = (String) msg.obj;
                    //解析Json
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new JSONObject(json);
                        JSONArray data = jsonObject.getJSONArray("data");
                        // Cleared before refilling so that a repeated load replaces entries
                        // instead of appending; the request carries no page parameter, so all
                        // records come in one reply.
                        arrayList.clear();
                        for (int i = 0; i < data.length(); i++) {
                            jsonObject = data.getJSONObject(i);
                            TryoutHistoryPerson tryoutHistoryPerson = new TryoutHistoryPerson();
                            tryoutHistoryPerson.setUser_id(jsonObject.getString("user_id"));
                            tryoutHistoryPerson.setApply_time(jsonObject.getString("apply_time"));
                            tryoutHistoryPerson.setNickname(jsonObject.getString("nickname"));
                            arrayList.add(tryoutHistoryPerson);
                        }
                        // If a record throws partway through the loop, this line is skipped:
                        // arrayList holds only the entries added before the failure, and the
                        // adapter is not notified.
                        countTextView.setText("( "+arrayList.size()+" )");
                        pullToRefreshListView.setEmptyView(empryView);
                        adapter.notifyDataSetChanged();
                        pullToRefreshListView.invalidate();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    };
    /**
     * Must run after initViews, which creates loadingDialog and adapter. Only a non-empty reply
     * whose ret equals "0" gives what 1; an empty reply, any other ret or a parse exception gives
     * what 0. Every path reaches sendMessage, so handler gets one message and closes the dialog.
     */
    private void loadData() {
        //显示进度对话框
        loadingDialog.show();
        executorService.execute(new Runnable() {
            @Override
            public void run() {
                Message msg = new Message();
                try {
                    LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
                    params.put("try_id", tryid);
                    String url = ApiConfig.baseUrl + "/api-trycenter-goods/applyList";
                    String json = HttpUtils.request(TryoutHistoryActivity.this, url, params);
                    if (!StringUtils.isEmpty(json)) {
                        JSONObject jsonObject = new JSONObject(json);
                        String ret = jsonObject.getString("ret");
                        if (ret.equals("0")) {
                            msg.what = 1;
                            msg.obj = json;
                        }else{
                            msg.what = 0;
                        }
                    } else {
                        msg.what = 0;
                    }
                } catch (Exception e) {
                    msg.what = 0;
                    e.printStackTrace();
                }
                handler.sendMessage(msg);
            }
        });
    }

    @Override
    protected void initViews() {
        // A passed day item fills the header at once from its own fields, and the detail request
        // for its id then refines it.
        if (dayItem != null) {
            initBaseView(dayItem);
            getGoodsInfo(dayItem.id);
        }
        // When both extras are present, two detail requests run, and whichever reply is handled
        // last sets the header.
        if (!StringUtils.isEmpty(tryid)) {
            getGoodsInfo(tryid);
        }

        // The views are found after the requests start. The handlers that use them belong to the
        // thread running onCreate, so they run only after onCreate returns.
        countTextView = (TextView) findViewById(R.id.count_textView);
        //进度对话框
        loadingDialog = DialogUtils.create(this, "请稍后...");
        //申请记录的listview
        pullToRefreshListView = (ListView) findViewById(R.id.pullToRefreshListView1);
        //设置空数据
        empryView = findViewById(R.id.emptyView);

        // The adapter is given the same arrayList instance that handler clears and refills.
        adapter = new TryoutHistoryAdapter(getLayoutInflater(), arrayList, this.getApplicationContext());
        pullToRefreshListView.setAdapter(adapter);

        pullToRefreshListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lmall_probationhistory);
        initTitle("申请记录");

        // tryid is set only from this extra; when the extra is absent it stays null, and that null
        // is what loadData puts under try_id.
        if (getIntent().getStringExtra("tryid") != null){
            tryid = getIntent().getStringExtra("tryid");
        }
    	// The day item is optional; without it, the header comes only from the detail reply for
    	// tryid.
    	if (this.getIntent().getSerializableExtra("tryoutcenterdayitem") != null) {
            dayItem = (TryoutCenterDay.TryoutCenterDayItem) this.getIntent().getSerializableExtra("tryoutcenterdayitem");
        }
        //加载布局
        initViews();
        //加载网络数据
        loadData();

    }

}
