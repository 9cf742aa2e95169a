/*
 * Keeps a reference to its parent Reviews and forwards clicks to it, holding no other state.
 */
package info.androidhive.swiperefresh.Favourit;

import android.view.View;

/**
 * Behaves like ReviewsFirstClickListener: any click calls outer.startactivity().
 */
class ReviewsSecondClickListener
		 implements View.OnClickListener {
	
	final com.eltabex.swiperefresh.Favourit.Reviews outer;
	
	ReviewsSecondClickListener(com.eltabex.swiperefresh.Favourit.Reviews parent){
		this.outer = parent;
	}

	@Override
	public void onClick(View v) {
		outer.startactivity();
	}

}
