/*
 * Declares one no-argument callback, onUpdate, for implementers to receive.
 */
package app.seriesinfo.listeners;

public interface FavouriteListener {
    void onUpdate();
}
