// Stand-in for the Waps virtual points service. The balance starts at 0 (unpaid) and only a test's
// own call to awardPoints raises it. Replies come later on the main looper, as from a network.
package com.waps;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class AppConnect {
	static final String TAG = "AppConnect";
	static final String CURRENCY = "积分";
	private static AppConnect instance;
	private int points;

	public static synchronized AppConnect getInstance(Context context) {
		if (instance == null) {
			instance = new AppConnect();
		}
		return instance;
	}

	public void awardPoints(int amount) {
		points += amount;
	}

	public void getPoints(final UpdatePointsNotifier notifier) {
		final int total = points;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				notifier.getUpdatePoints(CURRENCY, total);
			}
		});
	}

	public void spendPoints(final int amount, final UpdatePointsNotifier notifier) {
		final boolean enough = points >= amount;
		if (enough) {
			points -= amount;
		}
		final int total = points;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (enough) {
					notifier.getUpdatePoints(CURRENCY, total);
				} else {
					notifier.getUpdatePointsFailed("not enough points: " + total);
				}
			}
		});
	}

	public void showOffers(Context context) {
		Log.i(TAG, "the offers wall is not available here");
	}

	@Override
	public void finalize() {
		Log.i(TAG, "session ended");
	}
}
