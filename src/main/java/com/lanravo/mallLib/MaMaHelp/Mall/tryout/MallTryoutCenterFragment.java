/*
 * Builds a three-tab screen in which each tab is a clickable row, and each tab owns a FrameLayout
 * that holds one child fragment. onCreateView either returns the view from judgeLogin or inflates
 * the index layout and runs initDay, initEssence and initMy in that order. Those three calls fill
 * the shared widget fields that every tab click handler reads. Only the day child fragment is
 * added at startup; the other two are added on the first click of their tab and then kept, so
 * later switches only change container visibility, label color and indicator image. Each child
 * gets this fragment's own arguments.
 */
package com.lanravo.mallLib.MaMaHelp.Mall.tryout;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanravo.MaMaMall.BaseFragment;
import com.lanravo.MaMaMall.R;
import com.lanravo.mallLib.MaMaHelp.utils.LogTag;
import com.lanravo.mallLib.MaMaHelp.utils.StatUtils;

/**
 * 试用中心首页Fragment
 *
 */
public class MallTryoutCenterFragment extends BaseFragment{

    /**
     * Written into the shared static LogTag.tag each time the view is created.
     */
    private static final String TAG = "MallTryoutCenterFragment";
    /**日常试用*/
    FrameLayout dayContent;
    TextView tvDay;
    ImageView ivDay;

    /**精华试用*/
    FrameLayout essenceContent;
    TextView tvEssence;
    ImageView ivEssence;

    /**我的试用*/
    FrameLayout myContent;
    TextView tvMy;
    ImageView ivMy;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        LogTag.tag = TAG;
        // When judgeLogin hands back a view, that view is returned with its rlTop part hidden. In
        // that case no tab field is assigned and no click listener is registered.
        View view = judgeLogin(inflater, R.layout.lmall_nologinlayout);
        if(view!=null) {
            view.findViewById(R.id.rlTop).setVisibility(View.GONE);
        }else{
            // Inflated with a null parent, so layout parameters from the container are not applied
            // to the root.
            view = inflater.inflate(R.layout.lmall_mall_tryout_center_index, null);
            // All three init calls must run in this same pass: each tab's click handler touches
            // the widget fields of the other two tabs, and those fields are only assigned by their
            // own init method. Clicks can only arrive after all three calls have returned.
            initDay(view);
            initEssence(view);
            initMy(view);
        }
        return view;
    }

    /**
     * 初始化日常试用模块
     * @param view
     */
    private void initDay(View view){
        // Looks up the day tab widgets, registers the day tab's click handler and then adds the
        // day child fragment right away under the tag TryOutCenterIndexDayFragment.
        dayContent = (FrameLayout)view.findViewById(R.id.dayContent);
        tvDay = (TextView)view.findViewById(R.id.tvDay);
        ivDay = (ImageView)view.findViewById(R.id.ivDay);
        RelativeLayout rlDay = (RelativeLayout)view.findViewById(R.id.rlDay);
        rlDay.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if("lamall".equals("lmbang")){
                    StatUtils.sendStat(getActivity(), "10005", "60");
                }
                // Selecting a tab shows only its own container, paints its label white and the
                // other two labels in the normal tab color, and shows only its own indicator
                // image. The other two handlers mirror this for their tabs.
                dayContent.setVisibility(View.VISIBLE);
                essenceContent.setVisibility(View.GONE);
                myContent.setVisibility(View.GONE);
                Resources res = getResources();
                tvDay.setTextColor(res.getColor(R.color.lmall_white));
                tvEssence.setTextColor(res.getColor(R.color.lmall_mall_tryout_center_index_tab_normal_color));
                tvMy.setTextColor(res.getColor(R.color.lmall_mall_tryout_center_index_tab_normal_color));
                ivDay.setVisibility(View.VISIBLE);
                ivEssence.setVisibility(View.GONE);
                ivMy.setVisibility(View.GONE);
                // Child fragments are added through this fragment's child manager, so they live
                // inside this fragment rather than the activity.
                FragmentManager fm = getChildFragmentManager();
                if(fm!=null){
                    // The startup add at the end of initDay uses this same tag. On a normal run
                    // this lookup therefore finds the fragment, and the click only switches
                    // visibility instead of adding a second copy.
                    Fragment tryoutCenterIndexDayFragment = fm.findFragmentByTag("TryOutCenterIndexDayFragment");
                    if(tryoutCenterIndexDayFragment==null){
                        TryOutCenterIndexDayFragment fragment = new TryOutCenterIndexDayFragment();
                        // Children get the same bundle this fragment was given, which may be null.
                        fragment.setArguments(getArguments());
                        FragmentTransaction transaction = fm.beginTransaction();
                        transaction.add(R.id.dayContent, fragment, "TryOutCenterIndexDayFragment").commit();
                    }
                }
            }
        });

        // Unlike the click path, this add runs without a tag lookup, so it happens every time
        // initDay runs.
        TryOutCenterIndexDayFragment fragment = new TryOutCenterIndexDayFragment();
        fragment.setArguments(getArguments());
        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.add(R.id.dayContent, fragment, "TryOutCenterIndexDayFragment").commit();
    }

    /**
     * 初始化精华试用模块
     * @param view
     */
    private void initEssence(View view){
        essenceContent = (FrameLayout)view.findViewById(R.id.essenceContent);
        tvEssence = (TextView)view.findViewById(R.id.tvEssence);
        ivEssence = (ImageView)view.findViewById(R.id.ivEssence);
        RelativeLayout rlEssence = (RelativeLayout)view.findViewById(R.id.rlEssence);
        // Creates the essence child lazily. The first click adds TryOutCenterEssenceFragment to
        // essenceContent under a tag equal to its class name; later clicks find it by that tag and
        // only toggle visibility.
        rlEssence.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if("lamall".equals("lmbang")){
                    StatUtils.sendStat(getActivity(), "10005", "61");
                }
                essenceContent.setVisibility(View.VISIBLE);
                dayContent.setVisibility(View.GONE);
                myContent.setVisibility(View.GONE);
                Resources res = getResources();
                tvEssence.setTextColor(res.getColor(R.color.lmall_white));
                tvDay.setTextColor(res.getColor(R.color.lmall_mall_tryout_center_index_tab_normal_color));
                tvMy.setTextColor(res.getColor(R.color.lmall_mall_tryout_center_index_tab_normal_color));
                ivEssence.setVisibility(View.VISIBLE);
                ivDay.setVisibility(View.GONE);
                ivMy.setVisibility(View.GONE);
                FragmentManager fm = getChildFragmentManager();
                if(fm!=null){
                    Fragment tryoutCenterEssenceFragment = fm.findFragmentByTag("TryOutCenterEssenceFragment");
                    if(tryoutCenterEssenceFragment==null){
                        TryOutCenterEssenceFragment fragment = new TryOutCenterEssenceFragment();
                        fragment.setArguments(getArguments());
                        FragmentTransaction transaction = fm.beginTransaction();
                        transaction.add(R.id.essenceContent, fragment, "TryOutCenterEssenceFragment").commit();
                    }
                }
            }
        });
    }

    /**
     * 初始化我的试用模块
     * @param view
     */
    private void initMy(View view){
        // Follows the same pattern as initEssence for the third tab, placing MyTryoutFragment in
        // myContent under the tag MyTryoutFragment.
        myContent = (FrameLayout)view.findViewById(R.id.myContent);
        tvMy = (TextView)view.findViewById(R.id.tvMy);
        ivMy = (ImageView)view.findViewById(R.id.ivMy);
        RelativeLayout rlMy = (RelativeLayout)view.findViewById(R.id.rlMy);
        rlMy.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if("lamall".equals("lmbang")){
                    StatUtils.sendStat(getActivity(), "10005", "62");
                }
                myContent.setVisibility(View.VISIBLE);
                essenceContent.setVisibility(View.GONE);
                dayContent.setVisibility(View.GONE);
                Resources res = getResources();
                tvMy.setTextColor(res.getColor(R.color.lmall_white));
                tvEssence.setTextColor(res.getColor(R.color.lmall_mall_tryout_center_index_tab_normal_color));
                tvDay.setTextColor(res.getColor(R.color.lmall_mall_tryout_center_index_tab_normal_color));
                ivMy.setVisibility(View.VISIBLE);
                ivEssence.setVisibility(View.GONE);
                ivDay.setVisibility(View.GONE);
                FragmentManager fm = getChildFragmentManager();
                if(fm!=null){
                    Fragment tryoutCenterEssenceFragment = fm.findFragmentByTag("MyTryoutFragment");
                    if(tryoutCenterEssenceFragment==null){
                        MyTryoutFragment fragment = new MyTryoutFragment();
                        fragment.setArguments(getArguments());
                        FragmentTransaction transaction = fm.beginTransaction();
                        transaction.add(R.id.myContent, fragment, "MyTryoutFragment").commit();
                    }
                }
            }
        });
    }
}
