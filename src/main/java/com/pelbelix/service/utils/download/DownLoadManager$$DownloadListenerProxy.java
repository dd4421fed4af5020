/*
 * Receives Aria's callbacks for normal download tasks and forwards each one to the matching handle
 * method of the DownLoadManager passed to setListener. setListener must therefore be called before
 * any event arrives.
 */
package com.pelbelix.service.utils.download;

import com.arialyy.aria.core.scheduler.AptNormalTaskListener;
import com.arialyy.aria.core.task.DownloadTask;

public final class DownLoadManager$$DownloadListenerProxy extends AptNormalTaskListener<DownloadTask> {
  private DownLoadManager manager;

  @Override
  public void onTaskCancel(DownloadTask task) {

    manager.handleTaskCancel(task);
  }

  @Override
  public void onTaskComplete(DownloadTask task) {

    manager.handleTaskComplete(task);
  }

  @Override
  public void onTaskFail(DownloadTask task, Exception e) {

    // The exception is not passed on; the manager sees only the task.
    manager.handleTaskFail(task);
  }

  @Override
  public void onTaskResume(DownloadTask task) {

    manager.handleTaskResume(task);
  }

  @Override
  public void onTaskRunning(DownloadTask task) {

    manager.handleTaskRunning(task);
  }

  @Override
  public void onTaskStart(DownloadTask task) {

    manager.handleTaskStart(task);
  }

  @Override
  public void onTaskStop(DownloadTask task) {

    manager.handleTaskStop(task);
  }

  @Override
  public void setListener(Object object) {
    // The object must be a DownLoadManager, or the cast throws ClassCastException.
    manager = (DownLoadManager)object;

  }
}
