/*
 * Three office document kinds, each with a display label and a file extension written without a
 * leading dot.
 */
package unnamed;

public enum OfficeFileType {
   PPT("PPT", "pptx"),
   WORD("Word", "docx"),
   EXCEL("Excel", "xlsx"),
   ;
   public final String label;
   public final String extension;

   private OfficeFileType(String label, String extension) {
      this.label = label;
      this.extension = extension;
   }
}
