/*
 * Search screen. onCreate starts a background keyword fetch, wires up the views, restores any text
 * passed by the launching intent, and shows up to 20 stored history entries as tappable tags. The
 * fetch result reaches mHandler on the main thread, which sets the hint, keeps the default keyword
 * in box and adds hot-keyword tags. A search from the button, the keyboard's search key or a tag
 * opens GoodsListActivity or another page through GotoPageUtil, usually sends a
 * FinishGoodsListActivity broadcast, and finishes this screen. Typed searches and history taps are
 * written back to history.
 */
package com.lanravo.MaMaMall;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanravo.mallLib.MaMaHelp.BaseActivity;
import com.lanravo.mallLib.MaMaHelp.domain.Action;
import com.lanravo.mallLib.MaMaHelp.domain.GeneralResult;
import com.lanravo.mallLib.MaMaHelp.domain.KeywordSearch;
import com.lanravo.mallLib.MaMaHelp.domain.KeywordSearchBoxHot;
import com.lanravo.mallLib.MaMaHelp.manager.DataBaseManager;
import com.lanravo.mallLib.MaMaHelp.manager.MallNetManager;
import com.lanravo.mallLib.MaMaHelp.utils.CrashHandler;
import com.lanravo.mallLib.MaMaHelp.utils.StringUtils;
import com.lanravo.mallLib.MaMaHelp.utils.Tools;
import com.lanravo.mallLib.MaMaMall.ui.LaMallFlowLayout;
import com.lanravo.mallLib.utils.GotoPageUtil;

import java.util.List;

/**
 * 商品搜索页面
 */
public class GoodsListSearchActivity extends BaseActivity {
	
	private static final String TAG = "GoodsListSearchActivity";
	private ImageView btnBack;//返回按钮
	private TextView txt_search;//搜索按钮
	private EditText etSearch;// 搜索框
	private LaMallFlowLayout historyFlowLayout;//搜索历史集合
	private LaMallFlowLayout keywordFlowLayout;//搜索热区集合
	private RelativeLayout rl_history;//搜索历史布局
	private RelativeLayout rl_keyword;//搜索热区布局
	private ImageView iv_clear;// 清除历史
	/**
	 * Null until mHandler receives a non-null fetch result. doSearch falls back to it only when
	 * the typed text is blank.
	 */
	private KeywordSearchBoxHot box;//搜索框默认关键字
	private ImageView delete_iv;
	private View vSearch;
	@Override
	protected void initViews() {
		
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		CrashHandler.current_classname = "GoodsListSearchActivity";
		setContentView(R.layout.lmall_goodslist_search);
		// The fetch starts before the views are looked up. Its result reaches mHandler only
		// through the main-thread message queue, so handleMessage cannot run before onCreate
		// returns and these fields are set.
		getKeyWord();
		vSearch = findViewById(R.id.ll_search);
		historyFlowLayout=(LaMallFlowLayout) findViewById(R.id.flow_history);
		keywordFlowLayout=(LaMallFlowLayout) findViewById(R.id.flow_keyword);
		historyFlowLayout.setRows(true);
		iv_clear = (ImageView) findViewById(R.id.iv_clear);
		etSearch = (EditText) findViewById(R.id.search_content_et);
		delete_iv = (ImageView) findViewById(R.id.delete_iv);
		// Makes the keyboard show a search key. Pressing it is handled by the editor-action
		// listener further down.
		etSearch.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
		txt_search = (TextView) findViewById(R.id.txt_search);
		txt_search.setVisibility(View.VISIBLE);
		rl_history= (RelativeLayout) findViewById(R.id.rl_history);
		rl_keyword= (RelativeLayout) findViewById(R.id.rl_keyword);
		btnBack = (ImageView) findViewById(R.id.back_button);
		btnBack.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
			     Tools.closeKeybord(vSearch, GoodsListSearchActivity.this);
				 finish();
			}
		});
		vSearch.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Tools.closeKeybord(vSearch, GoodsListSearchActivity.this);				
			}
		});
		txt_search.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Tools.collectMamaMallButtonStringData(getApplicationContext(), "search", "null", "search");
				doSearch();
			}
		});
		Intent intent = getIntent();
		// The title extra is copied into the field unless it is empty or equals the placeholder
		// resource string. For example, "milk" becomes the text and the cursor moves to position
		// 4.
		if(intent.hasExtra("android.intent.extra.TITLE_NAME")){
			String keyword = getResources().getString(R.string.goodslist_please_input_keyword);
			String name = intent.getStringExtra("android.intent.extra.TITLE_NAME");
			if(!keyword.equals(name) && !TextUtils.isEmpty(name)){
				etSearch.setText(name);
				etSearch.setSelection(name.length());
			}
		}
		// If isSearch is true the text turns dark. If it is present but false the colour is left
		// alone. If it is absent the text turns grey.
		if (intent.hasExtra("isSearch")) {
			boolean isSearch = intent.getBooleanExtra("isSearch", false);
			if (isSearch) {
				etSearch.setTextColor(getResources().getColor(R.color.lmall_midBlack));
			}
			
		}else{
			etSearch.setTextColor(Color.parseColor("#c8c6c7"));
		}
		//输入框是否有字
		String inputString=etSearch.getText().toString().trim();
		// The clear icon shows only when the trimmed text is non-empty, so "  " hides it.
		// afterTextChanged repeats this check so the icon follows every edit.
		if (StringUtils.isEmpty(inputString)|| inputString.length()<=0) {
			delete_iv.setVisibility(View.GONE);
		}else{
			delete_iv.setVisibility(View.VISIBLE);
		}
		etSearch.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				String inputString=etSearch.getText().toString().trim();
				if (StringUtils.isEmpty(inputString)|| inputString.length()<=0) {
					delete_iv.setVisibility(View.GONE);
				}else{
					delete_iv.setVisibility(View.VISIBLE);
				}
			}
		});
		delete_iv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Clearing the text fires afterTextChanged, which hides this icon again.
				etSearch.setText("");
				
			}
		});
		// 显示搜索历史
		List<String> data = DataBaseManager.queryGoodsListSearchHistory();
		if (data == null || data.isEmpty()) {
			rl_history.setVisibility(View.GONE);
		} else {
			 historyFlowLayout.removeAllViews();
			 List<String> dataList;
			 // 最多显示20条
			 if(data.size()>20){
			    dataList=data.subList(0, 20);
			 }else{
			    dataList=data;
			 }
			for (final String content : dataList) {
				//生成历史标签
				View view = getLayoutInflater().inflate(R.layout.lmall_search_keyword_tags, null);
				TextView itTextView = (TextView) view.findViewById(R.id.tag_text);
				itTextView.setText(content);
				// 为标签点击事件进行处理
				view.setOnClickListener(new View.OnClickListener() {
					
					
					@Override
					public void onClick(View arg0) {
						 // The Action is filled after it is attached. The Bundle holds the object
						 // until startActivity parcels it, so the later puts still arrive. The
						 // tapped entry is inserted into history again before this screen closes.
						 Intent intent = new Intent(GoodsListSearchActivity.this, GoodsListActivity.class);
						 Action action = new Action();
						 intent.putExtra("isSearch", true);
						 intent.putExtra("android.intent.extra.TITLE_NAME", content);
						 intent.putExtra("android.intent.extra.ACTION", action);
						 action.put("keyword", content);
						 action.put("fromSearchGoodsList", true);
						 startActivity(intent);
						 DataBaseManager.insertGoodsListSearchHistory(content);
						 sendBroadcast(new Intent("android.intent.action.FinishGoodsListActivity"));
						 finish();
						
					}
				});
				historyFlowLayout.addView(view);
				
			}
		}
		// 清除历史
		iv_clear.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only the history section is cleared. Hot-keyword tags stay as they are.
				DataBaseManager.clearGoodsListSearchHistory();
				historyFlowLayout.removeAllViews();
				rl_history.setVisibility(View.GONE);
			}
		});
		
		etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {  
	        public boolean onEditorAction(TextView v, int actionId,  
	                KeyEvent event) {  
	            // Returns true only for the search action, which consumes it. Any other action
	            // falls through to the default handling.
	            if (actionId == EditorInfo.IME_ACTION_SEARCH) { 	  	              
					doSearch();
	                return true;  
	            }  
	            return false;  
	        }  
	    }); 
		Tools.collectMamaMallPageStringData(getApplicationContext(),"search|null");
	}
	// 异步获取默认关键字和热区关键字
	private void getKeyWord() {
		// The network call runs on the executorService inherited from the base class, and its
		// result travels as the Message obj. If the call throws, no message is sent, so the hint
		// and the hot section keep their layout defaults.
		executorService.execute(new Runnable() {	
			public void run() {
				try {
					GeneralResult<KeywordSearch> keys=MallNetManager.searchKeyWord(GoodsListSearchActivity.this);
					Message msg = new Message();
					msg.obj = keys;
					mHandler.sendMessage(msg);
				} catch (Exception e) {
				}
			}
		});
	}
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) { 
			@SuppressWarnings("unchecked")
			final GeneralResult<KeywordSearch> keys=(GeneralResult<KeywordSearch>) msg.obj;
			// A null result leaves the screen unchanged. Otherwise the hint comes from box.word,
			// focus is forced and the keyboard opens so the user can type at once.
			if (keys == null) {
			} else {
				etSearch.setHint(keys.data.box.word);
				etSearch.setFocusable(true);
				etSearch.setFocusableInTouchMode(true);
				etSearch.requestFocus();
				Tools.openKeybord(etSearch, GoodsListSearchActivity.this);
				box=keys.data.box;
				//热区关键字
				if(keys.data.hot==null||keys.data.hot.size()==0){
					rl_keyword.setVisibility(View.GONE);
				}else{
					for (final KeywordSearchBoxHot content : keys.data.hot) {
						//生成热区标签 
						View view = getLayoutInflater().inflate(R.layout.lmall_search_keyword_tags, null);
						TextView itTextView = (TextView) view.findViewById(R.id.tag_text);
						itTextView.setText(content.word);
						// 为标签点击事件进行处理
						view.setOnClickListener(new View.OnClickListener() {
							
							
							@Override
							public void onClick(View arg0) { 
									//判断是否搜索
								 if ("3".equals(content.typeid)){
									    Intent intent = new Intent(GoodsListSearchActivity.this, GoodsListActivity.class);
										Action action = new Action();
										intent.putExtra("isSearch", true);
										intent.putExtra("android.intent.extra.TITLE_NAME", content.word);
										intent.putExtra("android.intent.extra.ACTION", action);
										action.put("keyword", content.word);
										action.put("fromSearchGoodsList", true);
								   		startActivity(intent);
								 }else{
									 GotoPageUtil.mallGotoPage(GoodsListSearchActivity.this, content.typeid, content.value, null);
								 }
								//关闭search界面
								 sendBroadcast(new Intent("android.intent.action.FinishGoodsListActivity"));
								 finish();
									
							}
						});
						keywordFlowLayout.addView(view);
					}
				}
			} 
		}    
	};
	
	/**
	 * 搜索
	 */
	private void doSearch() {
		/** 数据采集 */
		if("lamall".equals("lamall")){
			Tools.collectMamaMallPageStringData(getApplicationContext(), "search_results|GoodsListSearchActivity");
		}
		// Non-blank typed text is sent untrimmed, so " milk " is searched as " milk ", along with
		// box and a history insert. If the text is blank and box is set, box is used like a hot
		// tag, with no broadcast, no history and no finish(). If both are missing, only the
		// analytics call runs.
		String Name = etSearch.getText().toString();
		if(Name != null && !TextUtils.isEmpty(Name.trim())){
			 sendBroadcast(new Intent("android.intent.action.FinishGoodsListActivity"));
			 Intent intent = new Intent(this,GoodsListActivity.class);
			 Action action = new Action();
			 action.put("keyword", Name);
			 intent.putExtra("isSearch", true);
			 intent.putExtra("android.intent.extra.box", box);
			 intent.putExtra("android.intent.extra.TITLE_NAME", Name);
			 intent.putExtra("android.intent.extra.ACTION", action);
			 action.put("fromSearchGoodsList", true);
			 startActivity(intent);
			 DataBaseManager.insertGoodsListSearchHistory(Name);
			 finish();
		}else if(box!=null){
			    if ("3".equals(box.typeid)){
			    	Intent intent = new Intent(this, GoodsListActivity.class);
					Action action = new Action();
					intent.putExtra("isSearch", true);
					intent.putExtra("android.intent.extra.TITLE_NAME", box.word);
					intent.putExtra("android.intent.extra.ACTION", action);
					action.put("keyword", box.word);
					action.put("fromSearchGoodsList", true);
					startActivity(intent);
			   }else{
				   GotoPageUtil.mallGotoPage(this, box.typeid, box.value, null);
			   }
	   }
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Closes the keyboard on every key press before the default handling, for example the back
		// key before it finishes the screen.
		Tools.closeKeybord(vSearch, this);
		return super.onKeyDown(keyCode, event);
	}
	
}
