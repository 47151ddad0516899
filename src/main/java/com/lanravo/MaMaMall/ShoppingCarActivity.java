package com.lanravo.MaMaMall;

import android.os.Bundle;

import com.lanravo.mallLib.MaMaHelp.BaseActivity;

/**
 * The cart as a screen of its own, holding ShoppingCartFragment.
 */
public class ShoppingCarActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction().add(android.R.id.content, new ShoppingCartFragment()).commit();
		}
	}
}
