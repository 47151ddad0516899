/*
 * Rewrites its own launching intent before super.onCreate, so the goods list opens filtered to one
 * sale venue. The filter is a single attribute choice with key special_id and the venue's
 * special_id extra as value. It goes into an Action with id "0", together with the special-store
 * title.
 */
package com.lanravo.MaMaMall;

import android.os.Bundle;

import com.lanravo.mallLib.MaMaHelp.domain.Action;
import com.lanravo.mallLib.MaMaHelp.domain.GoodsListAttrChoice;

import java.util.ArrayList;

/** A sale venue's goods (extra special_id) in the goods list with its sort and filter bar. */
public class MallSpecialStore extends GoodsListActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		GoodsListAttrChoice choice = new GoodsListAttrChoice();
		choice.key = "special_id";
		choice.childId = getIntent().getStringExtra("special_id");
		ArrayList<GoodsListAttrChoice> choices = new ArrayList<GoodsListAttrChoice>();
		choices.add(choice);
		Action action = new Action();
		action.put("id", "0");
		action.put("AttrChoice", choices);
		getIntent().putExtra("android.intent.extra.ACTION", action);
		getIntent().putExtra("android.intent.extra.TITLE_NAME", getString(R.string.special_store_title));
		// Runs after the extras are placed on the intent.
		super.onCreate(savedInstanceState);
	}
}
