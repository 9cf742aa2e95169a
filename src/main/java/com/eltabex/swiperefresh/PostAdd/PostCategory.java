/*
 * Shows a grid of top-level categories as the first step of posting a listing. Initialize fills
 * gridArray through filesize.mygridarray and binds it to a CustomGridViewAdapter. On a tap it maps
 * the tapped position to a category string with filesize.gridhy and opens PostSubitemCategory,
 * passing that string under the "cat" key. The toolbar image button and the action-bar Up item
 * both just finish the screen.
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

public class PostCategory extends AppCompatActivity {

    GridView gridCategory;
    CustomGridViewAdapter customGridAdapter;
    ProgressBar pb;
    ArrayList<Item> gridArray = new ArrayList<Item>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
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

        customGridAdapter = new CustomGridViewAdapter(PostCategory.this,R.layout.category_thumb, gridArray);
        gridCategory.setAdapter(customGridAdapter);
        gridCategory.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {

                String title = gridArray.get(position).getTitle();

                // The category passed on depends only on the position, not on the tapped item's
                // title; PostSubitemCategory reads it back as "cat" and uses it both for a local
                // check and as the query value.
                String cat = filesize.gridhy(position);

                Intent intent = new Intent(getApplicationContext(), PostSubitemCategory.class);
                Bundle bundle = new Bundle();
                bundle.putString("cat", cat);
                intent.putExtras(bundle);
                // This screen stays open, so Back from the subcategory list returns to the grid.
                startActivity(intent);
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
