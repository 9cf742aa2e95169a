/*
 * Holds a named, numbered item with a checked flag kept in box and an optional value string;
 * toggleChecked and setChecked change only that flag.
 */
package com.eltabex.swiperefresh.ProductList;

public class Product {

    String name;
    int id;
    boolean box;
    String value;


    Product(String _name, int _id, boolean _box) {
        name = _name;
        id = _id;
        box = _box;
    }

    public Product(String _name, int _id, boolean _box, String value) {
        name = _name;
        id = _id;
        box = _box;
        this.value = value;
    }

    public void toggleChecked() {
        box = !box;
    }

    public void setChecked(boolean val) {
        box = val;

    }
}
