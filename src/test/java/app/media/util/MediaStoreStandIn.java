package app.media.util;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import static org.robolectric.Shadows.shadowOf;

import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

/**
 * Test stand-in for the device's MediaStore provider ("media"): one table of records, each with its
 * file under the app's cache folder; the record's size is taken when its writer clears IS_PENDING.
 */
public class MediaStoreStandIn extends ContentProvider {
    public SQLiteDatabase db;

    public static MediaStoreStandIn install() {
        return Robolectric.setupContentProvider(MediaStoreStandIn.class, "media");
    }

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE files (_id INTEGER PRIMARY KEY, _data TEXT, mime_type TEXT, _display_name TEXT,"
                + " bucket_display_name TEXT, title TEXT, relative_path TEXT, media_type INTEGER, is_pending INTEGER,"
                + " date_added INTEGER, date_modified INTEGER, _size INTEGER DEFAULT 0, duration INTEGER,"
                + " width INTEGER, height INTEGER)");
        return true;
    }

    public File fileOf(Uri uri) {
        try (Cursor c = query(uri, new String[]{"_data"}, null, null, null)) {
            return c.moveToFirst() ? new File(getContext().getCacheDir(), c.getString(0)) : null;
        }
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        String folder = values.getAsString("relative_path");
        values.put("_data", "/storage/emulated/0/" + folder + "/" + values.getAsString("_display_name"));
        values.put("bucket_display_name", new File(folder).getName());
        values.put("media_type", uri.getPathSegments().contains("video") ? 3 : 1);
        Uri record = ContentUris.withAppendedId(uri, db.insert("files", null, values));
        // Streams go straight to the file: closing a ParcelFileDescriptor needs java.io opened to
        // Robolectric, which this build's JVM does not do.
        File file = fileOf(record);
        file.getParentFile().mkdirs();
        shadowOf(getContext().getContentResolver()).registerOutputStreamSupplier(record, () -> {
            try {
                return new FileOutputStream(file);
            } catch (FileNotFoundException e) {
                throw new IllegalStateException(e);
            }
        });
        return record;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
        boolean one = uri.getLastPathSegment().matches("\\d+");
        return db.query("files", projection, one ? "_id = ?" : selection,
                one ? new String[]{uri.getLastPathSegment()} : args, null, null, order);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        File file = fileOf(uri);
        values.put("_size", file == null ? 0 : file.length());
        return db.update("files", values, "_id = ?", new String[]{uri.getLastPathSegment()});
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        return ParcelFileDescriptor.open(fileOf(uri), ParcelFileDescriptor.parseMode(mode));
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return db.delete("files", "_id = ?", new String[]{uri.getLastPathSegment()});
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
