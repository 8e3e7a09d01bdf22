/*
 * Shows tariff information in a WebView, fed by BuildTariffListUseCase through its listener
 * callbacks. onStart registers this fragment as a listener and starts loading, and onStop
 * unregisters it, so results arrive only while the fragment is started. The views must already be
 * bound in onCreateView. onTariffListReady renders the HTML, while onNoTariffs shows a placeholder
 * text; both hide the progress indicator.
 */
package de.meldalio.conectivity.inflight.common.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.text.CollectionUtils;

import de.meldalio.conectivity.inflight.R;

import de.meldalio.conectivity.inflight.InFlightApplication;
import de.meldalio.conectivity.inflight.common.AppPreferences;
import de.meldalio.conectivity.inflight.connect.usecases.BuildTariffListUseCase;
import de.meldalio.conectivity.inflight.dependencyinjection.ActivityModule;
import de.meldalio.conectivity.inflight.dependencyinjection.AppComponent;

import javax.inject.Inject;

public class ProductInformationFragment extends NavigationFragment implements BuildTariffListUseCase.TariffListListener {

    @Inject
    BuildTariffListUseCase productUseCase;
    @Inject
    AppPreferences preferences;

    private WebView termsWebView;
    private TextView noProductInfoText;

    @Override
    public void onTariffListReady(String tariffList, boolean showDisclaimer) {
        noProductInfoText.setVisibility(View.GONE);
        getMainActivityState().hideProgress();

        // The disclaimers are appended after the tariff HTML with line breaks, but this combined
        // text is used only when showDisclaimer is true.
        final String productInformationWithDisclaimers = CollectionUtils.newBuilderPair(tariffList, "<br><br><br>")
                .append(getString(R.string.groundshop_disclaimer1))
                .append("<br><br>")
                .append(getString(R.string.groundshop_disclaimer2)).toString();

        // The html_place_holder resource is filled with a '#'-prefixed six-digit uppercase hex
        // color and the body. With a null base URL, the page loads as about:blank.
        termsWebView.loadDataWithBaseURL(null,
                getString(R.string.html_place_holder, String.format("#%06X", 393344),
                        showDisclaimer ? productInformationWithDisclaimers : tariffList),
                "text/html", null, "about:blank");
    }

    @Override
    public void onNoTariffs() {
        getMainActivityState().hideProgress();
        noProductInfoText.setVisibility(View.VISIBLE);
    }

    @Override
    public void onCreate(@Nullable @org.jetbrains.annotations.Nullable Bundle savedInstanceState) {

        final AppComponent appComponent = ((InFlightApplication) requireActivity().getApplication()).getComponent();
        final ActivityModule activityModule = new ActivityModule(requireActivity());
        appComponent.subcomponentBuilder(activityModule).inject(this);

        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        final View view = inflater.inflate(R.layout.fragment_product, container, false);

        getMainActivityState().setBottomNavigationVisible(false);

        getMainActivityState().setTitleRes(R.string.html_title_product_information);
        getMainActivityState().setToolbarVisible(true);

        noProductInfoText = view.findViewById(R.id.no_product_info_text_view);
        termsWebView = view.findViewById(R.id.terms_and_conditions_web_view);

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();

        productUseCase.addListener(this);

        getMainActivityState().showText("");
        productUseCase.loadTariffs();
    }

    @Override
    public void onStop() {
        super.onStop();

        // Progress is hidden here as well, for the case where no callback arrived before the
        // listener is removed.
        getMainActivityState().hideProgress();

        productUseCase.removeListener(this);
    }
}
