/*
 * Shows one month's performance figures for the logged-in user and lets the user pick another
 * month. mYear, mMonth and mDay hold the selected date, starting from today. getData turns the
 * year and the zero-based month into a yue_fen key and fills four text views from the response.
 * Tapping the underlined date opens a picker trimmed to month and year. When a date is set, the
 * listener stores it, rewrites the label and fetches again. The title bar's right button refetches
 * the same month.
 */
package com.ixvoro.weiyang.ui;

import android.app.DatePickerDialog;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.ixvoro.weiyang.AppContext;
import com.ixvoro.weiyang.R;
import com.ixvoro.weiyang.base.BaseActivity;
import com.ixvoro.weiyang.network.network.api.ApiDataRepository;
import com.ixvoro.weiyang.network.network.base.ApiNetResponse;
import com.ixvoro.weiyang.ui.bean.AchievementBean;
import com.ixvoro.weiyang.utils.AllUtils;
import com.ixvoro.weiyang.view.TitleBarView;

import java.util.Calendar;

public class Achievement extends BaseActivity implements View.OnClickListener{


    private TitleBarView titleBarView;
    private TextView timeTextView;
    private TextView zongyejiTextView;
    private TextView jichuidTextView;
    private TextView jichuyejiTextView;
    private TextView xinzengTextView;
    private TextView shuaxinTextView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!isLogined()) {
            goLogin();
            return;
        }
        setTranslucentView(R.layout.activity_achievement);
    }

    @Override
    protected void initView() {
        super.initView();
        titleBarView = findViewById(R.id.title_bar);
        timeTextView = findViewById(R.id.timeTextView);
        timeTextView.setOnClickListener(this);
        // setFlags replaces all of the paint's flags, so anti-aliasing has to be turned on again
        // on the next line.
        timeTextView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
        timeTextView.getPaint().setAntiAlias(true);//抗锯齿

        zongyejiTextView = findViewById(R.id.zongyejiTextView);
        xinzengTextView = findViewById(R.id.xinzengTextView);
        jichuidTextView = findViewById(R.id.jichuidTextView);
        jichuyejiTextView = findViewById(R.id.jichuyejiTextView);
        shuaxinTextView = findViewById(R.id.shuaxinTextView);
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
                getData();
            }
        });

        Calendar calendar = Calendar.getInstance();
        // Calendar.MONTH is zero-based, with January as 0. getData and onDateSet add 1 before
        // sending or showing it.
        mYear = calendar.get(Calendar.YEAR);
        mMonth = calendar.get(Calendar.MONTH);
        mDay = calendar.get(Calendar.DAY_OF_MONTH);

        // The first label text comes from AllUtils, not from mYear and mMonth. It switches to the
        // picker's year-month format only after a date is set.
        String timesNY = AllUtils.timesNY(AllUtils.getTime());
        timeTextView.setText(timesNY);


        getData();
    }

    private void getData(){
        String pinr = "";
        // Pads the one-based month to two digits. mMonth 2 gives z 3 and pinr "03", while mMonth
        // 10 gives "11". The key is the year followed by these two digits.
        int z = mMonth+1;
        if (z<10){
            pinr = "0"+z;
        }else {
            pinr = ""+z;
        }

        ArrayMap<String, String> map = new ArrayMap<>();
        map.put("user_id",AppContext.getInstance().getAccount().getUid());
        map.put("yue_fen",""+mYear+pinr);
        ApiDataRepository.getInstance().getMyYeji(map,new ApiNetResponse<AchievementBean>(this){
            @Override
            public void onSuccess(AchievementBean data) {
                // A non-empty zwsj message marks a month with no data. The message is shown as a
                // toast and every figure is reset to 0, while the refresh-time label keeps its
                // earlier value.
                if (!TextUtils.isEmpty(data.getZwsj())){
                    //当前账号为无业绩数据
                    toast(data.getZwsj());
                    zongyejiTextView.setText("0");
                    jichuidTextView.setText("基础线当月新增总业绩：");
                    jichuyejiTextView.setText("0");
                    xinzengTextView.setText("0");
                }else {
                    // Only a load that has data updates the refresh time.
                    shuaxinTextView.setText(AllUtils.times(AllUtils.getTime()));
                    zongyejiTextView.setText(data.getJpq_ygq_zong());
                    jichuidTextView.setText("基础线当月新增总业绩(ID:"+data.getJichu_id()+")：");
                    jichuyejiTextView.setText(data.getJpq_ygq_jc());
                    xinzengTextView.setText(data.getXiaoqu_yuan_xiaofei());
                }
            }

            @Override
            public void onError(Throwable throwable) {
                super.onError(throwable);

            }
        });
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.timeTextView:
                DatePickerDialog pickerDialog = new DatePickerDialog(
                        new ContextThemeWrapper(this, android.R.style.Theme_Holo_Light_Dialog_NoActionBar), // 创建pickerDialog
                        onDateSetListener, //时间点击监听事件
                        mYear, mMonth, mDay) {
                    @Override
                    protected void onCreate(Bundle savedInstanceState) {
                        super.onCreate(savedInstanceState);

                        // The platform picker's internal views are looked up by resource name.
                        // When the container is found, its children are replaced by the month
                        // spinner and then the year spinner, so month shows first. A spinner that
                        // is not found is simply left out.
                        LinearLayout mSpinners = (LinearLayout)findViewById(getContext().getResources().getIdentifier("android:id/pickers", null, null));
                        if(mSpinners != null){
                            NumberPicker picker1 = (NumberPicker)findViewById(getContext().getResources().getIdentifier("android:id/month", null, null));
                            NumberPicker picker2 = (NumberPicker)findViewById(getContext().getResources().getIdentifier("android:id/year", null, null));
                            mSpinners.removeAllViews();
                            if (picker1 != null){
                                mSpinners.addView(picker1);
                            }
                            if (picker2 != null){
                                mSpinners.addView(picker2);
                            }
                        }

                        // The day spinner is also hidden on its own, for layouts where it is still
                        // attached after the step above.
                        View vv = findViewById(getContext().getResources().getIdentifier("android:id/day", null, null));
                        if (vv != null){
                            vv.setVisibility(View.GONE);
                        }

                    }

                    @Override
                    public void onDateChanged(DatePicker view, int year, int month, int day) {
                        super.onDateChanged(view, year, month, day);
                        // Setting the title again on every change keeps the prompt, because
                        // DatePickerDialog otherwise retitles itself with the changed date.
                        setTitle("请选择查询月份");
                    }
                };
                pickerDialog.setTitle("请选择查询月份");
                pickerDialog.show();
                break;
        }
    }



    /**
     * The selected date. mMonth is zero-based, as Calendar and DatePicker supply it, and mDay is
     * used only to seed the picker.
     */
    private int mYear;
    private int mMonth;
    private int mDay;

    // 当DatePickerDialog关闭的时候，更新日期展示
    private DatePickerDialog.OnDateSetListener onDateSetListener= new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker dp, int year, int month, int dayOfMonth) {
            // 设置当前时间
            mYear = year;
            mMonth = month;
            mDay = dayOfMonth;
            // Builds year-MM: month index 0 gives year-01, and index 11 gives year-12.
            String p = mMonth+1<10?new StringBuffer().append(mYear).append("-").append("0").append(mMonth + 1).toString():
                    new StringBuffer().append(mYear).append("-").append(mMonth + 1).toString();
            timeTextView.setText(p);

            getData();
        }
    };
}
