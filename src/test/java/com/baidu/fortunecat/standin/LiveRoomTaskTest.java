package com.baidu.fortunecat.standin;

import static com.baidu.fortunecat.standin.LiveRoomAuctionTest.await;
import static org.junit.Assert.assertEquals;

import com.baidu.fortunecat.StandInRule;
import com.baidu.searchbox.live.data.Result;
import com.baidu.searchbox.live.task.TaskRequester;
import com.baidu.searchbox.live.task.model.LiveReportTaskRepository;
import com.baidu.searchbox.live.task.model.LiveTaskRepository;
import com.baidu.searchbox.live.task.model.TaskBean;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A live room's watching task is done only once the viewer reports the seconds it asks for; the task then reads done. */
@RunWith(RobolectricTestRunner.class)
public class LiveRoomTaskTest {

    @Rule
    public final StandInRule server = StandInRule.serverOnly();

    @Test
    public void watchingTaskIsDoneAfterItsSeconds() throws Exception {
        Object info = await(cb -> new LiveTaskRepository().fetchTaskInfo(new TaskRequester.TaskRequestBean("7002", "live"), cb::onDataLoaded));
        TaskBean task = (TaskBean) ((Result.Success<?>) info).getData();
        assertEquals(TaskBean.STATUS_NO_RECORD, task.userTaskStatus);
        assertEquals(180, task.taskText.durationSeconds);

        assertEquals(TaskBean.STATUS_NO_RECORD, report("{\"seconds\":60}").userTaskStatus);
        assertEquals(TaskBean.STATUS_FINISH, report("{\"seconds\":" + task.taskText.durationSeconds + "}").userTaskStatus);
    }

    /** Reports the watched seconds through the room's own task report request. */
    private static TaskBean report(String value) throws InterruptedException {
        TaskRequester.TaskReportBean bean = new TaskRequester.TaskReportBean();
        bean.taskId = "7002";
        bean.type = TaskBean.TYPE_DURATION;
        bean.value = value;
        Object answer = await(cb -> new LiveReportTaskRepository().reportTask(bean, cb::onDataLoaded));
        return (TaskBean) ((Result.Success<?>) answer).getData();
    }
}
