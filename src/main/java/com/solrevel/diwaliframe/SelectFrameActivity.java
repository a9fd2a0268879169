/*
 * Lets the user pick a decorative frame from a horizontal strip of drawable thumbnails and passes
 * that choice, with the image URI it was given, on to MainActivity. onCreate fills the frames list
 * with drawable resource ids, shows the first one in the large preview and attaches FrameAdapter
 * to the RecyclerView. Tapping a thumbnail updates both the preview and selectedFrame, which the
 * Next menu item later sends as the "Drawable" extra. The "imageUri" extra is copied unchanged
 * from the launching intent.
 */
package com.solrevel.diwaliframe;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.solrevel.diwaliphotoframe.R;

import java.util.ArrayList;

public class SelectFrameActivity extends AppCompatActivity {
    /**
     * The order of this list is the order shown in the strip, and the adapter holds this same list
     * instance rather than a copy of it.
     */
    public ArrayList<FrameItem> frames = new ArrayList<>();
    private ImageView previewImage;
    /**
     * Drawable resource id of the chosen frame; it starts at the first list entry, so Next works
     * even without a tap.
     */
    private int selectedFrame;

    /**
     * Loads each frame thumbnail with Glide and, through its holders, writes the tapped frame back
     * into the outer activity's previewImage and selectedFrame.
     */
    private class FrameAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private ArrayList<FrameItem> frames;

        public class FrameViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            ImageView imageView;

            private FrameViewHolder(View view) {
                super(view);
                this.imageView = view.findViewById(R.id.ivImage);
                // The listener sits on the image itself rather than on the whole item view, so
                // only taps on the image select a frame.
                this.imageView.setOnClickListener(this);
            }

            /**
             * The position is read at tap time instead of being stored at bind time, because a
             * holder is reused for different items as the strip scrolls.
             */
            @Override
            public void onClick(View view) {
                if (view.getId() == R.id.ivImage) {
                    previewImage.setImageResource(frames.get(getAdapterPosition()).drawableRes);
                    selectedFrame = frames.get(getAdapterPosition()).drawableRes;
                }
            }
        }

        private FrameAdapter(ArrayList<FrameItem> arrayList) {
            this.frames = arrayList;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            return new FrameViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.image_item, viewGroup, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
            FrameViewHolder frameViewHolder = (FrameViewHolder) viewHolder;
            final FrameItem frameItem = this.frames.get(i);
            // The int id is boxed to Integer so Glide treats it as a resource id, and fitCenter
            // scales the frame to fit inside the thumbnail without cropping.
            RequestBuilder<Drawable> requestBuilder = Glide.with(SelectFrameActivity.this).load(Integer.valueOf(frameItem.drawableRes)).apply(new RequestOptions().fitCenter());

            // Both callbacks return false, which leaves Glide's normal handling in place; the
            // listener adds no behaviour.
            requestBuilder.listener(new RequestListener<Drawable>() {
                @Override
                public boolean onResourceReady(Drawable drawable, Object obj, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    return false;
                }

                @Override
                public boolean onLoadFailed(GlideException e, Object obj, Target<Drawable> target, boolean isFirstResource) {
                    return false;
                }
            });
            requestBuilder.into(frameViewHolder.imageView);
        }

        @Override
        public int getItemCount() {
            return this.frames.size();
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.select_frame);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("Select Frame");

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.mRecycleview);
        previewImage = (ImageView) findViewById(R.id.ivFrame);
        // Orientation 0 is LinearLayoutManager.HORIZONTAL, giving a single scrolling row, and
        // false keeps the items in list order.
        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext(), 0, false));
        ((AdView) findViewById(R.id.adView)).loadAd(new AdRequest.Builder().build());
        // The preview and selectedFrame both start on f30, the first entry added below, so the
        // initial preview matches the default selection.
        previewImage.setImageResource(R.drawable.f30);
        selectedFrame = R.drawable.f30;
        this.frames.add(new FrameItem(R.drawable.f30));
        this.frames.add(new FrameItem(R.drawable.f31));
        this.frames.add(new FrameItem(R.drawable.f00));
        this.frames.add(new FrameItem(R.drawable.f04));
        this.frames.add(new FrameItem(R.drawable.f06));
        this.frames.add(new FrameItem(R.drawable.f14));
        this.frames.add(new FrameItem(R.drawable.f32));
        this.frames.add(new FrameItem(R.drawable.f33));
        this.frames.add(new FrameItem(R.drawable.f34));
        this.frames.add(new FrameItem(R.drawable.f07));
        this.frames.add(new FrameItem(R.drawable.f08));
        this.frames.add(new FrameItem(R.drawable.f09));
        this.frames.add(new FrameItem(R.drawable.f11));
        this.frames.add(new FrameItem(R.drawable.f16));
        this.frames.add(new FrameItem(R.drawable.f35));
        this.frames.add(new FrameItem(R.drawable.f36));
        this.frames.add(new FrameItem(R.drawable.f37));
        this.frames.add(new FrameItem(R.drawable.f38));
        this.frames.add(new FrameItem(R.drawable.f39));
        this.frames.add(new FrameItem(R.drawable.f40));
        this.frames.add(new FrameItem(R.drawable.f41));
        this.frames.add(new FrameItem(R.drawable.f01));
        this.frames.add(new FrameItem(R.drawable.f02));
        this.frames.add(new FrameItem(R.drawable.f03));
        this.frames.add(new FrameItem(R.drawable.f05));
        this.frames.add(new FrameItem(R.drawable.f10));
        this.frames.add(new FrameItem(R.drawable.f12));
        this.frames.add(new FrameItem(R.drawable.f13));
        this.frames.add(new FrameItem(R.drawable.f15));
        this.frames.add(new FrameItem(R.drawable.f17));
        this.frames.add(new FrameItem(R.drawable.f18));
        this.frames.add(new FrameItem(R.drawable.f19));
        this.frames.add(new FrameItem(R.drawable.f20));
        this.frames.add(new FrameItem(R.drawable.f21));
        this.frames.add(new FrameItem(R.drawable.f22));
        this.frames.add(new FrameItem(R.drawable.f23));
        this.frames.add(new FrameItem(R.drawable.f24));
        this.frames.add(new FrameItem(R.drawable.f25));
        this.frames.add(new FrameItem(R.drawable.f26));
        this.frames.add(new FrameItem(R.drawable.f27));
        this.frames.add(new FrameItem(R.drawable.f28));
        this.frames.add(new FrameItem(R.drawable.f29));
        // The adapter is attached after the list is filled, so its first item count already covers
        // every frame.
        recyclerView.setAdapter(new FrameAdapter(this.frames));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_next, menu);
        return true;
    }

    /**
     * Next starts MainActivity with the chosen frame, and the up arrow behaves like back; the
     * superclass result is returned in both cases.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        int itemId = menuItem.getItemId();
        if (itemId != android.R.id.home) {
            if (itemId == R.id.next) {
                openMainActivity();
            }
        } else {
            onBackPressed();
        }
        return super.onOptionsItemSelected(menuItem);
    }

    /**
     * The frame goes out as an int resource id under "Drawable", and imageUri is read from this
     * activity's own intent, so it is null if the caller did not supply it.
     */
    private void openMainActivity() {
        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
        intent.putExtra("Drawable", selectedFrame);
        intent.putExtra("imageUri", getIntent().getStringExtra("imageUri"));
        startActivity(intent);
    }

    /**
     * Wraps one frame's drawable resource id; as a non-static inner class, each instance also
     * holds a reference to the activity that created it.
     */
    public class FrameItem  {
        int drawableRes;

        FrameItem(int i) {
            this.drawableRes = i;
        }
    }

}
