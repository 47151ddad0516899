/*
 * Robolectric tests of the goods detail screens against TestServer, where each goods id picks a
 * prepared goods record. open builds GoodsDetailActivity for an id and waits until the name is
 * shown. Tests then click through its dialogs (spec picker, count wheel, share, reminder) and
 * check the shown text, toasts, started intents and the cart count read from MallNetManager. Tests
 * that need an account call TestServer.login first. Others keep the ActivityController to recreate
 * or destroy the screen while a request is pending.
 */
package com.lanravo.mallLib.MaMaMall.goodsdetail;

import static com.lanravo.MaMaMall.TestServer.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import cn.lmbang.ui.adapterview.DataHolder;

import com.lanravo.MaMaMall.MallMainActivity;
import com.lanravo.MaMaMall.MallOrderConfirmActivity;
import com.lanravo.MaMaMall.MallTestRunner;
import com.lanravo.MaMaMall.R;
import com.lanravo.MaMaMall.TestServer;
import com.lanravo.MaMaMall.TestServer.Check;
import com.lanravo.mallLib.MaMaHelp.Login;
import com.lanravo.mallLib.MaMaHelp.domain.Action;
import com.lanravo.mallLib.MaMaHelp.domain.GoodsDetailsBuyList;
import com.lanravo.mallLib.MaMaHelp.domain.GoodsListInfo;
import com.lanravo.mallLib.MaMaHelp.manager.MallNetManager;
import com.lanravo.mallLib.MaMaMall.mine.GenericActivity;
import com.lanravo.mallLib.view.ClickScreenToReload;
import com.lanravo.view.wheelview.WheelView;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(MallTestRunner.class)
public class GoodsDetailTest {

	/**
	 * Returns "" when the view is missing or is not a TextView, so wait conditions can poll before
	 * the layout exists without throwing.
	 */
	static String text(Activity a, int id) {
		View v = a.findViewById(id);
		return v instanceof TextView ? ((TextView) v).getText().toString() : "";
	}

	static Activity open(String goodsId) throws Exception {
		TestServer.url();
		final Activity a = Robolectric.buildActivity(GoodsDetailActivity.class, new Intent().putExtra("goodsId", goodsId)).setup().get();
		// The goods name appears only after the detail request has been answered, so this marks
		// the screen as loaded.
		until(new Check() {
			public boolean ok() {
				return text(a, R.id.tvGoodsName).length() > 0;
			}
		});
		return a;
	}

	@Test
	public void detailShowsNameAndPrice() throws Exception {
		Activity a = open("109");
		assertEquals("婴儿帽子", text(a, R.id.tvGoodsName));
		// The price text carries the currency sign and two decimals, for example 25 shown as
		// "¥25.00".
		assertEquals("¥25.00", text(a, R.id.tvShopPrice));
	}

	@Test
	public void recreatedPageIsNotStacked() throws Exception {
		TestServer.url();
		final ActivityController<GoodsDetailActivity> c = Robolectric.buildActivity(GoodsDetailActivity.class, new Intent().putExtra("goodsId", "112")).setup();
		// Goods 112 ends in the reload view, which is found by searching under the content view.
		until(() -> TestServer.find(c.get().findViewById(R.id.content), ClickScreenToReload.class) != null);
		// recreate replaces the activity instance, so the wait repeats against c.get(), which now
		// returns the new instance.
		c.recreate();
		until(() -> TestServer.find(c.get().findViewById(R.id.content), ClickScreenToReload.class) != null);
		// Exactly one child under content means the recreated screen did not attach a second page
		// on top of the restored one.
		assertEquals(1, ((ViewGroup) c.get().findViewById(R.id.content)).getChildCount());
	}

	@Test
	public void offSaleGoodsShowsTheReloadViewWhichLoadsAgain() throws Exception {
		TestServer.url();
		GoodsDetailActivity a = Robolectric.buildActivity(GoodsDetailActivity.class, new Intent().putExtra("goodsId", "112")).setup().get();
		// The container fragment is found by its tag, and only its view is searched.
		final View page = a.getSupportFragmentManager().findFragmentByTag("GoodsDetailContainerFragment").getView();
		until(() -> TestServer.find(page, ClickScreenToReload.class) != null);
		final ClickScreenToReload first = TestServer.find(page, ClickScreenToReload.class);
		first.performClick();
		// The wait passes only when a different ClickScreenToReload instance appears, which shows
		// the click really loaded again and rebuilt the view.
		until(() -> TestServer.find(page, ClickScreenToReload.class) != null && TestServer.find(page, ClickScreenToReload.class) != first);
	}

	@Test
	public void soldOutSeckillShowsThePriceCharged() throws Exception {
		// Goods 106 is the sold-out seckill case, and the shown price must be the charged one.
		assertEquals("¥29.90", text(open("106"), R.id.tvShopPrice));
	}

	@Test
	public void specAndCountGoIntoCart() throws Exception {
		TestServer.login();
		final Activity a = open("101");
		// The count is stored as a string and parsed, so the expected value can be computed after
		// the add.
		final int before = Integer.parseInt(MallNetManager.getCarNum(a));
		a.findViewById(R.id.addcar_btn).performClick();
		Dialog detail = ShadowDialog.getLatestDialog();
		((GridView) detail.findViewById(R.id.gvOne)).performItemClick(null, 1, 1);
		// This opens the count dialog. From here getLatestDialog returns that dialog, so the spec
		// dialog stays referenced as detail.
		detail.findViewById(R.id.tvBuyNum).performClick();
		Dialog count = ShadowDialog.getLatestDialog();
		((WheelView) ((ViewGroup) count.findViewById(R.id.flWheel)).getChildAt(0)).setCurrentItem(1);
		count.findViewById(R.id.btnOk).performClick();
		// The count dialog is confirmed first so the chosen quantity is set before the spec dialog
		// submits the add.
		detail.findViewById(R.id.btnOk).performClick();
		until(new Check() {
			public boolean ok() {
				return text(a, R.id.tvCarNum).equals(String.valueOf(before + 2));
			}
		});
		// The shown badge must match the count MallNetManager reports.
		assertEquals(text(a, R.id.tvCarNum), MallNetManager.getCarNum(a));
	}

	@Test
	public void aPairThatIsNotMadeIsNotBought() throws Exception {
		TestServer.login();
		Activity a = open("122");
		a.findViewById(R.id.addcar_btn).performClick();
		Dialog detail = ShadowDialog.getLatestDialog();
		((GridView) detail.findViewById(R.id.gvOne)).performItemClick(null, 1, 1);
		((GridView) detail.findViewById(R.id.gvTwo)).performItemClick(null, 1, 1);
		detail.findViewById(R.id.btnOk).performClick();
		// The add is refused with a toast, and the spec dialog stays open so another pair can be
		// chosen.
		assertEquals("没有库存", ShadowToast.getTextOfLatestToast());
		assertTrue(detail.isShowing());
	}

	@Test
	public void leavingBeforeTheCartAnswersIsQuiet() throws Exception {
		TestServer.login();
		// The controller is kept so the screen can be torn down while the add-to-cart request is
		// still running.
		final ActivityController<GoodsDetailActivity> c = Robolectric.buildActivity(GoodsDetailActivity.class, new Intent().putExtra("goodsId", "109")).setup();
		until(() -> text(c.get(), R.id.tvGoodsName).length() > 0);
		final int before = Integer.parseInt(MallNetManager.getCarNum(c.get()));
		c.get().findViewById(R.id.addcar_btn).performClick();
		// Confirming with the default spec and count adds one item.
		ShadowDialog.getLatestDialog().findViewById(R.id.btnOk).performClick();
		// The activity is destroyed before the cart answer arrives.
		c.pause().stop().destroy();
		// The server still records the add, one item above the starting count.
		until(() -> Integer.parseInt(MallNetManager.getCarNum(c.get())) == before + 1);
		// Runs the main looper for about one second (20 × 50 ms) so any late callback reaches the
		// destroyed screen. The test passes only if none of them throws.
		for (int n = 0; n < 20; n++) {
			Thread.sleep(50);
			ShadowLooper.idleMainLooper();
		}
	}

	@Test
	public void addWhileLoggedOutOpensLogin() throws Exception {
		TestServer.url();
		// Clearing the stored login makes the add require a login screen.
		Login.clearAllinfo(RuntimeEnvironment.getApplication());
		final Activity a = open("109");
		a.findViewById(R.id.addcar_btn).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btnOk).performClick();
		until(new Check() {
			public boolean ok() {
				return shadowOf(a).peekNextStartedActivity() != null;
			}
		});
		// The logged-out add must start the Login activity rather than call the cart.
		assertEquals(Login.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void reviewsLoadTheNextPage() throws Exception {
		final Activity a = open("101");
		// tab1 shows the reviews fragment in secondContent. The list is looked up inside it
		// because other tabs may hold views with the same id.
		a.findViewById(R.id.tab1).performClick();
		until(new Check() {
			public boolean ok() {
				ListView list = (ListView) a.findViewById(R.id.secondContent).findViewById(R.id.listView);
				// More than ten rows are awaited before loading more, so the first page has
				// arrived.
				return list != null && list.getAdapter().getCount() > 10;
			}
		});
		final ListView list = (ListView) a.findViewById(R.id.secondContent).findViewById(R.id.listView);
		final int first = list.getAdapter().getCount();
		((GoodsDetailCommentFragment) ((GoodsDetailActivity) a).getSupportFragmentManager().findFragmentById(R.id.secondContent)).onLoadMore();
		until(new Check() {
			public boolean ok() {
				return list.getAdapter().getCount() > first;
			}
		});
	}

	@Test
	public void couponIsClaimedOnce() throws Exception {
		TestServer.login();
		Action action = new Action();
		action.type = "GoodsDetailCoupon";
		action.put("goodsId", "104");
		// GenericActivity reads the Action from this extra, and its type selects the screen to
		// show.
		final Activity a = Robolectric.buildActivity(GenericActivity.class, new Intent().putExtra("android.intent.extra.ACTION", action)).setup().get();
		until(new Check() {
			public boolean ok() {
				ListView lv = (ListView) a.findViewById(R.id.listView);
				// At least two rows are needed because the test uses both rows 0 and 1.
				return lv != null && lv.getChildCount() > 1;
			}
		});
		final ListView lv = (ListView) a.findViewById(R.id.listView);
		final View row = lv.getChildAt(1);
		assertEquals("立即领取", ((TextView) row.findViewById(R.id.txt_get_text)).getText().toString());
		row.findViewById(R.id.rl_get_coupn).performClick();
		until(new Check() {
			public boolean ok() {
				// The row is looked up again through the list, because rows can be rebound after
				// the claim.
				return ((TextView) lv.getChildAt(1).findViewById(R.id.txt_get_text)).getText().toString().equals("查看商品");
			}
		});
		// A direct second claim request for coupon id 2 is checked by the code in the first
		// element of its answer.
		assertEquals("3102", MallNetManager.loadGetGoodsDetailCoupon(a, "2")[0]);
		lv.getChildAt(1).findViewById(R.id.rl_get_coupn).performClick();
		// After claiming, the row opens the coupon's goods list, which is passed as a new Action
		// type.
		Action next = (Action) shadowOf(a).getNextStartedActivity().getSerializableExtra("android.intent.extra.ACTION");
		assertEquals("GoodsListCouponFragment", next.type);
		// Row 0 leads to MallMainActivity instead.
		lv.getChildAt(0).findViewById(R.id.rl_get_coupn).performClick();
		assertEquals(MallMainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void buyersOfAGoodsAreListed() throws Exception {
		final Activity a = open("102");
		// tab2 shows the buyers list, which gets its adapter only after loading.
		a.findViewById(R.id.tab2).performClick();
		until(new Check() {
			public boolean ok() {
				ListView lv = (ListView) a.findViewById(R.id.mBuyListView);
				return lv != null && lv.getAdapter() != null && lv.getAdapter().getCount() > 0;
			}
		});
		assertTrue(((ListView) a.findViewById(R.id.mBuyListView)).getAdapter().getItem(0) instanceof GoodsDetailsBuyList);
	}

	@Test
	public void pictureOpensThePager() throws Exception {
		Activity a = open("101");
		a.findViewById(R.id.ivPic).performClick();
		Intent intent = shadowOf(a).getNextStartedActivity();
		// The pager is built from the intent the picture click produced. "1/2" means the first of
		// two pictures.
		Activity pics = Robolectric.buildActivity(GoodsDetailPicturesActivity.class, intent).setup().get();
		assertEquals("1/2", text(pics, R.id.tvPage));
	}

	@Test
	public void buyNowOpensTheOrderConfirmation() throws Exception {
		TestServer.login();
		final Activity a = open("109");
		a.findViewById(R.id.buynow_btn).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btnOk).performClick();
		until(new Check() {
			public boolean ok() {
				return shadowOf(a).peekNextStartedActivity() != null;
			}
		});
		Intent intent = shadowOf(a).getNextStartedActivity();
		assertEquals(MallOrderConfirmActivity.class.getName(), intent.getComponent().getClassName());
		// The data extra is a JSON string, and the default quantity is sent as the string "1".
		assertTrue(intent.getStringExtra("data").contains("\"number\":\"1\""));
	}

	@Test
	public void restockReminderIsSet() throws Exception {
		TestServer.login();
		final Activity a = open("108");
		a.findViewById(R.id.btnAlert).performClick();
		// The confirm button id here is btnOK, not btnOk as in the cart dialogs.
		ShadowDialog.getLatestDialog().findViewById(R.id.btnOK).performClick();
		until(new Check() {
			public boolean ok() {
				return text(a, R.id.btnAlert).equals("取消到货提醒");
			}
		});
		// The detail is loaded again from the server to confirm the reminder flag is stored, not
		// only shown.
		assertEquals("1", MallNetManager.loadGoodsDetail(a, "108", "", "").isremind);
	}

	@Test
	public void shareOffersTheChannels() throws Exception {
		Activity a = open("109");
		a.findViewById(R.id.llShare).performClick();
		// Runs queued main-thread work so the share dialog is showing before it is read.
		ShadowLooper.idleMainLooper();
		((GridView) ShadowDialog.getLatestDialog().findViewById(R.id.gv)).performItemClick(null, 2, 2);
		assertEquals("分享已取消", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void couponGoodsAreListed() throws Exception {
		TestServer.url();
		Action action = new Action();
		action.type = "GoodsListCouponFragment";
		action.put("coupon_id", "2");
		final Activity a = Robolectric.buildActivity(GenericActivity.class, new Intent().putExtra("android.intent.extra.ACTION", action)).setup().get();
		until(new Check() {
			public boolean ok() {
				ListView lv = (ListView) a.findViewById(R.id.listView);
				return lv != null && lv.getAdapter() != null && lv.getAdapter().getCount() > 0;
			}
		});
		ListView lv = (ListView) a.findViewById(R.id.listView);
		// Each adapter item is a DataHolder that wraps a list of GoodsListInfo. The first item
		// after the headers is read.
		List<GoodsListInfo> row = (List<GoodsListInfo>) ((DataHolder) lv.getItemAtPosition(lv.getHeaderViewsCount())).getData();
		// The coupon's goods list must start with goods 104, the goods the coupon test claims
		// from.
		assertEquals("104", row.get(0).goods_id);
	}
}
