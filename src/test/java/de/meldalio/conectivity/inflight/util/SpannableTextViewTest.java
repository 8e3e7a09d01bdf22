/*
 * Inflates the active-plan layout under the app theme, asks its info SpannableTextView to
 * highlight two substrings of one sentence, and checks that each becomes a ClickableSpan in the
 * resulting text.
 */
package de.meldalio.conectivity.inflight.util;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;

import de.meldalio.conectivity.inflight.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SpannableTextViewTest {

    @Test
    public void everyFoundSubstringIsHighlighted() {
        Application context = RuntimeEnvironment.getApplication();
        // The theme is set before inflation so the layout is inflated under the app theme.
        context.setTheme(R.style.AppTheme);
        SpannableTextView view = LayoutInflater.from(context).inflate(R.layout.layout_active_plan, null)
                .findViewById(R.id.textview_info);

        // Both "2 Mbit/s" and "3 hours" occur once in the sentence, so exactly two spans are
        // expected.
        view.setHighlightText(false, "Up to 2 Mbit/s for 3 hours", "2 Mbit/s", "3 hours");

        Spanned text = (Spanned) view.getText();
        ClickableSpan[] spans = text.getSpans(0, text.length(), ClickableSpan.class);
        assertEquals(2, spans.length);
    }
}
