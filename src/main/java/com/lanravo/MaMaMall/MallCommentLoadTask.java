package com.lanravo.MaMaMall;

import android.os.Message;

import com.lanravo.mallLib.MaMaHelp.manager.MallNetManager;

/** Loads the fragment's next page of recommended comments (page 1 on a refresh) and hands it to its handler. */
class MallCommentLoadTask implements Runnable {

	private final MallCommentFragment fragment;

	MallCommentLoadTask(MallCommentFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		Message msg = fragment.handler.obtainMessage(0);
		try {
			msg.obj = MallNetManager.loadCategoryComments(fragment.getActivity(), String.valueOf(fragment.page), String.valueOf(fragment.pageSize));
		} catch (Exception e) {
			msg.what = 1;
		}
		fragment.handler.sendMessage(msg);
	}
}
