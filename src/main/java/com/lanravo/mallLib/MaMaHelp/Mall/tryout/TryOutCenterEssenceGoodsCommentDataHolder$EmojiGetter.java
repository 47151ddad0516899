package com.lanravo.mallLib.MaMaHelp.Mall.tryout;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.lanravo.mallLib.MaMaHelp.ApiConfig;
import com.lanravo.mallLib.MaMaHelp.utils.ScreenUtils;

/**
 * Supplies emoji drawables for Html.fromHtml from the emoji base URL, using the image source as
 * the file name.
 */
class TryOutCenterEssenceGoodsCommentDataHolder$EmojiGetter implements Html.ImageGetter {
    final TryOutCenterEssenceGoodsCommentDataHolder holder;
    int fontSize;
    private Context mContext;
    
    public TryOutCenterEssenceGoodsCommentDataHolder$EmojiGetter(final TryOutCenterEssenceGoodsCommentDataHolder holder, final Context mContext) {
        this.holder = holder;
        this.fontSize = 0;
        // Emoji are drawn as a square 20 dp wide, converted to pixels.
        this.fontSize = ScreenUtils.dpToPx(20.0F);
        this.mContext = mContext;
    }
    
    @Override
    public Drawable getDrawable(final String s) {
        // The image is loaded synchronously because fromHtml needs the drawable before it returns.
        final Drawable drawable = new BitmapDrawable(this.mContext.getResources(), ImageLoader.getInstance().loadImageSync(ApiConfig.emojiBaseUrl + s + ".png"));
        drawable.setBounds(0, 0, this.fontSize, this.fontSize);
        return drawable;
    }
}
