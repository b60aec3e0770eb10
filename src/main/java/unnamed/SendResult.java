/*
 * The four possible outcomes of a send operation, one per constant.
 */
package unnamed;

public enum SendResult {
   SENT,
   LIMIT,
   BAD_EMAIL,
   FAILED;
}
