/*
 * Drives the saved-videos screen under Robolectric against real files in external storage. Helpers
 * write files into dir, open the screen with fresh FileProvider roots, and force a 320 by 470
 * layout so the RecyclerView has child rows to read. The tests then read titles, or a view inside
 * a row, back by child index. They check how the list filters and orders files, the intents that a
 * row click and a share start, and that deleting asks first and then updates the list and the
 * empty state.
 */
package big.joker.videobackground;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import big.joker.videobackground.activity.MyCreationActivity;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** My creations: the rendered videos listed newest first, opened, shared and deleted. */
@RunWith(RobolectricTestRunner.class)
public class MyCreationTest {

    /**
     * JUnit builds a new instance for each test, so this is evaluated against that test's own
     * external storage directory.
     */
    private final File dir = new File(Environment.getExternalStorageDirectory(), "VideoBackgroundChanger");

    /** A copy of the placeholder video (3.5 kB), as the renderer leaves one. */
    private File video(String name) throws Exception {
        // mkdirs only returns false when the folder already exists, and the result is ignored, so
        // calling this for several files is fine.
        dir.mkdirs();
        File file = new File(dir, name);
        try (InputStream in = RuntimeEnvironment.getApplication().getResources().openRawResource(R.raw.v0)) {
            // Files.copy without options throws FileAlreadyExistsException, so each name can be
            // written only once per test.
            Files.copy(in, file.toPath());
        }
        return file;
    }

    /**
     * Writes length zero bytes, so the file size is exact for the size filter; Files.write
     * truncates a file that already exists.
     */
    private File bytes(String name, int length) throws Exception {
        dir.mkdirs();
        File file = new File(dir, name);
        // The default options CREATE, TRUNCATE_EXISTING and WRITE apply, so the result is always
        // exactly length bytes long.
        Files.write(file.toPath(), new byte[length]);
        return file;
    }

    /**
     * The roots are cleared before the screen opens because the share step resolves a content URI
     * against this test's storage; layout then makes the rows exist.
     */
    private MyCreationActivity open() {
        Screens.forgetFileProviderRoots();
        MyCreationActivity list = Screens.open(MyCreationActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyCreationActivity.class));
        layout(list);
        return list;
    }

    /**
     * Idle first runs whatever the screen posted; an explicit measure and layout then make the
     * RecyclerView create and bind child views.
     */
    private static void layout(MyCreationActivity list) {
        Screens.idle();
        // titles and row see only the children created by this layout, not every item of the
        // adapter.
        RecyclerView rows = list.findViewById(R.id.fast_motion_video_mycreation);
        rows.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(470, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 320, 470);
    }

    /**
     * Walks child views in index order; a row without a txtTitle TextView makes this throw
     * NullPointerException.
     */
    private static List<String> titles(MyCreationActivity list) {
        RecyclerView rows = list.findViewById(R.id.fast_motion_video_mycreation);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            titles.add(((TextView) rows.getChildAt(i).findViewById(R.id.txtTitle)).getText().toString());
        }
        return titles;
    }

    /**
     * position is a child index, not an adapter position; an id of 0 returns the row itself so a
     * click hits the row, and any other id finds a view inside that row.
     */
    private static View row(MyCreationActivity list, int position, int id) {
        View row = ((RecyclerView) list.findViewById(R.id.fast_motion_video_mycreation)).getChildAt(position);
        return id == 0 ? row : row.findViewById(id);
    }

    /**
     * The isShowing check comes before the press, so a delete that skips its confirmation fails
     * here; idle then runs what the click posted.
     */
    private static void answer(int button) {
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(ask.isShowing());
        ask.getButton(button).performClick();
        Screens.idle();
    }

    @Test
    public void listsTheVideosNewestFirstAndOpensSharesAndDeletesThem() throws Exception {
        File older = video("video_20240101.mp4");
        File newer = video("video_20250101.mp4");
        MyCreationActivity list = open();
        // With two videos present, the empty-state text is hidden.
        assertEquals(View.GONE, list.findViewById(R.id.fast_motion_video_text).getVisibility());
        // Names sort descending, so video_20250101 comes before video_20240101 and the newer file
        // takes child 0.
        assertEquals(List.of("video_20250101.mp4", "video_20240101.mp4"), titles(list));

        // Child 1 is the older video; clicking the row body should start a viewer with the plain
        // file URI.
        row(list, 1, 0).performClick();
        Intent view = shadowOf(list).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("video/*", view.getType());
        assertEquals(Uri.fromFile(older), view.getData());

        // Share on the newer row goes through a chooser that wraps ACTION_SEND, with a content URI
        // under the app's provider authority.
        row(list, 0, R.id.imgShare).performClick();
        Intent chooser = shadowOf(list).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        Uri stream = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("big.joker.videobackground.provider", stream.getAuthority());
        // Reading the stream through the resolver proves the provider maps the URI back to the
        // real file, which needs the fresh roots from open.
        try (InputStream in = list.getContentResolver().openInputStream(stream)) {
            assertEquals(newer.length(), in.readAllBytes().length);
        }

        // Counted before deleting so the later check can show that removing one of two videos
        // shows no toast.
        int toasts = ShadowToast.shownToastCount();
        row(list, 0, R.id.imgDelete).performClick();
        // Cancelling the confirmation keeps the file and both rows.
        answer(AlertDialog.BUTTON_NEGATIVE);
        layout(list);
        assertTrue(newer.exists());
        assertEquals(2, titles(list).size());

        row(list, 0, R.id.imgDelete).performClick();
        // Confirming deletes the file and drops its row, leaving the older video at child 0.
        answer(AlertDialog.BUTTON_POSITIVE);
        layout(list);
        assertFalse(newer.exists());
        assertEquals(List.of("video_20240101.mp4"), titles(list));
        assertEquals(toasts, ShadowToast.shownToastCount());

        // Deleting the last video leaves no rows, and the screen then shows the empty message as a
        // toast.
        row(list, 0, R.id.imgDelete).performClick();
        answer(AlertDialog.BUTTON_POSITIVE);
        layout(list);
        assertFalse(older.exists());
        assertEquals(List.of(), titles(list));
        assertEquals("No Video Found..", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void showsTheEmptyTextWhenThereIsNoVideo() throws Exception {
        // With nothing in the folder, the text shows and the list is GONE.
        MyCreationActivity list = open();
        assertTrue(list.findViewById(R.id.fast_motion_video_text).isShown());
        assertEquals(View.GONE, list.findViewById(R.id.fast_motion_video_mycreation).getVisibility());

        // A file of exactly 1024 bytes and a non-mp4 are both filtered out, so the reopened screen
        // still shows the empty text.
        bytes("small.mp4", 1024);
        bytes("notes.txt", 5000);
        list = open();
        assertTrue(list.findViewById(R.id.fast_motion_video_text).isShown());
        // videoPaths is static on the activity, so it is read after the second open and holds that
        // open's scan.
        assertEquals(List.of(), MyCreationActivity.videoPaths);
    }

    /** Kept: a name with ".mp4" in it and over 1024 bytes; listed by descending name, whatever the dates. */
    @Test
    public void keepsOnlyMp4sOverOneKilobyteInDescendingNameOrder() throws Exception {
        // 1025 passes and 1024 fails, so the size test is strictly greater than 1024.
        bytes("b.mp4", 1025);
        bytes("a.mp4", 1024);
        // c.mp4.part stays because the name only has to contain ".mp4"; d.mov has no such part.
        bytes("c.mp4.part", 2000);
        bytes("d.mov", 2000);
        // The timestamps run against the name order to show they are ignored; video_9 sorts above
        // video_10 because the character '9' is greater than '1'.
        bytes("video_9.mp4", 3000).setLastModified(1000);
        bytes("video_10.mp4", 3000).setLastModified(2000);
        // A.mp4 comes last because uppercase letters sort below lowercase ones in plain string
        // order.
        bytes("A.mp4", 3000);
        MyCreationActivity list = open();
        assertEquals(List.of("video_9.mp4", "video_10.mp4", "c.mp4.part", "b.mp4", "A.mp4"), titles(list));
    }
}
