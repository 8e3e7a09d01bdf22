/*
 * Debug screen that shows whether a data package is active, lets the user delete it and lets them
 * share the log file. ConnectionStateNotifier callbacks set the delete button's enabled state and
 * the description text. ActivePackageManager reports a finished deletion, which disables the
 * button and navigates back. LogFileSharer hands back the log file, which is passed on for
 * sending. The state and log listeners are registered in onStart and removed in onStop, so those
 * callbacks arrive only while the fragment is started.
 */
package de.meldalio.conectivity.inflight.debug;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import de.meldalio.conectivity.inflight.R;

import de.meldalio.conectivity.inflight.InFlightApplication;
import de.meldalio.conectivity.inflight.common.AppPreferences;
import de.meldalio.conectivity.inflight.common.fragments.NavigationFragment;
import de.meldalio.conectivity.inflight.data.smartcredentials.CredentialsProvider;
import de.meldalio.conectivity.inflight.dependencyinjection.ActivityModule;

import app.inflight.ConnectionStateNotifier;

import java.io.File;

import javax.inject.Inject;

import org.jetbrains.annotations.NotNull;

public class DebugConfigFragment extends NavigationFragment implements ConnectionStateNotifier.StateListener,
        ActivePackageManager.PackageDeleteListener, LogFileSharer.LogFileListener {

    @Inject AppPreferences preferences;
    @Inject ActivePackageManager activePackageManager;
    @Inject ConnectionStateNotifier statusMonitor;
    @Inject LogFileSharer logFileSharer;
    @Inject CredentialsProvider smartCredentials;

    private TextView descriptionText;
    private Button deleteButton;

    @Override
    public void onPackageDeleted() {
        deleteButton.setEnabled(false);
        getNavigator().navigateBack();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        ((InFlightApplication) requireActivity().getApplication()).getComponent()
                .subcomponentBuilder(new ActivityModule(requireActivity()))
                .inject(this);

        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_debug, container, false);

        // Active package section
        CardView deletePackageLayout = rootView.findViewById(R.id.active_package_layout);
        ((TextView) deletePackageLayout.findViewById(R.id.textview_name)).setText(R.string.debug_active_package);
        descriptionText = deletePackageLayout.findViewById(R.id.textview_description);
        deleteButton = deletePackageLayout.findViewById(R.id.button_action);
        deleteButton.setText(R.string.delete);
        // The listener is added only when delete is pressed. The manager keeps listeners in a set,
        // so repeated presses do not register it twice.
        deleteButton.setOnClickListener(view -> {
            activePackageManager.addListener(this);
            activePackageManager.deleteActivePackage();
        });

        // Share log file section
        CardView logLayout = rootView.findViewById(R.id.send_logs_layout);
        ((TextView) logLayout.findViewById(R.id.textview_name)).setText(R.string.debug_logs_file);
        ((TextView) logLayout.findViewById(R.id.textview_description)).setVisibility(View.GONE);
        Button sendLogsButton = logLayout.findViewById(R.id.button_action);
        // Share is enabled from the start, unlike delete, which waits for a state callback.
        sendLogsButton.setEnabled(true);
        sendLogsButton.setText(R.string.debug_logs_file_action);
        sendLogsButton.setOnClickListener(view -> {
            logFileSharer.requestLogFile();
        });

        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The listener is added before requestCheck, so a state reported by that check is not
        // missed. Both views it updates already exist because onCreateView ran earlier.
        statusMonitor.addListener(this);
        statusMonitor.requestCheck();

        logFileSharer.addListener(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        statusMonitor.removeListener(this);

        logFileSharer.removeListener(this);
    }

    @Override
    public void onViewCreated(@NonNull @NotNull View view, @Nullable @org.jetbrains.annotations.Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getMainActivityState().setTitleRes(R.string.debug_title);
        getMainActivityState().setProgressVisible(true);
    }

    @Override
    public void onStateChanged(boolean expires) {
        // A stored tariff that has not expired is an active package. Only then can it be deleted.
        boolean newState = !expires && !TextUtils.isEmpty(smartCredentials.getStoredTariff().getTariffName());
        // For example, expires false with the tariff name "Basic" enables the button and shows the
        // active text. expires true, or an empty or null name, disables it.
        deleteButton.setEnabled(newState);
        descriptionText.setText((newState ? R.string.debug_active_package : R.string.debug_no_active_package));
    }

    @Override
    public void onLogFileReady(File logFile) {
        // The file from LogFileSharer is handed to the activity state, which does the sending.
        getMainActivityState().sendLogs(logFile);
    }
}
