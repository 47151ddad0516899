/*
 * Shows a goods item's parameters by passing the fragment's serialized ArrayList of
 * GoodsDetailGoodsParam to GoodsDetailGoodsParamAdapter and binding it to the layout's ListView.
 */
package com.lanravo.mallLib.MaMaMall.goodsdetail;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.lanravo.MaMaMall.BaseFragment;
import com.lanravo.MaMaMall.R;
import com.lanravo.mallLib.MaMaHelp.domain.GoodsDetailGoodsParam;
import com.lanravo.mallLib.Mall.adapter.GoodsDetailGoodsParamAdapter;

import java.util.ArrayList;

/**
 * 商品详情-->参数
 *
 */
public class GoodsDetailParamsFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.lmall_goodsdetail_params, null);
        ListView listView = (ListView) view.findViewById(R.id.listView);
        // An argument of any other type throws ClassCastException here.
        ArrayList<GoodsDetailGoodsParam> parameteres = (ArrayList<GoodsDetailGoodsParam>)getSerializable();
        GoodsDetailGoodsParamAdapter adapter = new GoodsDetailGoodsParamAdapter(getActivity(), parameteres);
        listView.setAdapter(adapter);
        return view;
    }
}
