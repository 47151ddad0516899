/*
 * Lets the user enter a bank account twice, a real name and a bank before joining a tryout, then
 * submits them and moves on to the goods. On start, loadData fetches the user's saved bank in the
 * background and updateUIHandler fills the fields and keeps the saved bank_id. Tapping the bank
 * row, its text or its icon opens TryoutChoiceBankCardActivity, and the bank it returns replaces
 * the saved one. Submitting runs commitBankInfo on the inherited executorService, and
 * updateHandler handles the reply on the main thread. On success it either opens the goods link or
 * starts GoodsDetailActivity with the extras this screen received, then finishes.
 */
package com.lanravo.mallLib.MaMaHelp.Mall.tryout;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanravo.MaMaMall.R;
import com.lanravo.mallLib.MaMaHelp.ApiConfig;
import com.lanravo.mallLib.MaMaHelp.utils.HttpUtils;
import com.lanravo.mallLib.MaMaHelp.utils.ScreenUtils;
import com.lanravo.mallLib.MaMaHelp.utils.StringUtils;
import com.lanravo.mallLib.MaMaMall.goodsdetail.GoodsDetailActivity;
import com.lanravo.mallLib.view.LoadingDialogFactory;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * @description: 提交抽奖之前 填写银行卡的界面
 */
public class TryoutInputBankCardActivity extends MallTryoutBaseActivity {

	/**
	 * Account number and its confirmation: both are trimmed and stripped of inner spaces before
	 * comparing, so "6222 0200" and "62220200" count as equal.
	 */
	EditText bankacountEdittext;
	EditText bankacountconfirmEdittext;
	/**
	 * Shows the bank name, set either from the saved bank found by loadData or from the bank
	 * returned by the chooser.
	 */
	TextView choicebankEdittext;
	EditText nameEdittext;
	/**
	 * 跳转银行卡选择界面
	 */
	ImageView rightImageView;

	/**
	 * Whole bank row; like the text and the icon, it opens the chooser with request code 101.
	 */
	RelativeLayout choicebank_rl;
	/**
	 * 开始提交银行卡 点击 后把银行卡信息保存 跳转抽奖 进入抽奖详情页面
	 */
	Button go_button;
	/**
	 * 跳转进来传值
	 */
	String goods_id;
	/**
	 * 跳转进来传值
	 */
	String refer;

	/**
	 * Passed through to GoodsDetailActivity only when it is non-empty.
	 */
	String bfrom;
	/**
	 * 跳转进来传值
	 */
	String refidString;

	String tryoutgoodsdetail;
	/**
	 * Saved bank id from the list response; it is sent on submit only when no bank was picked in
	 * the chooser, and stays null if the load failed.
	 */
	public String bank_id;

	/**
	 * Shown only while a submit is in flight; updateHandler dismisses it before handling any
	 * result.
	 */
	Dialog loadingDialog;
	/**
	 * 跳转进来传值
	 */
	TryOutGoodsDetail tryOutGoodsDetail;
	/**
	 * 银行卡选择界面选中的银行卡
	 */
	TryoutBankInfo tryoutBankInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lmall_input_bankcard);
		initViews();
		// Each extra is copied only when present, so missing ones leave the field null; goods_id,
		// refid and bfrom are later forwarded to the goods page.
		if (!StringUtils.isEmpty(getIntent().getStringExtra("goodsId"))) {
			goods_id = getIntent().getStringExtra("goodsId");
		}

		if (!StringUtils.isEmpty(getIntent().getStringExtra("refer"))) {
			refer = getIntent().getStringExtra("refer");
		}

		if (getIntent().getSerializableExtra("detail") != null) {
			tryOutGoodsDetail = (TryOutGoodsDetail) getIntent().getSerializableExtra("detail");
		}
		if (!StringUtils.isEmpty(getIntent().getStringExtra("refid"))) {
			refidString = getIntent().getStringExtra("refid");
		}
		if (!StringUtils.isEmpty(getIntent().getStringExtra("bfrom"))) {
			bfrom = getIntent().getStringExtra("bfrom");
		}
		initTitle("填写银行卡");
		loadingDialog = LoadingDialogFactory.create(this, "请稍后...");
		// The detail is passed to the inherited initBaseViewThird only when the intent carries
		// one.
		if (getIntent().getSerializableExtra("detail") != null) {
			tryOutGoodsDetail = (TryOutGoodsDetail) getIntent().getSerializableExtra("detail");
			initBaseViewThird(tryOutGoodsDetail);
		}
		// The reply arrives asynchronously and overwrites the name and both account fields, even
		// if the user has already typed.
		loadData();
	}

	@Override
	protected void initViews() {
		bankacountEdittext = (EditText) findViewById(R.id.bankacountEdittext);
		bankacountconfirmEdittext = (EditText) findViewById(R.id.bankacountconfirmEdittext);
		rightImageView = (ImageView) findViewById(R.id.imageView1);
		rightImageView.setOnClickListener(this);
		nameEdittext = (EditText) findViewById(R.id.nameEdittext);
		choicebank_rl = (RelativeLayout) findViewById(R.id.choicebank_rl);
		choicebank_rl.setOnClickListener(this);
		choicebankEdittext = (TextView) findViewById(R.id.choicebankEdittext);
		choicebankEdittext.setOnClickListener(this);
		bankacountEdittext.addTextChangedListener(new TryoutTextWater(bankacountEdittext));
		bankacountconfirmEdittext.addTextChangedListener(new TryoutTextWater(bankacountconfirmEdittext));
		go_button = (Button) findViewById(R.id.go_button);
		go_button.setOnClickListener(this);
	}

	/**
	 * 接收从银行卡选择界面带回来的数据
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only result 102 for request 101 is handled; any other outcome, such as backing out,
		// keeps the earlier bank choice.
		if (requestCode == 101 && resultCode == 102) {
			tryoutBankInfo = (TryoutBankInfo) data.getSerializableExtra("TryoutBankInfo");
			choicebankEdittext.setText(tryoutBankInfo.getName());
		}
	}

	@Override
	public void onClick(View v) {
		if (v == choicebankEdittext) {
			Intent inputIntent = new Intent(getApplicationContext(), TryoutChoiceBankCardActivity.class);

			startActivityForResult(inputIntent, 101);
		} else if (rightImageView == v) {
			Intent inputIntent = new Intent(getApplicationContext(), TryoutChoiceBankCardActivity.class);

			startActivityForResult(inputIntent, 101);
		} else if (v == choicebank_rl) {
			Intent inputIntent = new Intent(getApplicationContext(), TryoutChoiceBankCardActivity.class);
			startActivityForResult(inputIntent, 101);
		} else if (v == go_button) {
			//提交银行卡信息 成功后进入商品详情界面
			ScreenUtils.hideSoftInput(TryoutInputBankCardActivity.this);
			String bankacount = bankacountEdittext.getText().toString().trim();
			String bankacountconfirm = bankacountconfirmEdittext.getText().toString().trim();
			// trim only strips the ends, so inner spaces are removed here before validation and
			// submit.
			bankacount = bankacount.replaceAll(" ", "");
			bankacountconfirm = bankacountconfirm.replaceAll(" ", "");
			String name = nameEdittext.getText().toString().trim();
			// Only the account fields are checked; an empty name is submitted as is.
			if (StringUtils.isEmpty(bankacountconfirm) || StringUtils.isEmpty(bankacount)) {
				showShortToast("请输入银行卡号!");
				return;
			}
			if (!bankacount.equals(bankacountconfirm)) {
				showShortToast("两次输入的账号不一样");
				return;
			}
			commitBankInfo(bankacount, bankacountconfirm, name);

		}
	}

	private void commitBankInfo(final String bankAccount, final String bankAccountConfirm, final String realName) {
		// Shows the dialog only if it is not already up, so repeated taps do not stack dialogs.
		if (loadingDialog != null && !loadingDialog.isShowing()) {
			loadingDialog.show();
		}
		// The network call runs off the main thread; the Handler was created on the main thread,
		// so its reply is handled there.
		executorService.execute(new Runnable() {
			@Override
			public void run() {
				Message message = new Message();
				LinkedHashMap<String, String> linkedHashMap = new LinkedHashMap<String, String>();
				// A bank picked in the chooser takes priority over the saved bank_id from
				// loadData.
				if (tryoutBankInfo == null) {
					linkedHashMap.put("bank_id", bank_id);
				} else {
					linkedHashMap.put("bank_id", tryoutBankInfo.getBank_id());
				}
				linkedHashMap.put("bank_account", bankAccount);
				linkedHashMap.put("realname", realName);
				linkedHashMap.put("bank_account_k", bankAccountConfirm);
				String baseurl = ApiConfig.baseUrl + "/trycenter-bank/editBank";
				String responseString = HttpUtils.requestMall(TryoutInputBankCardActivity.this, baseurl, linkedHashMap);
				// An empty response becomes what 0, which shows the failure toast.
				if (!StringUtils.isEmpty(responseString)) {
					message.what = 1;
					message.obj = responseString;
					updateHandler.sendMessage(message);
				} else {
					updateHandler.sendEmptyMessage(0);
				}
			}
		});
	}

	/**
	 * Fetches the user's saved bank and the bank list with no parameters; an empty reply or an
	 * exception posts what 0, which updateUIHandler ignores.
	 */
	private void loadData() {
		executorService.execute(new Runnable() {
			@Override
			public void run() {
				try {
					Message message = new Message();
					LinkedHashMap<String, String> linkedHashMap = new LinkedHashMap<String, String>();
					String baseurl = ApiConfig.baseUrl + "/trycenter-bank/list";
					String responseString = HttpUtils.requestMall(TryoutInputBankCardActivity.this, baseurl, linkedHashMap);
					if (!StringUtils.isEmpty(responseString)) {
						message.what = 1;
						message.obj = responseString;
						updateUIHandler.sendMessage(message);
					} else {
						//Error
						updateUIHandler.sendEmptyMessage(0);
					}
				} catch (Exception e) {
					//Error
					updateUIHandler.sendEmptyMessage(0);
					e.printStackTrace();
				}
			}
		});
	}

	Handler updateUIHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 1:
					String result = (String) msg.obj;
					try {
						// If "userbank" is absent, optJSONObject returns null and the next line
						// throws; the catch leaves every field untouched and bank_id unset.
						JSONObject userbank = new JSONObject(result).optJSONObject("userbank");
						String bank_id = userbank.optString("bank_id");
						String bank_account = userbank.optString("bank_account");
						String realname = userbank.optString("realname");
						nameEdittext.setText(realname);
						bankacountEdittext.setText(bank_account);
						bankacountconfirmEdittext.setText(bank_account);
						// The same response is parsed into the bank list to map the saved bank_id
						// to a display name; the first match wins.
						ArrayList<TryoutBankInfo> bankInfos = TryoutBankInfo.parseInfo(result);
						for (int i = 0; i < bankInfos.size(); i++) {
							TryoutBankInfo bankInfo = bankInfos.get(i);
							if (bankInfo.getBank_id().equals(bank_id)) {
								choicebankEdittext.setText(bankInfo.getName());
								break;
							}
						}
						// The local bank_id shadows the field, so the field is written through the
						// outer instance, and only after the parse succeeds.
						TryoutInputBankCardActivity.this.bank_id = bank_id;
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				default:
					break;
			}
		}
	};
	/**
	 * 处理提交银行卡的结果
	 */
	Handler updateHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (loadingDialog != null && loadingDialog.isShowing())
				loadingDialog.dismiss();
			switch (msg.what) {
				case 0:
					showShortToast("请求失败，请重试!");
					break;
				case 1:
					String result = (String) msg.obj;
					try {
						JSONObject jsonObject = new JSONObject(result);
						// getString throws if "ret" or "msg" is missing, and the catch then leaves
						// the screen as is with no toast.
						String ret = jsonObject.getString("ret");
						String msgInfo = jsonObject.getString("msg");
						// The server message is shown whether or not ret is "0".
						showShortToast(msgInfo);
						if (ret.equals("0")) {
							// On success with no detail, nothing navigates and the screen stays
							// open.
							if (tryOutGoodsDetail != null) {
								// Type "3" opens goods_link instead of the in-app goods page.
								if (tryOutGoodsDetail.type.equals("3")) {//三是跳转
									ScreenUtils.openLink(TryoutInputBankCardActivity.this, tryOutGoodsDetail.goods_link);
									finish();
								} else {
									Intent intent = new Intent(TryoutInputBankCardActivity.this, GoodsDetailActivity.class);
									if (!StringUtils.isEmpty(goods_id)) {
										intent.putExtra("goodsId", goods_id);
									}
									// Always "trycenter", whatever refer this screen was started
									// with.
									intent.putExtra("refer", "trycenter");
									if (!StringUtils.isEmpty(refidString)) {
										intent.putExtra("refid", refidString);
									}
									if (tryOutGoodsDetail != null)
										intent.putExtra("detail", tryOutGoodsDetail);
									if (!StringUtils.isEmpty(bfrom))
										intent.putExtra("bfrom", bfrom);
									startActivity(intent);
									finish();
								}
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				default:
					break;
			}
		}
	};

	class BankUser {
		public String bank_id;
		public String bank_account;
		public String realname;
	}
}
