/*
 * Runs one of two deferred RecyclerView jobs chosen by mode: mode 0 flushes pending adapter
 * updates once the first layout has finished, and every other mode starts the item animator's
 * queued removals, moves, changes and additions. Removals start at once. Moves and changes wait
 * for the remove duration when removals exist, and additions wait for removals plus the longer of
 * the move and change durations. The animation path copies and clears the animator's pending
 * lists, and it ends by clearing mPostedAnimatorRunner.
 */
package unnamed;

import android.view.View;
import android.view.ViewPropertyAnimator;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.WeakHashMap;

public final class RecyclerRunnable implements Runnable
{
	/**
	 * 0 selects the pending-update flush; any other value selects the animation run.
	 */
	public final byte mode;
	public final RecyclerView recyclerView;
	
	public RecyclerRunnable(RecyclerView recyclerView, byte mode)
	{
		this.mode = mode;
		this.recyclerView = recyclerView;
	}
	@Override
	public void run() 
	{
		RecyclerView recyclerView2 = recyclerView;
		switch(mode)
		{
			case 0:
			{
	            RecyclerView recyclerview = recyclerView2;
	            // Nothing is done before the first layout completes or while a layout is already
	            // requested, since that coming layout pass processes the pending updates.
	            if(!recyclerview.mFirstLayoutComplete || recyclerview.isLayoutRequested())
	                break;
	            // A detached view only requests a layout; a suppressed one records that a layout
	            // was deferred; otherwise the pending updates are consumed now.
	            if(!recyclerview.mIsAttached)
	                recyclerview.requestLayout();
	            else
	            if(recyclerview.mLayoutSuppressed)
	                recyclerview.mLayoutWasDefered = true;
	            else
	                recyclerview.consumePendingUpdateOperations();
	            break;
			}
			default:
			{
		        // The cast below assumes the installed animator is an ItemAnimator; a null
		        // animator skips straight to clearing the posted flag.
		        final ItemAnimatorFinishedListener itemanimatorfinishedlistener = recyclerView2.mItemAnimator;
		        if(itemanimatorfinishedlistener != null)
		        {
		            final ItemAnimator itemAnimator = (ItemAnimator) itemanimatorfinishedlistener;
		            long duration = itemAnimator.removeDuration;
		            ArrayList pendingRemovals = itemAnimator.pendingRemovals;
		            // Emptiness is sampled before any list is cleared, because the later delay
		            // decisions depend on what was pending when the run started.
		            boolean removalsEmpty = pendingRemovals.isEmpty();
		            ArrayList pendingMoves = itemAnimator.pendingMoves;
		            boolean movesEmpty = pendingMoves.isEmpty();
		            ArrayList pendingChanges = itemAnimator.pendingChanges;
		            boolean changesEmpty = pendingChanges.isEmpty();
		            ArrayList pendingAdditions = itemAnimator.pendingAdditions;
		            boolean additionsEmpty = pendingAdditions.isEmpty();
		            if(!removalsEmpty || !movesEmpty || !additionsEmpty || !changesEmpty)
		            {
		                int size = pendingRemovals.size();
		                // Each removal fades its view to alpha 0 over removeDuration; the holder
		                // stays in removeAnimations until FadeOutAnimatorListener takes it out
		                // when the fade ends.
		                for(int index = 0; index < size; index++)
		                {
		                    ChatViewHolderBase holder = (ChatViewHolderBase)pendingRemovals.get(index);
		                    View view = holder.itemView;
		                    ViewPropertyAnimator viewpropertyanimator = view.animate();
		                    itemAnimator.removeAnimations.add(holder);
		                    viewpropertyanimator.setDuration(duration).alpha(0.0F).setListener(new FadeOutAnimatorListener(itemAnimator, holder, viewpropertyanimator, view)).start();
		                }

		                pendingRemovals.clear();
		                if(!movesEmpty)
		                {
		                    // Moves are copied into a new batch kept in movesList, so the pending
		                    // list can be cleared and refilled while this batch is still waiting.
		                    final ArrayList moves = new ArrayList();
		                    moves.addAll(pendingMoves);
		                    itemAnimator.movesList.add(moves);
		                    pendingMoves.clear();
		                    AnimationBatchRunnable moveRunner = new AnimationBatchRunnable(itemAnimator, moves, (byte) 0);
		                    // With removals running, the batch is posted on the first move's view
		                    // after removeDuration, so moves start after the fade; otherwise it
		                    // runs immediately.
		                    if(!removalsEmpty)
		                    {
		                        View view1 = ((MoveInfo)moves.get(0)).holder.itemView;
		                        WeakHashMap viewMap = ViewTagStore.viewMap;
		                        AnimationCompat.postOnAnimationDelayed(view1, moveRunner, duration);
		                    } else
		                    {
		                        moveRunner.run();
		                    }
		                }
		                if(!changesEmpty)
		                {
		                    // Changes follow the same copy, record and delay pattern as moves,
		                    // posting on the old holder's view.
		                    final ArrayList changes = new ArrayList();
		                    changes.addAll(pendingChanges);
		                    itemAnimator.changesList.add(changes);
		                    pendingChanges.clear();
		                    AnimationBatchRunnable changeRunner = new AnimationBatchRunnable(itemAnimator, changes, (byte) 1);
		                    if(!removalsEmpty)
		                    {
		                        View view2 = ((ChangeInfo)changes.get(0)).oldHolder.itemView;
		                        WeakHashMap viewMap = ViewTagStore.viewMap;
		                        AnimationCompat.postOnAnimationDelayed(view2, changeRunner, duration);
		                    } else
		                    {
		                        changeRunner.run();
		                    }
		                }

		                if(!additionsEmpty)
		                {
		                    final ArrayList additions = new ArrayList();
		                    additions.addAll(pendingAdditions);
		                    itemAnimator.additionsList.add(additions);
		                    pendingAdditions.clear();
		                    AnimationBatchRunnable additionRunner = new AnimationBatchRunnable(itemAnimator, additions, (byte) 2);
		                    // Additions run at once only when nothing else was pending at the
		                    // start of this run.
		                    if(removalsEmpty && movesEmpty && changesEmpty)
		                    {
		                        additionRunner.run();
		                    } else
		                    {
		                        long moveDelay = 0L;
		                        long removeDelay = 0L;
		                        if(!removalsEmpty)
		                            removeDelay = duration;
		                        if(!movesEmpty)
		                            moveDelay = itemAnimator.moveDuration;
		                        long changeDelay = 0L;
		                        if(!changesEmpty)
		                            changeDelay = itemAnimator.changeDuration;
		                        // Example: removeDuration 120, moveDuration 250 and changeDuration
		                        // 300, all pending, gives 120 + max(250, 300) = 420 ms; with only
		                        // moves pending besides additions it is 0 + 250.
		                        long longestDelay = Math.max(moveDelay, changeDelay);
		                        View view3 = ((ChatViewHolderBase)additions.get(0)).itemView;
		                        WeakHashMap viewMap = ViewTagStore.viewMap;
		                        AnimationCompat.postOnAnimationDelayed(view3, additionRunner, removeDelay + longestDelay);
		                    }
		                }
		            }
		        }
		        // Cleared on every path through this branch, including when no animator is
		        // installed.
		        recyclerView2.mPostedAnimatorRunner = false;
				break;
				
			}

		}
	}

}
