/*
 * Reports whether a value is present and gives access to the held content.
 */
package unnamed;

public interface ContentHolder {
    public boolean hasValue();

    public Content getContent();
}
