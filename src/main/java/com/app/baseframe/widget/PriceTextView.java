/*
 * TextView that writes a double as a money amount with a currency sign and two decimals.
 */
package com.app.baseframe.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.Locale;

public class PriceTextView extends TextView {

    public PriceTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Shows the amount as money: 12.5 shows "￥12.50".
     */
    public void setPriceText(double price) {
        // Locale.CHINA fixes the decimal mark as "." whatever the device locale is.
        setText(String.format(Locale.CHINA, "￥%.2f", price));
    }
}
