/*
 * Fills the form from an address extra and checks the fields in onClick. It then posts them
 * through sendPostRequestWithMd5 to the add or update endpoint, chosen by whether an address was
 * passed. The region comes from MallSelectProv. Each ID photo is picked from the gallery, copied
 * to the cache and uploaded, and the returned url is what gets saved. Network work runs on the
 * executor, and its results come back through runOnUiThread, which dismisses the loading dialog.
 */
package com.lanravo.MaMaMall;

import java.util.LinkedHashMap;

import org.json.JSONObject;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanravo.mallLib.MaMaHelp.BaseActivity;
import com.lanravo.mallLib.MaMaHelp.Define;
import com.lanravo.mallLib.MaMaHelp.domain.MallAddress;
import com.lanravo.mallLib.MaMaHelp.manager.MallNetManager;
import com.lanravo.mallLib.MaMaHelp.utils.HttpRequest;
import com.lanravo.mallLib.MaMaHelp.utils.ScreenUtils;
import com.lanravo.mallLib.MaMaHelp.utils.StringUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Adds (flag "add") or edits (flag "update") an address; isIdCardMark "1" asks for the ID name and number, "2" also
 * for photos of both sides. An order_sn puts the address on that order. RESULT_OK with the saved address.
 */
public class MallInputAddress extends BaseActivity {

	/**
	 * Request codes; FRONT_PHOTO and BACK_PHOTO also choose the slot in setPhoto and name the
	 * cached copy of the image.
	 */
	private static final int SELECT_PROV = 1, FRONT_PHOTO = 2, BACK_PHOTO = 3;

	private EditText nameEt, phoneEt, detailsEt, idNameEt, idCardEt;
	private TextView regionTv;
	private ImageView frontIv, backIv;
	private MallAddress address;
	/**
	 * Region and photo urls start empty, so onClick's checks fail until a region is picked and,
	 * when mark is "2", both photos are uploaded.
	 */
	private String mark, prov = "", city = "", district = "", idPhoto = "", idPhotoBack = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lmall_input_address);
		address = (MallAddress) getIntent().getSerializableExtra("address");
		mark = getIntent().getStringExtra("isIdCardMark");
		initTitle("add".equals(getIntent().getStringExtra("flag")) ? "新增收货地址" : "编辑收货地址");
		nameEt = (EditText) findViewById(R.id.name_et);
		phoneEt = (EditText) findViewById(R.id.phone_et);
		regionTv = (TextView) findViewById(R.id.region_tv);
		detailsEt = (EditText) findViewById(R.id.details_et);
		idNameEt = (EditText) findViewById(R.id.id_name_et);
		idCardEt = (EditText) findViewById(R.id.id_card_et);
		frontIv = (ImageView) findViewById(R.id.front_iv);
		backIv = (ImageView) findViewById(R.id.back_iv);
		findViewById(R.id.idcard_ll).setVisibility("1".equals(mark) || "2".equals(mark) ? View.VISIBLE : View.GONE);
		findViewById(R.id.photo_ll).setVisibility("2".equals(mark) ? View.VISIBLE : View.GONE);
		regionTv.setOnClickListener(this);
		frontIv.setOnClickListener(this);
		backIv.setOnClickListener(this);
		findViewById(R.id.save_btn).setOnClickListener(this);
		if (address != null) {
			nameEt.setText(address.name);
			phoneEt.setText(address.phone);
			detailsEt.setText(address.details);
			idNameEt.setText(address.id_name);
			idCardEt.setText(address.id_card);
			setRegion(address.prov, address.city, address.district);
			setPhoto(FRONT_PHOTO, address.id_photo);
			// The back photo url is read from is_photo_contrary, the same key save sends it under.
			setPhoto(BACK_PHOTO, address.is_photo_contrary);
		}
	}

	private void setRegion(String prov, String city, String district) {
		this.prov = prov;
		this.city = city;
		this.district = district;
		regionTv.setText(prov + " " + city + " " + district);
	}

	private void setPhoto(int which, String url) {
		// An empty url changes nothing, so a missing photo leaves the slot empty and onClick keeps
		// asking for it.
		if (!StringUtils.isEmpty(url)) {
			if (which == FRONT_PHOTO) {
				idPhoto = url;
			} else {
				idPhotoBack = url;
			}
			ImageLoader.getInstance().displayImage(url, which == FRONT_PHOTO ? frontIv : backIv);
		}
	}

	@Override
	public void onClick(View v) {
		if (v == regionTv) {
			startActivityForResult(new Intent(this, MallSelectProv.class), SELECT_PROV);
		} else if (v == frontIv || v == backIv) {
			startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), v == frontIv ? FRONT_PHOTO
					: BACK_PHOTO);
		} else if (nameEt.getText().toString().trim().length() == 0) {
			showShortToast("请输入收货人姓名");
		} else if (!StringUtils.isMobileNumber(phoneEt.getText().toString().trim())) {
			showShortToast("请输入正确的手机号码");
		} else if (StringUtils.isEmpty(prov)) {
			showShortToast("请选择所在地区");
		} else if (detailsEt.getText().toString().trim().length() == 0) {
			showShortToast("请输入详细地址");
		} else if (("1".equals(mark) || "2".equals(mark))
				&& (idNameEt.getText().toString().trim().length() == 0 || !idCardEt.getText().toString().trim().matches("\\d{17}[\\dXx]"))) {
			showShortToast("请输入身份证上的姓名和正确的身份证号码");
		} else if ("2".equals(mark) && (idPhoto.length() == 0 || idPhotoBack.length() == 0)) {
			showShortToast("请上传身份证正反面照片");
		} else {
			save();
		}
	}

	private void save() {
		final LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
		if (address != null) {
			// Present only when editing; the same null check on address picks the update endpoint
			// below.
			map.put("address_id", address.address_id);
		}
		map.put("name", nameEt.getText().toString().trim());
		map.put("phone", phoneEt.getText().toString().trim());
		map.put("prov", prov);
		map.put("city", city);
		map.put("district", district);
		map.put("details", detailsEt.getText().toString().trim());
		// ID fields and photo urls are always sent, empty when mark doesn't ask for them.
		map.put("id_name", idNameEt.getText().toString().trim());
		map.put("id_card", idCardEt.getText().toString().trim());
		map.put("id_photo", idPhoto);
		map.put("is_photo_contrary", idPhotoBack);
		if (getIntent().getStringExtra("order_sn") != null) {
			map.put("order_sn", getIntent().getStringExtra("order_sn"));
		}
		showLoadingDialog(this);
		executorService.execute(new Runnable() {
			public void run() {
				// Fallback text for when the request or the parsing throws. Otherwise the server's
				// msg is shown whatever ret is.
				String msg = getString(R.string.network_busy_wait);
				MallAddress saved = null;
				try {
					JSONObject json = new JSONObject(HttpRequest.sendPostRequestWithMd5(MallInputAddress.this, Define.mall_host
							+ (address == null ? "/api-user-address/add" : "/api-user-address/update"), map));
					msg = json.getString("msg");
					// Only ret "0" counts as saved; on any other reply the form stays open so the
					// user can correct it and retry.
					if ("0".equals(json.getString("ret"))) {
						saved = MallAddress.parseinfo(json.getJSONObject("data").toString());
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				final String text = msg;
				final MallAddress result = saved;
				runOnUiThread(new Runnable() {
					public void run() {
						dismissLoading(MallInputAddress.this);
						showShortToast(text);
						if (result != null) {
							// The caller receives the address parsed from the server's data
							// object, not the one typed into the form.
							setResult(RESULT_OK, new Intent().putExtra("address", result));
							finish();
						}
					}
				});
			}
		});
	}

	@Override
	protected void onActivityResult(final int requestCode, int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled picks and empty results are ignored, leaving the current region and photos as
		// they were.
		if (resultCode != RESULT_OK || data == null) {
			return;
		}
		if (requestCode == SELECT_PROV) {
			// MallSelectProv returns the district under the key "couny".
			setRegion(data.getStringExtra("prov"), data.getStringExtra("city"), data.getStringExtra("couny"));
			return;
		}
		final Uri uri = data.getData();
		showLoadingDialog(this);
		executorService.execute(new Runnable() {
			public void run() {
				String url = null;
				try {
					// The picked image is copied to a cache file named after the request code
					// (idcard2.jpg or idcard3.jpg), so the front and back copies don't overwrite
					// each other.
					url = MallNetManager.uploadPicture(ScreenUtils.copyImageFromUri(MallInputAddress.this, getCacheDir() + "/idcard" + requestCode
							+ ".jpg", uri));
				} catch (Exception e) {
					e.printStackTrace();
				}
				final String picture = url;
				runOnUiThread(new Runnable() {
					public void run() {
						dismissLoading(MallInputAddress.this);
						if (picture == null) {
							showShortToast("上传失败");
						} else {
							// requestCode is FRONT_PHOTO or BACK_PHOTO here, so it chooses the
							// slot that setPhoto fills.
							setPhoto(requestCode, picture);
						}
					}
				});
			}
		});
	}
}
