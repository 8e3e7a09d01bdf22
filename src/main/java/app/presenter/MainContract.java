/*
 * Declares the operations of the main screen's presenter: navigation, dialogs, toolbar, tab and
 * bottom-navigation control, keyboard and fullscreen, location checks, log sharing and flight data
 * loading. It also hands out LiveData holders for loading, readiness, messages, device connection,
 * login and the selected voucher, which callers can observe. MainPresenter implements it.
 */
package app.presenter;

import android.net.Uri;

import androidx.fragment.app.DialogFragment;

import de.meldalio.conectivity.inflight.util.RequestErrorType;

import java.io.File;

public interface MainContract {
    void restartApp();

    void setTitleRes(int res);

    void openUri(Uri uri);

    void setCurrentFragment(DialogFragment fragment);

    void sendLogs(File file);

    /**
     * retry and forced let a call through after a load has already run; MainPresenter returns
     * early on plain calls in that state.
     */
    void loadFlightData(String flightType, boolean retry, boolean forced);

    void setCallback(MainPresenter.OnFinishListener listener);

    void setProgressVisible(boolean show);

    void setViewVisibility(int viewId);

    void showText(String text);

    void setLoadingOverlay(boolean show);

    void showLoading();

    void showMessageRes(int res);

    void setFullscreen(boolean fullscreen);

    /**
     * MainPresenter returns the holder its callbacks fill on retried loads.
     */
    androidx.lifecycle.MutableLiveData<Boolean> getReadyData();

    void toggleKeyboard(boolean showKeyboard);

    void onFinish();

    boolean isLocationEnabled();

    void hideProgress();

    void hideMessage();

    boolean isLocationPermissionDenied();

    boolean isPinAuthentication();

    androidx.lifecycle.MutableLiveData<String> getMessageData();

    void clearSession();

    void openLocationSettings();

    void showOverlay();

    void openWebsite();

    RequestErrorType getErrorType();

    androidx.lifecycle.MutableLiveData<Boolean> getLoadingData();

    DialogFragment getCurrentFragment();

    void setBottomNavigationVisible(boolean visible);

    void setToolbarVisible(boolean visible);

    void onLocationDialogAccepted();

    void onLocationDialogDeclined();

    androidx.lifecycle.MutableLiveData<Boolean> getDeviceConnected();

    androidx.lifecycle.MutableLiveData<Boolean> getLoggedIn();

    androidx.lifecycle.MutableLiveData<de.meldalio.conectivity.inflight.vouchers.UiVoucher> getSelectedVoucher();

    void setSelectedVoucher(de.meldalio.conectivity.inflight.vouchers.UiVoucher voucher);

    void clearSelectedVoucher();

    String getConnectionState();

    void showPortal();
}
