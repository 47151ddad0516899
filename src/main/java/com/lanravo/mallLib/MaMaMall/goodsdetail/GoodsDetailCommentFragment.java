/*
 * Shows the comments of one goods item in a list that loads more pages on pull-up. onCreateView
 * takes the goods id from the fragment's serialized argument, binds an empty adapter and requests
 * page 1. Each call to load runs an async task that fetches one page from the comment-list
 * endpoint and appends its comments to the adapter. onLoadMore requests the next page only while
 * needLoadMore is set, and both callbacks read and change pageNo and needLoadMore. Pull-down
 * refresh is turned off, so onRefresh only resets the list header.
 */
package com.lanravo.mallLib.MaMaMall.goodsdetail;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import cn.lmbang.ui.adapterview.DataHolder;
import cn.lmbang.ui.adapterview.GenericAdapter;
import cn.lmbang.util.AsyncWeakTask;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.lanravo.MaMaMall.BaseFragment;
import com.lanravo.MaMaMall.R;
import com.lanravo.mallLib.MaMaHelp.DataHolder.GoodsDetailCommentDataHolder;
import com.lanravo.mallLib.MaMaHelp.DataHolder.GoodsDetailEmptyLaLaDataHolder;
import com.lanravo.mallLib.MaMaHelp.Define;
import com.lanravo.mallLib.MaMaHelp.domain.GoodsDetailComment;
import com.lanravo.mallLib.MaMaHelp.domain.GoodsDetailCommentsInfo;
import com.lanravo.mallLib.MaMaHelp.manager.MallNetManager;
import com.lanravo.mallLib.MaMaHelp.utils.Tools;
import com.lanravo.mallLib.MaMaHelp.utils.Utilities;
import com.lanravo.mallLib.view.XListView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 商品详情--评论条目数据
 *
 */
public class GoodsDetailCommentFragment extends BaseFragment implements XListView.IXListViewListener {

    private XListView listView;
    LinearLayout progress_ll;
    /**
     * Holds the latest load task; each call to load replaces it.
     */
    private AsyncWeakTask<Object, Object, GoodsDetailCommentsInfo> task;
    String versionName;
    /**
     * Built once and shared by every comment holder for the rounded avatar image.
     */
    private DisplayImageOptions mDefalutImageAppOptions = Utilities.createRoundedDisplayImageOptions(R.drawable.lmall_default_user_head);
    GenericAdapter adapter = null;
    /**
     * Starts at 1. It goes up in onLoadMore when the previous page came back full, and steps back
     * when a later page fails.
     */
    private int pageNo = 1;
    private String goodsId;
    /**
     * Starts false, so a pull-up before page 1 has returned shows the no-more footer instead of
     * loading.
     */
    private Boolean needLoadMore = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.lmall_goodsdetailcomment, null);
        // The argument must be a String array with at least two elements, and the goods id is at
        // index 1; a shorter array throws here.
        String[] params = (String[])getSerializable();
        goodsId = params[1];
        versionName = Tools.getVersionName();
        adapter = new GenericAdapter(getActivity());
        listView = (XListView) view.findViewById(R.id.listView);
        listView.setAdapter(adapter);
        progress_ll = (LinearLayout) view.findViewById(R.id.progress_ll);
        // Stays visible until the first task's onPostExecute hides it.
        progress_ll.setVisibility(View.VISIBLE);
        listView.setPullLoadEnable(true);
        listView.setXListViewListener(this);
        listView.setPullRefreshEnable(false);
        load(goodsId, pageNo);
        // The view was inflated without a parent, so it is given match-parent layout params here.
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return view;
    }

    private void load(String goodsId, final int curPage) {
        // The progress view, list and adapter passed here come back in objs at indexes 0, 1 and 2
        // in onPostExecute, so that order must match the casts below.
        task = new AsyncWeakTask<Object, Object, GoodsDetailCommentsInfo>(
                progress_ll, listView, adapter) {
            @Override
            protected GoodsDetailCommentsInfo doInBackgroundImpl(Object... params) throws Exception {
                String goodsId = (String)params[0];
                // The page number is sent to the server as a string.
                String curPage = String.valueOf(params[1]);
                return MallNetManager.loadMoreComments(
                        GoodsDetailCommentFragment.this.getActivity(), Define.mall_host + "/api-comment/list", goodsId, curPage);
            }

            @Override
            protected void onPostExecute(Object[] objs, GoodsDetailCommentsInfo result) {
                super.onPostExecute(objs, result);
                LinearLayout progress_ll = (LinearLayout) objs[0];
                XListView listView = (XListView) objs[1];
                // Runs for every page, so a later page also hides the progress view and shows the
                // list.
                progress_ll.setVisibility(View.GONE);
                listView.setVisibility(View.VISIBLE);
                GenericAdapter adapter = (GenericAdapter)objs[2];

                // On the first page, a null result or an empty list adds the empty-state holder and
                // returns early. On a later page, a null result steps pageNo back and an empty list
                // clears needLoadMore.
                if (result == null || result.list == null || result.list.isEmpty()) {
                    if (curPage > 1) {
                        if (result == null) {
                            // Example: page 2 was full, so pageNo became 3; if page 3 returns
                            // null, pageNo goes back to 2 and needLoadMore stays true, so the next
                            // pull-up asks for page 3 again.
                            pageNo = curPage - 1;
                        } else {
                            needLoadMore = false;
                        }
                        return;
                    }
                    // Page 1 has no comments, so only the empty-state row is shown and
                    // needLoadMore stays false.
                    adapter.addDataHolder(new GoodsDetailEmptyLaLaDataHolder());
                    adapter.notifyDataSetChanged();
                    return;
                }

                ArrayList<GoodsDetailComment> comments = result.list;
                List<DataHolder> commentHolders = new ArrayList<DataHolder>();
                if (null != comments) {
                    // a full page of 10 means there may be more
                    if (comments.size() == 10) {
                        needLoadMore = true;
                    } else {
                        needLoadMore = false;
                    }
                    for (GoodsDetailComment comment : comments) {
                        commentHolders.add(new GoodsDetailCommentDataHolder(comment, mDefalutImageAppOptions));
                    }
                }
                // New holders go after the existing rows, so the list keeps growing across pages.
                adapter.addDataHolders(commentHolders);
            }
        };
        // goodsId and curPage reach doInBackgroundImpl as params[0] and params[1].
        task.execute(goodsId, curPage);
    }
    /**
     * 上部刷新
     */
    @Override
    public void onRefresh() {
        // No data is reloaded here; the method only stops both indicators and stamps the header
        // with the current time.
        listView.stopRefresh();
        listView.stopLoadMore();
        listView.setRefreshTime(new Date().toLocaleString());
    }

    /**
     * 下部加载更多
     */
    @Override
    public void onLoadMore() {
        // Stops the footer's loading state before deciding whether to request another page.
        onLoad();
        if (needLoadMore) {
            // Example: page 1 came back with exactly 10 comments, so pageNo becomes 2 and page 2
            // is requested.
            pageNo++;
            load(goodsId, pageNo);
        } else {
            // Reached when the last page had fewer than 10 comments, or when a later page came
            // back empty.
            listView.getFooter().setState(4);
            listView.getFooter().setVerticalFadingEdgeEnabled(false);
            Toast.makeText(this.getActivity(), "没有更多评论了", Toast.LENGTH_SHORT).show();
        }
    }

    private void onLoad() {
        listView.stopRefresh();
        listView.stopLoadMore();
        listView.setRefreshTime("正在更新中");
    }
}
