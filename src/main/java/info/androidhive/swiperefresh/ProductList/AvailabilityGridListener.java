/*
 * Handles taps on the availability calendar grid. It joins the tapped cell's title with montyear
 * into a dd-MMM-yyyy string and compares that with Currentdate. Only later days reach showdailog.
 */
package info.androidhive.swiperefresh.ProductList;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

class AvailabilityGridListener implements AdapterView.OnItemClickListener {

    final com.eltabex.swiperefresh.ProductList.Availability outer;

    AvailabilityGridListener(com.eltabex.swiperefresh.ProductList.Availability outer) {
        this.outer = outer;
    }
    
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // selected item

        String title = outer.gridArray1.get(position).getTitle();



        outer.selectdate=title+"-"+outer.montyear;

        DateFormat date_format = new SimpleDateFormat("dd-MMM-yyyy");

        // If either string does not parse, the tap has no visible effect.
        try {

            Date s_date_temp = date_format.parse(outer.selectdate);
            Date e_date_temp = date_format.parse(outer.Currentdate);


            // after() is strict, so tapping Currentdate's own day shows the toast.
            if (s_date_temp.after(e_date_temp)) {

                outer.showdailog(title);

            } else {

                Toast toast = Toast.makeText(outer.getApplicationContext(), "Please select date later then today's date", Toast.LENGTH_LONG);
                toast.show();

            }

        } catch (Throwable throwable) {
            // an unparsable date is ignored
        }
    }

}
