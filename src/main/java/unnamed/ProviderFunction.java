/*
 * A no-argument action that builds a new object from its SendManager on each call. Kind 0 yields
 * an AssetExport from the owner's asset source and output directory. Any other kind yields a
 * TraceReportFormatter over a fresh TraceService.
 */
package unnamed;

public final class ProviderFunction implements Action {
   public final byte kind;
   public final SendManager owner;

   public ProviderFunction(SendManager owner, byte kind) {
      super();
      this.kind = kind;
      this.owner = owner;
   }

   @Override
   public final Object invoke() {
      byte kind = this.kind;
      SendManager owner = this.owner;
      switch (kind) {
         case 0:
            return new AssetExport(owner.assetSource, owner.outputDir);
         default:
            return new TraceReportFormatter(new TraceService(owner));
      }
   }
}
