/*
 * Opens ItemDetail for a tapped advert row. It passes the numeric id of the Movie at that position
 * as a string extra named id.
 */
package info.androidhive.swiperefresh.ProductList;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.eltabex.swiperefresh.ProductList.ItemDetail;
import com.eltabex.swiperefresh.activity.MainActivity1;

import com.eltabex.swiperefresh.helper.Movie;

class AdvertismentItemClickListener implements AdapterView.OnItemClickListener {

    final MainActivity1 activity;

    AdvertismentItemClickListener(MainActivity1 activity) {
        this.activity = activity;
    }

    public void onItemClick(AdapterView<?> parent, View view,
                            int position, long id) {

        // position indexes getMovieList directly, so the list must be in the same order as the
        // rows shown. New items are added at index 0, so a later response shifts the older rows
        // down.
        Movie chatRoom = MainActivity1.getMovieList(activity).get(position);

        int itemid=chatRoom.id;

        final String myitemid= String.valueOf(itemid);

        Intent intent=new Intent(activity.getApplicationContext(), ItemDetail.class);
        Bundle bundle = new Bundle();
        bundle.putString("id",myitemid);
        intent.putExtras(bundle);

        activity.startActivity(intent);


    }

}
