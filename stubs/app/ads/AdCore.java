// Stand-in for the app's ffmpeg wrapper (app.ads.AdCore): it runs Debian's ffmpeg program instead of a bundled
// binary. init checks that `ffmpeg -version` runs; a(args, handler) runs `ffmpeg args` on a background thread,
// one command at a time, and tells the handler on the main thread.
package app.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import app.ads.errors.AdInitException;

import c.c.a.a.c_2;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class AdCore {
    public static AdCore instance;

    private static final String FFMPEG = "ffmpeg";

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private boolean running;

    public AdCore(Context context) {
        this.context = context;
    }

    /**
     * Told whether ffmpeg can run.
     */
    public interface InitListener {
        void onSuccess();

        void onFailure(String message);
    }

    /**
     * Runs `ffmpeg -version` and waits for it. Tells the listener the outcome; on failure also throws.
     */
    public void init(InitListener listener) throws AdInitException {
        String failure;
        try {
            Process process = start(new String[]{"-version"});
            StringBuilder output = new StringBuilder();
            int exitCode = readAll(process, output, null);
            failure = exitCode == 0 ? null : "ffmpeg -version exited with " + exitCode + ": " + output;
        } catch (IOException e) {
            failure = "ffmpeg does not run: " + e.getMessage();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            failure = "interrupted while running ffmpeg -version";
        }

        if (failure == null) {
            listener.onSuccess();
        } else {
            listener.onFailure(failure);
            throw new AdInitException(failure);
        }
    }

    /**
     * Runs `ffmpeg` with exactly these args on a background thread.
     *
     * @throws c.c.a.a.l.a_2 while a previous command still runs
     */
    public void a(String[] args, final c_2 handler) throws c.c.a.a.l.a_2 {
        synchronized (this) {
            if (running) {
                throw new c.c.a.a.l.a_2("an ffmpeg command is already running");
            }
            running = true;
        }

        final String[] command = args.clone();
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                handler.onStart();
            }
        });
        new Thread(new Runnable() {
            @Override
            public void run() {
                StringBuilder output = new StringBuilder();
                boolean success;
                try {
                    Process process = start(command);
                    success = readAll(process, output, handler) == 0;
                } catch (IOException e) {
                    output.append(e.getMessage());
                    success = false;
                } catch (InterruptedException e) {
                    output.append("interrupted");
                    success = false;
                }
                finish(handler, output.toString(), success);
            }
        }, "ffmpeg").start();
    }

    private void finish(final c_2 handler, final String output, final boolean success) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Cleared before the handler hears the end, so it can start the next command from there.
                synchronized (AdCore.this) {
                    running = false;
                }
                if (success) {
                    handler.a(output);
                } else {
                    handler.c(output);
                }
                handler.a();
            }
        });
    }

    private static Process start(String[] args) throws IOException {
        List<String> command = new ArrayList<>();
        command.add(FFMPEG);
        for (String arg : args) {
            command.add(arg);
        }
        ProcessBuilder builder = new ProcessBuilder(command);
        builder.redirectInput(ProcessBuilder.Redirect.from(new File("/dev/null")));
        builder.redirectErrorStream(true);
        return builder.start();
    }

    /**
     * Reads the process's output to the end into output (lines joined by "\n"), posting each line to the
     * handler when there is one, and returns the exit code.
     */
    private int readAll(Process process, StringBuilder output, final c_2 handler) throws IOException, InterruptedException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8));
        try {
            String line;
            while ((line = reader.readLine()) != null) {
                if (output.length() > 0) {
                    output.append('\n');
                }
                output.append(line);
                if (handler != null) {
                    final String current = line;
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            handler.b(current);
                        }
                    });
                }
            }
        } finally {
            reader.close();
        }
        return process.waitFor();
    }
}
