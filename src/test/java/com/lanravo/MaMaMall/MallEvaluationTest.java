/*
 * Checks the review screen of a received order. One test stores a review with a photo. The other
 * fails the photo upload while offline, then deletes the photo and sends the review again.
 * reviewWithOnePhoto writes a 4x4 PNG to a temp file, adds it to BaseActivity.imageChose and opens
 * MallEvaluation for the first goods group of the order. Both tests read the result back through
 * /api-comment/mylist.
 */
package com.lanravo.MaMaMall;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowConnectivityManager;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

import com.lanravo.mallLib.MaMaHelp.BaseActivity;
import com.lanravo.mallLib.MaMaHelp.domain.Images;
import com.lanravo.mallLib.MaMaHelp.manager.MallNetManager;

@RunWith(MallTestRunner.class)
public class MallEvaluationTest {

	/** Opens the review screen of order sn's first goods with one photo picked. */
	private static ActivityController<MallEvaluation> reviewWithOnePhoto(String sn) throws Exception {
		// A real PNG file is written so that _data names an existing image.
		File photo = File.createTempFile("photo", ".png");
		ImageIO.write(new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB), "png", photo);
		Images image = new Images();
		image._data = photo.getPath();
		// The image goes into the static imageChose list before the screen is built, so it is
		// already picked when the screen opens.
		BaseActivity.imageChose.add(image);
		// goods_list carries, as an array, the list of the first order_goods entry from the order
		// detail of sn.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MallEvaluation.class).putExtra("order_sn", sn)
				.putExtra("goods_list", MallNetManager.loadOrderDetail(RuntimeEnvironment.getApplication(), sn).order_goods.get(0).list.toArray());
		return Robolectric.buildActivity(MallEvaluation.class, intent).setup();
	}

	@Test
	public void reviewWithOnePhotoIsStored() throws Exception {
		OrderTestData.newUser();
		// The order is paid, then passed through the ship stub and the receive call before the
		// review screen opens.
		String sn = OrderTestData.order(mallserver.TestPay.PAY, "/stub/order/ship", "/api-user-order/receive");
		final ActivityController<MallEvaluation> controller = reviewWithOnePhoto(sn);
		controller.get().findViewById(R.id.save_btn).performClick();
		TestServer.until(new TestServer.Check() {
			public boolean ok() {
				return controller.get().isFinishing();
			}
		});
		JSONArray list = OrderTestData.call("/api-comment/mylist", "order_sn", sn).getJSONObject("data").getJSONArray("list");
		assertEquals(1, list.length());
		assertEquals(1, list.getJSONObject(0).getJSONArray("images").length());
	}

	@Test
	public void reviewIsSentWithoutThePhotoWhoseUploadFailed() throws Exception {
		OrderTestData.newUser();
		String sn = OrderTestData.order(mallserver.TestPay.PAY, "/stub/order/ship", "/api-user-order/receive");
		final ActivityController<MallEvaluation> controller = reviewWithOnePhoto(sn);
		// The active network info is kept and then cleared, so the first save runs with no
		// connection; it is restored before the second try.
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo online = cm.getActiveNetworkInfo();
		ShadowConnectivityManager net = shadowOf(cm);
		net.setActiveNetworkInfo(null);
		controller.get().findViewById(R.id.save_btn).performClick();
		// progress_ll turning GONE marks the end of the failed attempt.
		TestServer.until(new TestServer.Check() {
			public boolean ok() {
				return controller.get().findViewById(R.id.progress_ll).getVisibility() == View.GONE;
			}
		});
		net.setActiveNetworkInfo(online);
		// After deletePicToComment(0, 0) the review is sent again, and mylist must show one review
		// with no images.
		controller.get().deletePicToComment(0, 0);
		controller.get().findViewById(R.id.save_btn).performClick();
		TestServer.until(new TestServer.Check() {
			public boolean ok() {
				return controller.get().isFinishing();
			}
		});
		JSONArray list = OrderTestData.call("/api-comment/mylist", "order_sn", sn).getJSONObject("data").getJSONArray("list");
		assertEquals(1, list.length());
		assertEquals(0, list.getJSONObject(0).getJSONArray("images").length());
	}
}
