package com.ixvoro.weiyang.ui.weiyang.pop;

import android.content.Context;

import com.ixvoro.weiyang.R;
import com.ixvoro.weiyang.ui.bean.BankCardBean;
import com.ixvoro.weiyang.ui.weiyang.adapter.WithdrawalAdapter;

import java.util.List;

/**
 * Bottom sheet of the user's bank cards for a withdrawal. A tapped card is reported as
 * "bank name(last four digits)" with its index as the position, and the sheet closes.
 */
public class WithdrawalPop extends ListSheetPop {
    private List<BankCardBean> listdata;

    public WithdrawalPop(final Context context, final List<BankCardBean> listdata) {
        super(context, R.layout.withdrawal_pop, new WithdrawalAdapter(context, listdata));
        this.listdata = listdata;
    }

    @Override
    protected String getText(int position) {
        BankCardBean bean = listdata.get(position);
        String card = bean.getBank_card();
        // For example 工商银行 with card 6222021234567890 gives "工商银行(7890)".
        return bean.getBank_name() + "(" + card.substring(card.length() - 4) + ")";
    }
}
