/*
 * Process-wide collector of timings that runs React Native page startup from a click to the first
 * visible screen. Callers pass timestamps taken on their own thread. Each update is then queued on
 * one single-thread executor, so changes made to the maps inside this class run serially in
 * arrival order. Records are keyed by channel id, and root views are tied to a channel in two
 * steps: first by the root view's hashCode, then by its root tag. Batch and render events are
 * applied to every tracked root, and a root's record is printed, sent to its subscriber and
 * dropped once a render ends after the first visible view.
 */
package com.baidu.searchbox.rnstatstic;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

@Deprecated
public class RNStatisticUtil {

    public static final boolean printDetailLog = false;
    public static final boolean notifyJS = true;
    /**
     * Timing record per channel id, created by clickStart and removed on failure, when a report is
     * sent, or by clear.
     */
    public HashMap<String,RNFeedPerfData> feedPerDataMap = new HashMap<>();
    /**
     * Links a root view tag to its channel; events that carry only a root tag find their record
     * through this map.
     */
    public HashMap<Integer,String> rootTagChannelIDMap = new HashMap<>();
    /**
     * One worker thread, so queued updates never run concurrently with each other and keep
     * submission order.
     */
    private ExecutorService mExecutorService;
    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built instance.
     */
    private static volatile RNStatisticUtil instance;
    /**
     * Links a root view's hashCode to its channel, from createReactRootViewSuccess until
     * addRootViewStart moves it into rootTagChannelIDMap.
     */
    public HashMap<Integer,String> rootChannelMap = new HashMap<>();
    public static final String TAG = "RNFeedPerf";

    /**
     * Static, so setIsDebug on the singleton changes it for every caller; when true, printPerfData
     * also logs the record.
     */
    public static boolean printResultLog = false;

    private RNStatisticUtil(){
        mExecutorService = Executors.newSingleThreadExecutor();
    }

    public static RNStatisticUtil getInstance(){
        if(instance == null){
            synchronized (RNStatisticUtil.class){
                if(instance == null){
                    instance = new RNStatisticUtil();
                }
            }
        }
        return instance;
    }

    public void setIsDebug(boolean isDebug){
        printResultLog = isDebug;
    }




    /**
     * Empty hook; calls are accepted and nothing is recorded.
     */
    public void startReactApplicationStart(final int tag) {

    }

    public void startReactApplicationEnd(final int tag) {

    }

    public void initReactInstanceManagerStart(final String id) {

    }

    public void initReactInstanceManagerEnd(final String id) {

    }

    public void initRNPageViewStart(String id) {

    }

    public void initRNPageViewEnd(final String id) {

    }

    /**
     * Runs on the executor thread; the subscriber is notified whether or not logging is on.
     */
    private void printPerfData(String id){
        RNFeedPerfData data = feedPerDataMap.get(id);
        if(data == null)
            return;
        if(printResultLog)
        data.print();
        if(data.tlsPerformData != null && data.tlsPerformData.statisticDataSubscriber != null)
            data.tlsPerformData.statisticDataSubscriber.notifyJSStatisticData(data);
    }

    public void createRNPageViewStart(final String id) {

    }

    public void createRNPageViewEnd(final String id) {

    }

    /**
     * 记录Root View (即LauncherView)创建的启动时间
     * @param rootViewTag 用来标记此rootView对象的唯一标志 int类型
     * @param hashCode LauncherView 对象的hashCode()
     */
    public void addRootViewStart(final int rootViewTag, final int hashCode,final RNStatisticDataSubscriber dataSubscriber) {
        // The time is read before queueing, so waiting in the executor does not shift the recorded
        // runApplication start.
        final long startMills = System.currentTimeMillis();
        mExecutorService.execute(new Runnable() {
            @Override
            public void run() {
                // 使用hashCode 将当前LauncherView与createReactRootView所指定的channelId一致
                String channelId = rootChannelMap.get(hashCode);
                if(channelId != null){
                	// 确定了channelId与rootViewTag对应的关系，以后就可通过rootViewTag来找到对应的ChannelId
                    rootTagChannelIDMap.put(rootViewTag,channelId);
                    rootChannelMap.remove(hashCode);
                }
                // A hashCode with no registered channel leaves channelId null, and the lookup then
                // finds no record unless one was stored under a null key.
                RNFeedPerfData data = feedPerDataMap.get(channelId);
                if(data != null){
                    // Replaces any previous root data for the channel, starting a fresh batch map
                    // for this root tag.
                    data.tlsPerformData = new TLSPerformData(rootViewTag);
                    data.tlsPerformData.statisticDataSubscriber = dataSubscriber;
                    data.tlsPerformData.runApplicationStart = startMills;
                    String msg = "【"+rootViewTag+"】addRootView(runApplication) start time " + startMills + "【" + Thread.currentThread().getName() + "】";
                }
            }
        });
    }


    /**
     * The batch id is not tied to a root, so the start is recorded for every tracked root that has
     * a createView pending since its last batch end.
     */
    public void batchCompleteStart(final int nativeTag){
        final long startMills = System.currentTimeMillis();
        mExecutorService.execute(new Runnable() {
            @Override
            public void run() {
                Iterator<Integer> iterator = rootTagChannelIDMap.keySet().iterator();
                while (iterator != null && iterator.hasNext()){
                    int rootTag = iterator.next();
                    String channelId = rootTagChannelIDMap.get(rootTag);
                    RNFeedPerfData data = feedPerDataMap.get(channelId);
                    if(data != null && data.tlsPerformData !=null && data.tlsPerformData.batchFirstCreateView != 0){
                        data.tlsPerformData.recordBatchCompleteStart(nativeTag,startMills);
                    }
                }
            }
        });
    }

    /**
     * 在所有js传过来的createView的指令都完毕了 调用此函数
     * @param nodeId
     */
    public void batchCompleteEnd(final int nodeId) {
        // Ends the batch for every root that still has a createView pending;
        // recordBatchCompleteEnd then clears that pending stamp.
        final long startMills = System.currentTimeMillis();
        mExecutorService.execute(new Runnable() {
            @Override
            public void run() {
                Iterator<Integer> iterator = rootTagChannelIDMap.keySet().iterator();
                while (iterator != null && iterator.hasNext()){
                    int rootTag = iterator.next();
                    String channelId = rootTagChannelIDMap.get(rootTag);
                    RNFeedPerfData data = feedPerDataMap.get(channelId);
                    if(data != null && data.tlsPerformData !=null && data.tlsPerformData.batchFirstCreateView != 0){
                        data.tlsPerformData.recordBatchCompleteEnd(nodeId,startMills);
                    }
                }

            }
        });
    }


    /**
     * Only the first createView since the last batch end is stored; later calls leave that stamp
     * unchanged.
     */
    public void createView(final int rootTag,final int tag) {
        final long startMills = System.currentTimeMillis();
        mExecutorService.execute(new Runnable() {
            @Override
            public void run() {
                String channelId = rootTagChannelIDMap.get(rootTag);
                RNFeedPerfData data = feedPerDataMap.get(channelId);
                if(data != null && data.tlsPerformData != null){
                    data.tlsPerformData.recordCreateView(tag,startMills);
                }
            }
        });
    }


    /**
     * Marks the channel, and the next renderEnd passes the flag to the matching batch and triggers
     * the report.
     */
    public void firstVisibleView(final int rootTag,int tag) {
        final long startMills = System.currentTimeMillis();
        mExecutorService.execute(new Runnable() {
            @Override
            public void run() {
                String channelId = rootTagChannelIDMap.get(rootTag);
                RNFeedPerfData data = feedPerDataMap.get(channelId);
                if(data != null){
                    data.firstVisibleViewCreated = true;
                    data.firstVisibleViewCreatedTime = startMills;
                }
            }
        });
    }

    /**
     * Only updates batches that already exist; recordRenderStart ignores ids with no batch entry.
     */
    public void renderStart(final int nativeRenderID){
        final long startMills = System.currentTimeMillis();
        mExecutorService.execute(new Runnable() {
            @Override
            public void run() {
                Iterator<Integer> iterator = rootTagChannelIDMap.keySet().iterator();
                while (iterator != null && iterator.hasNext()){
                    int rootTag = iterator.next();
                    String channelId = rootTagChannelIDMap.get(rootTag);
                    RNFeedPerfData data = feedPerDataMap.get(channelId);
                    if(data != null && data.tlsPerformData !=null){
                        data.tlsPerformData.recordRenderStart(nativeRenderID,startMills);
                    }
                }
            }
        });
    }



    public void renderEnd(final int nativeRenderID) {
        final long startMills = System.currentTimeMillis();
        mExecutorService.execute(new Runnable() {
            @Override
            public void run() {
                // The keys are copied to an array first because entries are removed inside the
                // loop, and removing while iterating the key set would throw
                // ConcurrentModificationException.
                Set<Integer> set =  rootTagChannelIDMap.keySet();
                int size = set.size();
                Integer[] allRootTag = new Integer[size];
                set.toArray(allRootTag);
                for(int i=0;i<size;i++){
                    int rootTag = allRootTag[i];
                    String channelId = rootTagChannelIDMap.get(rootTag);
                    RNFeedPerfData data = feedPerDataMap.get(channelId);
                    if(data != null && data.tlsPerformData !=null){
                        data.tlsPerformData.recordRenderEnd(nativeRenderID,data.firstVisibleViewCreated,startMills);
                        String msg = "【"+nativeRenderID+"】【"+channelId + "-"+rootTag+"】Render End:"+startMills + "【" + Thread.currentThread().getName() + "】";
                        // Once the first visible view exists, the channel is reported and both of
                        // its entries are removed, so later events for this root find nothing.
                        if(data.firstVisibleViewCreated){
                            printPerfData(channelId);
                            rootTagChannelIDMap.remove(rootTag);
                            feedPerDataMap.remove(channelId);
                        }
                    }
                }
            }
        });
    }


    /**
     * Queued like the other updates, so it runs after everything submitted before it.
     */
    public void clear() {
        mExecutorService.execute(new Runnable() {
            @Override
            public void run() {
                feedPerDataMap.clear();
                rootChannelMap.clear();
                rootTagChannelIDMap.clear();

            }
        });
    }

    public void createReactInstanceStart(String channelId) {

    }

    public void createReactInstanceEnd(final String channelId) {

    }

    public void createReactRootViewStart(final String channelId) {
        final long startMills = System.currentTimeMillis();
        mExecutorService.execute(new Runnable() {
            @Override
            public void run() {
                RNFeedPerfData data = feedPerDataMap.get(channelId);
                if (data != null)
                    data.createReactRootViewStart = startMills;
            }
        });
    }

    /**
     * The hashCode is registered only when a click record exists for the channel, so a root view
     * for an untracked channel is never linked.
     */
    public void createReactRootViewSuccess(final String channelId,final int rootHascode) {
        final long startMills = System.currentTimeMillis();

        mExecutorService.execute(new Runnable() {
            @Override
            public void run() {
                RNFeedPerfData data = feedPerDataMap.get(channelId);
                if (data != null) {
                    data.createReactRootViewEnd = startMills;
                    rootChannelMap.put(rootHascode,channelId);
                }
            }
        });
    }

    /**
     * Dropping the record makes every later event for this channel a no-op until the next
     * clickStart.
     */
    public void failCreateRNDelegate(final String channelId) {
        final long startMills = System.currentTimeMillis();

        mExecutorService.execute(new Runnable() {
            @Override
            public void run() {
                feedPerDataMap.remove(channelId);
                String msg = "【"+channelId + "】create RNDelegate failed "+startMills + "【" + Thread.currentThread().getName() + "】";
            }
        });
    }

    public void failCreateReactRootView(final String id) {
        final long startMills = System.currentTimeMillis();

        mExecutorService.execute(new Runnable() {
            @Override
            public void run() {
                feedPerDataMap.remove(id);
            }
        });
    }

    /**
     * A repeated click on the same channel reuses the record after clear(), which also drops its
     * old root data.
     */
    public void clickStart(final String channelId) {
        final long startMills = System.currentTimeMillis();
        mExecutorService.execute(new Runnable() {
            @Override
            public void run() {
                RNFeedPerfData data = feedPerDataMap.get(channelId);
                if(data ==null){
                    data = new RNFeedPerfData(channelId);
                    feedPerDataMap.put(channelId,data);
                }else{
                    data.clear();
                }
                data.clickStart = startMills;
            }
        });
    }

    public void clickEnd(final String channelId) {
        final long startMills = System.currentTimeMillis();
        mExecutorService.execute(new Runnable() {
            @Override
            public void run() {
                RNFeedPerfData data = feedPerDataMap.get(channelId);
                if(data != null) {
                    data.clickEnd = startMills;
                }
            }
        });
    }

    /**
     * Same as clear(); the executor itself is not shut down.
     */
    public void destory() {
        clear();
    }
}
