package info.androidhive.swiperefresh.ProductList;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import info.androidhive.swiperefresh.MyGrid.Item;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

class Availability$1$1 implements AdapterView.OnItemClickListener {

    final Availability$1 outer;

    Availability$1$1(Availability$1 outer) {
        this.outer = outer;
    }
    
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // selected item

        String title = ((Item) outer.this$0.gridArray1.get(position)).getTitle();



        outer.this$0.selectdate=title+"-"+outer.this$0.montyear;

        DateFormat date_format = new SimpleDateFormat("dd-MMM-yyyy");

        try {

            Date s_date_temp = date_format.parse(outer.this$0.selectdate);
            Date e_date_temp = date_format.parse(outer.this$0.Currentdate);


            if (s_date_temp.after(e_date_temp)) {

                outer.this$0.showdailog();

            } else {

                Toast toast = Toast.makeText(outer.this$0.getApplicationContext(), "Please select date later then today's date", Toast.LENGTH_LONG);
                toast.show();

            }

        } catch (Throwable throwable) {
            // an unparsable date is ignored
        }
    }

}
