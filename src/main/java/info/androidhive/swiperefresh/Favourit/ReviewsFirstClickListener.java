package info.androidhive.swiperefresh.Favourit;

import android.view.View;

/**
 * Any click calls outer.startactivity(). The clicked View is ignored.
 */
class ReviewsFirstClickListener
		implements android.view.View.OnClickListener {
	
	final com.eltabex.swiperefresh.Favourit.Reviews outer;
	
	ReviewsFirstClickListener(com.eltabex.swiperefresh.Favourit.Reviews parent){
		this.outer = parent;
	}

	@Override
	public void onClick(View v) {
		outer.startactivity();
	}

}
