/*
 * Declares the methods that receive engine results: status codes for init, update and root checks,
 * malware counts and per-type results, scan progress with a name, and update status.
 */
package net.melvivio.droidx3.manager;

import java.util.Map;

/**
 * Callback Listener Interface: the engine's answers as DroidXApkManager hands them on.
 */
public interface IDroidXCallbackListenerV2
{

    public void callbackInit(int result);

    public void callbackUpdate(int result);

    public void callbackRoot(int result);

    public void callbackRealTimeMalware(int count);

    public void callbackMalware(int count);

    public void callbackMalwareResult(int type, int count, Map result);

    public void updateProgress(int percent, String name);

    public void measureUpdateEngine(String status);

}
