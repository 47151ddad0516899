/*
 * Binds the comments on an order's goods. Each row shows the rating stars with a matching text
 * label, the comment text, the product thumbnail and a row of tappable comment photos. Tapping the
 * thumbnail opens the product's detail screen. Tapping a photo opens a picture viewer over all of
 * that comment's photos, starting at the tapped index. Images are loaded through FinalBitmap's
 * static display call; the fb instance passed in is only stored.
 */
package com.lanravo.mallLib.Mall.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.lanravo.MaMaMall.MallOrderCommentList;
import com.lanravo.MaMaMall.R;
import com.lanravo.mallLib.MaMaHelp.domain.MallOrderComment;
import com.lanravo.mallLib.MaMaHelp.utils.FinalBitmap;
import com.lanravo.mallLib.MaMaHelp.utils.Tools;
import com.lanravo.mallLib.MaMaMall.goodsdetail.GoodsDetailActivity;
import com.lanravo.mallLib.MaMaMall.goodsdetail.GoodsDetailPicturesActivity;

import java.util.ArrayList;
import java.util.List;

public class MallOrderCommentAdapter extends android.widget.BaseAdapter {
    private List<MallOrderComment> comment_list;
    private Context context;
    private FinalBitmap fb;
    private LayoutInflater mInflater;
    private MallOrderCommentList mActivity;

    public MallOrderCommentAdapter(List<MallOrderComment> comment_list, MallOrderCommentList mActivity, Context context, FinalBitmap fb) {
        super();
        this.comment_list = comment_list;
        this.context = context;
        this.mActivity = mActivity;
        this.fb = fb;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // comment_list must be non-null here, since it is used without a check.
        return comment_list
                .size();
    }

    @Override
    public Object getItem(int position) {
        return comment_list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Every call inflates a fresh row and ignores convertView, so comment_img_ll always starts
        // empty and the photos added below never pile up on a reused view.
        ViewHolder holder = new ViewHolder();

        convertView = mInflater.inflate(R.layout.lmall_mall_order_comment_list_item, null);
        holder.ratingBar = (RatingBar) convertView.findViewById(R.id.ratingbarid);
        holder.pro_img_iv = (ImageView) convertView.findViewById(R.id.pro_img_iv);
        holder.ratingbar_hint_tv = (TextView) convertView.findViewById(R.id.ratingbar_hint_tv);
        holder.content_tv = (TextView) convertView.findViewById(R.id.content_tv);
        holder.comment_img_ll = (LinearLayout) convertView.findViewById(R.id.comment_img_ll);
        convertView.setTag(holder);
        // comment_rank must be numeric text. It is parsed as a float for the stars and as an int
        // for the label, so "4.5" sets the stars but then throws NumberFormatException. Ranks
        // outside 1 to 5 leave the label as the layout defines it.
        holder.ratingBar.setRating(Float.parseFloat(comment_list.get(position).comment_rank));

        holder.content_tv.setText(comment_list.get(position).content);
        switch (Integer.parseInt(comment_list.get(position).comment_rank)) {
            case 1:
                holder.ratingbar_hint_tv.setText("太差了");
                break;
            case 2:
                holder.ratingbar_hint_tv.setText("不太好");
                break;
            case 3:
                holder.ratingbar_hint_tv.setText("还可以");
                break;
            case 4:
                holder.ratingbar_hint_tv.setText("不错啊！");
                break;
            case 5:
                holder.ratingbar_hint_tv.setText("太棒了！");
                break;
        }
        FinalBitmap
                .display(holder.pro_img_iv, comment_list.get(position).goods_thumb);
        // Copied into a final local so the click listener keeps this row's goods id.
        final String goodsId = comment_list.get(position).goods_id;
        holder.pro_img_iv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if ("lamall".equals("lamall")) {
                    // Logs event "30013" with the goods id plus "|9"; for goods id 123 the value
                    // is "123|9".
                    Tools.collectStringData(mActivity, "30013", goodsId + "|9");
                }
                Intent intent = new Intent();
                intent.setClass(mActivity, GoodsDetailActivity.class);
                intent.putExtra("mallrefer", "comment");
                intent.putExtra("goodsId", goodsId);

                mActivity.startActivity(intent);
            }
        });
        final ArrayList<String> image_list = comment_list.get(position).images;
        // images must be non-null. Each photo becomes a 45dp square ImageView with a 10dp right
        // margin, added in list order.
        if (image_list.size() > 0) {
            holder.comment_img_ll.setVisibility(View.VISIBLE);
            for (int i = 0; i < image_list.size(); i++) {
                // A final copy of the loop index lets each listener send its own position to the
                // viewer.
                final int index;
                index = i;
                ImageView imageView = new ImageView(context);
                LinearLayout.LayoutParams la = new LinearLayout.LayoutParams(Tools.dip2px(context, 45), Tools.dip2px(context, 45));
                la.rightMargin = Tools.dip2px(context, 10);
                imageView.setLayoutParams(la);

                FinalBitmap.display(imageView, image_list.get(i));
                imageView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mActivity, GoodsDetailPicturesActivity.class);
                        intent.putStringArrayListExtra("pics", image_list);
                        intent.putExtra("position", index);
                        mActivity.startActivity(intent);
                    }
                });

                holder.comment_img_ll.addView(imageView);
            }
        } else {
            // A comment without photos hides the container entirely.
            holder.comment_img_ll.setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * Plain field holder. It is set as the row tag but never read back, because getView always
     * inflates a new row.
     */
    class ViewHolder {
        RatingBar ratingBar;
        ImageView pro_img_iv;
        TextView ratingbar_hint_tv;
        TextView content_tv;
        LinearLayout comment_img_ll;
    }
}
