package info.androidhive.swiperefresh.PostAdd;

class EditPostAd$12$1 implements Runnable {

    final EditPostAd$12 outer;

    EditPostAd$12$1(EditPostAd$12 outer) {
        this.outer = outer;
    }

    public void run() {
    }
}
