/*
 * Turns a row index from the filter list into a configured GPUImage filter, then into a slider
 * mapping for that filter. chooseFilter builds the filter in one switch and hands the result,
 * possibly null, to the caller's listener. Blend and lookup rows go through createBlendFilter to
 * attach a second image. FilterAdjuster then picks one Adjuster through an instanceof chain, and
 * each adjust call maps slider progress through a linear range helper onto that same filter
 * instance.
 */
package com.welmetia.cartoonzphotoeditor.Filter_Class;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.PointF;

import com.welmetia.cartoonzphotoeditor.R;

import java.util.LinkedList;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.GPUImage3x3ConvolutionFilter;
import jp.co.cyberagent.android.gpuimage.GPUImage3x3TextureSamplingFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageAddBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageAlphaBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageBilateralFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageBoxBlurFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageBrightnessFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageBulgeDistortionFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageCGAColorspaceFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageChromaKeyBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageColorBalanceFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageColorBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageColorBurnBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageColorDodgeBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageColorInvertFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageCrosshatchFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageDarkenBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageDifferenceBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageDilationFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageDirectionalSobelEdgeDetectionFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageDissolveBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageDivideBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageEmbossFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageExclusionBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageExposureFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFalseColorFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.GPUImageGammaFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageGaussianBlurFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageGlassSphereFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageGrayscaleFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageHardLightBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageHazeFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageHighlightShadowFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageHueBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageHueFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageKuwaharaFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageLaplacianFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageLevelsFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageLightenBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageLinearBurnBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageLookupFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageLuminosityBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageMixBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageMonochromeFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageMultiplyBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageNonMaximumSuppressionFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageNormalBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageOpacityFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageOverlayBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImagePixelationFilter;
import jp.co.cyberagent.android.gpuimage.GPUImagePosterizeFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageRGBDilationFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageRGBFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSaturationBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSaturationFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageScreenBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSepiaFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSharpenFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSketchFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSmoothToonFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSobelEdgeDetection;
import jp.co.cyberagent.android.gpuimage.GPUImageSoftLightBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSourceOverBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSphereRefractionFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSubtractBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSwirlFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageToonFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageTwoInputFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageVignetteFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageWeakPixelInclusionFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageWhiteBalanceFilter;

/**
 * Builds the GPUImage filter for a row of the filter list and the slider mapping for it. The
 * positions follow the labels of Photo_Edit_Activity.getStringList, in the same order.
 */
public class GPUImageFilterTools {

    /**
     * The filter list is the dialog, so the filter for position goes straight to listener. A
     * position outside 0..68 gives no filter.
     */
    public static void chooseFilter(int position, Context context, OnGpuImageFilterChosenListener listener) {
        // Runs synchronously on the caller's thread, including the bitmap decode for blend rows,
        // and the listener must cope with a null filter.
        listener.onGpuImageFilterChosenListener(createFilterForPosition(context, position));
    }

    private static GPUImageFilter createFilterForPosition(Context context, int position) {
        // Case numbers are the list positions, so inserting or removing a label means renumbering
        // every later case; filters built without arguments start at the library's defaults.
        switch (position) {
            case 0: // Contrast
                return new GPUImageContrastFilter(2.0f);
            case 1: // Invert
                return new GPUImageColorInvertFilter();
            case 2: // Pixelation
                return new GPUImagePixelationFilter();
            case 3: // Hue
                return new GPUImageHueFilter(90.0f);
            case 4: // Gamma
                return new GPUImageGammaFilter(2.0f);
            case 5: // Brightness
                return new GPUImageBrightnessFilter(1.5f);
            case 6: // Sepia
                return new GPUImageSepiaFilter();
            case 7: // Grayscale
                return new GPUImageGrayscaleFilter();
            case 8: // Sharpness
                GPUImageSharpenFilter sharpness = new GPUImageSharpenFilter();
                sharpness.setSharpness(2.0f);
                return sharpness;
            case 9: // Sobel Edge Detection
                return new GPUImageSobelEdgeDetection();
            case 10: // 3x3 Convolution
                GPUImage3x3ConvolutionFilter convolution = new GPUImage3x3ConvolutionFilter();
                // Negative left column, positive right column, weighted 1-2-1 down the rows: a
                // horizontal gradient kernel, so flat areas go to zero and vertical edges stand
                // out.
                convolution.setConvolutionKernel(new float[]{
                        -1.0f, 0.0f, 1.0f,
                        -2.0f, 0.0f, 2.0f,
                        -1.0f, 0.0f, 1.0f});
                return convolution;
            case 11: // Emboss
                return new GPUImageEmbossFilter();
            case 12: // Posterize
                return new GPUImagePosterizeFilter();
            case 13: // Grouped
                // The group runs its filters in list order, so contrast is raised first, edges are
                // found on that result, and the output is then made grey.
                List<GPUImageFilter> filters = new LinkedList<>();
                filters.add(new GPUImageContrastFilter());
                filters.add(new GPUImageDirectionalSobelEdgeDetectionFilter());
                filters.add(new GPUImageGrayscaleFilter());
                // No FilterAdjuster branch matches a plain GPUImageFilterGroup, so this row gets
                // no slider.
                return new GPUImageFilterGroup(filters);
            case 14: // Saturation
                return new GPUImageSaturationFilter(1.0f);
            case 15: // Exposure
                return new GPUImageExposureFilter(0.0f);
            case 16: // Highlight Shadow
                // Shadows start at 0 and highlights at 1; HighlightShadowAdjuster later drives
                // both to one shared value.
                return new GPUImageHighlightShadowFilter(0.0f, 1.0f);
            case 17: // Monochrome
                // Intensity 1 with an RGBA tint whose alpha is 1.
                return new GPUImageMonochromeFilter(1.0f, new float[]{0.6f, 0.45f, 0.3f, 1.0f});
            case 18: // Opacity
                return new GPUImageOpacityFilter(1.0f);
            case 19: // RGB
                // All three channels start at 1; RGBAdjuster later drives only red.
                return new GPUImageRGBFilter(1.0f, 1.0f, 1.0f);
            case 20: // White Balance
                return new GPUImageWhiteBalanceFilter(5000.0f, 0.0f);
            case 21: // Vignette
                // Centre in normalised coordinates, black vignette colour, start 0.3 and end 0.75;
                // VignetteAdjuster moves only the start.
                return new GPUImageVignetteFilter(new PointF(0.5f, 0.5f), new float[]{0.0f, 0.0f, 0.0f}, 0.3f, 0.75f);
            case 22: // Blend (Difference)
                // Every blend row attaches the same iconfilter bitmap as its second input, so only
                // the blend mode differs between them.
                return createBlendFilter(context, new GPUImageDifferenceBlendFilter());
            case 23: // Blend (Source Over)
                return createBlendFilter(context, new GPUImageSourceOverBlendFilter());
            case 24: // Blend (Color Burn)
                return createBlendFilter(context, new GPUImageColorBurnBlendFilter());
            case 25: // Blend (Color Dodge)
                return createBlendFilter(context, new GPUImageColorDodgeBlendFilter());
            case 26: // Blend (Darken)
                return createBlendFilter(context, new GPUImageDarkenBlendFilter());
            case 27: // Blend (Dissolve)
                return createBlendFilter(context, new GPUImageDissolveBlendFilter());
            case 28: // Blend (Exclusion)
                return createBlendFilter(context, new GPUImageExclusionBlendFilter());
            case 29: // Blend (Hard Light)
                return createBlendFilter(context, new GPUImageHardLightBlendFilter());
            case 30: // Blend (Lighten)
                return createBlendFilter(context, new GPUImageLightenBlendFilter());
            case 31: // Blend (Add)
                return createBlendFilter(context, new GPUImageAddBlendFilter());
            case 32: // Blend (Divide)
                return createBlendFilter(context, new GPUImageDivideBlendFilter());
            case 33: // Blend (Multiply)
                return createBlendFilter(context, new GPUImageMultiplyBlendFilter());
            case 34: // Blend (Overlay)
                return createBlendFilter(context, new GPUImageOverlayBlendFilter());
            case 35: // Blend (Screen)
                return createBlendFilter(context, new GPUImageScreenBlendFilter());
            case 36: // Blend (Alpha)
                return createBlendFilter(context, new GPUImageAlphaBlendFilter());
            case 37: // Blend (Color)
                return createBlendFilter(context, new GPUImageColorBlendFilter());
            case 38: // Blend (Hue)
                return createBlendFilter(context, new GPUImageHueBlendFilter());
            case 39: // Blend (Saturation)
                return createBlendFilter(context, new GPUImageSaturationBlendFilter());
            case 40: // Blend (Luminosity)
                return createBlendFilter(context, new GPUImageLuminosityBlendFilter());
            case 41: // Blend (Linear Burn)
                return createBlendFilter(context, new GPUImageLinearBurnBlendFilter());
            case 42: // Blend (Soft Light)
                return createBlendFilter(context, new GPUImageSoftLightBlendFilter());
            case 43: // Blend (Subtract)
                return createBlendFilter(context, new GPUImageSubtractBlendFilter());
            case 44: // Blend (Chroma Key)
                return createBlendFilter(context, new GPUImageChromaKeyBlendFilter());
            case 45: // Blend (Normal)
                return createBlendFilter(context, new GPUImageNormalBlendFilter());
            case 46: // Lookup (Amatorka)
                // The lookup filter also reads its table from the second input, so it reuses the
                // blend path and gets the iconfilter image.
                return createBlendFilter(context, new GPUImageLookupFilter());
            case 47: // Gaussian Blur
                return new GPUImageGaussianBlurFilter();
            case 48: // Crosshatch
                return new GPUImageCrosshatchFilter();
            case 49: // Box Blur
                return new GPUImageBoxBlurFilter();
            case 50: // CGA Color Space
                return new GPUImageCGAColorspaceFilter();
            case 51: // Dilation
                return new GPUImageDilationFilter();
            case 52: // Kuwahara
                return new GPUImageKuwaharaFilter();
            case 53: // RGB Dilation
                return new GPUImageRGBDilationFilter();
            case 54: // Sketch
                return new GPUImageSketchFilter();
            case 55: // Toon
                return new GPUImageToonFilter();
            case 56: // Smooth Toon
                return new GPUImageSmoothToonFilter();
            case 57: // Bulge Distortion
                return new GPUImageBulgeDistortionFilter();
            case 58: // Glass Sphere
                return new GPUImageGlassSphereFilter();
            case 59: // Haze
                return new GPUImageHazeFilter();
            case 60: // Laplacian
                return new GPUImageLaplacianFilter();
            case 61: // Non Maximum Suppression
                return new GPUImageNonMaximumSuppressionFilter();
            case 62: // Sphere Refraction
                return new GPUImageSphereRefractionFilter();
            case 63: // Swirl
                return new GPUImageSwirlFilter();
            case 64: // Weak Pixel Inclusion
                return new GPUImageWeakPixelInclusionFilter();
            case 65: // False Color
                return new GPUImageFalseColorFilter();
            case 66: // Color Balance
                return new GPUImageColorBalanceFilter();
            case 67: // Levels Min (Mid Adjust)
                GPUImageLevelsFilter levelsFilter = new GPUImageLevelsFilter();
                // Arguments are min, mid and max; LevelsMinMidAdjuster later rewrites the mid
                // within 0..1 while keeping min 0 and max 1.
                levelsFilter.setMin(0.0f, 3.0f, 1.0f);
                return levelsFilter;
            case 68: // Bilateral Blur
                return new GPUImageBilateralFilter();
            default:
                return null;
        }
    }

    /**
     * Blend and lookup filters take their second image from the iconfilter drawable.
     */
    private static GPUImageFilter createBlendFilter(Context context, GPUImageTwoInputFilter filter) {
        // A fresh bitmap is decoded from resources on every call, so each selection of a blend row
        // does its own decode.
        filter.setBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.iconfilter));
        return filter;
    }

    public interface OnGpuImageFilterChosenListener {
        /**
         * This callback is the only way chooseFilter hands back its result.
         */
        void onGpuImageFilterChosenListener(GPUImageFilter filter);
    }

    /**
     * Maps slider progress 0..100 onto the tunable value of filter. Filters with nothing to tune
     * get no adjuster, and canAdjust is false for them. Subclasses are tested before their parents.
     */
    public static class FilterAdjuster {
        /**
         * Assigned exactly once in the constructor; the Adjuster subclass chosen decides which
         * setter each slider move calls.
         */
        private final Adjuster<? extends GPUImageFilter> adjuster;

        public FilterAdjuster(final GPUImageFilter filter) {
            // The first matching branch wins, so a filter passing several tests gets the earliest
            // adjuster; Emboss and Toon are checked ahead of the general 3x3 texture-sampling
            // branch so they keep their own mappings.
            if (filter instanceof GPUImageSharpenFilter) {
                adjuster = new SharpnessAdjuster().filter(filter);
            } else if (filter instanceof GPUImageSepiaFilter) {
                adjuster = new SepiaAdjuster().filter(filter);
            } else if (filter instanceof GPUImageContrastFilter) {
                adjuster = new ContrastAdjuster().filter(filter);
            } else if (filter instanceof GPUImageGammaFilter) {
                adjuster = new GammaAdjuster().filter(filter);
            } else if (filter instanceof GPUImageBrightnessFilter) {
                adjuster = new BrightnessAdjuster().filter(filter);
            } else if (filter instanceof GPUImageSobelEdgeDetection) {
                adjuster = new SobelAdjuster().filter(filter);
            } else if (filter instanceof GPUImageEmbossFilter) {
                adjuster = new EmbossAdjuster().filter(filter);
            } else if (filter instanceof GPUImageToonFilter) {
                adjuster = new ToonAdjuster().filter(filter);
            } else if (filter instanceof GPUImage3x3TextureSamplingFilter) {
                // Catches the remaining 3x3 sampling filters, for example the convolution of
                // position 10, and drives their line size.
                adjuster = new GPU3x3TextureAdjuster().filter(filter);
            } else if (filter instanceof GPUImageHueFilter) {
                adjuster = new HueAdjuster().filter(filter);
            } else if (filter instanceof GPUImagePosterizeFilter) {
                adjuster = new PosterizeAdjuster().filter(filter);
            } else if (filter instanceof GPUImagePixelationFilter) {
                adjuster = new PixelationAdjuster().filter(filter);
            } else if (filter instanceof GPUImageSaturationFilter) {
                adjuster = new SaturationAdjuster().filter(filter);
            } else if (filter instanceof GPUImageExposureFilter) {
                adjuster = new ExposureAdjuster().filter(filter);
            } else if (filter instanceof GPUImageHighlightShadowFilter) {
                adjuster = new HighlightShadowAdjuster().filter(filter);
            } else if (filter instanceof GPUImageMonochromeFilter) {
                adjuster = new MonochromeAdjuster().filter(filter);
            } else if (filter instanceof GPUImageOpacityFilter) {
                adjuster = new OpacityAdjuster().filter(filter);
            } else if (filter instanceof GPUImageRGBFilter) {
                adjuster = new RGBAdjuster().filter(filter);
            } else if (filter instanceof GPUImageWhiteBalanceFilter) {
                adjuster = new WhiteBalanceAdjuster().filter(filter);
            } else if (filter instanceof GPUImageVignetteFilter) {
                adjuster = new VignetteAdjuster().filter(filter);
            } else if (filter instanceof GPUImageMixBlendFilter) {
                adjuster = new MixBlendAdjuster().filter(filter);
            } else if (filter instanceof GPUImageChromaKeyBlendFilter) {
                adjuster = new ChromaKeyAdjuster().filter(filter);
            } else if (filter instanceof GPUImageLookupFilter) {
                adjuster = new LookupAdjuster().filter(filter);
            } else if (filter instanceof GPUImageGaussianBlurFilter) {
                adjuster = new GaussianBlurAdjuster().filter(filter);
            } else if (filter instanceof GPUImageBoxBlurFilter) {
                adjuster = new BoxBlurAdjuster().filter(filter);
            } else if (filter instanceof GPUImageCrosshatchFilter) {
                adjuster = new CrosshatchAdjuster().filter(filter);
            } else if (filter instanceof GPUImageKuwaharaFilter) {
                adjuster = new KuwaharaAdjuster().filter(filter);
            } else if (filter instanceof GPUImageSmoothToonFilter) {
                adjuster = new SmoothToonAdjuster().filter(filter);
            } else if (filter instanceof GPUImageBulgeDistortionFilter) {
                adjuster = new BulgeDistortionAdjuster().filter(filter);
            } else if (filter instanceof GPUImageGlassSphereFilter) {
                adjuster = new GlassSphereAdjuster().filter(filter);
            } else if (filter instanceof GPUImageHazeFilter) {
                adjuster = new HazeAdjuster().filter(filter);
            } else if (filter instanceof GPUImageSphereRefractionFilter) {
                adjuster = new SphereRefractionAdjuster().filter(filter);
            } else if (filter instanceof GPUImageSwirlFilter) {
                adjuster = new SwirlAdjuster().filter(filter);
            } else if (filter instanceof GPUImageColorBalanceFilter) {
                adjuster = new ColorBalanceAdjuster().filter(filter);
            } else if (filter instanceof GPUImageLevelsFilter) {
                adjuster = new LevelsMinMidAdjuster().filter(filter);
            } else if (filter instanceof GPUImageBilateralFilter) {
                adjuster = new BilateralAdjuster().filter(filter);
            } else {
                // Reached by the Grouped row and by every filter class not tested above.
                adjuster = null;
            }
        }

        public boolean canAdjust() {
            return adjuster != null;
        }

        public void adjust(final int percentage) {
            if (adjuster != null) {
                // The raw percentage is passed through unclamped, so values outside 0..100
                // extrapolate past the range ends.
                adjuster.adjust(percentage);
            }
        }

        /**
         * Inner rather than static, so each instance belongs to its FilterAdjuster; subclasses
         * implement only adjust and reach the bound filter through getFilter.
         */
        private abstract class Adjuster<T extends GPUImageFilter> {
            private T filter;

            @SuppressWarnings("unchecked")
            public Adjuster<T> filter(final GPUImageFilter filter) {
                // Because of erasure the cast is unchecked, so a mismatched filter would fail with
                // ClassCastException only when a subclass calls a typed setter; the instanceof
                // chain pairs each adjuster with a matching filter. Returning this lets the
                // constructor create and bind in one expression.
                this.filter = (T) filter;
                return this;
            }

            public T getFilter() {
                return filter;
            }

            public abstract void adjust(int percentage);

            /**
             * Linear from start at 0 to end at 100, e.g. 50 in -1..1 gives 0.
             */
            protected float range(final int percentage, final float start, final float end) {
                // Example: exposure at 75 in -10..10 gives 20 * 75 / 100 - 10 = 5.
                return (end - start) * percentage / 100.0f + start;
            }

            protected int range(final int percentage, final int start, final int end) {
                // Integer division truncates: posterize at 50 in 1..50 gives 49 * 50 / 100 = 24,
                // plus 1 = 25, and Kuwahara at 50 in 1..10 gives 9 * 50 / 100 = 4, plus 1 = 5.
                return (end - start) * percentage / 100 + start;
            }
        }

        private class SharpnessAdjuster extends Adjuster<GPUImageSharpenFilter> {
            @Override
            public void adjust(final int percentage) {
                // Sharpness runs from -4 at 0 to 4 at 100, so slider 50 means no sharpening and
                // the starting 2.0 sits at slider 75.
                getFilter().setSharpness(range(percentage, -4.0f, 4.0f));
            }
        }

        private class PixelationAdjuster extends Adjuster<GPUImagePixelationFilter> {
            @Override
            public void adjust(final int percentage) {
                // Pixel size 1 at the far left and 100 at the right; slider 50 gives 50.5.
                getFilter().setPixel(range(percentage, 1.0f, 100.0f));
            }
        }

        private class HueAdjuster extends Adjuster<GPUImageHueFilter> {
            @Override
            public void adjust(final int percentage) {
                // A full circle of hue; slider 25 gives the 90 the list row starts with.
                getFilter().setHue(range(percentage, 0.0f, 360.0f));
            }
        }

        private class ContrastAdjuster extends Adjuster<GPUImageContrastFilter> {
            @Override
            public void adjust(final int percentage) {
                // Slider 100 reproduces the 2.0 that position 0 is created with, and slider 50
                // gives 1.
                getFilter().setContrast(range(percentage, 0.0f, 2.0f));
            }
        }

        private class GammaAdjuster extends Adjuster<GPUImageGammaFilter> {
            @Override
            public void adjust(final int percentage) {
                // Gamma 0..3; slider 50 gives 1.5.
                getFilter().setGamma(range(percentage, 0.0f, 3.0f));
            }
        }

        private class BrightnessAdjuster extends Adjuster<GPUImageBrightnessFilter> {
            @Override
            public void adjust(final int percentage) {
                // Brightness offset -1..1, which is 0 at slider 50.
                getFilter().setBrightness(range(percentage, -1.0f, 1.0f));
            }
        }

        private class SepiaAdjuster extends Adjuster<GPUImageSepiaFilter> {
            @Override
            public void adjust(final int percentage) {
                // Sepia intensity 0..2, so slider 50 gives 1.
                getFilter().setIntensity(range(percentage, 0.0f, 2.0f));
            }
        }

        private class SobelAdjuster extends Adjuster<GPUImageSobelEdgeDetection> {
            @Override
            public void adjust(final int percentage) {
                // Line size 0..5 for the Sobel filter; slider 20 gives 1.
                getFilter().setLineSize(range(percentage, 0.0f, 5.0f));
            }
        }

        private class EmbossAdjuster extends Adjuster<GPUImageEmbossFilter> {
            @Override
            public void adjust(final int percentage) {
                // Emboss intensity 0..4; slider 25 gives 1.
                getFilter().setIntensity(range(percentage, 0.0f, 4.0f));
            }
        }

        private class ToonAdjuster extends Adjuster<GPUImageToonFilter> {
            @Override
            public void adjust(final int percentage) {
                // Toon edge threshold 0..1; slider 20 gives 0.2.
                getFilter().setThreshold(range(percentage, 0.0f, 1.0f));
            }
        }

        private class GPU3x3TextureAdjuster extends Adjuster<GPUImage3x3TextureSamplingFilter> {
            @Override
            public void adjust(final int percentage) {
                // The same 0..5 line size as SobelAdjuster, for the 3x3 sampling filters caught by
                // the general branch.
                getFilter().setLineSize(range(percentage, 0.0f, 5.0f));
            }
        }

        private class PosterizeAdjuster extends Adjuster<GPUImagePosterizeFilter> {
            @Override
            public void adjust(final int percentage) {
                // Uses the integer overload because colour levels are whole numbers; slider 0
                // gives 1 and slider 100 gives 50.
                getFilter().setColorLevels(range(percentage, 1, 50));
            }
        }

        private class SaturationAdjuster extends Adjuster<GPUImageSaturationFilter> {
            @Override
            public void adjust(final int percentage) {
                // Saturation 0..2, where slider 50 lands on the 1.0 the list row starts with.
                getFilter().setSaturation(range(percentage, 0.0f, 2.0f));
            }
        }

        private class ExposureAdjuster extends Adjuster<GPUImageExposureFilter> {
            @Override
            public void adjust(final int percentage) {
                // Exposure -10..10; slider 50 matches the starting 0.0.
                getFilter().setExposure(range(percentage, -10.0f, 10.0f));
            }
        }

        private class HighlightShadowAdjuster extends Adjuster<GPUImageHighlightShadowFilter> {
            @Override
            public void adjust(final int percentage) {
                // Shadows and highlights get the same value and move together, so slider 30 sets
                // both to 0.3.
                getFilter().setShadows(range(percentage, 0.0f, 1.0f));
                getFilter().setHighlights(range(percentage, 0.0f, 1.0f));
            }
        }

        private class MonochromeAdjuster extends Adjuster<GPUImageMonochromeFilter> {
            @Override
            public void adjust(final int percentage) {
                // Only the intensity moves; the tint colour set at creation stays.
                getFilter().setIntensity(range(percentage, 0.0f, 1.0f));
            }
        }

        private class OpacityAdjuster extends Adjuster<GPUImageOpacityFilter> {
            @Override
            public void adjust(final int percentage) {
                // Opacity 0..1; slider 100 gives full opacity.
                getFilter().setOpacity(range(percentage, 0.0f, 1.0f));
            }
        }

        private class RGBAdjuster extends Adjuster<GPUImageRGBFilter> {
            @Override
            public void adjust(final int percentage) {
                // Only red is driven, so green and blue keep their values from creation.
                getFilter().setRed(range(percentage, 0.0f, 1.0f));
            }
        }

        private class WhiteBalanceAdjuster extends Adjuster<GPUImageWhiteBalanceFilter> {
            @Override
            public void adjust(final int percentage) {
                // Temperature 2000..8000; slider 50 gives the 5000 the list row starts with.
                getFilter().setTemperature(range(percentage, 2000.0f, 8000.0f));
            }
        }

        private class VignetteAdjuster extends Adjuster<GPUImageVignetteFilter> {
            @Override
            public void adjust(final int percentage) {
                // Moves the vignette start within 0..1, while the end keeps whatever was set at
                // creation (0.75 for the list row).
                getFilter().setVignetteStart(range(percentage, 0.0f, 1.0f));
            }
        }

        private class MixBlendAdjuster extends Adjuster<GPUImageMixBlendFilter> {
            @Override
            public void adjust(final int percentage) {
                // Mix weight 0..1 between the image and the second input.
                getFilter().setMix(range(percentage, 0.0f, 1.0f));
            }
        }

        private class ChromaKeyAdjuster extends Adjuster<GPUImageChromaKeyBlendFilter> {
            @Override
            public void adjust(final int percentage) {
                // Chroma key threshold sensitivity 0..1.
                getFilter().setThresholdSensitivity(range(percentage, 0.0f, 1.0f));
            }
        }

        private class LookupAdjuster extends Adjuster<GPUImageLookupFilter> {
            @Override
            public void adjust(final int percentage) {
                // Lookup intensity 0..1.
                getFilter().setIntensity(range(percentage, 0.0f, 1.0f));
            }
        }

        private class GaussianBlurAdjuster extends Adjuster<GPUImageGaussianBlurFilter> {
            @Override
            public void adjust(final int percentage) {
                // Blur size 0..1; the box blur below uses the same mapping.
                getFilter().setBlurSize(range(percentage, 0.0f, 1.0f));
            }
        }

        private class BoxBlurAdjuster extends Adjuster<GPUImageBoxBlurFilter> {
            @Override
            public void adjust(final int percentage) {
                getFilter().setBlurSize(range(percentage, 0.0f, 1.0f));
            }
        }

        private class CrosshatchAdjuster extends Adjuster<GPUImageCrosshatchFilter> {
            @Override
            public void adjust(final int percentage) {
                // Spacing and line width scale together from one slider, so the width stays one
                // tenth of the spacing: slider 50 gives 0.03 and 0.003.
                getFilter().setCrossHatchSpacing(range(percentage, 0.0f, 0.06f));
                getFilter().setLineWidth(range(percentage, 0.0f, 0.006f));
            }
        }

        private class KuwaharaAdjuster extends Adjuster<GPUImageKuwaharaFilter> {
            @Override
            public void adjust(final int percentage) {
                // Whole-number radius, so even slider 0 gives radius 1.
                getFilter().setRadius(range(percentage, 1, 10));
            }
        }

        private class SmoothToonAdjuster extends Adjuster<GPUImageSmoothToonFilter> {
            @Override
            public void adjust(final int percentage) {
                // Smooth toon drives its blur size over 0..1.
                getFilter().setBlurSize(range(percentage, 0.0f, 1.0f));
            }
        }

        private class BulgeDistortionAdjuster extends Adjuster<GPUImageBulgeDistortionFilter> {
            @Override
            public void adjust(final int percentage) {
                // Radius and scale move together: slider 50 gives radius 0.5 with scale 0, and
                // slider 100 gives radius 1 with scale 1.
                getFilter().setRadius(range(percentage, 0.0f, 1.0f));
                getFilter().setScale(range(percentage, -1.0f, 1.0f));
            }
        }

        private class GlassSphereAdjuster extends Adjuster<GPUImageGlassSphereFilter> {
            @Override
            public void adjust(final int percentage) {
                // Glass sphere radius 0..1.
                getFilter().setRadius(range(percentage, 0.0f, 1.0f));
            }
        }

        private class HazeAdjuster extends Adjuster<GPUImageHazeFilter> {
            @Override
            public void adjust(final int percentage) {
                // Distance and slope get the same value in -0.3..0.3, so slider 50 sets both to 0.
                getFilter().setDistance(range(percentage, -0.3f, 0.3f));
                getFilter().setSlope(range(percentage, -0.3f, 0.3f));
            }
        }

        private class SphereRefractionAdjuster extends Adjuster<GPUImageSphereRefractionFilter> {
            @Override
            public void adjust(final int percentage) {
                // Sphere refraction radius 0..1.
                getFilter().setRadius(range(percentage, 0.0f, 1.0f));
            }
        }

        private class SwirlAdjuster extends Adjuster<GPUImageSwirlFilter> {
            @Override
            public void adjust(final int percentage) {
                // Swirl angle 0..2.
                getFilter().setAngle(range(percentage, 0.0f, 2.0f));
            }
        }

        private class ColorBalanceAdjuster extends Adjuster<GPUImageColorBalanceFilter> {
            @Override
            public void adjust(final int percentage) {
                // Integer division on the percentage makes green and blue lag behind red: slider
                // 60 gives midtones {0.6, 0.3, 0.2}, and slider 5 gives {0.05, 0.02, 0.01}.
                getFilter().setMidtones(new float[]{
                        range(percentage, 0.0f, 1.0f),
                        range(percentage / 2, 0.0f, 1.0f),
                        range(percentage / 3, 0.0f, 1.0f)});
            }
        }

        private class LevelsMinMidAdjuster extends Adjuster<GPUImageLevelsFilter> {
            @Override
            public void adjust(final int percentage) {
                // Only the mid level moves, within 0..1; min stays 0 and max stays 1 on every
                // call.
                getFilter().setMin(0.0f, range(percentage, 0.0f, 1.0f), 1.0f);
            }
        }

        private class BilateralAdjuster extends Adjuster<GPUImageBilateralFilter> {
            @Override
            public void adjust(final int percentage) {
                // Distance normalisation factor 0..15; slider 40 gives 6.
                getFilter().setDistanceNormalizationFactor(range(percentage, 0.0f, 15.0f));
            }
        }
    }
}
