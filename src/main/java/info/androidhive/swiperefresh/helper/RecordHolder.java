/*
 * Bundles four TextView references belonging to one list row.
 */
package info.androidhive.swiperefresh.helper;

import android.widget.TextView;

class RecordHolder
{
  TextView DATES;
  TextView ID;
  TextView txtTitle;
  TextView txttitle2;
}
