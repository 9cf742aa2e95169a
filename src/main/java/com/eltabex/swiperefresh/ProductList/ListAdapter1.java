package com.eltabex.swiperefresh.ProductList;

import android.content.Context;

import java.util.ArrayList;

public class ListAdapter1 extends ListAdapter {

    public ListAdapter1(Context context, ArrayList<Product> products) {
        super(context, products);
    }

    ArrayList<Product> getBox() {
        ArrayList<Product> box = new ArrayList<Product>();
        for (Product p : objects) {
            if (p.box)
                box.add(p);
        }
        return box;
    }
}
