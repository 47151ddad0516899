/*
 * Picks province, city and district from the region tree fetched once on the executor. levels
 * holds the array shown at each depth and picked holds the name chosen there. A tap at level 0
 * opens that entry's "city" array and at level 1 its "area" array. At level 2, or when there is no
 * deeper array, the three names are returned. Back climbs one level instead of leaving, until
 * level 0 is reached.
 */
package com.lanravo.MaMaMall;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.lanravo.mallLib.MaMaHelp.BaseActivity;
import com.lanravo.mallLib.MaMaHelp.manager.MallNetManager;

/** Picks province, city and district from the server's region tree; RESULT_OK with prov, city and couny. */
public class MallSelectProv extends BaseActivity implements AdapterView.OnItemClickListener {

	private ListView listView;
	private JSONArray[] levels = new JSONArray[3];
	private String[] picked = new String[3];
	/**
	 * The depth of the list now shown, from 0 to 2.
	 */
	private int level;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lmall_select_prov);
		initTitle("选择地区");
		listView = (ListView) findViewById(R.id.lv);
		listView.setOnItemClickListener(this);
		showLoadingDialog(this);
		executorService.execute(new Runnable() {
			public void run() {
				JSONArray regions = null;
				try {
					regions = new JSONArray(MallNetManager.getRegion(MallSelectProv.this));
				} catch (Exception e) {
					e.printStackTrace();
				}
				final JSONArray result = regions;
				runOnUiThread(new Runnable() {
					public void run() {
						dismissLoading(MallSelectProv.this);
						// A failed fetch leaves the list empty and shows the busy message.
						if (result == null) {
							showShortToast(R.string.network_busy_wait);
						} else {
							levels[0] = result;
							show(0);
						}
					}
				});
			}
		});
	}

	private void show(int level) {
		this.level = level;
		ArrayList<String> names = new ArrayList<String>();
		for (int i = 0; i < levels[level].length(); i++) {
			JSONObject o = levels[level].optJSONObject(i);
			// An element is either a plain string or an object with a name field.
			names.add(o == null ? levels[level].optString(i) : o.optString("name"));
		}
		listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		JSONObject o = levels[level].optJSONObject(position);
		picked[level] = o == null ? levels[level].optString(position) : o.optString("name");
		// Level 2 never goes deeper; the child array's key depends on the level.
		JSONArray next = level == 2 ? null : o.optJSONArray(level == 0 ? "city" : "area");
		if (next == null || next.length() == 0) {
			// Clears the deeper picks, including any left from an earlier descent. For example, a
			// province with no cities returns city "" and couny "".
			for (int i = level + 1; i < 3; i++) {
				picked[i] = "";
			}
			setResult(RESULT_OK, new Intent().putExtra("prov", picked[0]).putExtra("city", picked[1]).putExtra("couny", picked[2]));
			finish();
		} else {
			levels[level + 1] = next;
			show(level + 1);
		}
	}

	@Override
	public void onBackPressed() {
		if (level > 0) {
			// The earlier level's array is still held in levels, so going up needs no reload.
			show(level - 1);
		} else {
			super.onBackPressed();
		}
	}
}
