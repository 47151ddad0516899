package com.lanravo.MaMaMall;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.Toast;

import com.lanravo.mallLib.MaMaHelp.utils.Tools;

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
}
