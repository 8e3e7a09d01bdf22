/*
 * Hosts the in-flight portal web page inside the navigation UI and routes web certificate errors
 * to a prompt dialog. onCreate injects dependencies, onCreateView builds the view through the
 * injected factory, onViewCreated hands the controller its activity state and navigator and
 * attaches the web client, and onStart loads the resolved portal URL or shows the empty view when
 * offline. Between onStart and onStop the fragment listens on the default EventBus and on the
 * controller; an SSL error stores its handler and opens a dialog tagged "SSLErrorDialog", whose
 * answer later arrives as a PromptDialogEvent that settles the stored handler.
 */
package de.meldalio.conectivity.inflight.flynet;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.meldalio.conectivity.inflight.InFlightApplication;
import de.meldalio.conectivity.inflight.common.AppPreferences;
import de.meldalio.conectivity.inflight.common.fragments.NavigationFragment;
import de.meldalio.conectivity.inflight.dependencyinjection.ActivityModule;
import de.meldalio.conectivity.inflight.dependencyinjection.AppComponent;
import de.meldalio.conectivity.inflight.screens.dialogs.promptdialog.PromptDialogEvent;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;

import network.ConnectivityChecker;
import app.factory.ComponentFactory;
import dialogs.DialogManager;

public class FlyNetFragment extends NavigationFragment implements FlyNetWebController.SslErrorListener {
    private final EventBus eventBus = EventBus.getDefault();

    @Inject
    DialogManager dialogPresenter;
    @Inject
    ComponentFactory viewFactory;
    @Inject
    ConnectivityChecker connectivityChecker;
    @Inject
    PortalUrlResolver urlResolver;
    @Inject
    AppPreferences preferences;

    private FlyNetWebController webController;
    /**
     * Handler from the latest SSL error, held until the dialog's answer arrives; a newer error
     * replaces it.
     */
    private SslErrorHandler sslErrorHandler;

    @Override
    public void onSslError(SslErrorHandler handler) {
        sslErrorHandler = handler;
        dialogPresenter.showPromptDialog("SSLErrorDialog");
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final AppComponent appComponent = ((InFlightApplication)requireActivity().getApplication()).getComponent();
        appComponent.subcomponentBuilder(new ActivityModule(requireActivity())).inject(this);
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        getMainActivityState().setLoadingOverlay(true);
        getMainActivityState().showOverlay();
        // onViewCreated and onStart both use webController, so they rely on this having run first.
        webController = viewFactory.createFlyNetView(container);
        return webController.getView();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(Object event) {
        // Subscribed to Object, so every event posted on the default bus arrives here on the main
        // thread; only PromptDialogEvents are acted on.
        if( event instanceof PromptDialogEvent) {
            PromptDialogEvent pde = (PromptDialogEvent) event;
            PromptDialogEvent.Button button = pde.getButton();
            String action = pde.getTag();

            // Untagged events are dropped, which also keeps the equals calls below off a null tag.
            if (TextUtils.isEmpty(action)) return;

            if(action.equals("SSLErrorDialog") && button == PromptDialogEvent.Button.POSITIVE) {
                if (sslErrorHandler != null) {
                    // A page whose certificate failed validation is not loaded
                    sslErrorHandler.cancel();
                }
            } else if(action.equals("SSLErrorDialog") && button == PromptDialogEvent.Button.NEGATIVE) {
                if (sslErrorHandler != null) {
                    // Cancel the webpage
                    sslErrorHandler.cancel();
                }
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        selectTab(2);
        navigateToConsentOnBack();
        // Paired with the unregister and removeListener calls in onStop, so dialog answers and SSL
        // errors are handled only while the fragment is started.
        eventBus.register(this);
        webController.addListener(this);

        // Checked on every start, so coming back to the fragment reloads the portal or switches to
        // the empty view.
        if (connectivityChecker.isConnected()) {
            String url = urlResolver.resolveBaseUrl();
            webController.loadUrl(url);
        } else {
            webController.showEmptyView();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        webController.removeListener(this);
        eventBus.unregister(this);
    }

    @Override
    public void onViewCreated(@NonNull @NotNull View view, @Nullable @org.jetbrains.annotations.Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        webController.setControllers(getMainActivityState(), getNavigator());
        webController.attachWebViewClient();
    }
}
