/*
 * A static stopwatch for exactly two keys, cold start and hot start; any other key is ignored.
 * Begin and end record wall-clock times, and a duration is stored only when the end is later than
 * the begin. reportStartTime decides hot versus cold from the gap between the cold end and the hot
 * begin. It then sends one perf_launchapp event if the value is under a cap, and always resets
 * every field to -1 afterwards.
 */
package common.log;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description: 所有的耗时工具类（不具有包含关系的都可以在这里实现，方法传参时建议使用不同的key分别进行开始、结束、统计）
 */
public class LogStartTime {
    private static final String TAG = "LogStartTime";

    public static final String COLD_START = "cold_start";
    public static final String HOT_START = "hot_start";
    
    private static long sColdStartTime = -1;
    private static long sHotStartTime = -1;
    private static long sColdEndTime = -1;
    private static long sHotEndTime = -1;
    private static long sColdStartTimeDuration = -1;
    private static long sHotStartTimeDuration = -1;
    
    /**
     * 开始时间统计
     * 
     * @param key
     *            唯一标识
     */
    public static void beginTimeCalculate(String key) {
    	if (HOT_START.equals(key)) {
    		sHotStartTime = System.currentTimeMillis();
    	} else if (COLD_START.equals(key)) {
    		sColdStartTime = System.currentTimeMillis();
    	}
    }
    
    /**
     * 结束时间统计，如果存在问题则不计入统计范围
     * 
     * @param key
     *            唯一标识
     */
    public static void endTimeCalculate(String key) {
    	if (HOT_START.equals(key)) {
    		sHotEndTime = System.currentTimeMillis();
    		// When the end is not later than the begin, the previous duration is left untouched.
    		// With no begin, the start is -1, so the duration becomes the current time plus one,
    		// which the caps in reportStartTime then exclude.
    		if (sHotEndTime > sHotStartTime) {
				sHotStartTimeDuration = sHotEndTime - sHotStartTime;
			}
    	} else if (COLD_START.equals(key)) {
    		sColdEndTime = System.currentTimeMillis();
    		if(sColdEndTime > sColdStartTime) {
    			sColdStartTimeDuration = sColdEndTime - sColdStartTime;
    		}
    	}
    }
    
    private static void clear() {
    	sColdStartTime = -1;
    	sHotStartTime = -1;
    	sColdEndTime = -1;
    	sHotEndTime = -1;
    	sColdStartTimeDuration = -1;
    	sHotStartTimeDuration = -1;
    }
    
    /**
     * 获得计算的时间长度。-1为未进行计时，请对应查看beginTimeCalculate()和endTimeCalculate()的使用
     * 
     * @param key
     *            唯一标识
     */
    public static long getDuration(String key) {
    	if (HOT_START.equals(key)) {
    		return sHotStartTimeDuration;
    	} else if (COLD_START.equals(key)) {
    		return sColdStartTimeDuration;
    	}
    	return -1;
    }
    
    public static boolean isHotStart() {
    	// The launch is hot when the hot begin comes at least 3000 ms after the cold end. For
    	// example, a cold end at 10000 and a hot begin at 12500 give 2500, so the launch counts as
    	// cold. A hot begin that was never set (-1) makes the difference negative, so the result
    	// is false.
    	return (sHotStartTime - sColdEndTime >= 3000);
    }
    
    public static void reportStartTime(Context c, boolean sp) {
    	if (isHotStart()) {
    		long total = getDuration(HOT_START);
    		// A hot duration of 30 s or more is discarded, but clear() still runs.
    		if (total < 30 * 1000) {
    			sendStartTimeLog(c, total, "hot", sp);
    		}
    	} else {
    		long cold = getDuration(COLD_START);
    		long hot = getDuration(HOT_START);
    		// A cold launch that also went through the hot phase reports the sum: cold 1200 plus
    		// hot 800 is sent as 2000 with type "cold", under a 50 s cap.
    		if (hot != -1) {
    			long total = cold + hot;
				if (total < 50 * 1000) {
					sendStartTimeLog(c, total, "cold", sp);
				}
    		} else {
    			if (cold < 50 * 1000) {
					sendStartTimeLog(c, cold, "cold", sp);
				}
    		}
    	}
		clear();
    }
    
    private static void sendStartTimeLog(Context c, long v, String type, boolean isSp) {
    	JSONObject json = new JSONObject();
		try {
			json.put("k", "perf_launchapp");
			json.put("v", v);
			json.put("type", type);
			json.put("source", "open");
			// isSp is sent as the string "1" or "0", not as a boolean.
			json.put("isSp", isSp ? "1" : "0");
			json.put("ext", new JSONObject());
		} catch (JSONException e) {
		}
		LogBaseUtils.logOnEvent(c, json, false,false);
    }
}
