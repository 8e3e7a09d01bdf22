/*
 * Shows either the data privacy document or the terms document as vertically paged PDF pages,
 * chosen by the "is_data_privacy" argument, which defaults to terms. onCreate injects the
 * PdfDownloader. onStart registers this fragment as a listener and starts a download with a null
 * language, so the stored preference applies, and onStop unregisters. onPdfReady opens the
 * downloaded file and replaces the pager's adapter. A render failure, like a download failure,
 * ends in onPdfError, which hides progress and shows an error text for the same document type.
 * Each start triggers a fresh download.
 */
package de.meldalio.conectivity.inflight.privacy;

import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import de.meldalio.conectivity.inflight.R;

import de.meldalio.conectivity.inflight.InFlightApplication;
import de.meldalio.conectivity.inflight.common.fragments.NavigationFragment;
import de.meldalio.conectivity.inflight.dependencyinjection.ActivityModule;
import de.meldalio.conectivity.inflight.dependencyinjection.AppComponent;

import java.io.IOException;

import javax.inject.Inject;

import app.text.CollectionUtils;

public class PrivacyFragment extends NavigationFragment
        implements PdfDownloader.PdfDownloadListener {

    private ViewPager pager;
    private TextView emptyText;
    private PdfPagerAdapter pdfAdapter;

    @Inject
    PdfDownloader pdfDownloader;

    private boolean isDataPrivacy;

    @Override
    @Nullable
    public View onCreateView(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup
            container, @Nullable final Bundle savedInstanceState) {
        final View root = inflater.inflate(R.layout.fragment_privacy, container, false);
        final Bundle arguments = getArguments();
        if (arguments != null) {
            isDataPrivacy = arguments.getBoolean("is_data_privacy", false);
        }
        getMainActivityState()
                .setTitleRes(isDataPrivacy ? R.string.data_privacy_title : R.string.terms_and_conditions_title);
        getMainActivityState().setProgressVisible(true);

        pager = root.findViewById(R.id.vertical_viewpager);
        emptyText = root.findViewById(R.id.empty_textview);

        return root;
    }

    @Override
    public void onStart() {
        super.onStart();

        pdfDownloader.addListener(this);
        getMainActivityState().showText("");
        pdfDownloader.download(isDataPrivacy, null);
    }

    @Override
    public void onStop() {
        super.onStop();
        // A result posted after this point reaches no listener; the next onStart downloads again.
        pdfDownloader.removeListener(this);
    }

    @Override
    public void onPdfReady(final String fileName) {
        getMainActivityState().hideProgress();
        final ParcelFileDescriptor descriptor =
                new PdfFileOpener(getActivity()).openPdf(fileName);
        try {
            if (pdfAdapter != null) {
                // The pager is detached first because release closes the renderer and recycles the
                // bitmaps that the pager's current views still display.
                pager.setAdapter(null);
                pdfAdapter.release();
            }
            // The offscreen limit serves as the ring radius: a limit of 1 keeps the current page
            // plus one on each side, 3 pages, which exactly fills the ring's 3 slots.
            pdfAdapter = new PdfPagerAdapter(requireContext(), descriptor, pager.getOffscreenPageLimit());
            pager.setAdapter(pdfAdapter);
        } catch (IOException e) {
            CollectionUtils.newBuilder("Cannot render PDF:").append(e.getMessage()).toString();
            onPdfError();
        }
    }

    @Override
    public void onPdfError() {
        getMainActivityState().hideProgress();
        emptyText.setVisibility(View.VISIBLE);
        emptyText.setText(
                isDataPrivacy ? R.string.data_privacy_error : R.string.terms_and_conditions_error);
    }
    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        AppComponent component = ((InFlightApplication) requireActivity().getApplication()).getComponent();
        ActivityModule module = new ActivityModule(requireActivity());
        // Injection fills pdfDownloader here, before onStart dereferences it.
        component.subcomponentBuilder(module).inject(this);
        super.onCreate(savedInstanceState);
    }
}
