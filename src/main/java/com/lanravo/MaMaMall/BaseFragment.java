package com.lanravo.MaMaMall;

import java.io.Serializable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import com.lanravo.mallLib.MaMaHelp.Login;
import com.lanravo.mallLib.MaMaHelp.manager.MallNetManager;
import com.lanravo.mallLib.MaMaHelp.utils.Tools;
import com.nostra13.universalimageloader.core.ImageLoader;

public class BaseFragment extends Fragment {

	protected ExecutorService executorService = Executors.newFixedThreadPool(3);
	private String parentInfo;

	/** Counts a visit of the page named page, which view shows. */
	protected void initPage(View view, String page) {
		Tools.collectMamaMallPageStringData(getActivity(), page);
	}

	public String getParentInfo() {
		return parentInfo;
	}

	public void setParentInfo(String parentInfo) {
		this.parentInfo = parentInfo;
	}

	/** support-v4 r7 has no nested fragments: children go to the activity's manager. */
	public FragmentManager getChildFragmentManager() {
		return getFragmentManager();
	}

	private Serializable serializable;

	public void setSerializable(Serializable serializable) {
		this.serializable = serializable;
	}

	public Serializable getSerializable() {
		return serializable;
	}

	public void showShortToast(String text) {
		if (getActivity() != null) {
			Toast.makeText(getActivity(), text, Toast.LENGTH_SHORT).show();
		}
	}

	public void showShortToast(int resId) {
		if (getActivity() != null) {
			Toast.makeText(getActivity(), resId, Toast.LENGTH_SHORT).show();
		}
	}

	protected ImageLoader imageLoader = ImageLoader.getInstance();

	/** The page layoutId for a signed-out user (a tap on it opens the login), or null when signed in. */
	protected View judgeLogin(LayoutInflater inflater, int layoutId) {
		if (MallNetManager.isLogin(getActivity())) {
			return null;
		}
		View view = inflater.inflate(layoutId, null);
		view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(getActivity(), Login.class));
			}
		});
		return view;
	}

	/** Statistics of the community app: not kept in the mall. */
	protected void collectStringDataLMB(String data) {
	}

	public void showToast(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		executorService.shutdown();
	}
}
