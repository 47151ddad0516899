/*
 * Shows the daily try-out list as one page of rows, split into a started section and an upcoming
 * section. doBackgroundLoad fetches a TryoutCenterDay, and onCreateViewCompletely casts its result
 * to that type, turns it into holders with initData, and hands them to a LazyLoadAdapter. The
 * adapter's PageLoader fetches the same data again on a pull from the top. The no-more flag is set
 * before the first rows are added and after every successful load. A broadcast with the refresh
 * action calls refresh(), and the receiver registered for it is removed in onDestroyView.
 */
package com.lanravo.mallLib.MaMaHelp.Mall.tryout;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import common.framework.adapter.holder.DataHolder;

import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.lanravo.MaMaMall.BaseLoadFragment;
import com.lanravo.MaMaMall.R;
import com.lanravo.mallLib.MaMaHelp.Mall.tryout.TryoutCenterDay.TryoutCenterDayItem;
import com.lanravo.mallLib.MaMaHelp.utils.LogTag;
import com.lanravo.mallLib.MaMaHelp.utils.ScreenUtils;
import com.lanravo.mallLib.MaMaMall.ui.LMListView;
import com.lanravo.mallLib.MaMaMall.ui.LazyLoadAdapter;
import com.lanravo.mallLib.MaMaMall.ui.PageLoader;
import com.lanravo.mallLib.view.DisplayOptionsFactory;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * 试用中心 - 每日新品最多只加载一页。如果其中一页为空则不显示。
 * 
 * @ClassName: TryOutCenterIndexDayFragment
 */
public class TryOutCenterIndexDayFragment extends BaseLoadFragment {

    /**
     * Assigned in onCreateViewCompletely; its own callbacks refer back to it to set the no-more
     * flag.
     */
    LazyLoadAdapter mAdapter;

    public static final String TAG = "TryOutCenterIndexDayFragment";

    /**
     * Image options with the loading picture as placeholder, shared by every row holder built in
     * initData.
     */
    private DisplayImageOptions mDefaultOptions = DisplayOptionsFactory.create(R.drawable.lmall_goodspicloadinglit, true);

    /**
     * Public action string that other screens can broadcast to make this list reload; the receiver
     * reacts to no other action.
     */
    public static final String REFRESH_TRYOUTCENTERINDEXDAYFRAGMENT = "android.intent.action.RefreshTryOutCenterIndexDayFragment";
    /**
     * Registered in initBroadcast, then unregistered and cleared in onDestroyView.
     */
    private BroadcastReceiver receiver;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        collectStringDataLMB("");
        collectStringDataLMB("");

        // getActivity can return null here, so the page statistic is recorded only when the
        // fragment is attached.
        Activity activity = getActivity();
        if (null != activity) {
            ScreenUtils.statPage(activity, activity.getIntent(), "1");
        }
    }

    @Override
    protected View onCreateViewCompletely(Serializable result, LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        LogTag.tag = TAG;

        // Same type that doBackgroundLoad returns.
        TryoutCenterDay tryoutCenterDay = (TryoutCenterDay) result;

        final LMListView view = (LMListView) inflater.inflate(R.layout.lmall_tryout_center_index_day, null);

        ArrayList<DataHolder> dataHolders = new ArrayList<DataHolder>();

        initData(tryoutCenterDay, dataHolders);

        mAdapter = new LazyLoadAdapter(getActivity(), new PageLoader() {

            @Override
            public List<DataHolder> onLoad(int page, int pageSize) throws JSONException {
                TryoutCenterDay tryoutCenterDay = TryoutNetManager.loadTryoutCenterDay(getActivity());

                ArrayList<DataHolder> dataHolders = null;
                if (null != tryoutCenterDay) {
                    dataHolders = new ArrayList<DataHolder>();

                    initData(tryoutCenterDay, dataHolders);

                    collectStringDataLMB("");
                    collectStringDataLMB("");
                }

                return dataHolders;
            }
        }, 2) {

            @Override
            protected void onSuccess(int resultSize, int page, List<DataHolder> items) {
                mAdapter.setNoMore(true);

                view.onLoadComplete();
            }

            @Override
            protected void onBeforeLoad(int page) {
            }

            @Override
            protected void onFailure(int errorType) {
                // Only error type 1 replaces the list with the error view; other types leave the
                // list as it is.
                if (errorType == 1) {
                    view.showErrorView(mAdapter);
                }
            }
        };

        mAdapter.bindLazyLoading(view, 10, Mode.PULL_FROM_START);

        // The first rows come from the initial load and are not fetched by the PageLoader, so the
        // flag is set before they are added.
        mAdapter.setNoMore(true);

        mAdapter.addDataHolders(dataHolders);

        view.setAdapter(mAdapter);
        view.onLoadComplete();

        // set receiver
        initBroadcast();

        return view;
    }

    /**
     * Registers on the host activity, so each call to onCreateViewCompletely adds a receiver that
     * onDestroyView must remove; getActivity must be non-null here.
     */
    private void initBroadcast() {
        receiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if (REFRESH_TRYOUTCENTERINDEXDAYFRAGMENT.equals(action)) {
                    refresh();
                }
            }
        };
        getActivity().registerReceiver(receiver, new IntentFilter(REFRESH_TRYOUTCENTERINDEXDAYFRAGMENT));
    }

    @Override
    protected Serializable doBackgroundLoad(Serializable intent) throws JSONException {
        return TryoutNetManager.loadTryoutCenterDay(getActivity());
    }

    /**
     * Appends a title holder and then one row holder per item, started items first and upcoming
     * ones after. A null or empty list adds nothing, not even its title. For example, two started
     * and three upcoming items give seven holders: a title, 2 rows, a title and 3 rows, with
     * hideBottomLine on the last row of each section. isStart is set to 0 for started items and 1
     * for upcoming ones.
     */
    final void initData(TryoutCenterDay tryoutCenterDay, List<DataHolder> dataHolders) {
        ArrayList<TryoutCenterDayItem> startList = tryoutCenterDay.start;
        int startListSize = 0;
        if (null != startList) {
            startListSize = startList.size();
            if (startListSize > 0) {
                dataHolders.add(new TryOutCenterIndexDayTitleDataHolder(getResources().getString(R.string.tryout_center_day_started_text)));
                for (int i = 0; i < startListSize; i++) {
                    TryoutCenterDayItem dayItem = startList.get(i);
                    dayItem.isStart = 0;
                    TryOutCenterIndexDayDataHolder dataHolder = new TryOutCenterIndexDayDataHolder(dayItem, mDefaultOptions, getActivity());
                    if (i == startListSize - 1) {
                        dataHolder.hideBottomLine = true;
                    }
                    dataHolders.add(dataHolder);
                }
            }
        }

        ArrayList<TryoutCenterDayItem> notStartList = tryoutCenterDay.unstart;
        if (null != notStartList) {
            int notStartListSize = notStartList.size();
            if (notStartListSize > 0) {
                dataHolders.add(new TryOutCenterIndexDayTitleDataHolder(getResources().getString(R.string.tryout_center_day_rightnow_start_text)));
                for (int i = 0; i < notStartListSize; i++) {
                    TryoutCenterDayItem dayItem = notStartList.get(i);
                    dayItem.isStart = 1;
                    TryOutCenterIndexDayDataHolder dataHolder = new TryOutCenterIndexDayDataHolder(dayItem, mDefaultOptions, getActivity());
                    if (i == notStartListSize - 1) {
                        dataHolder.hideBottomLine = true;
                    }
                    dataHolders.add(dataHolder);
                }
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // The null check and the reset make a second call skip unregistering, which would
        // otherwise throw for a receiver that is no longer registered.
        if (null != receiver) {
            getActivity().unregisterReceiver(receiver);
            receiver = null;
        }
    }

    @Override
    protected void onResultIsNull(LinearLayout container) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.lmall_error_page, null);

        container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        view.setVisibility(View.VISIBLE);
        ImageView iv = (ImageView) view.findViewById(R.id.error_page_iv);
        iv.setBackgroundResource(R.drawable.lmall_error_null_bg);

        Button btn = (Button) view.findViewById(R.id.show_btn);
        btn.setVisibility(View.GONE);

        TextView tv = (TextView) container.findViewById(R.id.error_show_tv);
        tv.setVisibility(View.GONE);
    }

}
