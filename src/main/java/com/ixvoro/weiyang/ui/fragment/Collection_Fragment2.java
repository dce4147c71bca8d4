/*
 * Shows the signed-in user's collected shops in a paged list with pull-to-refresh, load-more, and
 * an edit mode for deleting selected entries. initData uses views found by initView, so it runs
 * second; it sets up the refresh listener, attaches the adapter and requests page 1. getData sends
 * the page field plus the "shop_detail" type and merges the reply into allitem, the list the
 * adapter draws from. setEdit and setClear drive edit mode through the caller's title bar, and
 * setDel posts the chosen collect ids before refreshing from page 1.
 */
package com.ixvoro.weiyang.ui.fragment;

import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.ixvoro.weiyang.AppContext;
import com.ixvoro.weiyang.R;
import com.ixvoro.weiyang.base.BaseFragment;
import com.ixvoro.weiyang.network.network.api.ApiDataRepository;
import com.ixvoro.weiyang.network.network.base.ApiNetResponse;
import com.ixvoro.weiyang.ui.adapter.CollectionAdapter2;
import com.ixvoro.weiyang.ui.bean.CollectionBean;
import com.ixvoro.weiyang.view.NoDataView;
import com.ixvoro.weiyang.view.TitleBarView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;
import com.pelbelia.common.dialog.MyAlertDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Collection_Fragment2 extends BaseFragment implements View.OnClickListener {

	private ListView listview;
	private	List<CollectionBean> allitem = new ArrayList<>();
	private CollectionAdapter2 adapter;
	private SmartRefreshLayout refreshLayout;
	/**
	 * Holds the page getData asks for next; onRefresh resets it to 1 and only a successful
	 * non-empty response increments it.
	 */
	private int page = 1;
	private NoDataView no;


	public static Collection_Fragment2 newInstance(String order) {
		Collection_Fragment2 fragment = new Collection_Fragment2();
		Bundle args = new Bundle();
		args.putString("type", order);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View initView() {
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_collection, null);
		listview=view.findViewById(R.id.listview);
		refreshLayout = view.findViewById(R.id.refreshLayout);
		no = view.findViewById(R.id.no);
		return view;
	}

	@Override
	public void initData() {
		super.initData();
		refreshLayout.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
			@Override
			public void onLoadmore(RefreshLayout refreshLayout) {
				getData();
			}
			@Override
			public void onRefresh(RefreshLayout refreshLayout) {
				// Resetting before the request makes the reply replace allitem rather than extend
				// it.
				page = 1;
				getData();
			}
		});
		// The adapter works on allitem directly, so the list must be changed in place and then
		// announced with notifyDataSetChanged.
		adapter=new CollectionAdapter2(getActivity(),allitem);
		listview.setAdapter(adapter);
		getData();
	}
	public void setEdit(TitleBarView titleBarView) {
		// In edit mode the title action deletes after confirmation; outside it, the action turns
		// edit mode on and relabels the button.
		if (adapter.isEdit()) {
			MyAlertDialog dialogs = new MyAlertDialog(getActivity(), "确定删除？");
			dialogs.setonclick(new MyAlertDialog.Onclick() {
				@Override
				public void Yes() {
					dialogs.dismiss();
					titleBarView.setRightText("编辑");
					adapter.setEdit(!adapter.isEdit());
					setDel();
				}

				@Override
				public void No() {
					dialogs.dismiss();
				}
			});
			dialogs.show();
		} else {
			titleBarView.setRightText("删除");
			adapter.setEdit(!adapter.isEdit());
		}
	}

	/**
	 * Leaves edit mode and clears all selection flags, with no server call.
	 */
	public void setClear(TitleBarView view) {
		int size = allitem.size();
		for (int i = 0; i < size; i++) {
			allitem.get(i).setSelect(false);
		}
		view.setRightText("编辑");
		adapter.setEdit(false);
	}

	public void setDel() {
		int size = allitem.size();
		String ids = "";
		for (int i = 0; i < size; i++) {
			if (allitem.get(i).isSelect()) {
				// Collects collect ids, not shop ids, as "a,b," and trims the last comma, e.g. 12
				// and 40 give "12,40"; no selection means no request.
				ids += allitem.get(i).getCollect_id() + ",";
			}
		}
		if (ids.length() > 1) {
			Map<String, String> map = new ArrayMap<>();
			map.put("user_id", AppContext.getInstance().getAccount().getUid());
			map.put("ids", ids.substring(0, ids.length() - 1));
			map.put("type", "shop_detail");
			ApiDataRepository.getInstance().delShopCollect(map, new ApiNetResponse<List<String>>(getActivity()) {

				@Override
				public void onSuccess(List<String> favsites) {
					toast("操作成功");
					// autoRefresh runs onRefresh, resetting page to 1 and reloading without the
					// deleted shops.
					refreshLayout.autoRefresh();
				}

				@Override
				public void onError(Throwable e) {
					super.onError(e);
				}
			});
		}
	}

	private void getData() {
		Map<String, String> stringMap = new ArrayMap<>();
		stringMap.put("user_id", AppContext.getInstance().getAccount().getUid());
		JSONObject jsonObj = new JSONObject();
		try {
			jsonObj.put("pagenumber", page + "");
			jsonObj.put("pagesize", "30");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		stringMap.put("page", jsonObj.toString());
		// The same "shop_detail" type accompanies both listing and deletion.
		stringMap.put("type", "shop_detail");
		ApiDataRepository.getInstance().getCollectList(stringMap, new ApiNetResponse<List<CollectionBean>>(null) {

			@Override
			public void onSuccess(List<CollectionBean> gotItems) {
				// Both indicators are finished because this callback serves refresh and load-more
				// alike.
				refreshLayout.finishRefresh();
				refreshLayout.finishLoadmore();
				if (gotItems == null ||gotItems.size() == 0) {
					// An empty page 1 empties the list and shows the no-data view; an empty later
					// page only toasts and does not advance page.
					if (page == 1) {
						allitem.clear();
						adapter.notifyDataSetChanged();
						setmyVisibilitys(false);
					}
					else toast("暂无数据");
					return;
				}
				if (page == 1) {
					setmyVisibilitys(true);
					// Old rows are removed only when fresh rows are available, so the screen is
					// never blanked by a slow or failed refresh.
					if (gotItems.size() > 0) allitem.clear();
				}
				if (gotItems.size() > 0) {
					allitem.addAll(gotItems);
				}else {
					setmyVisibilitys(false);
				}
				adapter.notifyDataSetChanged();
				// Incremented last, e.g. a successful page 3 sets page to 4 for the next
				// load-more.
				page++;
			}

			@Override
			public void onError(Throwable e) {
				super.onError(e);
				refreshLayout.finishRefresh();
				refreshLayout.finishLoadmore();
			}
		});
	}

	private void setmyVisibilitys(boolean isall) {
		if (isall) {
			refreshLayout.setVisibility(View.VISIBLE);
			no.setVisibility(View.GONE);
		} else {
			refreshLayout.setVisibility(View.GONE);
			no.setVisibility(View.VISIBLE);
		}
	}


	@Override
	public void onDestroy() {
		super.onDestroy();
		// Drops the rows held for the adapter when the fragment is destroyed.
		if (allitem != null) {
			allitem.clear();
		}
	}

	@Override
	public void onClick(View v) {

	}
}
