/*
 * Full-screen, swipeable viewer for a goods item's pictures. It reads the picture URLs ("pics")
 * and the start index ("position") from the launching intent, wraps each URL in a
 * GoodsDetailPicturesDataHolder, and shows them through the inner PicturePagerAdapter. A label in
 * the form "page/count" follows the selected page.
 */
package com.lanravo.mallLib.MaMaMall.goodsdetail;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.lmbang.ui.adapterview.DataHolder;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.lanravo.MaMaMall.R;
import com.lanravo.mallLib.MaMaHelp.DataHolder.GoodsDetailPicturesDataHolder;
import com.lanravo.mallLib.MaMaHelp.utils.Utilities;
import com.lanravo.mallLib.view.HackyViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品详情,点击图片放大的界面
 *
 */
public class GoodsDetailPicturesActivity extends Activity {

    private DisplayImageOptions mDefalutImageOptions = Utilities
            .createNoRoundedDisplayImageOptions(R.drawable.lmall_goodspicloadinglit);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lmall_goodsdetailpictures);
        Intent intent = getIntent();
        // Defaults to the first picture when the intent has no position.
        int curPos = intent.getIntExtra("position", 0);
        // The intent must carry "pics"; if it is missing, the loop below throws.
        ArrayList<String> pics = intent.getStringArrayListExtra("pics");
        HackyViewPager gallery = (HackyViewPager) findViewById(R.id.gallery);
        List<DataHolder> holders = new ArrayList<DataHolder>();
        for (String url : pics) {
            holders.add(new GoodsDetailPicturesDataHolder(url, mDefalutImageOptions));
        }
        PicturePagerAdapter adapter = new PicturePagerAdapter(holders);
        gallery.setAdapter(adapter);
        /** 显示第几页的textView */
        final TextView tvPage = (TextView) findViewById(R.id.tvPage);
        // Read once, because the list of pictures does not change after the adapter is set.
        final int count = adapter.getCount();
        gallery.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // position is zero-based; for example, position 2 of 5 pictures shows "3/5".
                tvPage.setText(position + 1 + "/" + count);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset,
                    int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // A start index at or past the end is ignored, and the pager stays on the first picture.
        if (curPos < count) {
            gallery.setCurrentItem(curPos);
        }
        // Sets the label once at start, also when no page change happens; with 4 pictures and no
        // position it shows "1/4".
        tvPage.setText(gallery.getCurrentItem() + 1 + "/" + count);
    }

    /**
     * Builds each page when the pager asks for it and uses the page's view itself as its key:
     * isViewFromObject compares by identity, and destroyItem removes that same view.
     */
    private class PicturePagerAdapter extends PagerAdapter {

        private List<DataHolder> mHolders;

        public PicturePagerAdapter(List<DataHolder> holders) {
            this.mHolders = holders;
        }

        @Override
        public int getCount() {
            return mHolders.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {

            DataHolder holder = mHolders.get(position);
            // The holder builds the page view from its own data and the page position.
            View view = holder.onCreateView(GoodsDetailPicturesActivity.this,
                    position, holder.getData());
            container.addView(view, ViewPager.LayoutParams.MATCH_PARENT,
                    ViewPager.LayoutParams.MATCH_PARENT);

            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

    }
}
