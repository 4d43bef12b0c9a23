/*
 * Lets the user edit the bitmap left in EraseActivity.resultBitmap by adding brightness, preset
 * color effects, emoji stickers and text, then saves a snapshot of the whole canvas as a JPEG and
 * opens ShareActivity. onCreate binds the canvas (main_frm, holding iv_img and iv_frame) and the
 * bottom tool panels. Tool buttons switch which panel ll_bottom shows, and list taps add
 * StickerView or CustomTextView children to main_frm. Added overlays are tracked in mStickers; one
 * sticker and one text at a time are kept in edit mode through mCurrentView and mCurrentTextView,
 * and onTouch.removeBorder takes both out of it. Saving draws main_frm into a bitmap, writes it to
 * external storage and publishes the bitmap and path in static fields before ShareActivity starts;
 * an OK result from that screen finishes this one.
 */
package photo.video.armyphotosuit.aaaaaaaa.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.InterstitialAd;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import photo.video.armyphotosuit.Interface.OnTouch;
import photo.video.armyphotosuit.R;
import photo.video.armyphotosuit.aaaaaaaa.adapter.EffectAdapter;
import photo.video.armyphotosuit.aaaaaaaa.adapter.StickerAdapter;
import photo.video.armyphotosuit.aaaaaaaa.parser.Globals;
import photo.video.armyphotosuit.sticker_text.CustomTextView;
import photo.video.armyphotosuit.sticker_text.StickerView;
import photo.video.armyphotosuit.view.HorizontalListView;

public class ImageEditingActivity extends AppCompatActivity implements View.OnClickListener {


    /**
     * Request codes for the two screens started for a result; onActivityResult tells them apart
     * and acts only on RESULT_OK.
     */
    private static final int REQ_SHARE = 1;
    private static final int REQUEST_CODE_ADD_TEXT = 7;
    private FrameLayout main_frm;
    private ImageView iv_frame, iv_img;

    /**
     * Resource id of the most recently picked sticker, overwritten on each pick.
     */
    private int stickerId;

    private LinearLayout ll_bottom, ll_sticker, ll_brightness, ll_effect;

    RelativeLayout footer;
    Bitmap bb;
    ImageView iv_brightness, back, iv_effect, iv_text, iv_sticker;
    private SeekBar seek_bright;
    int alpha = 80;
    private Bitmap bit;
    /**
     * A 4x5 color matrix, row by row for R, G, B and A, starting as identity so colors pass
     * through unchanged. setBrightness writes only indices 4, 9 and 14, the constants added to
     * red, green and blue.
     */
    public float[] mainMatrix = new float[]
            {
                    1, 0, 0, 0, 0,
                    0, 1, 0, 0, 0,
                    0, 0, 1, 0, 0,
                    0, 0, 0, 1, 0
            };
    private EffectAdapter effectAdapter;
    private ArrayList<Integer> effectList = new ArrayList<Integer>();
    private ArrayList<Integer> stickerList = new ArrayList<Integer>();
    private HorizontalListView hlv_effect, hlv_sticker;
    /**
     * Holds every sticker and text view added to main_frm, of both types. Delete callbacks remove
     * a view from this list and from main_frm together, and onTop reorders entries here.
     */
    private ArrayList<View> mStickers = new ArrayList<>();
    private StickerAdapter stickerAdapter;
    public static String name, urlForShareImage;
    private boolean isAlreadySave;
    public static Bitmap finalBitmap;
    /**
     * The sticker and the text currently in edit mode; each setter turns the previous one's edit
     * mode off before switching.
     */
    private StickerView mCurrentView;
    private CustomTextView mCurrentTextView;
    /**
     * Shared callback that takes the current sticker and the current text out of edit mode; the
     * null checks let it run before any sticker or text exists.
     */
    OnTouch onTouch = new OnTouch() {
        @Override
        public void removeBorder() {
            if (mCurrentView != null)
                mCurrentView.setInEdit(false);
            if (mCurrentTextView != null)
                mCurrentTextView.setInEdit(false);
        }
    };
    private Animation anim_bottom_top;
    TextView textbrightness, texteffect, textesticker, texttext;
    private InterstitialAd interstitialAdFB;
    private com.google.android.gms.ads.InterstitialAd mInterstitialAdMob;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setContentView must run before any findViewById below, or the lookups find nothing.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_editing);


        // The ad object is assigned before loadAdmobAd, which calls loadAd on this field.
        mInterstitialAdMob = createAdmobFullAd();
        loadAdmobAd();

        // bindView puts EraseActivity.resultBitmap into iv_img, so that static must be set by the
        // earlier screen before this activity opens.
        bindView();

        iv_sticker = (ImageView) findViewById(R.id.iv_sticker);
        iv_brightness = (ImageView) findViewById(R.id.iv_brightness);
        iv_text = (ImageView) findViewById(R.id.iv_text);
        iv_sticker = (ImageView) findViewById(R.id.iv_sticker);

        iv_effect = (ImageView) findViewById(R.id.iv_effect);

        textbrightness = (TextView) findViewById(R.id.textbrightness);
        texteffect = (TextView) findViewById(R.id.texteffect);
        textesticker = (TextView) findViewById(R.id.textesticker);
        texttext = (TextView) findViewById(R.id.texttext);
        back = (ImageView) findViewById(R.id.back);
        // The on-screen back arrow behaves like the system back key.
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    //================ LOAD ADMOB FULL ================//

    private com.google.android.gms.ads.InterstitialAd createAdmobFullAd() {

        // Builds the interstitial with its unit id from a string resource; onAdClosed reloads so a
        // fresh ad can be ready for the next save, while the load and open callbacks do nothing.
        final com.google.android.gms.ads.InterstitialAd interstitialAd = new com.google.android.gms.ads.InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.interstitial_full_screen));
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                loadAdmobAd();
            }

            @Override
            public void onAdLoaded() {

            }

            @Override
            public void onAdOpened() {

            }
        });
        return interstitialAd;
    }


    //================ ON ACTIVITY RESULT ================//

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK, such as a cancelled text screen, are ignored.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {

                // The share screen reported OK: the OK is passed on to whatever started this
                // activity, and this activity closes.
                case REQ_SHARE: {
                    setResult(Activity.RESULT_OK);
                    ImageEditingActivity.this.finish();
                }
                break;
                case REQUEST_CODE_ADD_TEXT: {

                    // Builds a text overlay from the bitmap that AddTextActivity leaves in its
                    // static textBitmap; it fills main_frm, centered, and being added last it is
                    // drawn above earlier children.
                    final CustomTextView stickerTextView = new CustomTextView(ImageEditingActivity.this);
                    stickerTextView.setBitmap(AddTextActivity.textBitmap);
                    final FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                            FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER);
                    main_frm.addView(stickerTextView, layoutParams);
                    mStickers.add(stickerTextView);
                    stickerTextView.setInEdit(true);
                    // setCurrentEditForText turns off the previous text's edit mode, so only this
                    // new text shows as being edited.
                    setCurrentEditForText(stickerTextView);

                    stickerTextView.setOperationListener(new CustomTextView.OperationListener() {
                        @Override
                        public void onDeleteClick() {
                            // Removing from both the list and the frame means the snapshot no
                            // longer draws this text.
                            mStickers.remove(stickerTextView);
                            main_frm.removeView(stickerTextView);

                        }

                        @Override
                        public void onEdit(CustomTextView customTextView) {
                            // removeBorder clears both the current sticker and the current text
                            // first, so only the touched text ends up in edit mode.
                            onTouch.removeBorder();
                            mCurrentTextView.setInEdit(false);
                            mCurrentTextView = customTextView;
                            mCurrentTextView.setInEdit(true);
                        }

                        @Override
                        public void onTop(CustomTextView customTextView) {
                            // Moves the view to the end of mStickers. For example, with [A, B, C]
                            // and A tapped, index 0 is not 2, so A is removed to give [B, C] and
                            // appended to give [B, C, A]; a view already last stays put. Only the
                            // list order changes here; the shown code does not reorder main_frm's
                            // children.
                            int position = mStickers.indexOf(customTextView);
                            if (position != mStickers.size() - 1) {
                                CustomTextView stickerTemp = (CustomTextView) mStickers.remove(position);
                                mStickers.add(mStickers.size(), stickerTemp);
                            }
                        }
                    });
                }
                break;
            }
        }
    }

    /**
     * Keeps one text in edit mode at a time; only mCurrentTextView is touched, and the current
     * sticker keeps its state.
     */
    private void setCurrentEditForText(CustomTextView customTextView) {
        if (mCurrentTextView != null) {
            mCurrentTextView.setInEdit(false);
        }
        mCurrentTextView = customTextView;
        customTextView.setInEdit(true);
    }

    private void bindView() {
        bindMiddle();
        bindBottom();
    }

    private void bindMiddle() {
        main_frm = (FrameLayout) findViewById(R.id.main_frm);
        iv_frame = (ImageView) findViewById(R.id.iv_frame);
        iv_img = (ImageView) findViewById(R.id.iv_img);
        iv_img.setImageBitmap(EraseActivity.resultBitmap);
        // Any touch on the frame overlay takes the current sticker and text out of edit mode;
        // returning false leaves the event unconsumed, so the view's own touch handling still
        // runs.
        iv_frame.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                onTouch.removeBorder();
                return false;
            }
        });
    }

    private void bindBottom() {
        // Each view is found before the helper that uses it: the seek bar before its listener,
        // hlv_sticker before setSticker, and hlv_effect before setEffectList.
        seek_bright = (SeekBar) findViewById(R.id.seek_bright);
        seek_bright_change();
        ll_bottom = (LinearLayout) findViewById(R.id.ll_bottom);
        ll_brightness = (LinearLayout) findViewById(R.id.ll_brightness);
        ll_sticker = (LinearLayout) findViewById(R.id.ll_sticker);
        footer = (RelativeLayout) findViewById(R.id.footer);
        hlv_sticker = (HorizontalListView) findViewById(R.id.hlv_sticker);
        setSticker();


        ll_effect = (LinearLayout) findViewById(R.id.ll_effect);
        hlv_effect = (HorizontalListView) findViewById(R.id.hlv_effect);
        setEffectList();
    }

    /**
     * Fills the sticker strip. Each tap creates a new StickerView, so picking the same sticker
     * twice gives two independent copies on the canvas.
     */
    private void setSticker() {
        setArraylistForSticker();
        stickerAdapter = new StickerAdapter(ImageEditingActivity.this, stickerList);
        hlv_sticker.setAdapter(stickerAdapter);

        hlv_sticker.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                final StickerView stickerView = new StickerView(ImageEditingActivity.this);
                stickerId = stickerList.get(position);
                stickerView.setImageResource(stickerId);
                stickerView.setOperationListener(new StickerView.OperationListener() {
                    @Override
                    public void onDeleteClick() {
                        // Removing from both the list and the frame means the snapshot no longer
                        // draws this sticker.
                        mStickers.remove(stickerView);
                        main_frm.removeView(stickerView);
                    }

                    @Override
                    public void onEdit(StickerView stickerView) {
                        // removeBorder clears both current overlays, then the touched sticker
                        // becomes the one in edit mode.
                        onTouch.removeBorder();
                        mCurrentView.setInEdit(false);
                        mCurrentView = stickerView;
                        mCurrentView.setInEdit(true);
                    }

                    @Override
                    public void onTop(StickerView stickerView) {
                        // Same reorder as for text: the view moves to the end of mStickers unless
                        // it is already last.
                        int position = mStickers.indexOf(stickerView);
                        if (position != mStickers.size() - 1) {
                            StickerView stickerTemp = (StickerView) mStickers.remove(position);
                            mStickers.add(mStickers.size(), stickerTemp);
                        }
                    }
                });
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER);
                stickerView.setLayoutParams(new FrameLayout.LayoutParams(200, 200, Gravity.CENTER));
                // Added last to main_frm, so it is drawn above the image, the frame and earlier
                // overlays; it is then recorded, made current, and ll_bottom is hidden so the
                // panel closes after a pick.
                main_frm.addView(stickerView, layoutParams);
                mStickers.add(stickerView);
                setCurrentEdit(stickerView);
                ll_bottom.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Appends resource ids in the strip's display order, appending again on every call; bindBottom
     * calls it once from onCreate. imgemoji41 and imgemoji43 each appear twice, so they show at
     * two positions.
     */
    private void setArraylistForSticker() {

        stickerList.add(R.mipmap.imgemoji41);
        stickerList.add(R.mipmap.imgemoji42);
        stickerList.add(R.mipmap.imgemoji43);
        stickerList.add(R.mipmap.imgemoji44);
        stickerList.add(R.mipmap.imgemoji45);
        stickerList.add(R.mipmap.imgemoji46);
        stickerList.add(R.mipmap.imgemoji47);
        stickerList.add(R.mipmap.imgemoji48);
        stickerList.add(R.mipmap.imgemoji49);
        stickerList.add(R.mipmap.imgemoji50);
        stickerList.add(R.mipmap.imgemoji51);
        stickerList.add(R.mipmap.imgemoji52);
        stickerList.add(R.mipmap.imgemoji53);
        stickerList.add(R.mipmap.imgemoji54);
        stickerList.add(R.mipmap.imgemoji55);
        stickerList.add(R.mipmap.imgemoji1);
        stickerList.add(R.mipmap.imgemoji2);
        stickerList.add(R.mipmap.imgemoji3);
        stickerList.add(R.mipmap.imgemoji5);
        stickerList.add(R.mipmap.imgemoji6);
        stickerList.add(R.mipmap.imgemoji7);
        stickerList.add(R.mipmap.imgemoji8);
        stickerList.add(R.mipmap.imgemoji9);

        stickerList.add(R.mipmap.imgemoji10);
        stickerList.add(R.mipmap.imgemoji11);
        stickerList.add(R.mipmap.imgemoji12);
        stickerList.add(R.mipmap.imgemoji13);
        stickerList.add(R.mipmap.imgemoji14);
        stickerList.add(R.mipmap.imgemoji15);
        stickerList.add(R.mipmap.imgemoji16);
        stickerList.add(R.mipmap.imgemoji17);
        stickerList.add(R.mipmap.imgemoji18);
        stickerList.add(R.mipmap.imgemoji19);
        stickerList.add(R.mipmap.imgemoji20);
        stickerList.add(R.mipmap.imgemoji21);
        stickerList.add(R.mipmap.imgemoji22);
        stickerList.add(R.mipmap.imgemoji23);
        stickerList.add(R.mipmap.imgemoji24);
        stickerList.add(R.mipmap.imgemoji25);
        stickerList.add(R.mipmap.imgemoji26);
        stickerList.add(R.mipmap.imgemoji27);
        stickerList.add(R.mipmap.imgemoji28);
        stickerList.add(R.mipmap.imgemoji29);
        stickerList.add(R.mipmap.imgemoji30);
        stickerList.add(R.mipmap.imgemoji31);
        stickerList.add(R.mipmap.imgemoji32);
        stickerList.add(R.mipmap.imgemoji33);
        stickerList.add(R.mipmap.imgemoji34);
        stickerList.add(R.mipmap.imgemoji35);
        stickerList.add(R.mipmap.imgemoji36);
        stickerList.add(R.mipmap.imgemoji37);
        stickerList.add(R.mipmap.imgemoji38);
        stickerList.add(R.mipmap.imgemoji39);
        stickerList.add(R.mipmap.imgemoji40);
        stickerList.add(R.mipmap.imgemoji41);

        stickerList.add(R.mipmap.imgemoji43);


    }

    /**
     * Sticker counterpart of setCurrentEditForText: turns off the previous sticker's edit mode and
     * leaves the current text alone.
     */
    private void setCurrentEdit(StickerView stickerView) {
        if (mCurrentView != null) {
            mCurrentView.setInEdit(false);
        }
        mCurrentView = stickerView;
        stickerView.setInEdit(true);
    }

    private void setEffectList() {
        // Adds 18 copies of the same logo thumbnail, so the entries look alike and only the tapped
        // position, from 0 to 17, chooses the effect.
        for (int i = 0; i < 18; i++) {
            effectList.add(R.drawable.logo);
        }
        effectAdapter = new EffectAdapter(ImageEditingActivity.this, effectList);
        hlv_effect.setAdapter(effectAdapter);
        hlv_effect.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Marks the tapped position in the adapter; notifyDataSetChanged makes the list
                // redraw its rows so the highlight moves.
                effectAdapter.selectedPosition(position);
                effectAdapter.notifyDataSetChanged();

                // Most positions call the method with the same number, with 0 calling
                // applyEffectNone, but some do not: position 3 calls applyEffect22, 8 calls
                // applyEffect21, 11 calls applyEffect20 and 13 calls applyEffect19. Each call is
                // given iv_img.
                if (position == 0) {
                    Effects.applyEffectNone(iv_img);
                } else if (position == 1) {
                    Effects.applyEffect1(iv_img);
                } else if (position == 2) {
                    Effects.applyEffect2(iv_img);
                } else if (position == 3) {
                    Effects.applyEffect22(iv_img);
                } else if (position == 4) {
                    Effects.applyEffect4(iv_img);
                } else if (position == 5) {
                    Effects.applyEffect5(iv_img);
                } else if (position == 6) {
                    Effects.applyEffect6(iv_img);
                } else if (position == 7) {
                    Effects.applyEffect7(iv_img);
                } else if (position == 8) {
                    Effects.applyEffect21(iv_img);
                } else if (position == 9) {
                    Effects.applyEffect9(iv_img);
                } else if (position == 10) {
                    Effects.applyEffect10(iv_img);
                } else if (position == 11) {
                    Effects.applyEffect20(iv_img);
                } else if (position == 12) {
                    Effects.applyEffect12(iv_img);
                } else if (position == 13) {
                    Effects.applyEffect19(iv_img);
                } else if (position == 14) {
                    Effects.applyEffect14(iv_img);
                } else if (position == 15) {
                    Effects.applyEffect15(iv_img);
                } else if (position == 16) {
                    Effects.applyEffect16(iv_img);
                } else if (position == 17) {
                    Effects.applyEffect17(iv_img);
                } else if (position == 18) {
                    Effects.applyEffect18(iv_img);
                }

            }
        });
    }

    //change brightness
    private void seek_bright_change() {
        seek_bright.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                // The offset applied is progress + 50 - 255; see setBrightness for worked
                // values.
                setBrightness(iv_img, progress + 50);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }


    /**
     * Worked values with offset = i - 255 and i = progress + 50: progress 0 gives i 50 and offset
     * -205, and progress 205, if the bar's range reaches it, gives offset 0, the unchanged image.
     * Progress 100 gives offset -105, so a red of 180 becomes 75; results are clamped to 0..255.
     * The same offset goes to red, green and blue. Each call rewrites the shared mainMatrix and
     * builds a new ColorMatrixColorFilter, and setColorFilter replaces whatever color filter
     * iv_img had before.
     */
    private void setBrightness(ImageView iv, int i) {
        float brightness = i - 255;
        mainMatrix[4] = brightness;
        mainMatrix[9] = brightness;
        mainMatrix[14] = brightness;

        ColorFilter filter = new ColorMatrixColorFilter(mainMatrix);
        //Set the Color matrix to the ColorFilter
        iv_img.setColorFilter(filter);
    }


    @SuppressLint("ResourceAsColor")
    @Override
    public void onClick(View v) {
        // Each tool tab tints its own label and icon with colorAccent and the other three white;
        // MULTIPLY with white leaves an icon's colors as they are.
        switch (v.getId()) {


            case R.id.iv_brightness:

                texttext.setTextColor(getResources().getColor(R.color.white));
                textbrightness.setTextColor(getResources().getColor(R.color.colorAccent));
                texteffect.setTextColor(getResources().getColor(R.color.white));
                textesticker.setTextColor(getResources().getColor(R.color.white));
                iv_effect.setColorFilter(ContextCompat.getColor(ImageEditingActivity.this, R.color.white), PorterDuff.Mode.MULTIPLY);
                iv_text.setColorFilter(ContextCompat.getColor(ImageEditingActivity.this, R.color.white), PorterDuff.Mode.MULTIPLY);
                iv_sticker.setColorFilter(ContextCompat.getColor(ImageEditingActivity.this, R.color.white), PorterDuff.Mode.MULTIPLY);
                iv_brightness.setColorFilter(ContextCompat.getColor(ImageEditingActivity.this, R.color.colorAccent), PorterDuff.Mode.MULTIPLY);

                // Takes any sticker or text out of edit mode before a panel opens.
                onTouch.removeBorder();
                // openAnimation hides all three panels, so the chosen panel is made visible after
                // it.
                openAnimation();
                footer.setVisibility(View.GONE);
                ll_brightness.setVisibility(View.VISIBLE);

                break;

            case R.id.iv_effect:

                texttext.setTextColor(getResources().getColor(R.color.white));
                textbrightness.setTextColor(getResources().getColor(R.color.white));
                texteffect.setTextColor(getResources().getColor(R.color.colorAccent));
                textesticker.setTextColor(getResources().getColor(R.color.white));

                iv_brightness.setColorFilter(ContextCompat.getColor(ImageEditingActivity.this, R.color.white), PorterDuff.Mode.MULTIPLY);
                iv_text.setColorFilter(ContextCompat.getColor(ImageEditingActivity.this, R.color.white), PorterDuff.Mode.MULTIPLY);
                iv_sticker.setColorFilter(ContextCompat.getColor(ImageEditingActivity.this, R.color.white), PorterDuff.Mode.MULTIPLY);
                iv_effect.setColorFilter(ContextCompat.getColor(ImageEditingActivity.this, R.color.colorAccent), PorterDuff.Mode.MULTIPLY);

                onTouch.removeBorder();
                footer.setVisibility(View.GONE);
                openAnimation();
                ll_effect.setVisibility(View.VISIBLE);
                break;

            case R.id.iv_text:

                texttext.setTextColor(getResources().getColor(R.color.colorAccent));
                textbrightness.setTextColor(getResources().getColor(R.color.white));
                texteffect.setTextColor(getResources().getColor(R.color.white));
                textesticker.setTextColor(getResources().getColor(R.color.white));

                iv_effect.setColorFilter(ContextCompat.getColor(ImageEditingActivity.this, R.color.white), PorterDuff.Mode.MULTIPLY);
                iv_brightness.setColorFilter(ContextCompat.getColor(ImageEditingActivity.this, R.color.white), PorterDuff.Mode.MULTIPLY);
                iv_sticker.setColorFilter(ContextCompat.getColor(ImageEditingActivity.this, R.color.white), PorterDuff.Mode.MULTIPLY);
                iv_text.setColorFilter(ContextCompat.getColor(ImageEditingActivity.this, R.color.colorAccent), PorterDuff.Mode.MULTIPLY);
                onTouch.removeBorder();
                // The text tab opens no panel; it hides the bottom area and footer and opens
                // AddTextActivity, whose result comes back in onActivityResult under
                // REQUEST_CODE_ADD_TEXT.
                ll_bottom.setVisibility(View.GONE);
                footer.setVisibility(View.GONE);
                Intent toAddText = new Intent(ImageEditingActivity.this, AddTextActivity.class);
                startActivityForResult(toAddText, REQUEST_CODE_ADD_TEXT);

                break;


            case R.id.iv_sticker:


                texttext.setTextColor(getResources().getColor(R.color.white));
                textbrightness.setTextColor(getResources().getColor(R.color.white));
                texteffect.setTextColor(getResources().getColor(R.color.white));
                textesticker.setTextColor(getResources().getColor(R.color.colorAccent));
                iv_effect.setColorFilter(ContextCompat.getColor(ImageEditingActivity.this, R.color.white), PorterDuff.Mode.MULTIPLY);
                iv_brightness.setColorFilter(ContextCompat.getColor(ImageEditingActivity.this, R.color.white), PorterDuff.Mode.MULTIPLY);
                iv_text.setColorFilter(ContextCompat.getColor(ImageEditingActivity.this, R.color.white), PorterDuff.Mode.MULTIPLY);
                iv_sticker.setColorFilter(ContextCompat.getColor(ImageEditingActivity.this, R.color.colorAccent), PorterDuff.Mode.MULTIPLY);
                onTouch.removeBorder();
                footer.setVisibility(View.GONE);
                openAnimation();

                ll_sticker.setVisibility(View.VISIBLE);
                break;



            case R.id.iv_save:
                // removeBorder runs before the snapshot so the current sticker and text are drawn
                // out of edit mode; clearAnimation stops any running slide before ll_bottom and
                // its panels are hidden.
                onTouch.removeBorder();
                ll_bottom.clearAnimation();
                ll_bottom.setVisibility(View.GONE);
                ll_sticker.setVisibility(View.GONE);
                ll_brightness.setVisibility(View.GONE);
                ll_effect.setVisibility(View.GONE);
                Create_save_image();

                break;

        }
    }

    /**
     * Shows ll_bottom with all three panels hidden and plays bottom_to_top, loading a fresh
     * Animation on each call; the caller then shows the one panel it wants.
     */
    private void openAnimation() {


        ll_bottom.setVisibility(View.VISIBLE);

        ll_brightness.setVisibility(View.GONE);
        ll_effect.setVisibility(View.GONE);
        ll_sticker.setVisibility(View.GONE);

        anim_bottom_top = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bottom_to_top);
        ll_bottom.startAnimation(anim_bottom_top);
    }

    private void Create_save_image() {
        // The snapshot and its file path are kept in public static fields, finalBitmap and
        // urlForShareImage, and both are set before ShareActivity is started; a failed save
        // starts no share screen.
        finalBitmap = getMainFrameBitmap(main_frm);
        if (!saveImage(finalBitmap)) {
            Toast.makeText(this, "Could not save the photo", Toast.LENGTH_SHORT).show();
            return;
        }
        Intent shareIntent = new Intent(ImageEditingActivity.this, ShareActivity.class);
        startActivityForResult(shareIntent, REQ_SHARE);
        // The ad is shown after ShareActivity has been started, and only if one has loaded;
        // otherwise the user goes straight to sharing.
        showAdmobInterstitial();

    }

    /**
     * Draws main_frm and its children (iv_img with its color filter, iv_frame and every sticker
     * and text) at the laid-out size into an ARGB_8888 bitmap. The frame must already be laid out,
     * since zero width or height makes createBitmap throw IllegalArgumentException. Memory is
     * width times height times 4 bytes; a 1080x1080 frame takes about 4.7 MB.
     */
    private Bitmap getMainFrameBitmap(FrameLayout main_frm) {
        Bitmap bitmap = Bitmap.createBitmap(main_frm.getWidth(), main_frm.getHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        main_frm.draw(canvas);
        return bitmap;
    }

    private boolean saveImage(Bitmap finalBitmap) {
        // Set before anything is written, and cleared again when saving fails.
        isAlreadySave = true;
        Log.v("TAG", "saveImageInCache is called");
        // The file goes to the external storage root, under a folder named Globals.app_name.
        // mkdirs' result is not checked; if the folder cannot be made, FileOutputStream throws
        // FileNotFoundException and the catch below handles it.
        File filepath = Environment.getExternalStorageDirectory();
        File dir = new File(filepath.getAbsolutePath() + "/" + Globals.app_name);
        dir.mkdirs();
        // The name resolves to the second, so two saves within the same second get the same name
        // and the second overwrites the first.
        String filename = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + ".jpg";
        File file = new File(dir, filename);
        // This file URI is used only in the log line below.
        String uri = "file://" + filepath.getAbsolutePath() + "/" + Globals.app_name + "/" + filename;

        String urlimage = filepath.getAbsolutePath() + "/" + Globals.app_name + "/" + filename;
        // The path is published before writing, and cleared again if the write below fails.
        urlForShareImage = urlimage;

        Log.d("cache uri=", uri);
        OutputStream fOutputStream = null;
        try {
            fOutputStream = new FileOutputStream(file);
            // Quality 100 is the highest JPEG setting; a false return from compress is turned into
            // an IOException so it takes the same failure path as a write error.
            if (!finalBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOutputStream))
                throw new IOException("JPEG not written");
            fOutputStream.flush();
            fOutputStream.close();


            // The media scanner broadcast comes after the file is closed, so the gallery can index
            // the finished JPEG.
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
            return true;

        } catch (Exception e) {
            // On any failure the save flag and the published path are cleared, the partly written
            // file is deleted, and false makes Create_save_image show a toast and skip the share
            // screen.
            e.printStackTrace();
            isAlreadySave = false;
            urlForShareImage = null;
            file.delete();
            return false;
        } finally {
            // Closes the stream when an exception came before the close in the try; a close after
            // that one has no further effect.
            try {
                if (fOutputStream != null) fOutputStream.close();
            } catch (IOException ignored) {
            }
        }
    }

    private void loadAdmobAd() {
        // Requests a new ad into the interstitial; this runs once from onCreate and again after
        // each ad is closed.
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAdMob.loadAd(adRequest);
    }


    private void showAdmobInterstitial() {
        // Shows the ad only when one has finished loading; otherwise nothing is shown and the call
        // returns.
        if (mInterstitialAdMob != null && mInterstitialAdMob.isLoaded()) {
            mInterstitialAdMob.show();
        }
    }

}
