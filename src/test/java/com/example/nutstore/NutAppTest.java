/*
 * Checks NutApp's cache helpers on a folder under the cache directory. getDirSize reports
 * megabytes, counted through nested folders, and RecursionDeleteFile empties the folder but leaves
 * the folder itself in place.
 */
package com.example.nutstore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.example.nutstore.bean.NutApp;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.Test;

public class NutAppTest extends AppTest {

    private static void write(File file, int bytes) throws IOException {
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        out.write(new byte[bytes]);
        out.close();
    }

    @Test
    public void cacheSizeInMegabytesAndRecursiveDelete() throws IOException {
        File dir = new File(app().getCacheDir(), "images");
        // The folder does not exist yet, and its size then reads 0.0.
        assertEquals(0.0, NutApp.getDirSize(dir), 0);
        write(new File(dir, "a.jpg"), 1024 * 1024);
        write(new File(dir, "sub/deeper/b.jpg"), 512 * 1024);
        // 1 MiB plus 0.5 MiB stored two folders down gives exactly 1.5, so nested files are
        // counted.
        assertEquals("1.5", String.valueOf(NutApp.getDirSize(dir)));
        NutApp.RecursionDeleteFile(dir);
        // The folder survives the delete and is left empty.
        assertTrue(dir.isDirectory());
        assertEquals(0, dir.list().length);
        assertEquals(0.0, NutApp.getDirSize(dir), 0);
    }
}
