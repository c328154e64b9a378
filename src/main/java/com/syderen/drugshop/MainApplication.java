package com.syderen.drugshop;

import android.app.Application;

import com.app.baseframe.tool.Logger;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * Holds the shop's configuration, loaded at start from assets/appconfig.properties. The typed
 * getters read the same map, so a value changed in the map is seen by every later read.
 */
public class MainApplication extends Application {
    private final Map<String, String> appConfigMapList = new HashMap<>();

    @Override
    public void onCreate() {
        super.onCreate();
        Properties config = new Properties();
        try (Reader reader = new InputStreamReader(getAssets().open("appconfig.properties"), StandardCharsets.UTF_8)) {
            config.load(reader);
        } catch (IOException e) {
            Logger.i("appconfig.properties not read: " + e);
        }
        for (String key : config.stringPropertyNames()) {
            appConfigMapList.put(key, config.getProperty(key));
        }
    }

    public Map<String, String> getAppConfigMapList() {
        return appConfigMapList;
    }

    public boolean isRegionFare() {
        return Boolean.parseBoolean(appConfigMapList.get("regionFare"));
    }

    public boolean isBillOnlinePay() {
        return Boolean.parseBoolean(appConfigMapList.get("billOnlinePay"));
    }

    public boolean isAccountTransfer() {
        return Boolean.parseBoolean(appConfigMapList.get("accountTransfer"));
    }

    /**
     * Minutes an unpaid order waits before it is cancelled; 30 when not set.
     */
    public int getOrdercanceltime() {
        return getInt("ordercanceltime", 30);
    }

    public int getSalePriceType() {
        return getInt("salePriceType", 0);
    }

    private int getInt(String key, int defaultValue) {
        String value = appConfigMapList.get(key);
        return value == null ? defaultValue : Integer.parseInt(value.trim());
    }
}
