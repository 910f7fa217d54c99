package com.hp.ov.activator.mwfm.client;

import com.hp.ov.activator.mwfm.WFManager;
import com.hp.ov.activator.mwfm.component.WFException;

import java.rmi.RemoteException;

/**
 * A command of the mwfmtool command-line tool: runs on a logged-in session with the standard
 * options and the command's own arguments, and returns the tool's exit code.
 */
public interface MwfmToolCmd {

    int cmd(WFManager wfm, StdArgInfo stdArgInfo) throws RemoteException, WFException;
}
