package com.lanravo.mallLib.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.lanravo.mallLib.MaMaHelp.domain.GoodsShareContent;
import com.lanravo.mallLib.util.ToastUtil;

/** The share sheet of web pages: the system share chooser or copying the link. */
public class ShareUtil {

	private final Activity activity;
	private final GoodsShareContent content;
	private final String source;

	public ShareUtil(Activity activity, GoodsShareContent content, String source) {
		this.activity = activity;
		this.content = content;
		this.source = source;
	}

	public void showShareDialog() {
		new AlertDialog.Builder(activity).setTitle("分享到").setItems(new String[] { "分享", "复制链接" },
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface d, int which) {
						String text = content.getTitle() + " " + content.getLink();
						if (which == 0) {
							Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text);
							activity.startActivity(Intent.createChooser(send, "分享到"));
						} else {
							((ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE))
									.setPrimaryClip(ClipData.newPlainText(source, content.getLink()));
							ToastUtil.makeText(activity, "链接已复制", android.widget.Toast.LENGTH_SHORT).show();
						}
					}
				}).show();
	}

	public static class InfoDialog extends AlertDialog {

		public InfoDialog(Context c, String msg) {
			super(c);
			setMessage(msg);
			setButton(BUTTON_POSITIVE, c.getString(android.R.string.ok), (DialogInterface.OnClickListener) null);
		}
	}
}
