/*
 * Process-wide facade for AB experiments: a lazily created singleton, bound to the application
 * context, that wires together switches, a config saver, a statistic poster and a statistic
 * processor. Config JSON comes in through initExperimentConfig or forceReloadConfig and is parsed
 * by ConfigParseUtil. The parser writes its results back into the processor, switches, options and
 * saver that the getters here expose. Switch lookups, experiment queries and event recording are
 * passed straight through to those objects. Debug mode, environment and https are static settings
 * held outside this instance.
 */
package com.baidu.abtest;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.abtest.config.ExperimentConfigSaver;
import com.baidu.abtest.config.PreferenceExperimentConfigSaver;
import com.baidu.abtest.transmite.ServerUrl;
import com.baidu.abtest.transmite.manager.BatteryStatusManager;
import com.baidu.abtest.transmite.manager.ConnectManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ExperimentManager {

    private static final String TAG = "ExperimentManager";

    private final ExperimentSwitches mStatisticSwitches;
    private final ExperimentStatisticProcessor mStatisticProcesser;
    private final ExperimentStatisticPoster mStatisticPoster;
    /**
     * The same options object is passed to both the poster and the processor, and ConfigParseUtil
     * updates its intervals and size limit on each parse.
     */
    private StatisticOptions mStatisticOptions;
    private Context mContext;
    private ExperimentConfigSaver mExpConfigSaver;

    private volatile static ExperimentManager mInstance = null;

    private ExperimentManager(Context context) {
        // Keeps the application context so that the singleton does not hold on to the Activity or
        // Service that created it.
        mContext = context.getApplicationContext();
        // 初始化Manager
        ConnectManager.getInstance(mContext);
        // Creates the connection and battery singletons with the application context before the
        // poster is built.
        BatteryStatusManager.getInstance(mContext);

        // Must run before the poster and the processor are constructed, since both receive
        // mStatisticOptions and would otherwise get null.
        initStatisticOptions();

        mStatisticSwitches = new ExperimentSwitches(mContext);
        // Created before the poster, which takes the saver as a constructor argument.
        mExpConfigSaver = new PreferenceExperimentConfigSaver(mContext);
        mStatisticPoster = new ExperimentStatisticPoster(mContext,
                mExpConfigSaver,
                mStatisticOptions);

        // Built last because it needs the poster.
        mStatisticProcesser = new ExperimentStatisticProcessor(mContext,
                mStatisticOptions, mStatisticPoster);
    }

    /**
     * 获取AB实验统计管理实例
     */
    public static ExperimentManager getInstance(Context context) {
        // Only the context from the first call is used; any context passed to later calls is
        // ignored.
        if (mInstance == null) {
            synchronized (ExperimentManager.class) {
                if (mInstance == null) {
                    mInstance = new ExperimentManager(context);
                }
            }
        }
        return mInstance;
    }

    private void initStatisticOptions() {
        // Starting options allow uploads on any network and on low battery; intervals and the size
        // limit come later from the parsed config.
        mStatisticOptions = new StatisticOptions.Builder()
                .setIsWifiOnly(false).setIsLowBatteryEnable(true).build();
    }

    /**
     * 手动添加AB实验统计信息（使用内置统计信息）
     *
     * @param eventId (推荐用表ID)
     */
    public void addExperimentStatistic(String eventId) {
        mStatisticProcesser.addExperimentStatistic(eventId);
    }

    /**
     * 检查AB实验是否需要上传统计信息，查看内存中的统计信息是否达到了上传的要求
     */
    public void checkIfNeedUpload() {
        mStatisticPoster.notifyCheckUpload();
    }

    /**
     * 强制转换上传文件到upload目录等待上传，如果内存中没有达到上传规则的日志数据
     * 则当前的tmp日志放入到upload目录
     */
    public void forceGenerateUploadData() {
        mStatisticPoster.notifyForceUpload();
    }

    /**
     * 强制刷新云控
     */
    public void forceReloadConfig() {
        // Re-parses the saved config as a cache load, so its saved components_values apply
        // directly; it does nothing when no config has been saved.
        String jsonString = mExpConfigSaver.getConfig();
        if (!TextUtils.isEmpty(jsonString)) {
            ConfigParseUtil.parseExperimentConfig(mContext, jsonString, true);
        }
    }

    /**
     * 获取bool类型的开关值
     *
     * @param switchsKey 开关key值
     * @param defaultValue 默认值
     */
    public boolean getBooleanSwitch(String switchsKey, boolean defaultValue) {
        // The value comes from the switches most recently set by a config parse, or the default if
        // the key is absent.
        return mStatisticSwitches.getBooleanSwitch(switchsKey, defaultValue);
    }

    /** 获取客户端ID
     * @return 当前配置信息中使用到的客户端ID
     */
    public String getClientId() {
        return mExpConfigSaver.getClientId();
    }

    /**
     * 获取double类型的开关值
     *
     * @param switchKey 开关key值
     * @param defaultValue 默认值
     */
    public double getDoubleSwitch(String switchKey, double defaultValue) {
        return mStatisticSwitches.getDoubleSwitch(switchKey, defaultValue);
    }

    /** 获取配置数据保存器
     * @return 配置数据保存器
     */
    public ExperimentConfigSaver getExpConfigSaver() {
        return mExpConfigSaver;
    }

    /**
     * 获取当前过期时间内的实验ID列表 返回数组Array<[实验ID，实验Key]>
     */
    public ArrayList<ExpInfo> getExperimentInfoList() {
        // Lists the experiments currently held by the processor, as replaced by the last
        // successful parse of a non-empty exps array.
        return mStatisticProcesser.getExpInfoList();
    }

    /**
     * 获取当前过期时间内的实验统计信息列表 返回数组
     * Array<[实验ID，实验Key，Event类型, 是否需要上传]>
     */
    public String getExperimentInfos() {
        return mStatisticProcesser.getExpInfos();
    }

    /**
     * 获取int类型的开关值
     *
     * @param switchKey 开关key值
     * @param defaultValue 默认值
     */
    public int getIntSwitch(String switchKey, int defaultValue) {
        return mStatisticSwitches.getIntSwitch(switchKey, defaultValue);
    }

    /**
     * 获取long类型的开关值
     *
     * @param switchKey 开关key值
     * @param defaultValue 默认值
     *
     * @return 当前配置信息中对应开关key的数值，如果不包含指定的key, 则返回默认值
     */
    public long getLongSwitch(String switchKey, long defaultValue) {
        return mStatisticSwitches.getLongSwitch(switchKey, defaultValue);
    }

    /**
     * 获取当前JSON类型的实验开关
     */
    public JSONObject getRawFlags() {
        return mStatisticSwitches.getRawFlags();
    }

    /** 获取保存的配置信息的版本号
     * @return 当前配置的版本号
     */
    public String getSavedConfigVerion() {
        // ConfigParseUtil compares this value with the incoming version to decide whether to save
        // the config.
        return mExpConfigSaver.getConfigVersion();
    }

    /**
     * @return The statistic options of the experiment.
     */
    public StatisticOptions getStatisticOptions() {
        return mStatisticOptions;
    }

    /**
     * @return statistic poster
     */
    public ExperimentStatisticPoster getStatisticPoster() {
        return mStatisticPoster;
    }

    /**
     * @return statistic processor
     */
    public ExperimentStatisticProcessor getStatisticProcessor() {
        return mStatisticProcesser;
    }

    /**
     * @return statics switches
     */
    public ExperimentSwitches getStatisticSwitches() {
        return mStatisticSwitches;
    }

    /**
     * 获取字符串类型的开关值
     *
     * @param switchKey 开关key值
     * @param defaultValue 默认值
     *
     * @return 当前配置信息中对应开关key的数值，如果包含指定的key则返回，否则返回默认值
     */
    public String getStringSwitch(String switchKey, String defaultValue) {
        return mStatisticSwitches.getStringSwitch(switchKey, defaultValue);
    }

    /** 是否存在指定key对应的开关
     * @param switchKey 指定的key值
     *
     * @return 当前配置中是否存在key对应的开关
     */
    public boolean has(String switchKey) {
        return mStatisticSwitches.has(switchKey);
    }

    /**
     * 提供配置数据，解析成统计信息 该方法内是同步方法，请避免在UI线程直接调用
     *
     * @param jsonString AB管控返回的JSON配置信息（包含参数值、版本号等）
     */
    public void initExperimentConfig(String jsonString, boolean isCache) {
        // Unlike ConfigParseUtil, an empty config string throws here; parsing runs synchronously
        // on the calling thread.
        if (TextUtils.isEmpty(jsonString)) {
            throw new NullPointerException("config string is empty!");
        } else {
            ConfigParseUtil.parseExperimentConfig(mContext, jsonString, isCache);
        }
    }

    /**
     * 判断指定实验ID用户是否参与了
     *
     * @see #getExperimentInfoList()
     */
    public boolean isInExperiment(int expId) {
        return mStatisticProcesser.isInExperiment(expId);
    }

    /**
     * 为AB测试设置是否是调试模式，可选
     */
    public void setDebugMode(boolean debug) {
        // The flag is process-wide and is read by ConfigParseUtil on every parse, not only by this
        // instance.
        AbTestRuntime.setDebug(debug);
    }

    /**
     * 设置统计环境
     */
    public void setStatisticEnvironment(Environment environment) {
        // Stored statically in ServerUrl, so it applies process-wide.
        ServerUrl.setOnlineEnvioment(environment);
    }

    /** 是否启用https传输模式
     * @param enable True为启用,False为不启用
     */
    public void setStatisticHttps(boolean enable) {
        ServerUrl.setHttps(enable);
    }

    /**
     * 手动添加AB实验统计信息（使用外部环境统计）
     *
     * @param eventId (最好使用表ID)
     * @param expId AB实验Id
     */
    public void addExperimentStatistic(String eventId, int expId) {
        mStatisticProcesser.addExperimentStatistic(eventId, expId);
    }

    /**
     * 强制刷新云控
     * @param switchs 需要刷新的开关值, 强制刷新的开关值只在debug模式下生效
     */
    @Deprecated
    public void forceReloadConfig(List<String> switchs) {
        // Re-parses the saved config with isCache false, so held flags are kept and, in debug
        // mode, only the listed switches take saved values.
        String jsonString = mExpConfigSaver.getConfig();
        if (!TextUtils.isEmpty(jsonString)) {
            ConfigParseUtil.reloadExperimentConfig(mContext, jsonString, switchs);
        }
    }

    /**
     * 提供配置数据，解析成统计信息 该方法内是同步方法，请避免在UI线程直接调用
     *
     * @param object AB管控返回的JSON配置信息（包含参数值、版本号等）
     * @param isCache 是否是缓存的配置数据
     */
    public void initExperimentConfig(JSONObject object, boolean isCache) {
        // A null object throws before any parsing; for a JSON object no empty check is made, so an
        // empty object goes on to the parser.
        if (object == null) {
            throw new NullPointerException("config string is empty!");
        }
        ConfigParseUtil.parseExperimentConfig(mContext, object, isCache);
    }

}
