/*
 * Holds a product's name, price, checked flag and optional value string; the constructors are
 * package-private, so only this package creates products.
 */
package info.androidhive.swiperefresh.ProductList;

public class Product {

    String name;
    int price;
    boolean box;
    String value;

    /**
     * Leaves value null.
     */
    Product(String _describe, int _price, boolean _box)
    {
        name = _describe;
        price = _price;
        box = _box;
    }


    Product(String _describe, int _price, boolean _box, String value)
    {
        name = _describe;
        price = _price;
        box = _box;
        this.value = value;
    }


    /**
     * Flips the checked flag, so two calls restore the original state.
     */
    public void toggleChecked() {

        box = !box;

    }

    public void setChecked(boolean checked) {
        box=checked;
    }




}
