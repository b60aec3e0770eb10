/*
 * Recycler adapter that lists stored profile facts. Each row shows the fact's value, a date and
 * source line, and edit and delete buttons. Rows are built in code by createViewHolder and filled
 * per position by bindViewHolder. Both button listeners receive this adapter, the fact and the
 * displayed text.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltetor.huibrain2.data.MemoryRepository;
import com.zaltetor.huibrain2.data.ProfileFact;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

public final class ProfileFactAdapter extends RecyclerAdapter {
    public final Activity activity;
    public final List<ProfileFact> facts;
    public final MemoryRepository repository;
    public final ActivityHost callbacks;
    /**
     * Scale factor multiplied into padding values; at density 2.0, 10 becomes 20 pixels.
     */
    public final float density;
    public final SimpleDateFormat dateFormat;

    public ProfileFactAdapter(Activity activity, List<ProfileFact> facts, MemoryRepository memoryRepository, ActivityHost hostCallbacks, float dp) {
        this.activity = activity;
        this.facts = facts;
        this.repository = memoryRepository;
        this.callbacks = hostCallbacks;
        this.density = dp;
        // Formats creation times as year-month-day only, with the CHINA locale.
        this.dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
    }

    @Override
    public final int getItemCount() {
        return this.facts.size();
    }

    @Override
    public final void bindViewHolder(ChatViewHolderBase viewHolder, int i) {
        Object obj;
        ProfileFactViewHolder holder = (ProfileFactViewHolder) viewHolder;
        TextView tvValue = holder.valueView;
        ProfileFact profileFact = this.facts.get(i);
        String value = profileFact.getValueJson();
        // A null value JSON throws here, before parsing starts.
        value.getClass();
        // Show the "value" field of the stored JSON when present, otherwise the raw text.
        try {
            // For example, {"value":"tea"} shows tea. A blank or missing "value" field shows the
            // raw JSON text, and text that is not JSON shows unchanged through the catch.
            String opt = new JSONObject(value).optString("value");
            opt.getClass();
            if (StringUtils.isBlank(opt)) {
                opt = null;
            }
            if (opt != null) {
                value = opt;
            }
            obj = value;
        } catch (Exception e) {
            obj = value;
        }
        // Rejected facts are drawn at 40% opacity.
        boolean isRejected = Logger2.areEqual(profileFact.getStatus(), "REJECTED");
        tvValue.setText((CharSequence) obj);
        tvValue.setAlpha(isRejected ? 0.4f : 1.0f);
        String status = profileFact.getStatus();
        // IMPLIED_ACTIVE and REJECTED each get their own label; any other status, including null,
        // gets the third label.
        String source = Logger2.areEqual(status, "IMPLIED_ACTIVE") ? "小慧推断的" : Logger2.areEqual(status, "REJECTED") ? "已标记为错误" : "您自己说的";
        // createdAt is read as epoch milliseconds and joined to the source label with a middle
        // dot.
        holder.metaView.setText(this.dateFormat.format(new Date(profileFact.getCreatedAt())) + " · " + source);
        // Both listeners get the displayed text rather than the stored JSON. They differ only in
        // the last byte: 0 for the edit button and 1 for the delete button.
        holder.editButton.setOnClickListener(new MemoryEditClickListener(this, profileFact, (String) obj, (byte) 0));
        holder.deleteButton.setOnClickListener(new MemoryEditClickListener(this, profileFact, (String) obj, (byte) 1));
    }

    @Override
    public final ChatViewHolderBase createViewHolder(ViewGroup viewGroup) {
        Activity act = this.activity;
        TextView tvValue = new TextView(act);
        tvValue.setTextSize(13.0f);
        tvValue.setTextColor(Color.parseColor("#1A1A2E"));
        TextView tvDate = new TextView(act);
        tvDate.setTextSize(13.0f);
        tvDate.setTextColor(Color.parseColor("#8A8A8A"));
        tvDate.setPadding(0, (int) (2.0f * this.density), 0, 0);
        TextView textViewA = AppUtils.createTextButton(act, "修改", "#85B7EB", this.density, new DefaultClickCallback((byte) 7));
        TextView textViewB = AppUtils.createTextButton(act, "删除", "#8A8A8A", this.density, new DefaultClickCallback((byte) 8));
        LinearLayout linearLayout = new LinearLayout(act);
        // Orientation 1 is vertical, so the value, date and button row stack. -1 and -2 are the
        // platform's match-parent and wrap-content values.
        linearLayout.setOrientation(1);
        int padding = (int) (10.0f * this.density);
        linearLayout.setPadding(0, padding, 0, padding);
        linearLayout.setLayoutParams(new ItemLayoutParams(-1, -2));
        linearLayout.addView(tvValue);
        linearLayout.addView(tvDate);
        LinearLayout linearLayout2 = new LinearLayout(act);
        linearLayout2.setOrientation(0);
        // 8388613 is the platform's Gravity.END, which pushes the two buttons to the trailing
        // edge.
        linearLayout2.setGravity(8388613);
        linearLayout2.addView(textViewA);
        linearLayout2.addView(textViewB);
        linearLayout.addView(linearLayout2);
        return new ProfileFactViewHolder(linearLayout, tvValue, tvDate, textViewA, textViewB);
    }
}
