package com.eltabex.swiperefresh.activity;

public class NavDrawerListAdapter {
}
