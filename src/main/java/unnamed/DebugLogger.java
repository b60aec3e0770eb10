/*
 * Writes debug log lines on one background thread and maintains the log file. exportLog copies it
 * under a lock. trimLog keeps about the last 2.5 MB by way of a temporary file and the renamer.
 * settle blocks until queued writes finish. Failures in export, trim and settle are passed to the
 * logger callback as messages rather than thrown.
 */
package unnamed;

import java.io.File;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

// 调试日志落盘器。
//
// 日志行交给一个专用的单线程池串行写入当前日志文件（huibrain2_debug_log.txt），
// 另外提供导出（复制到指定目录）和按体积裁剪两项操作。
// 日志文件未设置时，追加直接丢弃，导出记录失败并返回 null。
public final class DebugLogger {

	// 日志文件大小上限：超过这个值，裁剪时只保留靠后的这一段。
	private static final long MAX_FILE_SIZE = 2_621_440L; // 2.5 MB

	// 当前日志文件路径；未设置时追加与导出都不会进行。
	public volatile File logFile;
	/**
	 * Receives one message string for each failure in export, trim or settle.
	 */
	public final OperationDispatcher logger;
	public final CoroutineFunction renamer;
	// 串行线程池：让日志写入排队执行，不阻塞调用方线程。
	public final ExecutorService executor = Executors.newSingleThreadExecutor();
	// 导出时复制文件所持有的锁。
	public final Object lock = new Object();

	public DebugLogger(OperationDispatcher logger) {
		this.logger = logger;
		// A FileRenamer of kind 2. trimLog calls it with the temporary file and the target file,
		// and reads its result as a Boolean success flag.
		this.renamer = new FileRenamer((byte) 2);
	}

	// 把当前日志复制到导出目录，返回导出后的文件；失败时记录原因并返回 null。
	public final File exportLog(File exportDir) {
		try {
			// logFile is volatile and is read once into a local, so the null check and the copy
			// use the same file.
			File source = logFile;
			if (source == null) {
				throw new IllegalStateException("日志文件还没给定");
			}
			// mkdirs returns false when the directory already exists, so its result is ignored and
			// a real failure shows up in the copy.
			exportDir.mkdirs();
			File dest = new File(exportDir, "huibrain2_debug_log.txt");
			synchronized (lock) {
				FileUtils.copyTo(source, dest, true);
			}
			return dest;
		} catch (Exception e) {
			logger.invoke("导出日志失败：" + e.getMessage());
			return null;
		}
	}

	// 文件超过上限时只保留尾部：先写入临时文件，再改名回原路径。
	public final void trimLog(File file) {
		OperationDispatcher logger = this.logger;
		File temp = new File(file.getParentFile(), "huibrain2_debug_log.txt.tmp");
		try {
			long length = file.length();
			// 未超过上限就不裁剪。
			if (length <= MAX_FILE_SIZE) {
				return;
			}
			RandomAccessFile raf = new RandomAccessFile(file, "r");
			try {
				// For example, a 3,000,000-byte file seeks to offset 378,560. After skipping to
				// the next line break, it copies everything from there to the end.
				raf.seek(length - MAX_FILE_SIZE);
				// 跳过定位处可能不完整的那一行，从行边界开始保留。
				raf.readLine();
				FileOutputStream out = new FileOutputStream(temp);
				try {
					byte[] buffer = new byte[65536];
					// Copies in 64 KiB blocks until read returns -1 at end of file.
					for (int len = raf.read(buffer); len > 0; len = raf.read(buffer)) {
						out.write(buffer, 0, len);
					}
				} catch (Throwable throwable) {
					// On failure the output stream is closed with the original throwable attached,
					// and that same throwable is then rethrown to the outer handler.
					try {
						throw throwable;
					} catch (Throwable th) {
						CloseUtils.closeFinally(out, throwable);
						throw th;
					}
				}
				out.close();
			} catch (Throwable throwable2) {
				try {
					throw throwable2;
				} catch (Throwable th2) {
					CloseUtils.closeFinally(raf, throwable2);
					throw th2;
				}
			}
			raf.close();
			// 改名失败就丢掉临时文件，本次不裁剪。
			if (!(Boolean) renamer.invoke(temp, file)) {
				logger.invoke("日志裁剪改名失败，本次不裁");
				temp.delete();
			}
		} catch (Exception e) {
			logger.invoke("日志裁剪失败：" + e.getMessage());
			// After any failure the temporary file is removed so a partial copy does not linger;
			// errors from the delete are swallowed.
			try {
				temp.delete();
			} catch (Throwable ignore) {
			}
		}
	}

	// 把一条日志交给后台线程写入当前日志文件。
	// logFile 未设置时静默丢弃。
	public final void enqueueLog(String timestamp, String level, String message) {
		File file = logFile;
		if (file == null) {
			return;
		}
		// The file is captured when the line is queued, so a later change to logFile does not
		// redirect lines already waiting.
		executor.execute(new EnqueueLogTask(this, file, timestamp, level, message));
	}

	// 等已排队的日志写完再返回（清除数据前调用）；等待被打断时不再等。
	public final void settle() {
		try {
			// The single thread runs tasks in order, so waiting on an empty task acts as a barrier
			// that passes only after every earlier log write.
			executor.submit(() -> { }).get();
		} catch (InterruptedException e) {
			// Restores the interrupt flag so callers can still see that the wait was interrupted.
			Thread.currentThread().interrupt();
		} catch (java.util.concurrent.ExecutionException e) {
			logger.invoke("等日志写完失败：" + e.getMessage());
		}
	}
}
