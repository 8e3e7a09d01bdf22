/*
 * Stand-in for the phone around the app (run by Launcher inside Robolectric): starts a Phone (the
 * back-end stand-in, the application and then MainActivity on the Wi-Fi network) and takes commands:
 *   tap <id name | text>   touch the view (a text inside a longer text is touched where it stands)
 *   type <text>            type into the focused field
 *   back                   press the back key
 *   ssid <name | none>     join that Wi-Fi network (none = leave Wi-Fi)
 *   wait <ms>              let the time pass
 *   quit
 * After each it prints the texts on screen and writes a PNG of the screen (-Dlauncher.out, default
 * target/launcher).
 */
package de.meldalio.conectivity.inflight.launcher;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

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

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-mdpi", shadows = {ShadowPdfRenderer.class, ShadowPdfRenderer.ShadowPage.class})
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhoneSession {
    private Phone phone;
    private int screens;

    @Test
    public void run() throws Exception {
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
            case "back":
                phone.back();
                break;
            case "ssid":
                phone.ssid(argument);
                break;
            case "wait":
                phone.settle(Long.parseLong(argument));
                break;
            default:
                throw new IllegalArgumentException("commands: tap, type, back, ssid, wait, quit");
        }
    }

    private void show(String after) throws Exception {
        StringBuilder out = new StringBuilder("==== after: ").append(after);
        String destination = phone.destination();
        if (destination != null) {
            out.append("   (screen: ").append(destination).append(')');
        }
        out.append('\n').append(phone.screen());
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
