/*
 * Tests the multi-step report editor reached from the my-tryout list. pick imitates the album
 * picker by writing small PNG files and adding them to the app's shared selected-image list. next
 * clicks the next button and waits for the current step's picture url. openReport logs in, clicks
 * a row's edit button and builds the editor from the recorded intent. The main test walks every
 * step, then finds the published report in the essence list.
 */
package com.lanravo.mallLib.MaMaHelp.Mall.tryout;

import static com.lanravo.MaMaMall.TestServer.until;
import static com.lanravo.mallLib.MaMaHelp.Mall.tryout.TryoutCenterTest.row;
import static com.lanravo.mallLib.MaMaHelp.Mall.tryout.TryoutCenterTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RatingBar;

import com.lanravo.MaMaMall.MallTestRunner;
import com.lanravo.MaMaMall.R;
import com.lanravo.MaMaMall.TestServer;
import com.lanravo.mallLib.MaMaHelp.MallApp;
import com.lanravo.mallLib.MaMaHelp.domain.Action;
import com.lanravo.mallLib.MaMaHelp.domain.Images;
import com.lanravo.mallLib.MaMaMall.mine.GenericActivity;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(MallTestRunner.class)
public class TryoutReportEditTest {

	static final String ANSWER = "宝宝穿着很舒服，袜口不勒脚，洗了好几次也没有起球变形，颜色也很好看，推荐给大家。";

	/** Pictures as the album picker hands them back. */
	static void pick(int count) throws Exception {
		for (int i = 0; i < count; i++) {
			File f = File.createTempFile("sock", ".png");
			// Heights of 30, 31, 32 and so on differ by index, so the pictures from one call are
			// not identical images.
			ImageIO.write(new BufferedImage(40, 30 + i, BufferedImage.TYPE_INT_RGB), "png", f);
			Images image = new Images();
			image.set_data(f.getPath());
			// The test fills this app-wide list before pressing next, in place of the picker's
			// result.
			MallApp.getInstance().selectedImages.add(image);
		}
	}

	/** Next, then wait for the step's joined picture to be uploaded (a new second names the next one). */
	static void next(final TryoutReportEditActivity a, final int step) throws Exception {
		a.findViewById(R.id.nextBtn).performClick();
		// Picks the url field for the step: A to D for steps 1 to 4. Step 5 maps to the non-empty
		// dash, so its wait passes at once.
		until(() -> new String[] { a.imageUrlA, a.imageUrlB, a.imageUrlC, a.imageUrlD, "-" }[step - 1].length() > 0);
		Thread.sleep(1000);
		// Applies the page change that the editor posted to the main looper.
		ShadowLooper.idleMainLooper();
	}

	/** Opens the report editor from the my-tryout row of 婴儿袜子, once its model has loaded. */
	private static TryoutReportEditActivity openReport() throws Exception {
		TestServer.login();
		Action action = new Action();
		action.setType("MyTryout");
		Activity list = Robolectric.buildActivity(GenericActivity.class, new Intent().putExtra("android.intent.extra.ACTION", action)).setup().get();
		row(rows(list, "婴儿袜子"), "婴儿袜子").findViewById(R.id.btnEdit).performClick();
		final TryoutReportEditActivity a = Robolectric.buildActivity(TryoutReportEditActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
		// Polls until reportModelTid is non-empty, which marks the model as loaded.
		until(() -> a.reportModelTid.length() > 0);
		return a;
	}

	@Test
	public void aReportWithAnswersAndARatingIsPublished() throws Exception {
		final TryoutReportEditActivity a = openReport();
		assertEquals("【婴儿袜子 试用】", a.report_edit_a_titile.getText().toString());
		a.findViewById(R.id.editModelShowBtn).performClick();
		assertEquals(TestServer.url() + "/topic/id-5001.html", shadowOf(a).getNextStartedActivity().getStringExtra("url"));

		a.report_edit_a_content.setText(ANSWER);
		((RatingBar) a.findViewById(R.id.ratingBarReport)).setRating(4.5f);
		// With one picture the first step refuses to go on: the toast states the minimum of two
		// and page A stays visible.
		pick(1);
		a.findViewById(R.id.nextBtn).performClick();
		assertEquals("上传图片数量需≥2张", ShadowToast.getTextOfLatestToast());
		assertEquals(View.VISIBLE, a.findViewById(R.id.page_edit_a).getVisibility());
		// One more picture lets step 1 pass.
		pick(1);
		next(a, 1);
		EditText[] answers = { a.report_edit_b_content, a.report_edit_c_content, a.report_edit_d_content, a.report_edit_e_content };
		// Steps 2 to 4 each get an answer and four pictures; step 5 gets an answer and no
		// pictures, and the next call does not wait for a url there.
		for (int step = 2; step <= 5; step++) {
			answers[step - 2].setText(ANSWER);
			pick(step < 5 ? 4 : 0);
			next(a, step);
		}
		GridView covers = (GridView) a.findViewById(R.id.report_edit_f_img_gv);
		// 14 equals the pictures picked: 2 on step 1 plus 4 on each of steps 2 to 4. Position 3 is
		// then chosen as the cover.
		assertEquals(14, covers.getAdapter().getCount());
		covers.performItemClick(null, 3, 3);
		a.findViewById(R.id.nextBtn).performClick();
		until(a::isFinishing);
		// The finished editor starts a page; its url is kept to compare with the page the
		// published report opens.
		String url = shadowOf(a).getNextStartedActivity().getStringExtra("url");

		Action action = new Action();
		action.setType("EssenceReportList");
		action.put("tryId", "9");
		Activity reports = Robolectric.buildActivity(GenericActivity.class, new Intent().putExtra("android.intent.extra.ACTION", action)).setup().get();
		// The new report is found in the tryId 9 list by its answer text; clicking it must open
		// the same url.
		row(rows(reports, ANSWER), ANSWER).performClick();
		assertEquals(url, shadowOf(reports).getNextStartedActivity().getStringExtra("url"));
	}

	@Test
	public void theBackKeyStepsBackWithoutClosingTheReport() throws Exception {
		final TryoutReportEditActivity a = openReport();
		a.report_edit_a_content.setText(ANSWER);
		pick(2);
		next(a, 1);
		// A full down-and-up back key pair on step 2 goes back to page A instead of finishing.
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertFalse(a.isFinishing());
		assertEquals(View.VISIBLE, a.findViewById(R.id.page_edit_a).getVisibility());
	}

	@Test
	public void cancellingTheFirstStepWithTypedTextAsksFirst() throws Exception {
		final TryoutReportEditActivity a = openReport();
		a.report_edit_a_content.setText(ANSWER);
		// With text typed on page A, the back button does not finish the activity; only that is
		// checked here.
		a.findViewById(R.id.backBtn).performClick();
		assertFalse(a.isFinishing());
	}
}
