/*
 * A Runnable whose run does nothing; the stored activity reference is not read here.
 */
package info.androidhive.swiperefresh.PostAdd;

class EditPostAdEmptyRunnable implements Runnable {

    final com.eltabex.swiperefresh.PostAdd.EditPostAd outer;

    EditPostAdEmptyRunnable(com.eltabex.swiperefresh.PostAdd.EditPostAd outer) {
        this.outer = outer;
    }

    public void run() {
    }
}
