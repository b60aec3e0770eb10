/*
 * Binds chat messages to recycled rows of a list whose items come from a differ. onBindViewHolder
 * takes the message at the given position and works out the text to show, shortening long replies
 * unless the user has expanded them. It parses any attachment JSON into tiles, then renders the
 * body in one of two ways: a single Markwon TextView for plain text, or a stack of blocks for
 * tables, charts, images and files. It then adds the optional letter card, the timestamp, the
 * highlight, the long-press handler and the edit and resend controls. Per-row state lives in the
 * adapter's sets and maps, so it survives view recycling. Views created for Markdown are marked
 * with a shared tag object so that later passes can find them.
 */
package unnamed;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.text.InputFilter;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltetor.huibrain2.R;
import com.zaltetor.huibrain2.data.Message;

import io.noties.markwon.Markwon;
import io.noties.markwon.ext.tables.TablePlugin;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Every bind rebuilds its dynamic children from scratch, because row views are recycled. Anything
 * that must persist across binds, such as expansion, drafts or edit mode, is held in the fields
 * below and not in the views.
 */
public final class MessageAdapter extends DifferListAdapter {
   /**
    * Null until getMarkwon first builds it. After that the same instance is reused for every row
    * and table.
    */
   public Markwon markwon;
   /**
    * The message whose id equals this value gets a translucent foreground overlay on its bubble.
    * Null highlights nothing.
    */
   public Long highlightedId;
   /**
    * Turn id of the user message whose pause and edit controls are shown. Null hides those
    * controls on every row.
    */
   public String editingTurnId;
   /**
    * Only matters for the row matching editingTurnId. When true that row shows the EditText in
    * place of the rendered text.
    */
   public boolean editing;
   public final ActivityCallback fileCache;
   public final MainActivityAction cacheKeyProvider;
   public final ActivityCallback copyHandler;
   public final ActivityCallback exportHandler;
   public final ActivityCallback resendHandler;
   public final TaskDispatcher textStore;
   public final ActionDispatcher logger;
   public final MainActivityAction defaultSubjectSupplier;
   /**
    * Density-independent spacing used between stacked blocks. It is multiplied by display density
    * at each use, so at density 2.0 it gives 20 px.
    */
   public final float bubbleSpacing;
   /**
    * Maximum width, in dp, for each Markdown TextView that renderMarkdown creates.
    */
   public final float maxBubbleWidth;
   /**
    * Width, in dp, of inline images in the block layout. The height wraps, and adjustViewBounds
    * keeps the aspect ratio.
    */
   public final float imageWidth;
   public final String imageDescription;
   /**
    * Identity sentinel compared with ==. Views tagged with it are the ones forEachTagged hands the
    * long-press action, and tagTextViews spreads it into tables.
    */
   public final Object markdownTag;
   public final String fileSubtitle;
   /**
    * Maps a letter card's turnId to its editable LetterDraft. The entry is created the first time
    * the editor shows and is dropped when the card changes.
    */
   public final HashMap letterDrafts = new HashMap();
   /**
    * Turn ids of letter cards whose collapsible header is expanded.
    */
   public final HashSet expandedLetters = new HashSet();
   /**
    * Turn ids whose letter editor buttons are drawn disabled, at alpha 0.45 and not clickable.
    */
   public final HashSet editedLetters = new HashSet();
   /**
    * Last Card seen per turnId, used to tell whether a letter changed between binds.
    */
   public final HashMap letterCache = new HashMap();
   /**
    * Message ids whose long text is shown in full. An id absent from the set means the row shows
    * the 200-character preview.
    */
   public final LinkedHashSet expandedMessages = new LinkedHashSet();

   public MessageAdapter(
      ActivityCallback fileCache,
      MainActivityAction cacheKeyProvider,
      ActivityCallback copyHandler,
      ActivityCallback exportHandler,
      ActivityCallback resendHandler,
      TaskDispatcher textStore,
      ActionDispatcher logger,
      MainActivityAction defaultSubjectSupplier
   ) {
      this.fileCache = fileCache;
      this.cacheKeyProvider = cacheKeyProvider;
      this.copyHandler = copyHandler;
      this.exportHandler = exportHandler;
      this.resendHandler = resendHandler;
      this.textStore = textStore;
      this.logger = logger;
      this.defaultSubjectSupplier = defaultSubjectSupplier;
      // These constants are in dp, except the two strings, which are the image content description
      // and the file-card subtitle.
      this.bubbleSpacing = 10.0F;
      this.maxBubbleWidth = 336.0F;
      this.imageWidth = 336.0F;
      this.imageDescription = "小慧生成的图片";
      this.markdownTag = new Object();
      this.fileSubtitle = "点击可保存或分享";
   }

   /**
    * Builds a small tinted icon with 2 dp padding. It is clickable and focusable, with the theme's
    * selectable-item background as its press feedback.
    */
   public static ImageView createIconButton(Context context, int iconRes, String description, float density) {
      ImageView view = new ImageView(context);
      view.setImageResource(iconRes);
      view.setColorFilter(Color.parseColor("#8A8A8A"));
      int padding = (int)(2.0F * density);
      view.setPadding(padding, padding, padding, padding);
      view.setContentDescription(description);
      view.setClickable(true);
      view.setFocusable(true);
      // The theme attribute is resolved through a TypedArray, which must be recycled once the
      // drawable has been read from it.
      TypedArray resolvedAttrs = context.obtainStyledAttributes(new int[]{android.R.attr.selectableItemBackground});
      view.setBackground(resolvedAttrs.getDrawable(0));
      resolvedAttrs.recycle();
      return view;
   }

   /**
    * A white rounded rectangle, 10 dp corners, with a 1 dp stroke in the given color. Letter
    * editor fields and the editor card use it.
    */
   public static GradientDrawable createBorderDrawable(String strokeColor, float density) {
      GradientDrawable drawable = new GradientDrawable();
      drawable.setCornerRadius(10.0F * density);
      drawable.setColor(Color.parseColor("#FFFFFF"));
      drawable.setStroke((int)(1.0F * density), Color.parseColor(strokeColor));
      return drawable;
   }

   /**
    * Builds a pill-shaped outlined text button in the given color. The horizontal padding reuses
    * the 16 dp corner radius, so the text sits clear of the rounded ends.
    */
   public static final TextView createActionButton(
      Context context, float density, boolean disabled, String text, String color, Action onClick
   ) {
      TextView view = new TextView(context);
      view.setText(text);
      view.setTextSize(14.0F);
      view.setTextColor(Color.parseColor(color));
      float cornerRadius = 16.0F * density;
      int sideMargin = (int)cornerRadius;
      int verticalPadding = (int)(6.0F * density);
      view.setPadding(sideMargin, verticalPadding, sideMargin, verticalPadding);
      GradientDrawable drawable = new GradientDrawable();
      drawable.setCornerRadius(cornerRadius);
      drawable.setStroke((int)(density * 1.0F), Color.parseColor(color));
      view.setBackground(drawable);
      // A disabled button is both unclickable and faded to 45% opacity, so the two always agree.
      view.setEnabled(!disabled);
      view.setAlpha(disabled ? 0.45F : 1.0F);
      view.setOnClickListener(new InvokeClickListener(onClick, (byte)7));
      return view;
   }

   /**
    * Builds a bordered EditText whose text changes are reported through the given handler.
    * minLines picks between single-line and multi-line behavior.
    */
   public static final EditText createInputField(
      Context context, float density, String text, int minLines, int maxChars, ClickHandler onChange
   ) {
      EditText field = new EditText(context);
      field.setText(text);
      field.setTextSize(14.0F);
      field.setTextColor(Color.parseColor("#1A1A2E"));
      field.setHintTextColor(Color.parseColor("#8A8A8A"));
      // Input past maxChars is rejected as it is typed or pasted. The letter editor passes 30 for
      // the subject, 3000 for the body and 254 for the address.
      field.setFilters(
         new InputFilter[]{
            new InputFilter.LengthFilter(maxChars)
         }
      );
      // Multi-line fields grow from minLines up to 12 lines, and gravity 48 (TOP) starts the text
      // at the top left. Otherwise the field is forced to a single line.
      if (minLines > 1) {
         field.setMinLines(minLines);
         field.setMaxLines(12);
         field.setGravity(48);
      } else {
         field.setSingleLine(true);
      }

      field.setPadding((int)(10.0F * density), (int)(8.0F * density), (int)(10.0F * density), (int)(8.0F * density));
      field.setBackground(createBorderDrawable("#E0E0E0", density));
      field.addTextChangedListener(new TextChangeWatcher(onChange, (byte)3));
      return field;
   }

   /**
    * Adds a child that matches the parent's width and wraps its height, with only a top margin.
    * The letter editor uses it to stack its rows.
    */
   public static final void addWithTopMargin(LinearLayout parent, View child, int topMargin) {
      LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, -2);
      params.topMargin = topMargin;
      parent.addView(child, params);
   }

   /**
    * Shows "label：value" with only the label and the full-width colon in bold. The span is set
    * before the value is appended, so it ends at the colon.
    */
   public static final TextView createLabelValue(Context context, float density, String label, String value) {
      TextView view = new TextView(context);
      SpannableStringBuilder builder = new SpannableStringBuilder();
      builder.append(label.concat("："));
      builder.setSpan(
         new StyleSpan(Typeface.BOLD),
         0,
         builder.length(),
         Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
      );
      builder.append(value);
      view.setText(builder);
      view.setTextSize(14.0F);
      view.setTextColor(Color.parseColor("#484858"));
      view.setPadding(0, (int)(2.0F * density), 0, 0);
      return view;
   }

   public static void setSmallText(TextView view, String text, String color) {
      view.setText(text);
      view.setTextSize(13.0F);
      view.setTextColor(Color.parseColor(color));
   }

   /**
    * Builds the highlight color from the base color's RGB with alpha 0.4 × 255 = 102, so the
    * bubble underneath stays visible.
    */
   public static ColorDrawable createHighlightDrawable() {
      int baseColor = Color.parseColor("#85B7EB");
      int highlightColor = Color.argb(
         (int)(ChatUtils.clamp(0.4F, 0.0F, 1.0F) * 255.0F), Color.red(baseColor), Color.green(baseColor), Color.blue(baseColor)
      );
      return new ColorDrawable(highlightColor);
   }

   /**
    * Rebuilds every dynamic part of the row for the message at this position. The order matters:
    * visibility of displayText is decided last, in the edit section, from whatever text the
    * earlier steps left in it.
    */
   @Override
   public final void onBindViewHolder(ChatViewHolderBase holder, int position) {
      MessageViewHolder tm = (MessageViewHolder)holder;
      TextView editResend = tm.expandButton;
      View bubbleBox = tm.bubbleBox;
      LinearLayout markdownBlocks = tm.messageBlocks;
      TextView displayText = tm.messageText;
      Message message = (Message)this.differ.readOnlyList.get(position);
      View itemView = tm.itemView;
      float density = itemView.getResources()
         .getDisplayMetrics()
         .density;
      // An id of -1 marks a reply still loading. Loading rows skip truncation, timestamps, letter
      // cards, chart action icons and long-press.
      boolean _isLoading = message.getId() == -1L;
      String _displayText = message.getDisplayText();
      if (_displayText == null) {
         _displayText = message.getContent();
      }

      String sanitized;
      // User text is shown as typed. Other messages pass through MathUtils.sanitize before length
      // checks and truncation.
      if (message.isUser()) {
         sanitized = _displayText;
      } else {
         sanitized = MathUtils.sanitize(_displayText);
      }

      // A reply counts as long above 300 characters, but the collapsed preview keeps 200. So a
      // 301-character reply collapses to about 200 plus the ellipsis.
      boolean isLongText = !_isLoading && sanitized.length() > 300;
      Long messageId = message.getId();
      boolean isExpanded = this.expandedMessages.contains(messageId);
      ContentParts contentParts;
      if (isLongText && !isExpanded) {
         // Takes the first 200 characters of the sanitized text and trims surrounding whitespace.
         String truncated = StringUtils.trim(StringUtils.take(200, sanitized)).toString();
         // Drop a lone '*' left over from cutting a "**" marker in half
         if (StringJvmUtils.endsWith(truncated, "*", false)
            && !StringJvmUtils.endsWith(truncated, "**", false)
            && sanitized.length() > truncated.length()
            && sanitized.charAt(truncated.length()) == '*') {
            // For example, "see **note" cut as "see *" with '*' next in the source drops the '*'
            // and becomes "see ".
            truncated = StringUtils.dropLast(1, truncated);
         }

         // Counts "**" occurrences in the preview to tell whether a bold span was left open by the
         // cut.
         TaggedIterable matchesSequence = Regex.findAll(new Regex("\\*\\*"), truncated);
         int count = 0;

         for (MatchIterator matches = new MatchIterator(matchesSequence); matches.hasNext(); ) {
            matches.next();
            // Guards the running count against int overflow, as the collection helpers do.
            if (++count < 0) {
               CollectionUtils2.throwIndexOverflow();
            }
         }

         // Close an unbalanced bold marker
         if (count % 2 == 1) {
            // For example, "a **b** c **d" has three markers, so "**" is appended after trimming,
            // giving "a **b** c **d**".
            truncated = ValueUtils.concatStrings(StringUtils.trim(truncated).toString(), "**");
         }

         // A collapsed preview has no chart block and an empty summary, so only its text part is
         // rendered.
         contentParts = new ContentParts(truncated.concat("……"), null, "");
      } else if (message.isUser()) {
         contentParts = new ContentParts(_displayText, null, "");
      } else {
         // Only non-user, non-long or expanded messages are split by parseContent into a main
         // part, an optional block and a trailing part.
         contentParts = ChatUtils.parseContent(_displayText, _isLoading);
      }

      // before is the main text, block is the chart section, which may be null, and after is the
      // summary rendered below it.
      String summary = contentParts.after;
      String chart = contentParts.block;
      String content = contentParts.before;
      String attachmentJson = message.getAttachmentNames();
      List attachment;
      // Attachment names arrive as a JSON array. A null or blank string means no attachments.
      if (attachmentJson != null && !StringUtils.isBlank(attachmentJson)) {
         try {
            JSONArray arr = new JSONArray(attachmentJson);
            IndexRange indices = ChatUtils.range(0, arr.length());
            ArrayList destination = new ArrayList();
            IndexIterator indexIterator = (IndexIterator)indices.iterator();

            while (indexIterator.hasMore) {
               int i = indexIterator.nextInt();
               JSONObject obj = arr.optJSONObject(i);
               AttachmentItem bodyRes;
               if (obj != null) {
                  // Object entries carry a name and an optional image path. A blank image turns
                  // into null, so that entry becomes a plain file row.
                  String name = obj.optString("name", "");
                  String imagePath = obj.optString("image", "");
                  if (StringUtils.isBlank(imagePath)) {
                     imagePath = null;
                  }

                  bodyRes = new AttachmentItem(name, imagePath);
               } else {
                  // Non-object entries are read as bare names with no image.
                  String val = arr.optString(i, "");
                  bodyRes = new AttachmentItem(val, null);
               }

               destination.add(bodyRes);
            }

            // Entries with blank names are dropped. An array of only blank names therefore hides
            // the attachment strip.
            ArrayList namedItems = new ArrayList();
            int size = destination.size();
            for (int index = 0; index < size; index++) {
               Object item = destination.get(index);
               if (!StringUtils.isBlank(((AttachmentItem)item).name)) {
                  namedItems.add(item);
               }
            }

            attachment = namedItems;
         } catch (Exception e) {
            attachment = EmptyList.INSTANCE;
         }
      } else {
         attachment = EmptyList.INSTANCE;
      }
      List attachmentItems = attachment;
      ViewGroup attachmentPanelLayout = tm.bubbleAttachmentRow;
      // The recycled row may still hold tiles from a previous message, so the strip is cleared
      // before it is refilled.
      attachmentPanelLayout.removeAllViews();
      View attachmentPanel = tm.bubbleAttachmentScroll;
      if (attachmentItems.isEmpty()) {
         attachmentPanel.setVisibility(8);
      } else {
         attachmentPanel.setVisibility(0);
         LayoutInflater inflater = LayoutInflater.from(
            itemView.getContext());
         Context ctx = itemView.getContext();

         for (int index = 0; index < attachmentItems.size(); index++) {
            AttachmentItem item = (AttachmentItem) attachmentItems.get(index);
            String name = item.name;
            String imagePath = item.imagePath;
            File filePath = null;
            if (imagePath != null) {
               File filesDir = ctx.getFilesDir();
               filePath = ImageStore.resolve(filesDir, imagePath);
            }

            // Named images resolved to a file become image tiles. Anything else is shown as a
            // document row with a generic icon.
            if (filePath != null) {
               ImageItem result = ImageUtils.buildImageTile(ctx, new DispatchFunction(ctx, filePath, (byte)8), null);
               View rootCard = (View)result.first;
               ImageView imageView = (ImageView)result.second;
               String absolutePath = filePath.getAbsolutePath();
               // The view is tagged with the file's absolute path before any load is queued for
               // it.
               imageView.setTag(absolutePath);
               // A bitmap already in the shared cache is set at once. Otherwise an ImageLoadTask
               // is queued on the shared executor with the application context.
               Bitmap cached = (Bitmap)ImageUtils.imageCache.get(absolutePath);
               if (cached != null) {
                  imageView.setImageBitmap(cached);
               } else {
                  ImageUtils.executor.execute(
                     new ImageLoadTask(
                        imageView.getContext().getApplicationContext(), filePath, absolutePath, imageView, (byte)1
                     )
                  );
               }

               attachmentPanelLayout.addView(rootCard);
            } else {
               // Reuses the attachment item layout from the input area, with its remove button
               // hidden because sent attachments can't be removed here.
               View rootView = inflater.inflate(R.layout.item_attachment, attachmentPanelLayout, false);
               ImageView iconView = (ImageView)rootView.findViewById(R.id.attachmentItemIcon);
               TextView nameView = (TextView)rootView.findViewById(R.id.attachmentItemName);
               ImageView removeButton = (ImageView)rootView.findViewById(R.id.attachmentItemRemove);
               iconView.setImageResource(R.drawable.ic_doc);
               iconView.setColorFilter(Color.parseColor("#8A8A8A"));
               nameView.setText(name);
               nameView.setTextSize(13.0F);
               nameView.setTextColor(Color.parseColor("#8A8A8A"));
               removeButton.setVisibility(8);
               attachmentPanelLayout.addView(rootView);
            }
         }
      }

      // Decides whether the bubble has non-text content worth showing. Only files that exist on
      // disk count.
      boolean hasFilesOrImages = false;
      // A non-empty list of chart spec JSON counts even if none of the specs later parses.
      if (!message.getChartSpecJson().isEmpty()) {
         hasFilesOrImages = true;
      } else {
         for (String path : message.getImagePaths()) {
            if (new File(path).exists()) {
               hasFilesOrImages = true;
               break;
            }
         }

         if (!hasFilesOrImages) {
            for (String path : message.getFilePaths()) {
               if (new File(path).exists()) {
                  hasFilesOrImages = true;
                  break;
               }
            }
         }
      }

      // With no text, chart, summary or media, both display areas are hidden and emptied, leaving
      // only the chrome around the bubble.
      if (StringUtils.isBlank(content) && chart == null && StringUtils.isBlank(summary) && !hasFilesOrImages) {
         displayText.setText("");
         displayText.setVisibility(8);
         markdownBlocks.setVisibility(8);
         markdownBlocks.removeAllViews();
      } else {
         ArrayList charts = new ArrayList();

         // Each spec is parsed, and only OkResult outcomes contribute a ChartSpec. Failed specs
         // are skipped without a message.
         for (String specJson : message.getChartSpecJson()) {
            ChartParseResult parsed = AppUtils.parseChartSpec(specJson, false);
            OkResult okResult;
            if (parsed instanceof OkResult) {
               okResult = (OkResult)parsed;
            } else {
               okResult = null;
            }

            ChartSpec chartSpec;
            if (okResult != null) {
               chartSpec = okResult.spec;
            } else {
               chartSpec = null;
            }

            if (chartSpec != null) {
               charts.add(chartSpec);
            }
         }

         List<String> imagePaths = message.getImagePaths();
         // The list is presized to the path count. Files that don't exist are filtered out just
         // after.
         ArrayList imageFiles = new ArrayList(CollectionSizes.sizeOf(imagePaths));

         for (String path : imagePaths) {
            imageFiles.add(new File(path));
         }

         ArrayList existingImages = new ArrayList();
         int imageCount = imageFiles.size();
         for (int index = 0; index < imageCount; index++) {
            Object file = imageFiles.get(index);
            if (((File)file).exists()) {
               existingImages.add(file);
            }
         }

         List<String> filePaths = message.getFilePaths();
         ArrayList docFiles = new ArrayList(CollectionSizes.sizeOf(filePaths));

         for (String path : filePaths) {
            docFiles.add(new File(path));
         }

         ArrayList existingDocs = new ArrayList();
         int docCount = docFiles.size();
         for (int index = 0; index < docCount; index++) {
            Object file = docFiles.get(index);
            if (((File)file).exists()) {
               existingDocs.add(file);
            }
         }

         // All three text parts are scanned for Markdown tables. The search stops at the first
         // one, because any table forces the block layout.
         List parts = CollectionUtils2.listOf(new String[]{
                  content, chart == null ? "" : chart, summary
               });
         boolean hasTable = false;

         partLoop:
         for (String part : (List<String>) parts) {
            if (!StringUtils.isBlank(part)) {
               ArrayList blocks = FileUtils2.parseBlocks(part);
               int blockCount = blocks.size();
               for (int index = 0; index < blockCount; index++) {
                  if ((MarkdownBlock)blocks.get(index) instanceof Table) {
                     hasTable = true;
                     break partLoop;
                  }
               }
            }
         }

         // Plain path: a single Markwon-rendered TextView showing only the content part. It is
         // used when there is no chart block, table, chart spec, image or file.
         if (chart == null && !hasTable && charts.isEmpty() && existingImages.isEmpty() && existingDocs.isEmpty()) {
            markdownBlocks.setVisibility(8);
            markdownBlocks.removeAllViews();
            displayText.setVisibility(0);
            Context ctx = itemView.getContext();
            Markwon markwon = this.getMarkwon(ctx);
            markwon.setMarkdown(displayText, content);
         } else {
            // Block path: the single TextView is emptied and hidden, and the content, chart block,
            // summary, images, files and charts are appended to markdownBlocks in that order.
            displayText.setText("");
            displayText.setVisibility(8);
            markdownBlocks.setVisibility(0);
            Context ctx = itemView.getContext();
            float blockDensity = ctx.getResources().getDisplayMetrics().density;
            markdownBlocks.removeAllViews();
            this.renderMarkdown(markdownBlocks, content, false);
            float spacingPx = this.bubbleSpacing;
            if (chart != null) {
               // The chart card gets no top gap when it is the first child, for example when the
               // content part was blank.
               int gap = markdownBlocks.getChildCount() == 0 ? 0 : (int)(spacingPx * blockDensity);
               int pad = (int)(12.0F * blockDensity);
               LinearLayout chartContainer = new LinearLayout(ctx);
               chartContainer.setOrientation(1);
               GradientDrawable containerBg = new GradientDrawable();
               containerBg.setShape(0);
               containerBg.setCornerRadius(blockDensity * 10.0F);
               containerBg.setColor(Color.parseColor("#F3F5F8"));
               chartContainer.setBackground(containerBg);
               // Finished replies get a 6 dp bottom padding because the action row follows.
               // Loading replies keep the full 12 dp.
               int bottomPad = !_isLoading ? (int)(6.0F * blockDensity) : pad;
               chartContainer.setPadding(pad, pad, pad, bottomPad);
               // Tagging the container lets forEachTagged attach the row's long-press to it as
               // well.
               chartContainer.setTag(this.markdownTag);
               this.renderMarkdown(chartContainer, chart, true);
               // Copy and export icons appear only once the reply has finished loading. The copy
               // listener receives the raw chart block text.
               if (!_isLoading) {
                  View divider = new View(ctx);
                  divider.setBackgroundColor(Color.parseColor("#C8CCD2"));
                  int lineHeight = (int)(blockDensity * 1.0F);
                  // The divider is 1 dp tall but never below 1 px, so it stays visible at
                  // densities under 1.0.
                  LinearLayout.LayoutParams dividerParams = new LinearLayout.LayoutParams(-1, lineHeight < 1 ? 1 : lineHeight);
                  dividerParams.topMargin = pad;
                  chartContainer.addView(divider, dividerParams);
                  LinearLayout actionRow = new LinearLayout(ctx);
                  actionRow.setOrientation(0);
                  // 8388629 is END | CENTER_VERTICAL, which pushes both icons to the trailing
                  // edge.
                  actionRow.setGravity(8388629);
                  int iconSize = (int)(24.0F * blockDensity);
                  ImageView copyIcon = createIconButton(ctx, R.drawable.ic_copy, "\u590d\u5236", blockDensity);
                  copyIcon.setOnClickListener(new CopyClickListener(this, ctx, chart, copyIcon));
                  ImageView exportIcon = createIconButton(ctx, R.drawable.ic_export_pdf, "\u5bfc\u51fa\u4e3a PDF", blockDensity);
                  exportIcon.setOnClickListener(new DocumentActionListener(this, message, (byte)4));
                  LinearLayout.LayoutParams copyParams = new LinearLayout.LayoutParams(iconSize, iconSize);
                  actionRow.addView(copyIcon, copyParams);
                  LinearLayout.LayoutParams exportParams = new LinearLayout.LayoutParams(iconSize, iconSize);
                  exportParams.setMarginStart(pad);
                  actionRow.addView(exportIcon, exportParams);
                  LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(-1, -2);
                  rowParams.topMargin = (int)(6.0F * blockDensity);
                  chartContainer.addView(actionRow, rowParams);
               }

               LinearLayout.LayoutParams chartParams = new LinearLayout.LayoutParams(-2, -2);
               chartParams.topMargin = gap;
               markdownBlocks.addView(chartContainer, chartParams);
            }

            // The summary goes after the chart card. renderMarkdown adds spacing itself if the
            // container already has children.
            this.renderMarkdown(markdownBlocks, summary, false);
            int margin = (int)(spacingPx * blockDensity);

            // Existing image files are shown at 336 dp wide, with the height following the aspect
            // ratio. A long press passes the file to FileLongClickListener.
            int existingImageCount = existingImages.size();
            for (int index = 0; index < existingImageCount; index++) {
               File imgFile = (File)existingImages.get(index);
               ImageView imageView = new ImageView(ctx);
               imageView.setImageURI(Uri.fromFile(imgFile));
               imageView.setAdjustViewBounds(true);
               imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
               imageView.setContentDescription(this.imageDescription);
               imageView.setOnLongClickListener(new FileLongClickListener(this, imgFile));
               LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(
                  (int)(this.imageWidth * blockDensity), -2
               );
               imageParams.topMargin = margin;
               markdownBlocks.addView(imageView, imageParams);
            }

            int existingDocCount = existingDocs.size();
            // Each existing file becomes a tappable card with an icon, the file name and a fixed
            // subtitle.
            for (int index = 0; index < existingDocCount; index++) {
               File docFile = (File)existingDocs.get(index);
               int docGap = (int)(12.0F * blockDensity);
               LinearLayout docContainer = new LinearLayout(ctx);
               docContainer.setOrientation(0);
               docContainer.setGravity(16);
               docContainer.setPadding(docGap, docGap, docGap, docGap);
               GradientDrawable docBg = new GradientDrawable();
               float docCorner = blockDensity * 10.0F;
               docBg.setCornerRadius(docCorner);
               docBg.setColor(Color.parseColor("#E7F2FB"));
               docBg.setStroke((int)(1.0F * blockDensity), Color.parseColor("#85B7EB"));
               docContainer.setBackground(docBg);
               docContainer.setClickable(true);
               docContainer.setOnClickListener(new DocumentActionListener(this, docFile, (byte)5));
               ImageView docIcon = new ImageView(ctx);
               docIcon.setImageResource(R.drawable.ic_doc);
               docIcon.setColorFilter(Color.parseColor("#85B7EB"));
               int iconSize = (int)(26.0F * blockDensity);
               LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(iconSize, iconSize);
               // The icon's right margin reuses the 10 dp corner value as its spacing.
               iconParams.rightMargin = (int)docCorner;
               docIcon.setLayoutParams(iconParams);
               docContainer.addView(docIcon);
               LinearLayout textColumn = new LinearLayout(ctx);
               textColumn.setOrientation(1);
               textColumn.setLayoutParams(
                  new LinearLayout.LayoutParams(0, -2, 1.0F)
               );
               TextView nameView = new TextView(ctx);
               nameView.setText(docFile.getName());
               nameView.setTextSize(16.0F);
               nameView.setTextColor(Color.parseColor("#1A1A2E"));
               nameView.setMaxLines(1);
               // Middle ellipsis keeps both the start of the name and its extension visible on one
               // line.
               nameView.setEllipsize(TextUtils.TruncateAt.MIDDLE);
               textColumn.addView(nameView);
               TextView subtitleView = new TextView(ctx);
               subtitleView.setText(this.fileSubtitle);
               subtitleView.setTextSize(13.0F);
               subtitleView.setTextColor(Color.parseColor("#8A8A8A"));
               textColumn.addView(subtitleView);
               docContainer.addView(textColumn);
               LinearLayout.LayoutParams docParams = new LinearLayout.LayoutParams(-2, -2);
               docParams.topMargin = margin;
               markdownBlocks.addView(docContainer, docParams);
            }

            // Parsed chart specs are drawn last, each in its own ChartView stretched to the
            // container width.
            int chartCount = charts.size();
            for (int index = 0; index < chartCount; index++) {
               ChartSpec someChartSpec = (ChartSpec)charts.get(index);
               ChartView chartView = new ChartView(ctx);
               chartView.spec = someChartSpec;
               // Clearing cachedLayout, then requesting layout and invalidating, makes the new
               // view measure and draw from the spec just assigned.
               chartView.cachedLayout = null;
               chartView.requestLayout();
               chartView.invalidate();
               LinearLayout.LayoutParams chartParams = new LinearLayout.LayoutParams(
                  -1, -2
               );
               chartParams.topMargin = margin;
               markdownBlocks.addView(chartView, chartParams);
            }
         }
      }

      // Value 2 is TEXT_ALIGNMENT_TEXT_START. The text is reset on every bind because row views
      // are recycled.
      displayText.setTextAlignment(2);
      displayText.setTextSize(16.0F);
      displayText.setTextColor(Color.parseColor("#1A1A2E"));
      // User bubbles align to the end of the row and replies to the start. 8388613 is END and
      // 8388611 is START.
      tm.messageContainer.setGravity(message.isUser() ? 8388613 : 8388611);
      boolean isUserMessage = message.isUser();
      GradientDrawable bubbleBg = new GradientDrawable();
      bubbleBg.setShape(0);
      float cornerRadius = density * 10.0F;
      bubbleBg.setCornerRadius(cornerRadius);
      // User bubbles get a light blue fill and replies a white one. Both share the same 1 dp
      // border and 10 dp corners.
      bubbleBg.setColor(Color.parseColor(isUserMessage ? "#E7F2FB" : "#FFFFFF"));
      int strokeWidth = (int)(density * 1.0F);
      bubbleBg.setStroke(strokeWidth, Color.parseColor("#85B7EB"));
      bubbleBox.setBackground(bubbleBg);
      // The toggle shows only for long text. Its listener gets the current isExpanded, the message
      // and the holder, so it can flip expandedMessages for this row.
      if (!isLongText) {
         editResend.setVisibility(8);
         editResend.setOnClickListener(null);
      } else {
         editResend.setVisibility(0);
         editResend.setText(isExpanded ? "收起" : "展开全文");
         editResend.setTextSize(13.0F);
         editResend.setTextColor(Color.parseColor("#8A8A8A"));
         editResend.setOnClickListener(new ExpandToggleListener(isExpanded, this, message, tm));
      }

      // The footer row is visible exactly when the expand toggle is.
      tm.footerRow.setVisibility(isLongText ? 0 : 8);
      LinearLayout letterSlot = tm.letterSlot;
      letterSlot.removeAllViews();
      // Letter cards show only on finished replies that carry a support letter. Any other row
      // clears and hides the slot.
      Card card = !message.isUser() && !_isLoading ? message.getSupportLetter() : null;
      if (card == null) {
         letterSlot.setVisibility(8);
      } else {
         String recipient = card.email;
         EmailContent emailContent = card.letter;
         String body = emailContent.body;
         String subject = emailContent.subject;
         String cardId = card.turnId;
         // A changed letter drops its cached draft and expanded state
         if (!Logger2.equal(this.letterCache.get(cardId), card)) {
            this.letterCache.put(cardId, card);
            this.letterDrafts.remove(cardId);
            this.expandedLetters.remove(cardId);
         }

         Context ctx = itemView.getContext();
         float lDensity = ctx.getResources().getDisplayMetrics().density;
         // Expansion is read after the change check above, so an updated card always comes back
         // collapsed.
         boolean expanded = this.expandedLetters.contains(cardId);
         LetterState status1 = card.state;
         LetterState draft = LetterState.DRAFT;
         LinearLayout letterLayout;
         // Every state except DRAFT gets the compact card, except FAILED when expanded. DRAFT, and
         // FAILED when expanded, get the full editor instead.
         if (status1 != draft && (status1 != LetterState.FAILED || !expanded)) {
            ToggleListener toggleListener = new ToggleListener(card, this, cardId, (byte)2);
            int statusOrdinal = status1.ordinal();
            ImageItem statusColor;
            // The second state constant, ordinal 1, is colored blue with a check-mark prefix.
            // Ordinal 3 is red, and any other state is grey with no prefix.
            if (statusOrdinal != 1) {
               if (statusOrdinal != 3) {
                  statusColor = new ImageItem("#8A8A8A", "");
               } else {
                  statusColor = new ImageItem("#D9453D", "");
               }
            } else {
               statusColor = new ImageItem("#85B7EB", "✓  ");
            }

            String badgeColor = (String)statusColor.first;
            String prefix = (String)statusColor.second;
            letterLayout = new LinearLayout(ctx);
            letterLayout.setOrientation(1);
            GradientDrawable sentBg = new GradientDrawable();
            float sentCorner = lDensity * 10.0F;
            sentBg.setCornerRadius(sentCorner);
            sentBg.setColor(Color.parseColor("#F3F5F8"));
            letterLayout.setBackground(sentBg);
            String headline;
            // Each state ordinal maps to a bracketed headline. Ordinal 0 has none.
            switch (status1.ordinal()) {
               case 0:
                  headline = "";
                  break;
               case 1:
                  headline = "【已发送邮件】";
                  break;
               case 2:
                  headline = "【未发出邮件】";
                  break;
               case 3:
                  headline = "【发送失败邮件】";
                  break;
               default:
                  Logger.logUnreachable();
                  return;
            }

            // Every state but ordinal 0 appends "· subject" when the subject isn't blank.
            if (status1.ordinal() != 0 && !StringUtils.isBlank(subject)) {
               headline = ValueUtils.concat3(headline, "· ", subject);
            }

            String title = ValueUtils.concatStrings(prefix, headline);
            int headerPad = (int)(12.0F * lDensity);
            LinearLayout headerRow = new LinearLayout(ctx);
            headerRow.setOrientation(0);
            headerRow.setGravity(16);
            // The header's vertical padding reuses the 10 dp corner value. Its horizontal padding
            // is 12 dp.
            headerRow.setPadding(headerPad, (int)sentCorner, headerPad, (int)sentCorner);
            TextView headerText = new TextView(ctx);
            headerText.setText(title);
            headerText.setTextSize(14.0F);
            headerText.setTextColor(Color.parseColor(badgeColor));
            headerText.setMaxLines(2);
            headerText.setEllipsize(TextUtils.TruncateAt.END);
            headerRow.addView(headerText, new LinearLayout.LayoutParams(0, -2, 1.0F));
            TextView arrow = new TextView(ctx);
            arrow.setText(expanded ? "▴" : "▾");
            arrow.setTextSize(14.0F);
            arrow.setTextColor(Color.parseColor("#8A8A8A"));
            headerRow.addView(arrow);
            headerRow.setClickable(true);
            // Tapping the header runs the toggle built for this card's turnId, which switches its
            // expanded state.
            headerRow.setOnClickListener(new DismissClickListener(toggleListener, (byte)2));
            letterLayout.addView(headerRow);
            // Expanded cards show the subject, the reply address if present, a divider and the
            // body. A FAILED card never reaches this point expanded.
            if (expanded && status1 != LetterState.FAILED) {
               LinearLayout contentLayout = new LinearLayout(ctx);
               contentLayout.setOrientation(1);
               contentLayout.setPadding(headerPad, 0, headerPad, headerPad);
               contentLayout.addView(createLabelValue(ctx, lDensity, "主题", subject));
               if (recipient != null) {
                  contentLayout.addView(createLabelValue(ctx, lDensity, "回复邮箱", recipient));
               }

               View divider = new View(ctx);
               divider.setBackgroundColor(Color.parseColor("#C8CCD2"));
               LinearLayout.LayoutParams dividerParams = new LinearLayout.LayoutParams(
                  -1, Math.max(1, (int)lDensity)
               );
               int dividerMargin = (int)(8.0F * lDensity);
               dividerParams.topMargin = dividerMargin;
               dividerParams.bottomMargin = dividerMargin;
               contentLayout.addView(divider, dividerParams);
               TextView bodyText = new TextView(ctx);
               bodyText.setText(body);
               bodyText.setTextSize(14.0F);
               bodyText.setTextColor(Color.parseColor("#484858"));
               contentLayout.addView(bodyText);
               letterLayout.addView(contentLayout);
            }
         } else {
            // The editor reuses the stored draft so that typed edits survive rebinds. A fresh
            // draft copies the letter's subject and body.
            Object draftObj = this.letterDrafts.get(cardId);
            if (draftObj == null) {
               // With no recipient on the card, the address falls back to the value from
               // defaultSubjectSupplier.
               String v = recipient == null ? (String)this.defaultSubjectSupplier.invoke() : recipient;
               LetterDraft newDraft = new LetterDraft();
               draftObj = newDraft;
               newDraft.subject = subject;
               newDraft.body = body;
               newDraft.recipient = v;
               newDraft.showError = false;
               this.letterDrafts.put(cardId, draftObj);
            }

            LetterDraft draftx = (LetterDraft)draftObj;
            // When the turn id is in editedLetters, both buttons below are drawn disabled.
            boolean editing = this.editedLetters.contains(cardId);
            int pad = (int)(14.0F * lDensity);
            int gap = (int)(8.0F * lDensity);
            TextView emailError = new TextView(ctx);
            emailError.setText("请填写正确的邮箱地址。");
            emailError.setTextSize(13.0F);
            emailError.setTextColor(Color.parseColor("#D9453D"));
            emailError.setVisibility(draftx.showError ? 0 : 8);
            // Subject and body watchers write edits straight into the draft. The address watcher
            // also gets the error view so it can show or hide the error.
            EditText subjectField = createInputField(ctx, lDensity, draftx.subject, 1, 30, new DraftTextWatcher(draftx, (byte)0));
            EditText bodyField = createInputField(ctx, lDensity, draftx.body, 5, 3000, new DraftTextWatcher(draftx, (byte)1));
            EditText recipFeild = createInputField(ctx, lDensity, draftx.recipient, 1, 254, new TaskLambda(draftx, emailError, (byte)11));
            recipFeild.setHint("工程师会把回复发到这个邮箱");
            // 33 is TYPE_CLASS_TEXT | TYPE_TEXT_VARIATION_EMAIL_ADDRESS, which brings up an
            // email-style keyboard.
            recipFeild.setInputType(33);
            letterLayout = new LinearLayout(ctx);
            letterLayout.setOrientation(1);
            letterLayout.setPadding(pad, pad, pad, pad);
            letterLayout.setBackground(createBorderDrawable("#85B7EB", lDensity));
            TextView titleText = new TextView(ctx);
            titleText.setText("写给开发工程师的信");
            titleText.setTextSize(16.0F);
            titleText.setTextColor(Color.parseColor("#1A1A2E"));
            titleText.getPaint().setFakeBoldText(true);
            addWithTopMargin(letterLayout, titleText, 0);
            TextView hintText = new TextView(ctx);
            hintText.setText("发送前请看一眼，信里有不想让我们看到的内容可以直接删改。");
            hintText.setTextSize(13.0F);
            hintText.setTextColor(Color.parseColor("#8A8A8A"));
            int smallGap = (int)(4.0F * lDensity);
            addWithTopMargin(letterLayout, hintText, smallGap);
            addWithTopMargin(letterLayout, subjectField, gap);
            addWithTopMargin(letterLayout, bodyField, gap);
            TextView replyLabel = new TextView(ctx);
            replyLabel.setText("回复邮箱");
            replyLabel.setTextSize(14.0F);
            replyLabel.setTextColor(Color.parseColor("#1A1A2E"));
            addWithTopMargin(letterLayout, replyLabel, gap);
            addWithTopMargin(letterLayout, recipFeild, smallGap);
            addWithTopMargin(letterLayout, emailError, smallGap);
            LinearLayout buttonRow = new LinearLayout(ctx);
            buttonRow.setOrientation(0);
            buttonRow.setGravity(8388613);
            // Cancel gets the card, the adapter, the turn id and the draft. Send gets the draft
            // and the error view, so it can flag a bad address.
            TextView cancelBtn = createActionButton(ctx, lDensity, editing, "取消", "#8A8A8A", new LetterActionListener(card, this, cardId, draftx, (byte)1));
            buttonRow.addView(cancelBtn);
            TextView sendBtn = createActionButton(ctx, lDensity, editing, "发送", "#85B7EB", new LetterActionListener(draftx, emailError, this, cardId, (byte)2));
            LinearLayout.LayoutParams sendParams = new LinearLayout.LayoutParams(-2, -2);
            sendParams.leftMargin = (int)(12.0F * lDensity);
            buttonRow.addView(sendBtn, sendParams);
            // The button row's top margin reuses the 12 dp computed for the send button's left
            // margin.
            addWithTopMargin(letterLayout, buttonRow, sendParams.leftMargin);
         }

         // For example, a 1080 px screen at density 3.0 gives 1080 − 96 = 984, and 80% of that
         // gives a card width of 787 px.
         int screenWidth = ctx.getResources().getDisplayMetrics().widthPixels - (int)(32.0F * lDensity);
         int maxWidth = (int)((float)screenWidth * 0.8F);
         LinearLayout.LayoutParams letterLayoutParams = new LinearLayout.LayoutParams(maxWidth, -2);
         // Gravity 1 is CENTER_HORIZONTAL, which centers the card in its slot.
         letterLayoutParams.gravity = 1;
         letterSlot.addView(letterLayout, letterLayoutParams);
         letterSlot.setVisibility(0);
      }

      String timeText;
      if (!_isLoading) {
         Long resentAt;
         long displayTime;
         // A resent user message shows its resend time. All other messages use their own
         // timestamp.
         if (message.isUser() && (resentAt = message.getResentAt()) != null) {
            displayTime = resentAt;
         } else {
            displayTime = message.getTimestamp();
         }

         // Non-positive times produce no text, and the time view is then hidden.
         if (displayTime > 0L) {
            Locale locale = Locale.CHINA;
            // The format is built with the China locale, for example "2024/01/05 09:30", using the
            // device's default time zone.
            timeText = (new SimpleDateFormat("yyyy/MM/dd HH:mm", locale)).format(new Date(displayTime));
         } else {
            timeText = "";
         }
      } else {
         timeText = "";
      }

      TextView timeView = tm.messageTime;
      timeView.setText(timeText);
      timeView.setTextSize(12.0F);
      timeView.setTextColor(Color.parseColor("#8A8A8A"));
      timeView.setVisibility(timeText.length() == 0 ? 8 : 0);
      long msgId = message.getId();
      Long _highlightedId = this.highlightedId;
      // Compared by long value, so a boxed id equal in value to the message id matches.
      if (_highlightedId != null && msgId == _highlightedId.longValue()) {
         bubbleBox.setForeground(createHighlightDrawable());
      } else {
         bubbleBox.setForeground(null);
      }

      MessageLongClickListener longClickHandler;
      // Only finished replies get a long-press handler. Setting a listener marks a view
      // long-clickable even when the listener is null, so that flag is turned off again by hand.
      if (!message.isUser() && !_isLoading) {
         longClickHandler = new MessageLongClickListener(this, message, tm);
      } else {
         longClickHandler = null;
      }

      bubbleBox.setOnLongClickListener(longClickHandler);
      if (longClickHandler == null) {
         bubbleBox.setLongClickable(false);
      }

      displayText.setOnLongClickListener(longClickHandler);
      // Passes every markdownTag-tagged view inside the block layout, such as text blocks, chart
      // cards and table cells, to an action built around the same long-press handler.
      this.forEachTagged(markdownBlocks, new SwitchInvoker(longClickHandler, (byte)5));
      EditText editField = tm.messageEditText;
      TextView editButton = tm.resumeEditButton;
      TextView pendingLayout = tm.resumeSendButton;
      TextView pendingLay = tm.cancelTaskButton;
      View placeholderSpace = tm.pausedActionRow;
      // The pause and edit controls appear only on the user message whose turn id matches
      // editingTurnId.
      if (message.isUser() && this.editingTurnId != null && Logger2.equal(message.getTurnId(), this.editingTurnId)) {
         placeholderSpace.setVisibility(0);
         setSmallText(editButton, "重新编辑", "#85B7EB");
         setSmallText(pendingLayout, "重新发送", "#85B7EB");
         setSmallText(pendingLay, "取消任务", "#8A8A8A");
         pendingLay.setVisibility(0);
         pendingLay.setOnClickListener(new EditActionListener(this, (byte)0));
         // In edit mode the rendered text is hidden and the EditText is styled like a user bubble,
         // reusing that bubble's corner and stroke values.
         if (this.editing) {
            displayText.setVisibility(8);
            editField.setVisibility(0);
            editField.setTextSize(16.0F);
            editField.setTextColor(Color.parseColor("#1A1A2E"));
            GradientDrawable editBg = new GradientDrawable();
            editBg.setShape(0);
            editBg.setCornerRadius(cornerRadius);
            editBg.setColor(Color.parseColor("#E7F2FB"));
            editBg.setStroke(strokeWidth, Color.parseColor("#85B7EB"));
            editField.setBackground(editBg);
            Long editingId = tm.messageId;
            long editMessageId = message.getId();
            // Only reset the text when a different message enters editing
            if (editingId == null || editingId.longValue() != editMessageId) {
               editField.setText(message.getContent());
               editField.setSelection(editField.getText().length());
               tm.messageId = message.getId();
               editField.requestFocus();
               // Focus and the soft keyboard are requested only on that first entry, so later
               // rebinds don't keep popping the keyboard.
               Object systemService = itemView.getContext().getSystemService("input_method");
               InputMethodManager imm = (InputMethodManager)systemService;
               imm.showSoftInput(editField, 1);
            }

            editButton.setVisibility(8);
            pendingLayout.setVisibility(0);
            pendingLayout.setOnClickListener(new ResendClickListener(tm, this));
         } else {
            // Clearing the remembered id means the next time editing starts, the field is refilled
            // with the message content.
            tm.messageId = null;
            CharSequence shownText = displayText.getText();
            // The rendered text shows only if the earlier steps left non-blank text in it. The
            // block layout empties it, so rich replies keep it hidden.
            displayText.setVisibility(shownText != null && !StringUtils.isBlank(shownText) ? 0 : 8);
            editField.setVisibility(8);
            String attachmentNames = message.getAttachmentNames();
            // Messages with real attachments can't be re-edited. An absent, blank or "[]"
            // attachment list shows the re-edit button.
            if (attachmentNames != null && !StringUtils.isBlank(attachmentNames) && !Logger2.equal(message.getAttachmentNames(), "[]")) {
               editButton.setVisibility(8);
               editButton.setOnClickListener(null);
            } else {
               editButton.setVisibility(0);
               editButton.setOnClickListener(new ResendClickListener(this, tm));
            }

            pendingLayout.setVisibility(0);
            pendingLayout.setOnClickListener(new EditActionListener(this, (byte)1));
         }
      } else {
         // Rows without the controls clear their listeners, so a recycled view can't fire actions
         // meant for another message.
         tm.messageId = null;
         placeholderSpace.setVisibility(8);
         CharSequence shownText = displayText.getText();
         displayText.setVisibility(shownText == null || StringUtils.isBlank(shownText) ? 8 : 0);
         editField.setVisibility(8);
         editButton.setOnClickListener(null);
         pendingLayout.setOnClickListener(null);
         pendingLay.setOnClickListener(null);
      }
   }

   /**
    * Splits the text into Markdown blocks with FileUtils2.parseBlocks and appends one view per
    * block. Text blocks become Markwon TextViews and tables become scrollable MarkdownTableViews.
    * Compact mode uses 14 sp grey text, otherwise 16 sp dark text. Blank text adds nothing.
    */
   public final void renderMarkdown(LinearLayout container, String text, boolean compact) {
      if (!StringUtils.isBlank(text)) {
         Context ctx = container.getContext();
         float density = ctx.getResources()
            .getDisplayMetrics()
            .density;
         ArrayList blocks = FileUtils2.parseBlocks(text);
         int blockCount = blocks.size();

         for (int blockIndex = 0; blockIndex < blockCount; blockIndex++) {
            MarkdownBlock block = (MarkdownBlock)blocks.get(blockIndex);
            // The gap is worked out per block from the container's current child count. The very
            // first view gets none, even when earlier calls added to the same container.
            int spacingPx = container.getChildCount() == 0 ? 0 : (int)(this.bubbleSpacing * density);
            String textColor = "#1A1A2E";
            if (block instanceof MarkdownTextItem) {
               TextView textView = new TextView(ctx);
               textView.setTextSize(compact ? 14.0F : 16.0F);
               if (compact) {
                  textColor = "#484858";
               }
               textView.setTextColor(Color.parseColor(textColor));
               // Caps text blocks at 336 dp, so long paragraphs wrap inside the bubble.
               textView.setMaxWidth((int)(this.maxBubbleWidth * density));
               textView.setTextIsSelectable(true);
               textView.setTag(this.markdownTag);
               Markwon markwon = this.getMarkwon(ctx);
               markwon.setMarkdown(textView, ((MarkdownTextItem)block).markdown);
               LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-2, -2);
               params.topMargin = spacingPx;
               container.addView(textView, params);
            } else {
               // Only text and table blocks are expected. Any other type stops rendering, and the
               // blocks after it are not added.
               if (!(block instanceof Table)) {
                  Logger.logUnreachable();
                  return;
               }

               HorizontalScrollView scrollView = new HorizontalScrollView(ctx);
               scrollView.setHorizontalScrollBarEnabled(false);
               scrollView.post(new TaskRunnable(scrollView, (byte)10));
               MarkdownTableView tableView = new MarkdownTableView(ctx);
               tableView.setBodyTextSize(compact ? 14.0F : 16.0F);
               if (compact) {
                  textColor = "#484858";
               }
               tableView.setBodyTextColor(textColor);
               tableView.setInlineMarkwon(this.getMarkwon(ctx));
               Table table = (Table)block;
               ArrayList headers = table.header;
               Iterable rows = table.rows;
               // Clears the table view before its header and body rows are added.
               tableView.removeAllViews();
               // A table with no header columns adds no rows, but its empty view is still placed
               // in the container.
               if (!headers.isEmpty()) {
                  float tableDensity = tableView.getResources().getDisplayMetrics().scaledDensity;
                  TextPaint normalPaint = new TextPaint();
                  normalPaint.setTextSize(tableView.bodyTextSize * tableDensity);
                  normalPaint.setTypeface(Typeface.DEFAULT);
                  TextPaint boldPaint = new TextPaint();
                  boldPaint.setTextSize(tableView.bodyTextSize * tableDensity);
                  boldPaint.setTypeface(Typeface.DEFAULT_BOLD);
                  float viewDensity = tableView.density;
                  // At density 2.0, columns range from 88 to 440 px, and each gets 32 px of
                  // padding plus 12 px of border allowance.
                  int minColumnWidthPx = (int)(44.0F * viewDensity);
                  int maxColumnWidthPx = (int)(viewDensity * 220.0F);
                  int padHorizontalPx = (int)(viewDensity * 16.0F);
                  int borderPx = (int)(viewDensity * 6.0F);
                  int columnCount = headers.size();
                  int[] columnWidths = new int[columnCount];

                  // Column width fits the widest cell, clamped to the min and max
                  for (int i = 0; i < columnCount; i++) {
                     // Header text is measured with the bold paint and body cells with the normal
                     // one. "**" and backticks are removed first, because they aren't drawn.
                     int maxTextWidthPx = (int)(float)Math.ceil(
                        boldPaint.measureText(
                           StringJvmUtils.replace(
                              StringJvmUtils.replace((String)(i >= 0 && i < headers.size() ? headers.get(i) : ""), "**", ""), "`", ""
                           )
                        )
                     );

                     // Rows shorter than the header are measured as empty for the missing cells.
                     // Cells beyond the header's column count are never measured.
                     for (List row : (Iterable<List>) rows) {
                        int cellWidth = (int)(float)Math.ceil(
                           normalPaint.measureText(
                              StringJvmUtils.replace(
                                 StringJvmUtils.replace((String)(i >= 0 && i < row.size() ? row.get(i) : ""), "**", ""), "`", ""
                              )
                           )
                        );
                        if (cellWidth > maxTextWidthPx) {
                           maxTextWidthPx = cellWidth;
                        }
                     }

                     // For example, a widest text of 150 px gives 150 + 32 + 12 = 194 px, which is
                     // within 88 to 440 and so is kept. Very short columns are raised to 88 px.
                     columnWidths[i] = ChatUtils.clampInt(maxTextWidthPx + padHorizontalPx + borderPx, minColumnWidthPx, maxColumnWidthPx);
                  }

                  // Every row is built with the same width array, so the columns line up.
                  tableView.addView(tableView.buildRow(headers, columnWidths, true));

                  for (List row : (Iterable<List>) rows) {
                     tableView.addView(tableView.buildRow(row, columnWidths, false));
                  }
               }

               tableView.setTag(this.markdownTag);
               // Marks every TextView inside the table, so forEachTagged also reaches the
               // individual cells.
               this.tagTextViews(tableView);
               scrollView.addView(tableView, new FrameLayout.LayoutParams(-2, -2));
               LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-2, -2);
               params.topMargin = spacingPx;
               container.addView(scrollView, params);
            }
         }
      }
   }

   /**
    * Walks the view tree depth-first and runs the action on each view whose tag is the markdownTag
    * object. The check is by identity, so other tags never match.
    */
   public final void forEachTagged(View view, SwitchInvoker action) {
      if (view.getTag() == this.markdownTag) {
         action.invoke(view);
      }

      // Children are visited even when the parent matched, so a tagged container and its tagged
      // cells each get the action.
      if (view instanceof ViewGroup) {
         ViewGroup group = (ViewGroup)view;
         int childCount = group.getChildCount();

         for (int i = 0; i < childCount; i++) {
            View child = group.getChildAt(i);
            this.forEachTagged(child, action);
         }
      }
   }

   /**
    * Finds the first non-user message with this turn id and notifies a change at its index, so
    * the row is bound again. No match notifies nothing.
    */
   public final void removeTurn(String turnId) {
      // Walks the list while counting positions. A match breaks out with index at that position,
      // and running out of items sets index to -1.
      List messages = this.differ.readOnlyList;
      Iterator iterator = messages.iterator();
      int index = 0;

      while (true) {
         if (!iterator.hasNext()) {
            index = -1;
            break;
         }

         Message message = (Message)iterator.next();
         if (!message.isUser() && Logger2.equal(message.getTurnId(), turnId)) {
            break;
         }

         index++;
      }

      if (index >= 0) {
         this.notifyItemChanged(index);
      }
   }

   /**
    * Builds the Markwon instance lazily with the table plugin. The context of the first call is
    * kept, and later contexts are ignored.
    */
   public final Markwon getMarkwon(Context context) {
      Markwon current = this.markwon;
      if (current == null) {
         Markwon built = Markwon.builder(context).usePlugin(TablePlugin.create(new TableThemeSetup((byte)17))).build();
         this.markwon = built;
         return built;
      }

      return current;
   }

   /**
    * Tags the view if it is a TextView and then recurses into children, so nested cells inside
    * rows are reached.
    */
   public final void tagTextViews(View view) {
      if (view instanceof TextView) {
         ((TextView)view).setTag(this.markdownTag);
      }

      if (view instanceof ViewGroup) {
         ViewGroup group = (ViewGroup)view;
         int childCount = group.getChildCount();

         for (int i = 0; i < childCount; i++) {
            View child = group.getChildAt(i);
            this.tagTextViews(child);
         }
      }
   }

   /** Every row is a chat message (layout item_message). */
   @Override
   public final ChatViewHolderBase onCreateViewHolder(ViewGroup parent, int viewType) {
      View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_message, parent, false);
      return new MessageViewHolder(view);
   }

   /** Rebinds the reply row of this turn (the one carrying its letter card), if it is listed. */
   public final void notifyTurnChanged(String turnId) {
      // Stops at the first reply with a matching turn id, so only one row is rebound even if more
      // match.
      List messages = this.differ.readOnlyList;
      for (int index = 0; index < messages.size(); index++) {
         Message message = (Message)messages.get(index);
         if (!message.isUser() && Logger2.equal(message.getTurnId(), turnId)) {
            this.notifyItemChanged(index);
            return;
         }
      }
   }
}
