/*
 * Runs the photo-frame editor screen. It loads a frame image and a JSON list of photo placeholders
 * from assets, lets the user fill each placeholder with a gallery photo, and layers text bubbles
 * and image stickers on top before saving the composed layout as a PNG. A picked photo travels
 * through pickFromGallery, onActivityResult, the crop screen, handleCropResult, the filter dialog
 * and FilterEffectDone, which routes it by AddstickerPhoto and SelectedSlot to a sticker, a slot
 * or the eraser dialog. The eraser keeps a mutable bitmap plus parallel lists of stroke paths and
 * widths for undo and redo, and builds a full-size result in makeHighResolutionOutput before
 * placing it. Two string resources compared with "Yes" choose between eraser mode, frame-file mode
 * and plain background mode, both at start and on every frame change. Saving is allowed only when
 * AddImageCount equals CurrantImageCount, the number of placeholders loaded.
 */
package com.welmetia.cartoonzphotoeditor;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.CardView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.crashlytics.android.Crashlytics;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.larswerkman.holocolorpicker.ColorPicker;
import com.larswerkman.holocolorpicker.OpacityBar;
import com.larswerkman.holocolorpicker.SVBar;
import com.larswerkman.holocolorpicker.SaturationBar;
import com.larswerkman.holocolorpicker.ValueBar;
import com.welmetia.cartoonzphotoeditor.AdapterList.BackgroundFrameAdapter;
import com.welmetia.cartoonzphotoeditor.AdapterList.Color_Adapter;
import com.welmetia.cartoonzphotoeditor.Class.ColorCode;
import com.welmetia.cartoonzphotoeditor.Class.FramesClass;
import com.welmetia.cartoonzphotoeditor.Class.Read_Json_File;
import com.welmetia.cartoonzphotoeditor.ColorPickerDialogBuilder.ColorPickerClickListener;
import com.welmetia.cartoonzphotoeditor.ColorPickerDialogBuilder.ColorPickerDialogBuilder;
import com.welmetia.cartoonzphotoeditor.ColorPickerDialogBuilder.ColorPickerView;
import com.welmetia.cartoonzphotoeditor.Filter_Adapter.CustomItemClickListener;
import com.welmetia.cartoonzphotoeditor.Filter_Adapter.FilterStringClass;
import com.welmetia.cartoonzphotoeditor.Filter_Adapter.RecyclerViewAdapter;
import com.welmetia.cartoonzphotoeditor.Filter_Class.GPUImageFilterTools;
import com.welmetia.cartoonzphotoeditor.QuotesFragment.QuotesListFM;
import com.welmetia.cartoonzphotoeditor.RecyclerItemClick.RecyclerItemClickListener;
import com.welmetia.cartoonzphotoeditor.Sticker_Class.BubbleInputDialog;
import com.welmetia.cartoonzphotoeditor.Sticker_Class.BubbleTextView;
import com.welmetia.cartoonzphotoeditor.Sticker_Class.StickerView_Resize;
import com.welmetia.cartoonzphotoeditor.TouchListener.MultiTouchListener;
import com.yalantis.ucrop.UCrop;

import io.fabric.sdk.android.Fabric;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageView;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;

/**
 * Several views and both current selections are public static, so they can be reached without an
 * instance and keep their values when a new instance of this activity is created in the same
 * process. Everything else is per-instance state, touched only on the main thread by listeners and
 * AsyncTask callbacks.
 */
public class Photo_Edit_Activity extends BaseActivity implements View.OnClickListener {

    /**
     * The crop destination is this name plus ".png" inside the cache directory, so every crop
     * writes over the file left by the previous one.
     */
    private static final String SAMPLE_CROPPED_IMAGE_NAME = "SampleCropImage";

    /**
     * onActivityResult compares the request code with this value to recognise a gallery result and
     * send it on to the crop screen.
     */
    private static final int REQUEST_SELECT_PICTURE = 1;
    /**
     * pickFromGallery starts the chooser with this code. It is 1, the same value as
     * REQUEST_SELECT_PICTURE, so a gallery result takes the branch that opens the crop screen;
     * changing only one of the two would make picked images go nowhere.
     */
    private static int RESULT_LOAD_IMAGE = 1;
    /**
     * Slot fields for the placeholders with ids 1 to 4. They start null and are bound to the
     * tapped placeholder view in CreateClickEventJsonImageView, so each one points at the view
     * most recently tapped for that id.
     */
    ImageView JsonCreateIv1, JsonCreateIv2, JsonCreateIv3, JsonCreateIv4, JsonCreateIv5;
    ImageView SelectedFrameImage;
    CardView card_view_SelectedImage;
    /**
     * Toolbar items that the static helpers FalseEditableClick, TrueEditableClick,
     * FalseOpacityClick and TrueOpacityClick enable or disable; they are static because those
     * helpers are static.
     */
    public static LinearLayout Opacity_Click, Sticker_Click, Text_Color, Text_Shader, Text_Font_Style_Click;
    private LinearLayout Add_Text_Click, DeleteClick, FramesChangeClick;
    public LinearLayout EditPhotoClick, Quotes_Click;
    public LinearLayout AddPhotoClick;
    LinearLayout Add_Photo;
    ImageView BackClick, SaveClick;
    /**
     * Text bubble currently selected. Every text tool acts only when it is non-null and
     * getInEdit() is true; setCurrentEdit deselects mCurrentView and the previous bubble before
     * setting it.
     */
    public static BubbleTextView mCurrentEditTextView;
    private String TAG = Photo_Edit_Activity.class.getSimpleName();
    private ImageView CloseColorLayout, DoneColorLayout;
    private RelativeLayout FrameImageLayoutVisibility, FontColor_Layout_Visibility_RL, JsonImagePositionLayout;
    /**
     * Container holding every text bubble and image sticker; an item is taken off the canvas by
     * removing it from this layout in its onDeleteClick callback.
     */
    public static RelativeLayout AddTextStickerLayout;
    /**
     * One input dialog shared by all bubbles; its completion callback writes the typed text into
     * the bubble it was last handed with setBubbleTextView.
     */
    public static BubbleInputDialog mBubbleInputDialog;
    private FrameLayout FrameLayoutGPUImageLibrary;
    private CardView card_view_Filter;
    FrameLayout SaveFrameLyaout;
    private ImageView ImgJsonCreate;
    private List<FramesClass> FramesThumb;
    private String Selected_ID;
    private RelativeLayout BackgroundImageLayoutVisibility;
    private List<FramesClass> BackgroundThumb;
    private LinearLayout BackgroundClick;
    private List<ColorCode> colorCodesShader, colorCodes;
    /**
     * Colours read from resources in onCreate. colorForeground becomes the overlay on disabled
     * toolbar items and defaultColor is the text colour of each new bubble.
     */
    public static int TransparntImageid, colorForeground, colorForegroundTransprant, defaultColor;
    public static LinearLayout Edittext_Click;
    public static LinearLayout OpacityLayout_Visibility_LL;
    private RelativeLayout Shader_Layout_Visibility_RL;
    public RelativeLayout Spinner_Layout;
    private Button Done_Add_Text;
    private ImageView Image_Spinner, Crear_Edittext;
    private EditText Edittext_Input;
    /**
     * Hue bar for the font colour; its listener ignores callbacks until the ChangeColor gate
     * opens.
     */
    private ColorPickerSeekBar _ColorPickerFontColorset;
    RecyclerView recyclerview_Color, recycler_viewShaderColor;
    private ImageView ic_colorPicker, ic_color_choice;
    ImageView ShaderColorPicker, ShaderColorChoice;
    ConstraintLayout coordinatorLayout;
    /**
     * Image stickers in the order they were added; onTop moves an entry to the end of this list.
     */
    ArrayList<View> viewArrayListCameraImage;
    /**
     * Main-thread handler that runs the delayed dialog dismissals and the delayed frame snapshot.
     */
    private Handler handler = new Handler();
    /**
     * Starts true and is switched to false by the font colour bar's listener; see the note in that
     * listener.
     */
    boolean ChangeColor = true;
    private int mPickedColor;
    boolean ChangeStickerColor = true;
    /**
     * Shadow colour sent to setTextShader together with the blur and the two offsets. All four are
     * sent on every shader change, so changing one control keeps the values last set by the
     * others.
     */
    private int Shadow_Color = Color.RED;
    public static StickerView_Resize mCurrentView;
    SeekBar RadiulSeekbar, X_SeekBarShader, Y_SeekBarShader;
    /**
     * Horizontal shadow offset, set from X_SeekBarShader as progress minus 50; starts at 2.
     */
    float X_Value = 2.0f;
    float Y_Value = 2.0f;
    /**
     * Shadow blur radius, set from RadiulSeekbar as progress divided by 10; starts at 2.
     */
    float Radial_Bur_Value = 2.0f;
    private ColorPickerSeekBar ShaderColorBar;
    private LinearLayout iv_reset;
    /**
     * Same one-time gate as ChangeColor, used by the shader colour bar: callbacks are ignored
     * until one reports black.
     */
    boolean ChangeShaderColor = true;
    private TextView OpacityTV;
    private SeekBar SeekbarOpacity;
    /**
     * 1 sends the next finished image to a new sticker; 0 sends it to the slot in SelectedSlot.
     */
    private int AddstickerPhoto = 0;
    /**
     * Click handler attached to every placeholder created in loadJSONFromAsset; it dispatches on
     * the view id, which is the placeholder's position in the JSON starting at 1.
     */
    View.OnClickListener btnclick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                CreateClickEventJsonImageView(v);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    };

    /**
     * The activity itself, kept so anonymous listeners can pass a Context without qualifying this.
     */
    private Context mContext = this;
    /**
     * Preview in the filter dialog; it is rebound each time FilterImage inflates a new dialog.
     */
    private GPUImageView img_filter;
    private RecyclerView recyclerviewFilter;
    private SeekBar FilterImageSeekBar;
    /**
     * Full-size image handed to the eraser; resizeBitmapByCanvas scales it for display and
     * makeHighResolutionOutput reads it again to build the result at its original size.
     */
    private Bitmap originalBitmap;
    /**
     * Eraser result at the size of originalBitmap, read by PlaceImageTask and placed into the
     * selected slot.
     */
    private Bitmap highResolutionOutput;
    private AlertDialog.Builder alertFilter, alertEraser;
    private ImageView Back_ActivityFilter, DoneEffect;
    private RecyclerViewAdapter adapterfilter;
    private List<FilterStringClass> arrayList_filter;
    private AlertDialog dialogfilter, dialogeraser;
    /**
     * Filter currently applied to the preview; switchFilterTo compares its class with a newly
     * chosen filter to decide whether to replace it.
     */
    GPUImageFilter mFilter;
    GPUImageFilterTools.FilterAdjuster mFilterAdjuster;
    /**
     * Card size computed in PrepareDataEraserFrames from the frame drawable's intrinsic size.
     */
    private int F_HEIGHT, F_WIDTH;

    /**
     * Text bubbles added by OpenAddText, in order; each bubble's onDeleteClick removes its own
     * entry.
     */
    private ArrayList<View> mViews;
    /**
     * Receives the Uri of a saved filtered image, decodes it through the content resolver and
     * passes the bitmap to FilterEffectDone. A decode failure is only printed, so nothing gets
     * placed.
     */
    GPUImageView.OnPictureSavedListener picSaveListener = new GPUImageView.OnPictureSavedListener() {
        @Override
        public void onPictureSaved(Uri uri) {
            try {
                Bitmap filter_done = MediaStore.Images.Media.getBitmap(getContentResolver(), uri);
                if (filter_done != null) {
                    FilterEffectDone(filter_done);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    /**
     * Scanner connection used by ScanPhotoConnection's callbacks.
     */
    private MediaScannerConnection msConn;
    private TouchImageView touchImageView;
    private BrushImageView brushImageView;
    private RelativeLayout rlImageViewContainer;

    /**
     * Undo and redo buttons in the eraser dialog; they are enabled and disabled as the path lists
     * fill and empty.
     */
    private LinearLayout ivUndo, ivRedo;
    /**
     * Canvas over bitmapMaster. Strokes are drawn onto it as the finger moves, and UpdateCanvas
     * clears it and redraws it from lastEditedBitmap plus the stored strokes.
     */
    private Canvas canvasMaster;
    /**
     * Bitmap that touchImageView shows during erasing and that strokes make transparent.
     */
    private Bitmap bitmapMaster;

    /**
     * Committed strokes in bitmap coordinates, oldest first. brushSizes holds each stroke's width
     * at the same index, so the two lists must always be added to and removed from together.
     */
    private ArrayList<Path> paths;
    /**
     * Stroke being drawn; after it is committed to paths a fresh Path replaces it, so later
     * strokes do not extend it.
     */
    private Path drawingPath;

    /**
     * Stroke widths in bitmap pixels, parallel to paths.
     */
    private Vector<Integer> brushSizes;

    /**
     * sbOffset sets how far above the finger the erase point sits; sbWidth sets the brush
     * diameter.
     */
    private SeekBar sbOffset, sbWidth;
    /**
     * Screen size in pixels, read when the eraser opens.
     */
    private Point mainViewSize;

    /**
     * Brush diameter in screen pixels. A stroke's stored width is this divided by the zoom, e.g.
     * 70 at zoom 2 gives a 35-pixel stroke on the bitmap.
     */
    private float brushSize = 70f;
    /**
     * Pixels subtracted from the touch y so erasing happens above the finger; it starts at 250 and
     * sbOffset sets it from 0 to 350.
     */
    private int offset = 250;

    private RelativeLayout llTopBar;
    /**
     * lastEditedBitmap is the base every redraw starts from and also receives strokes dropped from
     * the undo list; resizedBitmap is the display-sized version of originalBitmap.
     */
    private Bitmap lastEditedBitmap, resizedBitmap;
    /**
     * imageViewWidth and imageViewHeight are the area the image is fitted into; updatedBrushSize
     * is the width of the stroke in progress.
     */
    private int imageViewWidth, imageViewHeight, updatedBrushSize;

    /**
     * Undone strokes and their widths, newest last; starting a new stroke clears both.
     */
    private Vector<Integer> redoBrushSizes;
    private ArrayList<Path> redoPaths;

    /**
     * Last move position, passed to the brush indicator and to the path.
     */
    private float currentx;
    private float currenty;
    /**
     * True when resizeBitmapByCanvas produced a scaled bitmap and false when it returned
     * originalBitmap itself. It decides whether setBitMap may recycle resizedBitmap and which
     * branch makeHighResolutionOutput takes.
     */
    private boolean isImageResized;

    /**
     * Move events counted since the current stroke began, capped at initialDrawingCountLimit (20).
     */
    private int initialDrawingCount;
    private int initialDrawingCountLimit = 20;
    /**
     * isMultipleTouchErasing becomes true after 20 single-finger move events, after which an extra
     * finger no longer switches to pinch. isTouchOnBitmap records whether any point of the stroke
     * landed inside the bitmap.
     */
    private boolean isMultipleTouchErasing, isTouchOnBitmap;
    /**
     * Most strokes kept in paths for undo; an older one is drawn permanently into lastEditedBitmap
     * before it is dropped.
     */
    private int undoLimit = 10;
    /**
     * Touch mode of the eraser: 0 idle, 1 drawing a single-finger stroke, 2 pinch or pan handed to
     * touchImageView.
     */
    private int MODE;
    /**
     * Position of the chosen background thumbnail; BackgroundEraser turns it into an asset file
     * name.
     */
    int BackgroundId = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.photo_edit_activity);

        if (getSupportActionBar() != null) {
            this.getSupportActionBar().hide();
        }

        // The whole setup runs inside one try, so a failure part way through leaves later views
        // unbound and their listeners unset rather than closing the screen.
        try {
            // Crashlytics is started through Fabric before any other setup.
            Fabric fabric = new Fabric.Builder(this)
                    .kits(new Crashlytics())
                    .debuggable(true)
                    .build();
            Fabric.with(fabric);

            LockOriantion(true);

            // These lists must exist before any eraser call, because undo, redo, resetPathArrays
            // and UpdateCanvas read them without null checks.
            paths = new ArrayList<>();
            redoPaths = new ArrayList<>();
            brushSizes = new Vector<>();
            redoBrushSizes = new Vector<>();

            MODE = 0;
            // Colours are read before any bubble or toolbar item is created, since OpenAddText and
            // FalseEditableClick use them.
            colorForeground = getResources().getColor(R.color.forgraundcolor);
            colorForegroundTransprant = getResources().getColor(R.color.inside_menu_background_color_2);
            TransparntImageid = R.drawable.textimage_trans;
            defaultColor = getResources().getColor(R.color.pink_pressed);
            coordinatorLayout = (ConstraintLayout) findViewById(R.id.ConstraintLayout);
            BackgroundClick = (LinearLayout) findViewById(R.id.BackgroundClick);
            BackgroundClick.setOnClickListener(this);
            showProgressDialog();
            viewArrayListCameraImage = new ArrayList<>();
            mViews = new ArrayList<>();
            // The input dialog is created once and reused for every bubble for the life of this
            // instance.
            mBubbleInputDialog = new BubbleInputDialog(this);

            mBubbleInputDialog.setCompleteCallBack(new BubbleInputDialog.CompleteCallBack() {
                @Override
                public void onComplete(View bubbleTextView, String text) {
                    ((BubbleTextView) bubbleTextView).setText(text);
                }
            });

            SelectedFrameImage = (ImageView) findViewById(R.id.SelectedFrameImage);
            SaveFrameLyaout = (FrameLayout) findViewById(R.id.SaveFrameLyaout);
            SaveFrameLyaout.setOnClickListener(this);
            card_view_SelectedImage = (CardView) findViewById(R.id.card_view_SelectedImage);
            JsonImagePositionLayout = (RelativeLayout) findViewById(R.id.JsonImagePositionLayout);
            // Binds the toolbar items; it must run before the mode branch below, which changes the
            // visibility of EditPhotoClick.
            ClickButtonId();

            try {
                // Without extras there is no frame id, so the screen opens HomeActivity and
                // finishes.
                if (getIntent().getExtras() != null) {
                    try {
                        // Frame id used to build asset names, e.g. "3" selects frame3.json and
                        // frame3.png. A missing extra makes toString throw, which the catch below
                        // absorbs.
                        Selected_ID = getIntent().getStringExtra("index").toString();
                        // Eraser mode: the frame loads through PrepareDataEraserFrames, the
                        // background picker is shown and filled, and Edit Photo stays hidden until
                        // a slot has an image.
                        if (getResources().getString(R.string.UseImageErase).contentEquals("Yes")) {
                            new PrepareDataEraserFrames().execute();
                            if (BackgroundClick != null) {
                                if (BackgroundClick.getVisibility() == View.GONE) {
                                    BackgroundClick.setVisibility(View.VISIBLE);
                                }
                                EditPhotoClick.setVisibility(View.GONE);
                                LoadBackgroundAdapter();
                            }
                        } else {
                            // Frame modes: Edit Photo is hidden, the background button is hidden,
                            // and the card is made invisible until the frame task has sized it.
                            EditPhotoClick.setVisibility(View.GONE);
                            if (BackgroundClick != null) {
                                if (BackgroundClick.getVisibility() == View.VISIBLE) {
                                    BackgroundClick.setVisibility(View.GONE);
                                    LoadBackgroundAdapter();
                                }
                            }
                            card_view_SelectedImage.setVisibility(View.INVISIBLE);

                            // This check uses contains, unlike the contentEquals used for
                            // UseImageErase, so any value that includes "Yes" selects the PNG
                            // frame with placeholders; otherwise a JPG background without
                            // placeholders is loaded.
                            if (getResources().getString(R.string.FrameImageFile).contains("Yes")) {
                                new PrepareDataFrames().execute();
                            } else {
                                new PrepareDataBackgroundFrames().execute();
                            }
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    try {
                        startActivity(new Intent(this, HomeActivity.class));
                        finish();
                        ShowToast("Image Not Found");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // mCurrentEditTextView is static and may still hold a bubble from an earlier instance,
            // so its in-edit state decides whether the text tools start enabled.
            try {
                if (mCurrentEditTextView != null) {
                    if (mCurrentEditTextView.getInEdit()) {
                        TrueEditableClick();
                    } else {
                        FalseEditableClick();
                    }
                } else {
                    FalseEditableClick();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Same start-up decision for the opacity tool, based on the static mCurrentView.
            try {
                if (mCurrentView != null) {
                    if (mCurrentView.getInEdit()) {
                        TrueOpacityClick();
                    } else {
                        FalseOpacityClick();
                    }
                } else {
                    FalseOpacityClick();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            FrameImageLayoutVisibility = (RelativeLayout) findViewById(R.id.FrameImageLayoutVisibility);
            // FrameLayoutRecycleViewID parses Selected_ID, so it has to run after the extra has
            // been read.
            FrameLayoutRecycleViewID();
            FontStyleApply();
            FontColor_Layout_Visibility_RL = (RelativeLayout) findViewById(R.id.FontColor_Layout_Visibility_RL);
            PrepareDataColorRecycleView();
            Shader_Layout_Visibility_RL = (RelativeLayout) findViewById(R.id.Shader_Layout_Visibility_RL);
            TextShaderId();
            Spinner_Layout = (RelativeLayout) findViewById(R.id.Spinner_Layout);
            AddTextID();
            OpacityLayout_Visibility_LL = (LinearLayout) findViewById(R.id.OpacityLayout_Visibility_LL);
            OpacityImage();

            BackClick = (ImageView) findViewById(R.id.BackClick);
            SaveClick = (ImageView) findViewById(R.id.SaveClick);
            // The header back arrow goes through CloseActivity, the same path as the system back
            // key.
            BackClick.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        CloseActivity();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            SaveClick.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // Closes the text panels and clears both selections before the save check.
                        GoneOtherLayout();
                        // Saving needs every placeholder filled: with three placeholders
                        // AddImageCount must reach 3. In background mode no JSON is loaded, both
                        // counts stay 0, and saving is allowed at once.
                        if (CurrantImageCount == AddImageCount) {
                            try {
                                SaveActivity();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            ShowToast("Please Select Image");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Wires the add-text panel. The clear button empties the input, and Done turns non-empty text
     * into a new bubble and fades the panel out.
     */
    private void AddTextID() throws Exception {
        try {
            Edittext_Input = (EditText) findViewById(R.id.edittext_Input);
            Image_Spinner = (ImageView) findViewById(R.id.Image_Spinner);
            Crear_Edittext = (ImageView) findViewById(R.id.Crear_edittext);
            Done_Add_Text = (Button) findViewById(R.id.Done_Add_Text);

            Edittext_Input.setTypeface(FontFactory.getFontRegular(this));

            Image_Spinner.setVisibility(View.VISIBLE);

            Crear_Edittext.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // Clearing restores the hint so the empty field still shows what to type.
                        Edittext_Input.setText("");
                        Edittext_Input.setHint("Write content");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            Done_Add_Text.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // The keyboard is closed first; a failure there is caught separately, so
                        // the bubble is still created.
                        hideKeyboardFrom();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        // Empty input creates no bubble; the panel only fades out.
                        if (Edittext_Input.getEditableText().toString() != null && !"".equals(Edittext_Input.getEditableText().toString())) {
                            String add_Text = Edittext_Input.getEditableText().toString();
                            OpenAddText(add_Text);
                            // The panel becomes GONE only when the 400 ms fade ends, so it stays
                            // in the layout during the fade.
                            Spinner_Layout.animate().alpha(0.0F).setDuration(400L)
                                    .setListener(new AnimatorListenerAdapter() {
                                        @Override
                                        public void onAnimationEnd(Animator animation) {
                                            super.onAnimationEnd(animation);
                                            Spinner_Layout.setVisibility(View.GONE);
                                        }
                                    });
                            // The input is reset so the next time the panel opens it starts empty.
                            Edittext_Input.setText("");
                            Edittext_Input.setHint("Write content");
                        } else {
                            Spinner_Layout.animate().alpha(0.0F).setDuration(400L)
                                    .setListener(new AnimatorListenerAdapter() {
                                        @Override
                                        public void onAnimationEnd(Animator animation) {
                                            super.onAnimationEnd(animation);
                                            Spinner_Layout.setVisibility(View.GONE);
                                        }
                                    });
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Binds the opacity bar, which changes only a sticker that is selected and in edit.
     */
    private void OpacityImage() throws Exception {
        try {
            SeekbarOpacity = (SeekBar) findViewById(R.id.SeekbarOpacity);
            OpacityTV = (TextView) findViewById(R.id.OpacityTV);
            OpacityTV.setTypeface(FontFactory.getFontRegular(this));
            SeekbarOpacity.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    if (mCurrentView != null && mCurrentView.getInEdit()) {
                        // The value is inverted: progress 0 sends 255 and progress 55 sends 200,
                        // so the value passed to setOpacity falls as the bar moves right.
                        int value = (255 - progress);
                        mCurrentView.setOpacity(value);
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills the background picker with 16 thumbnails. Tapping one stores its position in
     * BackgroundId and loads the matching asset in BackgroundEraser.
     */
    private void LoadBackgroundAdapter() throws Exception {
        try {
            BackgroundImageLayoutVisibility = (RelativeLayout) findViewById(R.id.BackgroundImageLayoutVisibility);
            RecyclerView BackgroundRecycleView = (RecyclerView) findViewById(R.id.BackgroundRecycleView);
            RelativeLayout BackgroundRecycleDone = (RelativeLayout) findViewById(R.id.BackgroundRecycleDone);
            BackgroundThumb = new ArrayList<>();
            int[] covers = new int[]{
                    R.drawable.thumbbg0,
                    R.drawable.thumbbg1,
                    R.drawable.thumbbg2,
                    R.drawable.thumbbg3,
                    R.drawable.thumbbg4,
                    R.drawable.thumbbg5,
                    R.drawable.thumbbg6,
                    R.drawable.thumbbg7,
                    R.drawable.thumbbg8,
                    R.drawable.thumbbg9,
                    R.drawable.thumbbg10,
                    R.drawable.thumbbg11,
                    R.drawable.thumbbg12,
                    R.drawable.thumbbg13,
                    R.drawable.thumbbg14,
                    R.drawable.thumbbg15
            };
            for (int aCover : covers) {
                BackgroundThumb.add(new FramesClass(aCover));
            }

            try {
                if (BackgroundThumb != null && BackgroundThumb.size() > 0) {
                    BackgroundFrameAdapter adapter = new BackgroundFrameAdapter(this, BackgroundThumb, new CustomItemClickListener() {
                        @Override
                        public void onItemClick(View v, int position) {
                            try {
                                // The position is the asset index: 0 loads background0.png and any
                                // other value loads bgN.jpg, e.g. 5 loads bg5.jpg.
                                BackgroundId = position;
                                new BackgroundEraser().execute();
                            } catch (Resources.NotFoundException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    BackgroundRecycleView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
                    BackgroundRecycleView.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Done only hides the panel; the chosen background stays applied.
            BackgroundRecycleDone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        BackgroundChangeGone();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Applies the app fonts to the toolbar labels and panel headers. A missing view throws, and
     * the catch then skips the remaining labels.
     */
    private void FontStyleApply() throws Exception {
        try {
            TextView TextviewHeader = (TextView) findViewById(R.id.TextviewHeader);
            TextviewHeader.setTypeface(FontFactory.getFontBold(this));

            TextView FramesTV = (TextView) findViewById(R.id.FramesTV);
            TextView BackgroundTV = (TextView) findViewById(R.id.BackgroundTV);
            TextView AddTextTV = (TextView) findViewById(R.id.AddTextTV);
            TextView FontStyleTV = (TextView) findViewById(R.id.FontStyleTV);
            TextView ColorTV = (TextView) findViewById(R.id.ColorTV);
            TextView ShaderTV = (TextView) findViewById(R.id.ShaderTV);
            TextView Opacity = (TextView) findViewById(R.id.Opacity);
            TextView StickerTV = (TextView) findViewById(R.id.StickerTV);
            TextView QuotesTV = (TextView) findViewById(R.id.QuotesTV);
            TextView DeleteTV = (TextView) findViewById(R.id.DeleteTV);
            TextView AddPhotoTV = (TextView) findViewById(R.id.AddPhotoTV);
            TextView EditPhotoTV = (TextView) findViewById(R.id.EditPhotoTV);


            TextView ColorTextHeader = (TextView) findViewById(R.id.ColorTextHeader);
            TextView ShaderTextHeader = (TextView) findViewById(R.id.ShaderTextHeader);


            FramesTV.setTypeface(FontFactory.getFontRegular(this));
            BackgroundTV.setTypeface(FontFactory.getFontRegular(this));
            AddTextTV.setTypeface(FontFactory.getFontRegular(this));
            FontStyleTV.setTypeface(FontFactory.getFontRegular(this));
            ColorTV.setTypeface(FontFactory.getFontRegular(this));
            ShaderTV.setTypeface(FontFactory.getFontRegular(this));
            Opacity.setTypeface(FontFactory.getFontRegular(this));
            StickerTV.setTypeface(FontFactory.getFontRegular(this));
            QuotesTV.setTypeface(FontFactory.getFontRegular(this));
            DeleteTV.setTypeface(FontFactory.getFontRegular(this));

            ColorTextHeader.setTypeface(FontFactory.getFontRegular(this));
            ShaderTextHeader.setTypeface(FontFactory.getFontRegular(this));

            AddPhotoTV.setTypeface(FontFactory.getFontRegular(this));
            EditPhotoTV.setTypeface(FontFactory.getFontRegular(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the frame picker with 20 thumbnails, passes the current frame's position to the
     * adapter, and reloads the frame for the current mode on every pick.
     */
    private void FrameLayoutRecycleViewID() throws Exception {
        try {
            RecyclerView FramesRecycleView = (RecyclerView) findViewById(R.id.FramesRecycleView);
            RelativeLayout FrameRecycleDone = (RelativeLayout) findViewById(R.id.FrameRecycleDone);

            FramesThumb = new ArrayList<>();
            int[] covers = new int[]{
                    R.drawable.thumbnail1,
                    R.drawable.thumbnail2,
                    R.drawable.thumbnail3,
                    R.drawable.thumbnail4,
                    R.drawable.thumbnail5,
                    R.drawable.thumbnail6,
                    R.drawable.thumbnail7,
                    R.drawable.thumbnail8,
                    R.drawable.thumbnail9,
                    R.drawable.thumbnail10,
                    R.drawable.thumbnail11,
                    R.drawable.thumbnail12,
                    R.drawable.thumbnail13,
                    R.drawable.thumbnail14,
                    R.drawable.thumbnail15,
                    R.drawable.thumbnail16,
                    R.drawable.thumbnail17,
                    R.drawable.thumbnail18,
                    R.drawable.thumbnail19,
                    R.drawable.thumbnail20
            };
            for (int aCover : covers) {
                FramesThumb.add(new FramesClass(aCover));
            }
            if (FramesThumb != null && FramesThumb.size() > 0) {
                // frame ids start at 1, adapter positions at 0
                int pos = Integer.parseInt(Selected_ID) - 1;
                FrameAdapter adapter = new FrameAdapter(pos, this, FramesThumb, new CustomItemClickListener() {
                    @Override
                    public void onItemClick(View v, int position) {
                        try {
                            // Converts the tapped position back to a frame id, e.g. position 0
                            // gives "1", the reverse of the conversion above.
                            Selected_ID = String.valueOf(position + 1);
                            // Same mode decision as onCreate, so picking a frame reloads its
                            // placeholders, which loadJSONFromAsset begins by clearing.
                            if (getResources().getString(R.string.UseImageErase).contentEquals("Yes")) {
                                new PrepareDataEraserFrames().execute();
                            } else {
                                card_view_SelectedImage.setVisibility(View.INVISIBLE);
                                if (getResources().getString(R.string.FrameImageFile).contains("Yes")) {
                                    new PrepareDataFrames().execute();
                                } else {
                                    new PrepareDataBackgroundFrames().execute();
                                }
                            }
                        } catch (Resources.NotFoundException e) {
                            e.printStackTrace();
                        }
                    }
                });
                Log.e(TAG, "Selected Back " + pos);
                FramesRecycleView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
                FramesRecycleView.setAdapter(adapter);
                adapter.notifyDataSetChanged();
            }

            FrameRecycleDone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        FrameChangeGone();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (NumberFormatException e1) {
            // A null or non-numeric Selected_ID ends up here, so the picker gets no adapter and
            // the Done listener is never set.
            e1.printStackTrace();
        }
    }

    /**
     * Plays the slide-out animation; callers set the panel to GONE first, so the view is already
     * out of the layout while it animates.
     */
    public void AnimationGone(View view) throws Exception {
        Animation slideOut = AnimationUtils.loadAnimation(this, R.anim.right_to_left_anim_shader);
        // Start the animation
        view.startAnimation(slideOut);
    }

    /**
     * Plays the slide-in animation; callers make the panel VISIBLE before calling it.
     */
    public void AnimationVisible(View view) throws Exception {
        Animation slideIn = AnimationUtils.loadAnimation(this, R.anim.left_to_right);
        // Start the animation
        view.startAnimation(slideIn);
    }

    /**
     * Binds the toolbar items and routes all of them to onClick below.
     */
    private void ClickButtonId() throws Exception {
        AddTextStickerLayout = (RelativeLayout) findViewById(R.id.AddTextStickerLayout);
        DeleteClick = (LinearLayout) findViewById(R.id.DeleteClick);
        EditPhotoClick = (LinearLayout) findViewById(R.id.EditPhotoClick);
        FramesChangeClick = (LinearLayout) findViewById(R.id.FramesChangeClick);
        Add_Text_Click = (LinearLayout) findViewById(R.id.Add_Text_Click);
        Text_Font_Style_Click = (LinearLayout) findViewById(R.id.Text_Font_Style_Click);
        Text_Color = (LinearLayout) findViewById(R.id.Text_Color);
        Edittext_Click = (LinearLayout) findViewById(R.id.Edittext_Click);
        Text_Shader = (LinearLayout) findViewById(R.id.Text_Shader);
        Sticker_Click = (LinearLayout) findViewById(R.id.Sticker_Click);
        Opacity_Click = (LinearLayout) findViewById(R.id.Opacity_Click);
        Quotes_Click = (LinearLayout) findViewById(R.id.Quotes_Click);
        AddPhotoClick = (LinearLayout) findViewById(R.id.AddPhotoClick);
        DeleteClick.setOnClickListener(this);
        EditPhotoClick.setOnClickListener(this);
        FramesChangeClick.setOnClickListener(this);
        Add_Text_Click.setOnClickListener(this);
        Text_Font_Style_Click.setOnClickListener(this);
        Text_Color.setOnClickListener(this);
        Edittext_Click.setOnClickListener(this);
        Text_Shader.setOnClickListener(this);
        Sticker_Click.setOnClickListener(this);
        Opacity_Click.setOnClickListener(this);
        Quotes_Click.setOnClickListener(this);
        AddPhotoClick.setOnClickListener(this);
    }

    /**
     * Each case runs its own action and then closes the other panels, so at most one bottom panel
     * stays open. The text and opacity tools first require a selected bubble or sticker and
     * otherwise show a toast.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // AddPhotoSticker sets AddstickerPhoto to 1 before opening the gallery, so the next
            // finished image becomes a sticker instead of filling a slot.
            case R.id.AddPhotoClick:
                try {
                    AddPhotoSticker();
                    FrameChangeGone();
                    BackgroundChangeGone();
                    ColorLayoutGone();
                    ShaderLayoutGone();
                    OpavityayoutGone();
                    AddTextEdittextGone();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.Add_Text_Click:
                try {
                    // Toggles the text panel: it fades in over 500 ms when gone and fades out when
                    // visible.
                    if (Spinner_Layout != null) {
                        if (Spinner_Layout.getVisibility() == View.GONE) {
                            Spinner_Layout.animate().alpha(1.0F).setDuration(500L)
                                    .setListener(new AnimatorListenerAdapter() {
                                        @Override
                                        public void onAnimationEnd(Animator animation) {
                                            super.onAnimationEnd(animation);
                                            Spinner_Layout.setVisibility(View.VISIBLE);
                                        }
                                    });
                        } else {
                            AddTextEdittextGone();
                        }
                    }
                    FrameChangeGone();
                    BackgroundChangeGone();
                    ColorLayoutGone();
                    ShaderLayoutGone();
                    OpavityayoutGone();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            // Toggles the background picker, which exists only after LoadBackgroundAdapter has
            // bound it.
            case R.id.BackgroundClick:
                try {
                    if (BackgroundImageLayoutVisibility != null) {
                        if (BackgroundImageLayoutVisibility.getVisibility() == View.GONE) {
                            BackgroundImageLayoutVisibility.setVisibility(View.VISIBLE);
                            AnimationVisible(BackgroundImageLayoutVisibility);
                        } else {
                            BackgroundChangeGone();
                        }
                    }
                    FrameChangeGone();
                    ColorLayoutGone();
                    ShaderLayoutGone();
                    OpavityayoutGone();
                    AddTextEdittextGone();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            // Deletion asks for confirmation before anything is cleared.
            case R.id.DeleteClick:
                try {
                    DeleteImageVJson();
                    FrameChangeGone();
                    BackgroundChangeGone();
                    ColorLayoutGone();
                    ShaderLayoutGone();
                    OpavityayoutGone();
                    AddTextEdittextGone();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.EditPhotoClick:
                try {
                    EditFirstSlotPhoto();
                    FrameChangeGone();
                    ShaderLayoutGone();
                    BackgroundChangeGone();
                    ColorLayoutGone();
                    OpavityayoutGone();
                    AddTextEdittextGone();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            // Opens the text input for the selected bubble only; without a bubble in edit a toast
            // asks for one.
            case R.id.Edittext_Click:
                try {
                    ShaderLayoutGone();
                    FrameChangeGone();
                    if (mCurrentEditTextView != null) {
                        if (mCurrentEditTextView.getInEdit()) {
                            if (mCurrentEditTextView != null && mCurrentEditTextView.getInEdit()) {
                                mBubbleInputDialog.setBubbleTextView(mCurrentEditTextView);
                                mBubbleInputDialog.show();
                            }
                        } else {
                            ShowToast("Select Text");
                        }
                    } else {
                        ShowToast("Select Text");
                    }
                    BackgroundChangeGone();
                    ColorLayoutGone();
                    OpavityayoutGone();
                    AddTextEdittextGone();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            // Toggles the frame picker panel.
            case R.id.FramesChangeClick:
                try {
                    if (FrameImageLayoutVisibility != null) {
                        if (FrameImageLayoutVisibility.getVisibility() == View.GONE) {
                            FrameImageLayoutVisibility.setVisibility(View.VISIBLE);
                            AnimationVisible(FrameImageLayoutVisibility);
                        } else {
                            FrameChangeGone();
                        }
                    }
                    ShaderLayoutGone();
                    BackgroundChangeGone();
                    ColorLayoutGone();
                    OpavityayoutGone();
                    AddTextEdittextGone();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            // The opacity panel opens only while a sticker is in edit.
            case R.id.Opacity_Click:

                try {
                    if (mCurrentView != null) {
                        if (mCurrentView.getInEdit()) {
                            if (OpacityLayout_Visibility_LL != null) {
                                if (OpacityLayout_Visibility_LL.getVisibility() == View.GONE) {
                                    OpacityLayout_Visibility_LL.setVisibility(View.VISIBLE);
                                    AnimationVisible(OpacityLayout_Visibility_LL);
                                } else {
                                    OpavityayoutGone();
                                }
                            }
                        } else {
                            ShowToast("Select Sticker");
                        }
                    } else {
                        ShowToast("Select Sticker");
                    }
                    FrameChangeGone();
                    BackgroundChangeGone();
                    ColorLayoutGone();
                    AddTextEdittextGone();
                    ShaderLayoutGone();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
            case R.id.Quotes_Click:
                try {
                    ShowQuotesList();
                    FrameChangeGone();
                    BackgroundChangeGone();
                    ColorLayoutGone();
                    ShaderLayoutGone();
                    OpavityayoutGone();
                    AddTextEdittextGone();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            // A tap on the canvas area deselects both kinds of item and closes the text, colour,
            // shader and opacity panels; the frame and background pickers are left as they are.
            case R.id.SaveFrameLyaout:
                try {
                    if (mCurrentEditTextView != null && mCurrentEditTextView.getInEdit()) {
                        mCurrentEditTextView.setInEdit(false);
                    }

                    if (mCurrentView != null && mCurrentView.getInEdit()) {
                        mCurrentView.setInEdit(false);
                    }
                    ColorLayoutGone();
                    ShaderLayoutGone();
                    OpavityayoutGone();
                    AddTextEdittextGone();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            // Opens the sticker picker dialog fragment.
            case R.id.Sticker_Click:
                try {
                    OpenStickerDialogBox();
                    FrameChangeGone();
                    BackgroundChangeGone();
                    ColorLayoutGone();
                    ShaderLayoutGone();
                    OpavityayoutGone();
                    AddTextEdittextGone();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            // Toggles the font colour panel for the selected bubble.
            case R.id.Text_Color:
                try {
                    if (mCurrentEditTextView != null) {
                        if (mCurrentEditTextView.getInEdit()) {
                            if (FontColor_Layout_Visibility_RL != null) {
                                if (FontColor_Layout_Visibility_RL.getVisibility() == View.GONE) {
                                    FontColor_Layout_Visibility_RL.setVisibility(View.VISIBLE);
                                    AnimationVisible(FontColor_Layout_Visibility_RL);
                                } else {
                                    ColorLayoutGone();
                                }
                            }
                        } else {
                            ShowToast("Select Text");
                        }
                    } else {
                        ShowToast("Select Text");
                    }
                    FrameChangeGone();
                    BackgroundChangeGone();
                    ShaderLayoutGone();
                    OpavityayoutGone();
                    AddTextEdittextGone();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            // Opens the font style dialog anchored to its toolbar item.
            case R.id.Text_Font_Style_Click:
                try {
                    if (mCurrentEditTextView != null) {
                        if (mCurrentEditTextView.getInEdit()) {
                            OpenFontStyleDialog(Text_Font_Style_Click);
                        } else {
                            ShowToast("Select Text");
                        }
                    } else {
                        ShowToast("Select Text");
                    }
                    FrameChangeGone();
                    BackgroundChangeGone();
                    ColorLayoutGone();
                    ShaderLayoutGone();
                    OpavityayoutGone();
                    AddTextEdittextGone();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            // Toggles the shadow panel for the selected bubble.
            case R.id.Text_Shader:
                try {
                    if (mCurrentEditTextView != null) {
                        if (mCurrentEditTextView.getInEdit()) {
                            if (Shader_Layout_Visibility_RL != null) {
                                if (Shader_Layout_Visibility_RL.getVisibility() == View.GONE) {
                                    Shader_Layout_Visibility_RL.setVisibility(View.VISIBLE);
                                    AnimationVisible(Shader_Layout_Visibility_RL);
                                } else {
                                    ShaderLayoutGone();
                                }
                            }
                        } else {
                            ShowToast("Select Text");
                        }
                    } else {
                        ShowToast("Select Text");
                    }
                    FrameChangeGone();
                    BackgroundChangeGone();
                    ColorLayoutGone();
                    OpavityayoutGone();
                    AddTextEdittextGone();
                    AddTextEdittextGone();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * Sends slot 1's current image to the eraser. SelectedSlot 1 routes the result back to slot 1,
     * where AddImageJsonIV does not count it again. Only a BitmapDrawable is accepted; any other
     * drawable type throws ClassCastException into the catch.
     */
    private void EditFirstSlotPhoto() {
        try {
            if (JsonCreateIv1.getDrawable() != null) {
                // The slot is recorded before the cast, so a failed cast still leaves slot 1
                // selected for the next finished image.
                SelectedSlot = 1;
                BitmapDrawable drawable = (BitmapDrawable) JsonCreateIv1.getDrawable();
                Bitmap bitmap = drawable.getBitmap();
                if (bitmap != null) {
                    int width = bitmap.getWidth();
                    int hight = bitmap.getHeight();
                    AddImageTOEraserImageView(width, hight, bitmap);
                } else {
                    ShowToast("No Image Found");
                }
            } else {
                ShowToast("No Image Found");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets the window's soft input mode to hidden and closes the keyboard if it is open.
     */
    public void hideKeyboardFrom() throws Exception {
        this.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
    }

    /**
     * Sends the next gallery image to a new sticker; AddImageToSticker sets the flag back to 0
     * once the sticker is added.
     */
    private void AddPhotoSticker() throws Exception {
        try {
            AddstickerPhoto = 1;
            pickFromGallery();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the quotes list as a full-screen translucent dialog fragment. The progress dialog is
     * hidden right after show(), which only commits the fragment transaction and returns before
     * the fragment appears.
     */
    private void ShowQuotesList() throws Exception {
        try {
            showProgressDialog();
            FragmentManager fm = getSupportFragmentManager();
            final QuotesListFM quotesDialog = new QuotesListFM();
            quotesDialog.setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme_Translucent_NoTitleBar);
            quotesDialog.show(fm, getResources().getString(R.string.fmQuotes));
            hideProgressDialog();
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the sticker picker as a full-screen translucent dialog fragment.
     */
    private void OpenStickerDialogBox() throws Exception {
        try {
            FragmentManager fm = getSupportFragmentManager();
            final StickerImageFM stickerDialog = new StickerImageFM();
            stickerDialog.setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme_Translucent_NoTitleBar);
            stickerDialog.show(fm, getResources().getString(R.string.fmSticker));
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens FontDialog for the text toolbar item; a null item opens nothing.
     */
    private void OpenFontStyleDialog(LinearLayout text_Font_Style_Click) throws Exception {
        if (text_Font_Style_Click != null) {
            FontDialog alert = new FontDialog();
            alert.showDialog(this, text_Font_Style_Click);
        }
    }

    /**
     * Creates a text bubble with defaultColor, adds it to the canvas and to mViews, and selects
     * it. Its callbacks handle delete, reselection and tapping to edit the text.
     */
    private void OpenAddText(String Msg) {
        try {
            final BubbleTextView bubbleTextView = new BubbleTextView(this, Msg, defaultColor, 0L);
            bubbleTextView.setImageResource(R.mipmap.transparent);
            bubbleTextView
                    .setOperationListener(new BubbleTextView.OperationListener() {
                        @Override
                        public void onDeleteClick() {
                            // Delete removes the bubble from both the list and the layout, keeping
                            // the two in step.
                            mViews.remove(bubbleTextView);
                            AddTextStickerLayout.removeView(bubbleTextView);
                        }

                        @Override
                        public void onEdit(BubbleTextView bubbleTextView) {
                            // Reselecting a bubble deselects any sticker and the previously
                            // selected bubble first, so only one item is in edit.
                            if (mCurrentView != null) {
                                mCurrentView.setInEdit(false);
                            }
                            mCurrentEditTextView.setInEdit(false);
                            mCurrentEditTextView = bubbleTextView;
                            mCurrentEditTextView.setInEdit(true);
                        }

                        @Override
                        public void onClick(BubbleTextView bubbleTextView) {
                            // Tapping a bubble reopens the shared input dialog on that bubble.
                            mBubbleInputDialog.setBubbleTextView(bubbleTextView);
                            mBubbleInputDialog.show();
                        }

                        @Override
                        public void onTop(BubbleTextView bubbleTextViewCol) {

                        }
                    });

            // The bubble is added at the container's full size.
            final RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            AddTextStickerLayout.addView(bubbleTextView, lp);
            mViews.add(bubbleTextView);
            // Makes the new bubble the only item in edit.
            setCurrentEdit(bubbleTextView);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Hides the frame picker only when it is visible and then plays the slide-out; on a panel that
     * is already gone it does nothing.
     */
    public void FrameChangeGone() throws Exception {
        try {
            if (FrameImageLayoutVisibility != null) {
                if (FrameImageLayoutVisibility.getVisibility() == View.VISIBLE) {
                    FrameImageLayoutVisibility.setVisibility(View.GONE);
                    AnimationGone(FrameImageLayoutVisibility);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Hides the background picker the same way; it does nothing before LoadBackgroundAdapter has
     * bound it.
     */
    public void BackgroundChangeGone() throws Exception {
        try {
            if (BackgroundImageLayoutVisibility != null) {
                if (BackgroundImageLayoutVisibility.getVisibility() == View.VISIBLE) {
                    BackgroundImageLayoutVisibility.setVisibility(View.GONE);
                    AnimationGone(BackgroundImageLayoutVisibility);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Fades the text panel out over 500 ms and sets it GONE when the fade ends.
     */
    public void AddTextEdittextGone() throws Exception {
        try {
            if (Spinner_Layout != null) {
                if (Spinner_Layout.getVisibility() == View.VISIBLE) {
                    Spinner_Layout.animate().alpha(0.0F).setDuration(500L)
                            .setListener(new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    super.onAnimationEnd(animation);
                                    Spinner_Layout.setVisibility(View.GONE);
                                }
                            });
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Hides the font colour panel when it is visible.
     */
    public void ColorLayoutGone() throws Exception {
        try {
            if (FontColor_Layout_Visibility_RL != null) {
                if (FontColor_Layout_Visibility_RL.getVisibility() == View.VISIBLE) {
                    FontColor_Layout_Visibility_RL.setVisibility(View.GONE);
                    AnimationGone(FontColor_Layout_Visibility_RL);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Hides the opacity panel when it is visible.
     */
    public void OpavityayoutGone() throws Exception {

        try {
            if (OpacityLayout_Visibility_LL != null) {
                if (OpacityLayout_Visibility_LL.getVisibility() == View.VISIBLE) {
                    OpacityLayout_Visibility_LL.setVisibility(View.GONE);
                    AnimationGone(OpacityLayout_Visibility_LL);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Hides the shadow panel when it is visible.
     */
    public void ShaderLayoutGone() throws Exception {
        try {
            if (Shader_Layout_Visibility_RL != null) {
                if (Shader_Layout_Visibility_RL.getVisibility() == View.VISIBLE) {
                    Shader_Layout_Visibility_RL.setVisibility(View.GONE);
                    AnimationGone(Shader_Layout_Visibility_RL);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Asks for confirmation. Yes clears slots 1 to 4, removes every placeholder, resets both
     * counts and reloads the placeholders from the same JSON, so the frame starts empty again.
     */
    private void DeleteImageVJson() throws Exception {

        final AlertDialog alertDialog = new AlertDialog.Builder(this)
                .setIcon(R.drawable.ic_warning_black_24dp)
                .setTitle("Are you sure..?")
                .setMessage("Do you want to Delete Image?")
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        if (JsonCreateIv1 != null) {
                            if (JsonCreateIv1.getDrawable() != null) {
                                JsonCreateIv1.setImageBitmap(null);
                            }
                        }
                        if (JsonCreateIv2 != null) {
                            if (JsonCreateIv2.getDrawable() != null) {
                                JsonCreateIv2.setImageBitmap(null);
                            }
                        }
                        if (JsonCreateIv3 != null) {
                            if (JsonCreateIv3.getDrawable() != null) {
                                JsonCreateIv3.setImageBitmap(null);
                            }
                        }
                        if (JsonCreateIv4 != null) {
                            if (JsonCreateIv4.getDrawable() != null) {
                                JsonCreateIv4.setImageBitmap(null);
                            }
                        }
                        // Removes all placeholder views, and with them any slot images placed in
                        // them.
                        if (JsonImagePositionLayout.getChildCount() > 0) {
                            JsonImagePositionLayout.removeAllViews();
                        }
                        if (JsonImagePositionLayout != null) {
                            JsonImagePositionLayout.removeAllViews();
                        }
                        // In eraser mode Edit Photo is hidden again, since slot 1 no longer has an
                        // image.
                        if (getResources().getString(R.string.UseImageErase).contentEquals("Yes")) {
                            if (EditPhotoClick != null) {
                                EditPhotoClick.setVisibility(View.GONE);
                            }
                        }
                        DeleteClick.setVisibility(View.GONE);
                        // Counts go to 0 here and again inside loadJSONFromAsset, which then
                        // counts the new placeholders.
                        CurrantImageCount = 0;
                        AddImageCount = 0;
                        try {
                            // Recreates the placeholders. The slot fields still point at the
                            // removed views until a placeholder is tapped, which rebinds them.
                            loadJSONFromAsset();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                }).show();

        // The dialog is already shown, so its message, title and button views exist and can be
        // restyled.
        alertDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
        TextView textView = (TextView) alertDialog.getWindow().findViewById(android.R.id.message);
        TextView alertTitle = (TextView) alertDialog.getWindow().findViewById(R.id.alertTitle);
        Button button1 = (Button) alertDialog.getWindow().findViewById(android.R.id.button1);
        Button button2 = (Button) alertDialog.getWindow().findViewById(android.R.id.button2);

        textView.setTypeface(FontFactory.getFontRegular(this));
        alertTitle.setTypeface(FontFactory.getFontBold(this));
        button1.setTypeface(FontFactory.getFontRegular(this));
        button2.setTypeface(FontFactory.getFontRegular(this));

    }

    /**
     * Reads assets/Json_File/frame{Selected_ID}.json with Gson into a list of Read_Json_File and
     * adds one clickable "+" ImageView per entry, positioned by translation. Placeholders from an
     * earlier frame are removed first and both counts restart at 0.
     */
    private void loadJSONFromAsset() throws Exception {
        try {
            if (JsonImagePositionLayout != null) {
                if (JsonImagePositionLayout.getChildCount() > 0) {
                    JsonImagePositionLayout.removeAllViews();
                }
            }
            CurrantImageCount = 0;
            AddImageCount = 0;
            // Ids start at 1 and rise by one per entry, matching the cases 1 to 4 in
            // CreateClickEventJsonImageView.
            int imageViewCounter = 1;
            InputStream is = getAssets().open("Json_File/frame" + Selected_ID + ".json");
            Log.e("JsonFile : ", "frame" + Selected_ID + ".json");
            // available() is taken as the whole asset size and the file is read with one read call
            // into a buffer of that size.
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            String json = new String(buffer, "UTF-8");

            Gson gson = new Gson();
            Type listType = new TypeToken<List<Read_Json_File>>() {
            }.getType();
            List<Read_Json_File> list = gson.fromJson(json, listType);

            for (Read_Json_File objJson : list) {
                // Counts placeholders: a file with 3 entries leaves CurrantImageCount at 3, the
                // number Save waits for.
                CurrantImageCount++;
                JsonImagePositionLayout.setBackgroundColor(Color.BLACK);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                );
                ImgJsonCreate = new ImageView(this);
                ImgJsonCreate.setId(imageViewCounter);
                ImgJsonCreate.setLayoutParams(params);
                // Positions are strings parsed as floats. A non-numeric value throws
                // NumberFormatException, which the IOException catch below does not handle, so it
                // reaches the caller.
                ImgJsonCreate.setTranslationX(Float.parseFloat(objJson.getX_position()));
                ImgJsonCreate.setTranslationY(Float.parseFloat(objJson.getY_position()));
                ImgJsonCreate.setClickable(true);
                ImgJsonCreate.setImageResource(R.drawable.ic_plus_set);
                // Each placeholder opens the gallery for its own slot through btnclick.
                ImgJsonCreate.setOnClickListener(btnclick);
                JsonImagePositionLayout.addView(ImgJsonCreate);
                imageViewCounter++;
            }
        } catch (IOException ex) {
            // A missing asset ends here: no placeholders are added and both counts stay 0.
            ex.printStackTrace();
        }
    }

    /**
     * Slot bookkeeping. CurrantImageCount is the number of placeholders read from the JSON.
     * AddImageCount grows by one each time an empty slot receives an image. SelectedSlot names the
     * slot 1-4 waiting for an image, or 0 when none is.
     */
    private int AddImageCount;
    private int CurrantImageCount;
    private int SelectedSlot;

    /**
     * Records which placeholder was tapped before the picker opens. SelectedSlot is the slot 1-4
     * that AddImageJsonIV later fills, and the matching slot field is rebound to the tapped view.
     * Ids above 4 match no case, so tapping a fifth placeholder does nothing.
     */
    private void CreateClickEventJsonImageView(View v) throws Exception {
        try {
            switch (v.getId()) {
                case 1:
                    SelectedSlot = 1;
                    AddstickerPhoto = 0;
                    // Rebinds the slot field to the tapped view, because DeleteImageVJson and
                    // frame changes replace the placeholder views.
                    JsonCreateIv1 = (ImageView) findViewById(v.getId());
                    pickFromGallery();
                    break;
                case 2:
                    SelectedSlot = 2;
                    AddstickerPhoto = 0;
                    JsonCreateIv2 = (ImageView) findViewById(v.getId());
                    pickFromGallery();
                    break;
                case 3:
                    SelectedSlot = 3;
                    AddstickerPhoto = 0;
                    JsonCreateIv3 = (ImageView) findViewById(v.getId());
                    pickFromGallery();
                    break;
                case 4:
                    SelectedSlot = 4;
                    AddstickerPhoto = 0;
                    JsonCreateIv4 = (ImageView) findViewById(v.getId());
                    pickFromGallery();
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Gives the card and the save layout the same pixel size, e.g. 900 by 1200 for a frame cropped
     * to that size, then shows the card that had been made invisible before the frame task ran.
     */
    private void LoadImageTOLayout(int width, int hight) throws Exception {
        ViewGroup.LayoutParams layoutParam = card_view_SelectedImage.getLayoutParams();
        layoutParam.width = width;
        layoutParam.height = hight;
        card_view_SelectedImage.setLayoutParams(layoutParam);

        ViewGroup.LayoutParams layoutParams = SaveFrameLyaout.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = hight;
        SaveFrameLyaout.setLayoutParams(layoutParams);
        card_view_SelectedImage.setVisibility(View.VISIBLE);
    }

    /**
     * Draws the view at its current size into a new ARGB_8888 bitmap. A view not yet laid out has
     * width 0, and createBitmap then throws IllegalArgumentException.
     */
    public Bitmap viewToBitmap(View view) throws Exception {
        //Create a bitmap with the same dimensions
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        //Bind a canvas to it
        Canvas canvas = new Canvas(bitmap);
        //Draw the view on the canvas
        view.draw(canvas);
        //Return the bitmap
        return bitmap;
    }


    /**
     * Wires the font colour panel. Close and Done only hide it; the colour comes from the hue bar,
     * the wheel dialog, the popup picker or the swatch grid, each of which writes mPickedColor and
     * recolours the selected bubble.
     */
    private void PrepareDataColorRecycleView() throws Exception {
        try {
            CloseColorLayout = (ImageView) findViewById(R.id.CloseColorLayout);
            CloseColorLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        ColorLayoutGone();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            DoneColorLayout = (ImageView) findViewById(R.id.DoneColorLayout);

            DoneColorLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        ColorLayoutGone();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            recyclerview_Color = (RecyclerView) findViewById(R.id.recycler_view_Color);
            ic_colorPicker = (ImageView) findViewById(R.id.ic_colorPicker);
            ic_color_choice = (ImageView) findViewById(R.id.ic_color_choice);
            _ColorPickerFontColorset = (ColorPickerSeekBar) findViewById(R.id._ColorPickerFontColorset);

            _ColorPickerFontColorset.setOnColorSeekbarChangeListener(new ColorPickerSeekBar.OnColorSeekBarChangeListener() {
                @Override
                public void onColorChanged(SeekBar seekBar, int color, boolean fromUser) {
                    // Color callbacks are ignored until one reports black. After that, every
                    // change recolours the selected text. Nothing here sets the flag back to true,
                    // so this gate applies once per activity instance.
                    if (ChangeColor == true) {
                        if (color == Color.BLACK) {
                            ChangeColor = false;
                        }
                    } else {

                        mPickedColor = color;

                        if (mCurrentEditTextView != null && mCurrentEditTextView.getInEdit()) {
                            mCurrentEditTextView.setFontColor(mPickedColor);
                        }
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {

                }
            });

            try {
                ic_colorPicker.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            ColorFillToColorPicker();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            } catch (Exception ex) {
                // A failure while setting this listener is rethrown unchecked; the catch at the
                // end of this method takes it and skips the remaining setup, including the swatch
                // grid.
                throw new RuntimeException(ex);
            }


            try {
                ic_color_choice.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            TextPopUpColor(popUpLayout(R.layout.popup_color_picker));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            } catch (Exception ex) {
                throw new RuntimeException(ex);
            }

            SetColorRecycleview();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens a flower-wheel colour dialog with lightness and alpha sliders. Only "ok" applies the
     * colour; "cancel" changes nothing.
     */
    private void ColorFillToColorPicker() throws Exception {
        try {
            ColorPickerDialogBuilder
                    .with(this, R.style.MyAlertDialogStyle)
                    .setTitle("Choose Color")
                    .wheelType(ColorPickerView.WHEEL_TYPE.FLOWER)
                    .density(12)
                    .showColorPreview(true)
                    .showLightnessSlider(true)
                    .showAlphaSlider(true)
                    .setPositiveButton("ok", new ColorPickerClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors) {
                            mPickedColor = selectedColor;
                            if (mCurrentEditTextView != null && mCurrentEditTextView.getInEdit()) {
                                mCurrentEditTextView.setFontColor(mPickedColor);
                            }
                        }
                    })
                    .setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    })
                    .showColorEdit(true)
                    .setColorEditTextColor(ContextCompat.getColor(this, android.R.color.holo_blue_bright))
                    .build()
                    .show();


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the colour list in a two-row horizontal grid. A tap's position is looked up in the
     * same colorCodes list the adapter shows, so the two must stay the same list.
     */
    private void SetColorRecycleview() throws Exception {
        colorCodes = new ArrayList<>();
        colorCodes = getColorList();
        if (colorCodes.size() > 0) {

            Color_Adapter adapter = new Color_Adapter(this, colorCodes);
            adapter.notifyDataSetChanged();
            GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2, GridLayoutManager.HORIZONTAL, false);
            recyclerview_Color.setLayoutManager(gridLayoutManager);
            recyclerview_Color.setHasFixedSize(true);
            recyclerview_Color.setAdapter(adapter);
            recyclerview_Color.addOnItemTouchListener(new RecyclerItemClickListener(this, new RecyclerItemClickListener.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    ColorCode colorCode = colorCodes.get(position);
                    mPickedColor = colorCode.getColorCode();

                    if (mCurrentEditTextView != null && mCurrentEditTextView.getInEdit()) {
                        mCurrentEditTextView.setFontColor(mPickedColor);
                    }
                }
            }));
        }
    }

    /**
     * Attaches the SV, opacity, saturation and value bars to the picker so they adjust its colour.
     * It starts at red, and every change recolours the selected bubble at once, not only when the
     * dialog is accepted.
     */
    private void TextPopUpColor(View popup) throws Exception {
        ColorPicker picker = (ColorPicker) popup.findViewById(R.id.picker);
        SVBar svBar = (SVBar) popup.findViewById(R.id.svbar);
        OpacityBar opacityBar = (OpacityBar) popup.findViewById(R.id.opacitybar);
        SaturationBar saturationBar = (SaturationBar) popup.findViewById(R.id.saturationbar);
        ValueBar valueBar = (ValueBar) popup.findViewById(R.id.valuebar);

        picker.addSVBar(svBar);
        picker.addOpacityBar(opacityBar);
        picker.addSaturationBar(saturationBar);
        picker.addValueBar(valueBar);


        picker.setColor(Color.RED);

        picker.setOnColorChangedListener(new ColorPicker.OnColorChangedListener() {
            @Override
            public void onColorChanged(int selectedcolor) {

                mPickedColor = selectedcolor;

                if (mCurrentEditTextView != null && mCurrentEditTextView.getInEdit()) {
                    mCurrentEditTextView.setFontColor(mPickedColor);
                }
            }
        });
        picker.setShowOldCenterColor(false);
    }


    /**
     * Wires the shadow panel. Each control updates one of the four shadow values and then sends
     * all four to the selected bubble through setTextShader.
     */
    private void TextShaderId() throws Exception {
        try {
            ImageView CloseShaderLayout = (ImageView) findViewById(R.id.CloseShaderLayout);
            ImageView DoneShaderLayout = (ImageView) findViewById(R.id.DoneShaderLayout);

            CloseShaderLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        ShaderLayoutGone();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            DoneShaderLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        ShaderLayoutGone();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            ShaderColorChoice = (ImageView) findViewById(R.id.ShaderColorChoice);
            ShaderColorPicker = (ImageView) findViewById(R.id.ShaderColorPicker);
            recycler_viewShaderColor = (RecyclerView) findViewById(R.id.recycler_viewShaderColor);

            RadiulSeekbar = (SeekBar) findViewById(R.id.RadiulSeekbar);
            Y_SeekBarShader = (SeekBar) findViewById(R.id.Y_SeekBarShader);
            X_SeekBarShader = (SeekBar) findViewById(R.id.X_SeekBarShader);
            ShaderSeekabrProcess();
            colorCodesShader = new ArrayList<>();
            colorCodesShader = getColorList();
            if (colorCodesShader.size() > 0) {
                Color_Adapter adapter = new Color_Adapter(this, colorCodesShader);
                adapter.notifyDataSetChanged();
                // Shadow swatches are shown in a single vertical column.
                GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 1, GridLayoutManager.VERTICAL, false);
                recycler_viewShaderColor.setLayoutManager(gridLayoutManager);
                recycler_viewShaderColor.setHasFixedSize(true);
                recycler_viewShaderColor.setAdapter(adapter);
                recycler_viewShaderColor.addOnItemTouchListener(new RecyclerItemClickListener(this, new RecyclerItemClickListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        try {
                            // The tap position is looked up in colorCodesShader, the list this
                            // adapter shows.
                            ColorCode colorCode = colorCodesShader.get(position);
                            Shadow_Color = colorCode.getColorCode();
                            if (mCurrentEditTextView != null && mCurrentEditTextView.getInEdit()) {
                                mCurrentEditTextView.setTextShader(Radial_Bur_Value, X_Value, Y_Value, Shadow_Color);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }));
            }


            // Shadow hue bar; it follows the same black gate as the font colour bar, through
            // ChangeShaderColor.
            ShaderColorBar = (ColorPickerSeekBar) findViewById(R.id.ShaderColorBar);

            ShaderColorBar.setOnColorSeekbarChangeListener(new ColorPickerSeekBar.OnColorSeekBarChangeListener() {
                @Override
                public void onColorChanged(SeekBar seekBar, int color, boolean fromUser) {

                    if (ChangeShaderColor == true) {
                        if (color == Color.BLACK) {
                            ChangeShaderColor = false;
                        }
                    } else {
                        try {
                            Shadow_Color = color;
                            if (mCurrentEditTextView != null && mCurrentEditTextView.getInEdit()) {
                                mCurrentEditTextView.setTextShader(Radial_Bur_Value, X_Value, Y_Value, Shadow_Color);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {

                }
            });


            // Popup picker for the shadow colour, built by popUpLayout and wired by
            // ShaderPopUpColor.
            ShaderColorPicker.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        ShaderPopUpColor(popUpLayout(R.layout.popup_color_picker));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            // Wheel dialog for the shadow colour; only "ok" applies it.
            ShaderColorChoice.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        ColorPickerDialogBuilder
                                .with(mContext, R.style.MyAlertDialogStyle)
                                .setTitle("Choose Color")
                                .wheelType(ColorPickerView.WHEEL_TYPE.FLOWER)
                                .density(12)
                                .showColorPreview(true)
                                .showLightnessSlider(true)
                                .showAlphaSlider(true)
                                .setPositiveButton("ok", new ColorPickerClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors) {
                                        try {
                                            Shadow_Color = selectedColor;
                                            if (mCurrentEditTextView != null && mCurrentEditTextView.getInEdit()) {
                                                mCurrentEditTextView.setTextShader(Radial_Bur_Value, X_Value, Y_Value, Shadow_Color);
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                })
                                .setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                    }
                                })
                                .showColorEdit(true)
                                .setColorEditTextColor(ContextCompat.getColor(Photo_Edit_Activity.this, android.R.color.holo_blue_bright))
                                .build()
                                .show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Same picker wiring as TextPopUpColor, but each change updates Shadow_Color and re-applies
     * the whole shadow to the selected bubble.
     */
    private void ShaderPopUpColor(View popup) throws Exception {
        ColorPicker picker = (ColorPicker) popup.findViewById(R.id.picker);
        SVBar svBar = (SVBar) popup.findViewById(R.id.svbar);
        OpacityBar opacityBar = (OpacityBar) popup.findViewById(R.id.opacitybar);
        SaturationBar saturationBar = (SaturationBar) popup.findViewById(R.id.saturationbar);
        ValueBar valueBar = (ValueBar) popup.findViewById(R.id.valuebar);

        picker.addSVBar(svBar);
        picker.addOpacityBar(opacityBar);
        picker.addSaturationBar(saturationBar);
        picker.addValueBar(valueBar);
        picker.setColor(Color.RED);
        picker.setOnColorChangedListener(new ColorPicker.OnColorChangedListener() {
            @Override
            public void onColorChanged(int selectedcolor) {
                try {
                    Shadow_Color = selectedcolor;
                    if (mCurrentEditTextView != null && mCurrentEditTextView.getInEdit()) {
                        mCurrentEditTextView.setTextShader(Radial_Bur_Value, X_Value, Y_Value, Shadow_Color);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        picker.setShowOldCenterColor(false);
    }

    /**
     * Maps the two offset bars to signed offsets centred on progress 50, and the radius bar to
     * tenths.
     */
    private void ShaderSeekabrProcess() throws Exception {
        try {
            X_SeekBarShader.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    int max = 50;
                    try {
                        // Progress is centred at 50: 70 gives X_Value 20 with a pink tint, 30
                        // gives -20 with a white tint, and exactly 50 matches neither branch, so
                        // the previous X_Value stays.
                        int ProGresBar_Value = seekBar.getProgress();
                        if (ProGresBar_Value > 50) {
                            X_Value = ProGresBar_Value - max;
                            // setProgressTintList exists from API 21, so older versions keep the
                            // default tint.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                seekBar.setProgressTintList(ColorStateList.valueOf(getResources().getColor(R.color.pink)));
                            }
                            if (mCurrentEditTextView != null && mCurrentEditTextView.getInEdit()) {
                                mCurrentEditTextView.setTextShader(Radial_Bur_Value, X_Value, Y_Value, Shadow_Color);
                            }
                        }
                        // The second test uses progress minus 50, so only values below 50 reach
                        // the negative branch.
                        ProGresBar_Value = ProGresBar_Value - 50;
                        if (ProGresBar_Value < 0) {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                seekBar.setProgressTintList(ColorStateList.valueOf(getResources().getColor(R.color.white)));
                            }
                            X_Value = ProGresBar_Value;
                            if (mCurrentEditTextView != null && mCurrentEditTextView.getInEdit()) {
                                mCurrentEditTextView.setTextShader(Radial_Bur_Value, X_Value, Y_Value, Shadow_Color);
                            }
                        }
                    } catch (Resources.NotFoundException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            Y_SeekBarShader.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    int max = 50;
                    try {
                        // Same mapping for the vertical offset: 80 gives Y_Value 30, 20 gives -30,
                        // and 50 leaves it unchanged.
                        int ProGresBar_Value = seekBar.getProgress();
                        if (ProGresBar_Value > 50) {
                            Y_Value = ProGresBar_Value - max;
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                seekBar.setProgressTintList(ColorStateList.valueOf(getResources().getColor(R.color.pink)));
                            }
                            if (mCurrentEditTextView != null && mCurrentEditTextView.getInEdit()) {
                                mCurrentEditTextView.setTextShader(Radial_Bur_Value, X_Value, Y_Value, Shadow_Color);
                            }
                        }
                        ProGresBar_Value = ProGresBar_Value - 50;
                        if (ProGresBar_Value < 0) {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                seekBar.setProgressTintList(ColorStateList.valueOf(getResources().getColor(R.color.white)));
                            }
                            Y_Value = ProGresBar_Value;
                            if (mCurrentEditTextView != null && mCurrentEditTextView.getInEdit()) {
                                mCurrentEditTextView.setTextShader(Radial_Bur_Value, X_Value, Y_Value, Shadow_Color);
                            }
                        }
                    } catch (Resources.NotFoundException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                }
            });

            RadiulSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // Radius is progress in tenths, e.g. 25 gives 2.5.
                    float value = (float) (progress) / 10;

                    try {
                        Radial_Bur_Value = value;
                        if (mCurrentEditTextView != null && mCurrentEditTextView.getInEdit()) {
                            mCurrentEditTextView.setTextShader(Radial_Bur_Value, X_Value, Y_Value, Shadow_Color);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows a MaterialDialog around the given layout and returns its custom view so the caller can
     * wire the widgets in it. autoDismiss is off, so only the accept callback closes the dialog.
     */
    private View popUpLayout(int idLayout) {
        MaterialDialog dialog =
                new MaterialDialog.Builder(this)
                        .title(R.string.shared_change_color)
                        .customView(idLayout, true)
                        .positiveText(R.string.shared_accept)
                        .autoDismiss(false)
                        .titleColor(getResources().getColor(R.color.home_background_color))
                        .backgroundColor(getResources().getColor(R.color.white))
                        .positiveColor(getResources().getColor(R.color.home_background_color))
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog materialDialog, DialogAction dialogAction) {
                                materialDialog.dismiss();
                                materialDialog.cancel();
                            }
                        })
                        .show();
        return dialog.getCustomView();
    }


    /**
     * Below API 16 no permission is checked. Otherwise the chooser for any image type opens only
     * when READ_EXTERNAL_STORAGE is granted; if not, the permission is requested with code 101 and
     * a rationale.
     */
    public void pickFromGallery() throws Exception {
        try {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN || ActivityCompat.checkSelfPermission(this, READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                Intent intent = new Intent();
                intent.setType("image/*");
                intent.setAction(Intent.ACTION_GET_CONTENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                startActivityForResult(Intent.createChooser(intent, getString(R.string.label_select_picture)), RESULT_LOAD_IMAGE);
            } else {
                requestPermission(READ_EXTERNAL_STORAGE
                        , getString(R.string.permission_read_storage_rationale)
                        , 101);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A gallery result goes to the crop screen and a crop result to handleCropResult. A crop error
     * arrives as UCrop.RESULT_ERROR, which is not RESULT_OK, so it is checked on its own.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_SELECT_PICTURE) {
                try {
                    // A null Intent makes getData throw; the catch prints it and returns.
                    final Uri selectedUri = data.getData();
                    if (selectedUri != null) {
                        try {
                            startCropActivity(data.getData());
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    } else {
                        try {
                            Toast toast = Toast.makeText(Photo_Edit_Activity.this, getString(R.string.toast_cannot_retrieve_selected_image), Toast.LENGTH_SHORT);
                            TextView toastTV = (TextView) ((LinearLayout) toast.getView()).getChildAt(0);
                            toastTV.setTypeface(FontFactory.getFontRegular(this));
                            toast.show();
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    return;
                }
            } else if (requestCode == UCrop.REQUEST_CROP) {
                try {
                    handleCropResult(data);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
        if (resultCode == UCrop.RESULT_ERROR) {
            try {
                handleCropError(data);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Starts uCrop on the picked image, writing the result to SampleCropImage.png in the cache
     * directory.
     */
    private void startCropActivity(@NonNull Uri uri) throws Exception {
        try {
            String destinationFileName = SAMPLE_CROPPED_IMAGE_NAME;
            destinationFileName += ".png";

            UCrop uCrop = UCrop.of(uri, Uri.fromFile(new File(getCacheDir(), destinationFileName)));

            uCrop = basisConfig(uCrop);
            uCrop = advancedConfig(uCrop);

            uCrop.start(Photo_Edit_Activity.this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The crop keeps the source image's aspect ratio.
     */
    private UCrop basisConfig(@NonNull UCrop uCrop) throws Exception {
        try {
            uCrop = uCrop.useSourceImageAspectRatio();
        } catch (NumberFormatException e) {
            Log.i(TAG, String.format("Number please: %s", e.getMessage()));
        }
        return uCrop;
    }

    /**
     * The crop output is written as PNG.
     */
    private UCrop advancedConfig(@NonNull UCrop uCrop) throws Exception {
        UCrop.Options options = new UCrop.Options();
        options.setCompressionFormat(Bitmap.CompressFormat.PNG);
        return uCrop.withOptions(options);
    }

    /**
     * Shows the crop error's message as a toast in the app font, or a generic message when no
     * error is attached.
     */
    private void handleCropError(@NonNull Intent result) throws Exception {
        final Throwable cropError = UCrop.getError(result);
        try {
            if (cropError != null) {
                Log.e(TAG, "handleCropError: ", cropError);
                Toast toast = Toast.makeText(Photo_Edit_Activity.this, cropError.getMessage(), Toast.LENGTH_SHORT);
                TextView toastTV = (TextView) ((LinearLayout) toast.getView()).getChildAt(0);
                toastTV.setTypeface(FontFactory.getFontRegular(this));
                toast.show();
            } else {
                Toast toast = Toast.makeText(Photo_Edit_Activity.this, R.string.toast_unexpected_error, Toast.LENGTH_SHORT);
                TextView toastTV = (TextView) ((LinearLayout) toast.getView()).getChildAt(0);
                toastTV.setTypeface(FontFactory.getFontRegular(this));
                toast.show();
            }
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Decodes the cropped file and opens the filter dialog on it; a missing output Uri only shows
     * a toast.
     */
    private void handleCropResult(@NonNull Intent result) throws Exception {
        try {
            final Uri resultUri = UCrop.getOutput(result);
            if (resultUri != null) {

                int WidthImage = result.getIntExtra(UCrop.EXTRA_OUTPUT_IMAGE_WIDTH, -1);
                Bitmap bitmap;
                // The width extra chooses the decoder: 1200 takes decodeFile, while 800, or -1
                // when the extra is absent, goes through MediaStore.
                if (WidthImage >= 1024) {
                    bitmap = decodeFile(resultUri.getPath());
                } else {
                    bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), resultUri);
                }
                if (bitmap != null) {
                    int width = bitmap.getWidth();
                    int hight = bitmap.getHeight();
                    // The decoded bitmap's own size sizes the filter preview.
                    FilterImage(bitmap, width, hight);
                }
            } else {
                Toast toast = Toast.makeText(Photo_Edit_Activity.this, R.string.toast_cannot_retrieve_cropped_image, Toast.LENGTH_SHORT);
                TextView toastTV = (TextView) ((LinearLayout) toast.getView()).getChildAt(0);
                toastTV.setTypeface(FontFactory.getFontRegular(this));
                toast.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Scans imageFileName through msConn once the connection is up, and disconnects when the scan
     * completes.
     */
    class ScanPhotoConnection implements MediaScannerConnection.MediaScannerConnectionClient {
        final String imageFileName;

        ScanPhotoConnection(String imageFileName) {
            this.imageFileName = imageFileName;
        }

        @Override
        public void onMediaScannerConnected() {
            msConn.scanFile(imageFileName, null);
        }

        @Override
        public void onScanCompleted(String path, Uri uri) {
            msConn.disconnect();
        }
    }

    /**
     * Opens the filter dialog over the cropped bitmap. Back asks and then forwards the unfiltered
     * bitmap, and Done saves the filtered one.
     */
    private void FilterImage(final Bitmap bitmapOutput, int widthImage, int hightImage) throws Exception {
        try {

            alertFilter = new AlertDialog.Builder(Photo_Edit_Activity.this, android.R.style.Theme_Translucent_NoTitleBar);
            View convertView = getLayoutInflater().inflate(R.layout.filterimage, null);
            alertFilter.setView(convertView);
            dialogfilter = alertFilter.create();
            dialogfilter.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
            dialogfilter.show();
            FrameLayoutGPUImageLibrary = (FrameLayout) convertView.findViewById(R.id.FrameLayoutGPUImageLibrary);
            card_view_Filter = (CardView) convertView.findViewById(R.id.card_view_Filter);
            Back_ActivityFilter = (ImageView) convertView.findViewById(R.id.Back_ActivityFilter);

            // The filter layout's Done button uses the id DoneImageEraser.
            DoneEffect = (ImageView) convertView.findViewById(R.id.DoneImageEraser);

            TextView filterheaderTV = (TextView) convertView.findViewById(R.id.filterheaderTV);
            if (filterheaderTV != null) {
                filterheaderTV.setTypeface(FontFactory.getFontBold(this));
            }

            recyclerviewFilter = (RecyclerView) convertView.findViewById(R.id.recyclerviewFilter);

            FilterImageSeekBar = (SeekBar) convertView.findViewById(R.id.FilterImageSeekBar);
            img_filter = (GPUImageView) convertView.findViewById(R.id.gpuImageID);
            // The preview gets the bitmap, then ViewResizeSet sizes its frame and card to the
            // bitmap's pixel size.
            img_filter.setImage(bitmapOutput);
            ViewResizeSet(widthImage, hightImage);
            RecycleviewClickEvent();
            FilterSeekbar();
            // Back passes on bitmapOutput as captured here, so it always receives the image
            // without any filter.
            Back_ActivityFilter.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        Back_Filter_View(bitmapOutput);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            DoneEffect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        ApplyEffet();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Saves the filtered preview to the public directory named by filter_path as time plus ".jpg";
     * picSaveListener receives the saved Uri and passes the decoded image to FilterEffectDone. The
     * progress dialog and filter dialog are closed 1500 ms later.
     */
    private void ApplyEffet() throws Exception {
        try {
            showProgressDialog();
            long time = System.currentTimeMillis();
            img_filter.setDrawingCacheEnabled(true);
            File file = new File(Environment.getExternalStoragePublicDirectory(getResources().getString(R.string.filter_path)), "");
            // The directory is created before saving; mkdir does nothing when it already exists.
            file.mkdir();
            img_filter.saveToPictures(getResources().getString(R.string.filter_path), time + ".jpg", picSaveListener);
            picSaveListener.onPictureSaved(Uri.fromFile(file));
            Runnable r = new Runnable() {
                public void run() {
                    hideProgressDialog();
                    if (dialogfilter.isShowing()) {
                        dialogfilter.dismiss();
                    }
                }
            };
            handler.postDelayed(r, 1500L);

        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }

    }

    /**
     * Sets the preview frame and card to the image's pixel size, so a 3000 by 2000 image asks for
     * a 3000 by 2000 layout.
     */
    private void ViewResizeSet(int widthImage, int hightImage) throws Exception {
        try {
            ViewGroup.LayoutParams layoutParams = FrameLayoutGPUImageLibrary.getLayoutParams();
            layoutParams.width = widthImage;
            layoutParams.height = hightImage;
            FrameLayoutGPUImageLibrary.setLayoutParams(layoutParams);

            ViewGroup.LayoutParams layoutParam = card_view_Filter.getLayoutParams();
            layoutParam.width = widthImage;
            layoutParam.height = hightImage;
            card_view_Filter.setLayoutParams(layoutParam);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Passes the bar's progress to the current filter's adjuster and re-renders the preview;
     * before any filter is chosen it only re-renders.
     */
    private void FilterSeekbar() throws Exception {
        try {
            FilterImageSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                    try {
                        if (mFilterAdjuster != null) {
                            mFilterAdjuster.adjust(i);
                        }
                        img_filter.requestRender();
                        img_filter.invalidate();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                public void onStopTrackingTouch(SeekBar seekBar) {

                }

                public void onStartTrackingTouch(SeekBar seekBar) {
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * A tapped position goes to GPUImageFilterTools.chooseFilter, which reports the built filter
     * through the callback, and the callback applies it.
     */
    private void RecycleviewClickEvent() throws Exception {
        try {
            recyclerviewFilter.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
            adapterfilter = new RecyclerViewAdapter(mContext, getStringList(), new CustomItemClickListener() {
                @Override
                public void onItemClick(View v, int position) {
                    GPUImageFilterTools.chooseFilter(position, Photo_Edit_Activity.this, new GPUImageFilterTools.OnGpuImageFilterChosenListener() {
                        @Override
                        public void onGpuImageFilterChosenListener(GPUImageFilter filter) {
                            try {
                                switchFilterTo(filter);
                                img_filter.requestRender();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            });
            recyclerviewFilter.setAdapter(adapterfilter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces the filter only when none is set or the new one has a different class. Picking the
     * same kind again keeps the current filter and its adjusted setting. The bar is shown only
     * when the new filter can be adjusted.
     */
    private void switchFilterTo(GPUImageFilter filter) throws Exception {
        if (mFilter == null
                || (filter != null && !mFilter.getClass().equals(filter.getClass()))) {
            mFilter = filter;
            img_filter.setFilter(mFilter);
            mFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(mFilter);
            FilterImageSeekBar.setVisibility(mFilterAdjuster.canAdjust() ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * These are labels only. Their order sets the position each label sends to
     * GPUImageFilterTools.chooseFilter, so reordering them changes which position each label
     * passes on.
     */
    public List<FilterStringClass> getStringList() throws Exception {
        // The list is rebuilt on every call, replacing arrayList_filter.
        arrayList_filter = new ArrayList<>();
        try {
            String[] NAME = new String[]{
                    "Contrast",
                    "Invert",
                    "Pixelation",
                    "Hue",
                    "Gamma",
                    "Brightness",
                    "Sepia",
                    "Grayscale",
                    "Sharpness",
                    "Sobel Edge Detection",
                    "3x3 Convolution",
                    "Emboss",
                    "Posterize",
                    "Grouped",
                    "Saturation",
                    "Exposure",
                    "Highlight Shadow",
                    "Monochrome",
                    "Opacity",
                    "RGB",
                    "White Balance",
                    "Vignette",
                    "Blend (Difference)",
                    "Blend (Source Over)",
                    "Blend (Color Burn)",
                    "Blend (Color Dodge)",
                    "Blend (Darken)",
                    "Blend (Dissolve)",
                    "Blend (Exclusion)",
                    "Blend (Hard Light)",
                    "Blend (Lighten)",
                    "Blend (Add)",
                    "Blend (Divide)",
                    "Blend (Multiply)",
                    "Blend (Overlay)",
                    "Blend (Screen)",
                    "Blend (Alpha)",
                    "Blend (Color)",
                    "Blend (Hue)",
                    "Blend (Saturation)",
                    "Blend (Luminosity)",
                    "Blend (Linear Burn)",
                    "Blend (Soft Light)",
                    "Blend (Subtract)",
                    "Blend (Chroma Key)",
                    "Blend (Normal)",
                    "Lookup (Amatorka)",
                    "Gaussian Blur",
                    "Crosshatch",
                    "Box Blur",
                    "CGA Color Space",
                    "Dilation",
                    "Kuwahara",
                    "RGB Dilation",
                    "Sketch",
                    "Toon",
                    "Smooth Toon",
                    "Bulge Distortion",
                    "Glass Sphere",
                    "Haze",
                    "Laplacian",
                    "Non Maximum Suppression",
                    "Sphere Refraction",
                    "Swirl",
                    "Weak Pixel Inclusion",
                    "False Color",
                    "Color Balance",
                    "Levels Min (Mid Adjust)",
                    "Bilateral Blur",
            };

            for (int i = 0; i < NAME.length; i++) {
                arrayList_filter.add(new FilterStringClass(NAME[i]));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return arrayList_filter;
    }


    /**
     * Asks before discarding the filter. Yes still places the image, through FilterEffectDone with
     * the unfiltered bitmap; No only closes the question.
     */
    private void Back_Filter_View(final Bitmap bitmapOutput) throws Exception {
        try {

            AlertDialog alertDialog = new AlertDialog.Builder(this)
                    .setIcon(R.drawable.ic_warning_black_24dp)
                    .setTitle("Are you sure..?")
                    .setMessage("Do you want to Clear Filter Effect?")
                    .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            try {

                                FilterEffectDone(bitmapOutput);

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    })
                    .setNegativeButton("No", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                            dialog.cancel();
                        }
                    }).show();

            alertDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
            TextView textView = (TextView) alertDialog.getWindow().findViewById(android.R.id.message);
            TextView alertTitle = (TextView) alertDialog.getWindow().findViewById(R.id.alertTitle);
            Button button1 = (Button) alertDialog.getWindow().findViewById(android.R.id.button1);
            Button button2 = (Button) alertDialog.getWindow().findViewById(android.R.id.button2);

            textView.setTypeface(FontFactory.getFontRegular(this));
            alertTitle.setTypeface(FontFactory.getFontRegular(this));
            button1.setTypeface(FontFactory.getFontRegular(this));
            button2.setTypeface(FontFactory.getFontRegular(this));
            alertDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Routes a finished image by mode. In erase mode it becomes a sticker when AddstickerPhoto is
     * 1 and otherwise opens the eraser. With frame files it becomes a sticker or fills the slot in
     * SelectedSlot. Otherwise it always becomes a sticker. The filter dialog is dismissed 1000 ms
     * later.
     */
    private void FilterEffectDone(final Bitmap bitmapOutput) throws Exception {
        try {
            int height = bitmapOutput.getHeight();
            int width = bitmapOutput.getWidth();
            if (bitmapOutput != null) {
                // This test uses contentEquals and the FrameImageFile test below uses contains,
                // matching onCreate.
                if (getResources().getString(R.string.UseImageErase).contentEquals("Yes")) {
                    if (AddstickerPhoto == 1) {
                        AddImageToSticker(bitmapOutput);
                    } else {
                        AddImageTOEraserImageView(width, height, bitmapOutput);
                    }
                } else {
                    if (getResources().getString(R.string.FrameImageFile).contains("Yes")) {
                        if (AddstickerPhoto == 1) {
                            AddImageToSticker(bitmapOutput);
                        } else {
                            AddImageJsonIV(bitmapOutput);
                        }
                    } else {
                        AddImageToSticker(bitmapOutput);
                    }
                }
            }
            // After the delay the progress dialog is hidden, the filter dialog closed if still
            // showing, and showInterstitial called.
            Runnable r = new Runnable() {
                public void run() {
                    hideProgressDialog();
                    if (dialogfilter.isShowing()) {
                        dialogfilter.dismiss();
                    }
                    showInterstitial();
                }
            };
            handler.postDelayed(r, 1000L);

        } catch (Exception e) {
            // Unlike most methods here, any failure is rethrown unchecked.
            throw new RuntimeException(e);
        }
    }

    /**
     * Opens the eraser dialog over bitmap and prepares the editing state. Back offers to discard.
     * Done builds a full-size result and sends it to the slot named by SelectedSlot.
     */
    private void AddImageTOEraserImageView(int widthImage, int hightImage, Bitmap bitmap) throws Exception {

        try {

            alertEraser = new AlertDialog.Builder(this, android.R.style.Theme_Translucent_NoTitleBar);
            View convertView = getLayoutInflater().inflate(R.layout.eraserlayout, null);
            alertEraser.setView(convertView);
            dialogeraser = alertEraser.create();
            dialogeraser.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
            dialogeraser.show();

            // The filter dialog is closed, since the eraser dialog takes its place.
            if (dialogfilter != null) {
                if (dialogfilter.isShowing()) {
                    dialogfilter.dismiss();
                }
            }

            try {
                drawingPath = new Path();

                Display display = getWindowManager().getDefaultDisplay();
                mainViewSize = new Point();
                // Screen size in pixels, used for the eraser area and for the brush's starting
                // point.
                display.getSize(mainViewSize);

                if (bitmap != null) {
                    originalBitmap = bitmap;
                } else {
                    alertEraser.create().dismiss();
                    ShowToast(getResources().getString(R.string.toast_cannot_retrieve_cropped_image));
                }

                rlImageViewContainer = (RelativeLayout) convertView.findViewById(R.id.rl_image_view_container);
                touchImageView = (TouchImageView) convertView.findViewById(R.id.drawingImageView);
                brushImageView = (BrushImageView) convertView.findViewById(R.id.brushContainingView);
                sbOffset = (SeekBar) convertView.findViewById(R.id.sb_offset);
                sbWidth = (SeekBar) convertView.findViewById(R.id.sb_width);

                ivUndo = (LinearLayout) convertView.findViewById(R.id.iv_undo);
                ivRedo = (LinearLayout) convertView.findViewById(R.id.iv_redo);
                iv_reset = (LinearLayout) convertView.findViewById(R.id.iv_reset);
                llTopBar = (RelativeLayout) findViewById(R.id.HeaderLayout);

                // Container height is the screen height minus the activity header's height, e.g.
                // 1920 - 168 = 1752. The header comes from the activity layout, not from the
                // dialog.
                rlImageViewContainer.getLayoutParams().height = mainViewSize.y - llTopBar.getLayoutParams().height;

                // The image is fitted into the full screen width by that container height.
                imageViewWidth = mainViewSize.x;
                imageViewHeight = rlImageViewContainer.getLayoutParams().height;

                touchImageView.setOnTouchListener(new OnTouchListner());

                // Bar range 0 to 150 maps to a brush of 20 to 170 pixels; it starts at 50,
                // matching brushSize 70.
                sbWidth.setMax(150);
                sbWidth.setProgress((int) (brushSize - 20));
                sbWidth.setOnSeekBarChangeListener(new OnWidthSeekbarChangeListner());
                // Offset bar range 0 to 350, starting at the current offset of 250.
                sbOffset.setMax(350);
                sbOffset.setProgress(offset);
                sbOffset.setOnSeekBarChangeListener(new OnOffsetSeekbarChangeListner());

                // setBitMap needs originalBitmap, imageViewWidth and imageViewHeight, all set
                // above.
                setBitMap();
                // The brush indicator starts at the screen centre until the first touch.
                updateBrush(mainViewSize.x / 2, mainViewSize.y / 2);


                FontStyleApplyErase(convertView);

                ivUndo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        undo();
                    }
                });

                ivRedo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        redo();
                    }
                });

                iv_reset.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            ResetEraser();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                });

                convertView.findViewById(R.id.Back_ActivityEraser).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            eraserBack();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                });

                // Done builds the full-size result first, then PlaceImageTask places it in the
                // slot named by SelectedSlot on the main thread.
                convertView.findViewById(R.id.DoneImageEraser).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            makeHighResolutionOutput();
                            new PlaceImageTask().execute();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

            } catch (Exception e) {
                e.printStackTrace();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Wraps the bitmap in a resizable sticker view, adds it to the canvas and to
     * viewArrayListCameraImage, selects it, and sets AddstickerPhoto back to 0.
     */
    private void AddImageToSticker(Bitmap bitmap1) throws Exception {
        try {
            final StickerView_Resize stickerViewResize = new StickerView_Resize(this);
            stickerViewResize.setImageBitmap(bitmap1);
            stickerViewResize.setOperationListener(new StickerView_Resize.OperationListener() {
                @Override
                public void onDeleteClick() {
                    // Delete removes the sticker from both the list and the layout.
                    viewArrayListCameraImage.remove(stickerViewResize);
                    AddTextStickerLayout.removeView(stickerViewResize);
                }

                @Override
                public void onEdit(StickerView_Resize stickerViewResize) {

                    // Reselecting a sticker deselects the current bubble and sticker first, so
                    // only one item is in edit.
                    if (mCurrentEditTextView != null) {
                        mCurrentEditTextView.setInEdit(false);
                    }

                    if (mCurrentView != null) {
                        mCurrentView.setInEdit(false);
                    }
                    mCurrentView = stickerViewResize;
                    mCurrentView.setInEdit(true);
                }

                @Override
                public void onTop(StickerView_Resize stickerViewResize) {

                    // Moves the sticker to the end of viewArrayListCameraImage when it is not
                    // already last; only the list order changes here.
                    int position = viewArrayListCameraImage.indexOf(stickerViewResize);
                    if (position != viewArrayListCameraImage.size() - 1) {
                        StickerView_Resize stickerTemp = (StickerView_Resize) viewArrayListCameraImage.remove(position);
                        viewArrayListCameraImage.add(viewArrayListCameraImage.size(), stickerTemp);
                    }
                }
            });
            final RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            AddTextStickerLayout.addView(stickerViewResize, lp);
            viewArrayListCameraImage.add(stickerViewResize);
            setCurrentEdit(stickerViewResize);
            AddstickerPhoto = 0;
            showInterstitial();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Places the finished bitmap into the slot named by SelectedSlot, makes it draggable, and adds
     * one to AddImageCount, unless slot 1 still shows the eraser's original, i.e. its photo was
     * edited. SelectedSlot is reset to 0 after use, so at most one slot changes per call. With
     * SelectedSlot 0 nothing is placed, but the eraser dialog still closes.
     */
    private void AddImageJsonIV(Bitmap bitmapOutput) throws Exception {
        try {
            if (SelectedSlot == 1) {
                boolean edited = JsonCreateIv1.getDrawable() instanceof BitmapDrawable
                        && ((BitmapDrawable) JsonCreateIv1.getDrawable()).getBitmap() == originalBitmap;
                JsonCreateIv1.setImageBitmap(null);
                JsonCreateIv1.setImageBitmap(bitmapOutput);
                JsonCreateIv1.setOnTouchListener(new MultiTouchListener());
                if (JsonCreateIv1 != null) {
                    DeleteClick.setVisibility(View.VISIBLE);
                }
                if (getResources().getString(R.string.UseImageErase).contentEquals("Yes")) {
                    if (EditPhotoClick != null) {
                        EditPhotoClick.setVisibility(View.VISIBLE);
                    }
                }
                SelectedSlot = 0;
                if (!edited) {
                    AddImageCount++;
                }
            }

            if (SelectedSlot == 2) {
                JsonCreateIv2.setImageBitmap(null);
                JsonCreateIv2.setImageBitmap(bitmapOutput);
                JsonCreateIv2.setOnTouchListener(new MultiTouchListener());
                if (JsonCreateIv2 != null) {
                    DeleteClick.setVisibility(View.VISIBLE);
                }
                if (getResources().getString(R.string.UseImageErase).contentEquals("Yes")) {
                    if (EditPhotoClick != null) {
                        EditPhotoClick.setVisibility(View.VISIBLE);
                    }
                }
                SelectedSlot = 0;
                AddImageCount++;
            }

            if (SelectedSlot == 3) {
                JsonCreateIv3.setImageBitmap(null);
                JsonCreateIv3.setImageBitmap(bitmapOutput);
                JsonCreateIv3.setOnTouchListener(new MultiTouchListener());
                if (JsonCreateIv3 != null) {
                    DeleteClick.setVisibility(View.VISIBLE);
                }
                if (getResources().getString(R.string.UseImageErase).contentEquals("Yes")) {
                    if (EditPhotoClick != null) {
                        EditPhotoClick.setVisibility(View.VISIBLE);
                    }
                }
                AddImageCount++;
                SelectedSlot = 0;
            }

            if (SelectedSlot == 4) {
                JsonCreateIv4.setImageBitmap(null);
                JsonCreateIv4.setImageBitmap(bitmapOutput);
                JsonCreateIv4.setOnTouchListener(new MultiTouchListener());
                // Slot 4 is the only slot whose background is cleared to transparent.
                JsonCreateIv4.setBackgroundColor(Color.TRANSPARENT);
                if (JsonCreateIv4 != null) {
                    DeleteClick.setVisibility(View.VISIBLE);
                }
                AddImageCount++;
                SelectedSlot = 0;
                if (getResources().getString(R.string.UseImageErase).contentEquals("Yes")) {
                    if (EditPhotoClick != null) {
                        EditPhotoClick.setVisibility(View.VISIBLE);
                    }
                }
            }
            // The eraser dialog is closed after any slot update, and also when no slot was
            // selected.
            if (dialogeraser != null) {
                if (dialogeraser.isShowing()) {
                    dialogeraser.dismiss();
                }
            }
            showInterstitial();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks before leaving the eraser. Yes closes the eraser dialog without placing anything, and
     * SelectedSlot keeps its value.
     */
    private void eraserBack() throws Exception {

        try {
            AlertDialog alertDialog = new AlertDialog.Builder(this)
                    .setIcon(R.drawable.ic_warning_black_24dp)
                    .setTitle("Are you sure..?")
                    .setMessage("Do you want to Back Eraser?")
                    .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {

                            if (dialogeraser != null) {
                                if (dialogeraser.isShowing()) {
                                    dialogeraser.dismiss();
                                }
                            }
                        }
                    })
                    .setNegativeButton("No", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    }).show();

            alertDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
            TextView textView = (TextView) alertDialog.getWindow().findViewById(android.R.id.message);
            TextView alertTitle = (TextView) alertDialog.getWindow().findViewById(R.id.alertTitle);
            Button button1 = (Button) alertDialog.getWindow().findViewById(android.R.id.button1);
            Button button2 = (Button) alertDialog.getWindow().findViewById(android.R.id.button2);

            textView.setTypeface(FontFactory.getFontRegular(this));
            alertTitle.setTypeface(FontFactory.getFontBold(this));
            button1.setTypeface(FontFactory.getFontRegular(this));
            button2.setTypeface(FontFactory.getFontRegular(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Asks before resetting. Yes empties the undo and redo lists and redraws from
     * lastEditedBitmap, so strokes already drawn into it for the undo limit stay erased.
     */
    private void ResetEraser() throws Exception {

        try {
            AlertDialog alertDialog = new AlertDialog.Builder(this)
                    .setIcon(R.drawable.ic_warning_black_24dp)
                    .setTitle("Are you sure..?")
                    .setMessage("Do you want to Reset Image?")
                    .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {

                            resetPathArrays();
                            UpdateCanvas();

                        }
                    })
                    .setNegativeButton("No", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    }).show();

            alertDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
            TextView textView = (TextView) alertDialog.getWindow().findViewById(android.R.id.message);
            TextView alertTitle = (TextView) alertDialog.getWindow().findViewById(R.id.alertTitle);
            Button button1 = (Button) alertDialog.getWindow().findViewById(android.R.id.button1);
            Button button2 = (Button) alertDialog.getWindow().findViewById(android.R.id.button2);

            textView.setTypeface(FontFactory.getFontRegular(this));
            alertTitle.setTypeface(FontFactory.getFontBold(this));
            button1.setTypeface(FontFactory.getFontRegular(this));
            button2.setTypeface(FontFactory.getFontRegular(this));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Applies the app font to the eraser dialog's labels.
     */
    private void FontStyleApplyErase(View convertView) throws Exception {
        try {
            TextView EraserSize = (TextView) convertView.findViewById(R.id.EraserSize);
            TextView ResetTv = (TextView) convertView.findViewById(R.id.ResetTv);
            TextView UndoTV = (TextView) convertView.findViewById(R.id.UndoTV);
            TextView RedoTV = (TextView) convertView.findViewById(R.id.RedoTV);
            TextView ResetTV = (TextView) convertView.findViewById(R.id.ResetTV);
            TextView NoteTV = (TextView) convertView.findViewById(R.id.NoteTV);

            ResetTv.setTypeface(FontFactory.getFontRegular(this));
            UndoTV.setTypeface(FontFactory.getFontRegular(this));
            RedoTV.setTypeface(FontFactory.getFontRegular(this));
            EraserSize.setTypeface(FontFactory.getFontRegular(this));
            ResetTV.setTypeface(FontFactory.getFontRegular(this));
            NoteTV.setTypeface(FontFactory.getFontRegular(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Deselects the current sticker and bubble, then makes the given bubble the only item in edit.
     */
    private void setCurrentEdit(BubbleTextView bubbleTextView) throws Exception {
        try {
            if (mCurrentView != null) {
                mCurrentView.setInEdit(false);
            }

            if (mCurrentEditTextView != null) {
                mCurrentEditTextView.setInEdit(false);
            }
            mCurrentEditTextView = bubbleTextView;
            mCurrentEditTextView.setInEdit(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same as the bubble version, but the sticker becomes mCurrentView.
     */
    private void setCurrentEdit(StickerView_Resize stickerViewResize) throws Exception {
        try {
            if (mCurrentView != null) {
                mCurrentView.setInEdit(false);
            }
            if (mCurrentEditTextView != null) {
                mCurrentEditTextView.setInEdit(false);
            }
            mCurrentView = stickerViewResize;
            mCurrentView.setInEdit(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The back key closes one level at a time through CloseActivity instead of leaving at once.
     */
    @Override
    public void onBackPressed() {
        try {
            CloseActivity();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each call handles one level: the first visible panel in this order, then the selected
     * sticker, then the selected bubble, and only then the exit dialog. With the frame picker open
     * and a sticker selected, the first press closes the picker, the second deselects, the third
     * asks to exit.
     */
    private void CloseActivity() throws Exception {
        if (FrameImageLayoutVisibility != null && FrameImageLayoutVisibility.getVisibility() == View.VISIBLE) {
            FrameImageLayoutVisibility.setVisibility(View.GONE);
            AnimationGone(FrameImageLayoutVisibility);
        } else if (BackgroundImageLayoutVisibility != null && BackgroundImageLayoutVisibility.getVisibility() == View.VISIBLE) {
            BackgroundImageLayoutVisibility.setVisibility(View.GONE);
            AnimationGone(BackgroundImageLayoutVisibility);
        } else if (FontColor_Layout_Visibility_RL != null && FontColor_Layout_Visibility_RL.getVisibility() == View.VISIBLE) {
            FontColor_Layout_Visibility_RL.setVisibility(View.GONE);
            AnimationGone(FontColor_Layout_Visibility_RL);
        } else if (Shader_Layout_Visibility_RL != null && Shader_Layout_Visibility_RL.getVisibility() == View.VISIBLE) {
            Shader_Layout_Visibility_RL.setVisibility(View.GONE);
            AnimationGone(Shader_Layout_Visibility_RL);
        } else if (OpacityLayout_Visibility_LL != null && OpacityLayout_Visibility_LL.getVisibility() == View.VISIBLE) {
            OpacityLayout_Visibility_LL.setVisibility(View.GONE);
            AnimationGone(OpacityLayout_Visibility_LL);
        } else if (Spinner_Layout != null && Spinner_Layout.getVisibility() == View.VISIBLE) {
            Spinner_Layout.animate().alpha(0.0F).setDuration(400L)
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            Spinner_Layout.setVisibility(View.GONE);
                        }
                    });
        } else if (mCurrentView != null && mCurrentView.getInEdit()) {
            mCurrentView.setInEdit(false);
        } else if (mCurrentEditTextView != null && mCurrentEditTextView.getInEdit()) {
            mCurrentEditTextView.setInEdit(false);
        } else {
            try {
                ExitActivity();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Confirms before leaving; Yes calls the superclass onBackPressed, which skips this class's
     * override and closes the screen.
     */
    private void ExitActivity() throws Exception {
        try {
            final AlertDialog alertDialog = new AlertDialog.Builder(this)
                    .setIcon(R.drawable.ic_warning)
                    .setTitle("Are you sure..?")
                    .setMessage("Do you want to close frames?")
                    .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            Photo_Edit_Activity.super.onBackPressed();
                        }
                    })
                    .setNegativeButton("No", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    }).show();
            AlertDialogFontStyleApply(alertDialog);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets the dialog animation and app fonts on a shown AlertDialog; a null dialog is ignored.
     */
    private void AlertDialogFontStyleApply(AlertDialog alertDialog) throws Exception {
        if (alertDialog != null) {
            alertDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
            TextView textView = (TextView) alertDialog.getWindow().findViewById(android.R.id.message);
            TextView alertTitle = (TextView) alertDialog.getWindow().findViewById(R.id.alertTitle);
            Button button1 = (Button) alertDialog.getWindow().findViewById(android.R.id.button1);
            Button button2 = (Button) alertDialog.getWindow().findViewById(android.R.id.button2);
            textView.setTypeface(FontFactory.getFontRegular(this));
            alertTitle.setTypeface(FontFactory.getFontBold(this));
            button1.setTypeface(FontFactory.getFontRegular(this));
            button2.setTypeface(FontFactory.getFontRegular(this));
        }
    }

    /**
     * Closes the colour, shader, opacity and text panels and clears both selections; the frame and
     * background pickers are left as they are.
     */
    private void GoneOtherLayout() {
        try {

            if (FontColor_Layout_Visibility_RL != null) {
                if (FontColor_Layout_Visibility_RL.getVisibility() == View.VISIBLE) {
                    FontColor_Layout_Visibility_RL.setVisibility(View.GONE);
                    AnimationGone(FontColor_Layout_Visibility_RL);
                }
            }
            if (Shader_Layout_Visibility_RL != null) {
                if (Shader_Layout_Visibility_RL.getVisibility() == View.VISIBLE) {
                    Shader_Layout_Visibility_RL.setVisibility(View.GONE);
                    AnimationGone(Shader_Layout_Visibility_RL);
                }
            }

            if (OpacityLayout_Visibility_LL != null) {
                if (OpacityLayout_Visibility_LL.getVisibility() == View.VISIBLE) {
                    OpacityLayout_Visibility_LL.setVisibility(View.GONE);
                    AnimationGone(OpacityLayout_Visibility_LL);
                }
            }

            if (Spinner_Layout != null) {
                if (Spinner_Layout.getVisibility() == View.VISIBLE) {
                    Spinner_Layout.animate().alpha(0.0F).setDuration(400L)
                            .setListener(new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    super.onAnimationEnd(animation);
                                    Spinner_Layout.setVisibility(View.GONE);
                                }
                            });
                }
            }
            if (mCurrentView != null && mCurrentView.getInEdit()) {
                mCurrentView.setInEdit(false);
            }
            if (mCurrentEditTextView != null && mCurrentEditTextView.getInEdit()) {
                mCurrentEditTextView.setInEdit(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Confirms before saving; Yes shows progress and calls SaveImageLayout.
     */
    private void SaveActivity() throws Exception {
        try {
            final AlertDialog alertDialog = new AlertDialog.Builder(this)
                    .setIcon(R.drawable.ic_warning)
                    .setTitle("Are you sure..?")
                    .setMessage("Do you want to Save frames?")
                    .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {

                            try {
                                showProgressDialog();
                                SaveImageLayout();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    })
                    .setNegativeButton("No", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    }).show();
            AlertDialogFontStyleApply(alertDialog);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Snapshots SaveFrameLyaout as drawn, writes it as a PNG, and opens MyCreation. The progress
     * dialog is hidden even when no bitmap was produced or the file could not be written.
     */
    private void SaveImageLayout() throws Exception {
        try {
            if (SaveFrameLyaout != null) {
                Bitmap bitmap = viewToBitmap(SaveFrameLyaout);
                Log.e(TAG, "Saved Bitmap :" + bitmap);
                if (bitmap != null) {
                    bitmapConvertToFile(bitmap, "");
                    ShowToasts();
                }
                hideProgressDialog();
            }
        } catch (Exception e) {
            e.printStackTrace();
            hideProgressDialog();
            ShowToast("Image Not Saved");
        }
    }

    private long time;

    /**
     * Writes the bitmap as a PNG into the public directory named by Save_Path, creating it if
     * needed, and asks the media scanner to index the file. Failures are rethrown unchecked, and
     * the stream is flushed and closed in finally.
     */
    public File bitmapConvertToFile(Bitmap bitmap, String fileName) {
        FileOutputStream out = null;
        File bitmapFile = null;
        // The file name is this time in millis plus ".png", so saves made in different
        // milliseconds do not overwrite each other.
        time = System.currentTimeMillis();
        try {
            File file = new File(Environment.getExternalStoragePublicDirectory(getResources().getString(R.string.Save_Path)), "");
            if (!file.exists()) {
                file.mkdir();
            }
            if (fileName.equals("")) {
                bitmapFile = new File(file, time + ".png");
            }
            out = new FileOutputStream(bitmapFile);
            // PNG is lossless, so the quality value 100 is ignored by the encoder.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            // The scan makes the new file visible to other apps that read the media store; the
            // callbacks do nothing else.
            MediaScannerConnection.scanFile(this, new String[]{bitmapFile.getAbsolutePath()}, null, new MediaScannerConnection.MediaScannerConnectionClient() {

                @Override
                public void onMediaScannerConnected() {
                }

                @Override
                public void onScanCompleted(String scannedPath, final Uri scannedUri) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                        }
                    });
                }
            });
        } catch (Exception e) {
            throw new RuntimeException(e);
        } finally {
            if (out != null) {
                try {
                    out.flush();
                    out.close();
                } catch (Exception e) {
                }
            }
        }
        return bitmapFile;
    }

    /**
     * Shows a Snackbar, opens MyCreation and calls showInterstitial.
     */
    private void ShowToasts() {
        try {
            Snackbar snackbar = Snackbar.make(coordinatorLayout, "Save Frames", Snackbar.LENGTH_SHORT);
            snackbar.setActionTextColor(getResources().getColor(R.color.white));
            View snackbarView = snackbar.getView();
            snackbarView.setBackgroundColor(getResources().getColor(R.color.red));
            snackbar.show();
            startActivity(new Intent(this, MyCreation.class));
            showInterstitial();
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Disables the four text tools and covers them with colorForeground. setForeground on a
     * LinearLayout exists from API 23, so older versions take the branch that sets no overlay.
     */
    public static void FalseEditableClick() throws Exception {
        try {
            Drawable drawable = new ColorDrawable(colorForeground);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (Text_Font_Style_Click != null) {
                    Text_Font_Style_Click.setEnabled(false);
                    Text_Font_Style_Click.setForeground(drawable);
                }
                if (Text_Color != null) {
                    Text_Color.setEnabled(false);
                    Text_Color.setForeground(drawable);
                }
                if (Text_Shader != null) {
                    Text_Shader.setEnabled(false);
                    Text_Shader.setForeground(drawable);
                }
                if (Edittext_Click != null) {
                    Edittext_Click.setEnabled(false);
                    Edittext_Click.setForeground(drawable);
                }
            } else {
                if (Text_Font_Style_Click != null) {
                    Text_Font_Style_Click.setEnabled(true);
                }
                if (Text_Color != null) {
                    Text_Color.setEnabled(true);
                }
                if (Edittext_Click != null) {
                    Edittext_Click.setEnabled(true);
                }
                if (Text_Shader != null) {
                    Text_Shader.setEnabled(true);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Enables the four text tools and removes their overlay on API 23 and later.
     */
    public static void TrueEditableClick() throws Exception {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (Text_Font_Style_Click != null) {
                    Text_Font_Style_Click.setEnabled(true);
                    Text_Font_Style_Click.setForeground(null);
                }
                if (Text_Color != null) {
                    Text_Color.setEnabled(true);
                    Text_Color.setForeground(null);
                }
                if (Edittext_Click != null) {
                    Edittext_Click.setEnabled(true);
                    Edittext_Click.setForeground(null);
                }
                if (Text_Shader != null) {
                    Text_Shader.setEnabled(true);
                    Text_Shader.setForeground(null);
                }
            } else {
                if (Text_Font_Style_Click != null) {
                    Text_Font_Style_Click.setEnabled(true);
                }
                if (Text_Color != null) {
                    Text_Color.setEnabled(true);
                }
                if (Edittext_Click != null) {
                    Edittext_Click.setEnabled(true);
                }
                if (Text_Shader != null) {
                    Text_Shader.setEnabled(true);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Disables the opacity tool with an overlay on API 23 and later.
     */
    public static void FalseOpacityClick() throws Exception {
        try {
            Drawable drawable = new ColorDrawable(colorForeground);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (Opacity_Click != null) {
                    Opacity_Click.setEnabled(false);
                    Opacity_Click.setForeground(drawable);
                }
            } else {
                if (Opacity_Click != null) {
                    Opacity_Click.setEnabled(true);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Enables the opacity tool and removes its overlay on API 23 and later.
     */
    public static void TrueOpacityClick() throws Exception {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (Opacity_Click != null) {
                    Opacity_Click.setEnabled(true);
                    Opacity_Click.setForeground(null);
                }
            } else {
                if (Opacity_Click != null) {
                    Opacity_Click.setEnabled(true);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Empties all four stroke lists and disables both buttons; used when a new image is loaded and
     * on reset.
     */
    public void resetPathArrays() {
        try {
            ivUndo.setEnabled(false);
            ivRedo.setEnabled(false);
            paths.clear();
            brushSizes.clear();
            redoPaths.clear();
            redoBrushSizes.clear();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Empties only the redo lists; moveTopoint calls it when a new stroke starts.
     */
    public void resetRedoPathArrays() {
        try {
            ivRedo.setEnabled(false);
            redoPaths.clear();
            redoBrushSizes.clear();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Moves the newest stroke and its width to the redo lists and redraws. When only one stroke
     * was left, undo is disabled after it goes; with none, nothing happens.
     */
    public void undo() {
        int size = paths.size();
        if (size != 0) {
            if (size == 1) {
                Toast.makeText(Photo_Edit_Activity.this, "Undo unknown", Toast.LENGTH_SHORT).show();
                ivUndo.setEnabled(false);
            }

            // The same index works for both lists because paths and brushSizes are kept parallel.
            redoPaths.add(paths.remove(size - 1));
            redoBrushSizes.add(brushSizes.remove(size - 1));

            if (!ivRedo.isEnabled()) {
                ivRedo.setEnabled(true);
            }

            UpdateCanvas();
        }
    }

    /**
     * Moves the newest undone stroke back to paths and redraws; when it was the last one, redo is
     * disabled.
     */
    public void redo() {
        try {
            int size = redoPaths.size();
            if (size != 0) {
                if (size == 1) {
                    Toast.makeText(Photo_Edit_Activity.this, "Redo unknown", Toast.LENGTH_SHORT).show();
                    ivRedo.setEnabled(false);
                }

                paths.add(redoPaths.remove(size - 1));
                brushSizes.add(redoBrushSizes.remove(size - 1));

                if (!ivUndo.isEnabled()) {
                    ivUndo.setEnabled(true);
                }

                UpdateCanvas();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the editing bitmaps from originalBitmap. resizedBitmap fits the view.
     * lastEditedBitmap is a mutable copy that receives baked strokes. bitmapMaster is what the
     * view shows and what strokes erase. Earlier bitmaps are recycled first, so nothing else may
     * still be using them; an unresized resizedBitmap is the earlier original, which a slot may
     * still show, so it is left alone.
     */
    public void setBitMap() {
        try {
            if (resizedBitmap != null) {
                if (isImageResized) {
                    resizedBitmap.recycle();
                }
                resizedBitmap = null;
            }
            isImageResized = false;

            if (bitmapMaster != null) {
                bitmapMaster.recycle();
                bitmapMaster = null;
            }

            canvasMaster = null;
            // Order matters: the resized bitmap is made first, then its mutable copy, then a blank
            // master that the copy is drawn onto.
            resizedBitmap = resizeBitmapByCanvas();
            lastEditedBitmap = resizedBitmap.copy(Bitmap.Config.ARGB_8888, true);
            bitmapMaster = Bitmap.createBitmap(lastEditedBitmap.getWidth(), lastEditedBitmap.getHeight(), Bitmap.Config.ARGB_8888);
            canvasMaster = new Canvas(bitmapMaster);
            canvasMaster.drawBitmap(lastEditedBitmap, 0, 0, null);
            touchImageView.setImageBitmap(bitmapMaster);

            // A new image starts with an empty undo and redo history.
            resetPathArrays();

            touchImageView.setPan(false);

            brushImageView.invalidate();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fits originalBitmap by its longer side: 2000x1000 into width 1080 gives 1080x540 at scale
     * 0.54, and 1000x2000 into height 1500 gives 750x1500 at 0.75. If either new side would exceed
     * the original, e.g. 500x400 into width 1080, the original itself is returned.
     */
    public Bitmap resizeBitmapByCanvas() {

        Bitmap background;
        float orginalWidth = originalBitmap.getWidth();
        float orginalHeight = originalBitmap.getHeight();
        float newWidth, newHeight;

        if (orginalWidth > orginalHeight) {
            newWidth = imageViewWidth;
            newHeight = (imageViewWidth * orginalHeight) / orginalWidth;
        } else {
            newHeight = imageViewHeight;
            newWidth = (imageViewHeight * orginalWidth) / orginalHeight;
        }


        if (newWidth > orginalWidth || newHeight > orginalHeight) {
            background = originalBitmap;
        } else {

            background = Bitmap.createBitmap((int) newWidth, (int) newHeight, Bitmap.Config.ARGB_8888);

            Canvas canvas = new Canvas(background);

            float scale = newWidth / orginalWidth;

            // In both branches newHeight equals orginalHeight times scale, so this is 0 up to
            // float rounding.
            float yTranslation = (newHeight - orginalHeight * scale) / 2.0f;

            Matrix transformation = new Matrix();
            transformation.postTranslate(0, yTranslation);
            // preScale after postTranslate means the scale is applied first and the translation
            // after it.
            transformation.preScale(scale, scale);

            Paint paint = new Paint();
            paint.setFilterBitmap(true);

            canvas.drawBitmap(originalBitmap, transformation, paint);

            isImageResized = true;
        }

        return background;
    }

    /**
     * Starts a stroke at the touch point moved up by offset and mapped into bitmap coordinates.
     * Touch (600, 900) with offset 250, translation (40, 100) and zoom 2 gives (280, 275).
     */
    private void moveTopoint(float startx, float starty) {
        try {
            float zoomScale = getImageViewZoom();
            starty -= offset;

            // Starting a new stroke drops the redo history.
            if (redoPaths.size() > 0) {
                resetRedoPathArrays();
            }

            PointF transLation = getImageViewTranslation();
            int projectedX = (int) ((startx - transLation.x) / zoomScale);
            int projectedY = (int) ((starty - transLation.y) / zoomScale);
            drawingPath.moveTo(projectedX, projectedY);

            // Stroke width in bitmap pixels: brush 70 at zoom 2 gives 35.
            updatedBrushSize = (int) (brushSize / zoomScale);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Extends the stroke to the mapped point and counts move events toward the 20 that lock
     * single-finger erasing.
     */
    private void lineTopoint(Bitmap bm, float startx, float starty) {

        try {

            if (initialDrawingCount < initialDrawingCountLimit) {
                initialDrawingCount++;
                if (initialDrawingCount == initialDrawingCountLimit) {
                    isMultipleTouchErasing = true;
                }
            }

            float zoomScale = getImageViewZoom();

            starty -= offset;
            PointF transLation = getImageViewTranslation();
            int projectedX = (int) ((startx - transLation.x) / zoomScale);
            int projectedY = (int) ((starty - transLation.y) / zoomScale);

            // The bounds are strict, so points in row 0 or column 0 do not mark the stroke as on
            // the bitmap.
            if (!isTouchOnBitmap && projectedX > 0 && projectedX < bm.getWidth() && projectedY > 0 && projectedY < bm.getHeight()) {
                isTouchOnBitmap = true;
            }

            drawingPath.lineTo(projectedX, projectedY);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Commits the finished stroke and its width. When 10 strokes are already stored, the oldest is
     * first drawn into lastEditedBitmap and then dropped, so the 11th stroke leaves 10 undoable.
     */
    private void addDrawingPathToArrayList() {
        try {

            if (paths.size() >= undoLimit) {
                UpdateLastEiditedBitmapForUndoLimit();
                paths.remove(0);
                brushSizes.remove(0);
            }

            // The first stored stroke enables undo and disables redo.
            if (paths.size() == 0) {
                ivUndo.setEnabled(true);
                ivRedo.setEnabled(false);
            }

            brushSizes.add(updatedBrushSize);

            paths.add(drawingPath);
            drawingPath = new Path();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Draws the whole path so far with a transparent colour in SRC mode, which replaces the pixels
     * under it with transparency.
     */
    private void drawOnTouchMove() {

        try {

            Paint paint = new Paint();
            paint.setStrokeWidth(updatedBrushSize);
            paint.setColor(Color.TRANSPARENT);
            paint.setStyle(Paint.Style.STROKE);
            paint.setAntiAlias(true);
            paint.setStrokeJoin(Paint.Join.ROUND);
            paint.setStrokeCap(Paint.Cap.ROUND);
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
            canvasMaster.drawPath(drawingPath, paint);


            touchImageView.invalidate();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Draws only index 0, the oldest stroke, into lastEditedBitmap, just before
     * addDrawingPathToArrayList removes it from the lists.
     */
    public void UpdateLastEiditedBitmapForUndoLimit() {
        try {
            Canvas canvas = new Canvas(lastEditedBitmap);
            Path path_Temp;
            int brushSize;
            for (int i = 0; i < 1; i++) {
                brushSize = brushSizes.get(i);
                Paint paint = new Paint();
                paint.setColor(Color.TRANSPARENT);
                paint.setStyle(Paint.Style.STROKE);
                paint.setAntiAlias(true);
                paint.setStrokeJoin(Paint.Join.ROUND);
                paint.setStrokeCap(Paint.Cap.ROUND);
                paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
                paint.setStrokeWidth(brushSize);
                path_Temp = paths.get(i);

                canvas.drawPath(path_Temp, paint);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Clears the master, draws lastEditedBitmap and replays every stored stroke; this replay is
     * how undo, redo and reset take effect.
     */
    public void UpdateCanvas() {

        try {
            if (canvasMaster != null) {
                canvasMaster.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                canvasMaster.drawBitmap(lastEditedBitmap, 0, 0, null);

                Paint paint;
                Path path_Temp;
                int brushSize;
                for (int i = 0; i < paths.size(); i++) {
                    brushSize = brushSizes.get(i);

                    paint = new Paint();
                    paint.setColor(Color.TRANSPARENT);
                    paint.setStyle(Paint.Style.STROKE);
                    paint.setAntiAlias(true);
                    paint.setStrokeJoin(Paint.Join.ROUND);
                    paint.setStrokeCap(Paint.Cap.ROUND);
                    paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
                    paint.setStrokeWidth(brushSize);

                    path_Temp = paths.get(i);

                    canvasMaster.drawPath(path_Temp, paint);
                }

                touchImageView.invalidate();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The indicator's radius is half the brush diameter, e.g. 70 gives 35.
     */
    public void updateBrushWidth() {
        try {
            brushImageView.radius = brushSize / 2;
            brushImageView.invalidate();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Moves the indicator by the change in offset: going from 250 to 300 moves its centre 50
     * pixels down.
     */
    public void updateBrushOffset() {
        try {
            float doffest = offset - brushImageView.offset;
            brushImageView.centery += doffest;
            brushImageView.offset = offset;
            brushImageView.invalidate();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Places the indicator at the given point with the current offset and radius.
     */
    public void updateBrush(float x, float y) {
        try {
            brushImageView.offset = offset;
            brushImageView.centerx = x;
            brushImageView.centery = y;
            brushImageView.radius = brushSize / 2;
            brushImageView.invalidate();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Current zoom of the eraser view, used to map touches into bitmap coordinates.
     */
    public float getImageViewZoom() {
        return touchImageView.getCurrentZoom();
    }

    /**
     * Current pan of the eraser view, used with the zoom in the same mapping.
     */
    public PointF getImageViewTranslation() {
        return touchImageView.getTransForm();
    }

    /**
     * Redraws the canvas, then recycles each bitmap that is not null.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            UpdateCanvas();

            if (lastEditedBitmap != null) {
                lastEditedBitmap.recycle();
                lastEditedBitmap = null;
            }
            if (originalBitmap != null) {
                originalBitmap.recycle();
                originalBitmap = null;
            }
            if (resizedBitmap != null) {
                resizedBitmap.recycle();
                resizedBitmap = null;
            }
            if (bitmapMaster != null) {
                bitmapMaster.recycle();
                bitmapMaster = null;
            }
            if (highResolutionOutput != null) {
                highResolutionOutput.recycle();
                highResolutionOutput = null;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * When the display bitmap was scaled, a white mask is built at full size and the scaled master
     * is cut out of it with DST_OUT, so white remains only where strokes erased. Cutting that mask
     * out of a copy of the original with DST_OUT again leaves those areas transparent at full
     * resolution. An unscaled image is copied from the master directly.
     */
    private void makeHighResolutionOutput() {
        try {
            if (isImageResized) {

                Bitmap solidColor = Bitmap.createBitmap(originalBitmap.getWidth(), originalBitmap.getHeight(), originalBitmap.getConfig());
                Canvas canvas = new Canvas(solidColor);
                Paint paint = new Paint();
                paint.setColor(Color.WHITE);
                final Rect src = new Rect(0, 0, bitmapMaster.getWidth(), bitmapMaster.getHeight());
                final Rect dest = new Rect(0, 0, originalBitmap.getWidth(), originalBitmap.getHeight());
                canvas.drawRect(dest, paint);
                paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
                canvas.drawBitmap(bitmapMaster, src, dest, paint);

                //add erased path to the original Sized BitmapCopy
                highResolutionOutput = null;
                highResolutionOutput = Bitmap.createBitmap(originalBitmap.getWidth(), originalBitmap.getHeight(), originalBitmap.getConfig());
                Canvas canvas1 = new Canvas(highResolutionOutput);
                canvas1.drawBitmap(originalBitmap, 0, 0, null);

                Paint paint1 = new Paint();
                paint1.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
                canvas1.drawBitmap(solidColor, 0, 0, paint1);


                if (solidColor != null && !solidColor.isRecycled()) {
                    solidColor.recycle();
                }
            } else {
                highResolutionOutput = null;

                highResolutionOutput = bitmapMaster.copy(bitmapMaster.getConfig(), true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads FramesBackground/frame{Selected_ID}.jpg and shows it; no placeholders are created in
     * this mode.
     */
    private class PrepareDataBackgroundFrames extends AsyncTask<Void, Void, Void> {
        private InputStream IStream_frames;

        @Override
        protected void onPreExecute() {
            showProgressDialog();
        }

        @Override
        protected Void doInBackground(Void... param) {
            try {
                // The asset stream is opened on the background thread and decoded on the main
                // thread in onPostExecute.
                IStream_frames = getAssets().open("FramesBackground/frame" + Selected_ID + ".jpg");
                return null;
            } catch (Exception ex) {
                throw new RuntimeException(ex);
            }
        }

        @Override
        protected void onPostExecute(Void param) {
            try {
                if (IStream_frames != null) {
                    Drawable drawable_frame = Drawable.createFromStream(IStream_frames, null);
                    IStream_frames.close();
                    SelectedFrameImage.setImageDrawable(drawable_frame);
                } else {
                    ShowToast("Image Not Found");
                    startActivity(new Intent(Photo_Edit_Activity.this, HomeActivity.class));
                    finish();
                }
            } catch (Throwable ex) {
                throw new RuntimeException(ex);
            }
        }
    }

    /**
     * Loads FramesBackground/frame{Selected_ID}.png, then snapshots the frame to size the card
     * before creating the placeholders.
     */
    private class PrepareDataFrames extends AsyncTask<Void, Void, Void> {
        private InputStream IStream_frames;

        @Override
        protected void onPreExecute() {
            showProgressDialog();
        }

        @Override
        protected Void doInBackground(Void... param) {
            try {
                IStream_frames = getAssets().open("FramesBackground/frame" + Selected_ID + ".png");
                Log.e(TAG, "frame" + Selected_ID);
                return null;
            } catch (Exception ex) {
                throw new RuntimeException(ex);
            }
        }

        @Override
        protected void onPostExecute(Void param) {
            try {
                if (IStream_frames != null) {
                    Drawable drawable_frame = Drawable.createFromStream(IStream_frames, null);
                    IStream_frames.close();
                    SelectedFrameImage.setImageDrawable(drawable_frame);
                    // The snapshot runs 1500 ms later; viewToBitmap throws if SaveFrameLyaout
                    // still has zero size.
                    Runnable r = new Runnable() {
                        public void run() {
                            try {
                                Bitmap bitmap = viewToBitmap(SaveFrameLyaout);
                                if (bitmap != null) {
                                    Bitmap output = CropBitmapTransparency(bitmap);
                                    if (output != null) {

                                        int width = output.getWidth();
                                        int hight = output.getHeight();
                                        // The card and save layout take the cropped snapshot's
                                        // size.
                                        LoadImageTOLayout(width, hight);
                                        if (DeleteClick != null) {
                                            DeleteClick.setVisibility(View.GONE);
                                        }

                                        // Placeholders are created only after the card is sized,
                                        // and the progress dialog is hidden after them.
                                        loadJSONFromAsset();
                                        hideProgressDialog();
                                    }
                                } else {
                                    ShowToast("Image Not Found");
                                    startActivity(new Intent(Photo_Edit_Activity.this, HomeActivity.class));
                                    finish();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    };
                    handler.postDelayed(r, 1500L);

                } else {
                    ShowToast("Image Not Found");
                    startActivity(new Intent(Photo_Edit_Activity.this, HomeActivity.class));
                    finish();
                }
            } catch (Throwable ex) {
                throw new RuntimeException(ex);
            }
        }
    }

    /**
     * Eraser-mode frame loading: the frame PNG is made draggable and the card is sized from its
     * intrinsic size before the placeholders are created.
     */
    private class PrepareDataEraserFrames extends AsyncTask<Void, Void, Void> {
        private InputStream IStream_frames;

        @Override
        protected void onPreExecute() {
            showProgressDialog();
        }

        @Override
        protected Void doInBackground(Void... param) {
            try {
                IStream_frames = getAssets().open("FramesBackground/frame" + Selected_ID + ".png");
                Log.e(TAG, "frame" + Selected_ID);
                return null;
            } catch (Exception ex) {
                throw new RuntimeException(ex);
            }
        }

        @Override
        protected void onPostExecute(Void param) {
            try {
                if (IStream_frames != null) {
                    Drawable drawable_frame = Drawable.createFromStream(IStream_frames, null);
                    IStream_frames.close();
                    SelectedFrameImage.setImageDrawable(drawable_frame);
                    SelectedFrameImage.setOnTouchListener(new MultiTouchListener());

                    // The intrinsic size is converted to millimetres by pxToMm, back to pixels
                    // with applyDimension, and then multiplied by the display density.
                    float widthPx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_MM, pxToMm(SelectedFrameImage.getDrawable().getIntrinsicWidth(), mContext), getResources().getDisplayMetrics());
                    float heightPx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_MM, pxToMm(SelectedFrameImage.getDrawable().getIntrinsicHeight(), mContext), getResources().getDisplayMetrics());
                    float scale = getResources().getDisplayMetrics().density;
                    int scaledWidth = (int) (widthPx * scale);
                    int scaledHeight = (int) (heightPx * scale);
                    F_WIDTH = scaledWidth;
                    F_HEIGHT = scaledHeight;
                    ViewGroup.LayoutParams layoutParam = card_view_SelectedImage.getLayoutParams();

                    layoutParam.width = scaledWidth;
                    layoutParam.height = scaledHeight;
                    card_view_SelectedImage.setLayoutParams(layoutParam);

                    if (getResources().getString(R.string.UseImageErase).contentEquals("Yes")) {
                        if (EditPhotoClick != null) {
                            EditPhotoClick.setVisibility(View.GONE);
                        }
                    }
                    if (DeleteClick != null) {
                        DeleteClick.setVisibility(View.GONE);
                    }

                    loadJSONFromAsset();
                    hideProgressDialog();

                } else {
                    ShowToast("Image Not Found");
                    startActivity(new Intent(Photo_Edit_Activity.this, HomeActivity.class));
                    finish();
                }
            } catch (Throwable ex) {
                throw new RuntimeException(ex);
            }
        }
    }

    /**
     * Does no background work; onPostExecute runs AddImageJsonIV with highResolutionOutput on the
     * main thread after the Done click handler has returned.
     */
    private class PlaceImageTask extends AsyncTask<String, Void, Boolean> {

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected Boolean doInBackground(String... args) {
            return null;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            try {
                AddImageJsonIV(highResolutionOutput);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Splits eraser touches into single-finger erasing and pinch or pan, and commits a stroke on
     * finger up.
     */
    private class OnTouchListner implements View.OnTouchListener {

        @Override
        public boolean onTouch(View v, MotionEvent event) {

            int action = event.getAction();

            // With two or more fingers before 20 move events, the event goes to zoom and pan
            // instead of erasing.
            if (event.getPointerCount() != 1 && !isMultipleTouchErasing) {// if multitouch existed during erasing by single touch, still erasing is done after normal pinch and zoom events occur.

                // A partly drawn stroke is discarded by redrawing from the stored strokes and
                // resetting the path.
                if (initialDrawingCount > 0) {
                    UpdateCanvas();
                    drawingPath.reset();
                    initialDrawingCount = 0;
                }
                touchImageView.onTouchEvent(event);
                MODE = 2;

            } else {
                if (action == MotionEvent.ACTION_DOWN) {

                    // Finger down starts a stroke: the on-bitmap flag, move count and lock are
                    // reset before the path begins.
                    isTouchOnBitmap = false;
                    touchImageView.onTouchEvent(event);
                    MODE = 1;

                    initialDrawingCount = 0;
                    isMultipleTouchErasing = false;

                    moveTopoint(event.getX(), event.getY()); //move path on down point

                    updateBrush(event.getX(), event.getY()); //update Brush on down point

                } else if (action == MotionEvent.ACTION_MOVE) {

                    // Moves draw only in mode 1, so moves after a pinch, in mode 2, do not erase.
                    if (MODE == 1) {

                        currentx = event.getX();
                        currenty = event.getY();


                        updateBrush(currentx, currenty);//update brush during the movement

                        lineTopoint(bitmapMaster, currentx, currenty);//update path during the movement

                        drawOnTouchMove(); //draw by updated path
                    }

                } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_POINTER_UP) {

                    if (MODE == 1 && isTouchOnBitmap) {  //if all touch point are out of bitmap, then its not adding to drawingPath
                        addDrawingPathToArrayList();
                    }

                    isMultipleTouchErasing = false;
                    initialDrawingCount = 0;
                    MODE = 0;
                }
            }

            // Any finger up returns to idle, whichever branch handled the event.
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_POINTER_UP) {
                MODE = 0;
            }

            // Every event is consumed, so the view keeps receiving the rest of the gesture.
            return true;
        }
    }

    /**
     * Brush diameter is progress plus 20, e.g. progress 50 gives 70.
     */
    private class OnWidthSeekbarChangeListner implements SeekBar.OnSeekBarChangeListener {

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            brushSize = progress + 20.0f;
            updateBrushWidth();
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }

    }

    /**
     * Offset is the raw progress; the indicator is moved by the change.
     */
    private class OnOffsetSeekbarChangeListner implements SeekBar.OnSeekBarChangeListener {

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            offset = progress;
            updateBrushOffset();
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }
    }

    /**
     * Loads the chosen background asset and sets it as the placeholder container's background.
     */
    private class BackgroundEraser extends AsyncTask<Void, Void, Void> {
        private InputStream IStream_frames;

        @Override
        protected void onPreExecute() {
            showProgressDialog();
        }

        @Override
        protected Void doInBackground(Void... param) {
            try {
                // Position 0 loads background0.png and any other position bgN.jpg, e.g. 7 loads
                // bg7.jpg.
                if (BackgroundId == 0) {
                    IStream_frames = getAssets().open("EraserBackgroundImage/background" + BackgroundId + ".png");
                } else {
                    IStream_frames = getAssets().open("EraserBackgroundImage/bg" + BackgroundId + ".jpg");
                }
                Log.e(TAG, "frame" + Selected_ID);
                return null;
            } catch (Exception ex) {
                throw new RuntimeException(ex);
            }
        }

        @Override
        protected void onPostExecute(Void param) {
            try {
                if (IStream_frames != null) {
                    Drawable drawable_frame = Drawable.createFromStream(IStream_frames, null);
                    IStream_frames.close();
                    if (drawable_frame != null && SaveFrameLyaout != null) {
                        // setBackground exists from API 16, so older versions use
                        // setBackgroundDrawable.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            JsonImagePositionLayout.setBackground(drawable_frame);
                        } else {
                            JsonImagePositionLayout.setBackgroundDrawable(drawable_frame);
                        }
                    }
                    hideProgressDialog();
                } else {
                    ShowToast("Image Not Found");
                }
            } catch (Throwable ex) {
                throw new RuntimeException(ex);
            }
        }
    }
}
