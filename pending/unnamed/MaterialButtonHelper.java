/*
 * Builds and maintains the background of a button view. createBackground puts a surface shape and
 * a main shape in a layer list, insets it, and wraps it in a RippleDrawable with a white mask
 * shape, which it installs as the view's internal background. getShapeDrawable and
 * getRippleContent find those shapes again by layer index, so setShapeAppearance, updateTintColors
 * and updatePadding depend on the layer order createBackground sets. The public fields hold the
 * colors, insets, radius and elevation that createBackground reads. Until it has run, the lookups
 * return null and shape or tint updates only change the fields.
 */
package unnamed;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.RippleDrawable;

import com.zaltetor.huibrain2.R;

import java.util.WeakHashMap;

public final class MaterialButtonHelper {
    public boolean backgroundReady = false;
    public int cornerRadius;
    public boolean enabled;
    public int insetBottom;
    public int insetLeft;
    public int insetRight;
    public int insetTop;
    public boolean checkable = false;
    public boolean useSurfaceColor = false;
    public boolean toggled;
    public RippleDrawable rippleDrawable;
    public int elevation;

    public ShapeAppearance shapeModel;
    public ShapedDrawable maskDrawable;
    public PorterDuff.Mode tintMode;
    public int cornerSize;
    public ColorStateList strokeColor;
    public ColorStateList rippleColor;
    public ColorStateList lineColor;

    public final ButtonView view;

    public MaterialButtonHelper(ButtonView view, ShapeAppearance shapeModel) {
        this.view = view;
        this.shapeModel = shapeModel;
        this.enabled = true;
    }

    /**
     * RippleDrawable keeps its content as layer 0 and the mask as the next layer, so with the two
     * layers createBackground adds, this returns the mask shape. A third layer is used instead if
     * one is present, and the result is null before any background exists.
     */
    public final Shapeable getRippleContent() {
        RippleDrawable rippleDrawable = this.rippleDrawable;
        if (rippleDrawable != null && rippleDrawable.getNumberOfLayers() > 1) {
            if (this.rippleDrawable.getNumberOfLayers() > 2) {
                return (Shapeable) this.rippleDrawable.getDrawable(2);
            }
            return (Shapeable) this.rippleDrawable.getDrawable(1);
        }
        return null;
    }

    /**
     * Returns null until createBackground has built the ripple; z true selects the surface shape
     * and false the main shape.
     */
    public final ShapedDrawable getShapeDrawable(boolean z) {
        RippleDrawable rippleDrawable = this.rippleDrawable;
        if (rippleDrawable != null && rippleDrawable.getNumberOfLayers() > 0) {
            // Layer 0 is the inset layer list: index 1 holds the main shape, index 0 the surface shape.
            return (ShapedDrawable) ((LayerDrawable) ((InsetDrawable) this.rippleDrawable.getDrawable(0)).getDrawable()).getDrawable(!z ? 1 : 0);
        }
        return null;
    }

    /**
     * Stores the model for later builds and pushes it into each of the three shapes that already
     * exists, so fill, surface and ripple mask keep matching corners.
     */
    public final void setShapeAppearance(ShapeAppearance shapeModel) {
        this.shapeModel = shapeModel;
        if (getShapeDrawable(false) != null) {
            getShapeDrawable(false).setShapeAppearanceModel(shapeModel);
        }
        if (getShapeDrawable(true) != null) {
            getShapeDrawable(true).setShapeAppearanceModel(shapeModel);
        }
        if (getRippleContent() != null) {
            getRippleContent().setShapeAppearanceModel(shapeModel);
        }
    }

    /**
     * Shifts top and bottom padding by the change in inset so content keeps its place inside the
     * inset background. For example, padding top 10 with an old inset of 4 and a new one of 6
     * becomes 12; start and end padding are kept.
     */
    public final void updatePadding(int top, int bottom) {
        WeakHashMap weakHashMap = ViewTagStore.tags;
        ButtonView button = this.view;
        int f = ViewPaddingCompat.getPaddingStart(button);
        int paddingTop = button.getPaddingTop();
        int e = ViewPaddingCompat.getPaddingEnd(button);
        int paddingBottom = button.getPaddingBottom();
        int oldTop = this.insetTop;
        int oldBottom = this.insetBottom;
        this.insetBottom = bottom;
        this.insetTop = top;
        // The new insets are stored before this, so a background built here already uses them.
        if (!this.backgroundReady) {
            createBackground();
        }
        ViewPaddingCompat.setPaddingRelative(button, f, (paddingTop + top) - oldTop, e, (paddingBottom + bottom) - oldBottom);
    }

    /**
     * Must run before the lookups return anything; later tint and shape updates change the
     * drawables made here.
     */
    public final void createBackground() {
        ShapedDrawable drawable = new ShapedDrawable(this.shapeModel);
        ButtonView button = this.view;
        drawable.state.overlayProvider = new ElevationOverlay(button.getContext());
        drawable.updateElevation();
        DrawableTint.setTintList(drawable, this.strokeColor);
        PorterDuff.Mode mode = this.tintMode;
        if (mode != null) {
            DrawableTint.setTintMode(drawable, mode);
        }
        float f = this.cornerRadius;
        ColorStateList colorStateList = this.lineColor;
        ShapedDrawableState state = drawable.state;
        // Stroke width comes from cornerRadius and stroke color from lineColor; onStateChange runs
        // only when the color list really changed, so the stroke picks up the current state's
        // color.
        state.strokeWidth = f;
        drawable.invalidateSelf();
        if (state.strokeColor != colorStateList) {
            state.strokeColor = colorStateList;
            drawable.onStateChange(drawable.getState());
        }
        ShapedDrawable surfaceDrawable = new ShapedDrawable(this.shapeModel);
        // Tint 0 makes the surface fill fully transparent; its stroke is the theme's colorSurface
        // when useSurfaceColor is set, and transparent otherwise.
        surfaceDrawable.setTint(0);
        float f2 = this.cornerRadius;
        int themeColorOrThrow = this.useSurfaceColor ? SlideLayoutChecker.getThemeColorOrThrow(button, R.attr.colorSurface) : 0;
        ShapedDrawableState surfaceState = surfaceDrawable.state;
        surfaceState.strokeWidth = f2;
        surfaceDrawable.invalidateSelf();
        ColorStateList valueOf = ColorStateList.valueOf(themeColorOrThrow);
        if (surfaceState.strokeColor != valueOf) {
            surfaceState.strokeColor = valueOf;
            surfaceDrawable.onStateChange(surfaceDrawable.getState());
        }
        this.maskDrawable = new ShapedDrawable(this.shapeModel);
        // -1 is opaque white, so the mask limits the ripple to the shape's outline.
        DrawableTint.setTint(this.maskDrawable, -1);
        ColorStateList ripple = RippleColors.toRippleColor(this.rippleColor);
        // Surface first, main shape second: getShapeDrawable indexes into exactly this order.
        Drawable[] drawableArr = {surfaceDrawable, drawable};
        LayerDrawable layerDrawable = new LayerDrawable(drawableArr);
        int left = this.insetLeft;
        int top = this.insetTop;
        int right = this.insetRight;
        int bottom = this.insetBottom;
        InsetDrawable insetDrawable = new InsetDrawable((Drawable) layerDrawable, left, top, right, bottom);
        ShapedDrawable mask = this.maskDrawable;
        this.rippleDrawable = new RippleDrawable(ripple, insetDrawable, mask);
        button.setInternalBackground(this.rippleDrawable);
        // Elevation and drawable state are applied only after rippleDrawable is assigned, because
        // getShapeDrawable finds the main shape through it.
        ShapedDrawable shapeDrawable = getShapeDrawable(false);
        if (shapeDrawable != null) {
            float f3 = this.elevation;
            ShapedDrawableState shapeState = shapeDrawable.state;
            if (shapeState.elevation != f3) {
                shapeState.elevation = f3;
                shapeDrawable.updateElevation();
            }
            shapeDrawable.setState(button.getDrawableState());
        }
    }

    /**
     * Reapplies stroke width and colors after the fields change. It does nothing before
     * createBackground, and the surface shape is updated only when the main one exists.
     */
    public final void updateTintColors() {
        int i = 0;
        ShapedDrawable shapeDrawable = getShapeDrawable(false);
        ShapedDrawable shapeDrawable2 = getShapeDrawable(true);
        if (shapeDrawable != null) {
            float f = this.cornerRadius;
            ColorStateList colorStateList = this.lineColor;
            ShapedDrawableState state = shapeDrawable.state;
            state.strokeWidth = f;
            shapeDrawable.invalidateSelf();
            if (state.strokeColor != colorStateList) {
                state.strokeColor = colorStateList;
                shapeDrawable.onStateChange(shapeDrawable.getState());
            }
            if (shapeDrawable2 != null) {
                float f2 = this.cornerRadius;
                if (this.useSurfaceColor) {
                    i = SlideLayoutChecker.getThemeColorOrThrow(this.view, R.attr.colorSurface);
                }
                ShapedDrawableState surfaceState = shapeDrawable2.state;
                surfaceState.strokeWidth = f2;
                shapeDrawable2.invalidateSelf();
                ColorStateList valueOf = ColorStateList.valueOf(i);
                if (surfaceState.strokeColor != valueOf) {
                    surfaceState.strokeColor = valueOf;
                    shapeDrawable2.onStateChange(shapeDrawable2.getState());
                }
            }
        }
    }
}
