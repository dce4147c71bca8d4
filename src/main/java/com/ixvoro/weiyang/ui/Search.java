/*
 * A search screen that offers three ways to pick a keyword: hot keywords fetched with
 * getHotSearch, saved history read from the HistoryBeanDao, and live suggestions from
 * searchRecommend as the user types. Every path ends by opening SearchList with the keyword and a
 * tab index taken from typeTextView's label, and then closing this screen. When a category id is
 * known, navigation first waits for getClassModule and adds cid and the returned module as
 * own_type. Typed text is kept in searchStr, and c_id is filled from suggestions and cleared on
 * every edit. The search button and the history list both read this state.
 */
package com.ixvoro.weiyang.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v4.util.ArrayMap;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ixvoro.weiyang.AppContext;
import com.ixvoro.weiyang.R;
import com.ixvoro.weiyang.base.BaseActivity;
import com.ixvoro.weiyang.greendao.DBManager;
import com.ixvoro.weiyang.greendao.bean.HistoryBean;
import com.ixvoro.weiyang.greendao.bean.HistoryBeanDao;
import com.ixvoro.weiyang.network.network.api.ApiDataRepository;
import com.ixvoro.weiyang.network.network.base.ApiNetResponse;
import com.ixvoro.weiyang.them.Eyes;
import com.ixvoro.weiyang.ui.adapter.AdapterHisttorySearch;
import com.ixvoro.weiyang.ui.adapter.SeachAdapter;
import com.ixvoro.weiyang.ui.adapter.SeachHotAdapter;
import com.ixvoro.weiyang.ui.bean.HistorySearchBean;
import com.ixvoro.weiyang.ui.bean.SearchBean;
import com.ixvoro.weiyang.ui.pop.SeachTypePopWindow;
import com.ixvoro.weiyang.utils.AllUtils;
import com.ixvoro.weiyang.view.EditTextWithDel;
import com.ixvoro.weiyang.view.custom.CustomListView;
import com.ixvoro.weiyang.view.custom.OnItemClickListener;
import com.pelbelia.common.dialog.MyAlertDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class Search extends BaseActivity implements View.OnClickListener{
	private LinearLayout lishiLinearLayout;
	private CustomListView lishiCustomListView;
	private CustomListView lishiCustomListView1;
	private EditTextWithDel searchEditText;
	private SeachHotAdapter seachHistoryAdapter;
	private AdapterHisttorySearch seachHistoryAdapter1;
	/**
	 * Backs the hot-keyword list shown in lishiCustomListView; a tap indexes straight into it by
	 * position.
	 */
	private List<String> alldata = new ArrayList<>();
	/**
	 * Backs the history list in lishiCustomListView1; it is filled once from the DAO in initData
	 * and emptied when history is cleared.
	 */
	private List<HistorySearchBean> alldata1 = new ArrayList<>();
	private TextView typeTextView;
	private Intent intent;
	ListView listview;
	private SeachAdapter searchAdapter;
	/**
	 * Latest edit text. setData's callback compares its captured keyword against this to drop
	 * stale replies.
	 */
	private String searchStr = "";
	/**
	 * Suggestions shown in listview; the listview click handler reads keyword and category id from
	 * it by position.
	 */
	private List<SearchBean> searchalldata = new ArrayList<>();
	/**
	 * Assigned in initData; inserts from clicks and the clear-history dialog depend on it already
	 * being set.
	 */
	private HistoryBeanDao history;
	/**
	 * Set only when a suggestion's keyword equals the trimmed input, and reset to null on every
	 * text change, so it always matches the current text or is null.
	 */
	private String c_id;//分类id
	private String own_type;
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setTranslucentView(R.layout.activity_search);
	}

	@Override
	protected void initView() {
		super.initView();
		// Top padding equal to the status bar height keeps the content from sitting under the
		// status bar.
		this.findViewById(R.id.viewRelativeLayout).setPadding(0, Eyes.getStatusBarHeight(this), 0, 0);
		typeTextView=(TextView)findViewById(R.id.typeTextView);
		typeTextView.setOnClickListener(this);
		findViewById(R.id.btn_titlebar_left).setOnClickListener(this);
		lishiCustomListView=(CustomListView) findViewById(R.id.lishiCustomListView);
		lishiCustomListView1=(CustomListView) findViewById(R.id.lishiCustomListView1);
		searchEditText=(EditTextWithDel) findViewById(R.id.searchEditText);
		listview = (ListView) findViewById(R.id.listview);
		findViewById(R.id.searchTextView).setOnClickListener(this);
		findViewById(R.id.qingkongTextView).setOnClickListener(this);
		lishiLinearLayout=(LinearLayout) findViewById(R.id.lishiLinearLayout);
		
		
		// Only afterTextChanged does work; the other two callbacks are empty.
		searchEditText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				searchStr=s.toString();
				// the category id belongs to the previous text only
				c_id=null;
				// Empty text hides the suggestions without a request; any non-empty edit sends a
				// new suggestion request, one per keystroke.
				if(TextUtils.isEmpty(searchStr)){
					listview.setVisibility(View.GONE);
				}else{
					setData();
				}
			}
		});
	}

	@RequiresApi(api = 24)
	@Override
	protected void initData() {
		super.initData();
		lishiCustomListView.setDividerHeight(AllUtils.dip2px(Search.this, 10));
		lishiCustomListView.setDividerWidth(AllUtils.dip2px(Search.this, 10));
		lishiCustomListView1.setDividerHeight(AllUtils.dip2px(Search.this, 10));
		lishiCustomListView1.setDividerWidth(AllUtils.dip2px(Search.this, 10));
		// A single-space placeholder gives the hot list one item until getDeac replaces it; if
		// that request fails or returns null, the placeholder stays and tapping it sends " " as
		// keywords.
		alldata.add(" ");
		seachHistoryAdapter=new SeachHotAdapter(this, alldata);
		lishiCustomListView.setAdapter(seachHistoryAdapter);
		lishiCustomListView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
									int arg2, long arg3) {
				// The label is mapped to a SearchList tab: the first two label strings give 0, the
				// next three give 1, 2 and 3, and any other text falls back to 0. The same mapping
				// is repeated in every navigation path below.
				int index = 0;
				if ("默认".equals(typeTextView.getText().toString()) || "商城".equals(typeTextView.getText().toString())) {
					index = 0;
				} else if ("团购".equals(typeTextView.getText().toString())) {
					index = 1;
				} else if ("精品区".equals(typeTextView.getText().toString())) {
					index = 2;
				} else if ("店铺".equals(typeTextView.getText().toString())) {
					index = 3;
				} else {
					index = 0;
				}
				
					intent=new Intent(Search.this, SearchList.class);
					// arg2 is the tapped position in alldata.
					intent.putExtra("keywords", alldata.get(arg2));
					intent.putExtra("index", index);
					startActivity(intent);
					finish();
			}
		});
		searchAdapter = new SeachAdapter(this,searchalldata);
		listview.setAdapter(searchAdapter);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				// Tapping a suggestion first looks up the module for its category id. History is
				// saved and navigation happens only inside onSuccess, so a failed lookup leaves
				// the user on this screen.
				ArrayMap<String, Object> params = new ArrayMap<>();
				params.put("cid",searchalldata.get(position).getC_id());
				ApiDataRepository.getInstance().getClassModule(params,new ApiNetResponse<SearchBean>(null) {
					@Override
					public void onSuccess(SearchBean data) {
						// The history row stores both keyword and category id, so a later tap on
						// it can repeat the module lookup.
						HistoryBean bean = new HistoryBean();
						bean.setName(searchalldata.get(position).getKeyword());
						bean.setCId(searchalldata.get(position).getC_id());
						history.insert(bean);
						int index = 0;
						if ("默认".equals(typeTextView.getText().toString()) || "商城".equals(typeTextView.getText().toString())) {
							index = 0;
						} else if ("团购".equals(typeTextView.getText().toString())) {
							index = 1;
						} else if ("精品区".equals(typeTextView.getText().toString())) {
							index = 2;
						} else if ("店铺".equals(typeTextView.getText().toString())) {
							index = 3;
						} else {
							index = 0;
						}
						intent = new Intent(Search.this, SearchList.class);
						intent.putExtra("keywords", searchalldata.get(position).getKeyword());
						intent.putExtra("cid",searchalldata.get(position).getC_id());
						// A null response still navigates, just without own_type.
						if (data!=null)
							intent.putExtra("own_type",data.getModule());
						intent.putExtra("index", index);
						startActivity(intent);
						finish();
					}
				});
			}
		});
		// The DAO is fetched here, after the listeners above are attached; those listeners only
		// use history when tapped, by which point it is set.
		history=DBManager.getInstance(Search.this)
				.getWriteDaoSession().getHistoryBeanDao();
		List<HistoryBean> list=history.loadAll();
		
		if (list!=null) {
			AllUtils.historyListWayOne(list);
			for (int i = 0; i < list.size(); i++) {
				HistorySearchBean bean=new HistorySearchBean();
				bean.setName(list.get(i).getName());
				bean.setCid(list.get(i).getCId());
				alldata1.add(bean);
			}
		}
		// The history section is only made visible here, and only when at least one entry was
		// loaded; otherwise it keeps its layout state.
		if (alldata1.size()>0) {
			lishiLinearLayout.setVisibility(View.VISIBLE);
		}
		
		seachHistoryAdapter1=new AdapterHisttorySearch(this, alldata1);
		lishiCustomListView1.setAdapter(seachHistoryAdapter1);
		lishiCustomListView1.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
									final int position, long arg3) {
				//根据分类id查找当前的分类类别
				if(alldata1.get(position).getCid()!=null && alldata1.get(position).getCid().length()!=0){
					ArrayMap<String, Object> params1 = new ArrayMap<>();
					params1.put("cid",alldata1.get(position).getCid());
					// No history row is inserted on this path, since the entry already came from
					// history.
					ApiDataRepository.getInstance().getClassModule(params1,new ApiNetResponse<SearchBean>(null) {
						@Override
						public void onSuccess(SearchBean data) {
							int index = 0;
							if ("默认".equals(typeTextView.getText().toString()) || "商城".equals(typeTextView.getText().toString())) {
								index = 0;
							} else if ("团购".equals(typeTextView.getText().toString())) {
								index = 1;
							} else if ("精品区".equals(typeTextView.getText().toString())) {
								index = 2;
							} else if ("店铺".equals(typeTextView.getText().toString())) {
								index = 3;
							} else {
								index = 0;
							}

							intent = new Intent(Search.this, SearchList.class);
							intent.putExtra("keywords", alldata1.get(position).getName());
							intent.putExtra("cid",alldata1.get(position).getCid());
							if (data!=null)
								intent.putExtra("own_type",data.getModule());
							intent.putExtra("index", index);
							startActivity(intent);
							finish();
						}
					});
				}else{
					int index = 0;
					if ("默认".equals(typeTextView.getText().toString()) || "商城".equals(typeTextView.getText().toString())) {
						index = 0;
					} else if ("团购".equals(typeTextView.getText().toString())) {
						index = 1;
					} else if ("精品区".equals(typeTextView.getText().toString())) {
						index = 2;
					} else if ("店铺".equals(typeTextView.getText().toString())) {
						index = 3;
					} else {
						index = 0;
					}
					intent = new Intent(Search.this, SearchList.class);
					intent.putExtra("keywords", alldata1.get(position).getName());
					intent.putExtra("index", index);
					startActivity(intent);
					finish();
				}
			}
		});
		
		// The soft keyboard is requested after a 300 ms delay. run() executes on the Timer's own
		// thread, and timer.cancel() ends that thread after the single run.
		final Timer timer=new Timer();  
		timer.schedule(new TimerTask() {  
			@Override  
			public void run() {  
				InputMethodManager inputManager = (InputMethodManager)
						searchEditText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);  
				inputManager.showSoftInput(searchEditText, 0);  
				timer.cancel();
			}  
		}, 300);
		
		// Starts the hot-keyword request, which replaces the placeholder in alldata on success.
		getDeac();
	}
	
	/**
	 * Sends the current text as keywords, plus user_id when logged in, and captures that text so
	 * the reply can be matched to it.
	 */
	private void setData(){
		ArrayMap<String, Object> params = new ArrayMap<>();
		params.put("keywords", searchStr);
		final String keywords=searchStr;
		if (isLogined())
			params.put("user_id", AppContext.getInstance().getAccount().getUid());

		ApiDataRepository.getInstance().searchRecommend(params, new ApiNetResponse<List<SearchBean>>(null) {
			@Override
			public void onSuccess(List<SearchBean> data) {
				// Replies for out-of-date text are ignored: if "ab" then "abc" is typed and the
				// "ab" reply arrives last, it is dropped and cannot overwrite the "abc"
				// suggestions or set a wrong c_id.
				if(!keywords.equals(searchStr)) return;
				if(data!=null && data.size()>0){
					listview.setVisibility(View.VISIBLE);
					searchalldata.clear();
					searchalldata.addAll(data);
					searchAdapter.notifyDataSetChanged();
					// Picks the category id of the first suggestion whose keyword exactly equals
					// the trimmed input. If none match, c_id stays null from the last edit.
					for (int i = 0; i <data.size() ; i++) {
						if(data.get(i).getKeyword().equals(searchEditText.getText().toString().trim())){
							c_id=data.get(i).getC_id();
							break;
						}
					}
				}else{
					// A null or empty result hides the list but keeps the old items in
					// searchalldata.
					listview.setVisibility(View.GONE);
				}
			}

			@Override
			public void onError(Throwable e) {
				super.onError(e);
				// On a failed request the list is hidden as well, after the base handler runs.
				listview.setVisibility(View.GONE);
			}
		});
	}
	
	private void getDeac() {
		ArrayMap<String, Object> params = new ArrayMap<>();
		// No parameters are sent. A null reply keeps whatever alldata held before.
		ApiDataRepository.getInstance().getHotSearch(params,new ApiNetResponse<List<String>>(null) {
			@Override
			public void onSuccess(List<String> data) {
				// Checking for null here means the placeholder or the previous list survives a
				// reply with no data.
				if (data == null) return;
				alldata.clear();
				alldata.addAll(data);
				seachHistoryAdapter.notifyDataSetChanged();
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_titlebar_left:
				finish();
				break;
			case R.id.typeTextView://搜索类型
				// The chosen text becomes typeTextView's label, which is the only input to the
				// tab-index mapping used when navigating.
				final SeachTypePopWindow mPop = new SeachTypePopWindow(Search.this);
				mPop.setItemListener(new SeachTypePopWindow.IOnItemSelectListener() {
					@Override
					public void choose(String choose) {
						mPop.dismiss();
						typeTextView.setText(choose);
					}
				});
				mPop.showPopupWindow(typeTextView);
				break;
			case R.id.searchTextView://搜索
				Log.i("search_cid",""+c_id);
				// Input is trimmed here, while setData sends the untrimmed text; empty input only
				// shows a toast and saves nothing.
				final String str=searchEditText.getText().toString().trim();
				if (TextUtils.isEmpty(str)) {
					toast("请输入搜索内容");
				}else{
					// With a category id, the history insert and navigation both wait for
					// getClassModule to succeed, and own_type is added when data is not null.
					if(c_id!=null && c_id.length()!=0){
						ArrayMap<String, Object> params = new ArrayMap<>();
						params.put("cid",c_id);
						ApiDataRepository.getInstance().getClassModule(params,new ApiNetResponse<SearchBean>(null) {
							@Override
							public void onSuccess(SearchBean data) {
								HistoryBean bean=new HistoryBean();
								bean.setName(str);
								bean.setCId(c_id);
								history.insert(bean);
								int index = 0;
								if ("默认".equals(typeTextView.getText().toString()) || "商城".equals(typeTextView.getText().toString())) {
									index = 0;
								} else if ("团购".equals(typeTextView.getText().toString())) {
									index = 1;
								} else if ("精品区".equals(typeTextView.getText().toString())) {
									index = 2;
								} else if ("店铺".equals(typeTextView.getText().toString())) {
									index = 3;
								} else {
									index = 0;
								}
								intent=new Intent(Search.this, SearchList.class);
								intent.putExtra("keywords", str);
								intent.putExtra("cid",c_id);
								if (data!=null) {
									intent.putExtra("own_type",data.getModule());
								}
								intent.putExtra("index", index);
								startActivity(intent);
								finish();
							}
						});
					}else{//从搜索直接进列表
						// Without a category id, the keyword is saved to history and SearchList
						// opens right away with only keywords and index.
						HistoryBean bean=new HistoryBean();
						bean.setName(str);
						if(c_id!=null && c_id.length()!=0){
							bean.setCId(c_id);
						}
						history.insert(bean);
						int index = 0;
						if ("默认".equals(typeTextView.getText().toString()) || "商城".equals(typeTextView.getText().toString())) {
							index = 0;
						} else if ("团购".equals(typeTextView.getText().toString())) {
							index = 1;
						} else if ("精品区".equals(typeTextView.getText().toString())) {
							index = 2;
						} else if ("店铺".equals(typeTextView.getText().toString())) {
							index = 3;
						} else {
							index = 0;
						}
						intent=new Intent(Search.this, SearchList.class);
						intent.putExtra("keywords", str);
						intent.putExtra("index", index);
						startActivity(intent);
						finish();
					}
				}
				break;
			case R.id.qingkongTextView://清空历史记录
				// Only "Yes" clears anything: it deletes every DAO row, empties alldata1,
				// refreshes the adapter and hides the history section; "No" just closes the
				// dialog.
				final MyAlertDialog dialogs=new MyAlertDialog(this, "确定清空历史？");
				dialogs.setonclick(new MyAlertDialog.Onclick() {
					@Override
					public void Yes() {
						dialogs.dismiss();
						history.deleteAll();
						alldata1.clear();
						seachHistoryAdapter1.notifyDataSetChanged();
						lishiLinearLayout.setVisibility(View.GONE);
					}
					@Override
					public void No() {
						dialogs.dismiss();
					}
				});
				dialogs.show();
				break;
			default:
				break;
		}
	}
	
}
