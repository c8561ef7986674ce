// Stand-in for GSYVideoPlayer's Exo2PlayerManager: the IPlayerManager on the served ExoPlayer 2.
package tv.danmaku.ijk.media.exo2;

import android.content.Context;
import android.view.TextureView;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SeekParameters;
import com.shuyu.gsyvideoplayer.player.IPlayerManager;

public class Exo2PlayerManager implements IPlayerManager {
    public interface Events {
        void onReady();

        void onEnded();

        void onError(Exception error);
    }

    private final ExoPlayer player;
    private boolean prepared;

    public Exo2PlayerManager(Context context, Events events) {
        player = new ExoPlayer.Builder(context).build();
        player.addListener(new Player.Listener() {
            @Override
            public void onPlaybackStateChanged(int state) {
                if (state == Player.STATE_READY && !prepared) {
                    prepared = true;
                    events.onReady();
                } else if (state == Player.STATE_ENDED) {
                    events.onEnded();
                }
            }

            @Override
            public void onPlayerError(PlaybackException error) {
                events.onError(error);
            }
        });
    }

    public void setSeekParameter(SeekParameters parameters) {
        player.setSeekParameters(parameters);
    }

    @Override
    public void prepare(String url, long seekOnStart) {
        prepared = false;
        player.setMediaItem(MediaItem.fromUri(url), seekOnStart > 0 ? seekOnStart : 0);
        player.prepare();
    }

    @Override
    public void setDisplay(TextureView view) {
        player.setVideoTextureView(view);
    }

    @Override
    public void start() {
        player.setPlayWhenReady(true);
    }

    @Override
    public void pause() {
        player.setPlayWhenReady(false);
    }

    @Override
    public boolean isPlaying() {
        return player.getPlayWhenReady() && player.getPlaybackState() != Player.STATE_ENDED;
    }

    @Override
    public void seekTo(long positionMs) {
        player.seekTo(positionMs);
    }

    @Override
    public long getCurrentPosition() {
        return player.getCurrentPosition();
    }

    @Override
    public long getDuration() {
        long d = player.getDuration();
        return d < 0 ? 0 : d;
    }

    @Override
    public int getBufferedPercentage() {
        return player.getBufferedPercentage();
    }

    @Override
    public void release() {
        player.release();
    }
}
