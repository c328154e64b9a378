/*
 * Reads a JSON list of orders from the launching Intent with Gson and shows it through an
 * ItemOrderAdapter in a RecyclerView built in code, with no layout file. The display mode comes
 * from EXTRA_SHOW_TYPE. Every order action comes back here through IOrderClickListener. Each
 * callback only shows a short Toast naming the action together with the order code, the product
 * name or the company name.
 */
package com.syderen.drugshop;

import android.os.Bundle;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.syderen.drugshop.adapter.ItemOrderAdapter;
import com.syderen.drugshop.data.OrderItemBean;
import com.syderen.drugshop.data.TbAdminBean;
import com.syderen.drugshop.data.UserBean;
import com.syderen.drugshop.data.UserOrderInfoBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the orders handed over in the Intent (EXTRA_ORDERS, a JSON list of orders) and answers
 * each action with a short Toast.
 */
public class MainActivity extends FragmentActivity implements ItemOrderAdapter.IOrderClickListener {
    public static final String EXTRA_ORDERS = "orders";
    public static final String EXTRA_SHOW_TYPE = "showType";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The TypeToken subclass carries the generic element type, so Gson builds
        // UserOrderInfoBean objects rather than maps. When the extra is missing, getStringExtra
        // gives null and Gson returns null for null input.
        List<UserOrderInfoBean> orders = new Gson().fromJson(getIntent().getStringExtra(EXTRA_ORDERS), new TypeToken<List<UserOrderInfoBean>>() {
        }.getType());
        // The empty list lets the screen open with no orders instead of failing on null.
        ItemOrderAdapter adapter = new ItemOrderAdapter(this, orders == null ? new ArrayList<UserOrderInfoBean>() : orders);
        // Without the extra the adapter falls back to ORDER_NOMAL_SHOW.
        adapter.setShowType(getIntent().getIntExtra(EXTRA_SHOW_TYPE, ItemOrderAdapter.ORDER_NOMAL_SHOW));
        adapter.setShowOrderBtn(true);
        // The buyer passed on is a new UserBean, which has no fields.
        adapter.setOrderData(this, new UserBean(), 0);
        adapter.setOrderClickListener(this);
        RecyclerView recyclerView = new RecyclerView(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        // The RecyclerView is the whole content view of the activity.
        setContentView(recyclerView);
    }

    private void toast(String action, String name) {
        // A full-width colon joins the action and the name. A null name prints as "null", because
        // string concatenation does that.
        Toast.makeText(this, action + "：" + name, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void orderCancel(UserOrderInfoBean orderInfo) {
        toast("取消订单", orderInfo.getOrdercode());
    }

    @Override
    public void orderPay(UserOrderInfoBean orderInfo) {
        toast("立即支付", orderInfo.getOrdercode());
    }

    @Override
    public void buyAgain(UserOrderInfoBean orderInfo) {
        toast("再次购买", orderInfo.getOrdercode());
    }

    @Override
    public void orderConfirm(UserOrderInfoBean orderInfo) {
        toast("确认收货", orderInfo.getOrdercode());
    }

    @Override
    public void orderBargain(UserOrderInfoBean orderInfo) {
        toast("申请还价", orderInfo.getOrdercode());
    }

    @Override
    public void itemOrderItemClick(UserOrderInfoBean orderInfo) {
        toast("查看订单", orderInfo.getOrdercode());
    }

    @Override
    public void orderItemRefundClick(OrderItemBean orderItem) {
        // Product returns name the product rather than the order.
        toast("退货", orderItem.getProductname());
    }

    @Override
    public void orderCompanyNameClick(TbAdminBean tbAdmin) {
        // The company callback shows the seller's full name.
        toast("查看商家", tbAdmin.getFullname());
    }
}
