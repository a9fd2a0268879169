/*
 * Lets the user place a photo under a chosen decorative frame, adjust it with brightness, GPU
 * filters and a horizontal flip, add image and text stickers, and save the composed layout as a
 * PNG. The frame loads first through Glide, and its ready callback calls loadImage, which shows
 * the photo in photoView and keeps the bitmaps that later effects and flips start from. Each tab
 * in onClick highlights itself, hides the other slide-in panels, then toggles its own, so tabs
 * never leave two panels open. Stickers are StickerView children of mainLayout, kept in
 * stickerViews with one activeSticker in edit mode. Saving renders mainLayout's drawing cache to
 * external storage, then opens SaveActivity either directly or after an interstitial ad closes,
 * with pendingSave linking the two paths.
 */
package com.solrevel.diwaliframe;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.StrictMode;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.OnColorSelectedListener;
import com.flask.colorpicker.builder.ColorPickerClickListener;
import com.flask.colorpicker.builder.ColorPickerDialogBuilder;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.sangcomz.fishbun.FishBun;
import com.sangcomz.fishbun.FishBunCreator;
import com.sangcomz.fishbun.adapter.image.impl.GlideAdapter;
import com.solrevel.diwaliframe.sticker.StickerView;
import com.solrevel.diwaliphotoframe.R;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;
import pl.aprilapps.easyphotopicker.DefaultCallback;
import pl.aprilapps.easyphotopicker.EasyImage;

public class MainActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Drawable id of the frame shown in frameImage; it starts from the "Drawable" intent extra and
     * changes when a frame is tapped in the frame list.
     */
    private int frameResId;
    /**
     * Bitmap Glide decoded for the current photo; flips and filters never change it.
     */
    private Bitmap originalBitmap;
    /**
     * Unfiltered photo in its current orientation; effect_none shows it again, and each flip
     * replaces it with a mirrored bitmap.
     */
    private Bitmap baseBitmap;
    /**
     * Input for applyEffect; it stays null until a photo has loaded as a bitmap, and while it is
     * null effect taps change nothing.
     */
    private Bitmap effectSourceBitmap;
    /**
     * String handed to Glide as the photo source: the "imageUri" extra, a picked file's path, or a
     * picked Uri converted to a string.
     */
    private String imagePath;
    private ImageView frameImage;
    private CollageView photoView;
    private RelativeLayout mainLayout;
    private ImageView galleryButton;
    private ImageView effectsButton;
    private ImageView brightnessButton;
    private ImageView stickerButton;
    private SeekBar brightnessSeekBar;
    private ImageView textButton;
    private ImageView flipButton;
    private ImageView frameSelectButton;

    private RecyclerView frameRecycler;
    private LinearLayout bottomView;
    private HorizontalScrollView effectsScroll;
    private InterstitialAd mInterstitialAd;
    /**
     * True only while a shown interstitial stands between a finished save and SaveActivity; the ad
     * listener clears it before opening that screen, so it opens once.
     */
    private boolean pendingSave = false;
    /**
     * Absolute path of the PNG written by the last save that succeeded, sent to SaveActivity as
     * "filepath123".
     */
    private String savedPath;
    /**
     * Stickers in drawing order, with the last entry on top; onTop and onDeleteClick keep it in
     * step with mainLayout's children.
     */
    private ArrayList<View> stickerViews;
    /**
     * The one sticker in edit mode; it is null until the first sticker is added, which is why
     * every caller checks it first.
     */
    private StickerView activeSticker;
    ProgressDialog progressDialog;
    /**
     * Frames offered by frameRecycler, filled in onCreate in display order.
     */
    public ArrayList<Frame> frames = new ArrayList<>();

    private boolean hasStoragePermission() {
        return EasyImage.a(this);
    }

    /**
     * Type 2 is Animation.RELATIVE_TO_PARENT, so the view starts one full parent width to the
     * right and slides to rest over 500 ms, speeding up as it goes.
     */
    private Animation slideInAnimation() {
        Animation slideIn = new TranslateAnimation(2, 1.0f, 2, 0.0f, 2, 0.0f, 2, 0.0f);
        slideIn.setDuration(500);
        slideIn.setInterpolator(new AccelerateInterpolator());
        return slideIn;
    }

    /**
     * Opposite of slideInAnimation: from rest to one parent width right; callers set GONE at once,
     * so the animation only plays as a visual exit.
     */
    private Animation slideOutAnimation() {
        Animation slideOut = new TranslateAnimation(2, 0.0f, 2, 1.0f, 2, 0.0f, 2, 0.0f);
        slideOut.setDuration(500);
        slideOut.setInterpolator(new AccelerateInterpolator());
        return slideOut;
    }

    /**
     * Both branches build the same picker setup. The picker is not opened when
     * EasyImage.openGallery(this, 1) returns true.
     */
    private void openGalleryPicker() {
        FishBunCreator config;
        if (hasStoragePermission()) {
            if (EasyImage.openGallery(this, 1)) return;
            FishBun fishBun = FishBun.with(this);
            config = fishBun.setImageAdapter(new GlideAdapter());
        } else {
            FishBun fishBun = FishBun.with(this);
            config = fishBun.setImageAdapter(new GlideAdapter());
        }

        config.c(false);
        // A minimum and maximum of 1 mean one image per pick; onActivityResult reads only the
        // first Uri of the "intent_path" list under request code 27.
        config.setMaxCount(1);
        config.setMinCount(1);
        config.setPickerSpanCount(4);
        config.setActionBarColor(
                ContextCompat.getColor(getApplicationContext(), R.color.colorAccent),
                ContextCompat.getColor(getApplicationContext(), R.color.colorAccent),
                false);
        config.setActionBarTitleColor(Color.WHITE);
        config.setAlbumSpanCount(2, 4);
        config.a(false);
        config.b(false);
        config.d(false);
        config.setAllViewTitle("All");
        config.setActionBarTitle("Image Library");
        config.textOnImagesSelectionLimitReached("Do not select more then one");
        config.textOnNothingSelected("Nothing Selected");

        // The chosen image comes back through onActivityResult, not through a return value here.
        config.startAlbum();
    }

    // Identity transform: returns a copy of the bitmap
    public static Bitmap copyBitmap(Bitmap original) {
        Matrix transform = new Matrix();
        // Scaling by 1 on both axes leaves the matrix as identity, so the result has the source's
        // width, height and pixels.
        transform.preScale(1.0f, 1.0f);
        return Bitmap.createBitmap(original, 0, 0, original.getWidth(), original.getHeight(), transform, true);
    }

    // 1 = vertical flip, 2 = horizontal flip
    public static Bitmap flipBitmap(Bitmap source, int orientation) {
        Matrix flipMatrix = new Matrix();
        if (orientation == 1) {
            flipMatrix.preScale(1.0f, -1.0f);
        } else {
            // Any orientation other than 1 or 2 returns null without creating a bitmap, so callers
            // must pass one of those two values.
            if (orientation != 2) return null;
            // A scale of -1 on x mirrors left to right within the same bounds: a 400x300 bitmap
            // stays 400x300 and the pixel at x=0 ends up at x=399.
            flipMatrix.preScale(-1.0f, 1.0f);
        }
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), flipMatrix, true);
    }

    /**
     * Builds a StickerView from either a drawable resource (when customImage is null) or a ready
     * bitmap such as captured text, wires its delete, edit and raise callbacks, adds it full size
     * to mainLayout and makes it the one in edit mode. The text path passes 0 as resourceId
     * because the bitmap branch ignores it.
     */
    private void addStickerView(int resourceId, Bitmap customImage) {
        final StickerView stickerView = new StickerView(this);
        if (customImage == null) {
            stickerView.setImageResource(resourceId);
        } else {
            stickerView.setBitmap(customImage);
        }
        stickerView.setOperationListener(new StickerView.OperationListener() {
            public void onDeleteClick() {
                // Removing from both the list and the layout keeps stickerViews matching what is
                // drawn.
                stickerViews.remove(stickerView);
                mainLayout.removeView(stickerView);
            }

            // activeSticker is non-null here because addStickerView sets it before a sticker can
            // report an edit; the old one leaves edit mode first so only one shows its controls.
            public void onEdit(StickerView view) {
                activeSticker.setInEdit(false);
                activeSticker = view;
                activeSticker.setInEdit(true);
            }

            // This moves the sticker to the end of stickerViews and draws it above the others;
            // a sticker already last is left alone.
            public void onTop(StickerView view) {
                int idx = stickerViews.indexOf(view);
                if (idx == stickerViews.size() - 1) return;
                // Removing and then appending at size() moves the entry to the end: with stickers
                // [A, B, C], raising A gives [B, C, A].
                StickerView item = (StickerView) stickerViews.remove(idx);
                stickerViews.add(stickerViews.size(), item);
                item.bringToFront();
            }
        });
        // -1 is MATCH_PARENT for both sides, so each sticker view spans the whole layout and
        // places its image inside that area.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(-1, -1);
        mainLayout.addView(stickerView, lp);
        stickerViews.add(stickerView);
        // Adding a sticker always makes it the active one and takes the previous one out of edit
        // mode.
        setActiveSticker(stickerView);
    }

    /**
     * Does nothing for a view that is already hidden, which lets onClick and onBackPressed hide
     * every other panel without checking each one.
     */
    private void hideView(View v) {
        if (v.getVisibility() == View.VISIBLE) {
            v.startAnimation(slideOutAnimation());
            v.setVisibility(View.GONE);
        }
    }

    /**
     * Opens a hidden panel or closes an open one; the tab background is reset to white only on
     * closing, as highlightTab has already tinted it when opening.
     */
    private void toggleView(View v, View clickedTab) {
        if (v.getVisibility() == View.VISIBLE) {
            v.startAnimation(slideOutAnimation());
            v.setVisibility(View.GONE);
            clickedTab.setBackgroundColor(getResources().getColor(R.color.white));
        } else {
            v.startAnimation(slideInAnimation());
            v.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Keeps the single-editor rule: the previous sticker, if any, leaves edit mode before the new
     * one enters it.
     */
    private void setActiveSticker(StickerView view) {
        if (activeSticker != null) activeSticker.setInEdit(false);
        activeSticker = view;
        view.setInEdit(true);
    }

    /**
     * Looks up a drawable by name in this package; Resources.getIdentifier returns 0 when no
     * drawable has that name.
     */
    private int getDrawableId(String name) {
        return getResources().getIdentifier(getPackageName() + ":drawable/" + name, null, null);
    }

    private void setPreviewBitmap(Bitmap bitmap) {
        photoView.setImageBitmap(bitmap);
    }

    /**
     * Resets all seven tab backgrounds to white, then tints only the clicked tab; passing null
     * leaves every tab white.
     */
    private void highlightTab(View clickedTab) {
        brightnessButton.setBackgroundColor(getResources().getColor(R.color.white));
        effectsButton.setBackgroundColor(getResources().getColor(R.color.white));
        stickerButton.setBackgroundColor(getResources().getColor(R.color.white));
        frameSelectButton.setBackgroundColor(getResources().getColor(R.color.white));
        galleryButton.setBackgroundColor(getResources().getColor(R.color.white));
        flipButton.setBackgroundColor(getResources().getColor(R.color.white));
        textButton.setBackgroundColor(getResources().getColor(R.color.white));
        if (clickedTab != null) {
            clickedTab.setBackgroundColor(getResources().getColor(R.color.colorAccent));
        }
    }

    /**
     * Returns true only when an interstitial was ready and shown, telling saveCollage to wait for
     * the ad listener before opening SaveActivity.
     */
    private boolean showAdIfLoaded() {
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
            return true;
        }
        return false;
    }

    /**
     * Requests the interstitial that showAdIfLoaded will later check; onCreate calls it once the
     * listener is attached.
     */
    private void loadAd() {
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
    }

    /**
     * SaveActivity receives the saved file path and "No" for "isfrom_gallery"; savedPath must
     * already be set by saveCollage.
     */
    private void openSaveActivity() {
        Intent i = new Intent(this, SaveActivity.class);
        i.putExtra("filepath123", savedPath);
        i.putExtra("isfrom_gallery", "No");
        startActivity(i);
    }

    /**
     * Captures everything drawn in mainLayout, writes it as a timestamped PNG under a folder named
     * AppConstants.appName on external storage, lets the media scanner index it, then opens the
     * save screen, waiting for an interstitial first if one was shown.
     */
    private void saveCollage() {
        // Turning the drawing cache on makes getDrawingCache render the layout's current look,
        // including the brightness color filter and stickers, into a bitmap.
        mainLayout.setDrawingCacheEnabled(true);
        Bitmap collageBitmap = mainLayout.getDrawingCache();

        File saveDir = new File(Environment.getExternalStorageDirectory().toString() + "/" + AppConstants.appName);
        // The result of mkdirs is not checked; if the folder cannot be made, the write below fails
        // and takes the catch path.
        saveDir.mkdirs();
        // The name is AppConstants.filePrefix followed by the current millisecond count and
        // ".png", so each save normally creates a new file.
        File outputFile = new File(saveDir, AppConstants.filePrefix + System.currentTimeMillis() + ".png");
        String absolutePath = outputFile.getAbsolutePath();

        // An existing file is deleted only when a save lands in the same millisecond as an earlier
        // one with the same name.
        if (outputFile.exists()) outputFile.delete();

        try {
            if (!outputFile.exists()) outputFile.createNewFile();
            try (FileOutputStream fos = new FileOutputStream(outputFile)) {
                // PNG is lossless, so Bitmap.compress ignores the quality value for this format.
                collageBitmap.compress(Bitmap.CompressFormat.PNG, 10, fos);
            }
        } catch (Exception e) {
            // A null drawing cache or unwritable storage ends the save here, without a broken file.
            e.printStackTrace();
            outputFile.delete();
            Toast.makeText(this, R.string.save_failed, Toast.LENGTH_LONG).show();
            return;
        } finally {
            // Runs on success and on failure, so the next save starts with the cache off and
            // renders the layout afresh.
            mainLayout.setDrawingCacheEnabled(false);
        }

        // Announces the new file to the media scanner so gallery apps can list it.
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        mediaScanIntent.setData(Uri.fromFile(new File(absolutePath)));
        sendBroadcast(mediaScanIntent);
        // Set only after the file was written, so SaveActivity never gets the path of a failed
        // save.
        savedPath = absolutePath;

        // When the interstitial is shown, the save screen opens after it closes
        if (showAdIfLoaded()) {
            pendingSave = true;
        } else {
            openSaveActivity();
        }
    }

    /**
     * Runs effectSourceBitmap through the GPUImage filter FilterTools builds for the given type
     * and shows the result; the source bitmap is only read, so each effect starts from the same
     * pixels.
     */
    public void applyEffect(FilterTools.FilterType effectName) {
        if (effectSourceBitmap == null) return;

        GPUImage imageFilter = new GPUImage(this);
        imageFilter.setImage(effectSourceBitmap);
        imageFilter.setFilter(FilterTools.createFilter(this, effectName));
        setPreviewBitmap(imageFilter.getBitmapWithFilterApplied());
    }

    /**
     * Handles taps on the effect thumbnails by view id: effect_none shows baseBitmap, each other
     * known id maps to one FilterType, and an unknown id changes nothing. A progress dialog is
     * shown and closed one second later whatever the filter took.
     */
    public void buttonClicked(View view) {
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.app_effect));
        progressDialog.show();
        // Closes the brightness bar while leaving the effects strip open.
        brightnessSeekBar.setVisibility(View.GONE);

        FilterTools.FilterType selectedEffect = null;

        if (view.getId() == R.id.effect_none) {
            setPreviewBitmap(baseBitmap);
        } else if (view.getId() == R.id.e_vintage) {
            selectedEffect = FilterTools.FilterType.VIGNETTE;
        } else if (view.getId() == R.id.e_amatorka) {
            selectedEffect = FilterTools.FilterType.LOOKUP_AMATORKA;
        } else if (view.getId() == R.id.e_colorbalance) {
            selectedEffect = FilterTools.FilterType.COLOR_BALANCE;
        } else if (view.getId() == R.id.e_contrast) {
            selectedEffect = FilterTools.FilterType.CONTRAST;
        } else if (view.getId() == R.id.e_emboss) {
            selectedEffect = FilterTools.FilterType.EMBOSS;
        } else if (view.getId() == R.id.e_exposure) {
            selectedEffect = FilterTools.FilterType.EXPOSURE;
        } else if (view.getId() == R.id.e_falsecolor) {
            selectedEffect = FilterTools.FilterType.FALSE_COLOR;
        } else if (view.getId() == R.id.e_gamma) {
            selectedEffect = FilterTools.FilterType.GAMMA;
        } else if (view.getId() == R.id.e_haze) {
            selectedEffect = FilterTools.FilterType.HAZE;
        } else if (view.getId() == R.id.e_hightlightshadow) {
            selectedEffect = FilterTools.FilterType.HIGHLIGHT_SHADOW;
        } else if (view.getId() == R.id.e_hue) {
            selectedEffect = FilterTools.FilterType.HUE;
        } else if (view.getId() == R.id.e_kuwahra) {
            selectedEffect = FilterTools.FilterType.KUWAHARA;
        } else if (view.getId() == R.id.e_monochrome) {
            selectedEffect = FilterTools.FilterType.MONOCHROME;
        } else if (view.getId() == R.id.e_posterize) {
            selectedEffect = FilterTools.FilterType.POSTERIZE;
        } else if (view.getId() == R.id.e_saturation) {
            selectedEffect = FilterTools.FilterType.SATURATION;
        } else if (view.getId() == R.id.e_sepia) {
            selectedEffect = FilterTools.FilterType.SEPIA;
        } else if (view.getId() == R.id.e_sharpness) {
            selectedEffect = FilterTools.FilterType.SHARPEN;
        } else if (view.getId() == R.id.e_tonecurve) {
            selectedEffect = FilterTools.FilterType.TONE_CURVE;
        }

        // Only the filter ids reach applyEffect; effect_none leaves selectedEffect null because it
        // has already shown the plain bitmap.
        if (selectedEffect != null) {
            applyEffect(selectedEffect);
        }

        // new Handler() binds to this thread's looper, so the dismiss runs on the UI thread one
        // second after the tap.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                progressDialog.dismiss();
            }
        }, 1000L);
    }

    /**
     * Two pickers report here: EasyImage results go through its callback, and the album picker's
     * Uris arrive under request code 27. Both paths reset brightness and call loadImage with the
     * new imagePath.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        EasyImage.handleActivityResult(requestCode, resultCode, data, this, new DefaultCallback() {
            public void onImagePickerError(Exception e, EasyImage.ImageSource imageSource, int type) {
                e.printStackTrace();
                Toast.makeText(getApplicationContext(), R.string.image_not_found, Toast.LENGTH_LONG).show();
            }

            public void onImagesPicked(List<File> results, EasyImage.ImageSource imageSource, int type) {
                if (results.size() > 0) {
                    // Only the first picked file is used; an empty result list leaves the current
                    // photo as it is.
                    imagePath = results.get(0).toString();
                    if (imagePath != null) {
                        // Resetting to 0 starts the new photo unadjusted; if the bar had been
                        // moved, its listener reapplies brightnessFilter(0) to photoView.
                        brightnessSeekBar.setProgress(0);
                        loadImage();
                    }
                }
            }

            public void onCanceled(EasyImage.ImageSource imageSource, int type) {
                if (imageSource == EasyImage.ImageSource.CAMERA_IMAGE) {
                    // A cancelled camera capture can leave a file behind, which is deleted here.
                    File photoFile = EasyImage.lastlyTakenButCanceledPhoto(MainActivity.this);
                    if (photoFile != null) {
                        photoFile.delete();
                    }
                }
            }
        });

        // The intent data is read only for RESULT_OK under request code 27.
        if (requestCode == 27 && resultCode == RESULT_OK) {
            ArrayList<Uri> pickedImages = data.getParcelableArrayListExtra("intent_path");
            if (pickedImages.size() > 0) {
                imagePath = pickedImages.get(0).toString();
                if (imagePath != null) {
                    brightnessSeekBar.setProgress(0);
                    loadImage();
                }
            }
        }

        // Clears the gallery tab's highlight after any result, picked or cancelled.
        galleryButton.setBackgroundColor(getResources().getColor(R.color.white));
    }

    /**
     * Back closes the first open panel in a fixed order (brightness bar, effects strip, sticker
     * list, frame list) and leaves the screen only when none is open; with the effects strip open,
     * the first press hides it and the second exits.
     */
    public void onBackPressed() {
        View viewToHide = null;

        if (brightnessSeekBar.getVisibility() == View.VISIBLE) {
            viewToHide = brightnessSeekBar;
        } else if (effectsScroll.getVisibility() == View.VISIBLE) {
            viewToHide = effectsScroll;
        } else if (bottomView.getVisibility() == View.VISIBLE) {
            viewToHide = bottomView;
        } else if (frameRecycler.getVisibility() == View.VISIBLE) {
            viewToHide = frameRecycler;
        } else {
            super.onBackPressed();
        }
        if (viewToHide != null) {
            hideView(viewToHide);
        }
    }

    /**
     * Routes the seven tab buttons. Most tabs take the active sticker out of edit mode, highlight
     * themselves and hide the other panels; panel tabs set viewToToggle so the shared toggle at
     * the end opens or closes their panel.
     */
    public void onClick(View view) {
        View viewToToggle = null;
        ImageView highlightButton = null;

        switch (view.getId()) {
            case R.id.ivBraightness:
                if (activeSticker != null) activeSticker.setInEdit(false);
                highlightButton = brightnessButton;
                highlightTab(highlightButton);
                hideView(frameRecycler);
                hideView(bottomView);
                hideView(effectsScroll);
                viewToToggle = brightnessSeekBar;
                break;

            case R.id.ivEffeccts:
                if (activeSticker != null) activeSticker.setInEdit(false);
                highlightButton = effectsButton;
                highlightTab(highlightButton);
                hideView(frameRecycler);
                hideView(bottomView);
                hideView(brightnessSeekBar);
                viewToToggle = effectsScroll;
                break;

            // The text tab opens TextDialog instead of a panel; the dialog's OK and cancel buttons
            // clear this tab's highlight.
            case R.id.ivText:
                if (activeSticker != null) activeSticker.setInEdit(false);
                highlightTab(textButton);
                hideView(frameRecycler);
                hideView(bottomView);
                hideView(brightnessSeekBar);
                hideView(effectsScroll);
                Dialog textDialog = new TextDialog(this);
                textDialog.setCancelable(false);
                textDialog.show();
                break;

            case R.id.ivSticker:
                highlightButton = stickerButton;
                highlightTab(highlightButton);
                hideView(frameRecycler);
                hideView(effectsScroll);
                hideView(brightnessSeekBar);
                // The sticker tab toggles its panel here and leaves viewToToggle null, so the
                // shared toggle below does not flip it back.
                toggleView(bottomView, stickerButton);
                if (activeSticker != null) activeSticker.setInEdit(false);
                break;

            // Flipping is skipped until a photo is on screen as a bitmap, which a GIF is not.
            // baseBitmap and the displayed bitmap are flipped separately, so effect_none still
            // matches the new orientation.
            case R.id.ivFlip:
                if (photoView == null || !(photoView.getDrawable() instanceof BitmapDrawable)) break;
                if (activeSticker != null) activeSticker.setInEdit(false);
                hideView(effectsScroll);
                hideView(bottomView);
                hideView(brightnessSeekBar);
                hideView(frameRecycler);
                highlightButton = flipButton;
                highlightTab(highlightButton);
                // Starts from the bitmap currently displayed, so an applied effect stays visible
                // after the flip.
                Bitmap currentBitmap = Bitmap.createBitmap(((BitmapDrawable) photoView.getDrawable()).getBitmap());
                baseBitmap = flipBitmap(baseBitmap, 2);
                photoView.setImageBitmap(flipBitmap(currentBitmap, 2));
                // Later effects start from the flipped baseBitmap, so a new effect replaces an
                // applied one instead of stacking.
                effectSourceBitmap = baseBitmap;
                break;

            case R.id.ivFrameSelect:
                if (activeSticker != null) activeSticker.setInEdit(false);
                highlightButton = frameSelectButton;
                highlightTab(highlightButton);
                hideView(effectsScroll);
                hideView(bottomView);
                hideView(brightnessSeekBar);
                viewToToggle = frameRecycler;
                break;

            // The gallery tab opens the picker; the chosen image arrives later in
            // onActivityResult.
            case R.id.ivGallery:
                if (activeSticker != null) activeSticker.setInEdit(false);
                highlightButton = galleryButton;
                highlightTab(highlightButton);
                hideView(frameRecycler);
                hideView(bottomView);
                hideView(effectsScroll);
                hideView(brightnessSeekBar);
                openGalleryPicker();
                break;
        }

        // Text, flip, sticker and gallery leave viewToToggle null, so only the brightness, effects
        // and frame tabs reach this toggle.
        if (viewToToggle != null && highlightButton != null) {
            toggleView(viewToToggle, highlightButton);
        }
    }

    /**
     * Wires the screen in a set order: views, then the frame (whose Glide callback loads the
     * photo), the frame and sticker lists, the brightness bar, tab listeners, and the interstitial
     * with its listener before its first load. stickerViews is created last, before any sticker
     * can be added.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Allow file:// URIs to be passed to other apps on API 24+
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            try {
                // The method is looked up by reflection because it is not part of the public SDK;
                // if the lookup or call fails, the error is only logged.
                Method disableFileUriExposure = StrictMode.class.getMethod("disableDeathOnFileUriExposure");
                disableFileUriExposure.invoke(null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The action bar is non-null here because the toolbar was installed just above.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("Edit Photo");

        mainLayout = findViewById(R.id.rlMain);
        frameImage = findViewById(R.id.ivFrame);
        photoView = findViewById(R.id.ivPhto);
        effectsButton = findViewById(R.id.ivEffeccts);
        brightnessButton = findViewById(R.id.ivBraightness);
        brightnessSeekBar = findViewById(R.id.seekBar1);
        textButton = findViewById(R.id.ivText);
        frameSelectButton = findViewById(R.id.ivFrameSelect);
        galleryButton = findViewById(R.id.ivGallery);
        effectsScroll = findViewById(R.id.scrollEffects);
        bottomView = findViewById(R.id.ll_bottomview);

        // Without a "Drawable" extra the screen opens with f30, which is also the first entry in
        // frames.
        frameResId = getIntent().getIntExtra("Drawable", R.drawable.f30);
        frameImage.setImageResource(frameResId);
        imagePath = getIntent().getStringExtra("imageUri");
        RequestBuilder<Drawable> frameRequest = Glide.with(this).load(frameResId);
        // The photo loads only after the frame is ready, so both appear together; if the frame
        // fails, only a toast is shown and this path loads no photo.
        frameRequest.listener(new RequestListener<Drawable>() {
            public boolean onResourceReady(Drawable drawable, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                loadImage();
                // Returning false lets Glide still place the frame drawable into frameImage.
                return false;
            }

            public boolean onLoadFailed(GlideException exception, Object model, Target<Drawable> target, boolean isFirstResource) {
                Toast.makeText(getApplicationContext(), R.string.image_not_found, Toast.LENGTH_LONG).show();
                return false;
            }
        });
        frameRequest.into(frameImage);
        photoView.setOnTouchListener(new c.c.a.a.a_2());

        RecyclerView stickerRecycler = findViewById(R.id.rv_sticker);
        stickerButton = findViewById(R.id.ivSticker);
        flipButton = findViewById(R.id.ivFlip);
        frameRecycler = findViewById(R.id.mRecycleview);

        // Touching the frame takes the active sticker out of edit mode; returning false lets the
        // event go on to other handlers.
        frameImage.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                if (activeSticker != null) activeSticker.setInEdit(false);
                return false;
            }
        });

        // Orientation 0 is LinearLayoutManager.HORIZONTAL, so both lists scroll sideways.
        LinearLayoutManager frameLayoutManager = new LinearLayoutManager(getApplicationContext(), 0, false);
        frameRecycler.setLayoutManager(frameLayoutManager);
        LinearLayoutManager stickerLayoutManager = new LinearLayoutManager(getApplicationContext(), 0, false);
        stickerRecycler.setLayoutManager(stickerLayoutManager);
        // rv_sticker lists the stickers, which a tap adds as movable sticker views. mRecycleview
        // (frameRecycler, opened by the frame tab) lists the frames, which a tap puts in place of
        // the frame image.
        stickerRecycler.setAdapter(new StickerAdapter(StickerList.getStickerNames()));

        // Gap in pixels from R.dimen.two, applied by SpacingDecoration between sticker thumbnails.
        int spacing = getResources().getDimensionPixelSize(R.dimen.two);
        stickerRecycler.addItemDecoration(new SpacingDecoration(spacing));

        // The order of these entries is the order shown in the frame list.
        frames.add(new Frame(R.drawable.f30));
        frames.add(new Frame(R.drawable.f31));
        frames.add(new Frame(R.drawable.f00));
        frames.add(new Frame(R.drawable.f04));
        frames.add(new Frame(R.drawable.f06));
        frames.add(new Frame(R.drawable.f14));
        frames.add(new Frame(R.drawable.f32));
        frames.add(new Frame(R.drawable.f33));
        frames.add(new Frame(R.drawable.f34));
        frames.add(new Frame(R.drawable.f07));
        frames.add(new Frame(R.drawable.f08));
        frames.add(new Frame(R.drawable.f09));
        frames.add(new Frame(R.drawable.f11));
        frames.add(new Frame(R.drawable.f16));
        frames.add(new Frame(R.drawable.f35));
        frames.add(new Frame(R.drawable.f36));
        frames.add(new Frame(R.drawable.f37));
        frames.add(new Frame(R.drawable.f38));
        frames.add(new Frame(R.drawable.f39));
        frames.add(new Frame(R.drawable.f40));
        frames.add(new Frame(R.drawable.f41));
        frames.add(new Frame(R.drawable.f01));
        frames.add(new Frame(R.drawable.f02));
        frames.add(new Frame(R.drawable.f03));
        frames.add(new Frame(R.drawable.f05));
        frames.add(new Frame(R.drawable.f10));
        frames.add(new Frame(R.drawable.f12));
        frames.add(new Frame(R.drawable.f13));
        frames.add(new Frame(R.drawable.f15));
        frames.add(new Frame(R.drawable.f17));
        frames.add(new Frame(R.drawable.f18));
        frames.add(new Frame(R.drawable.f19));
        frames.add(new Frame(R.drawable.f20));
        frames.add(new Frame(R.drawable.f21));
        frames.add(new Frame(R.drawable.f22));
        frames.add(new Frame(R.drawable.f23));
        frames.add(new Frame(R.drawable.f24));
        frames.add(new Frame(R.drawable.f25));
        frames.add(new Frame(R.drawable.f26));
        frames.add(new Frame(R.drawable.f27));
        frames.add(new Frame(R.drawable.f28));
        frames.add(new Frame(R.drawable.f29));

        frameRecycler.setAdapter(new FrameAdapter(frames));
        // The frame list starts hidden and opens from the frame tab.
        frameRecycler.setVisibility(View.GONE);

        ((AdView) findViewById(R.id.adView))
                .loadAd(new AdRequest.Builder().build());

        Toast.makeText(this, "Processing...", Toast.LENGTH_SHORT).show();

        brightnessSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Brightness is applied as a color filter on the view, not to the bitmap, so
                // effects and flips do not include it but the saved capture does.
                photoView.setColorFilter(ImageFilters.brightnessFilter(progress));
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        brightnessButton.setOnClickListener(this);
        effectsButton.setOnClickListener(this);
        textButton.setOnClickListener(this);
        stickerButton.setOnClickListener(this);
        flipButton.setOnClickListener(this);
        frameSelectButton.setOnClickListener(this);
        galleryButton.setOnClickListener(this);

        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getResources().getString(R.string.intertialid));
        mInterstitialAd.setAdListener(new AdListener() {
            // Clearing pendingSave before opening the save screen stops a later ad close from
            // opening it a second time.
            public void onAdClosed() {
                if (pendingSave) {
                    pendingSave = false;
                    openSaveActivity();
                }
            }

            // A load failure reported while a save is pending also opens the save screen, so the
            // saved file is still shown.
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                if (pendingSave) {
                    pendingSave = false;
                    openSaveActivity();
                }
            }

            public void onAdOpened() {
            }
        });

        loadAd();
        // addStickerView appends to this list, so it must exist before any sticker is tapped.
        stickerViews = new ArrayList<>();
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_save, menu);
        return true;
    }

    /**
     * Home behaves like back, closing an open panel before leaving. Save takes the active sticker
     * out of edit mode and closes every panel before capturing mainLayout.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
        } else if (id == R.id.save) {
            if (activeSticker != null) activeSticker.setInEdit(false);
            hideView(frameRecycler);
            hideView(bottomView);
            hideView(effectsScroll);
            hideView(brightnessSeekBar);
            saveCollage();
        }

        return super.onOptionsItemSelected(item);
    }

    protected void onPause() {
        super.onPause();
    }

    protected void onResume() {
        super.onResume();
    }

    /**
     * Loads imagePath into photoView with Glide's memory and disk caches off, so picking a file at
     * the same path reads it again. The ready callback keeps the decoded bitmap and sets up the
     * effect and flip sources; a drawable that is not a BitmapDrawable, such as an animated GIF,
     * falls into the catch, shows a toast and keeps the previous sources.
     */
    public void loadImage() {
        try {
            RequestOptions glideOptions = new RequestOptions();
            glideOptions.diskCacheStrategy(DiskCacheStrategy.NONE);
            glideOptions.skipMemoryCache(true);

            RequestBuilder<Drawable> imgRequest = Glide.with(getApplicationContext())
                    .load(imagePath)
                    .apply(glideOptions);

            imgRequest.listener(new RequestListener<Drawable>() {
                public boolean onResourceReady(Drawable drawable, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    try {
                        originalBitmap = ((BitmapDrawable) drawable).getBitmap();
                        // effectSourceBitmap is built with the identity transform from copyBitmap,
                        // with the same size and pixels as originalBitmap.
                        effectSourceBitmap = copyBitmap(originalBitmap);
                        // baseBitmap and effectSourceBitmap are the same object, and a flip
                        // replaces both.
                        baseBitmap = effectSourceBitmap;
                    } catch (Exception e) {
                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.image_not_found), Toast.LENGTH_LONG).show();
                    }
                    // Returning false lets Glide still show the drawable in photoView after the
                    // bitmaps are recorded.
                    return false;
                }

                public boolean onLoadFailed(GlideException exception, Object model, Target<Drawable> target, boolean isFirstResource) {
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.image_not_found), Toast.LENGTH_LONG).show();
                    return false;
                }
            });
            imgRequest.into(photoView);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * One entry in the frame list, holding the drawable id of that frame.
     */
    public class Frame {
        int resId;

        Frame(int resId) {
            this.resId = resId;
        }
    }

    /**
     * Shows each Frame's drawable as a thumbnail; tapping a thumbnail swaps the frame over the
     * photo.
     */
    private class FrameAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private ArrayList<Frame> data;

        private FrameAdapter(ArrayList<Frame> data) {
            this.data = data;
        }

        public int getItemCount() {
            return this.data.size();
        }

        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.image_item, parent, false);
            return new FrameViewHolder(view);
        }

        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            FrameViewHolder frameViewHolder = (FrameViewHolder) holder;
            Frame frame = this.data.get(position);

            RequestBuilder<Drawable> imgRequest = Glide.with(MainActivity.this)
                    .load(frame.resId);

            // Both callbacks return false, so Glide handles display and failure as usual.
            imgRequest.listener(new RequestListener<Drawable>() {
                public boolean onResourceReady(Drawable drawable, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    return false;
                }

                public boolean onLoadFailed(GlideException exception, Object model, Target<Drawable> target, boolean isFirstResource) {
                    return false;
                }
            });

            imgRequest.into(frameViewHolder.imageView);
        }

        public class FrameViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            ImageView imageView;

            private FrameViewHolder(View view) {
                super(view);
                this.imageView = view.findViewById(R.id.ivImage);
                this.imageView.setOnClickListener(this);
            }

            public void onClick(View v) {
                if (v.getId() == R.id.ivImage) {
                    // The tapped frame replaces the frame image at once, and frameResId records
                    // the choice.
                    frameImage.setImageResource(data.get(getAdapterPosition()).resId);
                    frameResId = data.get(getAdapterPosition()).resId;
                }
            }
        }
    }

    /**
     * Dialog where the user types text and sets its font, style, size, alignment and color inside
     * textLayer; OK captures that layer as a bitmap and adds it as a sticker.
     */
    public class TextDialog extends Dialog implements View.OnClickListener {
        private EditText textInput;
        private RelativeLayout textLayer;
        /**
         * Font chosen in the spinner; style buttons reuse it, and while it is null
         * TextView.setTypeface falls back to the default family in the chosen style.
         */
        private Typeface fontTypeface;

        private TextDialog(Activity activity) {
            super(activity);
        }

        private void setTextColorValue(int color) {
            this.textInput.setTextColor(color);
        }

        /**
         * Shows a color wheel starting at white; only the OK button applies the color, as the live
         * selection listener does nothing.
         */
        private void showColorPicker() {
            ColorPickerDialogBuilder colorDialog = ColorPickerDialogBuilder.with(MainActivity.this);
            colorDialog.setTitle(R.string.choose_color);
            colorDialog.initialColor(Color.WHITE);
            colorDialog.wheelType(ColorPickerView.WHEEL_TYPE.FLOWER);
            colorDialog.density(12);
            colorDialog.setOnColorSelectedListener(new OnColorSelectedListener() {
                public void onColorSelected(int newColor) {
                }
            });
            colorDialog.setPositiveButton(R.string.ok, new ColorPickerClickListener() {
                public void onClick(DialogInterface dialog, int newColor, Integer[] allColors) {
                    setTextColorValue(newColor);
                }
            });
            colorDialog.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                }
            });
            colorDialog.build().show();
        }

        /**
         * ARGB_8888 keeps the transparent area around the text, so the sticker shows the photo
         * through it. Bitmap.createBitmap rejects a zero width or height, so this needs textLayer
         * laid out, as it is once the dialog is visible.
         */
        private Bitmap captureTextLayer() {
            Bitmap textBitmap = Bitmap.createBitmap(textLayer.getWidth(), textLayer.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(textBitmap);
            textLayer.draw(canvas);
            return textBitmap;
        }

        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.imgtextcolor:
                    showColorPicker();
                    return;

                case R.id.llcancelbutton:
                    dismiss();
                    textButton.setBackgroundColor(getResources().getColor(R.color.white));
                    return;

                case R.id.llokbutton:
                    // Only a fully empty field is refused; text made of spaces still becomes a
                    // sticker.
                    if (!textInput.getText().toString().equals("")) {
                        // Hiding the cursor before capture keeps it out of the sticker bitmap.
                        textInput.setCursorVisible(false);
                        Bitmap textBitmap = captureTextLayer();
                        addStickerView(0, textBitmap);
                        dismiss();
                        textButton.setBackgroundColor(getResources().getColor(R.color.white));
                        return;
                    }
                    Toast.makeText(getApplicationContext(), getString(R.string.type_text), Toast.LENGTH_LONG).show();
                    return;

                case R.id.textstypebold:
                    this.textInput.setTypeface(this.fontTypeface, Typeface.BOLD);
                    return;

                case R.id.textstypeitalik:
                    this.textInput.setTypeface(this.fontTypeface, Typeface.ITALIC);
                    return;

                case R.id.textstypebolditalik:
                    this.textInput.setTypeface(this.fontTypeface, Typeface.BOLD_ITALIC);
                    return;

                case R.id.textstypenormal:
                    this.textInput.setTypeface(this.fontTypeface, Typeface.NORMAL);
                    return;

                case R.id.acenter:
                    this.textInput.setGravity(Gravity.CENTER);
                    return;

                case R.id.alignleft:
                    this.textInput.setGravity(Gravity.START);
                    return;

                case R.id.aright:
                    this.textInput.setGravity(Gravity.END);
                    return;

                default:
                    return;
            }
        }

        /**
         * Fills the font spinner from the fontcategory string array, sets the dialog's buttons to
         * this dialog's onClick, and links the size bar to the text size.
         */
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.popupdialogtext);

            List<String> fontList = Arrays.asList(getResources().getStringArray(R.array.fontcategory));

            this.textLayer = (RelativeLayout) findViewById(R.id.imglayout);
            TextView okButton = findViewById(R.id.llokbutton);
            this.textInput = (EditText) findViewById(R.id.tatootext);
            ImageView textColor = (ImageView) findViewById(R.id.imgtextcolor);
            TextView cancelButton = findViewById(R.id.llcancelbutton);
            ImageView textBold = (ImageView) findViewById(R.id.textstypebold);
            ImageView textItalic = (ImageView) findViewById(R.id.textstypeitalik);
            ImageView textBoldItalic = (ImageView) findViewById(R.id.textstypebolditalik);
            ImageView textNone = (ImageView) findViewById(R.id.textstypenormal);
            ImageView alignLeft = (ImageView) findViewById(R.id.alignleft);
            ImageView alignCenter = (ImageView) findViewById(R.id.acenter);
            ImageView alignRight = (ImageView) findViewById(R.id.aright);

            Spinner fontSelector = (Spinner) findViewById(R.id.buttonchange);
            fontSelector.setAdapter(new FontAdapter(getApplicationContext(), fontList));
            fontSelector.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // Each array entry names a file under assets/fonts; the new typeface replaces
                    // any bold or italic style set before.
                    fontTypeface = Typeface.createFromAsset(getAssets(), "fonts/" + fontList.get(position));
                    textInput.setTypeface(fontTypeface);
                }

                public void onNothingSelected(AdapterView<?> parent) {
                }
            });

            alignRight.setOnClickListener(this);
            alignLeft.setOnClickListener(this);
            alignCenter.setOnClickListener(this);
            okButton.setOnClickListener(this);
            cancelButton.setOnClickListener(this);
            textColor.setOnClickListener(this);
            textBold.setOnClickListener(this);
            textItalic.setOnClickListener(this);
            textBoldItalic.setOnClickListener(this);
            textNone.setOnClickListener(this);

            DiscreteSeekBar textSizeSeekBar = (DiscreteSeekBar) findViewById(R.id.seekbarbrightness);
            // The listener is attached after this call, so the starting 25 is not applied until
            // the bar is moved.
            textSizeSeekBar.setProgress(25);
            textSizeSeekBar.setOnProgressChangeListener(new DiscreteSeekBar.OnProgressChangeListener() {
                public void onStartTrackingTouch(DiscreteSeekBar seekBar) {
                }

                public void onProgressChanged(DiscreteSeekBar seekBar, int progress, boolean fromUser) {
                    // TextView.setTextSize(float) treats the value as scaled pixels.
                    textInput.setTextSize(progress);
                }

                public void onStopTrackingTouch(DiscreteSeekBar seekBar) {
                }
            });
        }

        /**
         * Lists the font names for the spinner, showing each label in its own font and reusing row
         * views through a holder kept in the view tag.
         */
        class FontAdapter extends BaseAdapter {
            Context context;
            List<String> fontNames;

            private FontAdapter(Context context, List<String> fontNames) {
                this.context = context;
                this.fontNames = fontNames;
            }

            public int getCount() {
                return this.fontNames.size();
            }

            public Object getItem(int position) {
                return this.fontNames.get(position);
            }

            public long getItemId(int position) {
                return position;
            }

            public View getView(int position, View convertView, ViewGroup parent) {
                View view = convertView;
                FontViewHolder fontViewHolder;
                if (view == null) {
                    fontViewHolder = new FontViewHolder();
                    view = ((LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                            .inflate(R.layout.spinneritem, parent, false);
                    fontViewHolder.label = (TextView) view.findViewById(R.id.txttype);
                    view.setTag(fontViewHolder);
                } else {
                    fontViewHolder = (FontViewHolder) view.getTag();
                }

                // Label is the font file name without its 4-character extension
                fontViewHolder.label.setText(this.fontNames.get(position).substring(0, this.fontNames.get(position).length() - 4));
                // A typeface is created from assets each time a row is bound.
                Typeface typeface = Typeface.createFromAsset(this.context.getAssets(), "fonts/" + this.fontNames.get(position));
                fontViewHolder.label.setTypeface(typeface);
                return view;
            }

            class FontViewHolder {
                TextView label;

                FontViewHolder() {
                }
            }
        }
    }

    /**
     * Shows each sticker name from StickerList as a thumbnail found by drawable name; tapping one
     * adds that drawable as a new sticker.
     */
    private class StickerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        ArrayList<String> stickerNames;

        private StickerAdapter(ArrayList<String> stickerNames) {
            this.stickerNames = stickerNames;
        }

        public int getItemCount() {
            return this.stickerNames.size();
        }

        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.displayview, parent, false);
            return new StickerViewHolder(view);
        }

        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof StickerViewHolder) {
                StickerViewHolder stickerViewHolder = (StickerViewHolder) holder;
                // Resolves the name the same way getDrawableId does, giving 0 when no drawable has
                // that name.
                int drawableId = getResources().getIdentifier(getPackageName() + ":drawable/" + this.stickerNames.get(position), null, null);

                RequestBuilder<Drawable> imgRequest = Glide.with(MainActivity.this)
                        .load(drawableId);

                RequestOptions requestOptions = new RequestOptions();
                // fitCenter scales each sticker to fit its thumbnail while keeping its aspect
                // ratio.
                requestOptions.fitCenter();

                imgRequest = imgRequest.apply(requestOptions);
                imgRequest.into(stickerViewHolder.imageView);
            }
        }

        private class StickerViewHolder extends RecyclerView.ViewHolder {
            ImageView imageView;

            private StickerViewHolder(View view) {
                super(view);
                this.imageView = view.findViewById(R.id.img_display);
                this.imageView.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        // A tap adds a fresh sticker each time, so tapping one thumbnail twice
                        // adds two stickers.
                        addStickerView(getDrawableId(stickerNames.get(getAdapterPosition())), null);
                    }
                });
            }
        }
    }
}
