/*
 * Stand-in for ijkplayer's MediaInfo (tv.danmaku.ijk.media.player), a library that no registry here
 * serves: the decoder names a player reports. The stand-in player decodes nothing, so it names no
 * audio decoder.
 */
package tv.danmaku.ijk.media.player;

/**
 * Has only these two of ijkplayer's MediaInfo fields.
 */
public class MediaInfo {
    public String mMediaPlayerName;
    public String mAudioDecoder;
}
