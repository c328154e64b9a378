/*
 * Loads orders from a JSON file, opens them through the same launch helper the order tests use,
 * and forces a fixed 480 by 800 layout on the window. It then prints each attached row's visible,
 * non-empty texts in depth-first order and draws the whole window into a PNG.
 */
package com.syderen.drugshop;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

/**
 * The README's start command, not part of the test run: launches the app's launcher activity with
 * the orders of a JSON file (-Dorders=path, by default src/test/resources/orders.json; -DshowType=0
 * for the simple list), prints the texts of each row and writes target/orders.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShowOrders {

    @Test
    public void show() throws Exception {
        String json = new String(Files.readAllBytes(Paths.get(System.getProperty("orders", "src/test/resources/orders.json"))), StandardCharsets.UTF_8);
        RecyclerView list = OrderListTest.launch(Integer.getInteger("showType", 1), json);
        View screen = list.getRootView();
        // An exact measure and layout give the window the same size as the bitmap it is drawn
        // into.
        screen.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, 480, 800);
        for (int i = 0; i < list.getChildCount(); i++) {
            List<String> texts = new ArrayList<>();
            collectTexts(list.getChildAt(i), texts);
            System.out.println("row " + (i + 1) + ": " + String.join(" | ", texts));
        }
        Bitmap picture = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        try (FileOutputStream out = new FileOutputStream("target/orders.png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The clock is printed so that countdown texts in the output can be checked against the
        // time of the run.
        System.out.println("picture: target/orders.png; clock " + System.currentTimeMillis());
    }

    /**
     * Stops at any view that is not VISIBLE, which skips whole hidden subtrees, and records a
     * TextView only when it has text, so blank labels leave no gaps in the output.
     */
    private static void collectTexts(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
