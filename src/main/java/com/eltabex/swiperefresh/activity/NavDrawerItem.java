package com.eltabex.swiperefresh.activity;

public class NavDrawerItem {
}
