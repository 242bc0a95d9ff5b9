/*
 * Collects first-screen timing for React Native feed channels through a process-wide singleton.
 * Each hook stamps System.currentTimeMillis() on the calling thread and queues the bookkeeping on
 * one single-thread executor, so every map is changed on that one thread, in the order the calls
 * were made. A click creates a per-channel record. A root view hash code is then tied to the
 * channel, and that mapping is swapped for a root view tag when the root view is added. Tag-keyed
 * view, batch and render events then fill that record. The first render end after a visible view
 * prints the record, notifies the subscriber and drops the channel.
 */
package com.baidu.android.util.rnstatstic;

import java.util.HashMap;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class RNStatisticUtil {
    public static final boolean printDetailLog = false;
    public static final boolean notifyJS = true;
    public static final String TAG = "RNFeedPerf";

    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile RNStatisticUtil instance = null;

    /**
     * Static, yet set through the instance method setIsDebug. printPerfData reads it on the
     * executor thread to decide whether to log the report.
     */
    public static boolean printResultLog = false;

    public void setIsDebug(boolean isDebug){
        printResultLog = isDebug;
    }
    /**
     * The unsynchronized first check skips the lock once the instance exists. The second check,
     * made under the class lock, stops two racing threads from each creating one.
     */
    public static RNStatisticUtil getInstance() {
        if (instance == null) {
            synchronized (RNStatisticUtil.class) {
                if (instance == null) {
                    instance = new RNStatisticUtil();
                }
            }
        }
        return instance;
    }

    //rn页面缓存
    public HashMap<String, RNFeedPerfData> feedPerDataMap = new HashMap<String, RNFeedPerfData>();
    //rootTag 与 channelId映射关系 rootViewTag->channelId
    public HashMap<Integer, String> rootTagChannelIDMap = new HashMap<Integer, String>();

    //rootView addView channelId映射关系
    public HashMap<Integer, String> rootChannelMap = new HashMap<Integer, String>();

    //bundle开始资源加载开始时间
    public HashMap<String, Long> mBundleLoadStartTimeStamp = new HashMap<String, Long>();
    //bundle开始资源加载结束时间
    public HashMap<String, Long> mBundleLoadEndTimeStamp = new HashMap<String, Long>();



    /**
     * One worker thread runs the queued tasks strictly in submission order. This is why the plain
     * HashMaps are only touched from inside these tasks.
     */
    private ExecutorService mExecutorService = Executors.newSingleThreadExecutor();


    private RNStatisticUtil() {

    }

    /**
     * feed点击
     * @param channelId
     */
    public void clickStart(final String channelId) {
        //点击开始
        final long currentTime = System.currentTimeMillis();
        // The timestamp is taken before queueing, so queue delay does not shift it.
        mExecutorService.execute(new Runnable() {
            @Override
            public void run() {
                //记录点击的频道RNChannelId，若存在，清楚旧的
                RNFeedPerfData newFeedPerfData = null;
                // A repeat click on the same channel reuses its record after clear, so stale
                // timings from an earlier visit cannot mix into the new measurement.
                RNFeedPerfData feedPerfData = feedPerDataMap.get(channelId);
                if (feedPerfData == null) {
                    newFeedPerfData = new RNFeedPerfData(channelId);
                    feedPerDataMap.put(channelId, newFeedPerfData);
                } else {
                    feedPerfData.clear();
                    newFeedPerfData = feedPerfData;
                }
                newFeedPerfData.clickStart = currentTime;
            }
        });
    }

    /**
     * feed点击
     */
    public void clickEnd(final String channelId) {
        final long currentTime = System.currentTimeMillis();
        mExecutorService.execute(new Runnable() {
            @Override
            public void run() {
                // Events for a channel with no record, such as one never clicked or already
                // reported, are dropped.
                RNFeedPerfData feedPerfData = feedPerDataMap.get(channelId);
                if (feedPerfData != null) {
                    feedPerfData.clickEnd = currentTime;
                }
            }
        });
    }

    /**
     * 创建rn的 ReactInstanceManager
     */
    public void initReactInstanceManagerEnd(String channelId) {
    }

    /**
     * 创建rn的 ReactInstanceManager
     */
    public void initReactInstanceManagerStart(String channelId) {
    }

    /**
     * 创建rn的 ReactInstance End
     */
    public void createReactInstanceEnd(String channelId) {
    }


    /**
     * 创建rn的 ReactInstance Start
     */
    public void createReactInstanceStart(String channelId) {
    }

    /**
     * 创建rn的fragment
     */
    public void initRNPageViewEnd(String channelId) {
    }

    /**
     * 创建rn的 fragment Start
     *
     */
    public void initRNPageViewStart(String channelId) {
    }

    /**
     * 创建rn的 page Start
     *
     */
    public void createRNPageViewStart(String channelId) {
    }

    /**
     * 创建rn的 page End
     *
     */
    public void createRNPageViewEnd(String channelId) {
    }

    public void startReactApplicationEnd(int tag) {
    }

    public void startReactApplicationStart(int tag) {
    }


    /**
     * RNDelegate创建失败，移除该频道的统计数据
     */
    public void failCreateRNDelegate(final String channelId) {
        final long currentTime = System.currentTimeMillis();
        mExecutorService.execute(new Runnable() {
            @Override
            public void run() {
                // After removal, later events for this channel find no record and are ignored.
                feedPerDataMap.remove(channelId);

                String failInfo = "【" + channelId + "】create RNDelegate failed " + currentTime + "【" + Thread.currentThread().getName() + "】";
            }
        });
    }

    /**
     * rn Framgent创建逻辑
     */
    public void createReactRootViewStart(final String channelId) {
        final long currentTime = System.currentTimeMillis();
        mExecutorService.execute(new Runnable() {
            @Override
            public void run() {
                RNFeedPerfData feedPerfData = feedPerDataMap.get(channelId);
                if (feedPerfData != null) {
                    feedPerfData.createReactRootViewStart = currentTime;
                }
            }
        });
    }

    /**
     * rn Framgent创建逻辑
     */
    public void createReactRootViewSuccess(final String channelId, final int rootHashCode) {
        // The record must already exist from clickStart. Otherwise the hash code is not mapped
        // either, and addRootViewStart cannot find the channel.
        final long currentTime = System.currentTimeMillis();
        mExecutorService.execute(new Runnable() {
            @Override
            public void run() {
                RNFeedPerfData feedPerfData = feedPerDataMap.get(channelId);
                if (feedPerfData != null) {
                    feedPerfData.createReactRootViewEnd = currentTime;
                    // Keyed by the root view's hash code, because the root view tag is not known
                    // yet. addRootViewStart turns it into a tag mapping.
                    rootChannelMap.put(rootHashCode, channelId);
                }
            }
        });
    }

    /**
     * rn Framgent创建逻辑
     */
    public void failCreateReactRootView(final String channelId) {
        // The timestamp is captured but the task only removes the record, so this channel ends
        // without a report.
        final long currentTime = System.currentTimeMillis();
        mExecutorService.execute(new Runnable() {
            @Override
            public void run() {
                //Framgent创建失败，无法获取到JS结束时间
                feedPerDataMap.remove(channelId);
            }
        });
    }

    /**
     * rn Framgent创建逻辑
     * Framgent创建成功，并且建立animatedView-Tag映射关系
     */
    public void addRootViewStart(final int rootViewTag, final int hashCode, final RNStatisticDataSubscriber statisticDataSubscriber) {

        // The mapping is used once: the hash code entry is removed and replaced by a rootViewTag
        // entry. Later events are keyed by that tag.
        final long currentTime = System.currentTimeMillis();
        mExecutorService.execute(new Runnable() {
            @Override
            public void run() {
                //根据addView的hashCode，找到channelId
                String channelId = rootChannelMap.get(hashCode);
                // With no mapping, channelId stays null. HashMap accepts a null key, so the lookup
                // below only finds a record if one was stored under null.
                if (channelId != null) {
                    rootTagChannelIDMap.put(rootViewTag, channelId);
                    rootChannelMap.remove(hashCode);
                }
                RNFeedPerfData feedPerfData = feedPerDataMap.get(channelId);
                if (feedPerfData != null) {
                    // A fresh TLSPerformData replaces any earlier one, so batch history starts
                    // empty from runApplication.
                    TLSPerformData tlsPerformData = new TLSPerformData(rootViewTag);
                    tlsPerformData.statisticDataSubscriber = statisticDataSubscriber;
                    tlsPerformData.runApplicationStart = currentTime;
                    feedPerfData.tlsPerformData = tlsPerformData;
                    String addRootViewInfo = new StringBuilder().append("【").append(rootViewTag).append("】addRootView(runApplication) start time ").append(currentTime).append("【").append(Thread.currentThread().getName()).append("】").toString();
                }
            }
        });
    }


    /**
     * rn animated creatView逻辑
     */
    public void createView(final int rootViewTag, final int animatedTag) {
        final long currentTime = System.currentTimeMillis();
        mExecutorService.execute(new Runnable() {
            @Override
            public void run() {
                //根据Tag，获取rootTag下的channelID
                String channelId = rootTagChannelIDMap.get(rootViewTag);
                // recordCreateView keeps only the earliest time since the last batch end. The
                // animatedTag passed as its first argument does not change what is stored.
                RNFeedPerfData feedPerfData = feedPerDataMap.get(channelId);
                if (feedPerfData != null) {
                    TLSPerformData tlsPerformData = feedPerfData.tlsPerformData;
                    if (tlsPerformData != null) {
                        tlsPerformData.recordCreateView(animatedTag, currentTime);
                    }
                }
            }
        });
    }

    /**
     * 首屏第一个View创建逻辑
     */
    public void firstVisibleView(final int rootViewTag, final int animatedTag) {
        final long currentTime = System.currentTimeMillis();
        mExecutorService.execute(new Runnable() {
            @Override
            public void run() {
                // Only raises the flag and its time. The flag takes effect at the next renderEnd,
                // which stamps it on that batch and triggers the report.
                String channelId = rootTagChannelIDMap.get(rootViewTag);
                RNFeedPerfData feedPerfData = feedPerDataMap.get(channelId);
                if (feedPerfData != null) {
                    feedPerfData.firstVisibleViewCreated = true;
                    feedPerfData.firstVisibleViewCreatedTime = currentTime;
                }
            }
        });
    }

    /**
     * 批量view创建开始
     */
    public void batchCompleteStart(final int batchId) {
        //batch开始
        final long currentTime = System.currentTimeMillis();
        mExecutorService.execute(new Runnable() {
            @Override
            public void run() {
                //elt 有多个RootView rn业务多实例的场景；notifyUITick_batch也有多个RootView；所以需要多个遍历
                Set<Integer> rootViewTags = rootTagChannelIDMap.keySet();
                for (Integer rootViewTag : rootViewTags) {
                    String channelId = rootTagChannelIDMap.get((int) rootViewTag);
                    RNFeedPerfData feedPerfData = feedPerDataMap.get(channelId);
                    if (feedPerfData != null) {
                        TLSPerformData tlsPerformData = feedPerfData.tlsPerformData;
                        // A batch entry is opened only when a view was created since the last
                        // batch end. Batches with no new views leave no entry for that root.
                        if (tlsPerformData != null && tlsPerformData.batchFirstCreateView != 0) {
                            tlsPerformData.recordBatchCompleteStart(batchId, currentTime);
                        }
                    }
                }
            }
        });
    }

    /**
     * 批量view创建完成
     */
    public void batchCompleteEnd(final int batchId) {
        final long currentTime = System.currentTimeMillis();
        mExecutorService.execute(new Runnable() {
            @Override
            public void run() {
                Set<Integer> rootViewTags = rootTagChannelIDMap.keySet();
                for (Integer rootViewTag : rootViewTags) {
                    String channelId = rootTagChannelIDMap.get((int) rootViewTag);
                    RNFeedPerfData feedPerfData = feedPerDataMap.get(channelId);
                    if (feedPerfData != null) {
                        TLSPerformData tlsPerformData = feedPerfData.tlsPerformData;
                        // The same guard as the start means only batches opened by
                        // batchCompleteStart are closed. recordBatchCompleteEnd also ignores ids
                        // it has no entry for.
                        if (tlsPerformData != null && tlsPerformData.batchFirstCreateView != 0) {
                            tlsPerformData.recordBatchCompleteEnd(batchId, currentTime);
                        }
                    }
                }
            }
        });
    }

    /**
     * 渲染开始
     *
     * @param batchId
     */
    public void renderStart(final int batchId) {
        final long currentTime = System.currentTimeMillis();
        mExecutorService.execute(new Runnable() {
            @Override
            public void run() {
                //elt 有多个RootView rn业务多实例的场景；notifyUITick_batch也有多个RootView；所以需要多个遍历
                Set<Integer> rootViewTags = rootTagChannelIDMap.keySet();
                for (Integer rootViewTag : rootViewTags) {
                    String channelId = rootTagChannelIDMap.get((int) rootViewTag);
                    RNFeedPerfData feedPerfData = feedPerDataMap.get(channelId);
                    if (feedPerfData != null) {
                        TLSPerformData tlsPerformData = feedPerfData.tlsPerformData;
                        // No creation-time guard is needed here, because recordRenderStart only
                        // updates batch entries that already exist.
                        if (tlsPerformData != null) {
                            tlsPerformData.recordRenderStart(batchId, currentTime);
                        }
                    }
                }

            }
        });
    }

    /**
     * 渲染结束
     */
    public void renderEnd(final int batchId) {
        final long currentTime = System.currentTimeMillis();
        mExecutorService.execute(new Runnable() {
            @Override
            public void run() {
                Set<Integer> rootTagSets = rootTagChannelIDMap.keySet();
                int size = rootTagSets.size();
                // The keys are copied to an array because tags are removed from
                // rootTagChannelIDMap inside this loop. Removing while iterating the key set
                // directly would throw ConcurrentModificationException.
                Integer[] rootTagArray = new Integer[size];
                rootTagSets.toArray(rootTagArray);
                for (int i = 0; i < size; i++) {
                    int rootViewTag = rootTagArray[i];
                    String channelId = rootTagChannelIDMap.get(rootViewTag);
                    RNFeedPerfData feedPerfData = feedPerDataMap.get(channelId);
                    if (feedPerfData != null) {
                        TLSPerformData tlsPerformData = feedPerfData.tlsPerformData;
                        if (tlsPerformData != null) {
                            // The current first-visible flag is stamped onto this batch. That
                            // makes this batch the one print and the subscriber treat as the first
                            // screen.
                            tlsPerformData.recordRenderEnd(batchId, feedPerfData.firstVisibleViewCreated, currentTime);

                            String renderEndInfo = "【" + batchId + "】" + "【" + channelId + "-" + rootViewTag + "】Render End:" + currentTime + "【" + Thread.currentThread().getName() + "】";

                            //准备打印
                            if (feedPerfData.firstVisibleViewCreated) {
                                printPerfData(channelId);
                                rootTagChannelIDMap.remove(rootViewTag);
                                feedPerDataMap.remove(channelId);
                            }
                        }
                    }
                }
            }
        });
    }



    /**
     * 打印评估结果
     */
    private void printPerfData(String channelId) {
        // Runs only on the executor thread, from renderEnd, while the record is still in the map.
        RNFeedPerfData feedPerfData = feedPerDataMap.get(channelId);
        if (feedPerfData != null) {
            if (printResultLog) {
                feedPerfData.print();
            }
            // The subscriber is notified whenever one was attached in addRootViewStart, whether or
            // not the debug log is on.
            if (feedPerfData.tlsPerformData != null && feedPerfData.tlsPerformData.statisticDataSubscriber != null) {
                feedPerfData.tlsPerformData.statisticDataSubscriber.notifyJSStatisticData(feedPerfData);
            }
        }
    }

    /**
     * 清理
     */
    public void clear() {
        // Queued like every other event, so events already submitted still run before the maps are
        // emptied. The bundle-load timestamp maps are left as they are.
        mExecutorService.execute(new Runnable() {
            @Override
            public void run() {
                feedPerDataMap.clear();
                rootChannelMap.clear();
                rootTagChannelIDMap.clear();
            }
        });
    }
    /**
     * Performs the same queued clear.
     */
    public void destory() {
        clear();
    }
}
