/*
 * Timer task that, each time it runs while the agent is not paused, asks the agent to add to its
 * spent time and heartbeat progress. The step size and the schedule are set by the agent and its
 * Timer.
 */
package com.jalsavan.analytics.task;

import com.jalsavan.analytics.HVTAgent;

import java.util.TimerTask;

/**
 * 自动跟踪的秒表：未暂停时每秒累加播放时长和心跳进度
 */
public class HVTTimerTask extends TimerTask {
	private HVTAgent agent;

	public HVTTimerTask(HVTAgent agent) {
		this.agent = agent;
	}

	@Override
	public void run() {
		if (!agent.isPause()) {
			agent.setSpandIncrement();
			agent.setheartBeatProgressIncrement();
		}
	}
}
