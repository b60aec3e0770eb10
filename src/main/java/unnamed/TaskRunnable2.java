/*
 * Runs one of five small jobs picked by mode, with first, second and third holding that job's
 * arguments: 0 loads the emoji font on the given executor, 1 shows a decoded large bitmap in a
 * dialog, 2 caches and shows a resized image, 3 finishes a work run and notifies listeners, and
 * any other value acts as a stream watchdog. The Object fields are cast per mode, so each caller
 * must pass the types that mode expects.
 */
package unnamed;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.widget.ImageView;

import androidx.emoji2.text.EmojiCompat;
import androidx.work.impl.ExecutionListener;
import androidx.work.impl.model.WorkGenerationalId;
import androidx.work.impl.model.WorkSpecKt;
import androidx.work.impl.utils.futures.SettableFuture;

import java.util.ArrayList;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

public final class TaskRunnable2 implements Runnable
{
	public final Object first;
	public final Object second;
	public final Object third;
	public final byte mode;
	
	public TaskRunnable2(Object first, Object second, Object third, byte mode)
	{
		this.mode = mode;
		this.first = first;
		this.second = second;
		this.third = third;
	}
	@Override
	public void run() 
	{
		switch(mode)
		{
			case 0:
			{
				AppContext appContext = (AppContext)first;
				EmojiCompat.MetadataRepoLoaderCallback byteUtils = (EmojiCompat.MetadataRepoLoaderCallback)second;
				ThreadPoolExecutor executor = (ThreadPoolExecutor)third;
				try
				{
			        EmojiFontConfig result = EmojiFontConfig.create(appContext.appContext);
			        if(result == null)
			        {
			            // A missing font config is turned into an exception so the single catch
			            // below reports it.
			            throw new RuntimeException("EmojiCompat font provider not available on this device.");
			        }
			        
			        result.setLoadingExecutor(executor);
			        
			        result.loader().load(new FontRequestCallback(byteUtils, executor));
			    } 
				catch(Throwable throwable)
			    {
			        // Any throw in this block goes to the callback and shuts the executor down.
			        byteUtils.onFailed(throwable);
			        executor.shutdown();
			    }
				break;
			}
			case 1:
			{
				Bitmap bitmap = (Bitmap)first;
                Dialog dialog = (Dialog)second;
                ImageView imageView = (ImageView)third;
                // A null bitmap is only logged; a bitmap is set only while the dialog is still
                // showing, so a result that arrives after dismissal is dropped.
                if(bitmap == null)
                Logger2.logWarning("ImageTiles", "\u5927\u56fe\u89e3\u4e0d\u51fa\u6765");
                else
                if(dialog.isShowing())
                imageView.setImageBitmap(bitmap);
				break;
			}
			case 2:
			{
				String s = (String)first;
                Bitmap resizedBitmap = (Bitmap)second;
                ImageView imageView = (ImageView)third;
                // The bitmap is cached under key s even when it is not shown.
                ImageUtils.imageCache.put(s, resizedBitmap);
                // The view's tag must still equal s; if the view was rebound to another key
                // meanwhile, the image is not set.
                if(Logger2.areEqual(imageView.getTag(), s))
                    imageView.setImageBitmap(resizedBitmap);
                break;
			}
			case 3:
			{
				reschedule();
				break;
			}
			default:
			{
				AtomicLong atomiclong = (AtomicLong)first;
                AtomicBoolean atomicboolean = (AtomicBoolean)second;
                StreamState onTimeout = (StreamState) third;
                // Proceeds only when more than 60000 ms have passed since the stored time; e.g.
                // stored 1000 and now 62000 gives 61000 and proceeds, while exactly 60000 waits.
                if(System.currentTimeMillis() - atomiclong.get() <= 60000L)
                    break;
                // compareAndSet lets only the first run that sees the timeout call onTimeout;
                // later runs find the flag already set and stop.
                if(!atomicboolean.compareAndSet(false, true))
                    break;
                Logger2.logWarning("StreamingResponseParser", "\u8bfb\u6d41\u8fde\u7740 60 \u79d2\u6ca1\u6536\u5230\u5b57\uff0c\u6390\u65ad\u8fd9\u4e00\u4e0b\u4ea4\u91cd\u8bd5");
                try
                {
                    onTimeout.invoke();
                }
                catch(Throwable ignored) { }
				break;
			}
		}
	}
	private void reschedule()
	{
		WorkerScheduler schedule = 	(WorkerScheduler)first;
		SettableFuture future = (SettableFuture)second;
		WorkItem work = (WorkItem)third;
		// Starts as true, so an interrupted or failed future still reports reschedule = true.
		boolean flag = true;
		try 
		{
			flag = (Boolean)future.get();
		}
		catch (InterruptedException | ExecutionException e) 
		{
			// keeps the default of rescheduling
		}
		// Lookup, removal, logging and listener notification all happen under schedule.lock.
		synchronized (schedule.lock) {
            WorkGenerationalId model = WorkSpecKt.generationalId(work.workSpec);
            String startId = model.getWorkSpecId();
            // Removed only if the map still holds this same instance, so a different worker
            // registered for the id is left alone.
            if(schedule.getWorkerWrapper(startId) == work)
                schedule.removeWorker(startId);
            LogUtils logger = LogUtils.get();
            String tag = WorkerScheduler.TAG;
            StringBuilder sLogBUilder = new StringBuilder();
            sLogBUilder.append(WorkerScheduler.class.getSimpleName());
            sLogBUilder.append(" ");
            sLogBUilder.append(startId);
            sLogBUilder.append(" executed; reschedule = ");
            sLogBUilder.append(flag);
            logger.debug(tag, sLogBUilder.toString());
            ArrayList arraylist = schedule.listeners;
            int j = 0;
            // Each listener gets the generational id and the reschedule flag while the lock is
            // still held.
            for (int i = arraylist.size(); j < i; j++)
                ((ExecutionListener)arraylist.get(j)).onExecuted(model, flag);

		}
	}
}
