/*
 * Shows the signed-in user's collected meals in a paged list with pull-to-refresh, load-more, and
 * a multi-select delete mode. initView finds the views that initData then uses. initData reads the
 * type argument, hooks the refresh listener, binds the adapter and loads page 1. getData fetches
 * the page named by the page field and fills allitem, which the adapter shares. setEdit and
 * setClear toggle edit mode via the caller's title bar, while setDel posts the selected meal ids
 * and refreshes from page 1.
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
import com.ixvoro.weiyang.ui.adapter.CollectionAdapter1;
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

public class Collection_Fragment1 extends BaseFragment implements View.OnClickListener {

	private ListView listview;
	private	List<CollectionBean> allitem = new ArrayList<>();
	private CollectionAdapter1 adapter;
	private SmartRefreshLayout refreshLayout;
	/**
	 * Next page to request: set back to 1 by a refresh and incremented only after a non-empty
	 * result, so a failed or empty load-more retries the same page.
	 */
	private int page = 1;
	private NoDataView no;
	private String type;

	public static Collection_Fragment1 newInstance(String type) {
		Collection_Fragment1 fragment = new Collection_Fragment1();
		Bundle args = new Bundle();
		args.putString("type", type);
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
		// A fragment created without arguments leaves type null.
		if (getArguments()!=null) {
			type=getArguments().getString("type");
		}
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
		// Adapter and fragment share allitem, so every change here must be followed by
		// notifyDataSetChanged.
		adapter=new CollectionAdapter1(getActivity(),allitem);
		listview.setAdapter(adapter);
		getData();
	}

	public void setEdit(TitleBarView titleBarView) {
		// When edit mode is on, a confirmation dialog decides whether to delete; dismissing with
		// No changes nothing else.
		if (adapter.isEdit()) {
			MyAlertDialog dialogs = new MyAlertDialog(getActivity(), "确定删除？");
			dialogs.setonclick(new MyAlertDialog.Onclick() {
				@Override
				public void Yes() {
					dialogs.dismiss();
					titleBarView.setRightText("编辑");
					// Edit mode is switched off first; setDel then collects whatever items are
					// still marked selected.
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
	 * Unselects every item and leaves edit mode without sending anything.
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
				// Joins selected meal ids as "id," pieces, e.g. 3 and 7 give "3,7,", and the
				// substring below drops the final comma; an empty selection leaves the string
				// empty, so no request is made.
				ids += allitem.get(i).getMeal_id() + ",";
			}
		}
		if (ids.length() > 1) {
			Map<String, String> map = new ArrayMap<>();
			map.put("user_id", AppContext.getInstance().getAccount().getUid());
			map.put("ids", ids.substring(0, ids.length() - 1));
			ApiDataRepository.getInstance().setDelMealCollection(map, new ApiNetResponse<List<String>>(getActivity()) {

				@Override
				public void onSuccess(List<String> favsites) {
					toast("操作成功");
					// Reloads from page 1 through onRefresh so removed meals disappear.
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
		ApiDataRepository.getInstance().getMyCollectionList(stringMap, new ApiNetResponse<List<CollectionBean>>(null) {

			@Override
			public void onSuccess(List<CollectionBean> gotItems) {
				// Stops both refresh and load-more indicators, as either one may have issued this
				// request.
				refreshLayout.finishRefresh();
				refreshLayout.finishLoadmore();
				if (gotItems == null ||gotItems.size() == 0) {
					// Only an empty first page empties the list and shows the no-data view; later
					// empty pages just toast and keep page as it was.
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
					// Clearing waits for a successful page-1 response, so the old rows stay
					// visible until they are replaced.
					if (gotItems.size() > 0) allitem.clear();
				}
				if (gotItems.size() > 0) {
					allitem.addAll(gotItems);
				}else {
					setmyVisibilitys(false);
				}
				adapter.notifyDataSetChanged();
				// After page 1 loads, page becomes 2 and the next load-more asks for page 2.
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

	/**
	 * Exactly one of the list container and the no-data view is visible after each call.
	 */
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
