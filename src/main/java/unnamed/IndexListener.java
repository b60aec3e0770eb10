/*
 * Callback that receives the position of an item as it is selected or deselected.
 */
package unnamed;

public interface IndexListener {
	void onSelect(int position);

	void onDeselect(int position);
}
