/*
 * Full-screen crop screen that reads its input image from the shared Globals.imgBitmap and shows
 * it in a CropImageView, starting in free crop mode. Nine option rows set the frame's aspect
 * ratio, and two buttons rotate the image by 90 degrees either way. Done writes the cropped result
 * back into Globals.imgBitmap, so that field is both input and output, then starts EraseActivity
 * and shows a Facebook interstitial if one has finished loading. bindViews must run before any
 * click, because manageColorFilter and every option case use the view fields it fills.
 */
package photo.video.armyphotosuit.aaaaaaaa.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.isseiaoki.simplecropview.CropImageView;

import photo.video.armyphotosuit.R;
import photo.video.armyphotosuit.aaaaaaaa.parser.Globals;

public class CropActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Built and first loaded in onCreate, reloaded after each dismissal, and released in
     * onDestroy.
     */
    private InterstitialAd interstitialAdFB;
    private ImageView buttonDone,buttonCancel,buttonRotateLeft,buttonRotateRight;
    /**
     * Tappable rows, one per crop ratio; their ids select the case in onClick.
     */
    private LinearLayout
            lll_free, lll_Original, lll_1_1, lll_3_4, lll_4_3, lll_4_6, lll_6_4, lll_9_16, lll_16_9;

    private TextView
            tv_free ,tv_Original ,tv_1_1,tv_3_4,tv_4_3,tv_4_6,tv_6_4,tv_9_16,tv_16_9;
    /**
     * Reference to the input image, taken from Globals.imgBitmap in onCreate.
     */
    private Bitmap bitmap;

    CropImageView mCropView;
    /**
     * Icons of the ratio rows; the selected one is tinted black and the rest have no tint.
     */
    private ImageView ll_free, ll_Original, ll_1_1, ll_3_4, ll_4_3, ll_4_6, ll_6_4, ll_9_16, ll_16_9;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_crop);
        // The ad load starts before the try below, so it begins even if view binding or image
        // setup fails.
        loadFBInterstitialAd();
        // Any Exception or Error thrown while binding views or setting the image is swallowed, so
        // the screen still opens.
        try {
            bindViews();
            bitmap = Globals.imgBitmap;
            // The shared bitmap is set only when the view holds no image yet, so an image already
            // present in the view is kept.
            if (mCropView.getImageBitmap() == null)
                mCropView.setImageBitmap(bitmap);
        } catch (Exception | Error e) {

        }
    }


    /**
     * Looks up every view, registers this activity as click listener for the nine rows and four
     * buttons, and puts the screen in its starting state of free mode with that row highlighted.
     */
    private void bindViews() {
        mCropView = (CropImageView) findViewById(R.id.cropImageView);
        lll_free = (LinearLayout) findViewById(R.id.lll_free);
        lll_free.setOnClickListener(this);
        lll_Original = (LinearLayout) findViewById(R.id.lll_Original);
        lll_Original.setOnClickListener(this);
        lll_1_1 = (LinearLayout) findViewById(R.id.lll_1_1);
        lll_1_1.setOnClickListener(this);
        lll_3_4 = (LinearLayout) findViewById(R.id.lll_3_4);
        lll_3_4.setOnClickListener(this);
        lll_4_3 = (LinearLayout) findViewById(R.id.lll_4_3);
        lll_4_3.setOnClickListener(this);
        lll_4_6 = (LinearLayout) findViewById(R.id.lll_4_6);
        lll_4_6.setOnClickListener(this);
        lll_6_4 = (LinearLayout) findViewById(R.id.lll_6_4);
        lll_6_4.setOnClickListener(this);
        lll_9_16 = (LinearLayout) findViewById(R.id.lll_9_16);
        lll_9_16.setOnClickListener(this);
        lll_16_9 = (LinearLayout) findViewById(R.id.lll_16_9);
        lll_16_9.setOnClickListener(this);

        ll_free = (ImageView) findViewById(R.id.ll_free);
        ll_Original = (ImageView) findViewById(R.id.ll_Original);
        ll_1_1 = (ImageView) findViewById(R.id.ll_1_1);
        ll_3_4 = (ImageView) findViewById(R.id.ll_3_4);
        ll_4_3 = (ImageView) findViewById(R.id.ll_4_3);
        ll_4_6 = (ImageView) findViewById(R.id.ll_4_6);
        ll_6_4 = (ImageView) findViewById(R.id.ll_6_4);
        ll_9_16 = (ImageView) findViewById(R.id.ll_9_16);
        ll_16_9 = (ImageView) findViewById(R.id.ll_16_9);

        tv_free = (TextView) findViewById(R.id.tv_free);
        tv_Original = (TextView) findViewById(R.id.tv_Original);
        tv_1_1 = (TextView) findViewById(R.id.tv_1_1);
        tv_3_4 = (TextView) findViewById(R.id.tv_3_4);
        tv_4_3 = (TextView) findViewById(R.id.tv_4_3);
        tv_4_6 = (TextView) findViewById(R.id.tv_4_6);
        tv_6_4 = (TextView) findViewById(R.id.tv_6_4);
        tv_9_16 = (TextView) findViewById(R.id.tv_9_16);
        tv_16_9 = (TextView) findViewById(R.id.tv_16_9);


        // Clears every highlight first, the same pattern each ratio click follows, so only the
        // free row ends up black.
        manageColorFilter();

        ll_free.setColorFilter(getResources().getColor(R.color.black));
        tv_free.setTextColor(getResources().getColor(R.color.black));
        // The crop mode matches the highlighted default row.
        mCropView.setCropMode(CropImageView.CropMode.FREE);

        buttonDone = (ImageView) findViewById(R.id.buttonDone);
        buttonDone.setOnClickListener(this);
        buttonCancel = (ImageView) findViewById(R.id.buttonCancel);
        buttonCancel.setOnClickListener(this);
        buttonRotateLeft = (ImageView) findViewById(R.id.buttonRotateLeft);
        buttonRotateLeft.setOnClickListener(this);
        buttonRotateRight = (ImageView) findViewById(R.id.buttonRotateRight);
        buttonRotateRight.setOnClickListener(this);



    }

    @Override
    protected void onDestroy() {
        if (interstitialAdFB != null) interstitialAdFB.destroy();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        // Exceptions and Errors from any click are caught, so a failed crop or rotate leaves
        // the screen unchanged and a short message tells the user.
        try {
            // The view id picks the action; ids not listed fall through and do nothing.
            switch (v.getId()) {
                case R.id.buttonCancel:
                    finish();
                    break;
                case R.id.buttonDone:
                    // Replaces the shared image with the crop, so whatever reads Globals.imgBitmap
                    // next sees the cropped picture, not the original.
                    Globals.imgBitmap = mCropView.getCroppedBitmap();
                    Intent toErase = new Intent(CropActivity.this, EraseActivity.class);
                    startActivity(toErase);
                    // Called after startActivity and shows only an already loaded ad; otherwise
                    // Done just moves on to the next screen.
                    showFBInterstitial();
                    break;


                case R.id.buttonRotateLeft:
                    // Minus 90 degrees, the counterpart of the right-rotate button.
                    mCropView.rotateImage(CropImageView.RotateDegrees.ROTATE_M90D);
                    break;


                case R.id.buttonRotateRight:
                    mCropView.rotateImage(CropImageView.RotateDegrees.ROTATE_90D);
                    break;


                // Each ratio case does three steps in order: reset all highlights, highlight its
                // own icon and label, then set the frame shape.
                case R.id.lll_16_9:
                    manageColorFilter();
                    ll_16_9.setColorFilter(getResources().getColor(R.color.black));
                    tv_16_9.setTextColor(getResources().getColor(R.color.black));
                    mCropView.setCropMode(CropImageView.CropMode.RATIO_16_9);
                    break;


                case R.id.lll_1_1:
                    manageColorFilter();
                    ll_1_1.setColorFilter(getResources().getColor(R.color.black));
                    tv_1_1.setTextColor(getResources().getColor(R.color.black));
                    mCropView.setCropMode(CropImageView.CropMode.SQUARE);
                    break;


                case R.id.lll_3_4:
                    manageColorFilter();
                    ll_3_4.setColorFilter(getResources().getColor(R.color.black));
                    tv_3_4.setTextColor(getResources().getColor(R.color.black));
                    mCropView.setCropMode(CropImageView.CropMode.RATIO_3_4);
                    break;

                case R.id.lll_4_3:
                    manageColorFilter();
                    ll_4_3.setColorFilter(getResources().getColor(R.color.black));
                    tv_4_3.setTextColor(getResources().getColor(R.color.black));
                    mCropView.setCropMode(CropImageView.CropMode.RATIO_4_3);
                    break;

                case R.id.lll_4_6:
                    manageColorFilter();
                    ll_4_6.setColorFilter(getResources().getColor(R.color.black));
                    tv_4_6.setTextColor(getResources().getColor(R.color.black));
                    // 4:6 and 6:4 have no named crop mode here, so a custom ratio is set instead;
                    // width 4 to height 6 gives an upright frame, and 6:4 gives the same frame
                    // turned sideways.
                    mCropView.setCustomRatio(4, 6);
                    break;

                case R.id.lll_6_4:
                    manageColorFilter();
                    ll_6_4.setColorFilter(getResources().getColor(R.color.black));
                    tv_6_4.setTextColor(getResources().getColor(R.color.black));
                    mCropView.setCustomRatio(6, 4);
                    break;

                case R.id.lll_9_16:
                    manageColorFilter();
                    ll_9_16.setColorFilter(getResources().getColor(R.color.black));
                    tv_9_16.setTextColor(getResources().getColor(R.color.black));
                    mCropView.setCropMode(CropImageView.CropMode.RATIO_9_16);
                    break;


                case R.id.lll_Original:
                    manageColorFilter();
                    ll_Original.setColorFilter(getResources().getColor(R.color.black));
                    tv_Original.setTextColor(getResources().getColor(R.color.black));
                    // FIT_IMAGE makes the frame follow the image's own proportions, so a 4000 by
                    // 3000 photo gets a 4:3 frame.
                    mCropView.setCropMode(CropImageView.CropMode.FIT_IMAGE);
                    break;


                case R.id.lll_free:
                    manageColorFilter();
                    ll_free.setColorFilter(getResources().getColor(R.color.black));
                    tv_free.setTextColor(getResources().getColor(R.color.black));
                    mCropView.setCropMode(CropImageView.CropMode.FREE);
                    break;


            }
        } catch (Exception | Error e) {
            Toast.makeText(this, "Could not crop the photo", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Resets all nine rows to the unselected look (no icon tint, white label), so that a caller
     * then marking one row black leaves exactly one highlighted.
     */
    private void manageColorFilter() {
        ll_free.setColorFilter(null);
        ll_Original.setColorFilter(null);
        ll_1_1.setColorFilter(null);
        ll_3_4.setColorFilter(null);
        ll_4_3.setColorFilter(null);
        ll_4_6.setColorFilter(null);
        ll_6_4.setColorFilter(null);
        ll_9_16.setColorFilter(null);
        ll_16_9.setColorFilter(null);
        tv_free.setTextColor(getResources().getColor(R.color.white));
        tv_Original.setTextColor(getResources().getColor(R.color.white));
        tv_1_1.setTextColor(getResources().getColor(R.color.white));
        tv_3_4.setTextColor(getResources().getColor(R.color.white));
        tv_4_3.setTextColor(getResources().getColor(R.color.white));
        tv_4_6.setTextColor(getResources().getColor(R.color.white));
        tv_6_4.setTextColor(getResources().getColor(R.color.white));
        tv_9_16.setTextColor(getResources().getColor(R.color.white));
        tv_16_9.setTextColor(getResources().getColor(R.color.white));
    }


    /**
     * Creates the interstitial with the placement id from the fb_interstitial string resource and
     * starts the first load; only the dismiss callback does any work.
     */
    private void loadFBInterstitialAd() {
        interstitialAdFB = new InterstitialAd(this, getResources().getString(R.string.fb_interstitial));
        interstitialAdFB.setAdListener(new InterstitialAdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {

            }

            @Override
            public void onAdLoaded(Ad ad) {

            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }

            @Override
            public void onInterstitialDisplayed(Ad ad) {

            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Starts loading a fresh ad as soon as one is closed, so another can be ready for
                // the next Done.
                interstitialAdFB.loadAd();
            }
        });
        interstitialAdFB.loadAd();
    }

    /**
     * The null and isAdLoaded checks make this a no-op while no ad is ready, so the user is never
     * kept waiting for one.
     */
    private void showFBInterstitial() {
        if (interstitialAdFB != null && interstitialAdFB.isAdLoaded()) {
            interstitialAdFB.show();
        }
    }
}
