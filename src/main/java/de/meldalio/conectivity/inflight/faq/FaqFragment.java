/*
 * Shows four FAQ entries, each an included layout whose question and answer text come by position
 * from two string-array resources. Injection runs in onCreate through the activity subcomponent,
 * and onCreateView fills every entry and wires its switch. Open entries are tracked as positions
 * in a static set, so the state outlives the view and is shared by all instances of the fragment
 * in the process; click listeners update the set and a rebuilt view reads it back.
 */
package de.meldalio.conectivity.inflight.faq;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;

import de.meldalio.conectivity.inflight.R;

import de.meldalio.conectivity.inflight.InFlightApplication;
import de.meldalio.conectivity.inflight.common.AppPreferences;
import de.meldalio.conectivity.inflight.common.fragments.NavigationFragment;
import de.meldalio.conectivity.inflight.data.local.LocalCredentialsSource;
import de.meldalio.conectivity.inflight.dependencyinjection.ActivityModule;
import de.meldalio.conectivity.inflight.dependencyinjection.AppComponent;

import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import javax.inject.Inject;

public class FaqFragment extends NavigationFragment {

    // Positions of the expanded FAQ entries, kept across view recreation
    private static final Set<Integer> expandedFaqs = new TreeSet<>();
    /**
     * An entry's index here is both its key in expandedFaqs and its index into the question and
     * answer arrays, so each array needs at least four items.
     */
    private final List<Integer> faqViewIds = Arrays.asList(R.id.first_faq, R.id.second_faq, R.id.third_faq, R.id.fourth_faq);
    @Inject
    LocalCredentialsSource localStore;
    @Inject
    AppPreferences preferences;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        AppComponent appComponent = ((InFlightApplication)requireActivity().getApplication()).getComponent();
        appComponent.subcomponentBuilder(new ActivityModule(requireActivity())).inject(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_faq, container, false);

        getMainActivityState().setTitleRes(R.string.drawer_faq);
        getMainActivityState().setProgressVisible(true);
        getMainActivityState().setLoadingOverlay(false);
        getMainActivityState().hideProgress();

        String[] faqQuestions = getResources().getStringArray(R.array.faq_questions);
        String[] faqAnswers = getResources().getStringArray(R.array.faq_answers);

        int counter = 0;
        // i is a view id; faqViewIds.indexOf(i) maps it back to its position 0 to 3, the same
        // value counter holds at that step.
        for (int i : faqViewIds) {
            ConstraintLayout faqLayout = v.findViewById(i);
            TextView question = faqLayout.findViewById(R.id.faq_question);
            TextView answer = faqLayout.findViewById(R.id.faq_answer);
            SwitchCompat toggle = faqLayout.findViewById(R.id.faq_arrow);
            // For example, with position 1 in expandedFaqs the second entry comes back with its
            // answer visible and the expand drawable.
            toggle.setButtonDrawable(expandedFaqs.contains(faqViewIds.indexOf(i)) ? R.drawable.ic_expand : R.drawable.ic_collapse);
            answer.setVisibility(expandedFaqs.contains(faqViewIds.indexOf(i)) ? View.VISIBLE : View.GONE);
            toggle.setOnClickListener(v1 -> {
                boolean isChecked = ((SwitchCompat) v1).isChecked();
                // An entry opens only when the switch is now checked and its position is not yet
                // stored; any other click hides the answer and removes the position.
                boolean shouldExpand = isChecked && !expandedFaqs.contains(faqViewIds.indexOf(i));
                answer.setVisibility(shouldExpand ? View.VISIBLE : View.GONE);
                toggle.setButtonDrawable(shouldExpand ? R.drawable.ic_expand : R.drawable.ic_collapse);
                if (shouldExpand) {
                    expandedFaqs.add(faqViewIds.indexOf(i));
                } else {
                    expandedFaqs.remove(faqViewIds.indexOf(i));
                }
            });
            question.setText(faqQuestions[counter]);
            answer.setText(faqAnswers[counter]);
            counter++;
        }

        return v;
    }
}
