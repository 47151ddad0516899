/*
 * About screen. It fills three text views with fixed text passed through StringUtils.ToDBC, shows
 * the app version in bold large HTML, and sizes two images relative to the screen width. When
 * Define.RELEASE is false, a ShakeListener is created, shown by a long press on the layout or a
 * tap on the title, and paused and resumed with the activity. Analytics agents get resume, pause,
 * start and stop calls. onDestroy detaches the drawables of the layout tree.
 */
package com.lanravo.MaMaMall;

import android.graphics.Point;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cmcc.sdk.CmccDataStatistics;
import com.umeng.analytics.MobclickAgent;
import com.lanravo.mallLib.MaMaHelp.BaseActivity;
import com.lanravo.mallLib.MaMaHelp.Define;
import com.lanravo.mallLib.MaMaHelp.utils.StringUtils;
import com.lanravo.mallLib.MaMaHelp.utils.Tools;
import com.lanravo.mallLib.utils.ShakeListener;

public class MallAbout extends BaseActivity implements View.OnClickListener {

	private ImageView back;
    private TextView ver_tv;
    /**
     * Stays null in release builds, which is why every lifecycle use checks for null first.
     */
    private ShakeListener shakeListener;
	
	@Override
	protected void initViews() {

	}

	
	 TextView introduceTextView;
     TextView representTextView;
     TextView wholetextView;
     
     private void dealwithChinalWord(){
    	 
    	 introduceTextView=(TextView) findViewById(R.id.introducetextView2);
         introduceTextView.setText(StringUtils.ToDBC("辣妈商城是辣妈帮旗下自营的海外母婴电商特卖，在这里，您可以尽情选购5400万中国妈妈共同推荐的海外直邮商品及保税区商品。依托辣妈帮用户的高活跃度及庞大的信息资源，辣妈商城首创“众荐”模式，基于辣妈帮用户5亿多条帖子进行大数据分析，找到妈妈们共同的选择。在日本、德国、英国、荷兰、美国、澳大利亚都有我们的直采团队为您服务，对选品、质量及价格层层把关，给您更多保障。辣妈商城保证百分百海外正品，奶粉爆罐包赔，支持14天无理由退货政策，24小时极速发货。"));
       
         representTextView=(TextView) findViewById(R.id.representtextView2);
         representTextView.setText(StringUtils.ToDBC("2015年3月6日，辣妈帮宣布完成1亿美元的C轮融资，国内著名影星孙俪正式代言辣妈帮 。在此之前，孙俪凭借着《甄嬛传》、《辣妈正传》等知名影视剧，成为国内明星辣妈的代表，具有强大的粉丝号召力。在生活中，孙俪是一个好女儿、好妻子、好母亲，善良而富有爱心，积极参与各类慈善公益活动，她身上的正能量，正是辣妈帮5400万用户的写照。作为辣妈帮的资深用户，孙俪代言辣妈帮，正是实至名归，必将会掀起母婴行业的新浪潮。"));
   
         wholetextView=(TextView) findViewById(R.id.wholetextView2);
         wholetextView.setText(StringUtils.ToDBC("由辣妈帮精选海外优质伙伴共同为您选购正品优质货品，透明化我们的采购渠道，让您省去寻找正品的烦恼。百分百海外正品是辣妈商城给您最基本的承诺，只为给您一份安心。"));
     }
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView. The platform rejects window features requested after
		// content has been added.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.lmall_mallabout);
		dealwithChinalWord();
		// 版本
		ver_tv = (TextView) findViewById(R.id.ver_tv);
		// For example, version name 2.1 gives "<b><big>V2.1</big></b>".
		String ver = "<b><big>V"
				+ Tools.getAppVersionName(MallAbout.this) + "</big></b>";
		ver_tv.setText(Html.fromHtml(ver));

		back = (ImageView) findViewById(R.id.back_button);
		TextView txt_title = (TextView) findViewById(R.id.txt_title_text);
		txt_title.setText("关于辣妈商城");
		back.setOnClickListener(this);
		final LinearLayout ll = (LinearLayout) findViewById(R.id.ll);
		findViewById(R.id.copyright);
		txt_title.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Each tap replaces the listener. The previous instance is paused first, so only
				// the new one is left resumed.
				if ("lamall".equals("lamall") && !Define.RELEASE) {
					if (shakeListener != null) {
						shakeListener.onPause();
					}
					shakeListener = new ShakeListener(MallAbout.this);
					shakeListener.onResume();
					shakeListener.show();
				}
				
			}
		});
		if ("lamall".equals("lamall") && !Define.RELEASE) {
			shakeListener = new ShakeListener(MallAbout.this);
			// Returns false, so the long press is not consumed.
			ll.setOnLongClickListener(new View.OnLongClickListener() {
				
				@Override
				public boolean onLongClick(View v) {
					shakeListener.show();
					return false;
				}
			});
		}
	    ImageView image1= (ImageView) findViewById(R.id.imageView10);
	    ImageView image2= (ImageView) findViewById(R.id.imageView11);
	    Point point= Tools.getScreenSize(this);
	    // The images keep 640:315 and 640:240 height-to-width ratios. On a 1080-pixel-wide screen,
	    // 1080*315/640 = 531.56 truncates to 531, and 1080*240/640 = 405.
	    int h=(int) (point.x*315/640f);
	    LinearLayout.LayoutParams params =new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,h);
	    image1.setLayoutParams(params);
	    

	    int h2=(int) (point.x*240/640f);
	    LinearLayout.LayoutParams params2 =new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,h2);
	    image2.setLayoutParams(params2);
	    
	}

	@Override
	public void onClick(View v) {
		if (v == back) {
			finish();
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		 MobclickAgent.onResume(this);
		 CmccDataStatistics.onStart(this);
		 if (shakeListener != null) {
			shakeListener.onResume();
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		if (shakeListener != null) {
			shakeListener.onPause();
		}
	}
	@Override
	protected void onStop() {
		super.onStop();
		 CmccDataStatistics.onStop(this);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		 unbindDrawables(findViewById(R.id.ll));
	}
	
	private void unbindDrawables(View view) {
		// Clears the background drawable's callback, recurses into every child, then removes the
		// children. Any exception during the walk is ignored.
		if (view.getBackground() != null) {
			view.getBackground().setCallback(null);
		}
		try {
			if (view instanceof ViewGroup) {	
				for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
					unbindDrawables(((ViewGroup) view).getChildAt(i));
				}
				((ViewGroup) view).removeAllViews();
			}
		} catch (Exception e) {
		}	
	}
	
}
