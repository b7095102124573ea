/*
 * Shows a native video ad fullscreen. onCreate builds a black layout holding the player, loading
 * dots, a bottom-left progress ring, a top-right mute icon and a top-left logo, then wires the
 * player listeners and loads the creative's video URL. The content layer stays hidden until
 * startPlayback runs, which needs isPrepared, set by PreparedListener; the completion and error
 * listeners clear that flag and dismiss. A ProgressUpdater posted on a main-thread handler
 * refreshes the ring every 400 ms.
 */
package app.videodialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import ir.tapsell.sdk.R$drawable;
import ir.tapsell.sdk.advertiser.views.DilatingDotsProgressBar;
import ir.tapsell.sdk.advertiser.views.DonutProgress;
import ir.tapsell.sdk.models.suggestions.NativeVideoAdSuggestion;
import ir.tapsell.sdk.Logger2;
import util.DimensionUtil;
import videoplayer.VideoPlayerView;

/**
 * Ad dialog class for native video ad.
 */
public class NativeVideoDialog extends Dialog {
	/**
	 * These views are created in onCreate and read by the listeners and ProgressUpdater, so none
	 * of them can be used before onCreate runs.
	 */
	public VideoPlayerView player;
	public DonutProgress progressRing;
	public ImageView muteIcon;
	public final NativeVideoAdSuggestion nativeVideoAdSuggestion;
	public Handler handler;
	public RelativeLayout contentLayout;
	/**
	 * Set true by PreparedListener and reset by CompletionListener and ErrorListener;
	 * startPlayback does nothing while it is false.
	 */
	public boolean isPrepared = false;

	public NativeVideoDialog(Context context, NativeVideoAdSuggestion nativeVideoAdSuggestion) {
		super(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
		this.nativeVideoAdSuggestion = nativeVideoAdSuggestion;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setCanceledOnTouchOutside(true);
		RelativeLayout root = new RelativeLayout(getContext());
		ViewGroup.LayoutParams rootLayoutParams = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		root.setLayoutParams(rootLayoutParams);
		root.setBackgroundColor(Color.BLACK);
		contentLayout = new RelativeLayout(getContext());
		RelativeLayout.LayoutParams queueLayoutParam = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		contentLayout.setLayoutParams(queueLayoutParam);
		// The whole content layer, loading dots included, stays invisible until startPlayback
		// shows it, so only the black root is seen before then.
		contentLayout.setVisibility(View.INVISIBLE);
		DilatingDotsProgressBar.f_2 bundle = new DilatingDotsProgressBar.f_2(null, null, null, null, null,
				DimensionUtil.dpToPx(getContext().getResources(), 8), null, null, null, null, null, null, null, null);
		final DilatingDotsProgressBar progressBar = new DilatingDotsProgressBar(getContext(), null, 0, bundle);
		progressBar.setPadding((int) DpConverter.dpToPx(this, 8),
				(int) DpConverter.dpToPx(this, 8),
				(int) DpConverter.dpToPx(this, 8),
				(int) DpConverter.dpToPx(this, 8));
		RelativeLayout.LayoutParams progressBarParam = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		progressBarParam.addRule(RelativeLayout.CENTER_IN_PARENT);
		progressBar.setLayoutParams(progressBarParam);
		player = new VideoPlayerView(getContext());
		RelativeLayout.LayoutParams videoLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		videoLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		player.setLayoutParams(videoLayoutParams);
		player.setVisibility(View.VISIBLE);
		// The player is added before the dots, so the dots draw over the video.
		contentLayout.addView(player);
		contentLayout.addView(progressBar);
		progressBar.showNow();
		player.setOnInfoListener(new ProgressInfoListener(this, progressBar));
		DonutProgress.a_2 builder = new DonutProgress.a_2(0, null, 0, -1,
				DimensionUtil.strokeWidthToPx(getContext().getResources(), 2),
				DimensionUtil.strokeWidthToPx(getContext().getResources(), 2),
				DimensionUtil.spToPx(getContext().getResources(), 12),
				-1, null, null, Color.rgb(35, 31, 32));
		progressRing = new DonutProgress(getContext(), null, 0, builder);
		progressRing.setProgress(0);
		RelativeLayout.LayoutParams donutProgressParam = new RelativeLayout.LayoutParams((int) DpConverter.dpToPx(this, 34), (int) DpConverter.dpToPx(this, 34));
		donutProgressParam.setMargins((int) DpConverter.dpToPx(this, 10), (int) DpConverter.dpToPx(this, 10),
				(int) DpConverter.dpToPx(this, 10), (int) DpConverter.dpToPx(this, 10));
		donutProgressParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		donutProgressParam.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		progressRing.setLayoutParams(donutProgressParam);
		contentLayout.addView(progressRing);
		muteIcon = new ImageView(getContext());
		RelativeLayout.LayoutParams muteIconLayoutParams = new RelativeLayout.LayoutParams((int) DpConverter.dpToPx(this, 34), (int) DpConverter.dpToPx(this, 34));
		muteIconLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		muteIconLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		// The left margin calls DimensionUtil directly and the others go through DpConverter,
		// which calls the same method with the same resources, so all four margins are 12 dp.
		muteIconLayoutParams.setMargins((int) DimensionUtil.dpToPx(getContext().getResources(), 12),
				(int) DpConverter.dpToPx(this, 12), (int) DpConverter.dpToPx(this, 12), (int) DpConverter.dpToPx(this, 12));
		muteIcon.setLayoutParams(muteIconLayoutParams);
		muteIcon.setPadding(0, 0, 0, 0);
		muteIcon.setScaleType(ImageView.ScaleType.FIT_XY);
		AudioManager am = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
		// The starting icon follows the ringer mode: silent or vibrate shows sound-off, normal
		// shows sound-on. All the rest of the layout, setContentView included, is done only when
		// the audio service is returned, so with a null AudioManager the dialog gets no content
		// view.
		if (am != null) {
			switch (am.getRingerMode()) {
				case AudioManager.RINGER_MODE_SILENT:
				case AudioManager.RINGER_MODE_VIBRATE:
					muteIcon.setImageResource(R$drawable.ic_sound_off);
					break;
				case AudioManager.RINGER_MODE_NORMAL:
					muteIcon.setImageResource(R$drawable.ic_sound_on);
					break;
			}
			contentLayout.addView(muteIcon);
			ImageView logo = new ImageView(getContext());
			RelativeLayout.LayoutParams tapsellLayoutParams = new RelativeLayout.LayoutParams((int) DpConverter.dpToPx(this, 34), (int) DpConverter.dpToPx(this, 34));
			tapsellLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			tapsellLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			tapsellLayoutParams.setMargins((int) DimensionUtil.dpToPx(getContext().getResources(), 8),
					(int) DpConverter.dpToPx(this, 8), (int) DpConverter.dpToPx(this, 8), (int) DpConverter.dpToPx(this, 8));
			logo.setLayoutParams(tapsellLayoutParams);
			logo.setPadding(0, 0, 0, 0);
			logo.setScaleType(ImageView.ScaleType.FIT_XY);
			logo.setImageResource(R$drawable.logo_tapsell);
			logo.setBackgroundColor(Color.TRANSPARENT);
			logo.setVisibility(View.VISIBLE);
			contentLayout.addView(logo);
			root.addView(contentLayout);
			setContentView(root);
		}
		// Bound to the main looper, so ProgressUpdater reads and updates the views on the UI
		// thread.
		handler = new Handler(Looper.getMainLooper());
		if (progressRing != null)
			progressRing.setProgress(0);
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
			Runnable progressUpdater = new ProgressUpdater(this);
			// The first update runs after 400 ms, and ProgressUpdater reposts itself every 400 ms
			// on each run, whether or not the video is playing.
			handler.postDelayed(progressUpdater, 400);
		}
		// The prepared listener is set before setVideoURI starts loading; without a player or
		// suggestion the dialog dismisses itself instead.
		if (player != null && nativeVideoAdSuggestion != null) {
			player.setMuteListener(new MuteIconListener(this));
			muteIcon.setOnClickListener(new PlayPauseClickListener(this));
			player.setOnPreparedListener(new PreparedListener(this));
			player.setVideoURI(Uri.parse(nativeVideoAdSuggestion.getCreative().getVideoUrl()));
			player.setOnCompletionListener(new CompletionListener(this));
			player.setOnErrorListener(new ErrorListener(this));
		} else {
			dismiss();
		}
	}

	/**
	 * Function to start playback when it's prepared.
	 */
	public void startPlayback() {
		// Called from PreparedListener and from the fragment's onResume; the flag keeps a resume
		// that comes before preparation from starting the player.
		if (isPrepared) {
			try {
				player.start();
				player.onPlaybackStarted();
				// Clearing the prepared listener stops a later prepare callback from calling this
				// method again.
				player.setOnPreparedListener(null);
				contentLayout.setVisibility(View.VISIBLE);
			} catch (Exception e) {
				Logger2.logError(e.getMessage());
			}
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Volume up unmutes a muted player, and the key still goes on to the default handling.
		if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
			if (player != null && player.muted) {
				player.unmute();
			}
		}
		return super.onKeyDown(keyCode, event);
	}
}
