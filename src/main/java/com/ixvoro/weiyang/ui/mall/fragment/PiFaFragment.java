/*
 * Shows a list of wholesale SKU entries handed in at creation and forwards notices from its
 * adapter to the listener given to newInstance. The list travels through the arguments bundle as a
 * Serializable and is read back in onActivityCreated, after onCreateView has bound the ListView.
 * getSelect then returns the entries whose number is above zero, from the same list the adapter
 * shows.
 */
package com.ixvoro.weiyang.ui.mall.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.ixvoro.weiyang.R;
import com.ixvoro.weiyang.interfaces.OnNoticeListener;
import com.ixvoro.weiyang.ui.mall.adapter.PiFaDescAdapter;
import com.ixvoro.weiyang.ui.mall.bean.MallDetailsBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PiFaFragment extends Fragment {
    private ListView listview;
    /**
     * Stays null when the fragment has no arguments.
     */
    private List<MallDetailsBean.PifaSkusDataBean> allitem;
    private PiFaDescAdapter adapter;
    /**
     * Set through newInstance or the setter; every adapter notice is passed to it with its data,
     * type and msg unchanged.
     */
    private OnNoticeListener onNoticeListener;

    public void setOnNoticeListener(OnNoticeListener onNoticeListener) {
        this.onNoticeListener = onNoticeListener;
    }

    public static PiFaFragment newInstance(List<MallDetailsBean.PifaSkusDataBean> param,OnNoticeListener onNoticeListener) {
        PiFaFragment fragment = new PiFaFragment();
        Bundle args = new Bundle();
        // The cast requires the list's runtime class to implement Serializable, as ArrayList does;
        // otherwise it throws ClassCastException.
        args.putSerializable("data", (Serializable) param);
        fragment.setArguments(args);
        fragment.setOnNoticeListener(onNoticeListener);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View vi = inflater.inflate(R.layout.fragment_pifa, null);
        listview = (ListView) vi.findViewById(R.id.listview);
        return vi;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getArguments() != null) {
            allitem = (List<MallDetailsBean.PifaSkusDataBean>) getArguments().getSerializable("data");
        }
        adapter = new PiFaDescAdapter(getActivity(), allitem);
        adapter.setOnNoticeListener(new OnNoticeListener() {
            @Override
            public void setNoticeListener(int data, int type, String msg) {
                onNoticeListener.setNoticeListener(data,type, msg);
            }
        });
        listview.setAdapter(adapter);
    }

    /**
     * Keeps the input order and includes only entries with getNumber() above zero, so it returns
     * an empty list when none has a quantity; allitem is first set in onActivityCreated.
     */
    public List<MallDetailsBean.PifaSkusDataBean>getSelect(){
        List<MallDetailsBean.PifaSkusDataBean> arr=new ArrayList<>();
        int count=allitem.size();
        for (int i = 0; i <count ; i++) {
            if(allitem.get(i).getNumber()>0){
                arr.add(allitem.get(i));
            }
        }
        return arr;
    }
}
