/*
 * Walks the shared Pictures directory and all of its subfolders, collecting every .jpg, .jpeg or
 * .png file at least the requested number of bytes long, and shows the paths as a multiple-choice
 * list. Paths the caller passes in selector_initial_selected_list start ticked. A click that
 * pushes the ticked count past max is undone at once with a toast. Done gathers the ticked rows in
 * list order and finishes with RESULT_OK. collect has to fill paths before the adapter is built,
 * because the adapter wraps that same list.
 */
package com.melmevio.eka.COMPLAINTS_Engi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;

/**
 * The photo picker every form opens: lists the image files in the shared Pictures storage, lets
 * the user tick up to selector_max_image_number of them and returns their paths as
 * "selector_results".
 */
public class ImagesSelectorActivity extends AppCompatActivity {

    ListView listView;
    /**
     * Filled by collect during onCreate. Row i of the list view is paths.get(i), and both the
     * click listener and the Done handler rely on that.
     */
    ArrayList<String> paths = new ArrayList<>();
    /**
     * Most rows that may be ticked at once; it is 5 when the caller sends no value.
     */
    int max;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        max = getIntent().getIntExtra("selector_max_image_number", 5);
        // Files shorter than this many bytes are skipped. The default 0 admits every image, and
        // New_EngiComplaint passes 200.
        int minSize = getIntent().getIntExtra("selector_min_image_size", 0);
        ArrayList<String> initial = getIntent().getStringArrayListExtra("selector_initial_selected_list");
        collect(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), minSize);

        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        Button done = new Button(this);
        done.setText("Done");
        listView = new ListView(this);
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, paths));
        layout.addView(done);
        layout.addView(listView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(layout);
        // Ticks only rows whose path appears in the caller's list. A listed path no longer found
        // on disk just drops out, and a null list leaves every row unticked.
        for (int i = 0; initial != null && i < paths.size(); i++) {
            listView.setItemChecked(i, initial.contains(paths.get(i)));
        }

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The list view has already ticked the row when this runs, so a count above max
                // means this click made it max+1. With max 5, ticking a sixth row unticks it
                // again.
                if (listView.getCheckedItemCount() > max) {
                    listView.setItemChecked(position, false);
                    Toast.makeText(ImagesSelectorActivity.this, "You can select up to " + max + " images", Toast.LENGTH_SHORT).show();
                }
            }
        });
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<String> results = new ArrayList<>();
                // The array can hold false entries for rows that were unticked, so each position
                // is tested in turn; results keep list order.
                SparseBooleanArray checked = listView.getCheckedItemPositions();
                for (int i = 0; i < paths.size(); i++) {
                    if (checked.get(i)) {
                        results.add(paths.get(i));
                    }
                }
                setResult(Activity.RESULT_OK, new Intent().putStringArrayListExtra("selector_results", results));
                finish();
            }
        });
    }

    private void collect(File dir, int minSize) {
        File[] files = dir.listFiles();
        // listFiles gives null for a missing or unreadable directory, which then adds nothing
        // instead of throwing.
        if (files == null) {
            return;
        }
        for (File file : files) {
            // Lower-casing makes the extension test case-insensitive, so IMG.JPG and photo.Png
            // both match.
            String name = file.getName().toLowerCase();
            if (file.isDirectory()) {
                collect(file, minSize);
            } else if ((name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png")) && file.length() >= minSize) {
                paths.add(file.getPath());
            }
        }
    }
}
