/*
 * Shows a hotel search screen with a date field, a nearby field and a search button, all routed to
 * this fragment's onClick. initData fills mYear, mMonth and mDay with today's date. Tapping the
 * date field opens a DatePickerDialog preset from those fields, and its listener stores the picked
 * date back into them and writes it to dataTextView as yyyy-MM-dd. The nearby field opens
 * LocationMap and the search button opens GongGaoList, with no data passed to either.
 */
package com.ixvoro.weiyang.ui.fragment;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import com.ixvoro.weiyang.R;
import com.ixvoro.weiyang.base.BaseFragment;
import com.ixvoro.weiyang.ui.mall.GongGaoList;
import com.ixvoro.weiyang.ui.LocationMap;

import java.util.Calendar;

public class HotelFragment extends BaseFragment implements View.OnClickListener {

    private TextView dataTextView;
    private TextView fujinTextView;
    private Intent intent;
    /**
     * Year, zero-based month and day are shared by the dialog's initial values and its listener,
     * so reopening the dialog starts at the last picked date.
     */
    private int mYear;
    private int mMonth;
    private int mDay;

    public static HotelFragment newInstance(String type) {
        HotelFragment fragment = new HotelFragment();
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View initView() {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_hotel, null);
        dataTextView = view.findViewById(R.id.dataTextView);
        dataTextView.setOnClickListener(this);
        fujinTextView = view.findViewById(R.id.fujinTextView);
        fujinTextView.setOnClickListener(this);
        view.findViewById(R.id.searchButton).setOnClickListener(this);
        return view;
    }

    @Override
    public void initData() {
        super.initData();
        String type = "";
        if (getArguments() != null) {
            type = getArguments().getString("type");
        }

        // Calendar.MONTH is zero-based, the same as DatePickerDialog expects, so no adjustment
        // happens here.
        final Calendar c = Calendar.getInstance();//获取日历实例
        //获取系统当前时间
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);

    }


    /**
     * * DatePickerDialog的监听事件
     */
    private DatePickerDialog.OnDateSetListener onDateSetListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
            mYear = year;
            mMonth = month;
            mDay = dayOfMonth;

            StringBuffer sb = new StringBuffer();
            // Adds 1 to the zero-based month and pads month and day below 10 with a leading zero.
            // For example, month index 2 and day 5 give year-03-05, and month index 10 and day 21
            // give year-11-21.
            if ((mMonth + 1) < 10) {
                if (mDay < 10) {
                    sb.append(mYear).append("-").append("0").append(mMonth + 1)
                            .append("-").append("0").append(mDay).toString();

                } else {
                    sb.append(mYear).append("-").append("0").append(mMonth + 1)
                            .append("-").append(mDay).toString();
                }
            } else {
                if (mDay < 10) {
                    sb.append(mYear).append("-").append(mMonth + 1)
                            .append("-").append("0").append(mDay).toString();

                } else {
                    sb.append(mYear).append("-").append(mMonth + 1)
                            .append("-").append(mDay).toString();
                }
            }
            dataTextView.setText(sb.toString());

        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dataTextView:
                // The dialog opens on the stored fields, which hold today's date until a date is
                // picked.
                DatePickerDialog dateDialog = new DatePickerDialog(getActivity(), onDateSetListener, mYear, mMonth, mDay);
                dateDialog.show();
                break;
            case R.id.fujinTextView:
                intent = new Intent(getActivity(), LocationMap.class);
                startActivity(intent);
                break;
            case R.id.searchButton:
                intent = new Intent(getActivity(), GongGaoList.class);
                startActivity(intent);
                break;
        }
    }
}
