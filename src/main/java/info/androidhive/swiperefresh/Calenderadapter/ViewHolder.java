/*
 * A package-private holder that keeps a reference to one title TextView.
 */
package info.androidhive.swiperefresh.Calenderadapter;

import android.widget.TextView;

class ViewHolder {
	 TextView txtTitle;

}
