package com.eltabex.swiperefresh.ProductList;

public class Product {

    String name;
    int price;
    boolean box;
    String value;


    /**
     * Leaves value null; only the four-argument constructor sets it.
     */
    Product(String _describe, int _price, boolean _box) {
        name = _describe;
        price = _price;
        box = _box;
    }

    public Product(String _name, int _price, boolean _box, String value) {
        name = _name;
        price = _price;
        box = _box;
        this.value = value;
    }

    /**
     * The checked state lives in box; toggling flips it in place.
     */
    public void toggleChecked() {
        box = !box;
    }

    public void setChecked(boolean val) {
        box = val;

    }
}
