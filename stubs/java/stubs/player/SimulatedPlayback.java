// Shared by the player stand-ins (com.alivc.player, com.aliyun.vodplayer, com.tencent.rtmp, com.jwzt.ads.vrlib):
// no media is decoded. A source is prepared on the main looper; an empty source, or a local file that does not
// exist, fails. While playing, the position follows the clock; an on-demand source lasts DEFAULT_DURATION_MS
// and then completes (or starts again when looping); a live source has no duration and never completes.
package stubs.player;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

import java.io.File;

public class SimulatedPlayback {

	public static final long DEFAULT_DURATION_MS = 60_000L;
	public static final int ERROR_NO_SOURCE = 1;
	public static final int ERROR_BAD_SOURCE = 2;

	public interface Callback {
		void onPrepared();

		void onFirstFrame();

		void onCompleted();

		void onError(int error, String message);

		void onSeekComplete();
	}

	private final Handler handler = new Handler(Looper.getMainLooper());
	private Callback callback;
	private String source;
	private boolean live;
	private boolean looping;
	private boolean prepared;
	private boolean playing;
	private boolean firstFrameShown;
	private boolean playWhenPrepared;
	private long basePosition;
	private long pendingSeek = -1;
	private long playStartedAt;
	private int generation;

	public void setCallback(Callback callback) {
		this.callback = callback;
	}

	public void setLive(boolean live) {
		this.live = live;
	}

	public boolean isLive() {
		return live;
	}

	public void setLooping(boolean looping) {
		this.looping = looping;
	}

	public String getSource() {
		return source;
	}

	public boolean isPrepared() {
		return prepared;
	}

	/** Starts preparing; the answer (prepared or an error) comes on the main looper. */
	public void prepare(String url, boolean playWhenPrepared) {
		reset();
		this.source = url;
		this.playWhenPrepared = playWhenPrepared;
		final int gen = generation;
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (gen != generation) {
					return;
				}
				if (TextUtils.isEmpty(source)) {
					error(ERROR_NO_SOURCE, "no source");
					return;
				}
				if (!sourceReadable(source)) {
					error(ERROR_BAD_SOURCE, "cannot open " + source);
					return;
				}
				prepared = true;
				if (pendingSeek >= 0 && !live) {
					basePosition = Math.min(pendingSeek, DEFAULT_DURATION_MS);
				}
				pendingSeek = -1;
				if (callback != null) {
					callback.onPrepared();
				}
				if (SimulatedPlayback.this.playWhenPrepared && gen == generation) {
					start();
				}
			}
		});
	}

	private static boolean sourceReadable(String url) {
		String path = null;
		if (url.startsWith("/")) {
			path = url;
		} else if (url.startsWith("file:")) {
			path = Uri.parse(url).getPath();
		}
		return path == null || new File(path).exists();
	}

	private void error(int error, String message) {
		prepared = false;
		playing = false;
		if (callback != null) {
			callback.onError(error, message);
		}
	}

	/** Plays once prepared; before that, asks to play when preparing ends. */
	public void start() {
		if (!prepared) {
			playWhenPrepared = true;
			return;
		}
		if (playing) {
			return;
		}
		playing = true;
		playStartedAt = SystemClock.uptimeMillis();
		scheduleCompletion();
		if (!firstFrameShown) {
			firstFrameShown = true;
			final int gen = generation;
			handler.post(new Runnable() {
				@Override
				public void run() {
					if (gen == generation && callback != null) {
						callback.onFirstFrame();
					}
				}
			});
		}
	}

	public void pause() {
		playWhenPrepared = false;
		if (!playing) {
			return;
		}
		basePosition = getPosition();
		playing = false;
		generation++;
	}

	public void stop() {
		pause();
		basePosition = 0;
		firstFrameShown = false;
	}

	public void reset() {
		generation++;
		prepared = false;
		playing = false;
		playWhenPrepared = false;
		firstFrameShown = false;
		basePosition = 0;
		pendingSeek = -1;
		source = null;
	}

	public void release() {
		reset();
		callback = null;
	}

	public boolean isPlaying() {
		return playing;
	}

	public long getDuration() {
		return prepared && !live ? DEFAULT_DURATION_MS : 0;
	}

	public long getPosition() {
		if (live || !prepared) {
			return 0;
		}
		long position = basePosition;
		if (playing) {
			position += SystemClock.uptimeMillis() - playStartedAt;
		}
		return Math.min(position, DEFAULT_DURATION_MS);
	}

	/** Before the source is prepared, the position is kept and taken when it is. */
	public void seekTo(long positionMs) {
		if (live) {
			return;
		}
		if (!prepared) {
			pendingSeek = Math.max(0, positionMs);
			return;
		}
		boolean wasPlaying = playing;
		if (playing) {
			pause();
		}
		basePosition = Math.max(0, Math.min(positionMs, DEFAULT_DURATION_MS));
		if (wasPlaying) {
			start();
		}
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (callback != null) {
					callback.onSeekComplete();
				}
			}
		});
	}

	private void scheduleCompletion() {
		if (live) {
			return;
		}
		generation++;
		final int gen = generation;
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (gen != generation || !playing) {
					return;
				}
				playing = false;
				basePosition = 0;
				if (looping) {
					start();
					return;
				}
				basePosition = DEFAULT_DURATION_MS;
				if (callback != null) {
					callback.onCompleted();
				}
			}
		}, DEFAULT_DURATION_MS - basePosition);
	}
}
