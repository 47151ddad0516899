/*
 * Loads the flash-sale rounds, builds one tab per round, then loads the goods of whichever tab is
 * clicked. The first AsyncTask fetches the rounds off the main thread; its onPostExecute fills the
 * rounds layout and clicks one tab in code. Each tab click goes through showRound, which marks
 * that tab alone as selected and starts a second task for the round's goods. Both tasks write to
 * the shared notice view, which shows either the round's notice or the empty or failure text.
 */
package com.lanravo.MaMaMall;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lanravo.mallLib.MaMaHelp.BaseActivity;
import com.lanravo.mallLib.MaMaHelp.manager.MallNetManager;
import com.lanravo.mallLib.MaMaMall.Seckill.SeckillProductObj;
import com.lanravo.mallLib.MaMaMall.Seckill.SeckillProductsAdapter;
import com.lanravo.mallLib.MaMaMall.Seckill.SeckillScreenings;

import java.util.List;

/** The flash-sale rounds as tabs over the goods of the chosen one (extra id, else the first). */
public class SecKillListActivity extends BaseActivity {

	private LinearLayout rounds;
	private ListView listView;
	private TextView notice;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lmall_seckill_list);
		initTitle(getString(R.string.seckill_title));
		rounds = (LinearLayout) findViewById(R.id.seckill_rounds);
		listView = (ListView) findViewById(R.id.seckill_list);
		notice = (TextView) findViewById(R.id.seckill_notice);
		new AsyncTask<Void, Void, List<SeckillScreenings>>() {

			@Override
			protected List<SeckillScreenings> doInBackground(Void... params) {
				return MallNetManager.getSeckillScreeningEvent(SecKillListActivity.this);
			}

			@Override
			protected void onPostExecute(List<SeckillScreenings> result) {
				// Null or no rounds only set the notice; no tab is added and nothing is clicked.
				if (result == null || result.isEmpty()) {
					notice.setText(R.string.seckill_none);
					return;
				}
				String id = getIntent().getStringExtra("id");
				View selected = null;
				for (final SeckillScreenings round : result) {
					TextView tab = (TextView) getLayoutInflater().inflate(R.layout.lmall_seckill_round, rounds, false);
					tab.setText(round.getTitle());
					tab.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							showRound(v, round.getSeckill_id());
						}
					});
					rounds.addView(tab);
					// The first tab is chosen unless a round's id matches the extra, and a later
					// match replaces an earlier one; e.g. rounds A, B, C with extra B select B,
					// and a null extra keeps A.
					if (selected == null || round.getSeckill_id().equals(id)) {
						selected = tab;
					}
				}
				// selected cannot be null here, because result holds at least one round.
				selected.performClick();
			}
		}.execute();
	}

	private void showRound(View tab, final String seckillId) {
		for (int i = 0; i < rounds.getChildCount(); i++) {
			rounds.getChildAt(i).setSelected(rounds.getChildAt(i) == tab);
		}
		new AsyncTask<Void, Void, SeckillProductObj>() {

			@Override
			protected SeckillProductObj doInBackground(Void... params) {
				// Always asks for page 1 of the round.
				return MallNetManager.getSeckillScreeningList(SecKillListActivity.this, "1", seckillId);
			}

			@Override
			protected void onPostExecute(SeckillProductObj result) {
				if (result == null) {
					notice.setText(R.string.seckill_load_failed);
					return;
				}
				notice.setText(result.seckill.notice);
				// A missing goodsId extra reaches the adapter as an empty string.
				String goodsId = getIntent().getStringExtra("goodsId");
				SeckillProductsAdapter adapter = new SeckillProductsAdapter(SecKillListActivity.this, result.seckill.status, seckillId, result.goods,
						goodsId == null ? "" : goodsId);
				listView.setAdapter(adapter);
				// Scrolls to the adapter's defaultposition once the new adapter is in place.
				listView.setSelection(adapter.defaultposition);
			}
		}.execute();
	}
}
