/*
 * Checks AudioCache, which copies a voice file into media/audio under ImPaths.getRootDir, maps the
 * message id to the cached path and later deletes the source on another thread. The first test
 * follows a save, lookups by id and the later deletion; the second blocks the folder and expects
 * nothing to be cached. isOpen lists /proc/self/fd, so the leak check depends on a host with
 * Linux's procfs.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.valdevia.activity.NewMapActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.IOException;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

@RunWith(RobolectricTestRunner.class)
public class AudioCacheTest {

    @Test
    public void voiceFileIsCopiedIntoTheCacheAndFoundAgain() throws Exception {
        Context app = Robolectric.buildActivity(NewMapActivity.class).setup().get().getApplication();
        File voice = new File(app.getCacheDir(), "incoming.amr");
        // The cached copy must match these bytes exactly.
        byte[] data = {35, 33, 65, 77, 82, 10, 1, 2, 3};
        Files.write(voice.toPath(), data);

        // Canonical paths are compared because /proc/self/fd links point at resolved paths, so a
        // non-canonical path could miss an open descriptor.
        String source = voice.getCanonicalPath();
        // saveSync returns the cached file's path, or an empty string when it caches nothing, as
        // the last call shows.
        String cached = AudioCache.getInstance().saveSync("msg_42", voice.getPath());
        // neither the source nor the cached file is left open
        assertFalse(isOpen(source) || isOpen(new File(cached).getCanonicalPath()));
        // The copy goes directly into media/audio under the root directory.
        File expectedDir = new File(ImPaths.getRootDir(), "media/audio");
        assertEquals(expectedDir.getAbsolutePath(), new File(cached).getParent());
        assertArrayEquals(data, Files.readAllBytes(new File(cached).toPath()));
        assertEquals(cached, AudioCache.getInstance().get("msg_42"));
        assertEquals(cached, AudioCache.getInstance().getFromMemory("msg_42"));
        // An id that was never saved gives an empty string, not null.
        assertEquals("", AudioCache.getInstance().get("msg_43"));
        // the source is removed in the background
        for (int i = 0; i < 200 && voice.exists(); i++) {
            Thread.sleep(10);
        }
        assertFalse(voice.exists());
        // a missing source caches nothing
        assertEquals("", AudioCache.getInstance().saveSync("msg_44", voice.getPath()));
    }

    @Test
    public void aCacheFolderThatCannotBeMadeCachesNothing() throws Exception {
        Context app = Robolectric.buildActivity(NewMapActivity.class).setup().get().getApplication();
        File voice = new File(app.getCacheDir(), "kept.amr");
        Files.write(voice.toPath(), new byte[] {1, 2, 3});
        // a file where the cache's folder should be
        Files.write(new File(ImPaths.getRootDir(), "media").toPath(), new byte[] {0});
        // Clearing the static opened flag and building a new AudioCache starts the save without
        // state left by the singleton from the other test.
        AudioCache.opened = false;
        assertEquals("", new AudioCache().saveSync("msg_45", voice.getPath()));
        // The failed save must leave the source file in place.
        assertTrue(voice.exists());
    }

    /**
     * Reports whether any descriptor of this process links to a path starting with the given one;
     * startsWith also matches a longer path that shares the prefix.
     */
    private static boolean isOpen(String path) throws Exception {
        try (DirectoryStream<Path> fds = Files.newDirectoryStream(Paths.get("/proc/self/fd"))) {
            for (Path fd : fds) {
                try {
                    if (Files.readSymbolicLink(fd).toString().startsWith(path)) {
                        return true;
                    }
                } catch (IOException gone) {
                    // closed while listed
                }
            }
        }
        return false;
    }
}
