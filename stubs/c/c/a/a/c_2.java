// Stand-in for the ffmpeg wrapper's command handler (short name c.c.a.a.c_2), told on the main thread:
// onStart() first, b(line) for each output line, then a(output) on success or c(output) on failure, then a().
package c.c.a.a;

public interface c_2 {
    void onStart();

    /** The command finished (after a(String) or c(String)). */
    void a();

    /** The command succeeded; its whole output. */
    void a(String output);

    /** One line of output. */
    void b(String line);

    /** The command failed; its whole output. */
    void c(String output);
}
