package com.ixvoro.weiyang.ui.weiyang.pop;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.ixvoro.weiyang.R;

import java.util.List;

/**
 * Bottom sheet of the refund reasons the server sent. A tapped reason is reported with its index
 * as the position (index 0 lets the user type their own), and the sheet closes.
 */
public class BoutiqueRefundPop extends ListSheetPop {
    private List<String> reasons;

    public BoutiqueRefundPop(final Context context, final List<String> reasons) {
        super(context, R.layout.boutiquerefund_pop,
                new ArrayAdapter<>(context, R.layout.boutiquerefund_item, R.id.reasonTextView, reasons));
        this.reasons = reasons;
    }

    @Override
    protected String getText(int position) {
        return reasons.get(position);
    }
}
