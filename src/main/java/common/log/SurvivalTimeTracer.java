/*
 * Records how long the process stays alive by keeping a file named after the start time, whose
 * first eight bytes hold the latest heartbeat time, rewritten every minute on a private
 * HandlerThread. On the next init, the file left by the previous run is read into
 * mLastSurvivalTime and deleted. sendCurrentSurvivalTimeLog reports that previous span once, and
 * after that the current in-memory span. All field work runs in post order on the single handler
 * thread, so the old file is read before the new one is created.
 */
package common.log;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Pair;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

import org.json.JSONObject;

public class SurvivalTimeTracer {
    public static final String TAG = "SurvivalTimeTracer";
    public static final int DELAY = 1 * 60 * 1000;

    public static final String KEY_PERF_SURVIVAL_TIME = "perf_survival_time";
    public static final String LOG_START_TIMESTAMP = "start_timestamp";
    public static final String LOG_END_TIMESTAMP = "end_timestamp";

    private static SurvivalTimeTracer sInstance;
    private Pair<Long, Long> mSurvivalTime = null;
    private Pair<Long, Long> mLastSurvivalTime = null;
    private Context mContext;
    
    private RandomAccessFile mSurvivalTimeFile;
    private File mSurvivalTimeDir;
    private HandlerThread mHandlerThread;
    private Handler mHandler;

    private SurvivalTimeTracer(Context context) {
        mContext = context;
        mHandlerThread = new HandlerThread("SurvivalTimeTracer");
        mHandlerThread.start();
        mHandler = new Handler(mHandlerThread.getLooper());
        mSurvivalTimeDir = new File(mContext.getFilesDir(), "survival-time");
        if (!mSurvivalTimeDir.exists()) {
        	mSurvivalTimeDir.mkdirs();
        }
        File[] files = mSurvivalTimeDir.listFiles();
        // The directory is listed synchronously, before the new file is posted, so only earlier
        // files appear, and only the first one listed is read.
        if (files.length > 0) {
        	final File e = files[0];
        	mHandler.post(new Runnable() {
				
				@Override
				public void run() {
					try {
						// The file name gives the start time and the stored long gives the last
						// heartbeat, which together form the previous run's span.
						Long _start = Long.parseLong(e.getName());
						RandomAccessFile s = new RandomAccessFile(e, "r");
						try {
							Long _end = s.readLong();
							mLastSurvivalTime = new Pair<Long, Long>(_start, _end);
						} finally {
							s.close();
						}
					} catch (IOException e) {
					}
					// The file is deleted even when reading fails, so it is not read again on the
					// next start.
					e.delete();
				}
			});
        }
        mHandler.post(new Runnable() {
			
			@Override
			public void run() {
				long _current_time = System.currentTimeMillis();
				mSurvivalTime = new Pair<Long, Long>(_current_time, _current_time);
				try {
					// Mode "rws" writes each update synchronously to storage, so the last
					// heartbeat outlasts an abrupt kill. Start and end begin equal, and the first
					// heartbeat comes after DELAY.
					mSurvivalTimeFile = new RandomAccessFile(new File(mSurvivalTimeDir, String.valueOf(_current_time)), "rws");
					mSurvivalTimeFile.writeLong(_current_time);
				} catch (IOException e) {
				}
			}
		});
        mHandler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				mSurvivalTime = new Pair<Long, Long>(mSurvivalTime.first, System.currentTimeMillis());
				try {
					if (mSurvivalTimeFile != null) {
						// Overwrites the same eight bytes each minute, so a recorded span can fall
						// short of the real lifetime by up to one DELAY.
						mSurvivalTimeFile.seek(0);
						mSurvivalTimeFile.writeLong(mSurvivalTime.second);
					}
				} catch (IOException e) {
				}
				mHandler.postDelayed(this, DELAY);
			}
		}, DELAY);
    }
    
    public static void init(Context context) {
        // Each call builds a new instance with its own thread; getInstance returns null until the
        // first call.
        sInstance = new SurvivalTimeTracer(context);
    }

    public static SurvivalTimeTracer getInstance() {
        return sInstance;
    }

    public void sendCurrentSurvivalTimeLog() {
        mHandler.post(new Runnable() {
			
			@Override
			public void run() {
				try {
					JSONObject json = new JSONObject();
					json.put("k", KEY_PERF_SURVIVAL_TIME);
					if (mLastSurvivalTime != null) {
						json.put(LOG_START_TIMESTAMP, mLastSurvivalTime.first);
						json.put(LOG_END_TIMESTAMP, mLastSurvivalTime.second);
						// Clearing it means the previous run is reported once, and later calls
						// send the current span.
						mLastSurvivalTime = null;
					} else {
						if (mSurvivalTime == null) {
							return;
						}
						json.put(LOG_START_TIMESTAMP, mSurvivalTime.first);
						json.put(LOG_END_TIMESTAMP, mSurvivalTime.second);
					}
					LogBaseUtils.logOnEvent(mContext, json, false,false);
				} catch (Exception e) {
				}
			}
		});
    }

}
