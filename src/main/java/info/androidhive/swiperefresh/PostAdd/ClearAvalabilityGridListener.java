/*
 * Handles taps on the clear-availability grid. It searches the activity's list of maps for the
 * first key whose value, a bracketed comma-separated day list, contains the tapped cell's title.
 * On a match it opens a confirm dialog that shows that list. Yes is wired to
 * ClearAvalabilityConfirmListener with the key, and No to ClearAvalabilityCancelListener.
 */
package info.androidhive.swiperefresh.PostAdd;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

class ClearAvalabilityGridListener implements AdapterView.OnItemClickListener {

    final com.eltabex.swiperefresh.PostAdd.ClearAvalability outer;

    ClearAvalabilityGridListener(com.eltabex.swiperefresh.PostAdd.ClearAvalability outer) {
        this.outer = outer;
    }
    
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // selected item
        String title = outer.gridArray1.get(position).getTitle();


            HashMap<String, String> m = outer.test.get(0);

            String[] keys = new String[m.size()];
            int i = 0;
            int k=0;


            for (HashMap<String, String> hash : outer.test) {
                for (String current : hash.keySet()) {
                    keys[i] = current;

                /*  to get all date availability of the current key  */
                    String use_date = hash.get(current);


                    // The first and last characters are removed and the rest is split on commas,
                    // so "[3,4]" gives "3" and "4". A stored "[3, 4]" would give " 4", which does
                    // not equal the title "4".
                    String trimmed_dates = use_date.substring(1, use_date.length() - 1);


                    List<String> myList = new ArrayList<String>(Arrays.asList(trimmed_dates.split(",")));

                    if (myList.contains(title)){
                        k=1;

                        AlertDialog.Builder alert = new AlertDialog.Builder(outer);
                        alert.setTitle("Confirm")
                                .setMessage("Do you really want to free following dates \n" + use_date)
                                .setPositiveButton("Yes", new ClearAvalabilityConfirmListener(this, current))
                                .setNegativeButton("No", new ClearAvalabilityCancelListener(this));


                        alert.show();

                        break;
                    }
                    }


                // k is set once a dialog is shown, so both loops stop and at most one dialog opens
                // per tap.
                if(k==1){
                    break;
                }


            }

    }
}
