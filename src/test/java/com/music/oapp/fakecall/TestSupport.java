/*
 * Each test gets the feed files freshly copied from stubs/feed into target/feed. A python3
 * http.server process serves that folder at localhost:8765; it is started once per JVM and ended
 * by a shutdown hook. After each test the paused main looper is run until the ads SDK's AdWorker
 * threads are idle, so their posted work does not carry into the next test. The static helpers
 * drive the main looper: idle runs what is due, idleUntil polls a condition, and failInterstitial
 * moves the clock past the interstitial's failure.
 */
package com.music.oapp.fakecall;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.stream.Stream;

/**
 * What the tests and the start command share: the feed stand-in, served before each test, and the
 * main looper, left with no ad request waiting after it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class TestSupport {
    /** Served copy of stubs/feed, so that a test can change a feed file. */
    public static final File FEED = new File("target/feed");

    /**
     * Runs before each test, so a feed file changed by one test is restored before the next.
     */
    @Before
    public void serveFeed() throws Exception {
        startFeed();
    }

    @After
    public void endAdRequests() throws Exception {
        settleAds();
    }

    /** Serves a fresh copy of stubs/feed on port 8765 with python3's http.server, once a JVM. */
    public static void startFeed() throws Exception {
        // Copies even when the server is already up, which is how each test gets unedited files.
        copyFeed();
        // A system property lasts for the JVM, so only the first call starts a server; a value set
        // before the tests, such as on the command line, also skips starting one here.
        if (System.getProperty("fakecall.feed") != null) {
            return;
        }
        // Serves FEED bound to localhost only, with the server's output and errors in
        // target/feed.log. It needs python3 on the PATH.
        final Process server = new ProcessBuilder("python3", "-m", "http.server", "8765", "--bind", "localhost",
                "--directory", FEED.getPath()).redirectErrorStream(true).redirectOutput(new File("target/feed.log")).start();
        Runtime.getRuntime().addShutdownHook(new Thread(server::destroy));
        System.setProperty("fakecall.feed", "started");
        // Polls for about 10 s, 100 tries 100 ms apart, until a connection to the port succeeds.
        // try-with-resources closes the socket at once.
        for (int i = 0; i < 100; i++) {
            try (Socket socket = new Socket("localhost", 8765)) {
                return;
            } catch (Exception notYet) {
                Thread.sleep(100);
            }
        }
        throw new IllegalStateException("feed stand-in did not start");
    }

    /**
     * Files.walk gives each directory before its contents, so createDirectories runs before the
     * files under it are copied. Existing files are overwritten, but files in target/feed that
     * stubs/feed lacks stay.
     */
    public static void copyFeed() throws Exception {
        Path from = new File("stubs/feed").toPath();
        try (Stream<Path> paths = Files.walk(from)) {
            // The cast turns the stream into an Iterable so a for-each can walk it inside the try
            // that closes it.
            for (Path path : (Iterable<Path>) paths::iterator) {
                Path to = FEED.toPath().resolve(from.relativize(path));
                if (Files.isDirectory(path)) {
                    Files.createDirectories(to);
                } else {
                    Files.copy(path, to, StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
    }

    /** Runs the main looper until the condition holds, while background tasks finish. */
    public static void idleUntil(Callable<Boolean> condition) throws Exception {
        // Runs at most 200 rounds 50 ms apart, about 10 s. The condition is checked first, so a
        // condition that already holds costs no idle, and a timeout returns without error.
        for (int i = 0; i < 200 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    public static void idle() {
        // Runs only the tasks already due on the paused main looper and does not move its clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Runs the main looper until the ads SDK's workers are idle, so that each request has posted
     * its work. A worker that waits for the ad's script engine, which never answers here, waits
     * 10 s of real time; it is interrupted, which ends that wait as its timeout does.
     */
    public static void settleAds() throws Exception {
        // Stops after five checks in a row find every AdWorker idle, or after 1000 rounds, about
        // 10 s of sleeps. A busy check sets quiet back to 0, so idle, idle, busy, then five idle
        // checks takes eight rounds.
        for (int i = 0, quiet = 0; i < 1000 && quiet < 5; i++) {
            idle();
            quiet = adWorkersIdle() ? quiet + 1 : 0;
            Thread.sleep(10);
        }
    }

    private static boolean adWorkersIdle() {
        boolean idle = true;
        for (Map.Entry<Thread, StackTraceElement[]> worker : Thread.getAllStackTraces().entrySet()) {
            String stack = Arrays.toString(worker.getValue());
            // A worker counts as idle only while its stack shows it waiting in
            // ThreadPoolExecutor.getTask for a new task. Threads not named AdWorker are ignored,
            // so with none this reports idle.
            if (worker.getKey().getName().startsWith("AdWorker") && !stack.contains("ThreadPoolExecutor.getTask")) {
                idle = false;
                if (stack.contains("zzjd.get")) {
                    // The interrupted worker still counts as busy in this check, so idle is
                    // reported only once a later check finds it back in the pool.
                    worker.getKey().interrupt();
                }
            }
        }
        return idle;
    }

    /** With no network the interstitial reports its failure once 60 s pass on the main looper. */
    public static void failInterstitial() throws Exception {
        // Settling first gets the request's work onto the looper before the clock moves. idleFor
        // then advances the looper 60 s, and the second settle lets the work that follows the
        // failure finish.
        settleAds();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        settleAds();
    }
}
