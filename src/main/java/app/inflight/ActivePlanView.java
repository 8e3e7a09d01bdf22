package app.inflight;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import de.meldalio.conectivity.inflight.R;

import de.meldalio.conectivity.inflight.common.ui.ListenerHolder;
import de.meldalio.conectivity.inflight.util.SpannableTextView;

/**
 * View holder for the active plan's name and bandwidth line.
 */
public class ActivePlanView extends ListenerHolder<ActivePlanView> {

    private final TextView tariffNameView;
    private final SpannableTextView infoView;

    public ActivePlanView(LayoutInflater layoutInflater, @Nullable ViewGroup parent) {
        setView(layoutInflater.inflate(R.layout.layout_active_plan, parent, false));
        tariffNameView = findView(R.id.textview_tariff_name);
        infoView = findView(R.id.textview_info);
    }

    /**
     * Updates the plan name and the bandwidth info of the current active plan
     *
     * @param packageName - String name of active package
     * @param bandwidth   - integer value representing maximum available bandwidth of this plan
     */
    public void setPlanInfo(String packageName, int bandwidth) {
        // An empty name leaves the previous text in place rather than clearing it.
        if (!TextUtils.isEmpty(packageName)) {
            // Newlines are removed so the name stays on a single line.
            tariffNameView.setText(packageName.replaceAll("\n", ""));
        }
        // A zero or negative bandwidth leaves the info view in its previous visibility and text;
        // it is never hidden here.
        if (bandwidth > 0) {
            infoView.setVisibility(View.VISIBLE);
            infoView.setHighlightText(false, getFormattedInt(R.string.bandwidth, bandwidth));
        }
    }
}
