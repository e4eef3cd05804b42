/*
 * List adapter for the pay-method picker. The constructor fixes which methods appear as rows from
 * two flags, and getView draws each row's icon and label from that row's method code. Rows keep a
 * fixed order, Alipay before WeChat Pay, so a row index should be mapped to a method only through
 * getItemPaymentMethod.
 */
package com.brineria.channel_pujia8.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brineria.channel_pujia8.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The active payment methods: Alipay (0), then WeChat Pay (1).
 */
public class UIPayListAdapter extends BaseAdapter {
    private final Context mContext;
    /**
     * Method codes in row order. The list holds at most two entries and is empty when both flags
     * are off, in which case getCount returns 0.
     */
    private final List<Integer> mPayMethods = new ArrayList<>();

    public UIPayListAdapter(Context context, boolean activeAlipay, boolean activeWxpay) {
        this.mContext = context;
        if (activeAlipay) {
            this.mPayMethods.add(0);
        }
        if (activeWxpay) {
            this.mPayMethods.add(1);
        }
    }

    public int getCount() {
        return this.mPayMethods.size();
    }

    public Object getItem(int position) {
        return getItemPaymentMethod(position);
    }

    public long getItemId(int position) {
        // The row position doubles as the id, so the same id can mean different methods in
        // adapters built with different flags.
        return position;
    }

    public int getItemPaymentMethod(int position) {
        // Throws IndexOutOfBoundsException for any position outside 0 to getCount()-1.
        return this.mPayMethods.get(position);
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses the recycled row when the list offers one; otherwise inflates a new row without
        // attaching it to parent.
        View view = convertView != null ? convertView : LayoutInflater.from(this.mContext).inflate(R.layout.paylayout, parent, false);
        // Any code other than 0 is drawn as WeChat Pay; for example, with only WeChat Pay active,
        // row 0 has code 1 and gets the WeChat icon and label.
        boolean alipay = getItemPaymentMethod(position) == 0;
        ((ImageView) view.findViewById(R.id.list_item_icon)).setImageResource(alipay ? R.drawable.g_icon_alipay : R.drawable.g_icon_wxpay);
        ((TextView) view.findViewById(R.id.list_item_info)).setText(alipay ? "支付宝" : "微信支付");
        return view;
    }
}
