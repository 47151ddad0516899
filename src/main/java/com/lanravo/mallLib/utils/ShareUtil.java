/*
 * Shows a bottom-anchored grid of share channels and, on a tap, sends the GoodsShareContent to
 * WeChat or QQ. Positions 0 and 1 of R.array.lmall_share_channels go to WeChat and every later
 * position goes to QQ, so the array order must match. showShareDialog must run before onItemClick,
 * which dismisses the dialog it created. For QQ this object is the result listener, and its three
 * callbacks report success, failure or cancel with a toast.
 */
package com.lanravo.mallLib.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.Toast;

import com.lanravo.MaMaMall.R;
import com.lanravo.mallLib.MaMaHelp.domain.GoodsShareContent;
import com.lanravo.mallLib.MaMaHelp.utils.AppKeys;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

/**
 * Share dialog for a goods item or page: WeChat friends, WeChat moments or QQ.
 */
public class ShareUtil implements AdapterView.OnItemClickListener, IUiListener {
	private Activity activity;
	private GoodsShareContent content;
	/**
	 * Used only in the WeChat transaction tag, as "goods" + id.
	 */
	private String id;
	/**
	 * Created by showShareDialog and dismissed by the cancel button or by a channel tap.
	 */
	private Dialog dialog;

	public ShareUtil(Activity activity, GoodsShareContent content, String id) {
		this.activity = activity;
		this.content = content;
		this.id = id;
	}

	public void showShareDialog() {
		dialog = new Dialog(activity, R.style.loading_dialog);
		View v = activity.getLayoutInflater().inflate(R.layout.lmall_share_dialog, null);
		GridView gv = (GridView) v.findViewById(R.id.gv);
		gv.setNumColumns(3);
		// The labels' order in this array decides which channel each position opens in
		// onItemClick.
		gv.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, activity.getResources().getStringArray(R.array.lmall_share_channels)));
		gv.setOnItemClickListener(this);
		v.findViewById(R.id.btnCancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dialog.dismiss();
			}
		});
		dialog.setContentView(v, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		// Puts the sheet at the bottom of the screen, full width by the layout params set just
		// above.
		dialog.getWindow().setGravity(Gravity.BOTTOM);
		dialog.show();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long rowId) {
		// Dismissed first, so the sheet closes even when sharing stops for missing content or a
		// missing WeChat app.
		dialog.dismiss();
		// A null content ends with a toast and shares nothing.
		if (content == null) {
			Toast.makeText(activity, R.string.lmall_share_no_content, Toast.LENGTH_SHORT).show();
		} else if (position < 2) {
			IWXAPI api = WXAPIFactory.createWXAPI(activity, AppKeys.getWeixinAppId(), false);
			// Without the WeChat app installed nothing is sent, and a toast says why.
			if (!api.isWXAppInstalled()) {
				Toast.makeText(activity, R.string.lmall_share_no_weixin, Toast.LENGTH_SHORT).show();
				return;
			}
			WXWebpageObject page = new WXWebpageObject();
			page.webpageUrl = content.getLink();
			WXMediaMessage msg = new WXMediaMessage(page);
			msg.title = content.getTitle();
			msg.description = content.getContent1();
			SendMessageToWX.Req req = new SendMessageToWX.Req();
			// The transaction tag, e.g. "goods123" for id "123", identifies this request in the
			// WeChat SDK's reply.
			req.transaction = "goods" + id;
			req.message = msg;
			// Position 1 posts to the timeline scene; position 0 uses scene 0, the chat session.
			req.scene = position == 1 ? SendMessageToWX.Req.WXSceneTimeline : 0;
			api.sendReq(req);
		} else {
			Bundle params = new Bundle();
			params.putString("title", content.getTitle());
			params.putString("summary", content.getContent1());
			params.putString("targetUrl", content.getLink());
			// Only the QQ share carries a thumbnail; the WeChat message built above has none.
			params.putString("imageUrl", content.getThumb());
			// shareToQQ reports back through this object's onComplete, onError or onCancel.
			Tencent.createInstance(AppKeys.getQQAppId(), activity).shareToQQ(activity, params, this);
		}
	}

	@Override
	public void onComplete(Object response) {
		Toast.makeText(activity, R.string.lmall_share_success, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onError(UiError error) {
		Toast.makeText(activity, R.string.lmall_share_fail, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onCancel() {
		Toast.makeText(activity, R.string.lmall_share_cancel, Toast.LENGTH_SHORT).show();
	}

	/**
	 * A plain message dialog whose single OK button has a null listener, so it only closes the
	 * dialog.
	 */
	public static class InfoDialog extends AlertDialog {

		public InfoDialog(Context c, String msg) {
			super(c);
			setMessage(msg);
			setButton(BUTTON_POSITIVE, c.getString(android.R.string.ok), (DialogInterface.OnClickListener) null);
		}
	}
}
