/*
 * Shows an order's action buttons as a list whose rows are single TextViews. setOrderData stores
 * the activity and order that a tap needs; until it is called, activity is null, the instanceof
 * check fails, and taps do nothing. A tap picks the IOrderClickListener callback from the tapped
 * enum constant.
 */
package com.syderen.drugshop.adapter;

import android.app.Activity;
import android.content.Context;
import android.widget.TextView;

import com.app.baseframe.base.BaseRecyclerViewAdapter;
import com.app.baseframe.base.BaseRecyclerViewHolder;
import com.syderen.drugshop.data.UserBean;
import com.syderen.drugshop.data.UserOrderInfoBean;
import com.syderen.ylyt.drugshop.R;

import java.util.List;

/**
 * One button per action of an order. A tap hands the order to the activity when it implements
 * ItemOrderAdapter.IOrderClickListener.
 */
public class ItemFrameButtonAdapter extends BaseRecyclerViewAdapter<UserOrderInfoBean.Orderbutton> {
    private Activity activity;
    private UserOrderInfoBean orderInfo;

    public ItemFrameButtonAdapter(Context context, List<UserOrderInfoBean.Orderbutton> list) {
        super(context, list);
    }

    public void setOrderData(Activity activity, UserOrderInfoBean orderInfo, UserBean buyUser, int bussinessType) {
        this.activity = activity;
        this.orderInfo = orderInfo;
    }

    @Override
    protected int getLayoutResourseId() {
        return R.layout.item_framebutton;
    }

    /**
     * itemView is cast to TextView, so the root view of item_framebutton must be a TextView.
     */
    @Override
    public void convert(BaseRecyclerViewHolder holder, UserOrderInfoBean.Orderbutton data, int position) {
        ((TextView) holder.itemView).setText(data.getText());
    }

    @Override
    public void itemViewClickListener(UserOrderInfoBean.Orderbutton data, int position) {
        // This check also covers a null activity, so taps are ignored rather than failing when no
        // listener is there.
        if (!(activity instanceof ItemOrderAdapter.IOrderClickListener)) {
            return;
        }
        ItemOrderAdapter.IOrderClickListener listener = (ItemOrderAdapter.IOrderClickListener) activity;
        // Only three constants have their own case; every other constant, including any added
        // later, is treated as a payment.
        switch (data) {
            case CANCELORDER:
                listener.orderCancel(orderInfo);
                break;
            case BUYAGAIN:
                listener.buyAgain(orderInfo);
                break;
            case CONFIRMORDER:
                listener.orderConfirm(orderInfo);
                break;
            default://WAITPAY, WAITSETTLEBILL
                listener.orderPay(orderInfo);
                break;
        }
    }
}
