/*
 * Every sort or filter choice writes into the one shared Action and replaces the content with a
 * new GoodsListFragment that carries that Action, so the list loads again under the new order or
 * attributes. The receiver is registered in onCreate and removed in onDestroy. It keeps the latest
 * GoodsListCondition for the filter dialog, or finishes the activity on request. When the intent
 * has no Action extra, one is built from the plain id extra.
 */
package com.lanravo.MaMaMall;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lanravo.mallLib.MaMaHelp.BaseActivity;
import com.lanravo.mallLib.MaMaHelp.domain.Action;
import com.lanravo.mallLib.MaMaHelp.domain.GoodsListAttrChoice;
import com.lanravo.mallLib.MaMaHelp.domain.GoodsListCondition;

import java.util.ArrayList;

/**
 * A goods list (category, keyword, brand or virtual goods, as the Action extra says) under a sort and
 * filter bar; the filters come from the list's GetGoodsListCondition broadcast.
 */
public class GoodsListActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * The three sort tabs; sort marks only the tapped one as selected, and the filter tab is never
	 * among them.
	 */
	private static final int[] SORTS = { R.id.sort_default, R.id.sort_sales, R.id.sort_price };
	private Action action;
	private ArrayList<GoodsListAttrChoice> baseChoices;
	private GoodsListCondition condition;
	/**
	 * Flips on each price tap, starting from false, so the first tap sorts ascending and the
	 * second descending.
	 */
	private boolean priceAsc;

	private final BroadcastReceiver receiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			if ("android.intent.action.FinishGoodsListActivity".equals(intent.getAction())) {
				finish();
			} else {
				// Anything other than the finish action is the condition broadcast; it replaces
				// the previous condition that showFilter reads.
				condition = (GoodsListCondition) intent.getSerializableExtra("GoodsListCondition");
			}
		}
	};

	@Override
	@SuppressWarnings("unchecked")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lmall_goodslist_activity);
		action = (Action) getIntent().getSerializableExtra("android.intent.extra.ACTION");
		if (action == null) {
			action = new Action();
			action.put("id", getIntent().getStringExtra("id"));
		}
		// The attribute choices the caller fixed; each filter pick is added to a copy of them, so
		// they are never lost.
		baseChoices = (ArrayList<GoodsListAttrChoice>) action.get("AttrChoice");
		((TextView) findViewById(R.id.goodslist_search)).setText(getIntent().getStringExtra("android.intent.extra.TITLE_NAME"));
		// One listener for all six; sort_filter reaches onClick's default branch.
		for (int id : new int[] { R.id.back_button, R.id.goodslist_search, R.id.sort_default, R.id.sort_sales, R.id.sort_price, R.id.sort_filter }) {
			findViewById(id).setOnClickListener(this);
		}
		findViewById(R.id.sort_default).setSelected(true);
		IntentFilter filter = new IntentFilter("android.intent.action.GetGoodsListCondition");
		filter.addAction("android.intent.action.FinishGoodsListActivity");
		registerReceiver(receiver, filter);
		showList();
	}

	private void showList() {
		GoodsListFragment fragment = new GoodsListFragment();
		fragment.setSerializable(action);
		// Allowing state loss lets a sort or filter replace the list even after the activity's
		// state was saved.
		getSupportFragmentManager().beginTransaction().replace(R.id.goodslist_content, fragment).commitAllowingStateLoss();
	}

	private void sort(View v, String order, String orderby) {
		for (int id : SORTS) {
			findViewById(id).setSelected(id == v.getId());
		}
		action.put("order", order);
		action.put("orderby", orderby);
		showList();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_button:
			finish();
			break;
		case R.id.goodslist_search:
			Intent intent = new Intent(this, GoodsListSearchActivity.class);
			intent.putExtra("android.intent.extra.TITLE_NAME", ((TextView) v).getText().toString());
			intent.putExtra("isSearch", getIntent().getBooleanExtra("isSearch", false));
			startActivity(intent);
			break;
		case R.id.sort_default:
			// Empty order and orderby bring back the default sort.
			sort(v, "", "");
			break;
		case R.id.sort_sales:
			sort(v, "sales", "desc");
			break;
		case R.id.sort_price:
			priceAsc = !priceAsc;
			sort(v, "price", priceAsc ? "asc" : "desc");
			break;
		default:
			// Among the ids given this listener, only sort_filter ends up here.
			showFilter();
		}
	}

	private void showFilter() {
		// There is nothing to offer before the list's condition broadcast has arrived.
		if (condition == null || condition.attr == null) {
			return;
		}
		final ArrayList<GoodsListAttrChoice> choices = new ArrayList<GoodsListAttrChoice>();
		ArrayList<String> names = new ArrayList<String>();
		// One dialog row per child of each group, labelled group name then child name; choices
		// keeps the same order, so a row index picks its choice.
		for (GoodsListCondition.Attr group : condition.attr) {
			for (GoodsListCondition.Attr child : group.list) {
				GoodsListAttrChoice choice = new GoodsListAttrChoice();
				choice.key = group.key;
				choice.childId = child.childId;
				choices.add(choice);
				names.add(group.name + "：" + child.name);
			}
		}
		DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				ArrayList<GoodsListAttrChoice> chosen = new ArrayList<GoodsListAttrChoice>();
				if (baseChoices != null) {
					chosen.addAll(baseChoices);
				}
				// The clear button passes BUTTON_NEGATIVE, a negative number, so only the base
				// choices remain and the filter is reset.
				if (which >= 0) {
					chosen.add(choices.get(which));
				}
				action.put("AttrChoice", chosen);
				showList();
			}
		};
		new AlertDialog.Builder(this).setItems(names.toArray(new String[names.size()]), listener)
				.setNegativeButton(R.string.goodslist_filter_clear, listener).show();
	}

	@Override
	protected void onDestroy() {
		// Pairs with the registerReceiver call in onCreate.
		unregisterReceiver(receiver);
		super.onDestroy();
	}
}
