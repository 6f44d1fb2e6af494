/*
 * Callback contract for engine events: engine names and versions arrive as two arrays, alongside a
 * notification permission status code and update status text; measureUpdateEngine is redeclared
 * from IDroidXCallbackListenerV2.
 */
package net.melvivio.droidx3.manager;

/**
 * V2 Callback Listener Adapter Interface
 * Includes measureUpdateEngine method
 */
public interface DroidXCallbackListenerV2 extends IDroidXCallbackListenerV2
{
    
    public void callbackEngineVersion(
            String[] engineNames, 
            String[] engineVersions
            );
    
    public void callbackNotificationPermissoinStatus(int permissionStatus);
    
    @Override
    public void measureUpdateEngine(String status);

}
