/*
 * Exercises the "me" tab of MainActivity, reached through myPage, which logs in, clicks btn_set
 * and waits until the photo list has rows and the avatar has a drawable. rows counts only data
 * rows by taking the header and footer views off the list count, and loadMore clicks the footer's
 * content view to request the next page. The tests cover paging of the account's photos, an avatar
 * picked from the album, cropped, uploaded and shown, an avatar that cannot be saved and so is not
 * uploaded, and photos sent through Mine_loadphoto that then appear in the list. Album is
 * registered as a content provider so that a content Uri from the picker resolves to a file path.
 */
package com.example.nutstore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.nutstore.bean.Constants;
import com.example.nutstore.db.Dbhelper;
import com.example.nutstore.main.fragment.Four_fragment;

import java.awt.image.BufferedImage;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

public class MyPageTest extends AppTest {

    /**
     * Set by myPage and read by every helper, so myPage must run first in each test.
     */
    private MainActivity main;

    private ListView myPage(String account) {
        Four_fragment.reloadReason = 1; // as in a fresh process: other tests' screens may have left it set
        main = Robolectric.buildActivity(MainActivity.class, login(account, "123456")).setup().get();
        main.findViewById(R.id.btn_set).performClick();
        // All three conditions together mean the tab has loaded both its list and the avatar.
        waitFor(() -> main.findViewById(R.id.sets_info_root) != null && rows() > 0
                && ((ImageView) main.findViewById(R.id.mine_head)).getDrawable() != null);
        return list();
    }

    private ListView list() {
        return (ListView) main.findViewById(R.id.sets_info_root).findViewById(R.id.listview);
    }

    private int rows() {
        ListView list = list();
        // For example, 12 items with one header and one footer give 10 data rows.
        return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    private static void loadMore(ListView list) {
        // The footer sits at the last adapter position, and its content view carries the load-more
        // click.
        list.getAdapter().getView(list.getCount() - 1, null, list).findViewById(R.id.xlistview_footer_content).performClick();
    }

    private Bitmap avatar() {
        return ((BitmapDrawable) ((ImageView) main.findViewById(R.id.mine_head)).getDrawable()).getBitmap();
    }

    @Test
    public void showsNameClassAvatarAndPagesMyPhotos() {
        ListView list = myPage("teacher");
        assertEquals("李老师", ((TextView) main.findViewById(R.id.four_name)).getText().toString());
        assertEquals("小一班", ((TextView) main.findViewById(R.id.four_class)).getText().toString());
        // The 48-pixel width is the server's 48x48 avatar. Later checks use it to tell the old
        // avatar from a new one.
        assertEquals(48, avatar().getWidth());
        assertEquals(10, rows());
        loadMore(list);
        // Pages hold 10 photos, so the counts go 10, 20 and then a short page of 5 to reach 25.
        waitFor(() -> rows() == 20);
        loadMore(list);
        waitFor(() -> rows() == 25);
        loadMore(list);
        // Checked without waiting, because after the short page the no-more-data toast shows at
        // once.
        assertEquals("没有数据了", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void avatarFromAlbumIsCroppedUploadedAndShown() {
        myPage("teacher");
        main.findViewById(R.id.mine_head).performClick();
        PopupWindow popup = shadowOf(app()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.dialog_button_album).performClick();
        Intent album = shadowOf(main).getNextStartedActivityForResult().intent;
        // The album button must ask for content with ACTION_GET_CONTENT.
        assertEquals(Intent.ACTION_GET_CONTENT, album.getAction());
        // Registers Album under the authority media so that the Uri sent back below can be
        // resolved to a file path.
        Robolectric.buildContentProvider(Album.class).create("media");
        shadowOf(main).receiveResult(album, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/1")));
        Intent crop = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        shadowOf(main).receiveResult(crop, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(30, 30, Bitmap.Config.ARGB_8888)));
        waitFor(() -> "上传头像成功...".equals(ShadowToast.getTextOfLatestToast()));
        waitFor(() -> avatar().getWidth() == 30);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // decodes files as a device does
    public void avatarThatCannotBeSavedIsNotUploaded() throws Exception {
        myPage("teacher");
        File folder = new File(Constants.saveImgTempPath);
        folder.getParentFile().mkdirs();
        assertTrue(folder.createNewFile()); // a file where the temp folder should be: nothing can be saved
        try {
            main.findViewById(R.id.mine_head).performClick();
            shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(R.id.dialog_button_photo).performClick();
            // The camera result comes back with no Intent, and the crop result then supplies the
            // bitmap.
            shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
            shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                    new Intent().putExtra("data", Bitmap.createBitmap(30, 30, Bitmap.Config.ARGB_8888)));
        } finally {
            // Deleted in finally so that the blocking file does not stay behind for later tests.
            folder.delete();
        }
        assertEquals("上传头像失败...", ShadowToast.getTextOfLatestToast());
        // The avatar keeps its 48-pixel width because nothing was uploaded.
        assertEquals(48, avatar().getWidth());
    }

    @Test
    public void pickedPhotosAreUploadedAndShownInMyPhotos() throws Exception {
        myPage("parent1");
        // parent1 starts with four photos, and the single upload below adds the fifth.
        assertEquals(4, rows());
        main.findViewById(R.id.sets_info_root).findViewById(R.id.upload).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        Mine_loadphoto upload = Robolectric.buildActivity(Mine_loadphoto.class, next).setup().get();
        upload.findViewById(R.id.send_button).performClick();
        // Sending with no picture only shows a toast and keeps the screen open.
        assertEquals("请选择图片", ShadowToast.getTextOfLatestToast());
        assertFalse(upload.isFinishing());
        upload.findViewById(R.id.image_photo).performClick();
        Intent album = shadowOf(upload).getNextStartedActivityForResult().intent;
        Intent picked = new Intent();
        // Both picks come back in one ClipData: the first item creates it and the second is added,
        // so the grid counts 2.
        picked.setClipData(ClipData.newRawUri("", Uri.fromFile(image("a.jpg"))));
        picked.getClipData().addItem(new ClipData.Item(Uri.fromFile(image("b.jpg"))));
        shadowOf(upload).receiveResult(album, Activity.RESULT_OK, picked);
        assertEquals(2, ((GridView) upload.findViewById(R.id.noScrollgridview)).getCount());
        upload.findViewById(R.id.send_button).performClick();
        assertTrue(upload.isFinishing());
        SQLiteDatabase db = new Dbhelper(app()).getReadableDatabase();
        // Uploads are queued in New_Queue_table1, so an empty table means everything queued has
        // been sent.
        waitFor(() -> DatabaseUtils.queryNumEntries(db, "New_Queue_table1") == 0);

        // Leaving the tab and coming back makes the list load again, now with 5 rows.
        main.findViewById(R.id.btn_message).performClick();
        main.findViewById(R.id.btn_set).performClick();
        waitFor(() -> rows() == 5);
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        // The row at adapter position 1 is the new upload, and its text begins with today's date
        // in yyyy-MM-dd form.
        assertTrue(texts(list().getAdapter().getView(1, null, list())).startsWith(today));
    }

    /**
     * Writes a real 4x4 JPEG so that each picked Uri points at a file that can be decoded.
     */
    private static File image(String name) throws Exception {
        File file = new File(app().getCacheDir(), name);
        ImageIO.write(new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB), "jpg", file);
        return file;
    }

    public static class Album extends ContentProvider {
        public boolean onCreate() {
            return true;
        }

        /**
         * Ignores the Uri and all arguments: every query answers one row whose _data column holds
         * a fixed file path.
         */
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[] {"_data"});
            cursor.addRow(new Object[] {"/sdcard/DCIM/1.jpg"});
            return cursor;
        }

        public String getType(Uri uri) {
            return "image/jpeg";
        }

        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
