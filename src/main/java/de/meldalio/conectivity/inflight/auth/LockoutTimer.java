/*
 * Runs the lockout countdown and stores the remaining milliseconds, the end timestamp and the
 * running flag in AppPreferences, so a lockout outlasts stopping and restarting the screen.
 * startLockout ticks a CountDownTimer every second, stopLockout saves state and cancels it, and
 * restoreState recomputes the remaining time from the stored end time and then resumes or clears
 * the lockout. The display and finish steps reach the fragment by casting the callback to
 * LockoutCallbackAdapter, so setCallback must come before restoreState or startLockout.
 */
package de.meldalio.conectivity.inflight.auth;

import android.os.CountDownTimer;
import android.view.View;

import de.meldalio.conectivity.inflight.R;

import de.meldalio.conectivity.inflight.common.AppPreferences;

import java.util.Locale;

import javax.inject.Inject;

public class LockoutTimer {
	
	interface LockoutCallback {}
	
	private final AppPreferences preferences;
	private CountDownTimer timer;
	
	private LockoutCallback callback;

	/**
	 * remainingMillis is the last known time left, endTimeMillis is the wall-clock moment the
	 * lockout ends, and locked says whether a countdown is active.
	 */
	private long remainingMillis;
	private long endTimeMillis;
	private boolean locked;
	
	@Inject
	public LockoutTimer(AppPreferences preferences) {
		this.preferences = preferences;
	}
	
	private void updateDisplay() {
		
		final long diff = remainingMillis;
		// Example: 125000 ms is 125 s, which shows as 02:05.
		final int mins = (int) (diff / 1000) / 60;
		final int secs = (int) (diff / 1000) % 60;
		
		final String formattedTime = String.format(
			Locale.getDefault(),
			"%02d:%02d",
			mins,
			secs
		);
		
		LockoutCallbackAdapter cb = (LockoutCallbackAdapter) callback;
		cb.fragment.countdownLabel.setText(cb.fragment.getString(R.string.passcode_locked_message, 5));
		cb.fragment.countdownText.setText(formattedTime);
	}
	
	public void startLockout() {
		// A new lockout reads its length from preferences (300000 ms from the fragment); when
		// already locked, it keeps the value that restoreState computed.
		if (!locked) {
			
			remainingMillis = preferences.getPinMillisLeft();
		}
		
		// The end time is stored by stopLockout so that restoreState can derive the time left
		// after the screen has stopped.
		endTimeMillis = System.currentTimeMillis() + remainingMillis;
		timer = new CountDownTimer(remainingMillis, 1_000L) {

			@Override
			public void onTick(long millisUntilFinished) {
				// Each tick keeps remainingMillis current, so stopLockout saves an up-to-date
				// value.
				remainingMillis = millisUntilFinished;
				updateDisplay();
			}

			@Override
			public void onFinish() {
				
				// When the countdown ends: clears the lock, shows the PIN input, resets attempts
				// to 5, empties the dots and starts a fingerprint unlock attempt.
				locked = false;
				preferences.setTimerRunning(false);
				LockoutCallbackAdapter cb = (LockoutCallbackAdapter) callback;
				cb.fragment.setInputVisible(false);
				cb.fragment.incorrectPinText.setVisibility(View.GONE);
				cb.fragment.preferences.setWrongPinTimes(5);
				cb.fragment.progressIndicator.setProgress(0);
				cb.fragment.fingerprintManager.authenticate(new FingerprintUnlockCallback(cb.fragment));
			}
		}.start();
		
		locked = true;
		preferences.setTimerRunning(true);
	}
	
	public void stopLockout() {
		// Saves state even when no timer was started; cancel runs only if a timer exists.
		preferences.setPinMillisLeft(remainingMillis);
		preferences.setTimerRunning(locked);
		preferences.setPinEndTime(endTimeMillis);
		if (timer != null) {
			timer.cancel();
			
		}
	}

	public void setCallback(LockoutCallback callback) {
		this.callback = callback;
	}

	public void restoreState() {
		// Shows the stored remaining time once before recalculating it.
		remainingMillis = preferences.getPinMillisLeft();
		locked = preferences.isTimerRunning();
		
		updateDisplay();
		
		if (locked) {
			endTimeMillis = preferences.getPinEndTime();
			// Uses the wall clock, so time spent stopped still counts. Example: an end time 60000
			// ms ahead resumes a 60-second countdown, while a past end time unlocks, resets
			// attempts to 5 and shows 00:00.
			remainingMillis = endTimeMillis - System.currentTimeMillis();
			if (remainingMillis < 0L) {
				remainingMillis = 0L;
				locked = false;
				preferences.setTimerRunning(false);
				preferences.setWrongPinTimes(5);
				updateDisplay();
			}else{
				startLockout();
			}
		}
	}
}
