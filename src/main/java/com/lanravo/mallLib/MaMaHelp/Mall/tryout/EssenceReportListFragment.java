/*
 * Shows every report for one tryout in a list with pull-to-refresh disabled. loadData reads tryId
 * from the Action extra and asks TryoutManager for that tryout's reports with the value "1".
 * createContentView casts its argument to an ArrayList of Report, wraps each report in a
 * ReportListItem and hands the rows to an EssenceReportListAdapter whose listener receives this
 * fragment. showErrorPage fills the container with a generic empty-state page.
 */
package com.lanravo.mallLib.MaMaHelp.Mall.tryout;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import b.a.b.a.a_2;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.lanravo.MaMaMall.BaseLoadFragment;
import com.lanravo.MaMaMall.R;
import com.lanravo.mallLib.MaMaHelp.Mall.tryout.TryoutCenterEssenceGoodsInfo.Report;
import com.lanravo.mallLib.MaMaHelp.domain.Action;
import com.lanravo.mallLib.MaMaHelp.listitem.ReportListItem;
import com.lanravo.mallLib.MaMaHelp.manager.TryoutManager;
import com.lanravo.mallLib.MaMaHelp.utils.LogUtil;
import com.lanravo.mallLib.MaMaMall.ui.LMListView;
import com.lanravo.mallLib.view.ViewUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class EssenceReportListFragment extends BaseLoadFragment {
    com.lanravo.mallLib.MaMaMall.ui.MultiTypeAdapter adapter;
    String tryId;
    @SuppressWarnings("unchecked")
    @Override
    protected final View createContentView(Serializable _t, LayoutInflater inflater, Bundle saveInstanceState) {
        LogUtil.tag = "EssenceReportListFragment";
        ArrayList<TryoutCenterEssenceGoodsInfo.Report> reportList = (ArrayList<TryoutCenterEssenceGoodsInfo.Report>) _t;
        LMListView listview = (LMListView) inflater.inflate(R.layout.lmall_tryout_center_essence_report_list, null);
        List<a_2> items = new ArrayList<a_2>();
        adapter = new EssenceReportListAdapter(this, getActivity(), new EssenceReportListListener(this), listview);
        // Every report row here gets styleType 3, whatever its position.
        for (TryoutCenterEssenceGoodsInfo.Report reportInfo : reportList) {
            ReportListItem report = new ReportListItem(reportInfo, imageOptions);
            report.styleType = 3;
            items.add(report);
        }
        adapter.initListView(listview, com.handmark.pulltorefresh.library.PullToRefreshBase.Mode.DISABLED);
        int nums = reportList.size();
        // With an empty list no items or adapter are attached, so the list stays empty. Five
        // reports hide the footer, seven show the end footer, and ten or more leave both allLoaded
        // and the footer untouched.
        if (nums > 0) {
            adapter.setItems(items);
            listview.setAdapter(adapter);
            adapter.refresh();
            if (nums < 6) {
                adapter.setAllLoaded(true);
                listview.hideFooter();
            } else if (nums >= 6 && nums < 10) {
                adapter.setAllLoaded(true);
                listview.showEndFooter();
            }
        }
        return listview;
    }
    @Override
    protected final void showErrorPage(LinearLayout contentContainer) {
        View newErrorPage = LayoutInflater.from(getActivity()).inflate(R.layout.lmall_error_page, null);
        contentContainer.addView(newErrorPage, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        newErrorPage.setVisibility(View.VISIBLE);
        ImageView imgErrorPage = (ImageView) newErrorPage.findViewById(R.id.error_page_iv);
        imgErrorPage.setBackgroundResource(R.drawable.lmall_error_null_bg);
        // The action button and the error text are both hidden, leaving only the image. The text
        // is found through contentContainer, which works because the page was just added to it.
        Button sendPicBtn = (Button) newErrorPage.findViewById(R.id.show_btn);
        sendPicBtn.setVisibility(View.GONE);
        ((TextView)contentContainer.findViewById(R.id.error_show_tv)).setVisibility(View.GONE);
    }
    @Override
    protected final Serializable loadData(Serializable extra) throws JSONException {
        Action action = (Action) extra;
        tryId = (String) action.get("tryId");
        return TryoutManager.getEssenceReports(getActivity(), tryId, "1");
    }
    
    /**
     * Field initializers run during construction, so these options exist before createContentView
     * builds rows with them. They are built from the user icon drawable.
     */
    private DisplayImageOptions imageOptions = ViewUtil.getImageOptions(R.drawable.lmall_goods_user_icon, true);
}
