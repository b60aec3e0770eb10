/*
 * Vertical table layout. A grey background with 1 px padding shows through the 1 px margins
 * between cells, forming grid lines. buildRow makes one horizontal row of TextViews from a list of
 * strings and per-column widths. Cells render markdown through Markwon when it is set, or plain
 * text otherwise, using bodyTextSize and bodyTextColor. Header cells are bold on a light blue
 * background.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.noties.markwon.Markwon;

import java.util.List;

public final class MarkdownTableView extends LinearLayout {

  public float bodyTextSize = 16f;
  /**
   * Must be a string that Color.parseColor accepts; otherwise buildRow throws
   * IllegalArgumentException.
   */
  public String bodyTextColor = "#1A1A2E";
  public Markwon markwon;
  public final float density;

  public MarkdownTableView(Context context) {
    super(context);
    this.density = getResources().getDisplayMetrics().density;
    setOrientation(VERTICAL);
    // -2 is WRAP_CONTENT in both directions.
    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-2, -2);
    setLayoutParams(layoutParams);
    setBackgroundColor(Color.parseColor("#E0E0E0"));
    setPadding(1, 1, 1, 1);
  }

  public final LinearLayout buildRow(List texts, int[] widths, boolean isHeader) {
    LinearLayout linearLayout = new LinearLayout(getContext());
    linearLayout.setOrientation(HORIZONTAL);
    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-2, -2);
    // Body rows get a 1 px top gap so the grey background draws a line between rows; header rows
    // get none.
    layoutParams.topMargin = isHeader ? 0 : 1;
    linearLayout.setLayoutParams(layoutParams);

    int col = 0;
    for (Object object : texts) {
      int nextCol = col + 1;
      // The counter can only go negative after an int overflow.
      if (col < 0) {
        CollectionUtils2.throwIndexOverflow();
        throw null;
      }
      String str = (String) object;
      // A column with no entry in widths gets width 0. For example, with two widths, the third
      // cell is 0 px wide.
      int width = (col < 0 || col >= widths.length) ? 0 : widths[col];
      boolean isFirstColumn = col == 0;
      TextView textView = new TextView(getContext());
      Markwon markwon = this.markwon;
      if (markwon != null) {
        markwon.setMarkdown(textView, str);
      } else {
        textView.setText(str);
      }
      textView.setTextSize(bodyTextSize);

      String color = bodyTextColor;
      color.getClass();
      textView.setTextColor(Color.parseColor(color));
      if (isHeader) {
        Typeface typeface = textView.getTypeface();
        textView.setTypeface(typeface, Typeface.BOLD);
      }

      textView.setBackgroundColor(Color.parseColor(isHeader ? "#E7F2FB" : "#FFFFFF"));
      // -1 is MATCH_PARENT height, so every cell stretches to the tallest cell in its row.
      LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(width, -1);
      // 16 is Gravity.CENTER_VERTICAL.
      textView.setGravity(16);
      float f = density;
      // 8 dp is converted to pixels; at density 2.5 that is 20 px on each side.
      int padding = (int) (8 * f);
      textView.setPadding(padding, padding, padding, padding);
      // Each cell except the first gets a 1 px left gap for the vertical grid line.
      layoutParams2.leftMargin = isFirstColumn ? 0 : 1;
      textView.setLayoutParams(layoutParams2);
      linearLayout.addView(textView);
      col = nextCol;
    }
    return linearLayout;
  }

  public final String getBodyTextColor() {
    return bodyTextColor;
  }

  public final float getBodyTextSize() {
    return bodyTextSize;
  }

  public final Markwon getInlineMarkwon() {
    return markwon;
  }

  public final void setBodyTextColor(String str) {
    str.getClass();
    bodyTextColor = str;
  }

  public final void setBodyTextSize(float f) {
    bodyTextSize = f;
  }

  public final void setInlineMarkwon(Markwon markwon) {
    this.markwon = markwon;
  }
}
