/*
 * Robolectric tests of the photo path in Photo_Edit_Activity, each starting from an editor built
 * with the extra index "1", storage permission granted and AsyncTasks run inline. pickAndCrop
 * answers the gallery chooser with a content URI and the uCrop request with a 1200x600 PNG written
 * at uCrop's output path; filterBack and confirm then move through the filter dialog's Back and
 * its Yes, and openEraser chains both for slot 1. The eraser tests read the activity's private
 * canvas and bitmaps by reflection and count the path draws recorded by the legacy shadow canvas.
 * The filter tests check getStringList position by position against FILTERS and FIXED, and pin the
 * slider mapping with stub filters.
 */
package com.welmetia.cartoonzphotoeditor;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.welmetia.cartoonzphotoeditor.Filter_Class.GPUImageFilterTools;
import com.welmetia.cartoonzphotoeditor.Sticker_Class.StickerView_Resize;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLegacyCanvas;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

import jp.co.cyberagent.android.gpuimage.*;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * The photo pipeline as a user drives it: slot or Add photo -> gallery -> uCrop -> filter dialog
 * -> eraser -> slot or sticker. uCrop is answered with a 1200x600 PNG.
 */
@RunWith(RobolectricTestRunner.class)
public class PhotoPipelineTest {
    /**
     * The editor, built fresh for each test in setUp.
     */
    private Photo_Edit_Activity a;

    @Before
    public void setUp() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Application app = RuntimeEnvironment.getApplication();
        GlesHost.reportOpenGlEs2();
        // Granting the permission up front lets a slot tap go straight to the gallery chooser.
        shadowOf(app).grantPermissions(READ_EXTERNAL_STORAGE);
        // The editor is built directly with the string extra index "1", without going through
        // FrameList.
        a = Robolectric.buildActivity(Photo_Edit_Activity.class,
                new Intent(app, Photo_Edit_Activity.class).putExtra("index", "1")).setup().get();
        // Two seconds lets the frame and its slots load before any test taps slot 1.
        idle(2000);
    }

    private void idle(long ms) {
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Taps tap, picks a photo in the gallery and finishes uCrop; returns the filter dialog. */
    private Dialog pickAndCrop(View tap) throws Exception {
        // A click on the slot view itself, not a touch routed through the canvas.
        tap.performClick();
        ShadowActivity sa = shadowOf(a);
        Intent chooser = sa.getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps an ACTION_GET_CONTENT request, carried in EXTRA_INTENT.
        assertEquals(Intent.ACTION_GET_CONTENT, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        // The picked URI only has to reach uCrop unchanged, which is asserted below.
        Uri picked = Uri.parse("content://media/external/images/media/7");
        sa.receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(picked));

        Intent crop = sa.getNextStartedActivity();
        // The crop intent names UCropActivity, but that activity never runs here.
        assertEquals(UCropActivity.class.getName(), crop.getComponent().getClassName());
        assertEquals(picked, crop.getParcelableExtra(UCrop.EXTRA_INPUT_URI));
        Uri out = crop.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
        // 1024 px wide or more is read from the file path (the host can't decode through the
        // content resolver).
        ImageIO.write(new BufferedImage(1200, 600, BufferedImage.TYPE_INT_ARGB), "png", new File(out.getPath()));
        // The width and height extras match the 1200x600 file written above.
        sa.receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, out)
                .putExtra(UCrop.EXTRA_OUTPUT_IMAGE_WIDTH, 1200).putExtra(UCrop.EXTRA_OUTPUT_IMAGE_HEIGHT, 600));
        idle(100);
        // The newest dialog after the crop result is the filter dialog.
        return ShadowDialog.getLatestDialog();
    }

    /** Filter dialog Back, then Yes: the unfiltered photo goes on. */
    private void filterBack(Dialog filter) {
        filter.findViewById(R.id.Back_ActivityFilter).performClick();
        idle(100);
        // Back opens a confirmation dialog, and Yes lets the unfiltered photo go on to the eraser;
        // the 1500 ms idle that follows lets the eraser load.
        confirm();
        idle(1500);
    }

    private void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(100);
    }

    private Dialog openEraser() throws Exception {
        // Slot 1 is looked up by its view id, 1.
        filterBack(pickAndCrop(a.findViewById(1)));
        return ShadowDialog.getLatestDialog();
    }

    private Bitmap bitmapOf(ImageView v) {
        return ((BitmapDrawable) v.getDrawable()).getBitmap();
    }

    @SuppressWarnings("unchecked")
    private <T> T field(String name) throws Exception {
        // getDeclaredField finds only fields declared by Photo_Edit_Activity itself, not inherited
        // ones; the unchecked cast fails where the caller uses the value if the type is wrong.
        Field f = Photo_Edit_Activity.class.getDeclaredField(name);
        f.setAccessible(true);
        return (T) f.get(a);
    }

    /** The eraser's drawing canvas, with its drawing history cleared. */
    private ShadowLegacyCanvas canvas() throws Exception {
        ShadowLegacyCanvas c = (ShadowLegacyCanvas) shadowOf((Canvas) field("canvasMaster"));
        // Clearing the history means later counts cover only what is drawn after this call, so
        // canvas() must be called just before the step under test.
        c.resetCanvasHistory();
        return c;
    }

    /** One finger drawn along y = by from bx0 to bx1 in bitmap pixels, offset applied. */
    private void stroke(Dialog eraser, float bx0, float bx1, float by) {
        TouchImageView v = eraser.findViewById(R.id.drawingImageView);
        int offset = ((SeekBar) eraser.findViewById(R.id.sb_offset)).getProgress();
        PointF t = v.getTransForm();
        float z = v.getCurrentZoom();
        // Bitmap to screen: screen = translation + bitmap x zoom, and y also adds the offset
        // because the erase point sits above the finger; for example, with t.y = 100, z = 0.3,
        // offset 0 and by = 50, the finger goes to y = 115.
        float y = t.y + by * z + offset;
        long now = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, t.x + bx0 * z, y, 0));
        // Four moves at quarter steps: from 20 to 180 they pass bitmap x 60, 100, 140 and 180.
        for (int i = 1; i <= 4; i++) {
            float x = t.x + (bx0 + (bx1 - bx0) * i / 4) * z;
            v.dispatchTouchEvent(MotionEvent.obtain(now, now + i, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        // Event times run from now to now + 5, so the stroke is one short gesture.
        v.dispatchTouchEvent(MotionEvent.obtain(now, now + 5, MotionEvent.ACTION_UP, t.x + bx1 * z, y, 0));
    }

    // A tapped slot opens the gallery; the picked photo goes through uCrop into the filter
    // dialog, which lists the 69 filters over the cropped photo.
    @Test
    public void photoIntoSlotReachesFilterDialogThroughCrop() throws Exception {
        Dialog filter = pickAndCrop(a.findViewById(1));
        assertTrue(filter.isShowing());
        assertNotNull(filter.findViewById(R.id.gpuImageID));
        // The filter dialog lists 69 filters, one per entry of FILTERS.
        assertEquals(69, ((RecyclerView) filter.findViewById(R.id.recyclerviewFilter)).getAdapter().getItemCount());
        // The GPU image frame is laid out 1200 px wide, the width of the cropped photo.
        assertEquals(1200, filter.findViewById(R.id.FrameLayoutGPUImageLibrary).getLayoutParams().width);
    }

    // Back keeps the photo as it is and opens the eraser with it.
    @Test
    public void filterBackOpensEraserWithUnfilteredPhoto() throws Exception {
        Dialog filter = pickAndCrop(a.findViewById(1));
        Dialog eraser = openEraserFrom(filter);
        assertFalse(filter.isShowing());
        assertTrue(eraser.isShowing());
        // The eraser shows the photo fitted to the screen width.
        Bitmap shown = bitmapOf((ImageView) eraser.findViewById(R.id.drawingImageView));
        // The eraser scales the 1200x600 photo to the screen width, so its height is half of that
        // width.
        assertEquals(a.getResources().getDisplayMetrics().widthPixels, shown.getWidth());
        assertEquals(shown.getWidth() / 2, shown.getHeight());
    }

    private Dialog openEraserFrom(Dialog filter) {
        filterBack(filter);
        return ShadowDialog.getLatestDialog();
    }

    // Eraser Done places the erased photo in the tapped slot; Delete and Edit photo appear.
    @Test
    public void eraserDonePlacesPhotoInSlot() throws Exception {
        Dialog eraser = openEraser();
        // A stroke is made first so that Done has an erased photo to place.
        stroke(eraser, 20, 180, 50);
        eraser.findViewById(R.id.DoneImageEraser).performClick();
        idle(100);
        assertFalse(eraser.isShowing());
        Bitmap placed = bitmapOf((ImageView) a.findViewById(1));
        // The placed photo keeps the full 1200x600 size, not the screen-fitted size the eraser
        // showed.
        assertEquals(1200, placed.getWidth());
        assertEquals(600, placed.getHeight());
        assertEquals(View.VISIBLE, a.findViewById(R.id.DeleteClick).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.EditPhotoClick).getVisibility());
    }

    // Edit photo takes slot 1's photo back into the eraser, and Done returns it there.
    @Test
    public void editPhotoReopensSlotPhotoInEraser() throws Exception {
        openEraser().findViewById(R.id.DoneImageEraser).performClick();
        idle(100);
        Bitmap placed = bitmapOf((ImageView) a.findViewById(1));
        a.findViewById(R.id.EditPhotoClick).performClick();
        idle(100);
        Dialog eraser = ShadowDialog.getLatestDialog();
        assertTrue(eraser.isShowing());
        // Edit photo hands the slot's current bitmap object itself to the eraser as
        // originalBitmap.
        assertSame(placed, field("originalBitmap"));
        eraser.findViewById(R.id.DoneImageEraser).performClick();
        idle(100);
        Bitmap edited = bitmapOf((ImageView) a.findViewById(1));
        // Done produces a new bitmap for the slot, still 1200 px wide.
        assertNotSame(placed, edited);
        assertEquals(1200, edited.getWidth());
    }

    // Add photo goes through gallery, crop and filter and becomes a sticker, no eraser.
    @Test
    public void addPhotoBecomesSticker() throws Exception {
        ViewGroup stickers = a.findViewById(R.id.AddTextStickerLayout);
        int before = stickers.getChildCount();
        // Add photo skips the eraser: Back and Yes in the filter dialog add the photo directly.
        filterBack(pickAndCrop(a.findViewById(R.id.AddPhotoClick)));
        assertEquals(before + 1, stickers.getChildCount());
        // The new sticker is appended after the existing children, at index before.
        assertTrue(stickers.getChildAt(before) instanceof StickerView_Resize);
    }

    // A tap on a filter row sets its filter; the slider shows only for tunable filters.
    @Test
    public void filterRowSetsFilterAndSlider() throws Exception {
        Dialog filter = pickAndCrop(a.findViewById(1));
        RecyclerView list = filter.findViewById(R.id.recyclerviewFilter);
        SeekBar slider = filter.findViewById(R.id.FilterImageSeekBar);
        // The click goes to the image inside the row, not to the row view.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.imageView_cust_recyclerview).performClick();
        // Position 0 sets a contrast filter and shows the slider; position 1 sets color invert and
        // hides it.
        assertTrue(a.mFilter instanceof GPUImageContrastFilter);
        assertEquals(View.VISIBLE, slider.getVisibility());
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.imageView_cust_recyclerview).performClick();
        assertTrue(a.mFilter instanceof GPUImageColorInvertFilter);
        assertEquals(View.GONE, slider.getVisibility());
    }

    /**
     * The expected filter class for each position of getStringList, in the same order; its 23 rows
     * of three make 69 entries, matching the adapter's count.
     */
    private static final Class<?>[] FILTERS = {
            GPUImageContrastFilter.class, GPUImageColorInvertFilter.class, GPUImagePixelationFilter.class,
            GPUImageHueFilter.class, GPUImageGammaFilter.class, GPUImageBrightnessFilter.class,
            GPUImageSepiaFilter.class, GPUImageGrayscaleFilter.class, GPUImageSharpenFilter.class,
            GPUImageSobelEdgeDetection.class, GPUImage3x3ConvolutionFilter.class, GPUImageEmbossFilter.class,
            GPUImagePosterizeFilter.class, GPUImageFilterGroup.class, GPUImageSaturationFilter.class,
            GPUImageExposureFilter.class, GPUImageHighlightShadowFilter.class, GPUImageMonochromeFilter.class,
            GPUImageOpacityFilter.class, GPUImageRGBFilter.class, GPUImageWhiteBalanceFilter.class,
            GPUImageVignetteFilter.class, GPUImageDifferenceBlendFilter.class, GPUImageSourceOverBlendFilter.class,
            GPUImageColorBurnBlendFilter.class, GPUImageColorDodgeBlendFilter.class, GPUImageDarkenBlendFilter.class,
            GPUImageDissolveBlendFilter.class, GPUImageExclusionBlendFilter.class, GPUImageHardLightBlendFilter.class,
            GPUImageLightenBlendFilter.class, GPUImageAddBlendFilter.class, GPUImageDivideBlendFilter.class,
            GPUImageMultiplyBlendFilter.class, GPUImageOverlayBlendFilter.class, GPUImageScreenBlendFilter.class,
            GPUImageAlphaBlendFilter.class, GPUImageColorBlendFilter.class, GPUImageHueBlendFilter.class,
            GPUImageSaturationBlendFilter.class, GPUImageLuminosityBlendFilter.class, GPUImageLinearBurnBlendFilter.class,
            GPUImageSoftLightBlendFilter.class, GPUImageSubtractBlendFilter.class, GPUImageChromaKeyBlendFilter.class,
            GPUImageNormalBlendFilter.class, GPUImageLookupFilter.class, GPUImageGaussianBlurFilter.class,
            GPUImageCrosshatchFilter.class, GPUImageBoxBlurFilter.class, GPUImageCGAColorspaceFilter.class,
            GPUImageDilationFilter.class, GPUImageKuwaharaFilter.class, GPUImageRGBDilationFilter.class,
            GPUImageSketchFilter.class, GPUImageToonFilter.class, GPUImageSmoothToonFilter.class,
            GPUImageBulgeDistortionFilter.class, GPUImageGlassSphereFilter.class, GPUImageHazeFilter.class,
            GPUImageLaplacianFilter.class, GPUImageNonMaximumSuppressionFilter.class, GPUImageSphereRefractionFilter.class,
            GPUImageSwirlFilter.class, GPUImageWeakPixelInclusionFilter.class, GPUImageFalseColorFilter.class,
            GPUImageColorBalanceFilter.class, GPUImageLevelsFilter.class, GPUImageBilateralFilter.class};

    /** Positions whose filter has nothing for the slider to tune. */
    private static final List<Integer> FIXED = Arrays.asList(1, 7, 13, 22, 23, 24, 25, 26, 28, 29, 30, 31,
            32, 33, 34, 35, 37, 38, 39, 40, 41, 42, 43, 45, 50, 51, 53, 54, 65);

    // Each label of getStringList gives its own filter; blends and the lookup get a second image.
    @Test
    public void eachLabelGivesItsFilter() throws Exception {
        List<com.welmetia.cartoonzphotoeditor.Filter_Adapter.FilterStringClass> labels = a.getStringList();
        assertEquals(FILTERS.length, labels.size());
        // A one-element array lets the lambda pass its result out, because a lambda cannot assign
        // a local variable.
        final GPUImageFilter[] got = new GPUImageFilter[1];
        for (int i = 0; i < labels.size(); i++) {
            String label = labels.get(i).getName();
            // chooseFilter hands the filter for position i to the callback; the label is used as
            // the assert message to name any failing position.
            GPUImageFilterTools.chooseFilter(i, a, f -> got[0] = f);
            assertEquals(label, FILTERS[i], got[0].getClass());
            if (got[0] instanceof GPUImageTwoInputFilter) {
                // Two-input filters, that is the blends and the lookup, must arrive with their
                // second image already set.
                assertNotNull(label, ((GPUImageTwoInputFilter) got[0]).getBitmap());
            }
            // canAdjust must be false exactly for the positions listed in FIXED.
            assertEquals(label, !FIXED.contains(i), new GPUImageFilterTools.FilterAdjuster(got[0]).canAdjust());
        }
    }

    private static void range(GPUImageFilter f, float[] seen, float at0, float at50, float at100) {
        GPUImageFilterTools.FilterAdjuster adjuster = new GPUImageFilterTools.FilterAdjuster(f);
        // Slider values 0, 50 and 100 must reach the filter's setter as at0, at50 and at100.
        adjuster.adjust(0);
        // The filters passed in are anonymous subclasses, whose own simple name is empty, so the
        // superclass name identifies the filter in a failure.
        assertEquals(f.getClass().getSuperclass().getSimpleName(), at0, seen[0], 1e-4f);
        adjuster.adjust(50);
        assertEquals(at50, seen[0], 1e-4f);
        adjuster.adjust(100);
        assertEquals(at100, seen[0], 1e-4f);
    }

    // The slider's 0..100 maps linearly onto each filter's own range.
    @Test
    public void adjusterRanges() {
        // Each stub overrides only its setter so that it records the value the adjuster passes;
        // for contrast, slider values 0, 50 and 100 give 0, 1 and 2.
        final float[] v = new float[1];
        range(new GPUImageContrastFilter() { public void setContrast(float x) { v[0] = x; } }, v, 0, 1, 2);
        range(new GPUImageBrightnessFilter() { public void setBrightness(float x) { v[0] = x; } }, v, -1, 0, 1);
        range(new GPUImageSharpenFilter() { public void setSharpness(float x) { v[0] = x; } }, v, -4, 0, 4);
        range(new GPUImageHueFilter() { public void setHue(float x) { v[0] = x; } }, v, 0, 180, 360);
        range(new GPUImageGammaFilter() { public void setGamma(float x) { v[0] = x; } }, v, 0, 1.5f, 3);
        range(new GPUImageExposureFilter() { public void setExposure(float x) { v[0] = x; } }, v, -10, 0, 10);
        // Posterize takes an int, so the recorded value is whole: 1, 25 and 50.
        range(new GPUImagePosterizeFilter() { public void setColorLevels(int x) { v[0] = x; } }, v, 1, 25, 50);
        range(new GPUImageSepiaFilter() { public void setIntensity(float x) { v[0] = x; } }, v, 0, 1, 2);
        range(new GPUImageEmbossFilter() { public void setIntensity(float x) { v[0] = x; } }, v, 0, 2, 4);
        range(new GPUImageWhiteBalanceFilter() { public void setTemperature(float x) { v[0] = x; } }, v, 2000, 5000, 8000);
        range(new GPUImageDissolveBlendFilter() { public void setMix(float x) { v[0] = x; } }, v, 0, 0.5f, 1);
        range(new GPUImageLaplacianFilter() { public void setLineSize(float x) { v[0] = x; } }, v, 0, 2.5f, 5);
        range(new GPUImageBilateralFilter() { public void setDistanceNormalizationFactor(float x) { v[0] = x; } }, v, 0, 7.5f, 15);
    }

    // A stroke over the photo paints with a transparent SRC brush, so it clears the pixels under
    // it, 70 px wide by default, along the touched line.
    @Test
    public void erasingClearsAlongTheStroke() throws Exception {
        Dialog eraser = openEraser();
        // The history is cleared after the eraser opens, so only this stroke's draws are counted.
        ShadowLegacyCanvas c = canvas();
        stroke(eraser, 20, 180, 50);
        assertTrue(c.getPathPaintHistoryCount() > 0);
        Paint p = c.getDrawnPathPaint(c.getPathPaintHistoryCount() - 1);
        // An alpha of 0 together with a transfer mode makes the brush clear pixels instead of
        // painting over them.
        assertEquals(0, Color.alpha(p.getColor()));
        assertNotNull(p.getXfermode());
        assertEquals(70f, p.getStrokeWidth(), 0.01f);
        RectF bounds = new RectF();
        // computeBounds measures the path line, not its stroke width, so the bounds match the
        // bitmap coordinates 20 to 180 at y 50, within 1 px.
        c.getDrawnPath(c.getPathPaintHistoryCount() - 1).computeBounds(bounds, true);
        assertEquals(20f, bounds.left, 1f);
        assertEquals(180f, bounds.right, 1f);
        assertEquals(50f, bounds.top, 1f);
    }

    // Undo takes the newest stroke off the image and redo puts it back; a new stroke drops redo.
    @Test
    public void undoAndRedo() throws Exception {
        Dialog eraser = openEraser();
        View undo = eraser.findViewById(R.id.iv_undo), redo = eraser.findViewById(R.id.iv_redo);
        stroke(eraser, 20, 180, 30);
        stroke(eraser, 20, 180, 70);
        // The history is cleared after both strokes; undo then redraws the one stroke left, so
        // exactly one path is recorded.
        ShadowLegacyCanvas c = canvas();
        undo.performClick();
        assertEquals(1, c.getPathPaintHistoryCount());
        assertTrue(redo.isEnabled());
        c = canvas();
        redo.performClick();
        // Redo redraws both strokes; with nothing left to redo, the button is disabled and the
        // "Redo unknown" toast appears.
        assertEquals(2, c.getPathPaintHistoryCount());
        assertFalse(redo.isEnabled());
        assertEquals("Redo unknown", ShadowToast.getTextOfLatestToast());
        undo.performClick();
        undo.performClick();
        // Two undos empty the stack, which disables undo and shows the "Undo unknown" toast.
        assertFalse(undo.isEnabled());
        assertEquals("Undo unknown", ShadowToast.getTextOfLatestToast());
        stroke(eraser, 20, 180, 50);
        // A new stroke clears the redo stack and enables undo again.
        assertFalse(redo.isEnabled());
        assertTrue(undo.isEnabled());
    }

    // Only the last 10 strokes can be undone; older ones stay in the image.
    @Test
    public void undoKeepsTenStrokes() throws Exception {
        Dialog eraser = openEraser();
        for (int i = 0; i < 11; i++) {
            // Eleven strokes at y = 5, 13, up to 85, spaced 8 px apart so that none repeats
            // another.
            stroke(eraser, 20, 180, 5 + i * 8);
        }
        ShadowLegacyCanvas c = canvas();
        eraser.findViewById(R.id.iv_undo).performClick();
        // Undo redraws 9 paths: only the newest 10 strokes are kept, and undo removes one of them.
        assertEquals(9, c.getPathPaintHistoryCount());
        // The oldest stroke has been drawn permanently into lastEditedBitmap, which the shadow
        // describes as containing a Path.
        assertTrue(shadowOf((Bitmap) field("lastEditedBitmap")).getDescription().contains("Path"));
    }

    // Reset, after Yes, drops every stroke and disables undo and redo.
    @Test
    public void resetDropsAllStrokes() throws Exception {
        Dialog eraser = openEraser();
        stroke(eraser, 20, 180, 30);
        stroke(eraser, 20, 180, 70);
        ShadowLegacyCanvas c = canvas();
        eraser.findViewById(R.id.iv_reset).performClick();
        idle(100);
        confirm();
        // After Yes, nothing is redrawn, and both undo and redo are disabled.
        assertEquals(0, c.getPathPaintHistoryCount());
        assertFalse(eraser.findViewById(R.id.iv_undo).isEnabled());
        assertFalse(eraser.findViewById(R.id.iv_redo).isEnabled());
    }

    // Width slider: brush = progress + 20, marker radius half of it. Offset slider: the erase
    // point sits offset px above the finger. A two-finger spread zooms without erasing, and the
    // brush keeps its screen width.
    @Test
    public void brushWidthOffsetAndZoom() throws Exception {
        Dialog eraser = openEraser();
        BrushImageView brush = eraser.findViewById(R.id.brushContainingView);
        float centery = brush.centery;
        ((SeekBar) eraser.findViewById(R.id.sb_width)).setProgress(30);
        ((SeekBar) eraser.findViewById(R.id.sb_offset)).setProgress(100);
        // Width progress 30 gives a 50 px brush and a 25 px marker radius; offset progress 100
        // moves centery up by 150.
        assertEquals(25f, brush.radius, 0.01f);
        assertEquals(100f, brush.offset, 0.01f);
        assertEquals(centery - 150, brush.centery, 0.01f);

        ShadowLegacyCanvas c = canvas();
        stroke(eraser, 20, 180, 50);
        Paint p = c.getDrawnPathPaint(c.getPathPaintHistoryCount() - 1);
        // At zoom 1, the stroke is 50 px wide in bitmap pixels, and its top stays at bitmap y = 50
        // because stroke() adds the offset.
        assertEquals(50f, p.getStrokeWidth(), 0.01f);
        RectF bounds = new RectF();
        c.getDrawnPath(c.getPathPaintHistoryCount() - 1).computeBounds(bounds, true);
        assertEquals(50f, bounds.top, 1f);

        TouchImageView v = eraser.findViewById(R.id.drawingImageView);
        long t = SystemClock.uptimeMillis();
        MotionEvent.PointerProperties[] pp = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        pp[1].id = 1;
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        // Two fingers 100 px apart (half 50) spread to 200 px apart (half 100), which doubles the
        // zoom to 2.
        v.dispatchTouchEvent(pinch(t, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), pp, 50));
        v.dispatchTouchEvent(pinch(t, MotionEvent.ACTION_MOVE, pp, 100));
        v.dispatchTouchEvent(pinch(t, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), pp, 100));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 3, MotionEvent.ACTION_UP, 100, 100, 0));
        assertEquals(2f, v.getCurrentZoom(), 0.01f);
        c = canvas();
        eraser.findViewById(R.id.iv_undo).performClick();
        // Undo leaves no path to redraw: the pinch drew nothing, and the one earlier stroke is the
        // one undone.
        assertEquals(0, c.getPathPaintHistoryCount());

        stroke(eraser, 20, 90, 40);
        p = c.getDrawnPathPaint(c.getPathPaintHistoryCount() - 1);
        // At zoom 2, the brush is 50 / 2 = 25 bitmap pixels wide, so it keeps its 50 px width on
        // screen.
        assertEquals(25f, p.getStrokeWidth(), 0.01f);
    }

    /** Two fingers at 100 +- half apart on x, about the point (100, 100). */
    private static MotionEvent pinch(long t, int action, MotionEvent.PointerProperties[] pp, float half) {
        // Both pointers share y = 100 and sit symmetrically on x, so the span is 2 x half and the
        // midpoint stays at (100, 100).
        MotionEvent.PointerCoords[] pc = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
        pc[0].x = 100 - half;
        pc[1].x = 100 + half;
        pc[0].y = pc[1].y = 100;
        return MotionEvent.obtain(t, t + 1, action, 2, pp, pc, 0, 0, 1, 1, 0, 0, 0, 0);
    }
}
