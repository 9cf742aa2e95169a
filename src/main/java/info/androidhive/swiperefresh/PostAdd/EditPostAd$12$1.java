package info.androidhive.swiperefresh.PostAdd;

class EditPostAd$12$1 implements Runnable {

    final com.eltabex.swiperefresh.PostAdd.EditPostAd outer;

    EditPostAd$12$1(com.eltabex.swiperefresh.PostAdd.EditPostAd outer) {
        this.outer = outer;
    }

    public void run() {
    }
}
