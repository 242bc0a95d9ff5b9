/*
 * Keeps inserted rows in memory, one list per media kind, and answers every query from that list.
 * Rows are sorted by DATE_MODIFIED newest first, optionally kept only when their MIME type is
 * among the selection arguments, and projected onto one fixed column set. The requested
 * projection, selection text and sort order are ignored. insert returns the row's 1-based
 * insertion position as its id, while query numbers _ID by sorted position, so the two ids need
 * not match. Delete and update change nothing.
 */
package com.baidu.fortunecat.ui.publisher.common;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The phone's media store ("media" authority) for the album's queries, which Robolectric does not have:
 * rows inserted through the ContentResolver, as the camera or a download puts them there, answered with the
 * columns the album reads, newest first, filtered by the MIME types the album asks for.
 */
public class PhoneMediaStore extends ContentProvider {

    private static final String[] COLUMNS = {MediaStore.MediaColumns._ID, MediaStore.MediaColumns.DATA,
            MediaStore.MediaColumns.MIME_TYPE, MediaStore.MediaColumns.DATE_MODIFIED, MediaStore.MediaColumns.SIZE,
            MediaStore.MediaColumns.WIDTH, MediaStore.MediaColumns.HEIGHT, MediaStore.Video.VideoColumns.DURATION};

    private final Map<String, List<ContentValues>> tables = new LinkedHashMap<>();

    @Override
    public boolean onCreate() {
        return true;
    }

    private List<ContentValues> table(Uri uri) {
        // For .../external/images/media the path splits into "", "external", "images", "media", so
        // index 2 picks "images". A path with fewer than three segments throws here.
        return tables.computeIfAbsent(uri.getPath().split("/")[2], k -> new ArrayList<>()); // images | video
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        List<ContentValues> rows = table(uri);
        // The values are copied, so later changes the caller makes to its own ContentValues do not
        // reach the stored row.
        rows.add(new ContentValues(values));
        return ContentUris.withAppendedId(uri, rows.size());
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        MatrixCursor out = new MatrixCursor(COLUMNS);
        List<ContentValues> rows = new ArrayList<>(table(uri));
        // getAsLong is unboxed by Long.compare, so every inserted row must carry DATE_MODIFIED.
        rows.sort((a, b) -> Long.compare(b.getAsLong(MediaStore.MediaColumns.DATE_MODIFIED),
                a.getAsLong(MediaStore.MediaColumns.DATE_MODIFIED)));
        for (int i = 0; i < rows.size(); i++) {
            ContentValues v = rows.get(i);
            // The arguments are taken as the MIME types to keep. With null arguments every row
            // passes.
            if (args != null && !Arrays.asList(args).contains(v.getAsString(MediaStore.MediaColumns.MIME_TYPE))) {
                continue;
            }
            Object[] row = new Object[COLUMNS.length];
            // _ID counts sorted positions before filtering, so gaps appear. With IMG_2.png at 2000
            // and IMG_1.jpg at 1000, a query for image/jpeg returns only the jpeg, with id 2.
            row[0] = i + 1;
            for (int c = 1; c < COLUMNS.length; c++) {
                // Columns never inserted, such as SIZE, WIDTH or HEIGHT, come back as 0 rather
                // than null.
                row[c] = v.get(COLUMNS[c]) != null ? v.get(COLUMNS[c]) : 0;
            }
            out.addRow(row);
        }
        return out;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
