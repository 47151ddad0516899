/*
 * Supplies a fixed placeholder row that carries no data, with an HTML-styled prompt and a height
 * that fills the space between the title row and the bottom bar.
 */
package com.lanravo.mallLib.MaMaHelp.DataHolder;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.TextView;

import cn.lmbang.ui.adapterview.DataHolder;

import com.lanravo.MaMaMall.R;
import com.lanravo.mallLib.MaMaHelp.utils.Tools;

public class GoodsDetailEmptyLaLaDataHolder extends DataHolder {

    public GoodsDetailEmptyLaLaDataHolder() {
        super(null);
    }

    @Override
    public View onCreateView(Context context, int position, Object data) {
        View view = LayoutInflater.from(context).inflate(R.layout.lmall_empty_lala_page, null);
        TextView txt_comment_tips=(TextView)view.findViewById(R.id.txt_comment_tips);
        String source="写下商品首条评价，赚取辣豆! <br />第一条评论的辣妈将<font color='#fc6496'>获得3倍辣豆</font>哦~";
        txt_comment_tips.setText(Html.fromHtml(source));
        int screenH= Tools.getScreenSize(context).y;
        // Height is screen height minus both bars, e.g. 1920 - 120 - 150 = 1650 pixels, so the
        // page fills the rest of the screen.
        int h=screenH-context.getResources().getDimensionPixelOffset(R.dimen.lmall_goodsdetail_title_item_height) - context.getResources().getDimensionPixelOffset(R.dimen.lmall_goodsdetail_bottom_height);
        view.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, h));
        return view;
    }

    /**
     * Nothing depends on data, so a reused view needs no rebinding.
     */
    @Override
    public void onUpdateView(Context context, int position, View convertView, Object data) {

    }

}
