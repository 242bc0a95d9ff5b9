package com.baidu.bdtask

import com.baidu.bdtask.callbacks.TaskCallback
import com.baidu.bdtask.ctrl.TaskEntry
import com.baidu.bdtask.ctrl.TaskReducer
import com.baidu.bdtask.ctrl.TaskStateSubscriber
import com.baidu.bdtask.ctrl.TaskStore
import com.baidu.bdtask.ctrl.actions.dotask.click.ClickAction
import com.baidu.bdtask.ctrl.actions.dotask.visit.VisitMiddlewareFactory
import com.baidu.bdtask.ctrl.actions.dotask.visit.VisitTaskAction
import com.baidu.bdtask.ctrl.actions.finishreq.FinishRequestAction
import com.baidu.bdtask.ctrl.actions.finishreq.FinishRequestMiddleware
import com.baidu.bdtask.ctrl.actions.register.RegisterAction
import com.baidu.bdtask.ctrl.actions.status.StatusAction
import com.baidu.bdtask.framework.redux.ReduxAction
import com.baidu.bdtask.framework.service.Service
import com.baidu.bdtask.framework.service.ServiceLocator
import com.baidu.bdtask.framework.service.cache.CacheService
import com.baidu.bdtask.framework.service.env.EnvService
import com.baidu.bdtask.framework.service.http.HttpService
import com.baidu.bdtask.framework.service.image.ImageService
import com.baidu.bdtask.framework.service.router.SchemeService
import com.baidu.bdtask.framework.service.ui.UIPlugin
import com.baidu.bdtask.framework.utils.DebugTrace
import com.baidu.bdtask.framework.utils.UiThreadUtil
import com.baidu.bdtask.model.info.TaskInfo
import com.baidu.bdtask.model.rule.TaskRule
import org.json.JSONObject
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executors

/**
 * The task SDK's entry: tasks live in a redux store (TaskStore reduced by TaskReducer, behind the visit and
 * finish-request middlewares); the host's actions advance them, and each new state goes to the task's callbacks.
 */
object BDPTask {

    /** The services built from the config by init; null before. */
    @Volatile
    var serviceManager: Service? = null
        private set

    private val reducer = TaskReducer()

    @Volatile
    private var state = TaskStore()
    private val subscribers = ConcurrentHashMap<String, TaskStateSubscriber>()
    /** Duplicate ids already counted per task, for rules that want each action unique. */
    private val duplicates = ConcurrentHashMap<String, MutableSet<String>>()
    private val worker = Executors.newSingleThreadExecutor()

    private val chain: (ReduxAction) -> Unit by lazy {
        val getState: () -> TaskStore? = { state }
        listOf(VisitMiddlewareFactory().createMiddleware(), FinishRequestMiddleware().createMiddleware())
            .foldRight({ action: ReduxAction -> reduce(action) }) { middleware, next ->
                middleware(::dispatch, getState)(next)
            }
    }

    fun init(config: BDPTaskConfig) {
        val env = EnvService(config.initContextRef?.get() ?: config.context, config.appVersion, config.taskEnv)
        val ui = UIPlugin(config.toastPlugin, config.dialogPlugin)
        val service = object : Service {
            override val cacheService: CacheService = object : CacheService {}
            override val envService: EnvService = env
            override val httpService: HttpService = config.httpService
            override val imageService: ImageService = config.imageService
            override val schemeService: SchemeService = config.schemeService
            override val uIPlugin: UIPlugin = ui
        }
        ServiceLocator.install(service)
        serviceManager = service
    }

    /**
     * Registers the task that a scheme carries: JSON with singleKey, actionId, actionType (1 click, 2 visit) and
     * taskRule {repeat, stay (ms), expireTime (ms), needUnique}.
     */
    fun registerTaskWithInfo(info: String) {
        val taskInfo = try {
            val json = JSONObject(info)
            val actionId = json.optString("actionId")
            val rule = json.optJSONObject("taskRule") ?: JSONObject()
            TaskInfo(
                json.optString("singleKey", actionId), actionId, json.optInt("actionType", TaskInfo.ACTION_CLICK),
                TaskRule(
                    rule.optInt("repeat"), rule.optLong("stay"),
                    rule.optLong("expireTime", Long.MAX_VALUE), rule.optBoolean("needUnique")
                )
            )
        } catch (e: Exception) {
            DebugTrace.debug("bad task info: $info", "register")
            return
        }
        registerTask(taskInfo)
    }

    private fun registerTask(taskInfo: TaskInfo) {
        duplicates.remove(taskInfo.singleKey)
        subscribers[taskInfo.singleKey] = TaskStateSubscriber({ state }, taskInfo, ::tell)
        dispatch(RegisterAction(taskInfo, null, null))
    }

    /** Joins a callback (e.g. a buoy) to the registered task of its info. */
    fun addTaskCallback(taskInfo: TaskInfo, callback: TaskCallback) {
        worker.execute { state.getTaskEntry(taskInfo.singleKey)?.addCallback(callback) }
    }

    fun removeTaskCallback(taskInfo: TaskInfo, callback: TaskCallback) {
        worker.execute { state.getTaskEntry(taskInfo.singleKey)?.removeCallback(callback) }
    }

    fun findTaskStateByActionIdAsync(actionId: String, callback: TaskStateCallback) {
        worker.execute {
            val taskState = state.findTaskByActionId(actionId)?.let { state.getTaskEntry(it.singleKey) }
                ?.let { TaskState(it.taskInfo.deepCopy(), it.taskStatus.deepCopy()) }
            UiThreadUtil.runOnUiThread { callback.onInvoke(taskState) }
        }
    }

    fun addActionWithActionId(actionId: String) = addActionWithActionId(actionId, null)

    /**
     * One more action of the host for the task of this action id: a click for a click task, the stay that is
     * left for a visit task (its buoy counts the time). A completed task then sends its finish request.
     */
    fun addActionWithActionId(actionId: String, duplicate: String?) {
        worker.execute {
            val entry = state.findTaskByActionId(actionId)?.let { state.getTaskEntry(it.singleKey) } ?: return@execute
            val info = entry.taskInfo
            if (entry.taskStatus.isFinished || entry.taskStatus.isCompleted) {
                return@execute
            }
            if (duplicate != null && info.taskRule.isNeedUnique &&
                !duplicates.getOrPut(info.singleKey) { ConcurrentHashMap.newKeySet() }.add(duplicate)
            ) {
                state.onError(info, 304, "duplicate action")
                return@execute
            }
            if (info.isVisitAction) {
                val process = entry.taskStatus.process
                dispatch(VisitTaskAction(process.stayTarget - process.stayTime, info.singleKey))
            } else {
                dispatch(ClickAction(info.singleKey, duplicate))
            }
            if (state.getTaskEntry(info.singleKey)?.taskStatus?.isCompleted == true) {
                dispatch(FinishRequestAction(info.singleKey))
            }
        }
    }

    private fun dispatch(action: ReduxAction) {
        chain(action)
    }

    @Synchronized
    private fun reduce(action: ReduxAction) {
        state = reducer.reduce(action, state)
        val key = when (action) {
            is RegisterAction -> action.singleKey
            is StatusAction -> action.singleKey
            is ClickAction -> action.singleKey
            is VisitTaskAction -> action.singleKey
            is FinishRequestAction -> action.singleKey
            else -> return
        }
        subscribers[key]?.onStateChanged(state.getTaskEntry(key))
    }

    /** The subscriber's dispatch: the task's callbacks get its new status, or the error its action met. */
    private fun tell(entry: TaskEntry) {
        val status = entry.taskStatus
        if (status.curStatusCode != 0) {
            state.onError(entry.taskInfo, status.curStatusCode, status.curStatusCodeMsg)
        } else {
            state.onChanged(entry.taskInfo, status)
        }
    }
}
