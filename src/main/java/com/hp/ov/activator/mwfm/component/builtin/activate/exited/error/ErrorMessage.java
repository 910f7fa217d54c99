/*
 * Builds the text posted to an error queue after a failed activation. A non-null configured
 * message is run through Util.doSubstitution against the handle's context. A null message, a null
 * substitution result or a WFException during substitution all fall back to a default naming the
 * task and the handle's job id. A substitution failure is logged as a warning before that
 * fallback.
 */
package com.hp.ov.activator.mwfm.component.builtin.activate.exited.error;

import com.hp.ov.activator.mwfm.component.Util;
import com.hp.ov.activator.mwfm.component.WFException;
import com.hp.ov.activator.mwfm.component.builtin.activate.context.WFManagerHandle;
import com.hp.ov.activator.mwfm.component.builtin.activate.context.WFManagerLogger;
import com.hp.ov.activator.mwfmNLS.MsgHandler;

import java.text.MessageFormat;

public class ErrorMessage {

  private final WFManagerLogger logger;
  private final WFManagerHandle handle;
  private final String taskName;
  final String message;

  public ErrorMessage(final WFManagerHandle handle,
                      final String message,
                      final String taskName,
                      final WFManagerLogger logger) {
    this.handle = handle;
    this.taskName = taskName;
    this.message = message;
    this.logger = logger;
  }

  public String getErrorMessage() {
    return setErrorMessage(message);
  }

  /**
   * Null means no message was configured, so substitution is skipped and the default is used.
   */
  private String setErrorMessage(final String message) {
    if(message == null) {
      return getDefaultMessage();
    }
    return getFormattedMessage(message);
  }

  private String getFormattedMessage(final String message) {
    try {
      final String result = Util.doSubstitution(handle.getContext(), message);
      if (result != null) {
        return result;
      } else {
        return getDefaultMessage();
      }
    } catch (final WFException e) {
        // The exception is logged and not rethrown, so posting to the queue still goes ahead with
        // the default text.
        final String warning = MessageFormat.format(MsgHandler.getString("847", "Error formulating error message after failed activation: {0}"), e.toString());
        logger.logWarning(warning);
      return getDefaultMessage();
    }
  }

  private String getDefaultMessage() {
    String defaultMessage;

    // The job id is boxed because MessageFormat takes Object arguments; for task "t" and job 42
    // the default pattern gives Error activating task "t" for job #42.
    defaultMessage = MessageFormat.format(MsgHandler.getString("177", "Error activating task \"{0}\" for job #{1}"),
                                          taskName,
                                          new Long(handle.getJobId()));
    return defaultMessage;
  }
}
