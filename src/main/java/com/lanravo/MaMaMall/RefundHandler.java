/*
 * Turns the refund info that MallRefund has loaded into the page, then sends the filled-in form.
 * handleMessage runs on the handler's thread: it reads activity.refundData, keeps the status
 * action, and writes the views it finds back into activity fields. onClick reads those same fields
 * and the kept action, so it relies on an earlier INFO_LOADED message having built an apply or
 * express form. It checks the input on the click thread and only then starts a new thread for the
 * request.
 */
package com.lanravo.MaMaMall;

import org.json.JSONArray;
import org.json.JSONObject;

import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.lanravo.mallLib.MaMaHelp.utils.Tools;

/**
 * Builds MallRefund's page once its refund info is loaded (message 1): the state, and for action
 * "apply" the reason and description form, for action "express" the return courier form; submit
 * runs the matching request on a worker thread.
 */
class RefundHandler extends Handler implements View.OnClickListener {

	static final int INFO_LOADED = 1;

	private final MallRefund activity;
	/**
	 * Status action from the last info message; onClick picks its checks and its request from it.
	 */
	private String action;
	/**
	 * Set only when the express form is built; while null, onClick reads an empty courier name.
	 */
	private EditText expressNameEdit;

	RefundHandler(MallRefund activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what != INFO_LOADED) {
			return;
		}
		activity.hideProgress();
		JSONObject status = activity.refundData.optJSONObject("status");
		action = status.optString("action");
		activity.statusView.setText(status.optString("title"));
		// Any other action shows only the status title, with no submit button.
		activity.submitButton.setVisibility("apply".equals(action) || "express".equals(action) ? View.VISIBLE : View.GONE);
		activity.submitButton.setOnClickListener(this);
		// Keeps the first child and drops a form left by an earlier message, so a second info
		// message does not stack forms.
		if (activity.contentLayout.getChildCount() > 1) {
			activity.contentLayout.removeViews(1, activity.contentLayout.getChildCount() - 1);
		}
		if ("apply".equals(action)) {
			View form = activity.inflater.inflate(R.layout.lmall_mall_refund_form, activity.contentLayout, false);
			activity.reasonView = form.findViewById(R.id.tvReason);
			activity.reasonView.setOnClickListener(activity);
			activity.descEditText = (EditText) form.findViewById(R.id.etDesc);
			// maxDescLength is parsed on every apply build; a value that is not a number throws
			// NumberFormatException here.
			activity.descEditText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(Integer.parseInt(activity.maxDescLength)) });
			activity.hintView = (TextView) form.findViewById(R.id.tvHint);
			activity.hintView.setText(activity.refundData.optString("tips"));
			StringBuilder goods = new StringBuilder();
			JSONArray list = activity.refundData.optJSONArray("goods");
			// Joins goods ids with commas, e.g. ids 11 and 12 give "11,12"; a missing goods array
			// leaves an empty string.
			for (int i = 0; list != null && i < list.length(); i++) {
				goods.append(i > 0 ? "," : "").append(list.optJSONObject(i).optString("goods_id"));
			}
			activity.extraText = goods.toString();
			activity.contentLayout.addView(form);
		} else if ("express".equals(action)) {
			View form = activity.inflater.inflate(R.layout.lmall_mall_refund_express, activity.contentLayout, false);
			expressNameEdit = (EditText) form.findViewById(R.id.etExpressName);
			// The tracking number reuses descEditText, so in express mode onClick's text is the
			// tracking number.
			activity.descEditText = (EditText) form.findViewById(R.id.etExpressNo);
			activity.contentLayout.addView(form);
		}
	}

	@Override
	public void onClick(View v) {
		final String text = activity.descEditText.getText().toString().trim();
		// A reason view without a tag counts as no reason chosen; the tag is only read here.
		final Object reasonId = activity.reasonView == null ? null : activity.reasonView.getTag();
		final String expressName = expressNameEdit == null ? "" : expressNameEdit.getText().toString().trim();
		if ("apply".equals(action) && reasonId == null) {
			Toast.makeText(activity, R.string.lmall_refund_reason_hint, Toast.LENGTH_SHORT).show();
			return;
		}
		if ("express".equals(action) && (TextUtils.isEmpty(expressName) || TextUtils.isEmpty(text))) {
			Toast.makeText(activity, R.string.lmall_refund_express_empty, Toast.LENGTH_SHORT).show();
			return;
		}
		// The loading indicator starts before the thread, on the click thread.
		activity.iconButton.setVisibility(View.VISIBLE);
		Tools.startLoading(activity, activity.iconButton);
		// Any action other than apply goes to submitRefundExpress, though the button is only
		// visible for apply and express.
		new Thread() {
			public void run() {
				if ("apply".equals(action)) {
					activity.submitRefund((String) reasonId, activity.orderSn, text, activity.extraText);
				} else {
					activity.submitRefundExpress(activity.orderSn, expressName, text);
				}
			}
		}.start();
	}
}
