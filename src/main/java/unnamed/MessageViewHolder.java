/*
 * Looks up every view of one message row once, in the constructor, so binding code can reach the
 * views through fields. Each lookup is null-checked through getClass and then cast to its widget
 * type. A layout that lacks an id or uses an incompatible widget class therefore fails when the
 * holder is built rather than later during binding.
 */
package unnamed;

import android.view.View;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltetor.huibrain2.R;

public final class MessageViewHolder extends ChatViewHolderBase {
    /**
     * messageId is the only mutable field. The constructor never sets it, so it stays null until
     * other code assigns it.
     */
    public Long messageId;
    public final LinearLayout messageContainer;
    public final LinearLayout bubbleBox;
    public final TextView messageText;
    public final EditText messageEditText;
    public final LinearLayout footerRow;
    public final TextView expandButton;
    public final LinearLayout letterSlot;
    public final TextView messageTime;
    public final LinearLayout pausedActionRow;
    public final TextView resumeEditButton;
    public final TextView resumeSendButton;
    public final TextView cancelTaskButton;
    public final HorizontalScrollView bubbleAttachmentScroll;
    public final LinearLayout bubbleAttachmentRow;
    public final LinearLayout messageBlocks;

    public MessageViewHolder(View view) {
        super(view);
        View messageContainerView = view.findViewById(R.id.messageContainer);
        // getClass throws NullPointerException here if the inflated layout has no view with the
        // messageContainer id. Every lookup below repeats the same check.
        messageContainerView.getClass();
        // The cast throws ClassCastException if the view under this id is not a LinearLayout or a
        // subclass of it.
        this.messageContainer = (LinearLayout) messageContainerView;
        View bubbleBoxView = view.findViewById(R.id.bubbleBox);
        bubbleBoxView.getClass();
        this.bubbleBox = (LinearLayout) bubbleBoxView;
        View messageTextView = view.findViewById(R.id.messageText);
        messageTextView.getClass();
        this.messageText = (TextView) messageTextView;
        View messageEditTextView = view.findViewById(R.id.messageEditText);
        messageEditTextView.getClass();
        this.messageEditText = (EditText) messageEditTextView;
        View footerRowView = view.findViewById(R.id.footerRow);
        footerRowView.getClass();
        this.footerRow = (LinearLayout) footerRowView;
        View expandButtonView = view.findViewById(R.id.expandButton);
        expandButtonView.getClass();
        this.expandButton = (TextView) expandButtonView;
        View letterSlotView = view.findViewById(R.id.letterSlot);
        letterSlotView.getClass();
        this.letterSlot = (LinearLayout) letterSlotView;
        View messageTimeView = view.findViewById(R.id.messageTime);
        messageTimeView.getClass();
        this.messageTime = (TextView) messageTimeView;
        View pausedActionRowView = view.findViewById(R.id.pausedActionRow);
        pausedActionRowView.getClass();
        this.pausedActionRow = (LinearLayout) pausedActionRowView;
        // The three action buttons are typed as TextView, so a Button or EditText in the layout
        // still casts, since both extend TextView.
        View resumeEditButtonView = view.findViewById(R.id.resumeEditButton);
        resumeEditButtonView.getClass();
        this.resumeEditButton = (TextView) resumeEditButtonView;
        View resumeSendButtonView = view.findViewById(R.id.resumeSendButton);
        resumeSendButtonView.getClass();
        this.resumeSendButton = (TextView) resumeSendButtonView;
        View cancelTaskButtonView = view.findViewById(R.id.cancelTaskButton);
        cancelTaskButtonView.getClass();
        this.cancelTaskButton = (TextView) cancelTaskButtonView;
        // The attachment scroll view and the attachment row are two separate lookups, and both ids
        // must exist in the layout.
        View bubbleAttachmentScrollView = view.findViewById(R.id.bubbleAttachmentScroll);
        bubbleAttachmentScrollView.getClass();
        this.bubbleAttachmentScroll = (HorizontalScrollView) bubbleAttachmentScrollView;
        View bubbleAttachmentRowView = view.findViewById(R.id.bubbleAttachmentRow);
        bubbleAttachmentRowView.getClass();
        this.bubbleAttachmentRow = (LinearLayout) bubbleAttachmentRowView;
        View messageBlocksView = view.findViewById(R.id.messageBlocks);
        messageBlocksView.getClass();
        this.messageBlocks = (LinearLayout) messageBlocksView;
    }
}
