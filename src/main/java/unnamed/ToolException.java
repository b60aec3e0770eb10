/*
 * Checked exception with a message; the constructor leaves errorInfo null.
 */
package unnamed;

public class ToolException extends Exception   {
   public ErrorInfo errorInfo;

   public ToolException(String message)   {
      super(message);
   }
}
