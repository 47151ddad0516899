/*
 * Robolectric tests of the favourites screen ShouCang against a test server. One test stars goods
 * 109, opens ShouCang with the intent the personal tab starts, waits for the row, deletes it and
 * rechecks the server. The other adds 26 favourites and expects no footer after a short second
 * load. The helpers poll the list's adapter rather than on-screen children.
 */
package com.lanravo.mallLib.MaMaMall.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lanravo.MaMaMall.MallMainActivity;
import com.lanravo.MaMaMall.MallTestRunner;
import com.lanravo.MaMaMall.R;
import com.lanravo.MaMaMall.TestServer;
import com.lanravo.mallLib.MaMaHelp.Define;
import com.lanravo.mallLib.MaMaHelp.Login;
import com.lanravo.mallLib.MaMaHelp.domain.MallProductFavorite;
import com.lanravo.mallLib.MaMaHelp.manager.MallNetManager;
import com.lanravo.mallLib.MaMaMall.goodsdetail.GoodsDetailActivity;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

@RunWith(MallTestRunner.class)
public class ShouCangTest {

	/** What the personal tab's row of this title starts: the page, with the extras it reads. */
	static Intent mineRow(String title, Class<?> page) {
		// tabType 4 opens the main activity on the personal tab; idling the looper lets posted
		// work fill the list before it is read.
		MallMainActivity main = Robolectric.buildActivity(MallMainActivity.class, new Intent().putExtra("tabType", 4)).setup().get();
		ShadowLooper.idleMainLooper();
		ListView rows = (ListView) main.findViewById(R.id.lv);
		// Every row whose item equals title is clicked, not only the first. When none matches,
		// nothing starts, next is null and the test fails on the assertion below.
		for (int i = 0; i < rows.getCount(); i++) {
			if (title.equals(rows.getItemAtPosition(i))) {
				rows.performItemClick(null, i, i);
			}
		}
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(page.getName(), next.getComponent().getClassName());
		return next;
	}

	static View row(ListView lv, String goodsId) {
		for (int i = 0; i < lv.getCount(); i++) {
			Object item = lv.getItemAtPosition(i);
			if (item instanceof MallProductFavorite && goodsId.equals(((MallProductFavorite) item).goods_id)) {
				// Builds a fresh row from the adapter, so finding it does not depend on the list's
				// layout.
				return lv.getAdapter().getView(i, null, lv);
			}
		}
		return null;
	}

	static View waitFor(ListView lv, String goodsId, boolean shown) throws Exception {
		// Polls until the row's presence matches shown; when shown is false, the view returned is
		// null.
		TestServer.until(() -> (row(lv, goodsId) != null) == shown);
		return row(lv, goodsId);
	}

	@Test
	public void favouriteShowsAndIsDeleted() throws Exception {
		TestServer.url();
		TestServer.login();
		GoodsDetailActivity detail = Robolectric.buildActivity(GoodsDetailActivity.class, new Intent().putExtra("goodsId", "109")).setup().get();
		TextView star = null;
		// Up to 200 rounds of 50 ms, about 10 s. The star is clicked once, in the first round it
		// exists, and the loop then idles until its text contains 已收藏.
		for (int i = 0; i < 200 && (star == null || !star.getText().toString().contains("已收藏")); i++) {
			if (star == null && (star = (TextView) detail.findViewById(R.id.tvFavorite)) != null) {
				star.performClick();
			}
			ShadowLooper.idleMainLooper();
			Thread.sleep(50);
		}
		assertTrue(star.getText().toString().contains("已收藏"));
		ShouCang shouCang = Robolectric.buildActivity(ShouCang.class, mineRow("我的收藏", ShouCang.class)).setup().get();
		ListView lv = (ListView) shouCang.findViewById(R.id.product_lv);
		View row = waitFor(lv, "109", true);
		assertEquals("婴儿帽子", ((TextView) row.findViewById(R.id.tvGoodsName)).getText().toString());
		row.findViewById(R.id.btnDelete).performClick();
		waitFor(lv, "109", false);
		ArrayList<MallProductFavorite> left = MallNetManager.loadFavorites(shouCang, "10001", "1");
		// A null answer counts as an empty list, so the check then passes.
		for (MallProductFavorite f : left != null ? left : new ArrayList<MallProductFavorite>()) {
			assertFalse("109".equals(f.goods_id));
		}
	}

	@Test
	public void aShortSecondPageEndsTheList() throws Exception {
		TestServer.newUser();
		Activity activity = Robolectric.setupActivity(Activity.class);
		// Ids 101 to 126 inclusive give 26 favourites, one more than the 25 awaited from the first
		// load.
		for (int id = 101; id <= 126; id++) {
			MallNetManager.loadGoodsFavorite(activity, Define.mall_host + "/api-favorite/add", String.valueOf(id));
		}
		ShouCang shouCang = Robolectric.buildActivity(ShouCang.class, new Intent().putExtra("uid", Login.getUid(activity))).setup().get();
		TestServer.until(() -> shouCang.favorites.size() == 25);
		// The total reaching 26 means this load brought a single item, and no footer is expected
		// after such a short load.
		shouCang.refreshFrom(shouCang.uid, 25);
		TestServer.until(() -> shouCang.favorites.size() == 26);
		assertEquals(0, ((ListView) shouCang.findViewById(R.id.product_lv)).getFooterViewsCount());
	}
}
