/*
 * Declares the callbacks a main screen sends to its listeners: tab selection and back presses.
 */
package de.meldalio.conectivity.inflight.common.ui;

public interface MainScreenListenable extends Listenable<MainScreenListenable.MainScreenListener> {

    interface MainScreenListener {

        void onItemSelected(TabItem tabItem);

        void onBackPressed();
    }
}
