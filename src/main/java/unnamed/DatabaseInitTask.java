/*
 * Runs one of several zero-argument actions picked by kind, casting target to the type that kind
 * needs. Kind 0 enqueues four background workers for the view model's application. Kind 1 returns
 * an iterator over a List. Kind 2 builds an SQLite open helper from a DatabaseConfig. Checked
 * exceptions from the forwarded calls escape unchanged through sneakyThrow.
 */
package unnamed;

import android.app.Application;
import android.content.Context;
import android.database.sqlite.SQLiteOpenHelper;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.room.coroutines.PassthroughConnectionPool;
import androidx.room.coroutines.RawConnectionAccessor;
import androidx.sqlite.db.SupportSQLiteOpenHelper;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.zaltetor.huibrain2.data.ChatDigestWorker;
import com.zaltetor.huibrain2.data.ChatVectorWorker;
import com.zaltetor.huibrain2.data.KnowledgeCatalogWorker;
import com.zaltetor.huibrain2.data.MemoryExtractionWorker;

import java.io.File;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.Callable;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

public final class DatabaseInitTask implements Action {
	public final byte kind;
	public final Object target;

	public DatabaseInitTask(Object target, byte kind) {
		this.kind = kind;
		this.target = target;
	}

	@Override
	public final Object invoke() {
		byte kind = this.kind;
		Object target = this.target;
		switch (kind) {
			case 0:
				{
					// The ChatViewModel cast is held as its ApplicationViewModel supertype, which
					// is enough to reach appContext.
					ApplicationViewModel viewModel = (ChatViewModel) target;
					ChatVectorWorker.Companion companion = ChatVectorWorker.Companion;
					Application application = viewModel.appContext;
					// Each worker companion gets the same Application. They are enqueued in the
					// order vector, digest, memory extraction, then knowledge catalog.
					companion.enqueue(application);
					ChatDigestWorker.Companion.enqueue(application);
					MemoryExtractionWorker.Companion.enqueue(application);
					KnowledgeCatalogWorker.Companion.enqueue(application);
					return UnitValue.INSTANCE;
				}
			case 1:
				// The caller receives a new iterator over the target list on each call.
				return ((List) target).iterator();
			case 2:
				{
					DatabaseConfig config = (DatabaseConfig) target;
					String name = config.name;
					SQLiteOpenHelper helper;
					// 指定了不备份目录时，数据库文件放在 noBackupFilesDir 下。
					if (name != null && config.useNoBackupDir) {
						Context context = config.context;
						File noBackupFilesDir = context.getNoBackupFilesDir();
						// requireNonNull throws if the context reports no no-backup directory,
						// instead of letting a null parent turn the file into a relative path.
						File file = new File(Objects.requireNonNull(noBackupFilesDir), name);
						Context helperContext = config.context;
						String absolutePath = file.getAbsolutePath();
						OpenHelperDelegate delegate = new OpenHelperDelegate((byte) 22);
						SupportSQLiteOpenHelper.Callback factory = config.factory;
						boolean destructive = config.destructive;
						helper = new OpenHelper(helperContext, absolutePath, delegate, factory, destructive);
					} else {
						Context context = config.context;
						String databaseName = config.name;
						OpenHelperDelegate delegate = new OpenHelperDelegate((byte) 22);
						SupportSQLiteOpenHelper.Callback factory = config.factory;
						boolean destructive = config.destructive;
						helper = new OpenHelper(context, databaseName, delegate, factory, destructive);
					}
					// Write-ahead logging is applied to the helper from either branch before it is
					// returned.
					helper.setWriteAheadLoggingEnabled(config.walEnabled);
					return helper;
				}
			case 3:
				// Cases 3 to 5 and the default forward the target to the library's own methods.
				// The pool's connection, opened on first use: useConnection hands it to the block.
				try {
					return BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, continuation) -> ((PassthroughConnectionPool) target).useConnection(false, (transactor, inner) -> ((RawConnectionAccessor) transactor).getRawConnection(), (Continuation) continuation));
				} catch (InterruptedException e) {
					// sneakyThrow always throws, so this throw is never reached; it only lets the
					// case end without a return value.
					throw sneakyThrow(e);
				}
			case 4:
				((Runnable) target).run();
				return UnitValue.INSTANCE;
			case 5:
				try {
					// Any exception from call, checked or not, leaves invoke without being
					// wrapped.
					return ((Callable) target).call();
				} catch (Exception e) {
					throw sneakyThrow(e);
				}
			default:
				// The shared statement (made from createQuery on first use), its lock given back at once.
				SharedSQLiteStatement shared = (SharedSQLiteStatement) target;
				SupportSQLiteStatement statement = shared.acquire();
				shared.release(statement);
				return statement;
		}
	}

	// Rethrows a checked exception without declaring it
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// The cast to the type parameter is unchecked at run time, so the checked exception passes
		// through without a throws clause. The RuntimeException return type only lets callers
		// write "throw sneakyThrow(e)".
		throw (T) thrown;
	}
}
