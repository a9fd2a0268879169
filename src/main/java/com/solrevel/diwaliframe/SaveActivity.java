/*
 * Shows a saved image whose path arrives in the launching intent and lets the user share it,
 * delete it or open store listings, while a native ad fills a placeholder. onCreate reads the path
 * and an origin flag from the extras, previews the image with Glide, wires the four share buttons
 * and starts the ad load last. Each share tap sets shareTarget in onClick and then calls shareGif,
 * which builds a send intent from that field and the path. The origin flag ("Yes" or "No") decides
 * both the toast on opening and which screen deleteFile returns to after a successful delete.
 */
package com.solrevel.diwaliframe;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.solrevel.diwaliphotoframe.R;

import java.io.File;

public class SaveActivity extends AppCompatActivity implements View.OnClickListener {
    private String filePath;
    /**
     * Set by onClick just before each share; the empty initial value matches no case in shareGif,
     * so nothing is sent until a button is pressed.
     */
    private String shareTarget = "";
    /**
     * Holds the "isfrom_gallery" extra: "No" shows the save toast on open, and "Yes" sends the
     * user to the gallery screen after a delete instead of the image-selection screen.
     */
    private String fromGallery;
    private FrameLayout adContainer;
    /**
     * Kept so onDestroy can release the ad; it stays null when loading fails or has not finished.
     */
    private UnifiedNativeAd loadedAd;
    /**
     * Held as a field so the dialog's own No listener can reach and dismiss it.
     */
    AlertDialog deleteDialog;

    /**
     * Inflates the ad layout, registers each asset view with the ad view, fills the headline and
     * button text, and shows the icon, star rating and advertiser only when the ad supplies them.
     * Missing optional assets are set INVISIBLE rather than GONE, so the layout keeps their space.
     */
    private void populateNativeAd(UnifiedNativeAd nativeAd) {
        UnifiedNativeAdView adView = (UnifiedNativeAdView) getLayoutInflater()
                .inflate(R.layout.unifiednativeads, null);

        // The callback only defers to the default onVideoEnd, so the end of a video changes
        // nothing on this screen.
        nativeAd.getVideoController().setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
            @Override
            public void onVideoEnd() {
                super.onVideoEnd();
            }
        });

        // The media view is registered but not filled here; its content comes from the ad once
        // setNativeAd is called below.
        adView.setMediaView((MediaView) adView.findViewById(R.id.ad_media));
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_icon));
        adView.setStarRatingView(adView.findViewById(R.id.ad_stars));
        adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));

        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
        ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
        NativeAd.Image icon = nativeAd.getIcon();

        if (icon == null) {
            adView.getIconView().setVisibility(View.INVISIBLE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(icon.getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }

        // getStarRating returns a Double: null hides the bar, otherwise it is narrowed to float
        // for the RatingBar, e.g. 4.5 becomes 4.5f.
        if (nativeAd.getStarRating() == null) {
            adView.getStarRatingView().setVisibility(View.INVISIBLE);
        } else {
            ((RatingBar) adView.getStarRatingView())
                    .setRating(nativeAd.getStarRating().floatValue());
            adView.getStarRatingView().setVisibility(View.VISIBLE);
        }

        if (nativeAd.getAdvertiser() == null) {
            adView.getAdvertiserView().setVisibility(View.INVISIBLE);
        } else {
            ((TextView) adView.getAdvertiserView()).setText(nativeAd.getAdvertiser());
            adView.getAdvertiserView().setVisibility(View.VISIBLE);
        }
        // The ad is bound only after every asset view is registered and filled, and the finished
        // view is then appended to the placeholder without removing earlier children.
        adView.setNativeAd(nativeAd);
        adContainer.addView(adView);
    }

    private void shareGif(String str) {
        Intent startActivity;
        // The default label is written first, but a Java switch still tries every named case
        // before it, so default runs only for unmatched values.
        switch (shareTarget) {
            default:
                return;
            case "WhatsApp":
                try {
                    startActivity = new Intent("android.intent.action.SEND");
                    startActivity.setType("image/gif");
                    startActivity.putExtra("android.intent.extra.STREAM", Uri.parse("file://" + str));
                    startActivity.setPackage("com.whatsapp");
                } catch (Exception e) {
                    Toast.makeText(this, getString(R.string.no_app_found), Toast.LENGTH_LONG).show();
                    return;
                }
                break;
            case "Facebook":
                try {
                    startActivity = new Intent("android.intent.action.SEND");
                    startActivity.setType("image/gif");
                    startActivity.putExtra("android.intent.extra.STREAM", Uri.parse("file://" + str));
                    startActivity.setPackage("com.facebook.katana");
                } catch (Exception e) {
                    Toast.makeText(this, getString(R.string.no_app_found), Toast.LENGTH_LONG).show();
                    return;
                }
                break;
            case "instagram":
                try {
                    startActivity = new Intent("android.intent.action.SEND");
                    startActivity.setType("image/gif");
                    startActivity.putExtra("android.intent.extra.STREAM", Uri.parse("file://" + str));
                    startActivity.setPackage("com.instagram.android");
                } catch (Exception e) {
                    Toast.makeText(this, getString(R.string.no_app_found), Toast.LENGTH_LONG).show();
                    return;
                }
                break;
            case "share":
                try {
                    startActivity = new Intent("android.intent.action.SEND");
                    startActivity.setType("image/gif");
                    startActivity.putExtra("android.intent.extra.SUBJECT", "GIF");
                    startActivity.putExtra("android.intent.extra.STREAM", Uri.parse("file://" + str));
                    // The text links to this app's own store page by appending getPackageName() to
                    // the store URL prefix.
                    startActivity.putExtra("android.intent.extra.TEXT", "https://play.google.com/store/apps/details?id=" + getPackageName());
                    // No package is set in this case, so the chooser lists every app that accepts
                    // the send intent, and the method returns without reaching the shared
                    // startActivity below.
                    startActivity(Intent.createChooser(startActivity, "Email:"));
                    return;
                } catch (Exception e) {
                    Toast.makeText(this, getString(R.string.no_app_found), Toast.LENGTH_LONG).show();
                    return;
                }
        }
        // Reached only from the three app-specific cases; if the pinned app is not installed,
        // startActivity throws ActivityNotFoundException, which becomes the no-app toast.
        try {
            startActivity(startActivity);
        } catch (Exception e2) {
            Toast.makeText(this, getString(R.string.no_app_found), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Requests one native ad for the unit id stored in resources, with video allowed to start with
     * sound. On success the ad is kept in loadedAd and drawn into adContainer by populateNativeAd;
     * on failure the listener does nothing, so the placeholder stays empty. adContainer must be
     * assigned before the ad arrives, which is why onCreate calls this last.
     */
    private void loadNativeAd() {
        VideoOptions videoOptions = new VideoOptions.Builder()
                .setStartMuted(false)
                .build();
        NativeAdOptions nativeAdOptions = new NativeAdOptions.Builder()
                .setVideoOptions(videoOptions)
                .build();

        AdLoader.Builder builder = new AdLoader.Builder(
                getApplicationContext(),
                getResources().getString(R.string.native_ad_unit_id));
        builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
            @Override
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd nativeAd) {
                loadedAd = nativeAd;
                populateNativeAd(nativeAd);
            }
        })
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                    }
                })
                .withNativeAdOptions(nativeAdOptions)
                .build()
                .loadAd(new AdRequest.Builder().build());
    }

    /**
     * Sets up the toolbar with an up arrow, reads the image path and origin flag from the extras
     * "filepath123" and "isfrom_gallery", previews the image, wires the share buttons to onClick
     * and starts the ad load.
     */
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.saveactivity);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle(getString(R.string.share_photo));
        // Allow file:// URIs to be handed to other apps when sharing
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            try {
                StrictMode.class.getMethod("disableDeathOnFileUriExposure").invoke(null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        ImageView previewImage = findViewById(R.id.ivImage);
        ImageView whatsAppButton = findViewById(R.id.ivWhats);
        ImageView shareButton = findViewById(R.id.ivShare);
        ImageView instagramButton = findViewById(R.id.ivInsta);
        ImageView facebookButton = findViewById(R.id.ivfacebook);
        adContainer = findViewById(R.id.fl_adplaceholder);
        Bundle extras = getIntent().getExtras();
        filePath = extras.getString("filepath123");
        fromGallery = extras.getString("isfrom_gallery");
        // Only the exact value "No" shows the save toast; "Yes" or any other value skips it.
        if (fromGallery.equals("No")) {
            Toast.makeText(getApplicationContext(), getString(R.string.save_image), Toast.LENGTH_LONG).show();
        }

        RequestBuilder<Drawable> requestBuilder = Glide.with(this).load(this.filePath);
        // Both callbacks return false, so Glide still applies its normal result or error handling
        // to the ImageView; the only added effect is the image-not-found toast when loading fails.
        requestBuilder.listener(new RequestListener<Drawable>() {
            @Override
            public boolean onResourceReady(Drawable drawable, Object obj, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                return false;
            }

            @Override
            public boolean onLoadFailed(GlideException e, Object obj, Target<Drawable> target, boolean isFirstResource) {
                Toast.makeText(SaveActivity.this.getApplicationContext(), R.string.image_not_found, Toast.LENGTH_LONG).show();
                return false;
            }
        });
        requestBuilder.into(previewImage);
        // All four buttons share this activity as their listener, and onClick tells them apart by
        // view id.
        shareButton.setOnClickListener(this);
        whatsAppButton.setOnClickListener(this);
        instagramButton.setOnClickListener(this);
        facebookButton.setOnClickListener(this);

        loadNativeAd();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflates the menu that holds the delete action; returning true makes the menu show.
        getMenuInflater().inflate(R.menu.menu_delete, menu);
        return true;
    }

    /**
     * The up arrow finishes the activity, and delete opens a Yes/No confirmation whose Yes runs
     * deleteFile. In both cases the call then falls through to the superclass, whose result is
     * returned.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        int itemId = menuItem.getItemId();
        if (itemId != android.R.id.home) {
            if (itemId == R.id.delete) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage(getString(R.string.delete_msg));
                builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        deleteFile();
                    }
                });
                builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        deleteDialog.dismiss();
                    }
                });
                // The dialog is stored before it is shown so that the No listener can dismiss it.
                deleteDialog = builder.create();
                deleteDialog.show();
            }
        } else {
            finish();
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public void onBackPressed() {
        // Back only finishes this screen, with no other handling.
        finish();
    }

    /**
     * Maps the tapped button's id to a share target name and then shares the current file. A view
     * id outside the four leaves shareTarget unchanged, so shareGif repeats the last chosen
     * target, or does nothing if none has been picked yet.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            default:
                break;
            case R.id.ivInsta:
                this.shareTarget = "instagram";
                break;
            case R.id.ivShare:
                this.shareTarget = "share";
                break;
            case R.id.ivWhats:
                this.shareTarget = "WhatsApp";
                break;
            case R.id.ivfacebook:
                this.shareTarget = "Facebook";
                break;
        }

        shareGif(filePath);
    }

    /**
     * Deletes the file at filePath and, only when the delete succeeds, restarts the flow in a
     * fresh task: the gallery screen when fromGallery is "Yes", otherwise the image-selection
     * screen. If the file does not exist nothing happens, and a failed delete only logs the path.
     */
    public void deleteFile() {
        File file = new File(filePath);
        if (file.exists()) {
            if (file.delete()) {
                Intent intent;
                if (fromGallery.equals("Yes")) {
                    intent = new Intent(SaveActivity.this, GalleryActivity.class);
                } else {
                    intent = new Intent(SaveActivity.this, SelectImageActivity.class);
                }
                // NEW_TASK together with CLEAR_TASK empties the current task first, so this screen
                // and any under it are removed and back cannot return to the deleted image.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);

            } else {
                Log.e("-->", "file not Deleted :" + filePath);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Releases the native ad, if one arrived, before the activity is torn down; loadedAd is
        // null when the load failed or never finished.
        if (loadedAd != null) loadedAd.destroy();
        super.onDestroy();
    }

    /**
     * Opens a store listing through ACTION_VIEW, choosing the package id from the clicked view's
     * id. Each listed id appends its package to the shared store URL prefix. Because of the
     * negated check, more_nature reaches the final else branch, while any unlisted id opens the
     * bare prefix with no package.
     */
    public void buttonClicked(View view) {
        String str;
        StringBuilder sb;
        if (view.getId() == R.id.more_birthday) {
            str = "https://play.google.com/store/apps/details?id=";
            sb = new StringBuilder();
            sb.append(str);
            sb.append("com.example.happybirthdayphotoframe");
        } else if (view.getId() == R.id.more_wedding) {
            str = "https://play.google.com/store/apps/details?id=";
            sb = new StringBuilder();
            sb.append(str);
            sb.append("com.example.anniversaryphotoframe");
        } else if (view.getId() == R.id.more_night) {
            str = "https://play.google.com/store/apps/details?id=";
            sb = new StringBuilder();
            sb.append(str);
            sb.append("com.example.goodnightphotoframe");
        } else if (view.getId() == R.id.more_sunset) {
            str = "https://play.google.com/store/apps/details?id=";
            sb = new StringBuilder();
            sb.append(str);
            sb.append("com.example.sunsetphotoframe");
        } else if (view.getId() == R.id.more_waterfall) {
            str = "https://play.google.com/store/apps/details?id=";
            sb = new StringBuilder();
            sb.append(str);
            sb.append("com.example.waterfallphotoframes");
        } else if (view.getId() == R.id.more_hoarding) {
            str = "https://play.google.com/store/apps/details?id=";
            sb = new StringBuilder();
            sb.append(str);
            sb.append("com.example.hoarding.photo.frame");
        } else if (view.getId() != R.id.more_nature) {
            str = "https://play.google.com/store/apps/details?id=";
            startActivity(new Intent("android.intent.action.VIEW", Uri.parse(str)));
            return;
        } else {
            str = "https://play.google.com/store/apps/details?id=";
            sb = new StringBuilder();
            sb.append(str);
            sb.append("com.example.naturephotoframe");
        }
        // sb is assigned on every path that reaches here, since the only branch that leaves it
        // unset returns early.
        str = sb.toString();
        startActivity(new Intent("android.intent.action.VIEW", Uri.parse(str)));
    }
}
