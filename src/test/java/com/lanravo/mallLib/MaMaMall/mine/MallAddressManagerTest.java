/*
 * Walks the address list from the mine tab through add, edit and delete for a fresh user. edit
 * plays the input screen the list started and hands its result back by hand. rows unwraps the
 * header adapter, and shows checks the row count and the last address. The delete step holds back
 * the worker's result message to check that the ListView and its adapter agree before the UI
 * thread applies it.
 */
package com.lanravo.mallLib.MaMaMall.mine;

import static com.lanravo.MaMaMall.TestServer.newUser;
import static com.lanravo.mallLib.MaMaHelp.LoginTest.next;
import static com.lanravo.MaMaMall.TestServer.until;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.lanravo.MaMaMall.MallInputAddress;
import com.lanravo.MaMaMall.MallMainActivity;
import com.lanravo.MaMaMall.MallTestRunner;
import com.lanravo.MaMaMall.R;
import com.lanravo.mallLib.MaMaHelp.domain.MallAddress;

@RunWith(MallTestRunner.class)
public class MallAddressManagerTest {

	private MallAddressManager manager;

	/**
	 * Returns null until the list has an adapter. Otherwise it returns the adapter beneath the
	 * header wrapper.
	 */
	private ListAdapter rows() {
		ListView lv = (ListView) manager.findViewById(R.id.lv);
		return lv.getAdapter() == null ? null : ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter();
	}

	/**
	 * count must be at least 1, since the address at count - 1 is read.
	 */
	private boolean shows(int count, String details) {
		return rows() != null && rows().getCount() == count && details.equals(((MallAddress) rows().getItem(count - 1)).details);
	}

	/** Opens the address screen the list started, fills it, saves it and hands its result back. */
	private void edit(String details, boolean add) throws Exception {
		// peek keeps the intent queued for next, and this copy answers the list later.
		Intent started = shadowOf(manager).peekNextStartedActivity();
		MallInputAddress input = next(manager, MallInputAddress.class);
		if (add) {
			((EditText) input.findViewById(R.id.name_et)).setText("李四");
			((EditText) input.findViewById(R.id.phone_et)).setText("13900139000");
			input.findViewById(R.id.region_tv).performClick();
			// The region picker is answered by hand with province, city and county extras, using
			// the key names the input screen reads.
			shadowOf(input).receiveResult(shadowOf(input).getNextStartedActivity(), Activity.RESULT_OK,
					new Intent().putExtra("prov", "北京市").putExtra("city", "北京市").putExtra("couny", "朝阳区"));
		}
		((EditText) input.findViewById(R.id.details_et)).setText(details);
		input.findViewById(R.id.save_btn).performClick();
		until(input::isFinishing);
		// Passes the input screen's own result code and intent back to the list, paired with the
		// intent that started it.
		shadowOf(manager).receiveResult(started, shadowOf(input).getResultCode(), shadowOf(input).getResultIntent());
	}

	@Test
	public void addEditAndDeleteAnAddress() throws Exception {
		newUser();
		// tabType 4 opens the mine tab, where the row at position 1 opens the address list.
		MallMainActivity main = Robolectric.buildActivity(MallMainActivity.class, new Intent().putExtra("tabType", 4)).setup().get();
		ShadowLooper.idleMainLooper();
		shadowOf((ListView) main.findViewById(R.id.lv)).performItemClick(1);
		manager = next(main, MallAddressManager.class);
		// A new user has no addresses, so the empty page must show before adding.
		until(() -> manager.findViewById(R.id.error_page_rl).getVisibility() == View.VISIBLE);
		manager.findViewById(R.id.add_address_btn).performClick();
		edit("人民路2号", true);
		until(() -> shows(1, "人民路2号"));
		// Opens the edit screen for the first address. edit is called without add, so only the
		// details change.
		manager.updateAddress(0);
		edit("人民路3号", false);
		until(() -> shows(1, "人民路3号"));
		// The default_setting flag of the row is passed along, and a confirmation dialog follows.
		manager.deleteAddress(0, ((MallAddress) rows().getItem(0)).default_setting);
		ShadowLooper.idleMainLooper();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Runs just the confirm, which starts the delete worker, then waits for its result without running it:
		// until the UI thread takes it, the list the screen shows must stay as its ListView knows it.
		shadowOf(Looper.getMainLooper()).runOneTask();
		// The private handler is read by reflection to see when the worker has posted its result.
		Handler handler = ReflectionHelpers.getField(manager, "handler");
		// Waits up to 10 seconds (200 × 50 ms) for the result message to be queued, without
		// running it.
		for (int i = 0; i < 200 && !handler.hasMessages(MallAddressManager.DELETE_ADDRESS_SUCCESS); i++) {
			Thread.sleep(50);
		}
		ListView lv = (ListView) manager.findViewById(R.id.lv);
		// Equal counts mean the data behind the adapter was not changed off the UI thread.
		assertEquals(lv.getCount(), lv.getAdapter().getCount());
		// Once the UI thread handles the message, the list is empty.
		until(() -> rows().getCount() == 0);
	}
}
