/*
 * Builds the tryout center screen from three tab rows, each pairing a content container, a label
 * and an icon held in package-private fields. Each row's RelativeLayout gets its own click
 * listener, and every listener is constructed with this fragment, so tab switching happens in
 * those listener classes. Only the first tab's content fragment is attached here, through the
 * child fragment manager under a fixed tag. The other two containers stay as inflated.
 */
package com.lanravo.MaMaMall;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanravo.mallLib.MaMaHelp.Mall.tryout.TryOutCenterIndexDayFragment;
import com.lanravo.mallLib.MaMaHelp.utils.LogUtil;

public class MallTryoutCenterFragment extends BaseFragment {
    FrameLayout dayContainer, essenceContainer, myContainer;
    TextView dayText, essenceText, myText;
    ImageView dayIcon, essenceIcon, myIcon;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogUtil.tag = "MallTryoutCenterFragment";
        View view = inflater.inflate(R.layout.lmall_mall_tryout_center_index, null);

        // 今日试用
        dayContainer = (FrameLayout) view.findViewById(R.id.dayContent);
        dayText = (TextView) view.findViewById(R.id.tvDay);
        dayIcon = (ImageView) view.findViewById(R.id.ivDay);
        RelativeLayout dayLayout = (RelativeLayout) view.findViewById(R.id.rlDay);
        dayLayout.setOnClickListener(new DayTabClickListener(this));
        TryOutCenterIndexDayFragment dayfTryOutCenterIndexDayFragment = new TryOutCenterIndexDayFragment();
        // Attach only on a fresh start. After recreation the child fragment manager restores the
        // fragment under the same tag, and adding it again would put a second copy into
        // dayContent.
        if (savedInstanceState == null) {
            getChildFragmentManager().beginTransaction()
                .add(R.id.dayContent, dayfTryOutCenterIndexDayFragment, "TryOutCenterIndexDayFragment").commit();
        }

        // 精华
        essenceContainer = (FrameLayout) view.findViewById(R.id.essenceContent);
        essenceText = (TextView) view.findViewById(R.id.tvEssence);
        essenceIcon = (ImageView) view.findViewById(R.id.ivEssence);
        RelativeLayout essenceLayout = (RelativeLayout) view.findViewById(R.id.rlEssence);
        essenceLayout.setOnClickListener(new EssenceTabClickListener(this));

        // 我的试用
        myContainer = (FrameLayout) view.findViewById(R.id.myContent);
        myText = (TextView) view.findViewById(R.id.tvMy);
        myIcon = (ImageView) view.findViewById(R.id.ivMy);
        RelativeLayout myLayout = (RelativeLayout) view.findViewById(R.id.rlMy);
        myLayout.setOnClickListener(new MyTabClickListener(this));
        return view;
    }

}
