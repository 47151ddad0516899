/*
 * Builds the tryout center's essence tab as a pull-to-refresh list that mixes banner, divider,
 * goods, report-preview and more-reports rows. loadData fetches the essence data with the value
 * "1", and createContentView flattens that data through fillItems into one item list for an
 * EssenceIndexAdapter. The lifecycle callbacks then find the banner row in that adapter to stop,
 * pause or start its gallery's scrolling. The adapter field links creation to those callbacks and
 * stays null until createContentView runs.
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
import com.lanravo.mallLib.MaMaHelp.Mall.tryout.TryoutCenterEssence;
import com.lanravo.mallLib.MaMaHelp.Mall.tryout.TryoutCenterEssence.Banner;
import com.lanravo.mallLib.MaMaHelp.Mall.tryout.TryoutCenterEssenceGoodsInfo;
import com.lanravo.mallLib.MaMaHelp.Mall.tryout.TryoutCenterEssenceGoodsInfo.Report;
import com.lanravo.mallLib.MaMaHelp.listitem.BannerListItem;
import com.lanravo.mallLib.MaMaHelp.listitem.DividerListItem;
import com.lanravo.mallLib.MaMaHelp.listitem.GoodsListItem;
import com.lanravo.mallLib.MaMaHelp.listitem.MoreReportsListItem;
import com.lanravo.mallLib.MaMaHelp.listitem.ReportListItem;
import com.lanravo.mallLib.MaMaHelp.manager.TryoutManager;
import com.lanravo.mallLib.MaMaHelp.utils.LogUtil;
import com.lanravo.mallLib.MaMaMall.ui.AutomaticScrollGallery;
import com.lanravo.mallLib.MaMaMall.ui.LMListView;
import com.lanravo.mallLib.view.ViewUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class TryOutCenterIndexEssenceFragment extends BaseLoadFragment {
    com.lanravo.mallLib.MaMaMall.ui.MultiTypeAdapter adapter;
    /**
     * Used for both the banner images and the goods thumbnails; report rows use userIconOptions
     * instead.
     */
    private DisplayImageOptions bannerImageOptions = ViewUtil.getImageOptions(R.drawable.lmall_goodspicloadingsamll, true);
    private DisplayImageOptions userIconOptions = ViewUtil.getImageOptions(R.drawable.lmall_goods_user_icon, true);

    /**
     * Appends rows to items in display order. Banners become one banner row followed by a divider
     * marked afterBanner. Every goods entry is then preceded by a plain divider, except the first
     * one right after that banner divider. Each goods row is followed by up to three report
     * previews, whose styleType marks first, middle or final position, and by a more-reports row
     * when there are more reports than previews.
     */
    void fillItems(TryoutCenterEssence data, List<a_2> items) {
        boolean needAddDivider = true;
        ArrayList<TryoutCenterEssence.Banner> bannerList = data.banner;
        if (null != bannerList && !bannerList.isEmpty()) {// banner
            items.add(new BannerListItem(bannerList, bannerImageOptions));
            needAddDivider = false;
            DividerListItem divider = new DividerListItem();
            divider.afterBanner = true;
            items.add(divider);
        }
        ArrayList<TryoutCenterEssenceGoodsInfo> list = data.goods;
        if (null != list && !list.isEmpty()) {
            int len = list.size();
            for (int i = 0; i < len; i++) {
                if (needAddDivider) {
                    items.add(new DividerListItem());
                } else {
                    // Only the first goods entry after a banner skips its divider; setting the
                    // flag back restores dividers for all later entries.
                    needAddDivider = true;
                }
                TryoutCenterEssenceGoodsInfo bean = list.get(i);
                items.add(new GoodsListItem(bean, bannerImageOptions));
                // The count comes from report_nums, not from the preview list. An unparseable
                // count reads as 0, and then no report or more rows appear even if previews were
                // sent.
                long nums = bean.getReportNums();
                if (nums > 0) {
                    ArrayList<TryoutCenterEssenceGoodsInfo.Report> reportList = bean.report;
                    // Reports exist but none were previewed, so only a more row with styleType 1
                    // is shown.
                    if (null == reportList || reportList.isEmpty()) {
                        MoreReportsListItem more = new MoreReportsListItem(bean.try_id);
                        more.styleType = 1;
                        items.add(more);
                    } else {
                        int reportLen = reportList.size();
                        // A single preview gets styleType 2 when more reports follow it, or 1 and
                        // isLast when it is the only report. With nums 4 it gets 2, and the more
                        // row below is added.
                        if (reportLen == 1) {
                            TryoutCenterEssenceGoodsInfo.Report report = reportList.get(0);
                            ReportListItem reportItem = new ReportListItem(report, userIconOptions);
                            if (nums > reportLen) {
                                reportItem.styleType = 2;
                            } else {
                                reportItem.styleType = 1;
                                reportItem.isLast = true;
                            }
                            items.add(reportItem);
                        } else if (reportLen == 2) {
                            for (int j = 0; j < reportLen; j++) {
                                TryoutCenterEssenceGoodsInfo.Report report = reportList.get(j);
                                ReportListItem reportItem = new ReportListItem(report, userIconOptions);
                                if (j == 0) {
                                    reportItem.styleType = 2;
                                } else {
                                    if (nums > reportLen) {
                                        reportItem.styleType = 3;
                                    } else {
                                        reportItem.styleType = 4;
                                        reportItem.isLast = true;
                                    }
                                }
                                items.add(reportItem);
                            }
                        } else {
                            // With three or more previews only the first three are shown, styled
                            // 2, 3 and then 3 or 4 depending on whether nums exceeds 3. For nums 5
                            // with four previews the rows are 2, 3, 3, followed by the more row.
                            for (int j = 0; j < reportLen; j++) {
                                if (j < 3) {
                                    TryoutCenterEssenceGoodsInfo.Report report = reportList.get(j);
                                    ReportListItem reportItem = new ReportListItem(report, userIconOptions);
                                    if (j == 0) {
                                        reportItem.styleType = 2;
                                    } else if (j == 1) {
                                        reportItem.styleType = 3;
                                    } else {
                                        if (nums > 3) {
                                            reportItem.styleType = 3;
                                        } else {
                                            reportItem.styleType = 4;
                                            reportItem.isLast = true;
                                        }
                                    }
                                    items.add(reportItem);
                                }
                            }
                        }
                        // Trailing "more" row (styleType 4) keyed by try_id. It is added only when
                        // the total exceeds the number of previews shown.
                        if (nums > Math.min(reportLen, 3)) {
                            // This local named adapter shadows the adapter field only inside this
                            // block.
                            MoreReportsListItem adapter = new MoreReportsListItem(bean.try_id);
                            adapter.styleType = 4;
                            items.add(adapter);
                        }
                    }
                }
            }
        }
    }
    @Override
    protected final View createContentView(Serializable _t, LayoutInflater inflater, Bundle saveInstanceState) {
        LogUtil.tag = "TryOutCenterIndexEssenceFragment";
        TryoutCenterEssence data = (TryoutCenterEssence) _t;
        LMListView listview = (LMListView) inflater.inflate(R.layout.lmall_tryout_center_index_essence, null);
        List<a_2> items = new ArrayList<a_2>();
        fillItems(data, items);

        // The adapter and its listener both receive this fragment. Unlike the report list, this
        // list allows pulling from the start.
        adapter = new EssenceIndexAdapter(this, getActivity(), new EssenceIndexListener(this), listview);
        adapter.initListView(listview, com.handmark.pulltorefresh.library.PullToRefreshBase.Mode.PULL_FROM_START);
        // The footer depends on the number of goods, not on the number of rows built. With no
        // goods nothing is attached, even when banners exist. Under 6 goods the footer is hidden,
        // 6 to 9 show the end footer, and 10 or more leave both untouched.
        int nums = data.goods == null ? 0 : data.goods.size();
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
        // As on the report list, the button and the text are hidden, and the text is found through
        // contentContainer, which already holds the new page.
        Button sendPicBtn = (Button) newErrorPage.findViewById(R.id.show_btn);
        sendPicBtn.setVisibility(View.GONE);
        ((TextView)contentContainer.findViewById(R.id.error_show_tv)).setVisibility(View.GONE);
    }
    @Override
    protected final Serializable loadData(Serializable extra) throws JSONException {
        // Unlike the report list, this ignores extra and needs no tryId.
        return TryoutManager.getEssenceData(getActivity(), "1");
    }
    /**
     * Each of the three lifecycle callbacks scans the adapter for the first BannerListItem and
     * returns after handling it. fillItems adds at most one such item, so later items never
     * matter. adapter is null if createContentView has not run, and gallery may be null, so both
     * are checked.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (null != adapter) {
            int len = adapter.getCount();
            for (int i = 0; i < len; i++) {
                a_2 item = adapter.getItemAt(i);
                if (item instanceof BannerListItem) {
                    AutomaticScrollGallery gallery = ((BannerListItem) item).gallery;
                    if (null != gallery) {
                        gallery.stopScroll();
                    }
                    return;
                }
            }
        }
    }
    /**
     * Works like onDestroyView but calls pauseScroll; onResume below calls startScroll on the same
     * banner gallery.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (null != adapter) {
            int len = adapter.getCount();
            for (int i = 0; i < len; i++) {
                a_2 item = adapter.getItemAt(i);
                if (item instanceof BannerListItem) {
                    AutomaticScrollGallery gallery = ((BannerListItem) item).gallery;
                    if (null != gallery) {
                        gallery.pauseScroll();
                    }
                    return;
                }
            }
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        if (null != adapter) {
            int len = adapter.getCount();
            for (int i = 0; i < len; i++) {
                a_2 item = adapter.getItemAt(i);
                if (item instanceof BannerListItem) {
                    AutomaticScrollGallery gallery = ((BannerListItem) item).gallery;
                    if (null != gallery) {
                        gallery.startScroll();
                    }
                    return;
                }
            }
        }
    }
    
}
