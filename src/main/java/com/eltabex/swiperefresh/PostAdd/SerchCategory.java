/*
 * Shows the same category grid as PostCategory, but a tap starts a search instead of a new
 * posting. Initialize fills gridArray with filesize.mygridarray and binds it to a
 * CustomGridViewAdapter. On a tap it opens ListGrid with the category from filesize.gridhy and a
 * fixed set of filter extras. Those extras select a category search with no subcategory, price
 * range, sort, rating or location. This screen stays open under ListGrid, and the toolbar button
 * and Up item finish it.
 */
package com.eltabex.swiperefresh.PostAdd;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ProgressBar;

import com.eltabex.swiperefresh.MyGrid.CustomGridViewAdapter;
import com.eltabex.swiperefresh.MyGrid.Item;
import com.eltabex.swiperefresh.R;
import com.eltabex.swiperefresh.activity.filesize;

import java.util.ArrayList;

public class SerchCategory extends AppCompatActivity {

    GridView gridCategory;
    CustomGridViewAdapter customGridAdapter;
    ProgressBar pb;
    ArrayList<Item> gridArray = new ArrayList<Item>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_post_category_new);
        setContentView(R.layout.activity_post_category_new);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        final  ImageButton imageButton = (ImageButton)toolbar.findViewById(R.id.mybuton);
        imageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                finish();


            }
        });

        Initialize();




    }

    private void Initialize() {

        gridCategory = (GridView) findViewById(R.id.gridCategory);
        // prepare the Array
        gridArray = filesize.mygridarray(getApplicationContext(),gridArray);

        customGridAdapter = new CustomGridViewAdapter(SerchCategory.this,R.layout.category_thumb, gridArray);
        gridCategory.setAdapter(customGridAdapter);
        gridCategory.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {

                Intent i = new Intent(getApplicationContext(), ListGrid.class);

                String title = gridArray.get(position).getTitle();

                // The category depends only on the tapped position, which matches how PostCategory
                // derives it, so both grids map a given position to the same category.
                String cat = filesize.gridhy(position);

                // Every extra is passed as a string: this search sends "0" for SubCategory, max
                // and min, and empty strings for SortAmt and Star.
                Bundle in = new Bundle();
                in.putString("Category", cat);
                in.putString("SubCategory", "0");
                in.putString("max", "0");
                in.putString("min", "0");
                in.putString("SortAmt", "");
                // --------------- If Normal serach --------------------------
                in.putString("vtype", "1");
                in.putString("Star", "");
                // --------------- If near me search -------------------------
                in.putString("nloc", "0");
                in.putString("lati", "");
                in.putString("longi", "");
                // -----------------------------------------------------------
                i.putExtras(in);
                startActivity(i);


            }
        });


    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }


}
