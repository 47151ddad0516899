/*
 * Lists the user's mall addresses and lets them add, edit or delete one. Network calls run on
 * plain background threads. loadAddress wraps getAddress, and deleteAddress wraps
 * deleteAddressById, and each posts a what code to the shared handler, which updates the adapter,
 * the list and the error page on the UI thread. address_list is the state they share: the worker
 * may replace and fill it, and the UI thread hands it to a new adapter or removes a deleted row.
 * Adding and editing both open MallInputAddress under one request code, and a RESULT_OK reply
 * reloads the whole list.
 */
package com.lanravo.mallLib.MaMaMall.mine;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lanravo.MaMaMall.MallInputAddress;
import com.lanravo.MaMaMall.R;
import com.lanravo.mallLib.MaMaHelp.BaseActivity;
import com.lanravo.mallLib.MaMaHelp.Define;
import com.lanravo.mallLib.MaMaHelp.Login;
import com.lanravo.mallLib.MaMaHelp.PullToRefreshListView;
import com.lanravo.mallLib.MaMaHelp.domain.MallAddress;
import com.lanravo.mallLib.MaMaHelp.utils.CrashHandler;
import com.lanravo.mallLib.MaMaHelp.utils.HttpRequest;
import com.lanravo.mallLib.MaMaHelp.utils.Logcat;
import com.lanravo.mallLib.MaMaHelp.utils.Tools;
import com.lanravo.mallLib.Mall.adapter.MallAddressManagerAdapter;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MallAddressManager extends BaseActivity{

    /**
     * What codes for handler messages from the worker threads. Load results and delete results
     * each have a success code and an error code.
     */
    public static final int LOAD_ADDRESS_SUCCESS = 1160;
    public static final int LOAD_ADDRESS_ERROR = 1161;
    public static final int DELETE_ADDRESS_SUCCESS = 1164;
    public static final int DELETE_ADDRESS_ERROR = 1165;
    /**
     * Not a handler code: this is the request code for both add and edit, and onActivityResult
     * checks for it.
     */
    public static final int START_ACTIVITY_FOR_RESULT = 1166;

    private String tag = "MallAddressManager";
    /**
     * Built with the no-argument constructor while the activity is constructed, so handleMessage
     * runs on the UI thread's looper. The workers reach views only through this handler or
     * runOnUiThread.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case LOAD_ADDRESS_SUCCESS:
                    hideProgress();

                    // A fresh adapter every time, because getAddress may have swapped address_list
                    // for a new object, and an old adapter would still point at the previous list.
                    adapter = new MallAddressManagerAdapter(address_list, MallAddressManager.this, MallAddressManager.this);
                    lv.setAdapter(adapter);
                    // A non-empty list hides the error page. An empty one shows the page with the
                    // empty image and no retry button.
                    if (address_list != null && address_list.size() > 0){
                        error_page_rl.setVisibility(View.GONE);
                    } else {
                        error_page_rl.setVisibility(View.VISIBLE);
                        error_show_btn.setVisibility(View.GONE);
                        error_show_tv.setText("空空的");
                        error_page_iv.setBackgroundResource(R.drawable.lmall_error_null_bg);
                    }
                    break;

                case LOAD_ADDRESS_ERROR:
                    hideProgress();
                    // This shows whatever address_list holds after the failed attempt. Those are
                    // the old rows if getAddress failed before its reset, such as with no network,
                    // or an empty list if it failed after.
                    adapter = new MallAddressManagerAdapter(address_list, MallAddressManager.this, MallAddressManager.this);
                    lv.setAdapter(adapter);
                    error_page_rl.setVisibility(View.VISIBLE);
                    // The retry button is wired in initViews, and onClick answers it with a full
                    // reload.
                    error_show_btn.setVisibility(View.VISIBLE);
                    error_show_tv.setText("网络不给力呀!");
                    error_show_btn.setText("再试试");
                    error_page_iv.setBackgroundResource(R.drawable.lmall_error_broken_network_bg);

                    break;

                case DELETE_ADDRESS_SUCCESS:
                    hideProgress();

                    // The adapter is set when a load result arrives, and this case relies on that
                    // having happened. Index 0 then gets default_setting "1".
                    address_list.remove(msg.arg1);
                    // Guard for deleting the only remaining row: with 1 entry, remove leaves size
                    // 0 and get(0) is skipped.
                    if (address_list.size() > 0) {
                        address_list.get(0).default_setting = "1";
                    }
                    adapter.notifyDataSetChanged();
                    break;

                // A failed delete leaves the list and adapter as they were, and any toast has
                // already come from the worker.
                case DELETE_ADDRESS_ERROR:
                    hideProgress();
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * Null until the first load message arrives, and only the handler assigns it.
     */
    private MallAddressManagerAdapter adapter;

    private PullToRefreshListView lv;
    private Button add_address_btn;
    private TextView title_tv;
    private LinearLayout progress_ll;
    private Animation mAnimation;
    private ImageButton circle_btn;
    private RelativeLayout error_page_rl;
    private ImageView error_page_iv;
    private Button error_show_btn;
    private TextView error_show_tv;

    /**
     * Read and shrunk on the UI thread. getAddress, on a worker thread, may replace it with a new
     * list and add rows to it.
     */
    private ArrayList<MallAddress> address_list;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lmall_mall_select_address);

        // Allocated once. getAddress fills it and a confirmed delete shrinks it on the UI thread.
        address_list = new ArrayList<MallAddress>();

        // initViews must come first: it finds the views the handler writes to and shows the
        // spinner that the load result later hides.
        initViews();
        loadAddress();

    }

    @Override
    protected void initViews() {
        lv = (PullToRefreshListView)findViewById(R.id.lv);
        findViewById(R.id.back_button).setOnClickListener(this);
        add_address_btn = (Button)findViewById(R.id.add_address_btn);
        add_address_btn.setOnClickListener(this);
        title_tv = (TextView)findViewById(R.id.txt_title_text);
        title_tv.setText("我的地址");

        progress_ll = (LinearLayout)findViewById(R.id.init_progress_ll);
        progress_ll.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // 防止穿透点击
                return true;
            }
        });
        circle_btn = (ImageButton)findViewById(R.id.circle_btn);
        progress_ll.setVisibility(View.VISIBLE);
        Tools.startCircleLoading(this, circle_btn, mAnimation);

        error_page_rl = (RelativeLayout)findViewById(R.id.error_page_rl);
        error_page_iv = (ImageView)findViewById(R.id.error_page_iv);
        error_show_btn = (Button)findViewById(R.id.show_btn);
        error_show_tv = (TextView)findViewById(R.id.error_show_tv);
        error_show_btn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // BaseActivity handles the click first, and then this class matches its own views.
        super.onClick(v);
        if (v.getId() == R.id.back_button){
            finish();
        }else if (v == add_address_btn){
            // The two constants are equal, so the comparison is always true and every add tap is
            // recorded before the form opens.
            if ("lamall".equals("lamall")) {
                Tools.collectMamaMallButtonStringData(MallAddressManager.this, "null", "null", "address");
            }
            Intent intent = new Intent();
            intent.setClass(MallAddressManager.this, MallInputAddress.class);
            // Add mode sends flag "add", and updateAddress sends "update" with the same
            // isIdCardMark value.
            intent.putExtra("flag", "add");
            intent.putExtra("isIdCardMark", "-1");
            startActivityForResult(intent,START_ACTIVITY_FOR_RESULT);

        }else if (v == error_show_btn){
            // Retry shows the spinner again and repeats the whole load through loadAddress.
            progress_ll.setVisibility(View.VISIBLE);
            Tools.startCircleLoading(this, circle_btn, mAnimation);
            loadAddress();
        }
    }



    /**
     * Each call starts its own thread, which runs getAddress and maps its boolean to
     * LOAD_ADDRESS_SUCCESS or LOAD_ADDRESS_ERROR for the handler.
     */
    private void loadAddress() {
        new Thread(new Runnable() {

            @Override
            public void run() {

                if (getAddress()) {
                    Message msg = handler.obtainMessage();
                    msg.what = LOAD_ADDRESS_SUCCESS;
                    handler.sendMessage(msg);

                } else {
                    Message msg = handler.obtainMessage();
                    msg.what = LOAD_ADDRESS_ERROR;
                    handler.sendMessage(msg);
                }

            }
        }).start();
    }

    /**
     * It returns true whenever the server answers with ret "0", even if the data part is missing
     * or unreadable. It returns false for no network, a non-JSON reply, any other ret, or an
     * exception, and each of those shows a toast through runOnUiThread.
     */
    private boolean getAddress() {

        // An exception from the network check itself is only logged, and the request still goes
        // ahead.
        try {
            if (!Tools.isNetworkAvailable(this)) {
                this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(MallAddressManager.this, R.string.network_no_available, Toast.LENGTH_SHORT).show();
                    }

                });

                return false;
            }
        } catch (Exception e) {

            e.printStackTrace();
        }



        String uriAPI = Define.mall_host + "/api-user-address/list";
        // 得到服务器的回复
        String strResult;
        JSONObject jsonObject;
        try {
            // A new empty list before the request (the shown adapter keeps the old one until the
            // handler sets a new adapter), so a failed reload leaves the list empty.
            if (address_list != null && address_list.size() > 0){
                address_list = new ArrayList<MallAddress>();
            }

            // A GET with no parameter map, and the raw reply is logged before parsing.
            strResult = HttpRequest.sendGetRequestWithMd5(this, uriAPI, null);
            Logcat.v("address_list" + strResult);


            try {

                // A reply that isn't JSON text ends here with the busy toast and false.
                jsonObject = new JSONObject(strResult);
            } catch (JSONException e) {

                runOnUiThread(new Runnable() {
                    public void run() {
                        Toast.makeText(MallAddressManager.this,
                                "网络繁忙,请稍后再试！",
                                Toast.LENGTH_SHORT).show();
                    }

                });
                return false;
            }


            // optString gives "" when a key is missing, so a reply without ret falls to the last
            // branch and toasts msg, which may itself be empty.
            String ret = jsonObject.optString("ret");

            String msg = jsonObject.optString("msg");

            // 读到数据
            if (ret.equalsIgnoreCase("0")) {

                try {
                    // Rows are read only when data is an object that holds an address_list array.
                    // Any other shape falls through to return true with no rows added.
                    if(jsonObject.get("data") instanceof JSONObject){

                        JSONObject dataObject =  jsonObject.optJSONObject("data");

                        if (dataObject.has("address_list")) {

                            if(dataObject.get("address_list") instanceof JSONArray){

                                JSONArray listArray =  dataObject.optJSONArray("address_list");

                                for (int i=0;i < listArray.length();i ++){

                                    // A non-object element yields null here, and the next
                                    // optString throws. The catch below logs it, the rows already
                                    // added stay, and the method still returns true.
                                    JSONObject temp_jsonObject = listArray.optJSONObject(i);
                                    String address_id = temp_jsonObject.optString("address_id");
                                    String name = temp_jsonObject.optString("name");
                                    String prov = temp_jsonObject.optString("prov");
                                    String city = temp_jsonObject.optString("city");
                                    String district = temp_jsonObject.optString("district");
                                    String details = temp_jsonObject.optString("details");
                                    String phone = temp_jsonObject.optString("phone");
                                    String id_card = temp_jsonObject.optString("id_card");
                                    String id_photo = temp_jsonObject.optString("id_photo");
                                    String id_name = temp_jsonObject.optString("id_name");
                                    String id_photo_contrary = temp_jsonObject.optString("is_photo_contrary");
                                    String is_default = temp_jsonObject.optString("is_default");
                                    String is_idcard = temp_jsonObject.optString("is_idcard");

                                    // The constructor order differs from the read order: phone
                                    // comes before name, and is_default follows name.
                                    MallAddress address = new MallAddress(address_id,prov, city, district, details, phone, name, is_default, id_card, id_name, id_photo, id_photo_contrary, is_idcard);

                                    address_list.add(address);
                                }


                                return true;
                            }


                        }
                    }
                } catch (OutOfMemoryError e) {
                    // Running out of memory while parsing also ends in return true, with whatever
                    // rows were added so far.
                    System.gc();
                } catch (Exception e) {

                    e.printStackTrace();
                }


                // Reached when ret is "0" but the rows weren't fully read. It still counts as
                // success, so an empty list shows the empty page rather than the network error.
                return true;

            }
            // 帐号无效
            else if (ret.equals("261101")) {

                runOnUiThread(new Runnable() {
                    public void run() {
                        Toast.makeText(MallAddressManager.this, "没有登录或登录超时", Toast.LENGTH_LONG).show();
                    }
                });

                finish();
                startActivity(new Intent(MallAddressManager.this, Login.class));
            } else if (ret.equals("261701")) {
                runOnUiThread(new Runnable() {
                    public void run() {
                        Toast.makeText(MallAddressManager.this, "缺少参数diary_id",
                                Toast.LENGTH_LONG).show();
                    }
                });
            } else {
                runOnUiThread(new Runnable() {
                    public void run() {
                        Toast.makeText(MallAddressManager.this, msg,
                                Toast.LENGTH_LONG).show();
                    }
                });

            }
        } catch (Exception e) {
            e.printStackTrace();
            runOnUiThread(new Runnable() {
                public void run() {
                    Toast.makeText(MallAddressManager.this, "请求失败", Toast.LENGTH_LONG).show();
                }
            });
        }

        return false;
    }


    /**
     * position must still index the same row when the server answers, because the handler removes
     * by that index. A default address (isdefault "1") needs confirmation first, and any other row
     * goes straight to the server.
     */
    public void deleteAddress(final int position, String isdefault) {

        if ("1".equals(isdefault)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("提示");
            builder.setMessage("您当前删除的是默认地址,默认地址删除后当前页第一条地址自动设置为默认地址。您确定要删除吗？");
            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    progress_ll.setVisibility(View.VISIBLE);
                    Tools.startCircleLoading(MallAddressManager.this, circle_btn, mAnimation);
                    // The id is read on the UI thread before the worker starts, so the worker
                    // never touches address_list.
                    final String address_id = address_list.get(position).address_id;

                    new Thread(new Runnable() {
                        @Override
                        public void run() {

                            if (deleteAddressById(address_id)) {
                                // The entry is removed on the UI thread, only after the server
                                // confirms.
                                Message msg = handler.obtainMessage();
                                msg.what = DELETE_ADDRESS_SUCCESS;
                                msg.arg1 = position;
                                handler.sendMessage(msg);

                            } else {
                                Message msg = handler.obtainMessage();
                                msg.what = DELETE_ADDRESS_ERROR;
                                handler.sendMessage(msg);
                            }
                        }
                    }).start();
                }
            });

            builder.setNegativeButton("取消 ", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });

            // The dialog can't be cancelled, so only the two buttons close it.
            builder.setCancelable(false);
            builder.create().show();
        } else {

            progress_ll.setVisibility(View.VISIBLE);
            Tools.startCircleLoading(this, circle_btn, mAnimation);
            final String address_id = address_list.get(position).address_id;

            new Thread(new Runnable() {
                @Override
                public void run() {

                    // Same steps as the confirmed branch.
                    if (deleteAddressById(address_id)) {
                        Message msg = handler.obtainMessage();
                        msg.what = DELETE_ADDRESS_SUCCESS;
                        msg.arg1 = position;
                        handler.sendMessage(msg);

                    } else {
                        Message msg = handler.obtainMessage();
                        msg.what = DELETE_ADDRESS_ERROR;
                        handler.sendMessage(msg);
                    }
                }
            }).start();
        }



    }

    /**
     * It posts address_id to the delete endpoint and returns true only when ret is "0". Every
     * other outcome shows a toast and returns false, and the session code also finishes this
     * screen and opens Login.
     */
    private boolean deleteAddressById(final String address_id) {
        try{
            if (!Tools.isNetworkAvailable(this)) {
                runOnUiThread(new Runnable(){
                    @Override
                    public void run() {
                        Toast.makeText(MallAddressManager.this, R.string.network_no_available, Toast.LENGTH_SHORT).show();
                    }

                });
                return false;
            }
        } catch(OutOfMemoryError e){
            System.gc();
        } catch(Exception e){
            e.printStackTrace();
        }

        // Stays false unless the reply carries ret "0".
        boolean flag = false;

        String uriAPI = Define.mall_host + "/api-user-address/delete";
        try {
            // LinkedHashMap keeps the parameters in insertion order. Here only address_id is sent.
            LinkedHashMap<String, String> hashmap = new LinkedHashMap<String, String>();
            hashmap.put("address_id", address_id);
            String strResult = HttpRequest.sendPostRequestWithMd5(this,uriAPI, hashmap);

            Logcat.v("delete_address" + strResult);

            JSONObject jsonObject;
            try {
                jsonObject = new JSONObject(strResult);
            } catch (JSONException e) {
                runOnUiThread(new Runnable() {
                    public void run() {
                        Toast.makeText(MallAddressManager.this,
                                "网络繁忙,请稍后再试！",
                                Toast.LENGTH_SHORT).show();
                    }

                });
                return false;
            }


            String ret = jsonObject.optString("ret");

            String msg = jsonObject.optString("msg");

            // 读到数据
            if (ret.equalsIgnoreCase("0")) {
                flag = true;

            }
            // 帐号无效
            else if (ret.equals("261101")) {
                runOnUiThread(new Runnable() {
                    public void run() {
                        Toast.makeText(MallAddressManager.this, "没有登录或登录超时", Toast.LENGTH_LONG).show();
                    }
                });

                finish();
                startActivity(new Intent(MallAddressManager.this, Login.class));
            } else if (ret.equals("261701")) {
                runOnUiThread(new Runnable() {
                    public void run() {
                        Toast.makeText(MallAddressManager.this, "缺少参数diary_id",
                                Toast.LENGTH_LONG).show();
                    }
                });
            }else{
                runOnUiThread(new Runnable() {
                    public void run() {
                        Toast.makeText(MallAddressManager.this, msg,
                                Toast.LENGTH_LONG).show();
                    }
                });

            }


        } catch (Exception e) {
            e.printStackTrace();
            runOnUiThread(new Runnable() {
                public void run() {
                    Toast.makeText(MallAddressManager.this, "请求失败", Toast.LENGTH_LONG).show();
                }
            });
        }

        return flag;
    }

    /**
     * Hides the spinner 200 ms later. It can be called from any thread because the work is posted
     * through runOnUiThread, and from the handler, already on the UI thread, that body runs at
     * once.
     */
    private void hideProgress(){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Created on the UI thread, so the delayed hide runs on the main looper.
                Handler delayHandler = new Handler();
                delayHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        progress_ll.destroyDrawingCache();
                        progress_ll.setVisibility(View.GONE);
                    }
                }, 200);
            }
        });
    }

    /**
     * Opens MallInputAddress in update mode with that row's MallAddress as an extra, so
     * MallAddress must be Serializable or Parcelable for putExtra to accept it.
     */
    public void updateAddress(int position) {
        Intent intent = new Intent();
        intent.setClass(MallAddressManager.this, MallInputAddress.class);
        intent.putExtra("flag", "update");
        intent.putExtra("isIdCardMark", "-1");
        intent.putExtra("address", address_list.get(position));
        startActivityForResult(intent,START_ACTIVITY_FOR_RESULT);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only RESULT_OK on the shared request code reloads, so a cancelled add or edit leaves the
        // list as it is.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case START_ACTIVITY_FOR_RESULT:
                    try {
                        progress_ll.setVisibility(View.VISIBLE);
                        Tools.startCircleLoading(MallAddressManager.this, circle_btn, mAnimation);
                        loadAddress();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    break;

                default:
                    break;
            }
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Stores this screen's tag in a static field of CrashHandler every time the screen comes
        // to the front.
        CrashHandler.current_classname = tag;
    }
}
