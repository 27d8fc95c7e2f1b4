/*
 * Polls playback on a Handler every DELAY_MS and decides when to preload or play ads.
 * startChecking posts the checker runnable, which reposts itself after each run until stopChecking
 * clears the queue. On each tick it reads position and duration from the DataListener in whole
 * seconds. It asks the RollPlayListener to preload a post-roll in the last seconds of the video
 * and a mid-roll shortly before its slot. It also asks it to play a mid-roll when the schedule's
 * time matches. mLoadedTimes and the schedule's shown times keep each preload and each play to
 * once.
 */
package com.ixridor.sdk.utils;

import android.os.Handler;

import com.ixridor.sdk.entities.CuePoint;
import com.ixridor.sdk.entities.MidRollType;
import com.ixridor.sdk.entities.vast.VASTMidRollSchedule;
import com.ixridor.sdk.entities.vast.VASTOffset;
import com.ixridor.sdk.network.utils.Log;
import com.ixridor.sdk.pub.VideoPlayer;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.concurrent.TimeUnit;

/**
 * The class is responsible for veryfying playtime of the video for showing
 * mid-roll advertisements.
 */
public class PlayTimeChecker {

	/**
	 * The number of milliseconds to delay the execution of a {@link checker}.
	 */
	public static final int DELAY_MS = 350;
	/**
	 * Preload window in seconds: a preload fires when the target time is 1 to 4 seconds ahead.
	 */
	private static final long LOAD_THRESHOLD = 5;

	/**
	 * Seconds already preloaded for. Post-roll entries are keyed by the video duration and
	 * mid-roll entries by the show time, both in this one list.
	 */
	private ArrayList<Long> mLoadedTimes = new ArrayList<Long>();

	private Handler handler;

	private RollPlayListener mRollPlayListener;

	/**
	 * Interface for data retrieval
	 */
	public interface DataListener {

		/**
		 * @return current time position of playback in milliseconds
		 */
		long getCurrentTimePosition();

		/**
		 * @return video's playback duration in milliseconds
		 */
		long getContentDuration();

		/**
		 * @return linked list of cue points
		 */
		LinkedList<CuePoint> getCuePoints();

		/**
		 * @return mid-roll schedule
		 */
		VASTMidRollSchedule getSchedule();

		boolean isPreloadAds();
	}

	/**
	 * Mid-roll ads play interface
	 */
	public interface RollPlayListener {

		/**
		 * Starts playing mid-roll advertisement
		 */
		void playMidRoll();

		void preloadAd(VideoPlayer.RollType rollType);
	}

	DataListener dataListener;

	/**
	 * Starts checking playback time of video.
	 */
	public void startChecking() {
		Log.debugWarning();
		if (handler == null)
			handler = new Handler();
		// Clearing pending callbacks first means a repeated startChecking never runs two polling
		// loops at once.
		handler.removeCallbacksAndMessages(null);
		handler.postDelayed(checker, DELAY_MS);
	}

	/**
	 * Stops checking playback time of video
	 */
	public void stopChecking() {
		Log.debugWarning();
		if (handler != null)
			handler.removeCallbacksAndMessages(null);
	}

	/**
	 * Checker implementation. Runnable is executed every {@link DELAY_MS}
	 * milliseconds. If mid-roll must be played, call
	 * {@link RollPlayListener#playMidRoll()}.
	 */
	private final Runnable checker = new Runnable() {

		@Override
		public void run() {
			if (dataListener != null) {
				long currentPosition = dataListener.getCurrentTimePosition();
				long videoDuration = dataListener.getContentDuration();
				// While position or duration is still 0 or unknown, nothing is checked, but the
				// runnable still reposts itself below.
				if (currentPosition > 0 && videoDuration > 0) {
					long currentTimeInSeconds = TimeUnit.SECONDS.convert(currentPosition,
							TimeUnit.MILLISECONDS);
					long videoDurationInSeconds = TimeUnit.SECONDS.convert(videoDuration,
							TimeUnit.MILLISECONDS);

					// Example: with a duration of 120 s and a position of 116 s, the difference is
					// 4. That is below 5 and above 0, so the post-roll is preloaded once and 120
					// is recorded. At 120 s the difference is 0 and nothing fires.
					if (dataListener.isPreloadAds() && !mLoadedTimes.contains(videoDurationInSeconds)) {
						
						long timeDifference = videoDurationInSeconds - currentTimeInSeconds;
						if (timeDifference < LOAD_THRESHOLD && timeDifference > 0) {
							mLoadedTimes.add(videoDurationInSeconds);
							mRollPlayListener.preloadAd(VideoPlayer.RollType.POSTROLL);
						}
					}

					if (dataListener.getSchedule() != null
							&& timeHasComeToShowMidRollAd(dataListener.getSchedule(),
									currentTimeInSeconds, videoDurationInSeconds)) {
						if (mRollPlayListener != null) {
							mRollPlayListener.playMidRoll();
						}
					}
				}
			}
			// Rescheduling happens on every run, so the loop keeps going until stopChecking. It
			// relies on handler having been created in startChecking.
			handler.removeCallbacksAndMessages(null);
			handler.postDelayed(checker, DELAY_MS);
		}

	};

	/**
	 * Sets the listener that provides playback data.
	 * 
	 * @param dataListener
	 */
	public void setDataListener(DataListener dataListener) {
		this.dataListener = dataListener;
	}

	/**
	 * Sets the listener that plays and preloads roll ads.
	 * @param listener
	 */
	public void setRollPlayListener(RollPlayListener listener) {
		this.mRollPlayListener = listener;
	}

	/**
	 * Walks the schedule's offsets and returns true for at most one offset per call, recording its
	 * time as shown so later ticks in the same second do not replay it.
	 */
	boolean timeHasComeToShowMidRollAd(VASTMidRollSchedule schedule, long currentTimeInSeconds,
			long videoDurationInSeconds) {
		if (schedule == null) {
			return false;
		}
		boolean isTimeCame = false;
		for (VASTOffset vastOffset : schedule.getOffsets().getOffsets()) {

			MidRollType type = MidRollType.parse(schedule.getType().getValue());
			long timeToShowAd;
			try {
				timeToShowAd = prepareShowTimeByOffset(type, vastOffset.getValue(),
						currentTimeInSeconds, videoDurationInSeconds);
				// An offset that gives -1 is skipped, and the offsets after it are still
				// examined.
				if (timeToShowAd == -1)
					continue;
			} catch (NumberFormatException e) {
				e.printStackTrace();
				return isTimeCame;
			}

			long timeDifference = timeToShowAd - currentTimeInSeconds;
			if (dataListener != null && dataListener.isPreloadAds() && !schedule.isAlreadyShown(timeToShowAd)) {

				if (timeDifference < LOAD_THRESHOLD && timeDifference > 0 && !mLoadedTimes.contains(timeToShowAd)) {
					mLoadedTimes.add(timeToShowAd);
					mRollPlayListener.preloadAd(VideoPlayer.RollType.MIDROLL);
				}
			}
			
			// Matching is by exact second. The 350 ms poll sees each second more than once, and
			// the shown-times record stops the second hit from playing again.
			if (!schedule.isAlreadyShown(timeToShowAd) && currentTimeInSeconds == timeToShowAd) {
				isTimeCame = true;
				schedule.addShownTime(timeToShowAd);
				break;
			}
		}
		return isTimeCame;

	}

	/**
	 * Turns one offset into an absolute show time in seconds, or -1 when there is none.
	 * EVERY_X_SECONDS with a period of 30 gives 60 at 60 s and -1 at 61 s. FIXED returns the
	 * offset itself. PERCENTAGE 25 of a 200 s video gives 50. The cue types return a cue's time
	 * only when it equals the current second.
	 */
	private long prepareShowTimeByOffset(MidRollType type, Integer offsetValue,
			long currentTimeInSeconds, long videoDurationInSeconds) throws NumberFormatException {
		if (type == null || offsetValue == null) {
			return -1;
		}
		long timeToShowAd = -1;
		LinkedList<CuePoint> cuePointsList;
		switch (type) {
		case EVERY_X_SECONDS:
			long periodInSeconds = Long.valueOf(offsetValue);
			if (currentTimeInSeconds > 0)
				timeToShowAd = (currentTimeInSeconds % periodInSeconds) == 0 ? currentTimeInSeconds
																			 : -1;
			break;
		case FIXED:
			timeToShowAd = Long.valueOf(offsetValue);
			break;
		case PERCENTAGE:
			// Integer division truncates, so 25 percent of a 90 s video gives 22, not 22.5.
			timeToShowAd = videoDurationInSeconds * offsetValue / 100;
			break;
		case CUE_POINT:
			cuePointsList = getCuePoints();
			if (cuePointsList == null)
				break;
			for (CuePoint cue : cuePointsList) {
				if (offsetValue.intValue() == cue.getIdentifier() && cue.getValue() == currentTimeInSeconds) {
					timeToShowAd = cue.getValue();
					break;
				}
			}
			break;
		case EVERY_X_CUE_POINTS:
			cuePointsList = getCuePoints();
			if (cuePointsList == null)
				break;
			int index = 0;
			for (CuePoint cue : cuePointsList) {
				// Picks every offsetValue-th cue by list position (indexes 0, n, 2n, and so on),
				// not by cue identifier.
				if (index % offsetValue == 0 && cue.getValue() == currentTimeInSeconds) {
					timeToShowAd = cue.getValue();
					break;
				}
				index++;
			}
			break;
		default:
			break;
		}

		return timeToShowAd;
	}

	/**
	 * Only reached from the checker after dataListener was found non-null.
	 */
	private LinkedList<CuePoint> getCuePoints() {
		return dataListener.getCuePoints();
	}

}
