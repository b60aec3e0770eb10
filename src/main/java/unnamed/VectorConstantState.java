/*
 * Wraps a Drawable.ConstantState so that each drawable it creates is a new
 * VectorDrawableWrapperImpl holding the VectorDrawable made by the wrapped state. Resources and
 * theme are passed through to the wrapped state unchanged. Theme and configuration queries are
 * answered by the wrapped state.
 */
package unnamed;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.VectorDrawable;

public final class VectorConstantState extends Drawable.ConstantState {
	public final Drawable.ConstantState wrapped;

	public VectorConstantState(Drawable.ConstantState wrapped) {
		this.wrapped = wrapped;
	}

	@Override
	public final boolean canApplyTheme() {
		return this.wrapped.canApplyTheme();
	}

	@Override
	public int getChangingConfigurations() {
		return this.wrapped.getChangingConfigurations();
	}

	@Override
	public final Drawable newDrawable() {
		VectorDrawableWrapper wrapper = new VectorDrawableWrapperImpl();
		// The cast requires the wrapped state to produce a VectorDrawable; any other drawable type
		// throws ClassCastException here.
		wrapper.drawable = (VectorDrawable) this.wrapped.newDrawable();
		return wrapper;
	}

	@Override
	public final Drawable newDrawable(Resources res) {
		VectorDrawableWrapper wrapper = new VectorDrawableWrapperImpl();
		wrapper.drawable = (VectorDrawable) this.wrapped.newDrawable(res);
		return wrapper;
	}

	@Override
	public final Drawable newDrawable(Resources res, Resources.Theme theme) {
		VectorDrawableWrapper wrapper = new VectorDrawableWrapperImpl();
		wrapper.drawable = (VectorDrawable) this.wrapped.newDrawable(res, theme);
		return wrapper;
	}
}
