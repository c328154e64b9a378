/*
 * Single-method callback that hands back a result as a string.
 */
package com.syderen.drugshop.callback;

public interface SimpleCallback {
    void succcess(String result);
}
