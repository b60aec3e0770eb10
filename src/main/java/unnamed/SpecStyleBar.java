/*
 * Builds two horizontally scrolling rows of pill-shaped chips, one for specs and one for styles,
 * from the lists in Options. Each chip click runs a DispatchFunction of kind 4 or 5 on this bar.
 * That function updates selectedSpec or selectedStyle, rebuilds the affected row so its colours
 * follow the selection, and then calls onSelectionChanged.
 */
package unnamed;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltetor.huibrain2.MainActivity;
import com.zaltetor.huibrain2.R;

import java.util.List;

/**
 * 规格+风格选择栏（双行，每行可横滑）
 */
public final class SpecStyleBar extends LinearLayout {
	/**
	 * Field initialisers run right after the superclass constructor, so density is ready before
	 * createRow and createChip use it.
	 */
	public final float density = getResources().getDisplayMetrics().density;
	public final LinearLayout specRow;
	public final LinearLayout styleRow;
	public String selectedSpec;
	public String selectedStyle;
	public Action onSelectionChanged;

	public SpecStyleBar(MainActivity ctx) {
		super(ctx);
		// Both chip rows must exist before createRow wraps them in scroll views and before the
		// first rebuild fills them.
		specRow = new LinearLayout(ctx);
		specRow.setOrientation(LinearLayout.HORIZONTAL);
		styleRow = new LinearLayout(ctx);
		styleRow.setOrientation(LinearLayout.HORIZONTAL);
		setOrientation(LinearLayout.VERTICAL);
		addView(createRow("规 格", R.drawable.ic_opt_spec, specRow));
		addView(createRow("风 格", R.drawable.ic_opt_style, styleRow));
		// Neither selection is set yet, so the first build draws every chip as unselected.
		rebuildSpecs();
		rebuildStyles();
	}

	public final TextView createChip(String label, boolean isSelected, Action onClick) {
		TextView tv = new TextView(getContext());
		tv.setText(label);
		tv.setTextSize(13f);
		tv.setGravity(Gravity.CENTER);
		tv.setPadding(unitPadding(), unitPadding() / 2, unitPadding(), unitPadding() / 2);
		tv.setTextColor(Color.parseColor("#FFFFFF"));

		GradientDrawable bg = new GradientDrawable();
		// A radius this large rounds both short ends fully, which gives a pill shape at any chip
		// size.
		bg.setCornerRadius(999f);
		bg.setColor(Color.parseColor(isSelected ? "#85B7EB" : "#B0B0B0"));
		tv.setBackground(bg);

		// The chip only forwards the tap to the Action; the selection change and rebuild happen
		// inside that Action.
		tv.setOnClickListener(new InvokeClickListener(onClick, (byte) 1));

		ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// Example: at density 2 this gives a 16 px gap, with chip padding of 20 px horizontally
		// and 10 px vertically.
		lp.rightMargin = (int) (8 * density);
		tv.setLayoutParams(lp);
		return tv;
	}

	/**
	 * Lays out a fixed label and an 18 dp tinted icon, followed by a scroll view that holds the
	 * chip row passed in.
	 */
	public final LinearLayout createRow(String label, int iconRes, LinearLayout content) {
		LinearLayout row = new LinearLayout(getContext());
		row.setOrientation(LinearLayout.HORIZONTAL);
		row.setGravity(Gravity.CENTER_VERTICAL);
		row.setBackgroundColor(Color.parseColor("#F2F7FC"));
		row.setPadding(unitPadding() / 2, (int) (4 * density), unitPadding() / 2, (int) (4 * density));

		TextView tv = new TextView(getContext());
		tv.setText(label);
		tv.setTextSize(13f);
		tv.setTextColor(Color.parseColor("#85B7EB"));
		row.addView(tv);

		ImageView icon = new ImageView(getContext());
		icon.setImageResource(iconRes);
		icon.setColorFilter(Color.parseColor("#85B7EB"));
		int iconSize = (int) (18 * density);
		LinearLayout.LayoutParams iconLp = new LinearLayout.LayoutParams(iconSize, iconSize);
		iconLp.leftMargin = (int) (4 * density);
		icon.setLayoutParams(iconLp);
		row.addView(icon);

		HorizontalScrollView sv = new HorizontalScrollView(getContext());
		sv.setHorizontalScrollBarEnabled(false);
		sv.addView(content);
		// Zero width with weight 1 lets the scroll view take the rest of the row after the label
		// and icon.
		LinearLayout.LayoutParams svLp = new LinearLayout.LayoutParams(
				0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f);
		svLp.leftMargin = (int) (8 * density);
		sv.setLayoutParams(svLp);
		row.addView(sv);

		LinearLayout.LayoutParams rowLp = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		rowLp.bottomMargin = (int) (6 * density);
		row.setLayoutParams(rowLp);
		return row;
	}

	/**
	 * Ten density-independent pixels, truncated to whole pixels.
	 */
	public final int unitPadding() {
		return (int) (10 * density);
	}

	public final Action getOnSelectionChanged() {
		return onSelectionChanged;
	}

	public final String getSelectedSpec() {
		return selectedSpec;
	}

	public final String getSelectedStyle() {
		return selectedStyle;
	}

	/**
	 * Every click rebuilds all chips instead of recolouring one, so the order and colours always
	 * follow Options.specs.
	 */
	public final void rebuildSpecs() {
		specRow.removeAllViews();
		for (Spec spec : (List<Spec>) Options.specs) {
			String label = spec.label;
			// A null selectedSpec selects no chip, but a null label would throw here.
			boolean isSelected = label.equals(selectedSpec);
			specRow.addView(createChip(label, isSelected, new DispatchFunction(this, spec, (byte) 4)));
		}
	}

	public final void rebuildStyles() {
		styleRow.removeAllViews();
		for (String style : (List<String>) Options.styles) {
			// areEqual is used so that a null selectedStyle compares without throwing.
			boolean isSelected = Logger2.areEqual(style, selectedStyle);
			styleRow.addView(createChip(style, isSelected, new DispatchFunction(this, style, (byte) 5)));
		}
	}

	public final void setOnSelectionChanged(Action callback) {
		onSelectionChanged = callback;
	}
}
