/*
 * Home screen from which the user takes a photo, picks one from a gallery, opens the app's own
 * gallery, or rates, shares and browses the store. onCreate wires the six option views to onClick,
 * prepares the interstitial with its listener, and starts loading both the interstitial and a
 * native ad. Picker and camera results return through onActivityResult, which stores the first
 * image as a string in imageUri. If the interstitial is already loaded it is shown and
 * pendingFrameOpen defers navigation to the ad listener; otherwise SelectFrameActivity opens at
 * once with the "imageUri" extra.
 */
package com.solrevel.diwaliframe;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.sangcomz.fishbun.FishBun;
import com.sangcomz.fishbun.FishBunCreator;
import com.sangcomz.fishbun.adapter.image.impl.GlideAdapter;
import com.solrevel.diwaliphotoframe.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import pl.aprilapps.easyphotopicker.DefaultCallback;
import pl.aprilapps.easyphotopicker.EasyImage;

public class SelectImageActivity extends AppCompatActivity implements View.OnClickListener
{
    /**
     * Loaded once from onCreate; it sits between a successful pick and the frame screen.
     */
    private InterstitialAd interstitialAd;
    /**
     * Overwritten on every pick and read only when the frame screen is launched, so a deferred
     * launch sends the latest pick.
     */
    private String imageUri;
    /**
     * Receives the inflated native ad view from populateAdView.
     */
    private FrameLayout adPlaceholder;
    private ImageView previewImage;
    /**
     * Kept only so onDestroy can release the native ad.
     */
    private UnifiedNativeAd loadedAd;
    /**
     * Set only after the interstitial has been shown in place of navigating, and consumed by the
     * interstitial listener; pendingFrameOpenAfterAd is checked first in both callbacks and leads
     * to launchSelectFrameFromAd.
     */
    private boolean pendingFrameOpen = false, pendingFrameOpenAfterAd = false;

    /**
     * Requests one native ad with sound on; on success the preview image is hidden and the ad
     * takes its place in the placeholder, and on failure the preview stays as it is.
     */
    private void loadNativeAd() {

        VideoOptions videoOptions = new VideoOptions.Builder()
                .setStartMuted(false)
                .build();


        NativeAdOptions adOptions = new NativeAdOptions.Builder()
                .setVideoOptions(videoOptions)
                .build();



        // The ad unit comes from string resources, so changing units needs no code change.
        AdLoader.Builder builder = new AdLoader.Builder(this.getApplicationContext(), getResources().getString(R.string.native_ad_unit_id));


        builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
            @Override
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                // Stored before populating so onDestroy can destroy it even if inflation fails.
                loadedAd = unifiedNativeAd;
                // INVISIBLE rather than GONE keeps the preview's space in the layout while the ad
                // shows.
                previewImage.setVisibility(View.INVISIBLE);
                populateAdView(unifiedNativeAd);
            }
        });

        AdListener adListener = new AdListener() {
            @Override
            public void onAdFailedToLoad(int i) {
                // Load failures are ignored.
            }
        };



        builder.withAdListener(adListener);
        builder.withNativeAdOptions(adOptions);
        // One request per onCreate; nothing retries after a failure.
        builder.build().loadAd(new AdRequest.Builder().build());

    }

    /**
     * With camera permission, EasyImage.openGallery is tried first and returns early when it reports true;
     * otherwise, and always without permission, the fishbun picker is configured for a single
     * image and started.
     */
    private void openGalleryPicker() {

        // Stays null only on the early-return path where EasyImage handled the gallery itself.
        FishBunCreator fishBun = null;

        if (hasCameraPermission()) {
            boolean hasChooser = EasyImage.openGallery(SelectImageActivity.this, 1);
            if (hasChooser) return;
            fishBun = FishBun.with(this).setImageAdapter(new GlideAdapter());

        } else {
            fishBun = FishBun.with(this).setImageAdapter(new GlideAdapter());
        }

        fishBun.c(false);
        // A max and min of 1 force exactly one image, matching the single first element read back
        // in onActivityResult.
        fishBun.setMaxCount(1);
        fishBun.setMinCount(1);
        fishBun.setPickerSpanCount(4);
        fishBun.setActionBarColor(ContextCompat.getColor(getApplicationContext(),R.color.colorAccent), ContextCompat.getColor(getApplicationContext(),R.color.colorAccent),
                false);
        fishBun.setActionBarTitleColor(Color.WHITE);
        fishBun.setAlbumSpanCount(2, 4);
        fishBun.a(false);
        fishBun.b(false);
        fishBun.d(false);
        fishBun.setAllViewTitle("All");
        fishBun.setActionBarTitle("Image Library");
        fishBun.textOnImagesSelectionLimitReached("Do not select more then one");
        fishBun.textOnNothingSelected("Nothing Selected");
        fishBun.startAlbum();
    }

    /**
     * Its result decides whether openGalleryPicker tries EasyImage before falling back to fishbun.
     */
    private boolean hasCameraPermission() {
        return EasyImage.a(this);
    }

    /**
     * Opens GalleryActivity with no extras and expects no result back.
     */
    public void openMyGallery()
    {
        Intent intent =new Intent(this,GalleryActivity.class);
        startActivity(intent);
    }

    /**
     * Two result paths can lead to the frame screen: the easyphotopicker callback, and request
     * code 27 with RESULT_OK, which carries a list of Uris under "intent_path".
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Every result is offered to EasyImage first and then also checked against request code 27
        // below; both paths store only the first image and make the same ad-or-launch choice.
        super.onActivityResult(requestCode, resultCode, data);

        EasyImage.handleActivityResult(requestCode, resultCode, data, this, new DefaultCallback() {
            @Override
            public void onImagePickerError(Exception e, EasyImage.ImageSource source, int type) {
                e.printStackTrace();
                Toast.makeText(getApplicationContext(), R.string.image_not_found, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onImagesPicked(List<File> imagesFile, EasyImage.ImageSource source, int type) {

                // An empty pick is ignored, so the user stays on this screen.
                if(imagesFile.size()>0) {
                    // File.toString gives a file path, so the frame screen gets a path here but a
                    // Uri string from the request-code-27 path.
                    imageUri=imagesFile.get(0).toString();

                    // When the ad is shown, the flag is set after show() returns, and onAdClosed
                    // or onAdFailedToLoad performs the launch later.
                    if (showInterstitialIfLoaded())
                        pendingFrameOpen = true;
                    else
                        launchSelectFrame();
                }
            }

            @Override
            public void onCanceled(EasyImage.ImageSource source, int type) {
                //Cancel handling, you might wanna remove taken photo if it was canceled
                if (source == EasyImage.ImageSource.CAMERA_IMAGE) {
                    // Only a cancelled camera capture leaves a file behind, so only that source
                    // triggers deletion.
                    File photoFile = EasyImage.lastlyTakenButCanceledPhoto(SelectImageActivity.this);
                    if (photoFile != null) photoFile.delete();
                }
            }
        });


        // Cancelled or failed results with this code are skipped, so nothing navigates.
        if(requestCode== 27 && resultCode==RESULT_OK)
        {
            // Requires data to carry a Uri list under "intent_path"; only its first element is
            // used.
            ArrayList<Uri> imagepaths = data.getParcelableArrayListExtra("intent_path");
            if(imagepaths.size()>0)
            {
                imageUri=imagepaths.get(0).toString();

                if(showInterstitialIfLoaded())
                    pendingFrameOpen=true;
                else
                    launchSelectFrame();
            }
        }
    }

   @Override
   public void onClick(View v)
    {
      // Ids other than the six registered in onCreate fall through and do nothing.
      switch (v.getId())
         {
           case R.id.rlcamera:
               openCamera();
                break;
           case R.id.rlgallery:
               openGalleryPicker();
                break;
           case R.id.rlmygallery:
                openMyGallery();
                break;
           case R.id.rlrate:
                try
                {
                    // The listing is built from the runtime package name, so it follows the
                    // installed application id.
                    Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName());
                    Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(myAppLinkToMarket);
                }
                catch (ActivityNotFoundException e)
                {
                    // Reached when no installed app handles ACTION_VIEW for the store link.
                    Toast.makeText(getApplicationContext(),"Activity not found",Toast.LENGTH_SHORT).show();
                }
                break;
           case R.id.rlmore:
               try
               {
                   Uri uri = Uri.parse("https://play.google.com/store/search?q=pub:Sample+Publisher&c=apps");
                   Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
                   startActivity(myAppLinkToMarket);
               }

               catch (ActivityNotFoundException e)
               {
                   Toast.makeText(getApplicationContext(),"Activity not found",Toast.LENGTH_SHORT).show();
               }
               break;
           case R.id.rlshare:
               try
               {
                   Intent sendIntent = new Intent();
                   sendIntent.setAction(Intent.ACTION_SEND);
                   // The message embeds the app name resource and the same package-based store
                   // link as the rate option.
                   sendIntent.putExtra(Intent.EXTRA_TEXT, "Hey guys look at this awesome app for " + getResources().getString(R.string.app_name) + ", Please download and review it.==>  https://play.google.com/store/apps/details?id=" + getPackageName() );
                   sendIntent.setType("text/plain");
                   startActivity(sendIntent);
               }
               catch (ActivityNotFoundException e)
               {
                   Toast.makeText(getApplicationContext(),"Activity not found",Toast.LENGTH_SHORT).show();
               }
               break;
       }
   }

    /**
     * EasyImage.openCamera(this, 0) starts the camera; a false result means no camera app could take the request.
     */
    public void openCamera() {
        // Request code 0 is passed; a successful capture returns through the EasyImage callback in
        // onActivityResult.
        boolean hasCamera = EasyImage.openCamera(this, 0);
        if (!hasCamera) {
            Toast.makeText(getApplicationContext(), "Camera app not support into your mobile. Please use Gallery option", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Inflates a fresh ad layout for each loaded ad, fills its assets and adds it to
     * adPlaceholder.
     */
    private void populateAdView(UnifiedNativeAd nativeAd) {
        // Inflated with a null parent, so it is attached only at the end, via
        // adPlaceholder.addView.
        UnifiedNativeAdView adView = (UnifiedNativeAdView) getLayoutInflater()
                .inflate(R.layout.unifiednativeads, null);

        NativeAd.Image icon = nativeAd.getIcon();

        // The end-of-video callback does nothing beyond the default, so playback ending changes no
        // UI.
        nativeAd.getVideoController().setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
            @Override
            public void onVideoEnd() {
                super.onVideoEnd();


            }
        });


        // Every asset view is registered with adView before setNativeAd at the end, so the SDK can
        // link each view to the ad.
        adView.setMediaView((MediaView) adView.findViewById(R.id.ad_media));

        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_icon));
        adView.setStarRatingView(adView.findViewById(R.id.ad_stars));
        adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));



        ((TextView)adView.getHeadlineView()).setText(nativeAd.getHeadline());
        ((Button)adView.getCallToActionView()).setText(nativeAd.getCallToAction());




// These assets aren't guaranteed to be in every UnifiedNativeAd, so it's important to
// check before trying to display them.

        if (icon == null) {
            // INVISIBLE keeps the missing asset's slot, so the rest of the ad layout does not
            // shift.
            adView.getIconView().setVisibility(View.INVISIBLE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(icon.getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }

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

        // setNativeAd comes after all assets are bound and before the view is attached to the
        // screen.
        adView.setNativeAd(nativeAd);
        adPlaceholder.addView(adView);
    }

    /**
     * Called only once, from onCreate after the listener is set, so a failure reaches
     * onAdFailedToLoad.
     */
    private void loadInterstitial()
    {
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Returns true only when the ad was actually shown; e.g. a pick that arrives before loading
     * finishes gets false, and the frame screen opens immediately.
     */
    private boolean showInterstitialIfLoaded()
    {
        if(interstitialAd.isLoaded())
        {
            interstitialAd.show();
            return true;

        }
        return false;
    }



    /**
     * Builds the same intent as launchSelectFrame; the pendingFrameOpenAfterAd path calls this
     * one.
     */
    private void launchSelectFrameFromAd() {

        Intent intent = new Intent(getApplicationContext(), SelectFrameActivity.class);
        intent.putExtra("imageUri", imageUri);
        startActivity(intent);
    }


    /**
     * Passes imageUri as a string extra; a null imageUri would be sent as null.
     */
    private void launchSelectFrame() {

        Intent intent = new Intent(getApplicationContext(), SelectFrameActivity.class);
        intent.putExtra("imageUri", imageUri);
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The six option views below must exist in select_image, since their casts and listeners
        // assume they are present.
        setContentView(R.layout.select_image);
        RelativeLayout cameraoption = (RelativeLayout)findViewById(R.id.rlcamera);
        RelativeLayout galleryoption = (RelativeLayout)findViewById(R.id.rlgallery);
        RelativeLayout mygalleryoption = (RelativeLayout)findViewById(R.id.rlmygallery);
        RelativeLayout rateoption = (RelativeLayout)findViewById(R.id.rlrate);
        RelativeLayout shareoption = (RelativeLayout)findViewById(R.id.rlshare);
        RelativeLayout moreoption = (RelativeLayout)findViewById(R.id.rlmore);
        adPlaceholder=(FrameLayout)findViewById(R.id.fl_adplaceholder);
        previewImage=(ImageView) findViewById(R.id.prev);
        galleryoption.setOnClickListener(this);
        cameraoption.setOnClickListener(this);
        mygalleryoption.setOnClickListener(this);
        rateoption.setOnClickListener(this);
        shareoption.setOnClickListener(this);
        moreoption.setOnClickListener(this);

        // Built with the activity context and given its unit id from resources before any load.
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getResources().getString(R.string.intertialid));
        // Both the close callback onAdClosed() and a load failure release a pending navigation, so the
        // picked image is not stranded behind an ad. Each flag is cleared before launching so the
        // screen opens only once.
        interstitialAd.setAdListener(new AdListener() {

            @Override
            public void onAdClosed() {
                if (pendingFrameOpenAfterAd) {
                    pendingFrameOpenAfterAd = false;
                    launchSelectFrameFromAd();
                } else if (pendingFrameOpen) {
                    pendingFrameOpen = false;
                    launchSelectFrame();
                }


            }

            @Override
            public void onAdOpened() {

            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);

                if (pendingFrameOpenAfterAd) {
                    pendingFrameOpenAfterAd = false;
                    launchSelectFrameFromAd();
                } else if (pendingFrameOpen) {
                    pendingFrameOpen = false;
                    launchSelectFrame();
                }
            }
        });
        // The listener is attached above first, so neither close nor load failure is missed.
        loadInterstitial();
        loadNativeAd();

    }

    @Override
    protected void onDestroy() {
        // Releases the native ad only if one arrived; otherwise there is nothing to free.
        if (loadedAd != null) loadedAd.destroy();
        super.onDestroy();
    }




}
