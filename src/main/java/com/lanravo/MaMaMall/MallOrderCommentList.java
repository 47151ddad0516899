/*
 * Fetches the reviews for the order named in the order_sn extra from /api-comment/mylist in an
 * AsyncTask. The data.list field is parsed with Gson into MallOrderComment objects. The result
 * goes into MallOrderCommentAdapter on the UI thread. The list is set once, when the request
 * finishes.
 */
package com.lanravo.MaMaMall;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import org.json.JSONObject;

import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lanravo.mallLib.MaMaHelp.BaseActivity;
import com.lanravo.mallLib.MaMaHelp.Define;
import com.lanravo.mallLib.MaMaHelp.domain.MallOrderComment;
import com.lanravo.mallLib.MaMaHelp.utils.FinalBitmap;
import com.lanravo.mallLib.MaMaHelp.utils.HttpRequest;
import com.lanravo.mallLib.Mall.adapter.MallOrderCommentAdapter;

/** My reviews of the order in extra order_sn. */
public class MallOrderCommentList extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lmall_order_comment_list);
		initTitle(getString(R.string.lmall_order_comment_list));
		final String order_sn = getIntent().getStringExtra("order_sn");
		new AsyncTask<Void, Void, ArrayList<MallOrderComment>>() {
			@Override
			protected ArrayList<MallOrderComment> doInBackground(Void... params) {
				LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
				map.put("order_sn", order_sn);
				try {
					// Runs on the AsyncTask's worker thread; the order number is the request's
					// only parameter.
					JSONObject json = new JSONObject(HttpRequest.sendGetRequestWithMd5(MallOrderCommentList.this, Define.mall_host + "/api-comment/mylist", map));
					// getString returns the list field as JSON text, which Gson then turns into
					// the typed ArrayList through the TypeToken.
					return new Gson().fromJson(json.getJSONObject("data").getString("list"), new TypeToken<ArrayList<MallOrderComment>>() {
					}.getType());
				} catch (Exception e) {
					e.printStackTrace();
					// Any failure, whether in the network, a missing data object or bad JSON,
					// gives an empty list, so the screen shows no rows and no error message.
					return new ArrayList<MallOrderComment>();
				}
			}

			// Runs on the UI thread, so the ListView can be touched here.
			@Override
			protected void onPostExecute(ArrayList<MallOrderComment> list) {
				((ListView) findViewById(R.id.listView)).setAdapter(new MallOrderCommentAdapter(list, MallOrderCommentList.this, MallOrderCommentList.this,
						new FinalBitmap()));
			}
		}.execute();
	}
}
