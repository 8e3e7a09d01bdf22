/*
 * Stand-in for the phone around the app (run by Launcher inside Robolectric): starts a Phone (the
 * back-end stand-in, the application and then MainActivity on the Wi-Fi network) and takes commands:
 *   tap <id name | text>   touch the view (a text inside a longer text is touched where it stands)
 *   type <text>            type into the focused field
 *   swipe <id name | text> <up|down>   drag a finger over the view (scroll, pull to refresh)
 *   back                   press the back key
 *   page <field=value ...> send the form of the shown web page with those fields
 *   go <url>               the shown web page sends the browser to that address
 *   finger <known | unknown | cancel>  touch the fingerprint sensor, or cancel its prompt
 *   ssid <name | none>     join that Wi-Fi network (none = leave Wi-Fi)
 *   restart                close the app and open it again from its launcher icon
 *   wait <ms>              let that much time pass, app time at the pace of real time
 *   quit                   (or the end of the input)
 * After each it prints the texts on screen, the intents started for other apps ("opened: ...") and
 * writes a PNG of the screen (-Dlauncher.out, default target/launcher). -Dlauncher.fingerprint=enrolled
 * gives the phone a fingerprint sensor with an enrolled finger (default: none).
 */
package de.meldalio.conectivity.inflight.launcher;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import biometrics.FingerprintSupport;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import platform.FingerprintAuthenticator;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-mdpi",
        shadows = {ShadowPdfRenderer.class, ShadowPdfRenderer.ShadowPage.class, ShadowSoftKeyboard.class})
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhoneSession {
    private Phone phone;
    private int screens;

    @Test
    public void run() throws Exception {
        boolean fingerprint = System.getProperty("launcher.fingerprint", "none").equals("enrolled");
        FingerprintSupport.setDevice(fingerprint, fingerprint);
        phone = new Phone(System.getProperty("launcher.ssid", "none"));
        show("start");

        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        System.out.print("> ");
        System.out.flush();
        String line;
        while ((line = in.readLine()) != null) {
            line = line.trim();
            int space = line.indexOf(' ');
            String command = space < 0 ? line : line.substring(0, space);
            String argument = space < 0 ? "" : line.substring(space + 1).trim();
            if (command.equals("quit") || command.equals("exit")) {
                break;
            }
            if (!line.isEmpty()) {
                try {
                    run(command, argument);
                } catch (RuntimeException e) {
                    System.out.println("! " + e);
                }
                phone.settle(300);
                show(line);
            }
            System.out.print("> ");
            System.out.flush();
        }
    }

    private void run(String command, String argument) {
        switch (command) {
            case "tap":
                phone.tap(argument);
                break;
            case "type":
                phone.type(argument);
                break;
            case "swipe":
                int space = argument.lastIndexOf(' ');
                phone.swipe(argument.substring(0, Math.max(0, space)), argument.substring(space + 1));
                break;
            case "back":
                phone.back();
                break;
            case "page":
                phone.page(argument.isEmpty() ? new String[0] : argument.split("\\s+"));
                break;
            case "go":
                phone.go(argument);
                break;
            case "finger":
                finger(argument);
                break;
            case "restart":
                phone.restart();
                break;
            case "ssid":
                phone.ssid(argument);
                break;
            case "wait":
                // app time passes at the pace of real time, so what shows stays as long as on a phone
                long start = System.currentTimeMillis();
                long millis = Long.parseLong(argument);
                for (long passed = 0; passed < millis; passed += 50) {
                    phone.settle(Math.min(50, millis - passed));
                    try {
                        Thread.sleep(Math.max(0, start + passed + 50 - System.currentTimeMillis()));
                    } catch (InterruptedException e) {
                        throw new IllegalStateException(e);
                    }
                }
                break;
            default:
                throw new IllegalArgumentException("commands: tap, type, swipe, back, page, go, finger, ssid, restart, wait, quit");
        }
    }

    private static void finger(String argument) {
        boolean heard;
        switch (argument) {
            case "known":
                heard = FingerprintAuthenticator.touch(true);
                break;
            case "unknown":
                heard = FingerprintAuthenticator.touch(false);
                break;
            case "cancel":
                heard = FingerprintAuthenticator.pressCancel();
                break;
            default:
                throw new IllegalArgumentException("finger <known | unknown | cancel>");
        }
        if (!heard) {
            System.out.println("(no fingerprint prompt is waiting)");
        }
    }

    private void show(String after) throws Exception {
        StringBuilder out = new StringBuilder("==== after: ").append(after);
        String destination = phone.destination();
        if (destination != null) {
            out.append("   (screen: ").append(destination).append(')');
        }
        out.append('\n').append(phone.screen());
        for (Intent intent; (intent = phone.nextOpened()) != null; ) {
            Intent inner = intent.getParcelableExtra(Intent.EXTRA_INTENT);
            out.append("opened: ").append(intent.getAction()).append(' ').append(intent.getDataString() == null ? "" : intent.getDataString());
            if (inner != null) {
                out.append(" -> ").append(inner.getAction()).append(' ').append(inner.getDataString() == null ? "" : inner.getDataString());
            }
            out.append('\n');
        }
        List<View> roots = phone.roots();
        View base = roots.get(0);
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, base.getWidth()), Math.max(1, base.getHeight()),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        base.draw(canvas);
        for (View window : roots.subList(1, roots.size())) {
            canvas.drawColor(0x99000000);
            canvas.save();
            canvas.translate((base.getWidth() - window.getWidth()) / 2f, (base.getHeight() - window.getHeight()) / 2f);
            window.draw(canvas);
            canvas.restore();
        }
        File dir = new File(System.getProperty("launcher.out", "target/launcher"));
        dir.mkdirs();
        File file = new File(dir, String.format("screen-%03d.png", ++screens));
        try (FileOutputStream stream = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        out.append("PNG: ").append(file.getAbsolutePath());
        System.out.println(out);
    }
}
