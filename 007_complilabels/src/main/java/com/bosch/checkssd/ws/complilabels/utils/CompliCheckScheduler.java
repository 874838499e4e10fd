package com.bosch.checkssd.ws.complilabels.utils;

import com.bosch.calcomp.commonutil.CommonUtils;
import com.bosch.checkssd.ws.complilabels.CSSDWebServiceClient;

import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Scheduler for Compli Parameters
 */
public class CompliCheckScheduler extends TimerTask {

  /**
   * Date of the last run
   */
  Date now;


  /**
   * Timer object
   */
  private Timer timer = null;
  /**
   * Singleton instance
   */
  private static CompliCheckScheduler compliCheckScheduler = null;
  /**
   * Time interval for the scheduler
   */
  private static long timeInterval = 1 * 1000 * 60 * 60;

  /**
   * Static methd to create singleton instance
   *
   * @return singleton instance
   */
  public static CompliCheckScheduler getInstance() {
    if (CommonUtils.isNull(compliCheckScheduler)) {
      compliCheckScheduler = new CompliCheckScheduler();
    }
    return compliCheckScheduler;
  }

  /**
   * Runs the operation for every interval
   */
  @Override
  public void run() {
    // Records the start of this run; the call below runs on the Timer's background thread.
    this.now = new Date(); // initialize date
    CSSDWebServiceClient.getWSClientInstance().getCompliParams();
  }

  /**
   * Function to start the scheduled task
   */
  public void startScheduledTask() {
    this.timer = new Timer();
    // Starts at once (delay 0), then repeats every 1 * 1000 * 60 * 60 = 3,600,000 ms, which is one
    // hour.
    this.timer.schedule(compliCheckScheduler, 0, timeInterval);

  }

  /**
   * Function to stop the scheduler
   */
  public void stopScheduler() {

    if (CommonUtils.isNotNull(this.timer)) {
      this.timer.cancel();
      // Cleared so the next getInstance builds a fresh task, because a cancelled Timer or an
      // already scheduled TimerTask cannot be scheduled again.
      compliCheckScheduler = null;
    }
  }

}
