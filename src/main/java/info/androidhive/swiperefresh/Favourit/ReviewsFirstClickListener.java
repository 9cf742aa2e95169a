package info.androidhive.swiperefresh.Favourit;

import android.view.View;

/**
 * Any click calls userthis.startactivity(). The clicked View is ignored.
 */
class ReviewsFirstClickListener
		implements android.view.View.OnClickListener {
	
	final Reviews.AnonymousClass1 outer;
	
	ReviewsFirstClickListener(Reviews.AnonymousClass1 parent){
		this.outer = parent;
	}

	@Override
	public void onClick(View v) {
		outer.userthis.startactivity();
	}

}
