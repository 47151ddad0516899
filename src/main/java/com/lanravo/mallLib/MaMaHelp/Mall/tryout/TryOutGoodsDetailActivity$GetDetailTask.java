/*
 * Loads one trial-product detail from the server on a worker thread and then fills the owning
 * detail screen with it on the UI thread. doInBackground posts the trial id, parses the JSON reply
 * into a TryOutGoodsDetail stored on owner.detail, and returns that object. onPostExecute turns
 * the result into gallery dots, status-dependent button and tip texts, a countdown, condition and
 * topic lists, and the header counts. The activity is reached through a weak reference, while
 * parse results and adapters are written through the owner reference. The cached
 * activity.goodsDetail decides whether loading and error views are shown or the old content stays.
 */
package com.lanravo.mallLib.MaMaHelp.Mall.tryout;

import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lanravo.MaMaMall.R;
import com.lanravo.mallLib.MaMaHelp.ApiConfig;
import com.lanravo.mallLib.MaMaHelp.domain.Topic;
import com.lanravo.mallLib.MaMaHelp.utils.HttpUtils;
import com.lanravo.mallLib.MaMaHelp.utils.ScreenUtils;
import com.lanravo.mallLib.MaMaHelp.utils.StringUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.LinkedHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 详情页内部类
 */
class TryOutGoodsDetailActivity$GetDetailTask extends AsyncTask<String, Void, TryOutGoodsDetail> {
	/**
	 * Receives the parsed detail, the adapters and the title text; it is used directly, unlike the
	 * activity, which is always read through activityRef.
	 */
	final TryOutGoodsDetailActivity owner;
	/**
	 * Each callback re-reads this reference and returns early when it has been cleared, so no view
	 * work happens for a gone activity.
	 */
	private WeakReference<TryOutGoodsDetailActivity> activityRef = null;
	
	public TryOutGoodsDetailActivity$GetDetailTask(TryOutGoodsDetailActivity owner, TryOutGoodsDetailActivity activity){
		this.owner = owner;
		activityRef = new WeakReference<TryOutGoodsDetailActivity>(activity);
	}
	
	@Override
	protected void onPreExecute() {
		TryOutGoodsDetailActivity activity = activityRef.get();
		if(activity==null) return;
		// The spinner is shown and the error area hidden only when no earlier detail with ret "0"
		// is held, so a cached successful page stays visible during a refresh.
		if (activity.goodsDetail == null || !"0".equals(activity.goodsDetail.ret)){//如果本地有缓存,不显示
			activity.loading.setVisibility(View.VISIBLE);
			activity.errorArea.setVisibility(View.GONE);
		}
		super.onPreExecute();
	}
	
	@Override
	protected TryOutGoodsDetail doInBackground(String... arg0) {
		
		if(activityRef ==null) return null;
		TryOutGoodsDetailActivity activity = activityRef.get();
		if(activity==null) return null;

		// Only the id goes into the form, as the decimal text of tryId; LinkedHashMap keeps
		// parameter insertion order.
		LinkedHashMap<String, String> postData = new LinkedHashMap<String, String>();
		postData.put("id",""+activity.tryId);
		String methodName = ApiConfig.baseUrl+"/trycenter-goods/detail";
		JSONObject obj = null;
		try {
			// The raw reply is logged at error level before any field is read.
			String strResult = HttpUtils.post(activity, methodName, postData);
			if (strResult != null) {
				obj = new JSONObject(strResult);
				Log.e(TryOutGoodsDetailActivity.TAG, strResult);
			}

			// When the post returns null, obj stays null and owner.detail is not reassigned, so
			// the task returns whatever owner.detail held before.
			if (obj != null) {
				String ret =obj.optString("ret");
				String msg =obj.optString("msg");	
				// A fresh detail is made for every parsed reply, so ret and msg are kept even when
				// ret is not "0"; onPostExecute then shows msg.
				owner.detail = new TryOutGoodsDetail();
				owner.detail.ret = ret;
				owner.detail.msg = msg;
				if("0".equals(ret)){
					// getJSONObject throws when "data" is missing; the catch below then sets
					// owner.detail to null, and onPostExecute treats that as a failed load.
					JSONObject dataObj = obj.getJSONObject("data");
					// Allocated before the data fields, so topicList is never null when ret is
					// "0", even with no topics.
					owner.detail.topicList = new ArrayList<Topic>();
					if(dataObj!=null){
						JSONArray topicArray = dataObj.optJSONArray("topic");
						owner.detail.goods_link = dataObj.optString("goods_link");
						owner.detail.goods_name = dataObj.optString("goods_name");
						owner.detail.about = dataObj.optString("about");

						JSONArray goods_thumbArray = dataObj
								.optJSONArray("goods_thumb");
						// goods_thumb stays null when the array is absent; onPostExecute copies it
						// only when non-null.
						if (goods_thumbArray != null) {
							owner.detail.goods_thumb = new ArrayList<String>();
							// Each element must be a JSON object; a non-object element makes
							// getJSONObject throw, which abandons the whole parse with a null
							// result.
							for (int j2 = 0; j2 < goods_thumbArray.length(); j2++) {
								JSONObject objGoodsThumb = goods_thumbArray
										.getJSONObject(j2);
								if (objGoodsThumb != null) {
									owner.detail.goods_thumb.add(objGoodsThumb
											.optString("thumb"));
								}
							}
						}

						owner.detail.goods_price = dataObj.optString("goods_price");
						owner.detail.end_time = dataObj.optString("end_time");
						owner.detail.start_time = dataObj.optString("start_time");
						owner.detail.goods_id = dataObj.optString("goods_id");
						// optInt yields 0 when status is missing; 0 matches no case in
						// onPostExecute, so it falls to the default branch.
						owner.detail.status = dataObj.optInt("status");
						owner.detail.type = dataObj.optString("type");
						owner.detail.h5url =dataObj.optString("h5url");
						JSONArray optionnArray = null;
						try {
							optionnArray = dataObj.optJSONArray("option");
						} catch (Exception e) {
							e.printStackTrace();
						}
						if (optionnArray != null) {
							owner.detail.option = new ArrayList<String>();
							// optString turns non-string entries into text and missing ones into
							// an empty string, so each array slot gives one condition.
							for (int h = 0; h < optionnArray.length(); h++) {
								owner.detail.option.add(optionnArray.optString(h));
							}
						}
						owner.detail.goods_sub_name = dataObj.optString("goods_sub_name");
						owner.detail.amount = dataObj.optString("amount");
						owner.detail.apply_nums = dataObj.optString("apply_nums");
						owner.detail.topic_number = dataObj.optString("topic_number");
						owner.detail.is_remind = dataObj.optInt("is_remind");
						// Topics are parsed one by one; unlike goods_thumb, an entry that is not
						// an object is skipped instead of ending the parse.
						if (topicArray != null && topicArray.length() > 0) {
							for (int i = 0; i < topicArray.length(); i++) {
								JSONObject topicObj = null;
								try {
									topicObj = topicArray.getJSONObject(i);
								} catch (JSONException e) {
									e.printStackTrace();
								}
								if (topicObj != null) {
									Topic topic = new Topic();
									topic.id = topicObj.optString("id");
									topic.uid = topicObj.optString("uid");
									topic.title = topicObj.optString("title");
									topic.comments = topicObj.optString("comments");
									topic.dateline = topicObj.optString("dateline");
									topic.picture = topicObj.optString("picture");
									topic.content = topicObj.optString("content");
									topic.nickname = topicObj.optString("nickname");
									topic.face = topicObj.optString("face");
									topic.bbtype = topicObj.optString("bbtype");
									topic.bbbirthday = topicObj.optString("bbbirthday");
									owner.detail.topicList.add(topic);
								}
							}
						}
					}
				}
			}
		} catch (JSONException e) {
			// A JSON error yields a null result, so onPostExecute shows the error area only when
			// nothing is cached.
			e.printStackTrace();
			owner.detail = null;
		} catch (Exception e2) {
			// Other exceptions leave owner.detail as far as it was filled, and that object is
			// returned.
			e2.printStackTrace();
		}
		return owner.detail;
	}

	@Override
	protected void onPostExecute(final TryOutGoodsDetail result) {
		if(activityRef ==null) return ;
		TryOutGoodsDetailActivity activity = activityRef.get();
		if(activity==null) return;
		// With nothing cached the spinner gives way to the error area; with a cached detail the
		// old content is kept as it is.
		if(result==null){
			if (activity.goodsDetail == null){
				activity.loading.setVisibility(View.GONE);
				activity.errorArea.setVisibility(View.VISIBLE);
			}
			return;
		}
		// A non-"0" ret shows the server message in the error area instead of filling the page.
		if (!"0".equals(result.ret)){
			activity.errorArea.setVisibility(View.VISIBLE);
			activity.error_show_tv.setText(result.msg);
		}else{
			ArrayList<String> picList = new ArrayList<String>();
			if(result.goods_thumb != null){
				picList.addAll(result.goods_thumb);
			}
			// Dots are rebuilt on every load, one per picture and only when there are at least
			// two: 3 pictures give 3 dots, 1 picture gives none.
			activity.llPoint.removeAllViews();
			if (picList.size()>1) {
				for (int i = 0; i < picList.size(); i++) {
					ImageView view = new ImageView(activity);
					view.setPadding(4,0,4,0);
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
							LinearLayout.LayoutParams.WRAP_CONTENT);
					view.setLayoutParams(params);
					view.setImageResource(R.drawable.lmall_current_page_unselect);
					activity.llPoint.addView(view);
				}

			}
			TryOutGoodsDetailActivity$ImagesAdatper adapter = new TryOutGoodsDetailActivity$ImagesAdatper(owner,activity,picList);
			activity.galleryPicture.setAdapter(adapter);
			activity.galleryPicture.setOnItemSelectedListener(new TryOutGoodsDetailActivity$GetDetailTask$1(this));
			// goodsDetail is set only here, after a reply with ret "0"; onPreExecute and the
			// null-result branch rely on it as the cached page.
			activity.goodsDetail = result;
			int drawableId = R.drawable.lmall_apply_success;
			String applyString = null;
			String tipTitle = null;
			String tipString = null;
			String tipContent = null;
			boolean isfinish = false;
			// Hidden first and shown only by status 1, so a reload with another status does not
			// keep it visible.
			activity.agreeArea.setVisibility(View.GONE);
			// Maps status to button text, tip texts, tip icon and isfinish; isfinish true gives
			// the gray button (status 2, 9, default, and 3 once reminded).
			switch (result.status) {
			 case 1:
				 	activity.agreeArea.setVisibility(View.VISIBLE);
					isfinish = false;
					applyString = "申请试用";
					tipString = "温馨提示：在商城的购买记录会提高申请成功的可能性哦";
					break;
			case 2:
				isfinish = true;
				applyString = "已申请，等待审核";
				tipTitle = "提交成功，等待审核";
				tipContent = "您已成功申请该商品，同一次商品不能申请两次哦~审核结果将于1周后公布，请耐心等待审核结果，届时将会公布在商品的详情页面并且进行私信通知，请注意查看结果以及查收私信";
				tipString = "温馨提示：对未开始的试用进行预约不会漏掉好东西哦~";
				break;
			 case 3:
				isfinish =false;
				applyString = "预约";
				// For status 3 a nonzero is_remind turns the reservation button into its cancel
				// form with the gray background.
				if(result.is_remind !=0){//已预约
					isfinish=true;
					applyString = "取消预约";
				}
				activity.endTime.setText("活动倒计时:");
				tipString = "温馨提示：在商城的购买记录会提高申请成功的可能性哦";
				break;
			case 4:
				isfinish =false;
				drawableId =	R.drawable.lmall_apply_success;
				applyString = "领取宝贝";
				tipTitle = "申请成功，您已获得试用机会";
				tipContent = "恭喜您获得领取宝贝的机会，我们会赠送你一张只用于该宝贝的等额优惠券，赶快去购买该宝贝然后开始试用吧";
				tipString = "温馨提示：填写报告可获得奖励并提高下次审核通过的成功率哦~";
				break;
			case 5://不符合申请条件
				drawableId =	R.drawable.lmall_apply_failed;
				tipTitle = "申请失败，您不符合申请条件";
				tipContent = "因为您不满足申请条件，所以您申请不成功，您可以多回帖，多登录，努力争取积分，成为达人，说不定你下次就能申请成功了哦~";
				tipString = "温馨提示：在商城的购买记录会提高申请成功的可能性哦";
				applyString = "购买宝贝";
				break;
			case 6://活动结束
				drawableId =	R.drawable.lmall_apply_failed;
				tipTitle = "申请试用已经结束";
				tipContent = "对不起，你来晚啦，试用申请已结束，您可以时刻来试用中心逛一下，也可以对未开始的试用进行预约不会漏掉好东西哦";
				tipString = "温馨提示：对未开始的试用进行预约不会漏掉好东西哦~";
				applyString = "购买宝贝";
				break;
			case 7://领取时间过期
				drawableId =	R.drawable.lmall_apply_failed;
				tipTitle = "领取有效期已过";
				tipContent = "亲，因为你不及时购买，已经超过领取有效期了噢，下次申请后经常过来试用中心逛一下，这样就不会漏掉能领取的商品了哦~";
				tipString = "温馨提示：填写报告可获得奖励并提高下次审核通过的成功率哦~";
				applyString = "购买宝贝";
				break;
			case 8://审核不通过
				drawableId =	R.drawable.lmall_apply_failed;
				tipTitle = "对不起，审核不通过，请继续努力哦~";
				tipContent = "对不起，你审核不通过，因为申请人数过多，我们从中选择了在示例社区更为活跃的用户，您可以多回帖，多登录，努力争取积分，成为达人，说不定你下次就能申请成功了哦~";
				tipString = "温馨提示：多回帖，多登录，努力争取积分会提高申请成功的可能性哦";
				applyString = "购买宝贝";
				break;
			case 9://已领取，未付款
				tipContent = "亲，你已成功购买该商品了，如未付款请赶紧去付款哦，如果不付款过了有效期的话就不能免费试用了哦~";
				isfinish = true;
				tipString = "温馨提示：填写报告可获得奖励并提高下次审核通过的成功率哦~";
				applyString = "已领取宝贝";
				tipTitle = "你已成功领取，如未付款请赶紧去付款哦";
				break;
			case 10:
				isfinish =false;
				drawableId =	R.drawable.lmall_apply_success;
				applyString = "领取宝贝";
				tipTitle = "申请成功，您已获得试用机会";
				tipContent = "恭喜您获得领取宝贝的机会，购买后我们将会将等额款项返至你的财付通账户，赶快去购买该宝贝然后开始试用吧";
				tipString = "温馨提示：填写报告可获得奖励并提高下次审核通过的成功率哦~";
				break;
			default:
				applyString = "状态错误";
				isfinish =true;
				break;
			}
			activity.apply.setText(applyString);
			activity.tipArea.setVisibility(View.VISIBLE);
			// drawableId matters only when a tip title exists; status 1, 3 and default set none,
			// so the title row is hidden for them.
			if(tipTitle !=null){
				activity.tvTipTitle.setVisibility(View.VISIBLE);
				activity.tvTipTitle.setText(tipTitle);
				Drawable drawable = activity.getResources().getDrawable(drawableId);  
				activity.tvTipTitle.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);  
			}else{
				activity.tvTipTitle.setVisibility(View.GONE);
			}
			if(tipContent !=null){
				activity.tvTipContent.setVisibility(View.VISIBLE);
				activity.tvTipContent.setText(tipContent);
			}else{
				activity.tvTipContent.setVisibility(View.GONE);
			}

			activity.tvTip.setText(tipString);
			if(isfinish){
				activity.apply.setBackgroundResource(R.drawable.lmall_gray_press_button);
			}else{
				activity.apply.setBackgroundResource(R.drawable.lmall_btn_login);
			}
			// Server times are seconds; "120" becomes 120000 ms. A parse failure, including values
			// beyond int range, leaves time at 0, so the remaining time is negative.
			long time = 0;
			try {
				if (result.status == 3) {// 预热
					time =  Integer.parseInt(result.start_time) * (long)1000;
				} else {
					time =  Integer.parseInt(result.end_time) * (long)1000;
				}
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
			// Remaining time is shown at once so the label is filled before the counter's first
			// tick.
			activity.tvEndtime.setText(ScreenUtils.formatRemainingTime((time - System.currentTimeMillis())));
			// The previous counter is cancelled so repeated loads do not leave two counters
			// writing to tvEndtime.
			if(activity.counter !=null){
				activity.counter.cancel();
			}						
			long timeSub = ( time -System.currentTimeMillis());
			// Status 6 always reads as ended; a positive remainder starts a counter ticking each
			// 1000 ms; otherwise it reads as ended, except status 3 keeps the formatted text.
			if(6 == result.status){
				activity.tvEndtime.setText("活动已结束");
			}else if(timeSub>0){
				activity.counter = new TryOutGoodsDetailActivity$MyCounter(owner,timeSub,1000L,activity.tvEndtime);
				activity.counter.start();
			}else{
				if(result.status != 3){
					activity.tvEndtime.setText("活动已结束");
				}
			}

			activity.tvTitle.setText(result.goods_name);
			owner.tryouttitleTextView.setText(result.goods_name);

			activity.goodsPrice.setText("￥"+result.goods_price);
			// The start date falls back to the current time in seconds when start_time is not
			// numeric; Long.parseLong also accepts values beyond int range.
			long startTimeL = System.currentTimeMillis()/1000;
			try{
				startTimeL = Long.parseLong(result.start_time);
			}catch (NumberFormatException e) {
				e.printStackTrace();
			}
			activity.startTime.setText(TryOutGoodsDetailActivity.getDateFromSecond(startTimeL,"yyyy年MM月dd号"));
			activity.tvTotalNum.setText(result.amount);
			// Html.fromHtml renders the applicant count in the accent colour inside the sentence.
			activity.tvApplyNum.setText(Html.fromHtml("已有<font color='#FF6F84'>"+result.apply_nums+"</font>人申请"));
			if(result.option != null  && result.option.size()>0){
				// Conditions are numbered from 0 in server order.
				ArrayList<TryOutGoodsDetailActivity$Condition>list = new ArrayList<TryOutGoodsDetailActivity$Condition>();
				int num =0;
				for (String content:result.option) {
					TryOutGoodsDetailActivity$Condition item = new TryOutGoodsDetailActivity$Condition(owner);
					item.num = num;
					item.condition = content;
					list.add(item);
					num++;
				}
				owner.conditionAdapter = new TryOutGoodsDetailActivity$ConditionAdapter(owner,activity,list);
				activity.conditionArea.setVisibility(View.VISIBLE);
			}else{
				owner.conditionAdapter=null;
				activity.conditionArea.setVisibility(View.GONE);
				activity.moreCondition.setVisibility(View.GONE);
			}

			// moreCondition is hidden for three or fewer options; with more, its visibility is
			// left as set elsewhere.
			if(owner.conditionAdapter !=null){
				if(result.option== null || result.option.size()<=3){
					activity.moreCondition.setVisibility(View.GONE);
				}
				activity.conditionListView.setAdapter(owner.conditionAdapter);
			}
			if(result.topicList != null && result.topicList.size()>0 ){
				owner.relativeTopicAdapter = new TryOutGoodsDetailActivity$RelativeTopicAdapter(owner,activity,result.topicList);
				activity.relative_topic_rl.setVisibility(View.VISIBLE);
			}else{
				owner.relativeTopicAdapter=null;
				activity.relative_topic_rl.setVisibility(View.GONE);
			}
			if(owner.relativeTopicAdapter !=null){
				activity.relative_topicListView.setAdapter(owner.relativeTopicAdapter);
			}
			
			// The more-topics row appears only from three topics upward.
			if(result.topicList !=null &&result.topicList.size()>=3){
				activity.moreTopicRL.setVisibility(View.VISIBLE);
			}else{
				activity.moreTopicRL.setVisibility(View.GONE);
			}
			int num =0;
			try {
				// apply_nums is parsed again for the record title; non-numeric text leaves 0 and
				// the plain title.
				num = Integer.parseInt(result.apply_nums);
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
			if(num>0){
				activity.application_title_tv.setText(Html.fromHtml("申请记录<font color='#FF6F84' >("+num+")</font>"));
			}else{
				activity.application_title_tv.setText("申请记录");
			}
			int opNum = 0;
			try {
				// An empty topic_number is skipped rather than parsed, so the plain title is
				// shown.
				if(!StringUtils.isEmpty(result.topic_number)){
					opNum = Integer.parseInt(result.topic_number);
				}
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
			if(opNum>0){
				activity.relative_topic_title_tv.setText(Html.fromHtml("相关帖子<font color='#FF6F84' >("+opNum+")</font>"));
			}else{
				activity.relative_topic_title_tv.setText("相关帖子");
			}

			// type comes from optString, so it is never null after a successful parse; the H5
			// detail loads only for types other than "3" with a non-empty h5url.
			if(!activity.goodsDetail.type.equals("3") && !TextUtils.isEmpty(activity.goodsDetail.h5url)){
				owner.initSecondDetail(activity.goodsDetail.h5url);
			}
			activity.tryoutcontentTextView.setText(activity.goodsDetail.goods_sub_name);
			// The spinner is hidden only at the end of the successful path, after every view is
			// filled.
			activity.loading.setVisibility(View.GONE);
		}

	}
}
