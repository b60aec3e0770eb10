package unnamed;

/**
 * Kind 0 builds a new AssetExport; any other kind a new TraceReportFormatter on each call.
 */
public final class ProviderFunction implements Action {
   public final byte kind;
   public final ChatViewModel3 owner;

   public ProviderFunction(ChatViewModel3 owner, byte kind) {
      super();
      this.kind = kind;
      this.owner = owner;
   }

   @Override
   public final Object invoke() {
      byte kind = this.kind;
      ChatViewModel3 owner = this.owner;
      switch (kind) {
         case 0:
            return new AssetExport(owner.assetSource, owner.outputDir);
         default:
            return new TraceReportFormatter(new TraceService(owner));
      }
   }
}
