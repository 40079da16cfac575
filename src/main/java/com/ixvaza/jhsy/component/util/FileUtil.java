/*
 * Copies picked content into the app cache so callers get a plain file path.
 */
package com.ixvaza.jhsy.component.util;

import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtil {

    /**
     * Path of a copy, in the cache directory, of the content behind uri (a file or content uri).
     */
    public static String getFilePathByUri(Context context, Uri uri) throws IOException {
        // The name carries the current time in milliseconds, so successive picks land in separate
        // files; the copies stay in the cache directory.
        File copy = new File(context.getCacheDir(), "picked_" + System.currentTimeMillis());
        InputStream in = context.getContentResolver().openInputStream(uri);
        if (in == null) {
            throw new IOException("cannot open " + uri);
        }
        // Both streams close whether the copy ends or fails; an IOException reaches the caller,
        // and the partly written file stays.
        try (InputStream input = in; OutputStream out = new FileOutputStream(copy)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = input.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        }
        return copy.getAbsolutePath();
    }
}
