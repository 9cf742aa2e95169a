package info.androidhive.swiperefresh.ProductList;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.daimajia.slider.demo.Slideract;

import info.androidhive.swiperefresh.helper.Movie;

class Advertisment$3 implements AdapterView.OnItemClickListener {

    final Advertisment activity;

    Advertisment$3(Advertisment activity) {
        this.activity = activity;
    }

    public void onItemClick(AdapterView<?> parent, View view,
                            int position, long id) {

        Movie chatRoom = activity.getMovies().get(position);

        int itemid=chatRoom.id;

        final String myitemid= String.valueOf(itemid);

        Intent intent=new Intent(activity.getApplicationContext(), Slideract.class);
        Bundle bundle = new Bundle();
        bundle.putString("id",myitemid);
        intent.putExtras(bundle);

        activity.startActivity(intent);


    }

}
