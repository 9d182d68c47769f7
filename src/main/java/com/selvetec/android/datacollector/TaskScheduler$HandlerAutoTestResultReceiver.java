package com.selvetec.android.datacollector;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import unnamed.Logger2;
import unnamed.TaskResult;
import com.selvetec.android.datacollector.TaskScheduler;

public class TaskScheduler$HandlerAutoTestResultReceiver extends BroadcastReceiver
{
  public void onReceive(Context paramContext, Intent paramIntent)
  {
    Logger2.info("TaskScheduler", "HandlerAutoTestResultReceiver");
    if (TaskScheduler.getResultManager() == null)
      return;
    TaskResult localTaskResult = (TaskResult)paramIntent.getSerializableExtra("result");
    localTaskResult.setSuccess(true);
    TaskScheduler.getResultManager().handleResult(localTaskResult);
  }
}
