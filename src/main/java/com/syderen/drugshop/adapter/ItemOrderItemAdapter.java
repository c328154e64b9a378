/*
 * Binds each product of one order into item_orderitem. The row shows the name, the quantity from
 * showNumber, and the price either as points text or as money through PriceTextView. Row taps and
 * return-button taps go to an optional IOrderItemClickListener; with none set, both do nothing.
 * The points mode and the listener are set by the caller before binding.
 */
package com.syderen.drugshop.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.app.baseframe.base.BaseRecyclerViewAdapter;
import com.app.baseframe.base.BaseRecyclerViewHolder;
import com.app.baseframe.widget.PriceTextView;
import com.syderen.drugshop.data.OrderItemBean;
import com.syderen.ylyt.drugshop.R;

import java.util.List;

/**
 * Lists the products of one order: name, quantity, price and a return button.
 */
public class ItemOrderItemAdapter extends BaseRecyclerViewAdapter<OrderItemBean> {
    private int showType;
    private boolean isJifenChange;//积分兑换的订单
    private IOrderItemClickListener orderItemClickListener;

    public ItemOrderItemAdapter(Context context, List<OrderItemBean> list) {
        super(context, list);
    }

    public void setShowType(int showType) {
        this.showType = showType;
    }

    public void setJifenChange(boolean jifenChange) {
        isJifenChange = jifenChange;
    }

    public void setOrderItemClickListener(IOrderItemClickListener orderItemClickListener) {
        this.orderItemClickListener = orderItemClickListener;
    }

    @Override
    protected int getLayoutResourseId() {
        return R.layout.item_orderitem;
    }

    /**
     * onOrderItemClick gets the row position as well. onReturnProductClick gets the button's label
     * as it reads at click time, so one callback can serve whatever wording the button shows.
     */
    public interface IOrderItemClickListener {
        void onOrderItemClick(OrderItemBean orderItem, int position);

        void onReturnProductClick(String btnStr, OrderItemBean orderItem);
    }

    @Override
    public void convert(BaseRecyclerViewHolder holder, final OrderItemBean data, int position) {
        ((TextView) holder.getView(R.id.orderItem_name)).setText(data.getProductname());
        ((TextView) holder.getView(R.id.orderItem_number)).setText("x" + data.showNumber());
        // The layout must declare orderItem_price as a PriceTextView, or this cast fails.
        PriceTextView price = (PriceTextView) holder.getView(R.id.orderItem_price);
        if (isJifenChange) {
            // In points mode the double is printed as Java prints it, so a price of 100.0 shows
            // "100.0积分", not "100积分".
            price.setText(data.getPrice() + "积分");
        } else {
            price.setPriceText(data.getPrice());
        }
        // Final so that the click handler can read the button's label when it is tapped, not when
        // the row is bound.
        final TextView returnBtn = (TextView) holder.getView(R.id.orderItem_returnBtn);
        returnBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at click time, so a listener set after binding still
                // receives taps.
                if (orderItemClickListener != null)
                    orderItemClickListener.onReturnProductClick(returnBtn.getText().toString(), data);
            }
        });
    }

    @Override
    public void itemViewClickListener(OrderItemBean data, int position) {
        // Without a listener a row tap is ignored.
        if (orderItemClickListener != null)
            orderItemClickListener.onOrderItemClick(data, position);
    }
}
