package com.lanravo.mallLib.MaMaHelp.Mall.tryout;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListAdapter;

import com.lanravo.MaMaMall.MallTestRunner;
import com.lanravo.MaMaMall.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

@RunWith(MallTestRunner.class)
public class TryOutGoodsDetailTest {

	@Test
	public void detailShowsQuotaAndConditions() throws Exception {
		TestServer.url();
		Intent intent = new Intent().putExtra("tryId", "1");
		TryOutGoodsDetailActivity a = Robolectric.buildActivity(TryOutGoodsDetailActivity.class, intent).setup().get();
		for (int n = 0; n < 100 && a.conditionListView.getAdapter() == null; n++) {
			ShadowLooper.idleMainLooper();
			Thread.sleep(50);
		}
		assertEquals("10", a.tvTotalNum.getText().toString());
		ListAdapter conditions = a.conditionListView.getAdapter();
		assertEquals(2, conditions.getCount());
		assertEquals("1、宝宝6个月以上", ((android.widget.TextView) conditions.getView(0, null, a.conditionListView)).getText().toString());
		assertEquals("申请试用", a.apply.getText().toString());
	}
}
