/*
 * Shows the signed-in user's collected group entries in a paged list with pull-to-refresh,
 * load-more, and an edit mode for deleting several entries at once. initData relies on the views
 * that initView looks up, so it must run after it. initData wires the refresh listener, binds the
 * adapter and fetches the first page. getData requests the page held in the page field and merges
 * the result into allitem, the same list the adapter reads. setEdit and setClear switch edit mode
 * through the caller's title bar, and setDel sends the selected ids and then triggers a refresh
 * from page 1.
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
import com.ixvoro.weiyang.ui.adapter.CollectionAdapter;
import com.ixvoro.weiyang.ui.bean.CollectionBean;
import com.ixvoro.weiyang.ui.bean.GroupBean;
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

public class Collection_Fragment extends BaseFragment implements View.OnClickListener {

	private ListView listview;
	private	List<GroupBean> allitem = new ArrayList<>();

	private CollectionAdapter adapter;
	private SmartRefreshLayout refreshLayout;
	/**
	 * Number of the next page getData will request: reset to 1 on refresh and advanced only after
	 * a non-empty page, e.g. 1 becomes 2 once the first 30 rows arrive.
	 */
	private int page = 1;

	private NoDataView no;


	public static Collection_Fragment newInstance(String order) {
		Collection_Fragment fragment = new Collection_Fragment();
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
				page = 1;
				getData();
			}
		});
		// The adapter holds allitem itself, so changes to that list appear once
		// notifyDataSetChanged is called.
		adapter=new CollectionAdapter(getActivity(),allitem);
		listview.setAdapter(adapter);
		getData();
	}

	public void setEdit(TitleBarView titleBarView) {
		// Already in edit mode: deleting needs confirmation, and choosing No keeps edit mode and
		// the current selection.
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
	 * Cancels edit mode without any request by clearing every item's selection flag and restoring
	 * the edit label.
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
				// Builds a comma-separated id string with a trailing comma, e.g. group ids 5 and 9
				// give "5,9,", trimmed to "5,9" below; with nothing selected the string stays
				// empty and no request is sent.
				ids += allitem.get(i).getGroup_id() + ",";
			}
		}
		if (ids.length() > 1) {
			Map<String, String> map = new ArrayMap<>();
			map.put("user_id", AppContext.getInstance().getAccount().getUid());
			map.put("ids", ids.substring(0, ids.length() - 1));
			map.put("type", "group_detail");
			ApiDataRepository.getInstance().setDelGroupCollect(map, new ApiNetResponse<List<String>>(getActivity()) {

				@Override
				public void onSuccess(List<String> favsites) {
					toast("操作成功");
					// autoRefresh fires onRefresh, which resets page to 1 so the reloaded list no
					// longer holds the deleted entries.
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
		ApiDataRepository.getInstance().getgroupCollect(stringMap, new ApiNetResponse<CollectionBean>(null) {

			@Override
			public void onSuccess(CollectionBean gotItems) {
				// Both spinners are stopped because the callback cannot tell whether a refresh or
				// a load-more started the request.
				refreshLayout.finishRefresh();
				refreshLayout.finishLoadmore();
				if (gotItems == null || gotItems.getGroup_list() == null
						|| gotItems.getGroup_list().size() == 0) {
					// An empty first page clears old rows and swaps in the empty view; an empty
					// later page keeps the rows, shows a toast and leaves page unchanged.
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
					// Old rows are cleared only once new data has arrived, so a failed refresh
					// leaves the previous list on screen.
					if (gotItems.getGroup_list().size() > 0) allitem.clear();
				}
				if (gotItems.getGroup_list().size() > 0) {
					allitem.addAll(gotItems.getGroup_list());
				}else {
					setmyVisibilitys(false);
				}
				adapter.notifyDataSetChanged();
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
		if (allitem != null) {
			allitem.clear();
		}
	}

	@Override
	public void onClick(View v) {

	}
}
