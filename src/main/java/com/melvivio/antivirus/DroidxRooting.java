/*
 * Checks whether the vaccine package is installed, whether any rooting path exists and whether the
 * vaccine service is running, then stores the verdict as a boolean extra on the activity's own
 * intent and returns the same value. rooting makes a new DroidxManager on each call and uses it
 * for the install, rooting and start steps. Its own service lookup and the extra's key use the
 * class's private decode. requestKillProcess ends the app's task and process.
 */
package com.melvivio.antivirus;

import android.app.Activity;
import android.app.ActivityManager;
import android.os.Build;

import java.util.List;

public class DroidxRooting {
		
	/**
	 * 백신 어플 관련 Manager
	 */
	DroidxManager manager = null;
	
	Activity activity = null;

	public DroidxRooting( Activity activity ) {
		this.activity = activity;
	}
	
	/**
	 * 
	 * 루팅 체크하는 함수, 루팅상태 / 백신기동상태에 따른 서비스 기동 요청 처리 
	 * @param agree 백신 서비스 미동작 시 기동 요청 여부
	 * @return boolean, 정상(true) / 비정상(false)
	 */
	public boolean rooting (boolean agree) {
		// The field stays null until rooting runs, and each call replaces it.
		manager = new DroidxManager(this.activity);
		if( manager.isInstallPackage() )
		{
			// Reached only when the package is installed. A rooted device gives false here, so the
			// service is never checked or started.
			if( manager.isRooting() )
			{
				activity.getIntent().putExtra(decode( encodedBytes[16], encodedBytes[56], 37 ).intern(), false);
				return false;
			}
		} else {
			activity.getIntent().putExtra(decode( encodedBytes[16], encodedBytes[56], 37 ).intern(), false);
			return false;
		}
		
		// 백신 서비스가 동작중인지 확인하기 위한 루틴
		Activity ctx = DroidxRooting.this.activity;
		ActivityManager am;
		am = (ActivityManager)ctx.getSystemService( decode( base + 5, base - 2, (base - 2) | 35).intern());
		// Looks at up to 50 running services and compares each against one class name.
		// DroidxManager.chkProc looks at up to 1000 and accepts either of two names.
		List<ActivityManager.RunningServiceInfo> procArry = am.getRunningServices(50);	

		boolean alive = false;
		for (int i = 0; i < procArry.size(); i++) {
			String procName = procArry.get(i).service.getClassName();
			if(procName.equals( decode( base - 2, base, base - 2).intern()) == true) {
				alive = true;
				break;
			}
		}
		
		// When the service is not running, agree decides the result. With agree, manager.start()
		// sends the start request and true is returned without waiting for the service to come up.
		if(alive == false) {
			if( agree )
			{
				manager.start();
				activity.getIntent().putExtra(decode( encodedBytes[16], encodedBytes[56], 37 ).intern(), true);
				return true;
			} else
			{
				activity.getIntent().putExtra(decode( encodedBytes[16], encodedBytes[56], 37 ).intern(), false);
				return false;
			}
		} else
		{
			activity.getIntent().putExtra(decode( encodedBytes[16], encodedBytes[56], 37 ).intern(), true);
			return true;
		}
	}
	
	/**
	 * 해당 Activiy를 종료시킨다.
	 * 
	 */
	public void requestKillProcess() {
		// Build.VERSION.SDK is parsed as an int. Below 8, only restartPackage is called. Otherwise
		// the activity is finished and the process is killed.
		if( Integer.parseInt( Build.VERSION.SDK ) < 8 ) {
			ActivityManager am;
			am = (ActivityManager) activity.getSystemService( decode( base + 5, base - 2, (base - 2) | 35).intern());
			am.restartPackage(activity.getPackageName());
		} else {
			activity.moveTaskToBack(true);
			activity.finish();
			android.os.Process.killProcess(android.os.Process.myPid());
			
			ActivityManager am;
			am = (ActivityManager) activity.getSystemService( decode( base + 5, base - 2, (base - 2) | 35).intern());
			am.restartPackage(activity.getPackageName());
					
		}
	}

	private static final byte[] encodedBytes = {21,-88,100,117,14,-3,-6,-5,20,2,17,-11,13,-13,11,5,12,-2,-63,51,13,-10,14,-3,-6,-5,-54,54,14,-3,-6,-5,-54,74,-74,69,-14,13,4,-13,-6,2,-55,22,46,-3,-6,-5,-12,-23,45,6,-11,13,-13,9,3,-2,};
	static int base = 2;
	
	/**
	 * Builds a string of 43 - k bytes. The first byte is 97 + j, and each later byte adds the next
	 * table entry, starting at index 16 - i. For example, the call with base 2 and k = 2 | 35 = 35
	 * gives 8 bytes, read from index 9.
	 */
	private static String decode(int i, int j, int k) {
		byte source[] = encodedBytes;
		int size = 43 - k;
		int value = 97 + j;
		int index = 16 - i;
		byte result[] = new byte[size];
		int last = size - 1;
		int pos;
		
		if (source == null) {
			int skip = index;
			pos = 0;
			index++;
			value += skip;
		} else {
			pos = 0;
		}
		
		while (true) {
			result[pos] = (byte) value;
			if (pos == last)
				return new String(result, 0);
			byte b = source[index];
			pos++;
			index++;
			value += b;
		}
	}
}
