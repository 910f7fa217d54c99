package com.hp.ov.activator.mwfm.engine.module;

import com.hp.ov.activator.log.Logger;

/**
 * A module that owns a logger; the engine and the modules log through the one named "log_manager".
 */
public interface LogModule
{
    Logger getLogger();
}
