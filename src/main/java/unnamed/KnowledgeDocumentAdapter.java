/*
 * Shows a list of managed knowledge documents as rows built in code instead of from XML.
 * onCreateViewHolder builds a vertical stack of title, meta line, missing-pages notice, summary
 * and a right-aligned row of pin and delete buttons. onBindViewHolder fills these views for one
 * position. The documents list is held by reference, so getItemCount reflects its current size.
 * Button taps go to DocumentActionListener instances bound to this adapter.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltetor.huibrain2.data.KnowledgeDocument;
import com.zaltetor.huibrain2.data.KnowledgeRepository;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public final class KnowledgeDocumentAdapter extends ListAdapterBase {
   public final Activity activity;
   public final float density;
   public final List documents;
   public final ActivityHost listener;
   public final KnowledgeRepository repository;

   public KnowledgeDocumentAdapter(Activity activity, List documents, KnowledgeRepository repository, ActivityHost listener, float density) {
      super();
      // Fails fast with NullPointerException if no repository is given.
      repository.getClass();
      this.activity = activity;
      this.documents = documents;
      this.repository = repository;
      this.listener = listener;
      this.density = density;
   }

   @Override
   public int getItemCount() {
      return this.documents.size();
   }

   @Override
   public void onBindViewHolder(ChatViewHolderBase holder, int position) {
      DocumentViewHolder viewHolder = (DocumentViewHolder)holder;
      TextView pinButton = viewHolder.pinButton;
      TextView summaryView = viewHolder.summary;
      TextView missingView = viewHolder.missingPages;
      KnowledgeRepository.ManagedDocument document = (KnowledgeRepository.ManagedDocument)this.documents.get(position);
      KnowledgeDocument doc = document.getDoc();
      TextView titleView = viewHolder.title;
      CharSequence title;
      if (doc.getPinned()) {
         // Pinned documents get a star prefix ahead of their title.
         title = ValueUtils.concat2("★ ", doc.getTitle());
      } else {
         title = doc.getTitle();
      }

      titleView.setText(title);
      ArrayList parts = new ArrayList();
      parts.add(doc.getType());
      // The meta line joins the type, the chunk count, an optional catalog-pending note and an
      // optional count of chunks still missing vectors, using " · ". For example, a type "pdf"
      // with 12 chunks and nothing pending yields "pdf · 12 段".
      parts.add(StringChecks.replace("{n} 段", "{n}", String.valueOf(document.getChunkCount())));
      if (doc.getCatalogPending()) {
         parts.add("目录整理中");
      }

      if (document.getMissingVectorCount() > 0) {
         parts.add(StringChecks.replace("{n} 段待建索引", "{n}", String.valueOf(document.getMissingVectorCount())));
      }

      viewHolder.meta.setText(CollectionUtils.joinToString(parts, " · ", null, null, null, 62));
      List missingPages = SlideLayoutChecker.parseIntJsonArray(doc.getMissingPages());
      // Rows are recycled, so visibility is set in both branches. Otherwise a notice from an
      // earlier document could remain. 0 is View.VISIBLE and 8 is View.GONE.
      if (!missingPages.isEmpty()) {
         missingView.setVisibility(0);
         // The creation timestamp is formatted with the China locale. Both it and the page list
         // are substituted into the notice's {time} and {pages} placeholders.
         String time = new SimpleDateFormat("yyyy年M月d日H时m分", Locale.CHINA).format(new Date(doc.getCreatedAt()));
         time.getClass();
         missingView.setText(StringChecks.replace(
            StringChecks.replace(
               "这份资料在您{time}投喂时以下页码没有识别成功：{pages}。请及时将所缺内容进行整理并前往聊天界面直接向小慧反映，她会给您妥善处理。",
               "{time}",
               time
            ),
            "{pages}",
            SlideLayoutChecker.formatPageList("页", missingPages)
         ));
      } else {
         missingView.setVisibility(8);
      }

      // A blank or missing summary hides the summary view rather than showing empty space.
      if (!StringUtils.isBlank(doc.getSummary())) {
         summaryView.setVisibility(0);
         summaryView.setText(doc.getSummary());
      } else {
         summaryView.setVisibility(8);
      }

      String pinLabel;
      if (doc.getPinned()) {
         pinLabel = "取消常驻";
      } else {
         pinLabel = "设为常驻";
      }

      pinButton.setText(pinLabel);
      // Pin acts on the KnowledgeDocument with kind 0, while delete acts on the managed wrapper
      // with kind 1. Both listeners and the pin label are replaced on every bind.
      DocumentActionListener pinListener = new DocumentActionListener(this, doc, (byte)0);
      pinButton.setOnClickListener(pinListener);
      viewHolder.deleteButton.setOnClickListener(new DocumentActionListener(this, document, (byte)1));
   }

   @Override
   public ChatViewHolderBase onCreateViewHolder(ViewGroup parent, int viewType) {
      Activity activity = this.activity;
      TextView titleView = new TextView(activity);
      titleView.setTextSize(16.0F);
      titleView.setTextColor(Color.parseColor("#1A1A2E"));
      TextView metaView = new TextView(activity);
      metaView.setTextSize(13.0F);
      metaView.setTextColor(Color.parseColor("#8A8A8A"));
      float density = this.density;
      // Sizes are in dp scaled by density. For example, a density of 3 gives a 6-pixel top padding
      // here.
      metaView.setPadding(0, (int)((float)2 * density), 0, 0);
      TextView missingView = new TextView(activity);
      missingView.setTextSize(13.0F);
      missingView.setTextColor(Color.parseColor("#D9453D"));
      int padding = (int)((float)4 * density);
      missingView.setPadding(0, padding, 0, 0);
      TextView summaryView = new TextView(activity);
      summaryView.setTextSize(13.0F);
      summaryView.setTextColor(Color.parseColor("#8A8A8A"));
      summaryView.setMaxLines(3);
      summaryView.setPadding(0, padding, 0, 0);
      // Each button starts with a fixed label and callback, but onBindViewHolder overwrites the
      // label and listener before the row is shown.
      TextView pinButton = KnowledgeBaseDialogs.createClickableText(activity, "设为常驻", "#85B7EB", density, new DefaultClickCallback((byte)3));
      TextView deleteButton = KnowledgeBaseDialogs.createClickableText(activity, "删除", "#8A8A8A", density, new DefaultClickCallback((byte)4));
      LinearLayout container = new LinearLayout(activity);
      // 1 is vertical orientation, while the action row below uses 0 for horizontal.
      container.setOrientation(1);
      padding = (int)((float)12 * density);
      container.setPadding(0, padding, 0, padding);
      // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height.
      container.setLayoutParams(new ItemLayoutParams(-1, -2));
      container.addView(titleView);
      container.addView(metaView);
      container.addView(missingView);
      container.addView(summaryView);
      LinearLayout actions = new LinearLayout(activity);
      actions.setOrientation(0);
      // Gravity.END
      actions.setGravity(8388613);
      actions.addView(pinButton);
      actions.addView(deleteButton);
      container.addView(actions);
      return new DocumentViewHolder(container, titleView, metaView, missingView, summaryView, pinButton, deleteButton);
   }
}
