/*
 * Drives the order list activity under Robolectric with orders written as JSON strings, then reads
 * row texts, visibilities, button labels and toasts to check what each row shows and how taps and
 * countdowns behave. Each test builds orders with the order and list helpers, launches the
 * activity with launch, and inspects rows through row, text and buttons. Flags are set by writing
 * into the application's config map before launching, and later tests in a method relaunch after
 * changing a flag. The countdown tests rely on the main looper's fake clock, which idleFor
 * advances.
 */
package com.syderen.drugshop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.syderen.ylyt.drugshop.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class OrderListTest {
    /**
     * Held by the application, so entries written here reach the activity launched next; they are
     * changed before each launch they are meant to affect.
     */
    private Map<String, String> config;

    @Before
    public void setUp() {
        // Every test starts with a 30-minute cancel window, which the countdown figures below
        // assume.
        config = ((MainApplication) RuntimeEnvironment.getApplication()).getAppConfigMapList();
        config.put("ordercanceltime", "30");
    }

    /**
     * The extra text goes after orderItems and must start with a comma; keys repeated in it come
     * later in the JSON, and the tests expect those later values to be the ones shown.
     */
    static String order(String code, String status, String extra) {
        return "{\"ordercode\":\"" + code + "\",\"status\":\"" + status + "\",\"total\":12.5,\"productnumber\":1,"
                + "\"tbAdmin\":{\"fullname\":\"康宁药业\"},\"orderItems\":[{\"productname\":\"感冒灵\",\"number\":2,\"price\":12.5}]"
                + extra + "}";
    }

    static String list(String... orders) {
        return "[" + String.join(",", orders) + "]";
    }

    /**
     * Drains the main looper so work posted during binding runs before the caller reads views; the
     * list must be the first child of the content view.
     */
    static RecyclerView launch(int showType, String ordersJson) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra(MainActivity.EXTRA_ORDERS, ordersJson)
                .putExtra(MainActivity.EXTRA_SHOW_TYPE, showType);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return (RecyclerView) ((android.view.ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    /**
     * The position has to be laid out already, or the view holder lookup returns null and this
     * throws.
     */
    static View row(RecyclerView list, int position) {
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Multiplying by 1000L keeps the arithmetic in long; the pattern keeps whole seconds only, so
     * the age can read up to one second short.
     */
    static String createdSecondsAgo(int seconds) {
        return ",\"createdate\":\"" + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() - seconds * 1000L)) + "\"";
    }

    /**
     * Counts only the button views currently attached as children, so buttons that are not laid
     * out are not counted.
     */
    static List<String> buttons(View row) {
        RecyclerView buttonList = row.findViewById(R.id.orderBtnRv);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < buttonList.getChildCount(); i++) {
            texts.add(((TextView) buttonList.getChildAt(i)).getText().toString());
        }
        return texts;
    }

    static void idleFor(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    @Test
    public void launcherBindsEveryOrderRow() {
        RecyclerView list = launch(1, list(order("A1", "waitDelivery", ""), order("A2", "finish", "")));
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("买家已付款", text(row(list, 0), R.id.orderstatus));
        assertEquals("已完成", text(row(list, 1), R.id.orderstatus));
        assertEquals("康宁药业", text(row(list, 1), R.id.order_companyName));
    }

    @Test
    public void waitPayOrderCountsDownWithButtonsAndPayTip() {
        config.put("showPayTip", "true");
        View row = row(launch(1, list(order("P1", "waitPay", createdSecondsAgo(120)))), 0);
        assertEquals("待付款：", text(row, R.id.orderstatus));
        String timeLeft = text(row, R.id.waitTime);
        // 30 minutes minus 120 s is 28:00; the dropped milliseconds and the time spent launching
        // can leave it at 28:00 or 27:5x.
        assertTrue(timeLeft, timeLeft.matches("00:2[78]:\\d\\d"));
        idleFor(10);
        assertNotEquals(timeLeft, text(row, R.id.waitTime));
        assertEquals(Arrays.asList("取消订单", "再次购买", "立即付款"), buttons(row));
        assertEquals(View.VISIBLE, row.findViewById(R.id.payTipLy).getVisibility());
        assertEquals("￥12.50", text(row, R.id.order_payPrice));

        config.put("showPayTip", "false");
        // A fresh launch is needed because the flag is read when the row is bound, not read again
        // later.
        assertEquals(View.GONE, row(launch(1, list(order("P1", "waitPay", createdSecondsAgo(120)))), 0).findViewById(R.id.payTipLy).getVisibility());
    }

    @Test
    public void accountTransferBillOrderWaitsOneDay() {
        config.put("accountTransfer", "true");
        View row = row(launch(1, list(order("P2", "waitPay", createdSecondsAgo(120) + ",\"paytype\":\"bill\""))), 0);
        // With transfer enabled a bill order gets a 24-hour window, so 24:00:00 minus 120 s gives
        // 23:58:xx.
        assertTrue(text(row, R.id.waitTime).startsWith("23:5"));
    }

    @Test
    public void unpaidOrderIsCancelledWhenItsTimeRunsOut() {
        // Created 31 minutes ago, the order is already past its 30-minute window, so the toast
        // appears during launch.
        launch(1, list(order("E1", "waitPay", createdSecondsAgo(31 * 60))));
        assertEquals("取消订单：E1", ShadowToast.getTextOfLatestToast());

        ShadowToast.reset();
        // Five seconds are left here, so nothing shows at launch; advancing the clock by 6 s
        // crosses the deadline.
        launch(0, list(order("E2", "waitPay", createdSecondsAgo(30 * 60 - 5))));
        assertNull(ShadowToast.getTextOfLatestToast());
        idleFor(6);
        assertEquals("取消订单：E2", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void jifenOrderShowsPointsAndNoButtons() {
        // The second total key overrides 12.5, so the points text reads 300.0; the item price
        // still comes from the product's 12.5.
        View row = row(launch(1, list(order("J1", "finish", ",\"paytype\":\"jifen\",\"total\":300"))), 0);
        assertEquals("300.0积分", text(row, R.id.orderJifenPrice));
        assertEquals(View.VISIBLE, row.findViewById(R.id.orderJifenPrice).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.order_payPrice).getVisibility());
        assertEquals("12.5积分", text(row, R.id.orderItem_price));
        assertEquals(0, buttons(row).size());
    }

    @Test
    public void scrolledRowsShowTheButtonsOfTheirOwnOrder() {
        String[] orders = new String[12];
        for (int i = 0; i < orders.length; i++) {
            // Even positions are plain finished orders with one button, and odd positions are
            // points orders with none, so a recycled row that keeps another order's buttons fails
            // the count.
            orders[i] = order("R" + i, "finish", i % 2 == 0 ? "" : ",\"paytype\":\"jifen\"");
        }
        RecyclerView list = launch(1, list(orders));
        for (int step = 0; step < 40; step++) {
            // Forty steps of 120 px scroll through all twelve rows, and every attached row is
            // checked after each step.
            list.scrollBy(0, 120);
            for (int i = 0; i < list.getChildCount(); i++) {
                int position = list.getChildAdapterPosition(list.getChildAt(i));
                assertEquals("R" + position, position % 2 == 0 ? 1 : 0, buttons(list.getChildAt(i)).size());
            }
        }
    }

    @Test
    public void reboundUnpaidOrderIsCancelledOnce() {
        for (int showType = 0; showType <= 1; showType++) {
            ShadowToast.reset();
            RecyclerView list = launch(showType, list(order("C" + showType, "waitPay", createdSecondsAgo(30 * 60 - 5))));
            // Binding the same order again must not start a second deadline; after the 6 s pass,
            // exactly one toast is expected, in both list types.
            list.getAdapter().notifyDataSetChanged();
            idleFor(6);
            assertEquals(1, ShadowToast.shownToastCount());
        }
    }

    @Test
    public void freightTextFollowsRegionFare() {
        config.put("regionFare", "true");
        RecyclerView list = launch(1, list(order("F1", "finish", ""), order("F2", "finish", ",\"yunfei\":8")));
        assertEquals("（免运费）", text(row(list, 0), R.id.orderYunfei));
        // An order with no freight field gets the free-freight text; a freight of 8 is shown as
        // 8.0.
        assertEquals("（包含运费￥8.0）", text(row(list, 1), R.id.orderYunfei));

        config.put("regionFare", "false");
        assertEquals(View.GONE, row(launch(0, list(order("F3", "finish", ""))), 0).findViewById(R.id.orderYunfei).getVisibility());
    }

    @Test
    public void settleBillButtonOnlyForUnsettledBillOrders() {
        config.put("billOnlinePay", "true");
        // Only B1, a bill order with no settle type that is waiting for confirmation, gets the
        // settle button; a finished settlement and a cancelled order get only the reorder button.
        RecyclerView list = launch(1, list(order("B1", "waitConfirm", ",\"paytype\":\"bill\""),
                order("B2", "finish", ",\"paytype\":\"bill\",\"settletype\":\"finish\""),
                order("B3", "payCancel", ",\"paytype\":\"bill\"")));
        assertEquals(Arrays.asList("再次购买", "确认收货", "账期结算"), buttons(row(list, 0)));
        assertEquals(Arrays.asList("再次购买"), buttons(row(list, 1)));
        assertEquals(Arrays.asList("再次购买"), buttons(row(list, 2)));

        config.put("billOnlinePay", "false");
        assertEquals(Arrays.asList("再次购买"), buttons(row(launch(0, list(order("B4", "finish", ",\"paytype\":\"bill\""))), 0)));
    }

    @Test
    public void simpleOrderListsTheFirstTenProducts() {
        StringBuilder items = new StringBuilder();
        for (int i = 1; i <= 12; i++) {
            // Odd items get quantity 2 and even items 1.5, so the two formats below can be told
            // apart.
            items.append(i == 1 ? "" : ",").append("{\"productname\":\"药").append(i).append("\",\"number\":").append(i % 2 == 0 ? "1.5" : "2").append("}");
        }
        String bigOrder = order("S1", "finish", ",\"paytype\":\"bill\",\"orderItems\":[" + items + "]");
        config.put("salePriceType", "1");
        View row = row(launch(0, list(bigOrder)), 0);
        // Twelve items go in but only the first ten appear; with price type 1 a whole quantity
        // prints as 2, not 2.0.
        assertEquals("药1x2，药2x1.5，药3x2，药4x1.5，药5x2，药6x1.5，药7x2，药8x1.5，药9x2，药10x1.5", text(row, R.id.simpleOrder_productDes));
        assertEquals("账期待结算", text(row, R.id.simpleOrder_status));

        config.put("salePriceType", "0");
        assertTrue(text(row(launch(0, list(bigOrder)), 0), R.id.simpleOrder_productDes).startsWith("药1x2.0，药2x1.5，"));
    }

    @Test
    public void tapsReachTheListener() {
        row(launch(0, list(order("T1", "finish", ""))), 0).performClick();
        assertEquals("查看订单：T1", ShadowToast.getTextOfLatestToast());

        ShadowToast.reset();
        View row = row(launch(1, list(order("T2", "waitPay", createdSecondsAgo(60)))), 0);
        row.performClick();
        // A tap on the detailed row itself shows no toast; in that layout, only the product entry,
        // return button, company name and action buttons respond.
        assertNull(ShadowToast.getTextOfLatestToast());
        RecyclerView products = row.findViewById(R.id.order_productRV);
        products.getChildAt(0).performClick();
        assertEquals("查看订单：T2", ShadowToast.getTextOfLatestToast());
        products.getChildAt(0).findViewById(R.id.orderItem_returnBtn).performClick();
        assertEquals("退货：感冒灵", ShadowToast.getTextOfLatestToast());
        row.findViewById(R.id.order_companyName).performClick();
        assertEquals("查看商家：康宁药业", ShadowToast.getTextOfLatestToast());
        RecyclerView buttons = row.findViewById(R.id.orderBtnRv);
        // The action buttons are expected in this order, matching the labels checked in the
        // countdown test.
        String[] expected = {"取消订单：T2", "再次购买：T2", "立即支付：T2"};
        for (int i = 0; i < expected.length; i++) {
            buttons.getChildAt(i).performClick();
            assertEquals(expected[i], ShadowToast.getTextOfLatestToast());
        }
    }
}
