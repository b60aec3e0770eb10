/*
 * Builds and shows a knowledge-base management dialog from views made in code: an empty-state
 * text, a RecyclerView list and a header, inside a vertical LinearLayout. Any dialog still held in
 * the static field is dismissed first, and the new one is stored there and in a reference shared
 * with the header and dismiss listeners. Loading then runs through the host's launchTask, with a
 * callback holding the views, density and start time. logElapsedTime writes how many milliseconds
 * have passed since that start.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Color;
import android.os.SystemClock;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zaltetor.huibrain2.MainActivity;
import com.zaltetor.huibrain2.data.KnowledgeRepository;

import java.util.concurrent.atomic.AtomicReference;
import androidx.appcompat.app.AlertDialog;

public abstract class KnowledgeBaseDialogs {
   public static AlertDialog dialog;
   /**
    * Replaced by each call to showKnowledgeBase with its onChanged action, so it holds the most
    * recent one.
    */
   public static Action callback = new DefaultClickCallback((byte)2);

   public static TextView createClickableText(Activity activity, String text, String color, float density, Action action) {
      TextView view = new TextView(activity);
      view.setText(text);
      view.setTextSize(13.0F);
      view.setTextColor(Color.parseColor(color));
      // Converts dp to pixels: at density 2.0, 12 dp gives 24 px and 8 dp gives 16 px.
      int horizontal = (int)(12.0F * density);
      int vertical = (int)(8.0F * density);
      view.setPadding(horizontal, vertical, horizontal, vertical);
      view.setClickable(true);
      view.setOnClickListener(new InvokeClickListener(action, (byte)4));
      return view;
   }

   public static void showKnowledgeBase(Activity activity, KnowledgeRepository repository, ActivityHost host, Action onChanged) {
      callback = onChanged;
      // Empty until the dialog is shown; the header and dismiss listeners are built earlier and
      // reach the dialog through it.
      AtomicReference dialogRef = new AtomicReference<>(null);
      float density = activity.getResources().getDisplayMetrics().density;
      int sidePadding = (int)(20.0F * density);
      TextView emptyView = new TextView(activity);
      emptyView.setText("\u8fd8\u6ca1\u6709\u6295\u5582\u8fc7\u8d44\u6599");
      emptyView.setTextSize(13.0F);
      emptyView.setTextColor(Color.parseColor("#8A8A8A"));
      int emptyPadding = (int)(24.0F * density);
      emptyView.setPadding(0, emptyPadding, 0, emptyPadding);
      // Gravity 17 is CENTER and visibility 8 is GONE, so the empty text stays hidden until it is
      // shown.
      emptyView.setGravity(17);
      emptyView.setVisibility(8);
      RecyclerView list = new RecyclerView(activity);
      list.setLayoutManager(new LinearLayoutManager(activity));
      LinearLayout content = new LinearLayout(activity);
      // Orientation 1 is vertical.
      content.setOrientation(1);
      content.setPadding(sidePadding, (int)(8.0F * density), sidePadding, 0);
      content.addView(emptyView);
      // Width MATCH_PARENT, height 0 with weight 1, so the list fills the space left by the other
      // children.
      list.setLayoutParams(new LinearLayout.LayoutParams(-1, 0, 1.0F));
      content.addView(list);
      // Inserted at index 0 so the header sits above the empty text and the list.
      content.addView(SettingsDialogs.createHeader(activity, "\u77e5\u8bc6\u5e93", density, new ItemClickListener(dialogRef, onChanged, (byte)0)), 0);
      // Dismissing the earlier dialog keeps at most one of these dialogs on screen.
      AlertDialog previous = dialog;
      if(previous != null) {
         previous.dismiss();
      }

      DialogBuilder builder = new DialogBuilder(activity);
      AlertParams params = (AlertParams)builder.params;
      params.view = content;
      builder.setButton("\u5173\u95ed", null);
      params.dismissListener = new ActivityAction(dialogRef, (byte)0);
      AlertDialog shown = builder.show();
      DialogUtils.configure(shown, true);
      dialogRef.set(shown);
      dialog = shown;
      // Taken after the dialog is shown, so logged times count from that point.
      long startTime = SystemClock.uptimeMillis();
      ManagedDocumentsLoader task = new ManagedDocumentsLoader(repository);
      // The callback gets the empty view and list so it can fill or hide them once the loader task
      // finishes.
      KnowledgeLoadedCallback onLoaded = new KnowledgeLoadedCallback(emptyView, list, activity, repository, host, density, startTime, (byte)0);
      ((MainActivity)host).launchTask(task, onLoaded);
   }

   public static final void logElapsedTime(long startTime, String stage) {
      // A start of 1000 ms and a current uptime of 1250 ms logs 250 ms for the given stage.
      AppLog.info("\u8ba1\u65f6", "\u77e5\u8bc6\u5e93\u7ba1\u7406\u00b7" + stage + "\uff1a\u7d2f\u8ba1 " + (SystemClock.uptimeMillis() - startTime) + " \u6beb\u79d2");
   }
}
