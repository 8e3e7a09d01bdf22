/*
 * Hosts the payment web page. It injects its dependencies through an activity-scoped subcomponent
 * and creates the web view from the injected factory. It then passes the view, the URL, the tariff
 * and the reference id from its arguments to PaymentWebPresenter. The presenter is attached in
 * onStart and released in onStop, back presses go to the presenter while the fragment is started,
 * and the toolbar is hidden once the view exists.
 */
package de.meldalio.conectivity.inflight.payment.web;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.meldalio.conectivity.inflight.InFlightApplication;
import de.meldalio.conectivity.inflight.common.AppPreferences;
import de.meldalio.conectivity.inflight.common.fragments.NavigationFragment;
import de.meldalio.conectivity.inflight.data.model.TariffInfo;
import de.meldalio.conectivity.inflight.dependencyinjection.ActivityModule;
import de.meldalio.conectivity.inflight.dependencyinjection.AppComponent;

import app.factory.ComponentFactory;

import javax.inject.Inject;

import org.jetbrains.annotations.NotNull;

public class PaymentWebFragment extends NavigationFragment
{
    @Inject
    PaymentWebPresenter presenter;

    @Inject
    ComponentFactory viewMvcFactory;

    @Inject
    AppPreferences settings;

    private String referenceId;

    private TariffInfo tariffInfo;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        InFlightApplication application = (InFlightApplication) requireActivity().getApplication();
        AppComponent appComponent = application.getComponent();

        ActivityModule activityModule = new ActivityModule(this.requireActivity());

        // Injection runs before super.onCreate, so the injected fields are filled before the base
        // class's onCreate runs.
        appComponent.subcomponentBuilder(activityModule).inject(this);

        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        PaymentWebView paymentWebView = viewMvcFactory.newPaymentWebView(container);
        paymentWebView.setPresenter(getMainActivityState());
        // The presenter must have its view before loadUrl below, since loadUrl forwards straight
        // to it.
        presenter.setView(paymentWebView);


        Bundle arguments = getArguments();
        if (arguments != null) {
            // The argument keys "arg_tariff", "arg_reference_id" and "arg_url" must match whatever
            // builds this fragment's arguments. Without arguments no URL is loaded.
            tariffInfo = (TariffInfo) arguments.getSerializable("arg_tariff");
            referenceId = arguments.getString("arg_reference_id");

            String url = arguments.getString("arg_url");
            presenter.loadUrl(url);
        }

        // This runs even without arguments, so the presenter then holds a null tariff and a null
        // reference id, and a later purchase uses those.
        presenter.setTariffInfo(tariffInfo, referenceId);

        return paymentWebView.getView();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Attaching in onStart and releasing in onStop keeps the presenter's listener, EventBus
        // and use-case registrations paired. EventBus throws if the same subscriber registers
        // twice.
        presenter.attach(getNavigator(), getMainActivityState());
        // With the fragment as lifecycle owner, the dispatcher handles this callback only while
        // the fragment is at least started, and drops it when the fragment is destroyed.
        requireActivity().getOnBackPressedDispatcher().addCallback
        (
            this,
            new OnBackPressedCallback(true)
            {
                @Override
                public void handleOnBackPressed()
                {
                    presenter.onBackPressed();
                }
            }
        );
    }

    @Override
    public void onStop() {
        super.onStop();
        presenter.release();
    }

    @Override
    public void onViewCreated(@NonNull @NotNull View view, @Nullable @org.jetbrains.annotations.Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This runs after onCreateView, so the view already exists when the toolbar is hidden.
        getMainActivityState().setToolbarVisible(false);
    }
}
