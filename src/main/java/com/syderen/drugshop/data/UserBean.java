package com.syderen.drugshop.data;

/**
 * The buyer of an order. The order list hands it on without reading it.
 */
public class UserBean {
}
