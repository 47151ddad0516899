/*
 * Shows a paged list of messages, fetching each page on the inherited executor service through
 * task objects that receive this activity and work on its shared fields such as the message list
 * and cursor. Every resume reloads from the start. Pull-to-refresh does the same and then posts
 * its completion to the UI thread, while the footer button and scroll listener drive further
 * loads. Sending a message passes the same network check before its task is queued.
 */
package com.lanravo.mallLib.MaMaMall.mine;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lanravo.mallLib.R;
import com.lanravo.mallLib.MaMaHelp.BaseActivity;
import com.lanravo.mallLib.MaMaHelp.DataHelper;
import com.lanravo.mallLib.MaMaHelp.PullToRefreshListView;
import com.lanravo.mallLib.MaMaHelp.utils.Tools;
import com.lanravo.mallLib.view.ClickScreenToReload;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 消息列表
 */
public class MessageListActivity extends BaseActivity {
	PullToRefreshListView listView;
	private Button loadMoreButton;
	private ProgressBar loadMoreProgress;
	ClickScreenToReload reloadView;
	View footerView;
	DataHelper helper;
	MessageListAdapter adapter;
	boolean hasMore,pending;
	long lastLoadTime;
	boolean refreshing = false;
	private boolean requesting = false;
	public static Boolean enabled = false;
	ArrayList<HashMap<String, Object>> messages = new ArrayList<>();
	/**
	 * Empty means no cursor; a reset load and refresh both set it back to empty.
	 */
	String cursor = "";

	Html.ImageGetter imageGetter = new MessageImageGetter(this);

	final void loadMessages(final Boolean reset) {
		try {
			// An unavailable network stops here with a toast; if the check itself throws, the
			// exception is only printed and loading continues.
			if (!Tools.isNetworkAvailable(this)) {
				showShortToast(R.string.message_network_unavailable);
				dismissLoading(getApplicationContext());
				return;
			}
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		// A reset empties the list and cursor before the task is queued, so the task sees an empty
		// list and cursor.
		if (reset) {
			if (messages != null)
				messages.clear();
			cursor = "";
			reloadView.setLoading();
		}
		executorService.execute(new LoadMessagesTask(this,reset));
	}
	
	final void hideLoading() {
		dismissLoading(getApplicationContext());
	}
	
	protected final void refresh() {
		dismissLoading(getApplicationContext());
		cursor = "";
		loadMessages(true);
		// Posted right after the load task is handed to the executor, so it may run before that
		// load finishes.
		runOnUiThread(new RefreshCompleteTask(this));
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.message_list);
		initTitle("\u6d88\u606f");
		((TextView)findViewById(R.id.moreTxt)).setVisibility(View.GONE);
		paddingPx = Tools.dip2px(20.0F);
		initViews();
	}

	int paddingPx;
	
	@Override
	protected void initViews() {
		adapter = new MessageListAdapter(this);
		reloadView = (ClickScreenToReload) findViewById(R.id.reload);
		listView = (PullToRefreshListView) findViewById(R.id.list);
		listView.setonRefreshListener(new MessageRefreshListener(this));
		listView.setOnScrollListener(new MessageScrollListener(this));
		footerView = LayoutInflater.from(this).inflate(R.layout.list_load_more_footer, null);
		loadMoreButton = (Button) footerView.findViewById(R.id.load_more_button);
		loadMoreProgress = (ProgressBar) footerView.findViewById(R.id.load_more_progress);
		loadMoreButton.setOnClickListener(new LoadMoreClickListener(this));
		listView.addFooterView(footerView);
		listView.setAdapter(adapter);
	}

	

	@Override
	protected void onResume() {
		super.onResume();
		loadMessages(true);
	}
	

	public final void sendMessage(final String message, final String type) {
		try {
			if (!Tools.isNetworkAvailable(this)) {
				showShortToast(R.string.message_network_unavailable);
				hideLoading();
				return;
			}
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		executorService.execute(new SendMessageTask(this,message,type));
	}

}
