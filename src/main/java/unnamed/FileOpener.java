/*
 * Starts a view intent for a file path: media takes its MIME type from the file extension, and an
 * APK takes the package-archive type.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import java.io.File;

/** Opens a downloaded file in the app that views its type. */
public class FileOpener {

    public static void openMedia(Context context, String path) {
        // Takes the text after the last dot and lowercases it, e.g. "/x/clip.MP4" gives "mp4" and
        // then "video/mp4"; a path with no dot uses the whole path.
        String extension = path.substring(path.lastIndexOf('.') + 1).toLowerCase();
        open(context, path, MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension));
    }

    public static void openApk(Context context, String path) {
        open(context, path, "application/vnd.android.package-archive");
    }

    static void open(Context context, String path, String type) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(new File(path)), type);
        // Lets the view start from a context that is not an activity, in a task of its own.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
