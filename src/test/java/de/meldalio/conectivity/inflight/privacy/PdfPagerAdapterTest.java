/*
 * Tests PdfPagerAdapter and the privacy fragment that hosts it under Robolectric, with
 * ShadowPdfRenderer and its page shadow replacing the platform PDF renderer. The first test writes
 * a small PDF-like file, creates four pages in a plain container and destroys the first one. The
 * second attaches a HostedFragment to a bare activity and hands it a file name that was never
 * written. TestApp keeps the application's own start-up from running and builds the Dagger
 * component only when it is asked for.
 */
package de.meldalio.conectivity.inflight.privacy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.os.ParcelFileDescriptor;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.viewpager.widget.ViewPager;

import de.meldalio.conectivity.inflight.InFlightApplication;
import de.meldalio.conectivity.inflight.R;
import de.meldalio.conectivity.inflight.dependencyinjection.AppComponent;
import de.meldalio.conectivity.inflight.dependencyinjection.DaggerAppComponent;
import de.meldalio.conectivity.inflight.dependencyinjection.AppModule;
import de.meldalio.conectivity.inflight.launcher.ShadowPdfRenderer;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Proxy;

import app.presenter.MainContract;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The PDF pages of the privacy and terms screens. */
@RunWith(RobolectricTestRunner.class)
@Config(application = PdfPagerAdapterTest.TestApp.class, shadows = {ShadowPdfRenderer.class, ShadowPdfRenderer.ShadowPage.class})
public class PdfPagerAdapterTest {

    // The empty onCreate skips the application's start-up; getComponent builds a new component on
    // every call, so no two callers share one.
    public static class TestApp extends InFlightApplication {
        @Override
        public void onCreate() {
        }

        @Override
        public AppComponent getComponent() {
            return DaggerAppComponent.createBuilder().appModule(new AppModule(this)).build();
        }
    }

    // The main-activity state is a proxy that answers null to every call, so the fragment runs
    // inside a plain FragmentActivity.
    public static class HostedFragment extends PrivacyFragment {
        @Override
        public MainContract getMainActivityState() {
            return (MainContract) Proxy.newProxyInstance(MainContract.class.getClassLoader(),
                    new Class<?>[]{MainContract.class}, (proxy, method, args) -> null);
        }
    }

    @Test
    public void pagesSwipedOutOfReachLeaveThePager() throws Exception {
        // setup() moves the activity through create, start and resume, so its files directory and
        // context are usable.
        Context context = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        File pdf = new File(context.getFilesDir(), "four.pdf");
        try (FileOutputStream out = new FileOutputStream(pdf)) {
            // The page count of 4 written here matches the four pages instantiated below.
            out.write("%PDF-1.4 << /Type /Pages /Count 4 >> << /MediaBox [0 0 60 80] >>".getBytes());
        }
        PdfPagerAdapter adapter = new PdfPagerAdapter(context,
                ParcelFileDescriptor.open(pdf, ParcelFileDescriptor.MODE_READ_ONLY), 1);
        FrameLayout container = new FrameLayout(context);
        // The object returned for page 0 is kept because destroyItem needs it to remove that page.
        Object first = adapter.instantiateItem(container, 0);
        for (int i = 1; i < 4; i++) {
            adapter.instantiateItem(container, i);
        }
        adapter.destroyItem(container, 0, first);
        // Four pages were added and one was destroyed, so 4 - 1 = 3 children must remain.
        assertEquals(3, container.getChildCount());
    }

    @Test
    public void aPdfThatCannotBeOpenedShowsNoPagesInsteadOfCrashing() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        // The id lets the fragment transaction find the container, and the NavController set on it
        // makes any Navigation.findNavController lookup from inside the container succeed.
        container.setId(R.id.main_container);
        activity.setContentView(container);
        Navigation.setViewNavController(container, new NavController(activity));
        HostedFragment fragment = new HostedFragment();
        // commitNow attaches the fragment and creates its view synchronously, so the view exists
        // before onPdfReady is called.
        activity.getSupportFragmentManager().beginTransaction().add(R.id.main_container, fragment).commitNow();

        // missing.pdf was never written, so opening it has to fail.
        fragment.onPdfReady("missing.pdf");

        // The pager is expected to be left without an adapter rather than crash.
        assertNull(((ViewPager) fragment.requireView().findViewById(R.id.vertical_viewpager)).getAdapter());
    }
}
