package com.obleto.east.util;

import android.os.CountDownTimer;

/**
 * Countdown (e.g. the 60 s resend wait of a verification code) that reports to a listener.
 */
public class TimeCount extends CountDownTimer {
	private ITimeCountListener listener;

	public TimeCount(long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);
	}

	public void setTimerCountListener(ITimeCountListener listener) {
		this.listener = listener;
	}

	@Override
	public void onTick(long millisUntilFinished) {
		listener.onTick(millisUntilFinished);
	}

	@Override
	public void onFinish() {
		listener.onFinish();
	}

	public interface ITimeCountListener {
		void onTick(long millisUntilFinished);

		void onFinish();
	}
}
