/*
 * Robolectric harness: the class setup starts StandInServer once, then the single test boots
 * AppHarness and feeds it the script's lines in order.
 */
import com.belmenex.flippygun.AppHarness;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import standin.server.StandInServer;

/**
 * The start harness, not a test: starts the server stand-in, lets Robolectric create the app,
 * then runs the script given with -Dscript=<file>, one command a line.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @BeforeClass
    public static void server() throws Exception {
        StandInServer.ensureStarted();
    }

    @Test
    public void run() throws Exception {
        AppHarness harness = new AppHarness().boot();
        // Reads the whole file as UTF-8 first; without -Dscript the path is null and Paths.get
        // throws.
        for (String line : Files.readAllLines(Paths.get(System.getProperty("script")), StandardCharsets.UTF_8)) {
            harness.exec(line);
        }
    }
}
