package com.hp.ov.activator.mwfm.component;

/**
 * The job is in the work queue already. Unchecked: EngineQueue.add declares no exception.
 */
public class WFDuplicateJobInQueueException extends RuntimeException {

  public WFDuplicateJobInQueueException() {
    super();
  }

  public WFDuplicateJobInQueueException(String msg) {
    super(msg);
  }

  public WFDuplicateJobInQueueException(String msg, Throwable inno) {
    super(msg, inno);
  }

  public WFDuplicateJobInQueueException(Throwable inno) {
    super(inno);
  }
}
