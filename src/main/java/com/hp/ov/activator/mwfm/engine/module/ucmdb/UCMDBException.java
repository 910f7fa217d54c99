package com.hp.ov.activator.mwfm.engine.module.ucmdb;

import com.hp.ov.activator.mwfm.component.WFException;

/**
 * A UCMDB request that failed: the request was invalid, the UCMDB server refused it or could not
 * be reached, or no answer came back.
 */
public class UCMDBException extends WFException {

  public UCMDBException(String msg) {
    super(msg);
  }

  public UCMDBException(String msg, Throwable cause) {
    super(msg, cause);
  }
}
