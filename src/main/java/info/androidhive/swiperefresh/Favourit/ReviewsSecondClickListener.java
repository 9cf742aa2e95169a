package info.androidhive.swiperefresh.Favourit;

import android.view.View;

/**
 * Behaves like ReviewsFirstClickListener: any click calls userthis.startactivity().
 */
class ReviewsSecondClickListener
		 implements View.OnClickListener {
	
	final Reviews.AnonymousClass1 outer;
	
	ReviewsSecondClickListener(Reviews.AnonymousClass1 parent){
		this.outer = parent;
	}

	@Override
	public void onClick(View v) {
		outer.userthis.startactivity();
	}

}
