/*
 * Shows the tracking-tools consent screen. It has a collapsible description, a switch that turns
 * analytics tracking on or off, and a continue button. onCreate injects the preferences and
 * tracker before super.onCreate, so both are ready when onCreateView runs. onCreateView reads an
 * argument flag. When it is set, the continue row is hidden and the host's title and progress are
 * set up. Otherwise the continue row shows and the should-show-analytics preference is set to
 * false. A user toggle writes the same boolean to the opt-out and Adjust-enabled preferences and
 * enables or disables the Adjust SDK with it.
 */
package de.meldalio.conectivity.inflight.settings;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.ContextCompat;

import com.adjust.sdk.Adjust;
import de.meldalio.conectivity.inflight.R;

import de.meldalio.conectivity.inflight.InFlightApplication;
import de.meldalio.conectivity.inflight.auth.AuthType;
import de.meldalio.conectivity.inflight.common.AppPreferences;
import de.meldalio.conectivity.inflight.common.fragments.NavigationFragment;
import de.meldalio.conectivity.inflight.dependencyinjection.ActivityModule;
import de.meldalio.conectivity.inflight.dependencyinjection.AppComponent;
import de.meldalio.conectivity.inflight.util.adjust.AdjustTracker;

import javax.inject.Inject;

public class TrackAnalyticsFragment extends NavigationFragment {
  /**
   * Defaults to false, so a fragment created without arguments behaves as the first-start flow
   * with a visible continue button.
   */
  private boolean openedFromSettings = false;
  /**
   * Set by injection in onCreate. It holds the opt-out, Adjust-enabled and should-show-analytics
   * values that this screen reads and writes.
   */
  @Inject AppPreferences trackingSettings;
  @Inject AdjustTracker adjustTracker;
  @Nullable @Override public View onCreateView(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_trackanalytics, container, false);

    Bundle bundle = this.getArguments();
    if (bundle != null) {
      // The argument key is the text of a string resource, so the caller must put the flag under
      // that same text. A missing key falls back to false.
      openedFromSettings =
          bundle.getBoolean(getString(R.string.opened_from_settings), false);
    }

    TextView trackToolsDescription =
        view.findViewById(R.id.track_tools_description);
    TextView controlTrackToolsDescriptionTxt =
        view.findViewById(R.id.control_track_tools_description_txt);

    Drawable textDrawableCollapse =
        ContextCompat.getDrawable(requireContext(), R.drawable.ic_collapse_blue_interactive);
    Drawable textDrawableExpand =
        ContextCompat.getDrawable(requireContext(), R.drawable.ic_expand_blue_interactive);

    // Uses the current max line count as the toggle state. At 2 lines a click expands to 15 and
    // switches the label to "less" with the collapse icon. Any other count collapses back to 2
    // with "more" and the expand icon. The layout must start at 2 lines for the first click to
    // expand.
    View.OnClickListener toggleReadMoreOnClick = v -> {
      if (trackToolsDescription.getMaxLines() == 2) {
        trackToolsDescription.setMaxLines(15);
        controlTrackToolsDescriptionTxt.setText(R.string.less);
        controlTrackToolsDescriptionTxt.setCompoundDrawablesWithIntrinsicBounds(null, null,
            textDrawableCollapse, null);
      } else {
        trackToolsDescription.setMaxLines(2);
        controlTrackToolsDescriptionTxt.setText(R.string.more);
        controlTrackToolsDescriptionTxt.setCompoundDrawablesWithIntrinsicBounds(null, null,
            textDrawableExpand, null);
      }
    };
    controlTrackToolsDescriptionTxt.setOnClickListener(toggleReadMoreOnClick);

    RelativeLayout tracking_layout_continue = view.findViewById(R.id.continue_layout);
    Button tracking_btn_continue = view.findViewById(R.id.continue_btn);
    // From settings the continue row is gone. In the first-start flow it leads on to
    // authentication with the START_APP type.
    if (openedFromSettings) {
      tracking_layout_continue.setVisibility(View.GONE);
    } else {
      tracking_layout_continue.setVisibility(View.VISIBLE);
    }
    tracking_btn_continue.setOnClickListener(
        v -> getNavigator().navigateWithAuthType(
            R.id.action_trackAnalyticsFragment_to_authenticationFragment, AuthType.START_APP, false,
            false));

    SwitchCompat trackingSwitch = view.findViewById(R.id.tracking_tool_switch);
    // The switch shows the stored opt-out value as is. A checked switch means true is stored, and
    // a user toggle writes the new state back to the same preference.
    trackingSwitch.setChecked(trackingSettings.isOptOutStatus());
    trackingSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
      // isPressed filters out changes made in code, so only a user's touch writes the preferences
      // and switches the SDK.
      if (buttonView.isPressed()) {
        trackingSettings.setOptOutStatus(isChecked);
        trackingSettings.setAdjustEnabled(isChecked);
        Adjust.setEnabled(isChecked);
        if (isChecked) {
          //delaying the tracking event.
          final Handler handler = new Handler();
          // The handler is created on the UI thread that calls this listener, so the tracking call
          // runs there 2000 ms after the SDK was enabled.
          handler.postDelayed(() -> adjustTracker.trackDataSecurityAccepted(), 2000L);
        }
      }
    });
    // In the settings path the host's loading overlay is turned off, progress is made visible and
    // the settings title is set.
    if (openedFromSettings) {
      getMainActivityState().setLoadingOverlay(false);
      getMainActivityState().setProgressVisible(true);
      getMainActivityState().setTitleRes(R.string.tracking_tools_settings);
    } else {
      // In the first-start flow this preference is cleared as soon as the view is built, before
      // the user presses continue.
      trackingSettings.setShouldShowAnalytics(false);
    }
    // Runs on both paths and last, after the host state set above.
    getMainActivityState().hideProgress();
    return view;
  }

  @Override public void onCreate(@Nullable Bundle savedInstanceState) {
    AppComponent appComponent =
        ((InFlightApplication) requireActivity().getApplication()).getComponent();

    ActivityModule activityModule = new ActivityModule(requireActivity());

    // Injection runs before super.onCreate so the @Inject fields are set before onCreateView reads
    // them.
    appComponent.subcomponentBuilder(activityModule).inject(this);

    super.onCreate(savedInstanceState);
  }
}
