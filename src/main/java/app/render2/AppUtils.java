/*
 * Static helpers for screens and media: reporting a request's IO failures to analytics, mapping
 * the bundled language string to a number, joining several MP4 files into one, centering an item
 * in a list, opening system settings pages, converting point arrays to clip space and logging
 * fixed analytics events. The methods share no state of their own. Each works on its arguments and
 * on global singletons such as AppContext.context and AnalyticsHelper.
 */
package app.render2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.Settings;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.HttpException;
import com.cherisher.beauty.camera.videocall.R;
import com.coremedia.iso.boxes.Container;
import com.googlecode.mp4parser.FileDataSourceImpl;
import com.googlecode.mp4parser.authoring.Movie;
import com.googlecode.mp4parser.authoring.Track;
import com.googlecode.mp4parser.authoring.builder.DefaultMp4Builder;
import com.googlecode.mp4parser.authoring.container.mp4.MovieCreator;
import com.googlecode.mp4parser.authoring.tracks.AppendTrack;
import com.prilaren.whatsappbeautycam.widget.CameraModeView.CenterLayoutManager2;

import app.AppContext;
import app.analytics.AnalyticsLogger;
import app.render2.glide.GlideRequests;
import app.update.ConfigListener;
import app.analytics.AnalyticsHelper;
import app.util.misc.Helpers;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.lang.reflect.Array;
import java.nio.channels.FileChannel;
import java.util.LinkedList;
import java.util.List;

public class AppUtils {

    /**
     * Reports IO errors of a request to the statistics helper.
     */
    public static <T> void reportError(String n, Exception exc, ConfigListener<T> configListener) {
        // A null listener means nothing is reported, whatever the exception.
        if (configListener == null) {
            return;
        }
        // Only IOExceptions are reported, and other exception types are ignored. Glide's
        // HttpException extends IOException, so it is tested inside this branch and logged with
        // its HTTP status and no exception object. Other IO failures pass the exception with -1 as
        // the status.
        if (exc instanceof IOException) {
            if (exc instanceof HttpException) {
                AnalyticsHelper.getInstance().reportError(null, ((HttpException) exc).getStatusCode(), n);
            } else {
                AnalyticsHelper.getInstance().reportError((IOException) exc, -1, n);
            }
        }

        exc.getMessage();
    }

    public static int languageCode() {
        // Reads the language string from the app's resources and returns its fixed code; any
        // string not listed gives -1. Codes do not follow case order, e.g. "tw" gives 8 and "de"
        // gives 4, so a new language needs a number not yet used.
        switch (AppContext.context.getString(R.string.language)) {
            case "en":
                return 1;
            case "cn":
                return 2;
            case "hk":
                return 3;
            case "tw":
                return 8;
            case "de":
                return 4;
            case "pt":
                return 5;
            case "es":
                return 6;
            default:
                return -1;
            case "ko":
                return 7;
            case "fr":
                return 9;
            case "ru":
                return 10;
            case "it":
                return 11;
            case "jp":
                return 12;
            case "th":
                return 13;
        }
    }

    /**
     * Builds an array whose runtime component type is vCls, which lets the unchecked cast to V[]
     * hold. A null input gives an empty array rather than null, and each element, null included,
     * is passed to mapping in order.
     */
    public static <T, V> V[] mapArray(T[] ts, Class<? extends V> vCls, Mapper<T, V> mapping) {
        if (ts == null) {
            return (V[]) Array.newInstance(vCls, 0);
        }
        V[] vs = (V[]) Array.newInstance(vCls, ts.length);
        for (int i = 0; i < ts.length; i++) {
            vs[i] = mapping.apply(ts[i]);
        }
        return vs;
    }

    /**
     * Joins the MP4 files in list, in list order, into one file at str. Returns true on success,
     * or false if any step throws.
     */
    public static boolean mergeVideos(Context context, String str, List<String> list) {
        FileChannel channel = null;
        FileOutputStream fos = null;
        ParcelFileDescriptor pfd = null;
        // Every opened input source is kept here so the finally block can close it even when
        // building fails part way.
        List<FileDataSourceImpl> sources = new LinkedList<>();
        try {
            int n = list.size();
            Movie[] videos = new Movie[n];
            int index = 0;
            for (String path : list) {
                FileDataSourceImpl source = new FileDataSourceImpl(path);
                sources.add(source);
                videos[index++] = MovieCreator.build(source);
            }

            List<Track> videoTracks = new LinkedList<>();
            List<Track> audioTracks = new LinkedList<>();


            for (int i = 0; i < videos.length; i++) {
                for (Track t : videos[i].getTracks()) {
                    // The handler type sorts the tracks: "soun" goes to audio, "vide" to video,
                    // and any other handler is dropped.
                    if (t.getHandler().equals("soun")) {
                        audioTracks.add(t);
                    }
                    if (t.getHandler().equals("vide")) {
                        videoTracks.add(t);
                    }
                }
            }

            Movie result = new Movie();


            // A kind with no tracks is left out, so inputs without audio give a video-only result.
            // Otherwise all tracks of one kind are appended into a single track.
            if (audioTracks.size() > 0) {
                result.addTrack(new AppendTrack(audioTracks.

                        toArray(new Track[audioTracks.size()])));
            }
            if (videoTracks.size() > 0) {
                result.addTrack(new AppendTrack(videoTracks.

                        toArray(new Track[videoTracks.size()])));
            }

            Container out = new DefaultMp4Builder().build(result);

            // Strings starting with content: or file: are URIs opened for writing through the
            // ContentResolver; anything else is used as a filesystem path.
            if (str.startsWith("content:") || str.startsWith("file:")) {
                pfd = context.getContentResolver().openFileDescriptor(Uri.parse(str), "w");
                fos = new FileOutputStream(pfd.getFileDescriptor());
                channel = fos.getChannel();
                out.writeContainer(channel);
            } else {
                RandomAccessFile raf = new RandomAccessFile(String.format(str), "rw");
                // Truncates any existing file so a shorter result leaves no trailing bytes from
                // the old content.
                raf.setLength(0);
                channel = raf.getChannel();
                out.writeContainer(channel);
            }

            return true;
        } catch (Exception e1) {
            e1.printStackTrace();
            return false;
        } finally {
            // Closes the channel before its stream and descriptor, then every input source. Each
            // close failure is only printed, so cleanup goes on and the return value already
            // chosen stands.
            if (channel != null) {
                try {
                    channel.close();
                } catch (IOException e2) {
                    e2.printStackTrace();
                }
            }
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e3) {
                    e3.printStackTrace();
                }
            }
            if (pfd != null) {
                try {
                    pfd.close();
                } catch (IOException e4) {
                    e4.printStackTrace();
                }
            }
            for (FileDataSourceImpl source : sources) {
                try {
                    source.close();
                } catch (IOException e5) {
                    e5.printStackTrace();
                }
            }
        }

    }

    /**
     * Brings the adapter item at position to the middle of the list. Does nothing for a negative
     * position or a layout manager that is not a CenterLayoutManager2.
     */
    public static void scrollToCenter(RecyclerView recyclerView, int position, boolean smooth) {

        if (position < 0 || !(recyclerView.getLayoutManager() instanceof CenterLayoutManager2)) {
            return;
        }
        CenterLayoutManager2 cm = (CenterLayoutManager2) recyclerView.getLayoutManager();
        // Ends true only when the item under the list's center point is the target and its
        // midpoint already equals the list's midpoint; no scroll is then made.
        boolean centerScrolled = false;
        float midX = recyclerView.getWidth() / (float) 2;
        float midY = recyclerView.getHeight() / (float) 2;
        View centerView = recyclerView.findChildViewUnder(midX, midY);
        if (centerView != null) {
            RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(centerView);
            if (holder != null) {
                boolean lastOrFirst = false;
                CenterLayoutManager2 layoutManager = (CenterLayoutManager2) recyclerView.getLayoutManager();
                if (layoutManager != null) {
                    int lastPosition = layoutManager.findLastVisibleItemPosition();
                    int firstPosition = layoutManager.findFirstVisibleItemPosition();
                    // Compares the target with the middle visible position, e.g. first 4 and last
                    // 8 give 6. Integer division rounds down, so first 4 and last 7 give 5.
                    if ((lastPosition + firstPosition) / 2 == position) {
                        lastOrFirst = true;
                    }
                }
                if (lastOrFirst && holder.getAdapterPosition() == position) {
                    centerScrolled = true;
                    int margins = 0;
                    RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) centerView.getLayoutParams();
                    if (lp != null) {
                        margins = lp.leftMargin + lp.rightMargin;
                    }
                    // Midpoint of the child including its horizontal margins. It is compared by
                    // exact float equality, so any fractional offset leads to a scroll.
                    float viewMidX = centerView.getX() + (margins + centerView.getWidth()) / (float) 2;
                    if (viewMidX != recyclerView.getX() + recyclerView.getWidth() / (float) 2) {
                        centerScrolled = false;
                    }
                }
            }
        }
        if (centerScrolled) {
            return;
        }
        final int pos = position;
        if (smooth) {
            int firstPosition = cm.findFirstVisibleItemPosition();
            int lastPosition = cm.findLastVisibleItemPosition();
            // When the target is more than three positions from both visible edges, the list jumps
            // there first and smooth-scrolls on the next animation frame. E.g. with 10..14
            // visible, target 30 jumps, while target 16 (two from 14) scrolls smoothly at once.
            if (Math.abs(firstPosition - position) > 3 && Math.abs(lastPosition - position) > 3) {
                cm.scrollToPosition(position);
                recyclerView.postOnAnimation(() -> cm.smoothScrollToPosition(recyclerView, new RecyclerView.State(), pos));
                return;
            }
            cm.smoothScrollToPosition(recyclerView, new RecyclerView.State(), position);
            return;
        }
        cm.scrollToPosition(position);
    }

    /**
     * Opens this app's details screen in the system settings.
     */

    public static void openAppSettings(Activity activity) {
        // NEW_TASK lets the settings screen start in its own task. The "package:<name>" data URI
        // selects which app's details page opens.
        final Intent s = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        s.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri = Uri.parse(Helpers.newBuilderWith("package:")
                .append(activity.getPackageName())
                .toString());
        s.setData(uri);
        activity.startActivity(s);
    }

    public static void openNotificationSettings(Activity activity) {

        try {
            // The package and uid are set under the platform extra names and also under
            // "app_package" and "app_uid". Any exception, such as no activity handling the action,
            // falls back to the app details page.
            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);

            intent.putExtra(Settings.EXTRA_APP_PACKAGE, activity.getPackageName());
            intent.putExtra("android.intent.extra.CHANNEL_ID", activity.getApplicationInfo().uid);
            intent.putExtra("app_package", activity.getPackageName());
            intent.putExtra("app_uid", activity.getApplicationInfo().uid);

            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            AppUtils.openAppSettings(activity);
        }

    }

    /**
     * Converts x,y pairs in place from 0..1 coordinates with y pointing down to clip space -1..1
     * with y up, e.g. (0.25, 0.25) becomes (-0.5, 0.5). With an odd length the last value is left
     * unchanged.
     */
    public static void toClipSpace(float[] p) {
        for (int i = 0; i < p.length / 2; i++) {
            p[i * 2] = p[i * 2] * 2 - 1;
            p[i * 2 + 1] = (1 - p[i * 2 + 1]) * 2 - 1;
        }
    }

    @NonNull
    public static GlideRequests getGlide(@NonNull Context context) {
        // The cast holds only when Glide.with returns the app's GlideRequests type; otherwise it
        // throws ClassCastException.
        return (GlideRequests) Glide.with(context);
    }

    public static void logShortcutPermissionFail(String flag) {
        // The event label is "shortcut_readpermission_fail_" followed by flag; the other arguments
        // are fixed.
        AnalyticsLogger.logEvent("", "行为模型_GP", Helpers.concatStrings("shortcut_readpermission_fail_", flag), "行为模型_GP", "gp_1.6.0");
    }

    public static void logAppOpen() {
        // Logs the fixed "app_open_vnn" event with the same category and channel strings as the
        // shortcut event.
        String channel = "gp_1.6.0";
        AnalyticsLogger.logEvent("", "行为模型_GP", "app_open_vnn", "行为模型_GP", channel);
    }
}
