/*
 * Callback that receives the index of the item the user selected.
 */
package app.common.util;

public interface PositionListener {
    void onPositionSelected(int position);
}
