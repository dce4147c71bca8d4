/*
 * Shows the logged-in user's commission summary and a month-filtered list of pending entries.
 * initData stores today's date in mYear/mMonth/mDay, then getData fills the summary labels from
 * myCommission and getList fills the list from userPendingNew for the stored year and month. The
 * month picker only updates the stored date and the date label. The list is reloaded for that
 * month when listTextView is tapped. A RESULT_OK from the withdrawal screen (request code 1), or
 * any notice from WithdrawalDialog, re-runs getData so the balances reflect the withdrawal.
 */
package com.ixvoro.weiyang.ui.weiyang;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.ixvoro.weiyang.AppContext;
import com.ixvoro.weiyang.R;
import com.ixvoro.weiyang.base.BaseActivity;
import com.ixvoro.weiyang.interfaces.OnNoticeListener;
import com.ixvoro.weiyang.network.network.api.ApiDataRepository;
import com.ixvoro.weiyang.network.network.base.ApiNetResponse;
import com.ixvoro.weiyang.ui.weiyang.adapter.BonusAdapter;
import com.ixvoro.weiyang.ui.weiyang.bean.BonusBean;
import com.ixvoro.weiyang.ui.weiyang.bean.BonusListBean;
import com.ixvoro.weiyang.ui.weiyang.dialog.WithdrawalDialog;
import com.ixvoro.weiyang.utils.AllUtils;
import com.ixvoro.weiyang.view.NoDataView;
import com.ixvoro.weiyang.view.NoScrollListView;
import com.ixvoro.weiyang.view.TitleBarView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

/**
 * 赏金
 */
public class Bonus extends BaseActivity implements View.OnClickListener {
    private TitleBarView titleBarView;
    /**
     * Summary labels are filled by getData. riqiTextView shows the selected month and opens the
     * month picker when tapped.
     */
    private TextView shouyiTextView, tixianTextView, shenheTextView, dayTextView, zongTextView, descTextView, riqiTextView;
    private NoScrollListView listview;
    private BonusAdapter adapter;
    /**
     * Backing list shared with the adapter. getList replaces its contents in place, so the adapter
     * keeps working on the same instance.
     */
    private List<BonusListBean.ArrBean> list = new ArrayList<>();
    private NoDataView no;
    private Intent intent;

    /**
     * Selected date. mMonth is zero-based, as Calendar.MONTH and the date picker give it, so
     * requests and labels add one. mDay only seeds the picker.
     */
    private int mYear;
    private int mMonth;
    private int mDay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getData and getList read the account uid, so they assume an account is logged in.
        if (!isLogined()) {
            goLogin();
        } else {
            setTranslucentView(R.layout.activity_bonus);
        }

    }

    @Override
    protected void initView() {
        super.initView();
        titleBarView = findViewById(R.id.title_bar);
        shouyiTextView = findViewById(R.id.shouyiTextView);
        tixianTextView = findViewById(R.id.tixianTextView);
        shenheTextView = findViewById(R.id.shenheTextView);
        dayTextView = findViewById(R.id.dayTextView);
        zongTextView = findViewById(R.id.zongTextView);
        descTextView = findViewById(R.id.descTextView);
        riqiTextView = findViewById(R.id.riqiTextView);
        riqiTextView.setOnClickListener(this);
        listview = findViewById(R.id.listview);
        no = findViewById(R.id.no);
        findViewById(R.id.tixianButton).setOnClickListener(this);
        findViewById(R.id.tixianButton1).setOnClickListener(this);
        findViewById(R.id.listTextView).setOnClickListener(this);
        findViewById(R.id.shouyiLinearLayout).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        super.initData();
        titleBarView.setOnTitleBarClickListener(new TitleBarView.TitleBarClickListener() {
            @Override
            public void leftClick() {
                finish();
            }

            @Override
            public void rightClick() {

            }
        });
        // Starts at the current month, so the first list request and the picker's initial value
        // agree.
        final Calendar ca = Calendar.getInstance();
        mYear = ca.get(Calendar.YEAR);
        mMonth = ca.get(Calendar.MONTH);
        mDay = ca.get(Calendar.DAY_OF_MONTH);//获取日
        riqiTextView.setText(AllUtils.timesNY(AllUtils.getTime()));
        adapter = new BonusAdapter(this, list);
        listview.setAdapter(adapter);
        // Summary and list are fetched independently, and neither waits for the other.
        getData();
        getList();
    }

    private void getData() {
        Map<String, String> map = new ArrayMap<>();
        map.put("user_id", AppContext.getInstance().getAccount().getUid());
        ApiDataRepository.getInstance().myCommission(map, new ApiNetResponse<BonusBean>(this) {
            @Override
            public void onSuccess(BonusBean data) {
                // Amounts get a 元 suffix. zongTextView and descTextView show the server's strings
                // as they come.
                shouyiTextView.setText(data.getFx_wait_commission() + "元");
                tixianTextView.setText(data.getUser_info().getRemaining_commission() + "元");
                dayTextView.setText(data.getFx_wait_commission_day() + "元");
                shenheTextView.setText(data.getFrozen_commission() + "元");
                zongTextView.setText(data.getSurplus_draw_money());
                descTextView.setText(data.getDraw_alert());
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        });
    }

    private void getList() {
        Map<String, String> map = new ArrayMap<>();
        map.put("user_id", AppContext.getInstance().getAccount().getUid());
        map.put("year", "" + mYear);
        // Calendar months run from 0 to 11, so an index of 2 is sent as month 3.
        map.put("month", "" + (mMonth + 1));
        ApiDataRepository.getInstance().userPendingNew(map, new ApiNetResponse<BonusListBean>(null) {
            @Override
            public void onSuccess(BonusListBean data) {
                // A null or empty arr swaps in the no-data view. The list is still cleared below,
                // so rows from an earlier month do not linger.
                if (data.getArr() == null || data.getArr().size() == 0) {
                    setmyVisibilitys(false);
                } else {
                    setmyVisibilitys(true);
                }
                list.clear();
                if (data.getArr() != null) {
                    list.addAll(data.getArr());
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Opens the withdrawal screen with request code 1, which onActivityResult matches.
            case R.id.tixianButton:
                intent = new Intent(Bonus.this, Withdrawal1.class);
                startActivityForResult(intent, 1);
                break;
            case R.id.shouyiLinearLayout:
                intent = new Intent(Bonus.this, BonusList.class);
                startActivity(intent);
                break;
            // Any notice from the dialog refreshes the summary, whatever its type or operation.
            case R.id.tixianButton1:
                WithdrawalDialog dialog = new WithdrawalDialog(Bonus.this);
                dialog.setOnNoticeListener(new OnNoticeListener() {
                    @Override
                    public void setNoticeListener(int type, int operation, String str) {
                        getData();
                    }
                });
                dialog.show();
                break;
            // Month/year picker: a holo-themed DatePickerDialog that starts at the stored date and
            // has its day spinner hidden.
            case R.id.riqiTextView:

                DatePickerDialog datePickerDialog = new DatePickerDialog(new ContextThemeWrapper(Bonus.this, android.R.style.Theme_Holo_Light_Dialog_NoActionBar), onDateSetListener, mYear, mMonth, mDay) {
                    @Override
                    protected void onCreate(Bundle savedInstanceState) {
                        super.onCreate(savedInstanceState);
                        // Platform picker ids are looked up by name at runtime. getIdentifier
                        // returns 0 when a name is missing, so each view is null-checked and the
                        // stock layout is left as is. The spinner row is rebuilt with month first,
                        // then year.
                        LinearLayout mSpinners = (LinearLayout) findViewById(getContext().getResources().getIdentifier("android:id/pickers", null, null));
                        if (mSpinners != null) {
                            NumberPicker mMonthSpinner = (NumberPicker) findViewById(getContext().getResources().getIdentifier("android:id/month", null, null));
                            NumberPicker mYearSpinner = (NumberPicker) findViewById(getContext().getResources().getIdentifier("android:id/year", null, null));
                            mSpinners.removeAllViews();
                            if (mMonthSpinner != null) {
                                mSpinners.addView(mMonthSpinner);
                            }
                            if (mYearSpinner != null) {
                                mSpinners.addView(mYearSpinner);
                            }
                        }
                        View dayView = findViewById(getContext().getResources().getIdentifier("android:id/day", null, null));
                        if (dayView != null) {
                            dayView.setVisibility(View.GONE);
                        }
                    }

                    // Re-applies the fixed prompt as the title after every date change.
                    @Override
                    public void onDateChanged(DatePicker view, int year, int month, int day) {
                        super.onDateChanged(view, year, month, day);
                        setTitle("请选择查询月份");
                    }
                };
                datePickerDialog.setTitle("请选择查询月份");
                datePickerDialog.show();

                break;
            // Reloads the list for whatever month the picker last stored.
            case R.id.listTextView:
                getList();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Balances are refreshed only when the withdrawal screen started with code 1 returns
        // success.
        if (1 == requestCode) {
            if (RESULT_OK == resultCode) {
                getData();
            }
        }

    }


    /**
     * true shows the list and hides the no-data view, and false does the opposite.
     */
    private void setmyVisibilitys(boolean b) {
        if (b)

        {
            no.setVisibility(View.GONE);
            listview.setVisibility(View.VISIBLE);
        } else

        {
            listview.setVisibility(View.GONE);
            no.setVisibility(View.VISIBLE);
        }

    }


    /**
     * Stores the picked date and shows it as year-month with a two-digit month, without reloading
     * the list. Month index 2 becomes 3 and is padded to "-03". Index 10 becomes 11 and stays
     * "-11".
     */
    private DatePickerDialog.OnDateSetListener onDateSetListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
            mYear = year;
            mMonth = month;
            mDay = dayOfMonth;
            String m;
            if ((mMonth + 1) < 10) {
                m = new StringBuffer().append(mYear).append("-").append("0").append((mMonth + 1)).toString();
            } else {
                m = new StringBuffer().append(mYear).append("-").append((mMonth + 1)).toString();
            }

            riqiTextView.setText(m);
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the rows held for the adapter.
        if (list != null) {
            list.clear();
        }
    }
}
