/*
 * Plays one YouTube video full screen. The video id comes from the launching intent's "videoId"
 * extra, and playback starts at 0 seconds once the player reports that it is ready.
 */
package ralvefen.kidneyfoundation.views;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;

import ralvefen.kidneyfoundation.R;

public class VideoFullScreen extends AppCompatActivity {
    /**
     * Read inside the ready callback, so it must be set before the player becomes ready.
     */
    String videoId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_full_screen);
        YouTubePlayerView youTubePlayerView = findViewById(R.id.youtube_player_view);
        // Registering the view as a lifecycle observer lets the player follow the activity's
        // lifecycle events without manual calls.
        getLifecycle().addObserver(youTubePlayerView);
        // getExtras() is used directly, so callers must start this activity with an extras bundle
        // that holds "videoId".
        videoId = getIntent().getExtras().getString("videoId");

        youTubePlayerView.addYouTubePlayerListener(new AbstractYouTubePlayerListener() {
            @Override
            public void onReady(YouTubePlayer youTubePlayer) {
                youTubePlayer.loadVideo(videoId, 0);
            }
        });
    }
}
