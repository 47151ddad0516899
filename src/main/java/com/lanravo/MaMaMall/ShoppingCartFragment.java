/*
 * Loads the cart off the main thread on each resume and shows it through
 * ShoppingCartFragmentAdapter, keeping the select-all box, the total and the promotion tip in step
 * with the ticks. Rows, businesses and groups each carry two tick sets: isChecked for buying and
 * isCheckedDel for deleting. isEdit picks which set select-all, allChecked and the bottom button
 * work on. Background work runs on executorService and comes back to the main thread through
 * handler, where each callback first checks that the fragment is still attached. setIsCheckAll
 * registers the fragment with the adapter as its IsCheckAllTotalMoney callback.
 */
package com.lanravo.MaMaMall;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.lanravo.mallLib.MaMaHelp.domain.Compose;
import com.lanravo.mallLib.MaMaHelp.domain.GeneralResult;
import com.lanravo.mallLib.MaMaHelp.domain.ShoppingBusiness;
import com.lanravo.mallLib.MaMaHelp.domain.ShoppingCarList;
import com.lanravo.mallLib.MaMaHelp.domain.ShoppingCarPromote;
import com.lanravo.mallLib.MaMaHelp.domain.ShoppingGroup;
import com.lanravo.mallLib.MaMaHelp.manager.MallNetManager;
import com.lanravo.mallLib.MaMaHelp.utils.LoadingDialog;
import com.lanravo.mallLib.view.ClickScreenToReload;
import com.lanravo.mallLib.view.OnReloadClickListener;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * The cart: its rows in ShoppingCartFragmentAdapter, select all, the total of the ticked goods, edit
 * mode with delete, and settle to the order confirmation. Shown by ShoppingCarActivity and the
 * home's cart tab.
 */
public class ShoppingCartFragment extends BaseFragment implements View.OnClickListener, ShoppingCartFragmentAdapter.IsCheckAllTotalMoney {

	private ListView lvCart;
	private ClickScreenToReload clickScreenToReload;
	private CheckBox cbCheckAll;
	private TextView txtTotal, txtTips;
	private Button btnEdit, btnSettle;
	private ShoppingCartFragmentAdapter adapter;
	/**
	 * True while the bottom button deletes instead of settling; each new adapter gets a copy.
	 */
	private boolean isEdit;
	/**
	 * Bound to the looper of the thread that constructs the fragment; background results are
	 * posted through it.
	 */
	private final Handler handler = new Handler();
	/**
	 * Always two decimal places, e.g. 12.5 shows as 12.50.
	 */
	private final DecimalFormat decimalFormat = new DecimalFormat("0.00");

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.lmall_shopping_car, container, false);
		lvCart = (ListView) view.findViewById(R.id.lv_cart);
		clickScreenToReload = (ClickScreenToReload) view.findViewById(R.id.clickScreenToReload);
		cbCheckAll = (CheckBox) view.findViewById(R.id.cb_check_all);
		txtTotal = (TextView) view.findViewById(R.id.txt_total);
		txtTips = (TextView) view.findViewById(R.id.txt_tips);
		btnEdit = (Button) view.findViewById(R.id.btn_edit);
		btnSettle = (Button) view.findViewById(R.id.btn_settle);
		View back = view.findViewById(R.id.back_button);
		// The back button is shown and wired only when ShoppingCarActivity hosts the fragment;
		// otherwise it stays as the layout has it.
		if (getActivity() instanceof ShoppingCarActivity) {
			back.setVisibility(View.VISIBLE);
			back.setOnClickListener(this);
		}
		cbCheckAll.setOnClickListener(this);
		btnEdit.setOnClickListener(this);
		btnSettle.setOnClickListener(this);
		clickScreenToReload.setReloadClick(new OnReloadClickListener() {

			@Override
			public void OnReloadClick(View v) {
				loadCart();
			}
		});
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		loadCart();
	}

	private void loadCart() {
		// The reload view covers the list while loading; getTotalMoney hides it again once there
		// are rows.
		clickScreenToReload.setVisibility(View.VISIBLE);
		clickScreenToReload.setLoading();
		executorService.execute(new Runnable() {

			@Override
			public void run() {
				ArrayList<Object> datas = null;
				// Any exception, a failed cast included, leaves datas null, which shows the empty
				// state.
				try {
					datas = (ArrayList<Object>) MallNetManager.getShoppingCar(getActivity());
				} catch (Exception e) {
					e.printStackTrace();
				}
				final ArrayList<Object> result = datas;
				handler.post(new Runnable() {

					@Override
					public void run() {
						// The fragment may have been detached before the result arrives; then no
						// view is touched.
						if (getActivity() == null) {
							return;
						}
						if (result == null) {
							clickScreenToReload.setloadEmpty();
						} else {
							showCart(result);
						}
					}
				});
			}
		});
	}

	private void showCart(ArrayList<Object> datas) {
		adapter = new ShoppingCartFragmentAdapter(getActivity(), datas);
		adapter.isEdit = isEdit;
		adapter.setIsCheckAll(this);
		lvCart.setAdapter(adapter);
		// Rebuilds business and group ticks from the row ticks. A business is ticked unless one of
		// its on-sale rows is unticked, and a group is ticked only if every one of its businesses
		// is. Off-sale rows do not count: a business whose only unticked row has is_on_sale "0"
		// stays ticked.
		for (ShoppingGroup group : adapter.getShoppingGroupList()) {
			group.isChecked = true;
			for (ShoppingBusiness business : group.list) {
				business.isChecked = true;
				for (ShoppingCarList carList : business.list) {
					if (!carList.isChecked && isOnSale(carList)) {
						business.isChecked = false;
					}
				}
				group.isChecked &= business.isChecked;
			}
		}
		// Select-all, total and tips are brought in line with the rebuilt ticks.
		isChekAll(allChecked());
		getTotalMoney(adapter.getShoppingCarList());
	}

	private static boolean isOnSale(ShoppingCarList carList) {
		// A row is on sale unless is_on_sale or buy_status is exactly "0"; null fields count as on
		// sale.
		return !"0".equals(carList.is_on_sale) && !"0".equals(carList.buy_status);
	}

	private boolean allChecked() {
		List<ShoppingGroup> groups = adapter.getShoppingGroupList();
		for (ShoppingGroup group : groups) {
			// Looks only at group ticks: the delete set in edit mode, the buy set otherwise.
			if (isEdit ? !group.isCheckedDel : !group.isChecked) {
				return false;
			}
		}
		// An empty cart never shows select-all as ticked.
		return !groups.isEmpty();
	}

	@Override
	public void isChekAll(boolean b) {
		cbCheckAll.setChecked(b);
	}

	@Override
	public void getTotalMoney(List<ShoppingCarList> datas) {
		if (getActivity() == null) {
			return;
		}
		// An empty list shows the empty state over the list; any row hides it.
		if (datas.isEmpty()) {
			clickScreenToReload.setVisibility(View.VISIBLE);
			clickScreenToReload.setloadEmpty();
		} else {
			clickScreenToReload.setVisibility(View.GONE);
		}
		double total = 0;
		for (ShoppingCarList carList : datas) {
			// Only ticked, on-sale rows count, e.g. price 12.5 times quantity 2 adds 25.0; a row
			// whose price or quantity fails to parse is skipped and the others still count.
			if (carList.isChecked && isOnSale(carList)) {
				try {
					total += Double.parseDouble(carList.shop_price) * Integer.parseInt(carList.goods_number);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		txtTotal.setText(getString(R.string.lmall_cart_total, decimalFormat.format(total)));
		// The old tip is cleared first; with nothing ticked, no promotion request is made and the
		// tip stays empty.
		final String ids = checkedIds(false);
		txtTips.setText("");
		if (ids.length() > 0) {
			executorService.execute(new Runnable() {

				@Override
				public void run() {
					try {
						final ShoppingCarPromote promote = MallNetManager.loadShoppingCarPromote(getActivity(), ids);
						handler.post(new Runnable() {

							@Override
							public void run() {
								// The tip is shown only if the ticked ids still match those it was
								// asked for, so a slow answer for an older selection cannot
								// overwrite the current one.
								if (ids.equals(checkedIds(false))) {
									txtTips.setText(promote.tips);
								}
							}
						});
					} catch (Exception e) {
						// A failed promotion request leaves the tip empty.
						e.printStackTrace();
					}
				}
			});
		}
	}

	/** The cart ids ticked for deleting, or for buying (available goods only), comma-separated. */
	private String checkedIds(boolean forDelete) {
		StringBuilder ids = new StringBuilder();
		// Before the first load there is no adapter, and the result is an empty string.
		if (adapter != null) {
			for (ShoppingCarList carList : adapter.getShoppingCarList()) {
				// For deleting, every row ticked for deletion counts, off-sale rows too; for
				// buying, only ticked on-sale rows count. E.g. cart ids 5 and 9 give "5,9".
				if (forDelete ? carList.isCheckedDel : carList.isChecked && isOnSale(carList)) {
					ids.append(ids.length() > 0 ? "," : "").append(carList.cart_id);
				}
			}
		}
		return ids.toString();
	}

	@Override
	public void onClick(View v) {
		// Back works before the cart has loaded; every other button needs an adapter.
		if (v.getId() == R.id.back_button) {
			getActivity().finish();
		} else if (adapter == null) {
			return;
		} else if (v == btnEdit) {
			// Switches the tick set the screen works on; select-all is then recomputed for that
			// set.
			isEdit = !isEdit;
			adapter.isEdit = isEdit;
			btnEdit.setText(isEdit ? R.string.lmall_cart_done : R.string.lmall_cart_edit);
			btnSettle.setText(isEdit ? R.string.lmall_cart_delete : R.string.lmall_cart_settle);
			txtTotal.setVisibility(isEdit ? View.INVISIBLE : View.VISIBLE);
			isChekAll(allChecked());
			adapter.notifyDataSetChanged();
		} else if (v == cbCheckAll) {
			// The box has already toggled itself, so its new state is pushed down to every row,
			// business and group of the current tick set. In buy mode, off-sale rows stay unticked
			// even under select-all, while their businesses and groups still take the box's state.
			boolean checked = cbCheckAll.isChecked();
			for (ShoppingGroup group : adapter.getShoppingGroupList()) {
				for (ShoppingBusiness business : group.list) {
					for (ShoppingCarList carList : business.list) {
						if (isEdit) {
							carList.isCheckedDel = checked;
						} else {
							carList.isChecked = checked && isOnSale(carList);
						}
					}
					if (isEdit) {
						business.isCheckedDel = checked;
					} else {
						business.isChecked = checked;
					}
				}
				if (isEdit) {
					group.isCheckedDel = checked;
				} else {
					group.isChecked = checked;
				}
			}
			adapter.notifyDataSetChanged();
			// Recomputes the total and requests fresh tips for the new selection.
			getTotalMoney(adapter.getShoppingCarList());
		} else if (isEdit) {
			String ids = checkedIds(true);
			if (ids.length() == 0) {
				showShortToast(R.string.lmall_cart_choose_delete);
			} else {
				// The adapter carries out the deletion of the listed cart ids.
				adapter.delGoods(ids);
			}
		} else {
			settle();
		}
	}

	/** checkbuy, then compose: either says why the ticked goods can't be bought together, or the confirmation opens. */
	private void settle() {
		final String ids = checkedIds(false);
		if (ids.length() == 0) {
			showShortToast(R.string.lmall_cart_choose_settle);
			return;
		}
		// Counts pieces across ticked on-sale rows, e.g. quantities 2 and 3 give 5; here a
		// quantity that does not parse throws NumberFormatException.
		int number = 0;
		for (ShoppingCarList carList : adapter.getShoppingCarList()) {
			if (carList.isChecked && isOnSale(carList)) {
				number += Integer.parseInt(carList.goods_number);
			}
		}
		final String goodsNum = String.valueOf(number);
		// The dialog opens on the main thread before the requests start.
		LoadingDialog.showDialog(getActivity(), "");
		executorService.execute(new Runnable() {

			@Override
			public void run() {
				final GeneralResult<String> check = MallNetManager.checkBuy(getActivity(), goodsNum, ids);
				// composeSubmit runs only when checkBuy returns ret "0", and it is given
				// checkBuy's data.
				final Compose compose = "0".equals(check.ret) ? MallNetManager.composeSubmit(getActivity(), check.data) : null;
				handler.post(new Runnable() {

					@Override
					public void run() {
						// The dialog is cancelled before the attach check, so it does not stay
						// open after the fragment is gone.
						LoadingDialog.cancelDialog();
						if (getActivity() == null) {
							return;
						}
						// The message comes from compose when it ran, otherwise from checkBuy; an
						// empty one falls back to the settle-failed string.
						String msg = compose != null ? compose.msg : check.msg;
						if (compose != null && "0".equals(compose.ret)) {
							Intent intent = new Intent(getActivity(), MallOrderConfirmActivity.class);
							// The confirmation gets checkBuy's data, the same string compose was
							// sent.
							intent.putExtra("data", check.data);
							startActivity(intent);
						} else {
							showShortToast(TextUtils.isEmpty(msg) ? getString(R.string.lmall_cart_settle_failed) : msg);
						}
					}
				});
			}
		});
	}
}
