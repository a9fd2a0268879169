/*
 * Lists the app's saved photos in a three-column grid and opens a tapped photo on the save screen.
 * onCreate scans the app folder once and keeps only the files whose names begin with the app's
 * prefix. It sorts them and attaches PhotoAdapter, which reads the same photos list by position.
 * The list is filled before the adapter is attached and is never scanned again, so photos saved
 * later appear only when this screen is opened anew.
 */
package com.solrevel.diwaliframe;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.solrevel.diwaliphotoframe.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

/**
 * My Gallery: the photos that MainActivity.saveCollage wrote, newest first. A tap opens the photo
 * in SaveActivity.
 */
public class GalleryActivity extends AppCompatActivity {
    /**
     * Filled only in onCreate. The adapter's item count and its binding both read this list, so
     * its order is the grid's order.
     */
    private final ArrayList<File> photos = new ArrayList<>();

    private class PhotoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.image_item, parent, false);
            // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass is enough. The
            // image view is looked up again on each bind rather than kept in a field.
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Each bind sets a new click listener that holds this position's file, so a recycled
            // holder always opens the photo it currently shows.
            final File photo = photos.get(position);
            ImageView imageView = holder.itemView.findViewById(R.id.ivImage);
            Glide.with(GalleryActivity.this).load(photo).into(imageView);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(GalleryActivity.this, SaveActivity.class);
                    // SaveActivity reads these extra keys. "Yes" marks a photo opened from the
                    // gallery, while a save from the editor sends "No".
                    intent.putExtra("filepath123", photo.getAbsolutePath());
                    intent.putExtra("isfrom_gallery", "Yes");
                    startActivity(intent);
                }
            });
        }

        @Override
        public int getItemCount() {
            return photos.size();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gallery);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("My Gallery");

        // listFiles gives null while the folder does not exist yet.
        File[] files = new File(Environment.getExternalStorageDirectory() + "/" + AppConstants.appName).listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.getName().startsWith(AppConstants.filePrefix)) photos.add(file);
            }
        }
        // The names carry the save time, so reverse name order puts the newest first.
        Collections.sort(photos, Collections.reverseOrder());

        RecyclerView recyclerView = findViewById(R.id.mRecycleview);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerView.setAdapter(new PhotoAdapter());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // The Up arrow closes this screen and returns to the one that started it.
        if (menuItem.getItemId() == android.R.id.home) finish();
        return super.onOptionsItemSelected(menuItem);
    }
}
