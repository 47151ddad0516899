/*
 * Shows a pull-to-refresh, paged list of try-out goods with a rotating banner header, all filled
 * from one POST endpoint. loadData runs the request on a background executor and passes the parsed
 * result, or a failure, to updateHandler. That handler then updates the list, banner, footer and
 * empty screen. Scrolling to the bottom asks for the next page, and pulling down reloads page 1. A
 * sequence number stamped on each request lets the handler ignore every reply but the newest, and
 * while the fragment is started a scheduler advances the banner through mhandler.
 */
package com.lanravo.mallLib.MaMaHelp.Mall.tryout;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.lanravo.MaMaMall.BaseFragment;
import com.lanravo.MaMaMall.GoodsListActivity;
import com.lanravo.MaMaMall.MallMainActivity;
import com.lanravo.MaMaMall.MallSpecialStore;
import com.lanravo.MaMaMall.R;
import com.lanravo.MaMaMall.SpecialListActivity;
import com.lanravo.mallLib.MaMaHelp.ApiConfig;
import com.lanravo.mallLib.MaMaHelp.OnPullRefreshListener;
import com.lanravo.mallLib.MaMaHelp.PullToRefreshListView;
import com.lanravo.mallLib.MaMaHelp.WebActivity;
import com.lanravo.mallLib.MaMaHelp.domain.Action;
import com.lanravo.mallLib.MaMaHelp.utils.HttpUtils;
import com.lanravo.mallLib.MaMaHelp.utils.ScreenUtils;
import com.lanravo.mallLib.MaMaHelp.utils.StringUtils;
import com.lanravo.mallLib.MaMaMall.goodsdetail.GoodsDetailActivity;
import com.lanravo.mallLib.adapter.pager.BannerPagerAdapter;
import com.lanravo.mallLib.view.BannerViewPager;
import com.lanravo.mallLib.view.ClickScreenToReload;
import com.lanravo.mallLib.view.OnReloadClickListener;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class TryOutCenterEssenceFragment extends BaseFragment {

	PullToRefreshListView listView;
	LinearLayout loading; //底部的加载布局
	LinearLayout nomoreload; //底部的没有更多的布局
	ClickScreenToReload clickScreenToReload; // 空布局
	ArrayList<TryOutCenterEssenceNew.EssenceGoodsInfo> arrayList = new ArrayList<>();//展示的商品的集合
	TryoutEssenceAdapter tryoutEssenceAdapter;
	LayoutInflater mInflater;
	Context context;
	/**
	 * Set when a pull-down refresh starts and cleared by updateHandler on any current reply.
	 */
	boolean isRefreshing;
	/**
	 * Guards the scroll listener so that one bottom-of-list event starts at most one page load
	 * until updateHandler answers.
	 */
	boolean isLoadMore;
	protected int mScreenWidth;
	protected int mScreenHeight;
	public static final String TAG = "TryOutCenterEssenceFragment";

	RelativeLayout bannerRL;

	LinearLayout llpreLoading;
	LinearLayout llLoadingFailed;
	BannerViewPager viewPager;//是一个ViewPager
	ArrayList<ImageView> images;//是图片的数据源
	private ScheduledExecutorService scheduledExecutorService;//定时使用的
	private int scroll = 5;//默认轮播时间为5秒一次
	int currentItem; //当前显示的图片位置
	private LinearLayout llDotsParent;
	//handler
	Handler mhandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			viewPager.setCurrentItem(currentItem);
		}
	};
	boolean isLastPage = false;
	/**
	 * 1-based page sent with each request; the value 1 makes updateHandler replace the list
	 * instead of appending to it.
	 */
	int currentPage = 1;
	int pageSize = 20;
	/**
	 * Raised by each loadData call; replies carry the value they were started with in arg1.
	 */
	int loadSeq;
	ArrayList<TryOutCenterEssenceNew.EssenceBanner> banners = new ArrayList<>();//banner对象的集合
	View headLayout;

	Handler updateHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// A reply from an older request is dropped, so a slow page-2 answer that arrives after
			// a refresh cannot append to the refreshed list.
			if (msg.arg1 != loadSeq) {
				return;
			}
			isRefreshing = false;
			isLoadMore = false;
			clickScreenToReload.setloadEnd();
			clickScreenToReload.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
			listView.onRefreshComplete();
			loading.setVisibility(View.GONE);
			llpreLoading.setVisibility(View.GONE);
			llLoadingFailed.setVisibility(View.GONE);
			// A what of 1 carries a parsed TryOutCenterEssenceNew in obj; a what of 0 means an
			// empty response, a failed parse or an exception in loadData.
			switch (msg.what) {
				case 1:
					TryOutCenterEssenceNew obj = (TryOutCenterEssenceNew) msg.obj;
					ArrayList<TryOutCenterEssenceNew.EssenceBanner> banner = obj.banner;
					ArrayList<TryOutCenterEssenceNew.EssenceGoodsInfo> goods = obj.goods;

					//这里是banner们的处理
					if (banner != null) {
						collectStringDataLMB("");
						collectStringDataLMB("");
						banners.clear();
						banners.addAll(banner);
						// An empty banner list hides the header and detaches it from the list, so
						// later replies with banners rebuild the pager but the header no longer
						// shows.
						if (banners != null && banners.size() > 0) {
							initBanner();
							headLayout.setVisibility(View.VISIBLE);
						} else {
							headLayout.setVisibility(View.GONE);
							listView.removeHeaderView(headLayout);
						}
					}

					//这里是商品的处理
					if (currentPage == 1) {
						// A full page means more may follow: with pageSize 20, 20 goods keep
						// paging on, while 13 goods mark this as the last page and stop the scroll
						// listener from loading.
						isLastPage = goods.size() >= pageSize ? false : true;
						arrayList.clear();
						arrayList.addAll(goods);
						tryoutEssenceAdapter.notifyDataSetChanged();

					} else if (currentPage > 1) {
						isLastPage = goods.size() >= pageSize ? false : true;
						arrayList.addAll(goods);
						if (tryoutEssenceAdapter != null) {
							tryoutEssenceAdapter.notifyDataSetChanged();
						}
					}
					// 判断是否为最后一页
					if (isLastPage) {
						loading.setVisibility(View.VISIBLE);
						llpreLoading.setVisibility(View.GONE);
						llLoadingFailed.setVisibility(View.GONE);
						nomoreload.setVisibility(View.VISIBLE);
					}
					break;
				case 0:
					// A failure on the first page swaps the list for the reload screen, and its
					// click restarts from page 1.
					if (currentPage == 1) {
						clickScreenToReload.setloadEmpty();
						clickScreenToReload.setVisibility(View.VISIBLE);
						listView.setVisibility(View.GONE);
						listView.onRefreshComplete();
						clickScreenToReload.setReloadClick(new OnReloadClickListener() {

							@Override
							public void OnReloadClick(View View) {
								currentPage = 1;
								loadData();
							}
						});

					} else {
						// A failure on a later page keeps the loaded goods and shows the footer's
						// retry text; currentPage is left as it was, so retrying asks for the same
						// page.
						loading.setVisibility(View.VISIBLE);
						llpreLoading.setVisibility(View.GONE);
						llLoadingFailed.setVisibility(View.VISIBLE);
						// 点击重新加载的按钮
						((TextView) llLoadingFailed.findViewById(R.id.tvLoadingFailed)).setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								loadData();
							}
						});

					}
					break;

				default:
					break;
			}
		}
	};


	@Override
	public void onCreate(android.os.Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		collectStringDataLMB("");
		collectStringDataLMB("");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, android.os.Bundle savedInstanceState) {
		final View view = inflater.inflate(R.layout.lmall_essence, null);
		// Kept for the later network call, image views and activity starts, all of which need a
		// Context.
		context = inflater.getContext();

		//获得分辨率
		Point mSize = ScreenUtils.getScreenSize(context);
		mScreenWidth = mSize.x;
		mScreenHeight = mSize.y;

		listView = (PullToRefreshListView) view.findViewById(R.id.pullToRefreshListView);
		mInflater = getLayoutInflater(savedInstanceState);
		headLayout = mInflater.inflate(R.layout.lmall_tryout_essence_head, null);
		// The banner header is added before setAdapter, so it sits at position 0 ahead of the
		// goods rows.
		listView.addHeaderView(headLayout);
		bannerRL = (RelativeLayout) headLayout.findViewById(R.id.wo_de_bang_banner_rl);
		tryoutEssenceAdapter = new TryoutEssenceAdapter(context, arrayList);
		listView.setAdapter(tryoutEssenceAdapter);
		clickScreenToReload = (ClickScreenToReload) view.findViewById(R.id.clickScreenToReload1);
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView absListView, int i) {
				// getCount includes the header and the footer, so this is true once the footer row
				// is on screen when scrolling stops.
				if (absListView.getLastVisiblePosition() == absListView.getCount() - 1 && !isLastPage) { // 最后一个条目是否全部显示
					if (isLoadMore == false) {
						isLoadMore = true; // 锁定正在刷新，避免重复加载
						// 获取数据
						if (llLoadingFailed.getVisibility() != View.VISIBLE) {
							currentPage++;
						}
						loadData();
						loading.setVisibility(View.VISIBLE);
						llpreLoading.setVisibility(View.VISIBLE);
						llLoadingFailed.setVisibility(View.GONE);
					}
				}
			}

			@Override
			public void onScroll(AbsListView absListView, int i, int i2, int i3) {

			}
		});

		listView.setonRefreshListener(new OnPullRefreshListener() {

			@Override
			public void onRefresh() {
				// A refresh restarts paging; the new sequence number from loadData makes any reply
				// still pending for an older page stale.
				currentPage = 1;
				loadData();
				isRefreshing = true;
			}
		});

		// Until the first reply the reload view shows its loading state and the list stays hidden;
		// updateHandler reverses this.
		clickScreenToReload.setLoading();
		clickScreenToReload.setVisibility(View.VISIBLE);
		listView.setVisibility(View.GONE);
		loading = (LinearLayout) inflater.inflate(R.layout.lmall_generic_loading, null);
		llpreLoading = (LinearLayout) loading.findViewById(R.id.llPreLoading);
		llLoadingFailed = (LinearLayout) loading.findViewById(R.id.llLoadingFailed);
		nomoreload = (LinearLayout) loading.findViewById(R.id.foot_layout_no_more);
		// One shared footer holds three states, which the handler and scroll listener toggle:
		// loading, failed with retry, and no more goods.
		listView.addFooterView(loading);
		loadData();
		return view;
	}

	final void loadData() {
		// Captured before the task is queued, so the reply is tagged with this call's number even
		// if another call starts meanwhile.
		final int seq = ++loadSeq;
		executorService.execute(new Runnable() {

			@Override
			public void run() {
				try {
					Message message = new Message();
					message.arg1 = seq;
					LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
					String requestUrl = ApiConfig.baseUrl + "/trycenter-essence/list";
					//传递的参数
					params.put("", currentPage + "");
					params.put("", pageSize + "");
					//进行了一次网络请求
					String result = HttpUtils.post(context, requestUrl, params);
					if (!StringUtils.isEmpty(result)) {

						//进行了数据的解析
						TryOutCenterEssenceNew essence = TryOutCenterEssenceNew.parseData(result);
						if (essence != null) {
							message.what = 1;
							message.obj = essence;
							updateHandler.sendMessage(message);
						} else {
							// A null parse result and an empty body are both reported as what 0,
							// the same as an exception below.
							updateHandler.sendMessage(updateHandler.obtainMessage(0, seq, 0));
						}
					} else {
						updateHandler.sendMessage(updateHandler.obtainMessage(0, seq, 0));
					}
				} catch (Exception e) {
					updateHandler.sendMessage(updateHandler.obtainMessage(0, seq, 0));
					e.printStackTrace();
				}
			}
		});
	}

	@SuppressLint("NewApi")
	final void initDots() {

		// Does nothing before initBanner has made the images and found the dots container.
		if (images != null && llDotsParent != null) {
			int size = images.size();
			llDotsParent.removeAllViews();
			// One 8-by-8-pixel LayoutParams object with a 5-pixel left margin is shared by every
			// dot.
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(8, 8);

			for (int i = 0; i < size; i++) {
				ImageView dotIcon = new ImageView(context);
				lp.setMargins(5, 0, 0, 0);
				dotIcon.setLayoutParams(lp);
				// Rebuilding all dots each time marks only the dot at currentItem as focused.
				if (i == currentItem) {
					dotIcon.setImageResource(R.drawable.dot_focused_white);
				} else {
					dotIcon.setImageResource(R.drawable.dot_normal);
				}
				llDotsParent.addView(dotIcon);

			}
		}
	}

	//初始化banner
	public void initBanner() {
		// 点的数据源
		int banner_length = banners.size();
		// Replaced on every call, so a refresh with new banners gives the pager a fresh set of
		// views.
		images = new ArrayList<ImageView>();
		for (int i = 0; i < banner_length; i++) {
			final ImageView imageView = new ImageView(context);
			final TryOutCenterEssenceNew.EssenceBanner banner = banners.get(i);
			String image_url = banner.thumb;
			int imagewidth = 640;
			int imageHeight = 272;
			// Keeps the 640:272 image ratio across the screen width using integer division: a
			// width of 1080 gives 1080 * 272 / 640 = 459 pixels, and 720 gives 306.
			float bannerHeight = (float) (mScreenWidth * imageHeight / imagewidth);
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) bannerRL.getLayoutParams();
			layoutParams.height = (int) bannerHeight;
			imageLoader.displayImage(image_url, imageView, new ImageLoadingListener() {

				@Override
				public void onLoadingStarted(String imageUri, View view) {
					// A centered placeholder shows while the image loads and stays if the load
					// fails.
					imageView.setScaleType(ImageView.ScaleType.CENTER);
					imageView.setImageResource(R.drawable.lmall_goodspicloadingsamll);
				}

				@Override
				public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
					imageView.setScaleType(ImageView.ScaleType.CENTER);
					imageView.setImageResource(R.drawable.lmall_goodspicloadingsamll);
				}

				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
					imageView.setScaleType(ImageView.ScaleType.FIT_XY);
					// The loaded bitmap is set as the background stretched by FIT_XY; the
					// placeholder set as the image source stays on top.
					imageView.setBackgroundDrawable(new BitmapDrawable(loadedImage));
				}

				@Override
				public void onLoadingCancelled(String imageUri, View view) {

				}
			});

			imageView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					String adLinkType = banner.type;
					//ad_link_type 1 商城首页 2 专场页 3 关键词搜索 4 单品 5 专题 6 H5
					if ("1".equals(adLinkType)) {// 1 商城首页
						Intent intent = new Intent(context, MallMainActivity.class);
						intent.putExtra("JumpMallRefer", "tryoutcenter");
						context.startActivity(intent);

					} else if ("2".equals(adLinkType)) { // 2 专场页
						Intent intent = new Intent(context, MallSpecialStore.class);
						intent.putExtra("special_id", banner.ad_link);
						context.startActivity(intent);//进入单个专场页面

					} else if ("3".equals(adLinkType)) { // 3 关键词搜索
						Intent intent = new Intent();
						intent.setClass(context, GoodsListActivity.class);
						Action keyword = new Action();
						keyword.put("", banner.ad_link);
						String searchKey = context.getResources().getString(R.string.goodslist_please_input_keyword);
						intent.putExtra("android.intent.extra.TITLE_NAME", searchKey);
						intent.putExtra("android.intent.extra.ACTION", keyword);
						context.startActivity(intent);

					} else if ("4".equals(adLinkType)) { // 4 单品
						// Only single-item banners log a click, tagging the item id with a suffix
						// before opening its detail page.
						ScreenUtils.logClick(context, "", banner.ad_link + "|13");

						Intent intent = new Intent();
						intent.setClass(context, GoodsDetailActivity.class);
						intent.putExtra("goodsId", banner.ad_link);
						context.startActivity(intent);

					} else if ("5".equals(adLinkType)) { // 5 专题
						Intent intent = new Intent();
						intent.setClass(context, SpecialListActivity.class);
						intent.putExtra("", banner.ad_link);
						context.startActivity(intent);
					} else if ("6".equals(adLinkType)) { // 6 H5
						try {
							Intent intent = new Intent();
							intent.setClass(context, WebActivity.class);
							intent.putExtra("type", "");

							String url = banner.ad_link;
							intent.putExtra("url", url);
							intent.putExtra("title", banner.title);
							context.startActivity(intent);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			});
			images.add(imageView);
		}


		llDotsParent = (LinearLayout) headLayout.findViewById(R.id.ll_dot_parent);
		// A single banner gets no dots.
		if (banners.size() > 1) {//只有1个的时候不初始化下面的点点
			initDots();
		}

		viewPager = (BannerViewPager) headLayout.findViewById(R.id.vp);
		final BannerPagerAdapter adapter = new BannerPagerAdapter(images);
		viewPager.setAdapter(adapter);

		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				try {
					// A manual swipe updates currentItem, so the timer continues from the page the
					// user chose.
					currentItem = position;
					if (banners.size() > 1) {//只有1个的时候不初始化下面的点点
						initDots();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});

	}

	@Override
	public void onStart() {
		super.onStart();
		// 当Fragment显示出来后，每间隔scroll=5秒钟切换一次图片显示
		scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
		// 通过定时任务确定图片自动滚动
		scheduledExecutorService.scheduleAtFixedRate(new Runnable() {
			public void run() {
				// banner还没有加载时不切换
				if (images == null || images.isEmpty()) {
					return;
				}
				// 切换当前显示的图片
				currentItem = (currentItem + 1) % images.size();
				mhandler.obtainMessage().sendToTarget();
			}
		}, 1, scroll, TimeUnit.SECONDS);
	}


	@Override
	public void onStop() {
		if (scheduledExecutorService != null) {
			// Stops the banner ticks while the fragment is not visible; onStart makes a new
			// scheduler on return.
			scheduledExecutorService.shutdown();
		}
		// 当Fragment不可见的时候停止切换
		super.onStop();
	}
}
