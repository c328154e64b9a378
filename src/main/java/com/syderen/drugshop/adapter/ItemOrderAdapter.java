/*
 * Binds a list of purchase orders into RecyclerView rows, using either a compact or a detailed
 * layout, and one `showType` setting chooses the layout for every row. `convert` sends each row to
 * the matching bind method. Each bind method sets the status label and, for unpaid orders, runs a
 * countdown that calls `orderCancel` when time runs out. It then fills in the products, the price
 * or points total and the freight note, and builds the action buttons handed to
 * `ItemFrameButtonAdapter`. `setOrderData` supplies the activity, buyer and business type that
 * every button adapter receives, so it should be called before rows are bound. The click listener
 * is optional, and every callback checks it for null.
 */
package com.syderen.drugshop.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.baseframe.base.BaseRecyclerViewAdapter;
import com.app.baseframe.base.BaseRecyclerViewHolder;
import com.app.baseframe.widget.CountDownTimerView;
import com.app.baseframe.widget.PriceTextView;
import com.syderen.drugshop.data.OrderItemBean;
import com.syderen.drugshop.data.TbAdminBean;
import com.syderen.drugshop.data.UserBean;
import com.syderen.drugshop.data.UserOrderInfoBean;
import com.syderen.ylyt.drugshop.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Each row's action buttons are built fresh on every bind, and the order's status, pay type and
 * settle type decide which ones appear.
 */
public class ItemOrderAdapter extends BaseRecyclerViewAdapter<UserOrderInfoBean> {
    /**
     * The activity, `buyUser` and `bussinessType` are stored only so that each bind can pass them
     * to `ItemFrameButtonAdapter.setOrderData`.
     */
    private Activity activity;
    private UserBean buyUser;
    public static final int ORDER_SIMPLE_SHOW = 0;
    public static final int ORDER_NOMAL_SHOW = 1;
    /**
     * Defaults to the detailed layout, and any value other than `ORDER_SIMPLE_SHOW` also selects
     * the detailed layout.
     */
    private int showType = ORDER_NOMAL_SHOW;//订单显示样式
    private int bussinessType;
    /**
     * May stay null; every callback site checks it, so countdown expiry and clicks then do
     * nothing.
     */
    private IOrderClickListener orderClickListener;
    /**
     * Defaults to false, so the detailed layout shows no action buttons until this is enabled. The
     * compact layout ignores it.
     */
    private boolean isShowOrderBtn;
    /**
     * Read once, at construction, from the app's sale price setting.
     */
    private int priceType;//用户设置的价格类型

    public ItemOrderAdapter(Context context, List<UserOrderInfoBean> list) {
        super(context, list);
        priceType = getApp().getSalePriceType();
    }

    /**
     * These values are forwarded unchanged to every button adapter created while binding. Rows
     * bound before this call pass nulls and a zero business type.
     */
    public void setOrderData(Activity activity, UserBean buyUser, int bussinessType) {
        this.activity = activity;
        this.buyUser = buyUser;
        this.bussinessType = bussinessType;
    }

    public void setOrderClickListener(IOrderClickListener orderClickListener) {
        this.orderClickListener = orderClickListener;
    }

    /**
     * Only the detailed layout reads this flag, and points-exchange ("jifen") orders hide their
     * buttons even when it is true.
     */
    public void setShowOrderBtn(boolean showOrderBtn) {
        isShowOrderBtn = showOrderBtn;
    }

    /**
     * Applies to every row. Call `notifyDataSetChanged` after changing it so existing rows are
     * rebound with the other layout.
     */
    public void setShowType(int showType) {
        this.showType = showType;
    }

    /**
     * Returning the list-wide `showType` as the view type keeps RecyclerView from reusing a holder
     * inflated with one layout for the other.
     */
    @Override
    public int getItemViewType(int position) {
        return showType;
    }

    /**
     * This is why the two layouts need different view types: the inflated resource depends only on
     * the current `showType`.
     */
    @Override
    protected int getLayoutResourseId() {
        if (showType == ORDER_SIMPLE_SHOW) {
            return R.layout.item_simpleorder;
        } else {
            return R.layout.item_orderinfo;
        }
    }

    /**
     * Callbacks the host screen implements to act on orders. The adapter calls only `orderCancel`,
     * `itemOrderItemClick`, `orderItemRefundClick` and `orderCompanyNameClick`; the others are
     * declared for the host's own use.
     */
    public interface IOrderClickListener {
        /**
         * 取消订单
         *
         * @param orderInfo
         */
        void orderCancel(UserOrderInfoBean orderInfo);

        /**
         * 立即支付
         *
         * @param orderInfo
         */
        void orderPay(UserOrderInfoBean orderInfo);

        /**
         * 再次购买
         *
         * @param orderInfo
         */
        void buyAgain(UserOrderInfoBean orderInfo);

        /**
         * 完成
         *
         * @param orderInfo
         */
        void orderConfirm(UserOrderInfoBean orderInfo);

        /**
         * 申请还价
         *
         * @param orderInfo
         */
        void orderBargain(UserOrderInfoBean orderInfo);

        /**
         * Reports a tap on the whole order: from any product row in the detailed layout, or from
         * the row itself in the compact layout.
         */
        void itemOrderItemClick(UserOrderInfoBean orderInfo);

        /**
         * Receives the single product whose return button was tapped, not the whole order.
         */
        void orderItemRefundClick(OrderItemBean orderItem);

        /**
         * Receives the seller record of the order whose company name was tapped.
         */
        void orderCompanyNameClick(TbAdminBean tbAdmin);
    }

    /**
     * Binds the detailed layout. `getTbAdmin()`, `getStatus()` and `getOrderItems()` must not be
     * null, because their results are dereferenced without checks.
     */
    private void updateNomalOrderView(BaseRecyclerViewHolder viewHolder, final UserOrderInfoBean orderInfo, int position) {
        TextView orderCompanyName = (TextView) viewHolder.getView(R.id.order_companyName);
        orderCompanyName.setText(orderInfo.getTbAdmin().getFullname());
        TextView orderstatus = (TextView) viewHolder.getView(R.id.orderstatus);
        TextView waitTime = (TextView) viewHolder.getView(R.id.waitTime);
        RecyclerView orderBtnRv = (RecyclerView) viewHolder.getView(R.id.orderBtnRv);
        ImageView moreItemImg = (ImageView) viewHolder.getView(R.id.moreItemImg);
        // The indicator appears only when the order has six or more products; exactly 5 keeps it
        // hidden.
        if (orderInfo.getProductnumber() > 5) {
            moreItemImg.setVisibility(View.VISIBLE);
        } else {
            moreItemImg.setVisibility(View.GONE);
        }

        // Rows are recycled, so the previous order's countdown is stopped and waitTime and the pay
        // tip are hidden first. Only the waitPay branch shows them again.
        if (waitTime.getTag() instanceof CountDownTimerView)
            ((CountDownTimerView) waitTime.getTag()).cancel();
        waitTime.setVisibility(View.GONE);
        LinearLayout payTipLy = (LinearLayout) viewHolder.getView(R.id.payTipLy);
        payTipLy.setVisibility(View.GONE);
        // Statuses not matched below leave `orderstatus` with whatever text the recycled row held
        // before.
        if (orderInfo.getStatus().equals("waitPay")) {//待付款
            orderstatus.setText("待付款：");

            String createDate = orderInfo.getCreatedate();
            if (!TextUtils.isEmpty(createDate)) {
                // The cancel window is in minutes. Bill orders under account transfer get a fixed
                // 24 hours (1440 minutes) instead of the app setting.
                int OrderCancelTime = getApp().getOrdercanceltime();
                if (getApp().isAccountTransfer() && "bill".equals(orderInfo.getPaytype())) {
                    OrderCancelTime = 24 * 60;
                }
                // For example, a 30-minute window gives 30 * 60 * 1000 = 1,800,000 ms.
                long cancelTime = OrderCancelTime * 60 * 1000;
                long currentTime = System.currentTimeMillis();
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date date = null;
                try {
                    date = formatter.parse(createDate);
                    if (date != null) {
                        // Remaining time is creation time plus the window minus now. An order
                        // created at 10:00:00 with a 30-minute window, seen at 10:20:00, has
                        // 600,000 ms left.
                        long timeLeft = date.getTime() + cancelTime - currentTime;
                        if (timeLeft > 0) {
                            // Ticks every 1000 ms and writes the remaining time into `waitTime`.
                            // When it finishes, the order is reported for cancellation.
                            CountDownTimerView timerView = new CountDownTimerView(timeLeft, 1000, waitTime);
                            timerView.setCountDownTimerListener(new CountDownTimerView.countDownTimerListener() {
                                @Override
                                public void timeFinish() {
                                    if (orderClickListener != null)
                                        orderClickListener.orderCancel(orderInfo);
                                }
                            });
                            // Keeping the timer in the view's tag lets the next bind of this
                            // recycled row find it and cancel it.
                            waitTime.setTag(timerView);
                            timerView.start();
                        } else {
                            // The window has already passed, so cancellation is requested during
                            // the bind itself, and again each time this row is bound.
                            if (orderClickListener != null)
                                orderClickListener.orderCancel(orderInfo);

                        }
                    }
                } catch (Exception e) {
                    // An unparsable creation date starts no countdown, but `waitTime` is still
                    // made visible below.
                    e.printStackTrace();
                }
                waitTime.setVisibility(View.VISIBLE);
            }
            // The pay tip shows only when the app config has a "showPayTip" entry that parses as
            // true; a missing entry counts as false.
            boolean isShowPayType = getApp().getAppConfigMapList().containsKey("showPayTip") ? Boolean.parseBoolean(getApp().getAppConfigMapList().get("showPayTip")) : false;
            if (isShowPayType) {
                payTipLy.setVisibility(View.VISIBLE);
            }

        } else if (orderInfo.getStatus().equals("waitDelivery")) {//待发货
            // The detailed layout labels this status "买家已付款", while the compact layout labels it
            // "待发货".
            orderstatus.setText("买家已付款");
        } else if (orderInfo.getStatus().equals("waitConfirm")) {
            orderstatus.setText("待收货");
        } else if (orderInfo.getStatus().equals("finish")) {
            orderstatus.setText("已完成");
        } else if (orderInfo.getStatus().equals("refunded")) {
            orderstatus.setText("退款成功");
        } else if (orderInfo.getStatus().equals("payCancel")) {
            orderstatus.setText("订单已取消");
        }

        // The nested product list gets a new layout manager and adapter on every bind, so nothing
        // carries over from the previous order in a recycled row.
        RecyclerView productRV = (RecyclerView) viewHolder.getView(R.id.order_productRV);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        productRV.setLayoutManager(layoutManager);
        ItemOrderItemAdapter adapter = new ItemOrderItemAdapter(mContext, orderInfo.getOrderItems());
        adapter.setShowType(1);
        if (!TextUtils.isEmpty(orderInfo.getPaytype())) {//如果是积分兑换商品
            if (orderInfo.getPaytype().equals("jifen")) {
                adapter.setJifenChange(true);
            } else {
                adapter.setJifenChange(false);
            }
        } else {
            adapter.setJifenChange(false);
        }
        // A product tap reports the parent order, while a return-button tap reports only that
        // product.
        adapter.setOrderItemClickListener(new ItemOrderItemAdapter.IOrderItemClickListener() {
            @Override
            public void onOrderItemClick(OrderItemBean orderItem, int position) {
                if (orderClickListener != null)
                    orderClickListener.itemOrderItemClick(orderInfo);
            }

            @Override
            public void onReturnProductClick(String btnStr, OrderItemBean orderItem) {
                if (orderClickListener != null)
                    orderClickListener.orderItemRefundClick(orderItem);
            }
        });
        productRV.setAdapter(adapter);

        PriceTextView order_payPrice = (PriceTextView) viewHolder.getView(R.id.order_payPrice);
        TextView orderJifenPrice = (TextView) viewHolder.getView(R.id.orderJifenPrice);
        // Both totals are hidden first, then exactly one is shown. Points-exchange orders show the
        // points text, and all others, including a null or empty pay type, show the price.
        order_payPrice.setVisibility(View.GONE);
        orderJifenPrice.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(orderInfo.getPaytype())) {//如果是积分兑换商品
            if (orderInfo.getPaytype().equals("jifen")) {
                orderJifenPrice.setVisibility(View.VISIBLE);
            } else {
                order_payPrice.setVisibility(View.VISIBLE);
            }
        } else {
            order_payPrice.setVisibility(View.VISIBLE);
        }
        orderJifenPrice.setText(orderInfo.getTotal() + "积分");
        order_payPrice.setPriceText(orderInfo.getTotal());

        TextView orderYunfei = (TextView) viewHolder.getView(R.id.orderYunfei);

        // With region fares on, a zero fare shows "（免运费）", and any other value is shown as the
        // included freight. With region fares off, the line is hidden.
        if (getApp().isRegionFare()) {
            if (orderInfo.getYunfei() == 0) {
                orderYunfei.setText("（免运费）");
            } else {
                orderYunfei.setText("（包含运费￥" + orderInfo.getYunfei() + "）");
            }
            orderYunfei.setVisibility(View.VISIBLE);
        } else {
            orderYunfei.setVisibility(View.GONE);
        }

        // Starts from the adapter-wide flag, and points-exchange orders then turn buttons off.
        boolean showOrderBtn = isShowOrderBtn;
        if (!TextUtils.isEmpty(orderInfo.getPaytype())) {//如果是积分兑换商品
            if (orderInfo.getPaytype().equals("jifen")) {
                showOrderBtn = false;
            }
        }

        boolean yijia = false;
        if (getApp().getAppConfigMapList().containsKey("yijia")) {
            yijia = Boolean.parseBoolean(getApp().getAppConfigMapList().get("yijia"));
        }

        // Unpaid orders get cancel, buy again and pay. Shipped orders ("waitConfirm") get buy
        // again and confirm. Every other status gets only buy again.
        if (showOrderBtn) {
            List<UserOrderInfoBean.Orderbutton> orderbuttonList = new ArrayList<>();
            LinearLayoutManager orderBtnLayoutManager = new LinearLayoutManager(mContext);
            orderBtnLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            orderBtnRv.setLayoutManager(orderBtnLayoutManager);
            ItemFrameButtonAdapter itemOrderBtnAdapter = new ItemFrameButtonAdapter(mContext, orderbuttonList);
            itemOrderBtnAdapter.setOrderData(activity, orderInfo, buyUser, bussinessType);
            orderBtnRv.setAdapter(itemOrderBtnAdapter);

            if (orderInfo.getStatus().equals("waitPay")) {//待付款
                orderbuttonList.add(UserOrderInfoBean.Orderbutton.CANCELORDER);
                orderbuttonList.add(UserOrderInfoBean.Orderbutton.BUYAGAIN);
                orderbuttonList.add(UserOrderInfoBean.Orderbutton.WAITPAY);
            } else if (orderInfo.getStatus().equals("waitConfirm")) {//已发货
                orderbuttonList.add(UserOrderInfoBean.Orderbutton.BUYAGAIN);
                orderbuttonList.add(UserOrderInfoBean.Orderbutton.CONFIRMORDER);
            } else {
                orderbuttonList.add(UserOrderInfoBean.Orderbutton.BUYAGAIN);
            }
            // A settle-bill button is added for bill orders whose settlement is not "finish", but
            // only when online bill payment is enabled and the order is not refunded, unpaid or
            // cancelled. For example, an unsettled bill order in "waitDelivery" ends with buttons
            // [BUYAGAIN, WAITSETTLEBILL].
            if (getApp().isBillOnlinePay() && !orderInfo.getStatus().equals("refunded") && !orderInfo.getStatus().equals("waitPay") && !orderInfo.getStatus().equals("payCancel")) {
                boolean isShowSettleBillBtn = "bill".equals(orderInfo.getPaytype()) && !"finish".equals(orderInfo.getSettletype());
                if (isShowSettleBillBtn) {
                    orderbuttonList.add(UserOrderInfoBean.Orderbutton.WAITSETTLEBILL);
                }
            }
        } else {
            // Removes the buttons a recycled row may still show from an earlier order.
            orderBtnRv.setAdapter(null);
        }

        // The listener is set again on every bind, so it always refers to the order currently in
        // this row.
        orderCompanyName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (orderClickListener != null) {
                    orderClickListener.orderCompanyNameClick(orderInfo.getTbAdmin());
                }
            }
        });
    }

    /**
     * Binds the compact layout: order code, status, a one-line product summary, creation time,
     * total, freight and buttons.
     */
    private void updateSimpleOrderView(BaseRecyclerViewHolder viewHolder, final UserOrderInfoBean orderInfo, int position) {
        TextView ordercode = (TextView) viewHolder.getView(R.id.simpleOrder_ordercode);
        TextView orderstatus = (TextView) viewHolder.getView(R.id.simpleOrder_status);
        TextView waitTime = (TextView) viewHolder.getView(R.id.simpleOrder_waitTime);
        // Stopped and hidden first because rows are recycled; only waitPay shows it again.
        if (waitTime.getTag() instanceof CountDownTimerView)
            ((CountDownTimerView) waitTime.getTag()).cancel();
        waitTime.setVisibility(View.GONE);
        TextView orderProductDes = (TextView) viewHolder.getView(R.id.simpleOrder_productDes);
        TextView orderTime = (TextView) viewHolder.getView(R.id.simpleOrder_time);
        PriceTextView orderPrice = (PriceTextView) viewHolder.getView(R.id.simpleOrder_OrderAmount);
        RecyclerView simpleOrderBtnRv = (RecyclerView) viewHolder.getView(R.id.orderBtnRv);

        ordercode.setText(orderInfo.getOrdercode());
        // The countdown and expiry handling match the detailed layout, including calling
        // `orderCancel` during the bind for orders already past their window.
        if (orderInfo.getStatus().equals("waitPay")) {//待付款
            orderstatus.setText("待付款：");
            String createDate = orderInfo.getCreatedate();
            if (!TextUtils.isEmpty(createDate)) {
                int OrderCancelTime = getApp().getOrdercanceltime();
                if (getApp().isAccountTransfer() && "bill".equals(orderInfo.getPaytype())) {
                    OrderCancelTime = 24 * 60;
                }
                long cancelTime = OrderCancelTime * 60 * 1000;
                long currentTime = System.currentTimeMillis();
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date date = null;
                try {
                    date = formatter.parse(createDate);
                    if (date != null) {
                        long timeLeft = date.getTime() + cancelTime - currentTime;
                        if (timeLeft > 0) {
                            CountDownTimerView timerView = new CountDownTimerView(timeLeft, 1000, waitTime);
                            timerView.setCountDownTimerListener(new CountDownTimerView.countDownTimerListener() {
                                @Override
                                public void timeFinish() {
                                    if (orderClickListener != null)
                                        orderClickListener.orderCancel(orderInfo);
                                }
                            });
                            waitTime.setTag(timerView);
                            timerView.start();
                        } else {
                            if (orderClickListener != null)
                                orderClickListener.orderCancel(orderInfo);

                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                waitTime.setVisibility(View.VISIBLE);
            }
        } else if (orderInfo.getStatus().equals("waitDelivery")) {//待发货
            orderstatus.setText("待发货");
        } else if (orderInfo.getStatus().equals("waitConfirm")) {
            orderstatus.setText("待收货");
        } else if (orderInfo.getStatus().equals("finish") || orderInfo.getStatus().equals("waitReview")) {
            orderstatus.setText("已完成");
            if ("bill".equals(orderInfo.getPaytype()) && !"finish".equals(orderInfo.getSettletype())) {
                orderstatus.setText("账期待结算");
            }
        } else if (orderInfo.getStatus().equals("refunded")) {
            orderstatus.setText("退款成功");
        } else if (orderInfo.getStatus().equals("payCancel")) {
            orderstatus.setText("订单已取消");
        }


        // Lists at most the first 10 products as name, "x" and quantity, joined by a full-width
        // comma. Three items give "AxN，BxM，CxK", and an empty list gives an empty string.
        List<OrderItemBean> orderItemBeanList = orderInfo.getOrderItems();
        int showNum = 10;
        if (orderItemBeanList.size() > 10) {
            showNum = 10;
        } else {
            showNum = orderItemBeanList.size();
        }
        String productNames = "";
        for (int i = 0; i < showNum; i++) {
            OrderItemBean orderItem = orderItemBeanList.get(i);
            // When the app's current sale price type is 1, the quantity comes from `showNumber()`;
            // otherwise it is the raw `getNumber()` value.
            if (getApp().getSalePriceType() == 1) {
                productNames += orderItem.getProductname() + "x" + orderItem.showNumber();
            } else {
                productNames += orderItem.getProductname() + "x" + orderItem.getNumber();
            }
            if (i < showNum - 1) {
                productNames += "，";
            }
        }
        orderProductDes.setText(productNames);
        orderTime.setText(orderInfo.getCreatedate());
        // Points-exchange orders show the total followed by "积分", and all other orders use the
        // formatted price.
        if (!TextUtils.isEmpty(orderInfo.getPaytype())) {//如果是积分兑换商品
            if (orderInfo.getPaytype().equals("jifen")) {
                orderPrice.setText(orderInfo.getTotal() + "积分");
            } else {
                orderPrice.setPriceText(orderInfo.getTotal());
            }
        } else {
            orderPrice.setPriceText(orderInfo.getTotal());
        }
        TextView orderYunfei = (TextView) viewHolder.getView(R.id.orderYunfei);
        if (getApp().isRegionFare()) {
            if (orderInfo.getYunfei() == 0) {
                orderYunfei.setText("（免运费）");
            } else {
                orderYunfei.setText("（包含运费￥" + orderInfo.getYunfei() + "）");
            }
            orderYunfei.setVisibility(View.VISIBLE);
        } else {
            orderYunfei.setVisibility(View.GONE);
        }

        // Unlike the detailed layout, the compact layout always builds buttons, ignoring
        // `isShowOrderBtn` and the points-exchange check, with the same per-status and settle-bill
        // rules.
        List<UserOrderInfoBean.Orderbutton> simpleOrderbuttonList = new ArrayList<>();
        LinearLayoutManager simpleOrderBtnLayoutManager = new LinearLayoutManager(mContext);
        simpleOrderBtnLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        simpleOrderBtnRv.setLayoutManager(simpleOrderBtnLayoutManager);
        ItemFrameButtonAdapter itemSimpleOrderBtnAdapter = new ItemFrameButtonAdapter(mContext, simpleOrderbuttonList);
        itemSimpleOrderBtnAdapter.setOrderData(activity, orderInfo, buyUser, bussinessType);
        simpleOrderBtnRv.setAdapter(itemSimpleOrderBtnAdapter);

        if (orderInfo.getStatus().equals("waitPay")) {//待付款
            simpleOrderbuttonList.add(UserOrderInfoBean.Orderbutton.CANCELORDER);
            simpleOrderbuttonList.add(UserOrderInfoBean.Orderbutton.BUYAGAIN);
            simpleOrderbuttonList.add(UserOrderInfoBean.Orderbutton.WAITPAY);
        } else if (orderInfo.getStatus().equals("waitConfirm")) {//已发货
            simpleOrderbuttonList.add(UserOrderInfoBean.Orderbutton.BUYAGAIN);
            simpleOrderbuttonList.add(UserOrderInfoBean.Orderbutton.CONFIRMORDER);
        } else {
            simpleOrderbuttonList.add(UserOrderInfoBean.Orderbutton.BUYAGAIN);
        }

        if (getApp().isBillOnlinePay() && !orderInfo.getStatus().equals("refunded") && !orderInfo.getStatus().equals("waitPay") && !orderInfo.getStatus().equals("payCancel")) {
            boolean isShowSettleBillBtn = "bill".equals(orderInfo.getPaytype()) && !"finish".equals(orderInfo.getSettletype());
            if (isShowSettleBillBtn) {
                simpleOrderbuttonList.add(UserOrderInfoBean.Orderbutton.WAITSETTLEBILL);
            }
        }
    }

    /**
     * The layout is chosen by the list-wide `showType`, the same value that `getLayoutResourseId`
     * used to inflate the holder.
     */
    @Override
    public void convert(BaseRecyclerViewHolder holder, final UserOrderInfoBean data, int position) {
        if (showType == ORDER_SIMPLE_SHOW) {
            updateSimpleOrderView(holder, data, position);
        } else {
            updateNomalOrderView(holder, data, position);
        }
    }

    /**
     * Only compact rows report a tap on the row itself. In the detailed layout, taps arrive
     * through the nested product list instead.
     */
    @Override
    public void itemViewClickListener(UserOrderInfoBean data, int position) {
        if (showType == ORDER_SIMPLE_SHOW) {
            if (orderClickListener != null)
                orderClickListener.itemOrderItemClick(data);
        }
    }
}
