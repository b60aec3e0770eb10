/*
 * Dropdown popup anchored to a spinner view. The constructor makes it modal and focusable and
 * installs a touch-forwarding listener. showPopup sizes the content through computeContentWidth,
 * builds the list in single-choice mode, and highlights the spinner's selected item. On a first
 * show it also registers a global layout listener and hands that same listener to a dismiss
 * listener. computeContentWidth reads the spinner's widthMode and the popup background's padding
 * to set the content width and a horizontal offset, which is mirrored for right-to-left layouts.
 */
package unnamed;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.PopupWindow;

import com.zaltetor.huibrain2.R;

public final class SpinnerDropdownPopup extends BasePopupWindow implements DropdownPopupController {
  public SpinnerAdapter adapter;
  public final AppCompatSpinnerView spinner;
  public final Rect tempRect = new Rect();
  public CharSequence prompt;
  /**
   * Extra pixel offset that computeContentWidth adds on top of the padding-based offset; it is
   * negated in right-to-left layouts.
   */
  public int horizontalOffset;

  public SpinnerDropdownPopup(AppCompatSpinnerView anchorView, Context context, AttributeSet attributeSet) {
    super(context, attributeSet, R.attr.spinnerStyle, 0);
    this.spinner = anchorView;
    this.anchorView = anchorView;
    this.modal = true;
    PopupWindow compatPopupWindow = this.popupWindow;
    compatPopupWindow.setFocusable(true);
    this.touchInterceptor = new ForwardingTouchListener(this, (byte) 0);
  }

  @Override
  public final CharSequence getPrompt() {
    return this.prompt;
  }

  @Override
  public final void setPrompt(CharSequence prompt) {
    this.prompt = prompt;
  }

  @Override
  public final void setHorizontalOffset(int horizontalOffset) {
    this.horizontalOffset = horizontalOffset;
  }

  @Override
  public final void showPopup(int height, int width) {
    PopupWindow compatPopupWindow = this.popupWindow;
    // Captured before anything else runs, so the layout and dismiss listeners are attached only
    // when the popup was not already open.
    boolean isShowing = compatPopupWindow.isShowing();
    computeContentWidth();
    // 2 is PopupWindow.INPUT_METHOD_NOT_NEEDED, so the soft keyboard does not push or cover the
    // list.
    compatPopupWindow.setInputMethodMode(2);
    buildDropDownList();
    AbsListView dropdownListView = this.listView;
    // 1 is CHOICE_MODE_SINGLE, which lets setItemChecked mark the spinner's current item below.
    dropdownListView.setChoiceMode(1);
    ListViewUtils.setWidth(dropdownListView, height);
    ListViewUtils.setHeight(dropdownListView, width);
    AppCompatSpinnerView appCompatSpinnerView = this.spinner;
    int selectedItemPosition = appCompatSpinnerView.getSelectedItemPosition();
    DropdownListView dropdownListView2 = this.listView;
    // The selection is applied only when the popup is showing and the list view exists.
    if (compatPopupWindow.isShowing() && dropdownListView2 != null) {
      dropdownListView2.setListSelectionHidden(false);
      dropdownListView2.setSelection(selectedItemPosition);
      if (dropdownListView2.getChoiceMode() != 0) {
        dropdownListView2.setItemChecked(selectedItemPosition, true);
      }
    }
    if (!isShowing) {
      ViewTreeObserver viewTreeObserver = appCompatSpinnerView.getViewTreeObserver();
      if (viewTreeObserver != null) {
        PopupLayoutListener popupLayoutListener = new PopupLayoutListener(this, (byte) 1);
        viewTreeObserver.addOnGlobalLayoutListener(popupLayoutListener);
        compatPopupWindow.setOnDismissListener(new DismissListener(this, popupLayoutListener));
      }
    }
  }

  @Override
  public final void setAdapter(ListAdapter listAdapter) {
    super.setAdapter(listAdapter);
    // super runs first. An adapter that is not a SpinnerAdapter throws ClassCastException here.
    this.adapter = (SpinnerAdapter) listAdapter;
  }

  public final void computeContentWidth() {
    PopupWindow compatPopupWindow = this.popupWindow;
    Drawable background = compatPopupWindow.getBackground();
    Rect bgRect = this.spinner.backgroundPadding;
    int horizontalOffset = 0;
    // The background's padding is written into the spinner's shared backgroundPadding rect. The
    // offset shifts the popup by that padding: by the right padding in RTL, or by minus the left
    // padding in LTR.
    if (background != null) {
      background.getPadding(bgRect);
      if (LayoutDirectionUtils.isRtl(this.spinner)) {
        horizontalOffset = bgRect.right;
      } else {
        horizontalOffset = -bgRect.left;
      }
    } else {
      // With no background, the padding is zeroed so the width and offset math below adds nothing.
      bgRect.right = 0;
      bgRect.left = 0;
    }
    int paddingLeft = this.spinner.getPaddingLeft();
    int paddingRight = this.spinner.getPaddingRight();
    int width = this.spinner.getWidth();
    int i = this.spinner.widthMode;
    // Mode -2 measures the adapter content, caps it at the screen width minus the background
    // padding, and never goes below the spinner's inner width. For example, with a 1080 px screen
    // and 10+10 padding, content of 1200 becomes 1060. With a 300 px spinner and 20+20 padding,
    // the inner width is 260, so the result is 1060.
    if (i == -2) {
      int measureContentWidth = this.spinner.measureContentWidth(this.adapter, compatPopupWindow.getBackground());
      int dimensionPixelSize = this.spinner.getContext().getResources().getDisplayMetrics().widthPixels - bgRect.left - bgRect.right;
      if (measureContentWidth > dimensionPixelSize) {
        measureContentWidth = dimensionPixelSize;
      }
      setContentWidth(Math.max(measureContentWidth, (width - paddingLeft) - paddingRight));
    } else if (i == -1) {
      setContentWidth((width - paddingLeft) - paddingRight);
    } else {
      setContentWidth(i);
    }
    // LTR example: paddingLeft 20, horizontalOffset 5 and a background left padding of 8 give
    // 20+5-8 = 17. RTL aligns the dropdown's right edge with the spinner's inner right edge and
    // subtracts horizontalOffset.
    this.dropDownHorizontalOffset = LayoutDirectionUtils.isRtl(this.spinner) ? ((width - paddingRight) - this.dropDownWidth) - this.horizontalOffset + horizontalOffset : paddingLeft + this.horizontalOffset + horizontalOffset;
  }
}
