// Stand-in for the Ala live SDK's audience-room controller factory, handed in by the host (com.baidu.live.liveroom.scheduler.IAudienceLiveStateSchedulerBuilder).
package com.baidu.live.liveroom.scheduler;

public interface IAudienceLiveStateSchedulerBuilder {
    AbstractAudienceLiveStateCommonScheduler build(short audienceState);
}
