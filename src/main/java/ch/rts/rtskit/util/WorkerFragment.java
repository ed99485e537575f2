package ch.rts.rtskit.util;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.ResultReceiver;

/**
 * Headless fragment that carries the results of background services back to its activity. Its
 * receiver goes into the service's intent (putReceiver); the service answers with sendResult and
 * the activity, a WorkerFragmentReceiver, gets the result on the main thread.
 */
public class WorkerFragment extends Fragment {
	private static final String TAG = "worker_fragment";
	private static final String EXTRA_RECEIVER = "ch.rts.rtskit.util.WorkerFragment.receiver";

	/**
	 * Implemented by the activities that get the results.
	 */
	public interface WorkerFragmentReceiver {
		void onReceiveResult(int resultCode, Bundle resultData);
	}

	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	private final ResultReceiver receiver = new ResultReceiver(mainHandler) {
		@Override
		protected void onReceiveResult(final int resultCode, final Bundle resultData) {
			// on the main thread, whoever calls this
			mainHandler.post(new Runnable() {
				@Override
				public void run() {
					Activity activity = getActivity();
					if (activity instanceof WorkerFragmentReceiver) {
						((WorkerFragmentReceiver) activity).onReceiveResult(resultCode, resultData);
					} else {
						Log.d("worker result " + resultCode + " with no activity to take it");
					}
				}
			});
		}
	};

	/**
	 * The activity's worker fragment, added the first time.
	 */
	public static WorkerFragment getWorkerFragment(FragmentManager fragmentManager) {
		WorkerFragment fragment = (WorkerFragment) fragmentManager.findFragmentByTag(TAG);
		if (fragment == null) {
			fragment = new WorkerFragment();
			fragmentManager.beginTransaction().add(fragment, TAG).commitAllowingStateLoss();
			fragmentManager.executePendingTransactions();
		}
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRetainInstance(true);
	}

	public void putReceiver(Intent intent) {
		intent.putExtra(EXTRA_RECEIVER, receiver);
	}

	/**
	 * Sends a service's result to the receiver its intent carries, if any.
	 */
	public static void sendResult(Intent intent, int resultCode, Bundle resultData) {
		ResultReceiver resultReceiver = intent.getParcelableExtra(EXTRA_RECEIVER);
		if (resultReceiver != null) {
			resultReceiver.send(resultCode, resultData);
		}
	}
}
