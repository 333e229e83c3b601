/*
 * Replays a script file against one FendeLixHost built from the loaded replies. play turns each
 * non-blank, non-# line into one host call. report then saves a picture and prints the screen, any
 * started intent, whether the activity is finishing, and the stub requests not yet printed. The
 * count returned by report feeds the next call, so each step prints only the requests that arrived
 * since the previous report. The try-with-resources closes the host even when a step throws.
 */
package fendelix.main;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import wtestub.GameServerStub;
import wtestub.ReplyData;

/**
 * The start (README): runs FendeLix under Robolectric against the stand-in server and plays a
 * script of user input from -Dfendelix.script (default stubs/example.script), with replies from
 * -Dfendelix.replies (default stubs/replies.txt). After each step it writes target/start/NN.png and
 * prints the current screen and the requests the stand-in received. Left out of the plain test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ShadowBitmapSurfaceView.class)
public class StartFendeLix {

    @Test
    public void run() throws Exception {
        File script = new File(System.getProperty("fendelix.script", "stubs/example.script"));
        File replies = new File(System.getProperty("fendelix.replies", "stubs/replies.txt"));
        File pictures = new File("target/start");
        try (FendeLixHost host = new FendeLixHost(ReplyData.load(replies.toPath()))) {
            int step = 0;
            int requestsShown = 0;
            // Step 0 records the state before any input, as 00.png.
            report(host, step, "start", pictures, 0);
            for (String line : Files.readAllLines(script.toPath(), StandardCharsets.UTF_8)) {
                line = line.trim();
                // Blank and # lines are skipped without using up a step number, so the first
                // played line becomes step 1 (01.png).
                if (line.isEmpty() || line.startsWith("#")) {
                    continue;
                }
                play(host, line);
                requestsShown = report(host, ++step, line, pictures, requestsShown);
            }
        }
    }

    private static void play(FendeLixHost host, String line) {
        // The line is already trimmed, so words[0] is the command. A missing argument throws
        // ArrayIndexOutOfBoundsException, and a non-number throws NumberFormatException, which
        // ends the run.
        String[] words = line.split("\\s+");
        switch (words[0]) {
            case "key" -> host.press(words[1]);
            case "tap" -> host.tap(Integer.parseInt(words[1]), Integer.parseInt(words[2]));
            case "drag" -> host.drag(Integer.parseInt(words[1]), Integer.parseInt(words[2]),
                    Integer.parseInt(words[3]), Integer.parseInt(words[4]));
            case "wait" -> host.idle(Long.parseLong(words[1]));
            case "form" -> {
                // The text fields follow the first occurrence of words[1]; for example "form ok 3
                // | abc" gives rest "3 | abc" and texts ["3", "abc"]. Any word other than "ok"
                // passes false.
                String rest = line.substring(line.indexOf(words[1]) + words[1].length()).trim();
                // The -1 limit keeps empty trailing fields, so "a|" yields ["a", ""], while an
                // empty rest yields no fields at all.
                String[] texts = rest.isEmpty() ? new String[0] : rest.split("\\|", -1);
                for (int i = 0; i < texts.length; i++) {
                    texts[i] = texts[i].trim();
                }
                host.fillForm(words[1].equals("ok"), texts);
            }
            default -> throw new IllegalArgumentException("unknown step: " + line);
        }
    }

    private static int report(FendeLixHost host, int step, String line, File pictures, int requestsShown)
            throws Exception {
        // Names are zero-padded to two digits, so step 7 gives 07.png and step 100 gives 100.png.
        File picture = new File(pictures, String.format("%02d.png", step));
        host.writePicture(picture);
        System.out.println("step " + step + ": " + line);
        System.out.println("  screen: " + host.getCurrentScreen().getClass().getSimpleName()
                + (host.getOpenForm() != null ? " (text form open)" : "") + "; picture: " + picture);
        // getNextStartedActivity consumes the intent it returns, so each started activity is
        // printed only once.
        Intent started = shadowOf(host.activity).getNextStartedActivity();
        if (started != null) {
            System.out.println("  started: " + started.getAction() + " " + started.getData());
        }
        if (host.activity.isFinishing()) {
            System.out.println("  the activity has finished");
        }
        List<GameServerStub.Request> requests = host.server.getRequests();
        // Only the requests from index requestsShown onward are new. The returned size becomes the
        // next start, which assumes the request list only grows.
        for (GameServerStub.Request request : requests.subList(requestsShown, requests.size())) {
            System.out.println("  request: " + request);
        }
        return requests.size();
    }
}
