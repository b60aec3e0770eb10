/*
 * Animator listener shared by two item animations and told apart by mode: the first constructor
 * sets mode 0 for a holder tracked in removeAnimations, the second (view and animator arguments
 * swapped) sets mode 1 for one tracked in addAnimations. On end, both modes detach the listener,
 * report the holder finished, drop it from its tracking list and then ask the ItemAnimator to
 * dispatch the overall finish if nothing remains.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.view.ViewPropertyAnimator;

public final class FadeOutAnimatorListener extends AnimatorListenerAdapter
{
    public final ViewPropertyAnimator animator;
    public final ItemAnimator owner;
    public final ChatViewHolderBase holder;
    public final View itemView;
    /**
     * 0 means the holder sits in removeAnimations, 1 means it sits in addAnimations.
     */
    public final byte mode;

    public FadeOutAnimatorListener(ItemAnimator itemAnimator, ChatViewHolderBase chatViewHolder, ViewPropertyAnimator viewPropertyAnimator, View view)
    {
        mode = 0;
        owner = itemAnimator;
        holder = chatViewHolder;
        animator = viewPropertyAnimator;
        itemView = view;
    }

    public FadeOutAnimatorListener(ItemAnimator itemAnimator, ChatViewHolderBase chatViewHolder, View view, ViewPropertyAnimator viewPropertyAnimator)
    {
        mode = 1;
        owner = itemAnimator;
        holder = chatViewHolder;
        itemView = view;
        animator = viewPropertyAnimator;
    }

    public void onAnimationCancel(Animator animator)
    {
        switch(mode)
        {
        default:
            super.onAnimationCancel(animator);
            return;

        case 1: // '\001'
            // A cancelled mode-1 animation restores full opacity at once; mode 0 falls back to the
            // adapter's default handling.
            itemView.setAlpha(1.0F);
            break;
        }
    }

    public final void onAnimationEnd(Animator animator)
    {
        ViewPropertyAnimator viewpropertyanimator = this.animator;
        ItemAnimator itemAnimator = owner;
        ChatViewHolderBase chatviewholder = holder;
        byte currentMode = mode;
        switch(currentMode){
            case 0:
                // Clearing the listener first stops it from firing again when the view's animator
                // is reused for a later animation.
                viewpropertyanimator.setListener(null);
                // The faded view is reset to alpha 1 so the holder is visible if it is shown
                // again.
                itemView.setAlpha(1.0F);
                itemAnimator.dispatchAnimationFinished(chatviewholder);
                itemAnimator.removeAnimations.remove(chatviewholder);
                // Called only after the holder leaves its list, so the check sees the updated
                // state.
                itemAnimator.dispatchFinishedWhenDone();
                break;

            case 1:
                viewpropertyanimator.setListener(null);
                itemAnimator.dispatchAnimationFinished(chatviewholder);
                itemAnimator.addAnimations.remove(chatviewholder);
                itemAnimator.dispatchFinishedWhenDone();
                break;
        }
    }

    public final void onAnimationStart(Animator animator)
    {
        switch(mode)
        {
        default:
            return;

        case 0: // '\0'
            owner.getClass();
            break;

        case 1: // '\001'
            owner.getClass();
            break;
        }
    }
}
