/*
 * Handler that loads the second detail page into the outer activity when a message arrives. A what
 * of 0 loads the default URL built from goodsh5url and goods_id, and a what of 1 parses a JSON
 * string for its own URL and subtitle. Other what values are ignored.
 */
package com.lanravo.mallLib.MaMaHelp.Mall.tryout;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.lanravo.mallLib.MaMaHelp.utils.StringUtils;

class TryOutGoodsDetailActivity$3 extends Handler {

    final TryOutGoodsDetailActivity tryOutActivity;

    TryOutGoodsDetailActivity$3(TryOutGoodsDetailActivity activity) {
        this.tryOutActivity = activity;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case 0:
                if (!TextUtils.isEmpty(tryOutActivity.goodsDetail.goods_id)) {
                    // Example: goodsh5url "base/" and goods_id "12" give "base/12.html"; an empty
                    // or null id loads nothing.
                    tryOutActivity.initSecondDetail(tryOutActivity.goodsh5url + tryOutActivity.goodsDetail.goods_id + ".html");
                }
                break;

            case 1:
                // obj must be a String, because this cast sits outside the try and a wrong type
                // would throw out of handleMessage.
                String json = (String) message.obj;
                TryoutGoodsSecondBean bean = null;
                try {
                    bean = TryoutGoodsSecondBean.parseData(json);
                    if (!StringUtils.isEmpty(bean.getH5url())) {
                        tryOutActivity.initSecondDetail(bean.getH5url());
                    } else {
                        if (!TextUtils.isEmpty(tryOutActivity.goodsDetail.goods_id)) {
                            tryOutActivity.initSecondDetail(tryOutActivity.goodsh5url + tryOutActivity.goodsDetail.goods_id + ".html");
                        }
                    }
                    // The subtitle is set even when the fallback URL was used; if parsing throws,
                    // neither the page nor the subtitle changes.
                    tryOutActivity.tryoutcontentTextView.setText(bean.getGoods_sub_name());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }
}
