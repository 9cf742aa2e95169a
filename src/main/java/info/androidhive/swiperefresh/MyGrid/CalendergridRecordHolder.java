/*
 * A package-private holder for two TextView references, txtTitle and txttitle2.
 */
package info.androidhive.swiperefresh.MyGrid;

import android.widget.TextView;

class CalendergridRecordHolder
{
 
  TextView txtTitle;
  TextView txttitle2;
 
}
