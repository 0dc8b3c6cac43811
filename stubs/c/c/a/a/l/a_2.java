// Stand-in for the ffmpeg wrapper's "a command is already running" exception (short name c.c.a.a.l.a_2).
package c.c.a.a.l;

public class a_2 extends Exception {

    public a_2(String message) {
        super(message);
    }
}
