/*
 * Stand-in for ijkplayer's IjkMediaPlayer (tv.danmaku.ijk.media.player), a library that no registry
 * here serves (its native engine is not on any Maven repository).
 *
 * A player device without an engine: it records the data source, the request headers, the options
 * and the display it is given, walks the player states (idle, initialized, preparing, prepared,
 * started, stopped, released) and reports them to the listeners that are set, on the main looper:
 * prepareAsync() reports onPrepared, and with "start-on-prepared" (on unless set to 0) the start
 * of playback through onInfo (audio, and video once a display is attached) and in the log; a source it cannot
 * open (no scheme it knows, no host, or a missing file) is reported through onError, followed by
 * onCompletion when the error listener does not handle it. It decodes nothing and opens no
 * connection, so it knows no decoder and no tracks.
 */
package tv.danmaku.ijk.media.player;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.SurfaceHolder;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import tv.danmaku.ijk.media.player.misc.IjkTrackInfo;

public class IjkMediaPlayer implements IMediaPlayer {
    public static final int OPT_CATEGORY_FORMAT = 1;
    public static final int OPT_CATEGORY_PLAYER = 4;

    public static final int SDL_FCC_RV32 = 0x32335652;

    private static final List<String> NETWORK_SCHEMES =
            Arrays.asList("http", "https", "rtmp", "rtsp", "rtp", "udp", "tcp", "mms", "mmsh");

    private enum State { IDLE, INITIALIZED, PREPARING, PREPARED, STARTED, STOPPED, ERROR, END }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<Integer, Map<String, String>> options = new HashMap<>();

    private State state = State.IDLE;
    private String dataSource;
    private Map<String, String> headers = Collections.emptyMap();
    private SurfaceHolder display;

    private OnPreparedListener onPreparedListener;
    private OnCompletionListener onCompletionListener;
    private OnVideoSizeChangedListener onVideoSizeChangedListener;
    private OnErrorListener onErrorListener;
    private OnInfoListener onInfoListener;

    /**
     * Empty here, unlike ijkplayer, whose constructor loads its native libraries and sets up a
     * native player before any other call can be made.
     */
    public IjkMediaPlayer() {
    }

    @Override
    public void setDisplay(SurfaceHolder holder) {
        // Only keeps the holder. ijkplayer also hands the holder's surface to its native player;
        // here the holder only decides whether the video rendering-start info is sent.
        display = holder;
    }

    @Override
    public void setDataSource(String path, Map<String, String> headers) throws IOException {
        if (state != State.IDLE) {
            throw new IllegalStateException("setDataSource in state " + state);
        }
        if (path == null) {
            throw new IllegalArgumentException("data source is null");
        }
        dataSource = path;
        this.headers = headers == null ? Collections.<String, String>emptyMap() : new HashMap<>(headers);
        state = State.INITIALIZED;
    }

    public void setOption(int category, String name, String value) {
        // Options are only stored here, while ijkplayer passes each one to its native player. The
        // only option ever read back is start-on-prepared in the player category.
        optionsOf(category).put(name, value);
    }

    public void setOption(int category, String name, long value) {
        optionsOf(category).put(name, String.valueOf(value));
    }

    private Map<String, String> optionsOf(int category) {
        Map<String, String> map = options.get(category);
        if (map == null) {
            map = new HashMap<>();
            options.put(category, map);
        }
        return map;
    }

    public String getDataSource() {
        return dataSource;
    }

    @Override
    public void prepareAsync() throws IllegalStateException {
        if (state != State.INITIALIZED && state != State.STOPPED) {
            throw new IllegalStateException("prepareAsync in state " + state);
        }
        state = State.PREPARING;
        handler.post(this::finishPreparing);
    }

    private void finishPreparing() {
        if (state != State.PREPARING) return;
        if (!canOpen(dataSource)) {
            state = State.ERROR;
            boolean handled = onErrorListener != null
                    && onErrorListener.onError(this, MEDIA_ERROR_UNKNOWN, MEDIA_ERROR_IO);
            if (!handled && onCompletionListener != null && state == State.ERROR) {
                onCompletionListener.onCompletion(this);
            }
            return;
        }
        state = State.PREPARED;
        if (onPreparedListener != null) onPreparedListener.onPrepared(this);
        if (state == State.PREPARED && !"0".equals(optionsOf(OPT_CATEGORY_PLAYER).get("start-on-prepared"))) {
            state = State.STARTED;
            Log.i("IjkMediaPlayer", "playing " + dataSource);
            if (onInfoListener != null) onInfoListener.onInfo(this, MEDIA_INFO_AUDIO_RENDERING_START, 0);
            if (state == State.STARTED && display != null && onInfoListener != null) {
                onInfoListener.onInfo(this, MEDIA_INFO_VIDEO_RENDERING_START, 0);
            }
        }
    }

    /** Whether a source names something a player could open: a network URL with a host, or a file that exists. */
    private static boolean canOpen(String source) {
        if (source == null || source.trim().isEmpty()) return false;
        Uri uri = Uri.parse(source.trim());
        String scheme = uri.getScheme();
        if (scheme == null) return new File(source.trim()).isFile();
        scheme = scheme.toLowerCase();
        if (scheme.equals("file")) return uri.getPath() != null && new File(uri.getPath()).isFile();
        return NETWORK_SCHEMES.contains(scheme) && uri.getHost() != null && !uri.getHost().isEmpty();
    }

    @Override
    public void stop() throws IllegalStateException {
        handler.removeCallbacksAndMessages(null);
        if (state != State.END) state = State.STOPPED;
    }

    @Override
    public void release() {
        handler.removeCallbacksAndMessages(null);
        state = State.END;
        display = null;
        onPreparedListener = null;
        onCompletionListener = null;
        onVideoSizeChangedListener = null;
        onErrorListener = null;
        onInfoListener = null;
    }

    @Override
    public MediaInfo getMediaInfo() {
        MediaInfo info = new MediaInfo();
        info.mMediaPlayerName = "ijkplayer";
        return info;
    }

    public IjkTrackInfo[] getTrackInfo() {
        return new IjkTrackInfo[0];
    }

    @Override
    public void setOnPreparedListener(OnPreparedListener listener) {
        onPreparedListener = listener;
    }

    @Override
    public void setOnCompletionListener(OnCompletionListener listener) {
        onCompletionListener = listener;
    }

    @Override
    public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener) {
        // The listener is kept but never called here, while ijkplayer calls it when the decoder
        // reports the video size.
        onVideoSizeChangedListener = listener;
    }

    @Override
    public void setOnErrorListener(OnErrorListener listener) {
        onErrorListener = listener;
    }

    @Override
    public void setOnInfoListener(OnInfoListener listener) {
        onInfoListener = listener;
    }
}
