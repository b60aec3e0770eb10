/*
 * Wires the chat screen's state at construction. It builds the repository and gateway, several
 * lazy holders, and a messages LiveData derived from two repository flows. The MutableLiveValue
 * fields are wrapped in StateHolder objects and shared with one ChatProgressReporter, SendManager,
 * ConversationController and ChatAttachmentHandler, which write into them. It registers a handler
 * per tool name, launches the controller's start task, and observes a WorkManager status LiveData
 * until onCleared. The remaining methods act on the controller's and attachment handler's state.
 */
package unnamed;

import android.app.Application;
import android.net.Uri;

import androidx.arch.core.util.Function;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.work.impl.model.WorkSpec;
import androidx.work.impl.utils.taskexecutor.TaskExecutor;

import com.zaltetor.huibrain2.data.AndroidAssetSource;
import com.zaltetor.huibrain2.data.ModelGatewayBridgeKt;
import com.zaltetor.huibrain2.data.RepositoryBridgesKt;
import com.zaltetor.huibrain2.data.TurnRepository;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Objects;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicLong;

import kotlinx.coroutines.Job;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.StateFlow;

public final class ChatViewModel extends ApplicationViewModel   {
  /**
   * Any text type plus the OpenXML word-processing and spreadsheet document types.
   */
  public static final String[] SUPPORTED_MIME_TYPES = {
    "text/*",
    "application/vnd.openxmlformats-officedocument.wordprocessingml.document",
    "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet"
  };
   
   public final TurnRepository turnRepository;
   public final MutableLiveValue sourceState;
   public final LazyHolder storageState;
   public final LazyHolder chatTitleState;
   public final MergedLiveData messagesLive;
   public final LazyHolder modelProviderState;
   public final MutableLiveValue statusMessage;
   public final MutableLiveValue statusText;
   public final ConversationController conversationController;
   public final MutableLiveValue listState;
   public final ChatAttachmentHandler attachmentStore;
   public final MutableLiveValue<Object> progressState;
   public final ModelGatewayImpl modelGateway;
   public final MutableLiveValue pendingChoice;
   public final MutableLiveValue<Object> errorState;
   public final MutableLiveValue busyState;
   public final ArrayList<String> attachments;
   public final ArrayList<String> history;
   public final LinkedHashMap<String, List<Integer>> cacheMap;
   public final MergedLiveData workStatusLive;
   public final ArrayList<String> pendingUploads;
   public final UploadStatusObserver workStatusObserver;
   public boolean loadingFlag;
   public final LinkedHashSet<UUID> selectedIds;

   public ChatViewModel(final Application application)   {
      super(application);
      // Sentinel a StateFlow may report instead of a value; it is mapped to null when seeding
      // below.
      MarkerSymbol noValue = AppUtils.noValue;
      // Fails with a NullPointerException on a null application.
      application.getClass();
      this.turnRepository = RepositoryBridgesKt.TurnRepository(application);
      this.modelGateway = ModelGatewayBridgeKt.createDefault(ModelGatewayImpl.ModelGatewayCompanion, application);

      LazyValueFactory modelProviderFactory = new LazyValueFactory(application, this, (byte)0);
      this.modelProviderState = new LazyHolder(modelProviderFactory);
      LazyValueFactory chatTitleFactory = new LazyValueFactory(application, this, (byte)1);
      LazyHolder chatTitleState = new LazyHolder(chatTitleFactory);
      this.chatTitleState = chatTitleState;
      LazyValueFactory apiKeyFactory = new LazyValueFactory(application, this, (byte)2);
      // apiKeyState is not kept in a field; only SendManager receives it.
      LazyHolder apiKeyState = new LazyHolder(apiKeyFactory);
      AppValueFactory storageFactory = new AppValueFactory(application, (byte)0);
      this.storageState = new LazyHolder(storageFactory);
      AppInitializer.INSTANCE.init(application);

      Flow messagesFlow = this.turnRepository.getAllMessagesFlow();
      Flow traceTick = this.turnRepository.getLetterTraceTick();
      CombineTransform transform = new CombineTransform(3, null);
      // Both repository flows feed one CombinedFlow, whose collection task backs the
      // MediatorLiveData below.
      CombinedFlow combined = new CombinedFlow(messagesFlow, traceTick, transform);
      FlowTask collectTask = new FlowTask(combined, null, (byte)7);
      MediatorLiveData messagesSource = (MediatorLiveData) ByteUtils.buildLiveData(EmptyContext.INSTANCE, collectTask);
      // Seed the live data with the current value when the flow holds state.
      if ((Object) combined instanceof StateFlow)   {
         if (TaskExecutorHolder.getInstance().delegate.isMainThread())   {
            StateFlow flow = (StateFlow) (Object) combined;
            Object current = flow.getValue();
            messagesSource.setValue(current == noValue ? null : current);
         } else {
            StateFlow flow = (StateFlow) (Object) combined;
            Object current = flow.getValue();
            messagesSource.postValue(current == noValue ? null : current);
         }
      }

      ViewModelFunction switchFunction = new ViewModelFunction(this, (byte)2);
      MergedLiveData messages = new MergedLiveData();
      SourceRef sourceRef = new SourceRef();
      SwitchMapObserver switchObserver;
      if (messagesSource.isInitialized())   {
         // If the source already holds a value, the LiveData that switchFunction returns for it
         // seeds messages immediately. The observer added below then follows later source values.
         LiveData initial = (LiveData)switchFunction.invoke(messagesSource.getValue());
         if (initial.isInitialized())   {
            Object value = initial.getValue();
            messages.setValue(value);
         }

         switchObserver = new SwitchMapObserver(switchFunction, sourceRef, messages);
      } else {
         switchObserver = new SwitchMapObserver(switchFunction, sourceRef, messages);
      }

      messages.addSource(messagesSource, new ObserverAdapter(switchObserver, (byte)1));
      this.messagesLive = messages;
      this.sourceState = new MutableLiveValue(IdleState.INSTANCE);
      MapFunction mapFunction = new MapFunction((byte)9);
      MergedLiveData mapped = new MergedLiveData();
      MutableLiveValue source = this.sourceState;
      if (source.isInitialized())   {
         mapped.setValue(mapFunction.invoke(source.getValue()));
      }

      MapObserver mapObserver = new MapObserver(mapped, mapFunction, (byte)2);
      mapped.addSource(source, new ObserverAdapter(mapObserver, (byte)1));
      this.pendingChoice = new MutableLiveValue(null);
      // Both status values start with the same escaped text; the StatusMessage carries the
      // animation flag true.
      StatusMessage listening = new StatusMessage("\u5c0f\u6167\u542c\u65e8\u4e2d\u2026\u2026", true);
      this.statusMessage = new MutableLiveValue(listening);
      this.statusText = new MutableLiveValue(ListUtils.listOf("\u5c0f\u6167\u542c\u65e8\u4e2d\u2026\u2026"));
      this.errorState = new MutableLiveValue(null);
      this.busyState = new MutableLiveValue(Boolean.FALSE);
      // Wraps sourceState; the same holder is shared by the reporter, the controller and the
      // attachment handler.
      StateHolder status = new StateHolder(this.sourceState, (byte)1);
      // statusMessage becomes the reporter's events channel and statusText its renderer, so
      // reporter output lands in these two fields.
      ChatProgressReporter provider = new ChatProgressReporter(LifecycleScopes.of(this), new StateHolder(this.statusMessage, (byte)2), new StateHolder(this.statusText, (byte)1), status);
      MutableLiveValue errorStateValue = this.errorState;
      // Objects.requireNonNull throws NullPointerException if getFilesDir returns null.
      SendManager sendManager = new SendManager(this.modelGateway, this.turnRepository, this.modelProviderState, chatTitleState, apiKeyState, this.storageState, AndroidAssetSource.Companion.of(application), Objects.requireNonNull(application.getFilesDir()), new AppValueFactory(application, (byte)1), new StateHolder(this.busyState, (byte)1), provider);
      ModelGatewayImpl gateway = this.modelGateway;
      ConversationController controller = new ConversationController(LifecycleScopes.of(this), gateway, this.turnRepository, status, new StateHolder(this.pendingChoice, (byte)1), new StateHolder(errorStateValue, (byte)1), provider, sendManager, new ViewModelCallback(this, (byte)0));
      this.conversationController = controller;
      // Every handler shares the one SendManager. Most are ChatToolHandler variants selected by
      // the byte argument, three use dedicated classes, and read_user_guide uses a singleton.
      ToolRegistry.registerHandler("web_search", new ChatToolHandler(sendManager, (byte)9));
      ToolRegistry.registerHandler("read_webpage", new ChatToolHandler(sendManager, (byte)14));
      ToolRegistry.registerHandler("get_knowledge_catalog", new ChatToolHandler(sendManager, (byte)15));
      ToolRegistry.registerHandler("read_knowledge_document", new ChatToolHandler(sendManager, (byte)16));
      ToolRegistry.registerHandler("fetch_tool_result", new ChatToolHandler(sendManager, (byte)17));
      ToolRegistry.registerHandler("search_chat_history", new ChatSearchTool(sendManager));
      ToolRegistry.registerHandler("recall_user_profile", new ChatToolHandler(sendManager, (byte)18));
      ToolRegistry.registerHandler("manage_memory", new ChatToolHandler(sendManager, (byte)19));
      ToolRegistry.registerHandler("read_ppt_spec", new ChatToolHandler(sendManager, (byte)20));
      ToolRegistry.registerHandler("preview_ppt_layout", new ChatToolHandler(sendManager, (byte)0));
      ToolRegistry.registerHandler("generate_ppt", new ChatToolHandler(sendManager, (byte)1));
      ToolRegistry.registerHandler("read_word_spec", new ChatToolHandler(sendManager, (byte)2));
      ToolRegistry.registerHandler("export_word", new ChatToolHandler(sendManager, (byte)3));
      ToolRegistry.registerHandler("export_excel", new ChatToolHandler(sendManager, (byte)4));
      ToolRegistry.registerHandler("find_output", new ChatToolHandler(sendManager, (byte)5));
      ToolRegistry.registerHandler("send_output", new ChatToolHandler(sendManager, (byte)6));
      ToolRegistry.registerHandler("get_output_source", new ChatToolHandler(sendManager, (byte)7));
      ToolRegistry.registerHandler("edit_output", new ChatToolHandler(sendManager, (byte)8));
      ToolRegistry.registerHandler("read_user_guide", HelpContentProvider.INSTANCE);
      ToolRegistry.registerHandler("write_to_developer", new ChatToolHandler(sendManager, (byte)10));
      ToolRegistry.registerHandler("ask_image_options", new ChatToolHandler(sendManager, (byte)11));
      ToolRegistry.registerHandler("generate_image", new ChatToolHandler(sendManager, (byte)12));
      ToolRegistry.registerHandler("render_chart", new ChatToolHandler(sendManager, (byte)13));
      ToolRegistry.registerHandler("save_to_knowledge", new SaveKnowledgeTool(sendManager));
      ToolRegistry.registerHandler("search_knowledge", new KnowledgeSearchTool(sendManager));
      ControllerStartTask startTask = new ControllerStartTask(controller, null);
      // Launched only after every tool handler is registered.
      ByteUtils.launch(controller.scope, null, startTask, 3);
      this.listState = new MutableLiveValue(EmptyCollections.LIST);
      // Shares the status and error holders, the reporter and the controller with the rest of the
      // graph, so attachment work reports through the same channels.
      this.attachmentStore = new ChatAttachmentHandler(LifecycleScopes.of(this), gateway, AppStores.INSTANCE.forApplication(application), new StateHolder(this.listState, (byte)0), status, new StateHolder(errorStateValue, (byte)1), provider, this.conversationController, application.getFilesDir());
      this.progressState = new MutableLiveValue(FeedIdle.INSTANCE);
      this.attachments = new ArrayList();
      this.history = new ArrayList();
      this.cacheMap = new LinkedHashMap();
      this.pendingUploads = new ArrayList();
      this.selectedIds = new LinkedHashSet();
      WorkManagerAccess workManager = WorkManagerAccess.getInstance(this.appContext);
      // Reads the status rows for one unique work name straight from WorkManager's database. Each
      // row is then turned into work info on WorkManager's task executor through WORK_INFO_MAPPER.
      LiveData workStatus = workManager.database.workSpecDao().getWorkStatusPojoLiveDataForName("huibrain2_knowledge_feed");
      Function mapper = WorkSpec.WORK_INFO_MAPPER;
      TaskExecutor executor = workManager.taskExecutor;
      Object lock = new Object();
      MergedLiveData workInfo = new MergedLiveData();
      workInfo.addSource(workStatus, new WorkInfoObserver(executor, lock, mapper, workInfo));
      this.workStatusLive = workInfo;
      this.workStatusObserver = new UploadStatusObserver(this);
      // observeForever is bound to no lifecycle, so it must be removed in onCleared.
      this.workStatusLive.observeForever(this.workStatusObserver);
   }

   @Override
   public final void onCleared()   {
      // Without this removal, the observer, which holds this view model, would stay registered
      // with the LiveData after the view model is cleared.
      this.workStatusLive.removeObserver(this.workStatusObserver);
   }

   /**
    * Worked examples: [content, content] gives true; [content, pending] gives false; [content,
    * error] gives false; an empty or missing list gives false.
    */
   public final boolean hasReadyAttachments()   {
      List documents = this.attachmentStore.documentStore.peek();
      if (documents == null)   {
         documents = EmptyCollections.LIST;
      }

      if (documents.isEmpty()) return false;

      // Each document needs a result or a failure, none may have a failure, and at least one needs a result.
      for (AttachmentMessage document : (List<AttachmentMessage>) documents)   {
         if (document.content == null && document.error == null)   {
            return false;
         }
      }

      for (AttachmentMessage document : (List<AttachmentMessage>) documents)   {
         if (document.error != null)   {
            return false;
         }
      }

      for (AttachmentMessage document : (List<AttachmentMessage>) documents)   {
         if (document.content != null)   {
            return true;
         }
      }

      return false;
   }

   public final void resendLastMessage()   {
      ConversationController controller = this.conversationController;
      StateHolder stateHolder = controller.stateHolder;
      LiveData liveData = stateHolder.liveData;
      ChatState state = (ChatState)liveData.getValue();
      String turnId;
      // Only a ReplyState or a PausedEvent can be resent; any other state returns without changing
      // anything.
      if (state instanceof ReplyState)   {
         turnId = ((ReplyState)state).turnId;
      } else {
         if (!(state instanceof PausedEvent))   {
            return;
         }

         turnId = ((PausedEvent)state).turnId;
      }

      ChatState current = (ChatState)liveData.getValue();
      String message;
      if (current instanceof ReplyState)   {
         // For a ReplyState the text comes from the controller's pendingTurns map keyed by turn
         // id; a PausedEvent carries its own content.
         message = controller.pendingTurns.get(((ReplyState)current).turnId);
      } else {
         if (!(current instanceof PausedEvent))   {
            return;
         }

         message = ((PausedEvent)current).content;
      }

      // The state is moved back to a reply for the same turn id before the old job is cancelled
      // and the new task starts.
      stateHolder.update(new ReplyState(null, turnId));
      Job activeJob = controller.job;
      if (activeJob != null)      {
         activeJob.cancel(null);
      }

      ConversationTask task = new ConversationTask(controller, turnId, message, null, (byte)2);
      // Stored on the controller, so a later resend cancels this job.
      controller.job = ByteUtils.launch(controller.scope, null, task, 3);
   }

   public final void removeAttachment(String uri)   {
      // Throws NullPointerException on a null uri.
      uri.getClass();
      ChatAttachmentHandler store = this.attachmentStore;
      store.getClass();
      ChatSession documents = store.documentStore;
      Iterable current = documents.peek();
      Iterable empty = EmptyCollections.LIST;
      AttachmentMessage removed = null;
      // Remembers the first attachment whose id equals the uri, so its cached image can be deleted
      // afterwards.
      for (Object item : current == null ? empty : current)   {
         if (EqualityUtils.areEqual(((AttachmentMessage)item).id, uri))   {
            removed = (AttachmentMessage)item;
            break;
         }
      }

      Iterable latest = documents.peek();
      ArrayList remaining = new ArrayList();

      // Rebuilds the list without every entry matching the uri, so duplicates are removed too.
      for (Object item : latest != null ? latest : empty)   {
         if (!EqualityUtils.areEqual(((AttachmentMessage)item).id, uri))   {
            remaining.add(item);
         }
      }

      documents.set(remaining);

      // The file is deleted only when the removed entry had an image path and the handler has a
      // cache directory.
      if ((removed != null ? removed.imagePath : null) != null)      {
         File storageDir = store.getCacheDir();
         if (storageDir != null)         {
            AtomicLong counter = ImageStore.COUNTER;
            File file = ImageStore.resolveFile(storageDir, removed.imagePath);
            if (file != null)            {
               file.delete();
            }
         }
      }

      // Called after the list is replaced and any file deleted.
      store.notifyChanged();
   }

   /** Queues picked files (content Uris, with their MIME types) as attachments of the next message. */
   public final void addAttachments(List<Uri> uris, List<String> mimeTypes)   {
      this.attachmentStore.addAttachments(uris, mimeTypes);
   }
}
