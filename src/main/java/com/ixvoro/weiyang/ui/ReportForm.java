/*
 * Statement screen for the logged-in user. initData styles the SmartTable, with no title or
 * sequence rows, a fixed theme-colored header and striped rows, and then calls getData. The right
 * title button calls getData again. On success, getStatement data fills the header text views and
 * toggles the validity and ranking rows. It then builds one ReportFormBean per date for the table.
 * Three allowance columns open a BaobiaoDialog with that row's allowance entry.
 */
package com.ixvoro.weiyang.ui;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.util.ArrayMap;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvoro.weiyang.AppContext;
import com.ixvoro.weiyang.R;
import com.ixvoro.weiyang.base.BaseActivity;
import com.ixvoro.weiyang.network.network.api.ApiDataRepository;
import com.ixvoro.weiyang.network.network.base.ApiNetResponse;
import com.ixvoro.weiyang.ui.bean.ReportFormBean;
import com.ixvoro.weiyang.ui.bean.ReportFormDataBean;
import com.ixvoro.weiyang.ui.dialog.BaobiaoDialog;
import com.ixvoro.weiyang.utils.AllUtils;
import com.ixvoro.weiyang.utils.Arith;
import com.ixvoro.weiyang.view.TitleBarView;
import com.bin.david.form.core.SmartTable;
import com.bin.david.form.data.CellInfo;
import com.bin.david.form.data.column.Column;
import com.bin.david.form.data.format.bg.BaseCellBackgroundFormat;
import com.bin.david.form.data.format.bg.IBackgroundFormat;
import com.bin.david.form.data.style.FontStyle;
import com.bin.david.form.data.table.TableData;
import com.bin.david.form.listener.OnColumnItemClickListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ReportForm extends BaseActivity {
    private TitleBarView titleBarView;

    private SmartTable table;
    private TextView daojishiTextView;
    private TextView chaxunTextView;
    private TextView gengxinTextView;
    private TextView nameTextView;
    private TextView zhanghaoTextView;
    private TextView jibieTextView;
    private TextView xiaofeiview;
    private TextView tuijianTextView;
    private TextView jichuTextView;
    private TextView youxiaoqiTextView;
    private TextView mingciTextView;
    private LinearLayout youxiaoqiLinearLayout;
    private LinearLayout mingciLinearLayout;
    private TextView isdbTextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without a login, hand off to the login screen and return before the layout is set.
        if (!isLogined()) {
            goLogin();
            return;
        }
        setTranslucentView(R.layout.activity_reportform);
    }

    @Override
    protected void initView() {
        super.initView();
        titleBarView = findViewById(R.id.title_bar);

        table = findViewById(R.id.table);
        daojishiTextView = findViewById(R.id.daojishiTextView);
        chaxunTextView = findViewById(R.id.chaxunTextView);
        gengxinTextView = findViewById(R.id.gengxinTextView);
        nameTextView = findViewById(R.id.nameTextView);
        zhanghaoTextView = findViewById(R.id.zhanghaoTextView);
        jibieTextView = findViewById(R.id.jibieTextView);
        xiaofeiview = findViewById(R.id.xiaofeiview);
        tuijianTextView = findViewById(R.id.tuijianTextView);
        jichuTextView = findViewById(R.id.jichuTextView);
        youxiaoqiTextView = findViewById(R.id.youxiaoqiTextView);
        mingciTextView = findViewById(R.id.mingciTextView);

        youxiaoqiLinearLayout = findViewById(R.id.youxiaoqiLinearLayout);
        mingciLinearLayout = findViewById(R.id.mingciLinearLayout);

        isdbTextView = findViewById(R.id.isdbTextView);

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
                // A refresh repeats the whole request and rebuilds the columns and table data from
                // scratch.
                getData();
            }
        });
        table.getConfig().setShowTableTitle(false);
        // Cell text uses size 40 in the theme color; the header style a few lines below uses 30.
        table.getConfig().setContentStyle(new FontStyle(40, this.getResources().getColor(R.color.theme)));
        table.getConfig().setFixedTitle(true);
        table.getConfig().setShowXSequence(false);
        table.getConfig().setShowYSequence(false);


        // The whole column header area is filled with the theme color, ignoring the rect and
        // paint.
        table.getConfig().setColumnTitleBackground(new IBackgroundFormat() {
            @Override
            public void drawBackground(Canvas c, Rect rect, Paint paint) {
                c.drawColor(getResources().getColor(R.color.theme));
            }
        });
        table.getConfig().setTableTitleStyle(new FontStyle(30, this.getResources().getColor(R.color.theme)));
        // Zebra striping by row index: even rows (0, 2, 4…) get bgs and odd rows get white.
        table.getConfig().setContentCellBackgroundFormat(new BaseCellBackgroundFormat<CellInfo>() {
            @Override
            public int getBackGroundColor(CellInfo cellInfo) {
                if (cellInfo.row % 2 == 0) {
                    return ContextCompat.getColor(ReportForm.this, R.color.bgs);
                } else {
                    return ContextCompat.getColor(ReportForm.this, R.color.white);
                }
            }
        });

        getData();
    }

    /**
     * Sends only the user id. Every view and the table are filled inside onSuccess, which captures
     * the response for the column click handlers.
     */
    private void getData() {
        Map<String, String> data = new ArrayMap<>();
        data.put("user_id", AppContext.getInstance().getAccount().getUid());
        ApiDataRepository.getInstance().getStatement(data, new ApiNetResponse<ReportFormDataBean>(this) {
            @Override
            public void onSuccess(ReportFormDataBean data) {
                daojishiTextView.setText(data.getDaojishi());
                // Both time fields come from the same AllUtils call on the device clock, not from
                // the response.
                chaxunTextView.setText(AllUtils.times(AllUtils.getTime()));
                gengxinTextView.setText(AllUtils.times(AllUtils.getTime()));
                nameTextView.setText(data.getUser_info().getUser_name());
                zhanghaoTextView.setText(data.getUser_info().getUser_id());
                jibieTextView.setText(data.getHehuoren());
                isdbTextView.setText(data.getIs_db());
                // Matches the exact text including the parentheses; any other value, including
                // null, gets the textss color.
                if ("(未达标)".equals(data.getIs_db())) {
                    isdbTextView.setTextColor(getResources().getColor(R.color.color_ff5c38));
                } else {
                    isdbTextView.setTextColor(getResources().getColor(R.color.textss));
                }

                xiaofeiview.setText(data.getXiaofei());
                tuijianTextView.setText(data.getCount() + "人");
                jichuTextView.setText(data.getBase_line() + "元");

                // parseInt throws on null or non-integer text. A row that fails its check on a
                // refresh is hidden again.
                if (Integer.parseInt(data.getIs_show_dabiao_time()) > 0 && !"未达标".equals(data.getHehuoren())) {
                    youxiaoqiLinearLayout.setVisibility(View.VISIBLE);
                    youxiaoqiTextView.setText(data.getDabiao_date());
                } else {
                    youxiaoqiLinearLayout.setVisibility(View.GONE);
                }
                // A rank of 0 or below hides the row, 1 to 1000 shows the rank with the top-1000
                // note, and above 1000 shows the full message. For example "35" shows
                // "35(前1000名获得商城分红1份)" and "1200" shows "名额已满". Non-integer text throws.
                if (Integer.parseInt(data.getSequence_new()) > 0) {
                    mingciLinearLayout.setVisibility(View.VISIBLE);
                    if (Integer.parseInt(data.getSequence_new()) > 1000) {
                        mingciTextView.setText("名额已满");
                    } else {
                        mingciTextView.setText(data.getSequence_new() + "(前1000名获得商城分红1份)");
                    }
                } else {
                    mingciLinearLayout.setVisibility(View.GONE);
                }

                // The second argument names the ReportFormBean field each column reads, so
                // renaming a bean field means updating these strings.
                Column<String> time = new Column<>("日期", "time");
                Column<String> yeji = new Column<>("个人累计业绩", "achievement");
                Column<String> dayyeji_jingping = new Column<>("个人精品区当日总业绩", "jingpinachievement");
                Column<String> dayyeji_yunagong = new Column<>("个人员工区当日总业绩", "yuangongachievement");
                Column<String> dayyeji_chaoshi = new Column<>("个人超市区当日总业绩", "chaoshiachievement");
                Column<String> dayyeji_daili = new Column<>("个人代理区当日总业绩", "dailiachievement");
                Column<String> dayyeji_lililidian = new Column<>("个人便利店当日总业绩", "shopachievement");
                Column<String> alldayyeji = new Column<>("个人积累总业绩", "gerenachievement");
                Column<String> fxbt = new Column<>("分享补贴", "subsidy");
                // position is used as the row index into the matching allowance list. This holds
                // because rows are added in the same index order as those lists.
                fxbt.setOnColumnItemClickListener(new OnColumnItemClickListener<String>() {
                    @Override
                    public void onClick(Column<String> column, String value, String s1, int position) {
                        // The codes "1", "2" and "3" are the only difference between the three
                        // allowance dialogs.
                        BaobiaoDialog dialog = new BaobiaoDialog(ReportForm.this, "1", data.getDay_share_allowance().get(position));
                        dialog.show();
                    }
                });
                Column<String> flbt = new Column<>("福利津贴", "fulisubsidy");
                flbt.setOnColumnItemClickListener(new OnColumnItemClickListener<String>() {
                    @Override
                    public void onClick(Column<String> column, String value, String s1, int position) {
                        BaobiaoDialog dialog = new BaobiaoDialog(ReportForm.this, "2", data.getDay_welfare_allowance().get(position));
                        dialog.show();
                    }
                });
                Column<String> hhrbt = new Column<>("合伙人补贴", "hehuosubsidy");
                hhrbt.setOnColumnItemClickListener(new OnColumnItemClickListener<String>() {
                    @Override
                    public void onClick(Column<String> column, String value, String s1, int position) {
                        BaobiaoDialog dialog = new BaobiaoDialog(ReportForm.this, "3", data.getDay_partner_allowance().get(position));
                        dialog.show();
                    }
                });
                // The date column stays fixed while the other columns scroll sideways.
                time.setFixed(true);
                List<ReportFormBean> list = new ArrayList<>();
                // Every per-day list is indexed by the date_time length, so each must have at
                // least as many entries or get(i) throws.
                for (int i = 0; i < data.getDate_time().size(); i++) {
                    // Chains Arith.add over six per-day totals (zong_yeji, yuangong, chaoshi,
                    // daili, bld, miaosha), so msjpdyj is their running sum. For example, 100, 20,
                    // 0, 30, 10 and 5 give 165.0. parseDouble throws on null or non-numeric text.
                    Double jpyeji_sum = Arith.add(Double.parseDouble(data.getZong_yeji().get(i)), Double
                            .parseDouble(data.getZong_yeji_yuangong().get(i)));
                    Double crjp = Arith.add(jpyeji_sum, Double.parseDouble(data.getZong_yeji_chaoshi().get(i)));
                    Double dljp = Arith.add(crjp, Double.parseDouble(data.getZong_yeji_daili().get(i)));
                    Double blledljp = Arith.add(dljp, Double.parseDouble(data.getZong_yeji_bld().get(i)));
                    Double msjpdyj = Arith.add(blledljp, Double.parseDouble(data.getZong_yeji_miaosha().get(i)));
                    // Adding "" turns each value into text, so a null list element shows as "null"
                    // in its cell.
                    list.add(new ReportFormBean(
                            data.getDate_time().get(i),
                            data.getYeji().get(i) + "",
                            data.getDay_zong_yeji().get(i) + "",
                            data.getDay_zong_yeji_yuangong().get(i) + "",
                            data.getDay_zong_yeji_chaoshi().get(i) + "",
                            data.getDay_zong_yeji_daili().get(i) + "",
                            data.getDay_zong_yeji_bld().get(i) + "",
                            msjpdyj + "",
                            data.getDay_share_allowance().get(i).getAmount() + "",
                            data.getDay_welfare_allowance().get(i).getAmount() + "",
                            data.getDay_partner_allowance().get(i).getAmount() + ""));
                }
                // Columns appear in argument order; the "报表" title is not drawn because the table
                // title was turned off in initData.
                TableData<ReportFormBean> tableData = new TableData<>("报表", list, time, yeji, dayyeji_jingping, dayyeji_yunagong, dayyeji_chaoshi, dayyeji_daili, dayyeji_lililidian, alldayyeji, fxbt, flbt, hhrbt);
                // Replaces any earlier table data, so a refresh shows only the newest response.
                table.setTableData(tableData);

            }

            @Override
            public void onError(Throwable e) {
                // Failures go only to the base handler; views keep whatever the previous load
                // showed.
                super.onError(e);
            }
        });
    }

}
