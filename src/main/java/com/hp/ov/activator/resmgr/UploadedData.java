package com.hp.ov.activator.resmgr;

import java.util.HashMap;

/**
 * Data the tasks of an activation hand back to the workflow, by name.
 */
public class UploadedData extends HashMap<String, Object>
{
}
