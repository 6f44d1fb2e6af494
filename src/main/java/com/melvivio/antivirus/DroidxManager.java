package com.melvivio.antivirus;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.List;
import java.util.ListIterator;

/**
 * 
 * 루팅 및 백신 설치/동작 상태 점검 클래스
 * 이 클래스는 생성할 때 Activity 객체가 필요하다.
 * 
 *
 */
public class DroidxManager {
	
	/**
	 * Source table for decode(); every string in this class is rebuilt from it, so changing,
	 * adding or removing any entry shifts the output of every call that reads past that position.
	 */
	private static final byte[] encodedBytes ={34,40,69,31,-17,-3,58,-59,-19,-2,1,0,49,-79,69,-74,9,-18,-9,8,1,-7,50,-74,-6,14,-22,-7,-38,0,-6,75,-41,-51,-2,1,0,50,-48,51,-38,-50,-11,6,-18,8,-14,-8,-3,64,-17,-3,58,-56,-18,5,-19,-2,1,0,49,-59,-19,-2,1,0,49,-79,69,-74,9,-18,-9,8,1,-7,10,-7,-13,5,-11,-3,-7,-22,6,-18,8,-16,-10,-18,5,-19,-2,1,0,49,-64,-10,-11,10,-14,-11,65,-56,-7,-22,6,-11,-4,59,-27,-6,-12,2,-20,10,-58,-2,-24,14,45,-58,-2,-24,14,45,-57,-17,-3,58,-69,-6,-9,6,-18,10,-14,-11,66,-56,-18,5,-19,-2,1,0,49,-74,-7,-73,-11,1,-6,10,-13,57,-78,17,-12,-10,58,-73,-7,-17,-3,58,-59,-19,-2,1,0,49,-79,69,-74,9,-18,-9,8,1,-7,50,-27,-51,-2,1,0,7,18,-50,-11,6,-18,8,-14,-8,-3,-17,-3,58,-59,-19,-2,1,0,49,-79,69,-74,9,-18,-9,8,1,-7,-20,-5,-1,-2,1,-3,-24,6,-11,-4,58,-76,3,5,49,-56,-18,5,-19,-2,1,0,49,-71,10,-7,-13,5,-11,-3,51,-57,-22,10,-10,-6,-18,12,-73,-11,1,-6,10,-13,57,-73,12,-12,-10,58,-73,-7,-51,-2,1,0,7,18,-50,-11,6,-18,8,-14,-8,-3,64,-56,-20,0,-73,-11,1,-6,10,-13,57,-56,-12,-10,58,-73,-7,-25,-3,-20,-18,-6,5,-11,-4,59,-64,-10,0,-17,-3,58,-56,-18,5,-19,-2,1,0,49,-59,-19,-2,1,0,49,-79,69,-74,9,-18,-9,8,1,-7,50,-27,-51,-2,1,0,7,18,-50,-11,6,-18,8,-14,-8,-3,-73,12,-12,-10,58,-73,-7,-18,5,-19,-2,1,0,49,-64,-10,-11,10,-14,-11,65,-56,-7,-22,6,-11,-4,59,-45,8,-1,-23,-7,-22,6,-11,-4,-38,14,-22,-7,79,-41,-51,-2,1,0,50,-48,51,-38,-50,-11,6,-18,8,-14,-8,-3,64};
	
	/**
	 * Shared by decode() argument expressions such as seed & 188 and seed >>> 2; changing it
	 * changes every string built from those expressions.
	 */
	private static int seed = 119;
	private static String text = "";
	
	/**
	 * 루팅 상태 체크 경로
	 */
	private String[] rootPaths = new String[]{
		decode(encodedBytes[113], seed & 173, encodedBytes[11]), 
		decode(encodedBytes[19], encodedBytes[19] | 96, encodedBytes[11]), 
		decode(encodedBytes[16], 136, encodedBytes[11]), 
		decode(encodedBytes[16], 240, encodedBytes[11]), 
		decode(28, 272 + 1, encodedBytes[11])			
	}; 
	
	
	/**
	 * 루팅환경 체크 경로별 결과값을 저장
	 */
	private boolean[] rootFound = new boolean[rootPaths.length];

	/**
	 * 현재 백신의 버전값 저장
	 */
	private int currentVersion = -1;
	
	/**
	 * 설치할 백신의 버전값
	 */
	private int installVersion = -1;
	
	/**
	 * 내부에 사용할 Activity context 객체
	 */
	private Context context = null;
	
	/**
	 * 현재 백신의 설치 여부, 루팅 여부와 같은 상태 정보를 저장하는 변수
	 */
	private int statusBits = 0x0000000;
	
	// 백신 서비스 기동 요청 Runnable
	public Runnable start = new Runnable() {
		
		// Source table for decodeStart() only; it is kept apart from the outer class table, so the
		// two cannot be swapped.
		private static final byte[] startBytes = {56,-7,-92,67,17,3,-58,59,19,2,-1,0,-49,79,-69,74,-9,18,9,-8,-1,7,-50,74,6,-14,22,7,7,22,-6,11,4,38,-14,22,7,-79,41,51,2,-1,0,-50,48,-51,38,50,11,-6,18,-8,14,8,3,-64};
		private static int startSeed = 80;
		
		@Override
		public final void run() {
			
			// The service is started only when chkProc() finds it not running, so repeated runs do
			// not send a second start request.
			if( ! chkProc() )
			{
				// 현재 백신 서비스가 동작중이 아니라면
				Intent intent = new Intent( decodeStart( startBytes[53], startBytes[11], startBytes[8] ).intern() );
				intent.setPackage( decode( seed & 29, 339, seed & 188) );
				// The extra value 2 matches the one sent by DroidxManager.start(), so both start
				// paths send the same request.
				intent.putExtra( decodeStart( startBytes[21], 24, startBytes[11] ).intern(), 2 );
				context.startService( intent );
				Toast.makeText( context, decodeStart( startBytes[11], startBytes[11] | 29, startBytes[17]).intern(), Toast.LENGTH_SHORT ).show();
			}
		}
		
		// Builds a string of sEcence + 6 characters. The first character is offset * 2 + 83, and
		// each next one adds the following table byte minus 5, starting at index sum + 4.
		private static String decodeStart(int offset, int sum, int sEcence) {
			byte[] source = startBytes;
			int value = offset * 2 + 83;
			int index = sum + 4;
			int size = sEcence + 6;
			byte[] result = new byte[size];
			int pos = -1;
			int last = size - 1;
			
			// startBytes is a non-null constant, so this branch never runs.
			if (source == null)
			{
				pos = -1;
				value = index + value - 5;
				index++;
			}
			while( true )
			{
				pos++;
				// The cast keeps only the low 8 bits, so a running value outside the byte range
				// wraps.
				result[pos] = (byte) value;
				if( pos == last )
					return (new String(result, 0));
				byte b = source[index];
				index++;
				value = value + b - 5;
			}
		}
	};
	
	/**
	 * The context must be an Activity if installPackage() or removeOldVersion() is called, because
	 * both cast it to Activity.
	 */
	public DroidxManager( Context context ) {
		this.context = context;
	}
	
	/***
	 * 백신 서비스의 동작 여부를 체크하는 함수 ( 프로세스 체크 )   
	 * @return true, 백신 서비스 동작 / false, 백신 서비스 미동작
	 */
	public boolean chkProc() {
		boolean result = false;
		// At most 1000 running services are examined; a matching service beyond that count is not
		// seen.
		List<ActivityManager.RunningServiceInfo> procArry = ((ActivityManager) context.getSystemService(decode( encodedBytes[113], encodedBytes[113] | 305, encodedBytes[22] ) ) ).getRunningServices( 1000 );
		for( int idx = 0, arrySize = procArry.size(); idx < arrySize; idx++ )
		{
			String procName = procArry.get( idx ).service.getClassName(); 
			// Two class names are accepted, so either one counts as a running service.
			if( procName.equals( decode( seed & 173, encodedBytes[393], seed & 188) )
			|| procName.equals( decode( seed >>> 2, 226, seed & 188 ) ) )
			{
				result = true;
				break;
			}
		}
		return result;
	}

	/***
	 * 백신 프로그램의 패키지 설치여부 체크 함수   
	 * 미설치 상태이면 설치를 요청한다.
	 * @return true, 백신패키지 설치 / false, 백신패키지 미설치
	 */
	public boolean chkInstall(){
		// This check does more than report: when the package is missing, installPackage() runs,
		// and false is still returned.
		boolean chkInstall = isInstallPackage();
		if( !chkInstall ){
			installPackage();
		}
		return chkInstall;
	}
	
	/***
	 * 패키지의 설치 여부에 대한 체크를 수행하는 함수   
	 * @return true, 백신패키지 설치 / false, 백신패키지 미설치
	 */
	public boolean isInstallPackage() {
		PackageManager pm = context.getPackageManager();
		boolean isInstalled = false;

		List<PackageInfo> pkgInfo = pm.getInstalledPackages( 0 );
		if ( pkgInfo != null )
		{
			ListIterator<PackageInfo> itr = pkgInfo.listIterator();
			do {
				if ( !itr.hasNext() )
				{
					break;
				} // end if
				String pkgName = itr.next().packageName;
				
				// 백신 패키지의 경우 구, 신버전을 모두 체크한다.
				if ( pkgName.equals( decode( seed & 29, 339, seed & 188) )
				|| pkgName.equals( decode( -encodedBytes[78], 192, seed & 188 ) ) )
				{
					isInstalled = true;
					break;
				} // end if
			} while ( true );
		}
		return isInstalled;
	}
	
	/***
	 * 백신 설치 패키지의 적용 함수  
	 * assets 의 설치 파일을 내부 저장소로 복사한 뒤 설치 화면을 요청한다.
	 */
	public void installPackage( ) {
		String fileName = decode( -encodedBytes[78], seed + 3, seed & 29);
		// The path points to the same files directory that openFileOutput() writes to, so the
		// install Uri refers to the copied file.
		File file = new File( context.getFilesDir() + File.separator + fileName );
		
		InputStream input = null;
		OutputStream output = null;
		try {
			input = context.getAssets().open( fileName );
			// The file is opened world-readable, so the installer, which runs as another app, can
			// read it.
			output = context.openFileOutput( fileName, Context.MODE_WORLD_READABLE );
			byte[] buffer = new byte[1024];
			
			int count;
			// Copies in 1 KB blocks; read() returning -1 at end of stream ends the loop.
			while( ( count = input.read( buffer ) ) > 0 )
			{
				output.write( buffer, 0, count );
			}
			output.flush();
			output.close();
			input.close();
		} catch ( IOException e ) {
			e.printStackTrace();
		}
		
		Uri uri = Uri.fromFile( file );
		Intent intent = new Intent( decode( -encodedBytes[114], -encodedBytes[114] | 10, encodedBytes[22] ) );
		// The data and the type are set in one call because setData() and setType() each clear the
		// other.
		intent.setDataAndType( uri, decode( seed & 169, 174, encodedBytes[22] ) );
		((Activity) context).startActivityForResult( intent, 0 );
	}
	
	/***
	 * 루팅 프로그램 설치 여부에 대한 체크를 수행하는 함수  
	 * @return true, 루팅 환경이다., false, 루팅 환경이 아니다.
	 */
	public boolean isRooting() {
		boolean chk = false;
		// Every path is checked and rootFound is rewritten on each call, so getStatusCode()
		// reflects only the latest isRooting() call.
		for( int idx = 0; idx < rootPaths.length; idx++ )
		{
			if( new File( rootPaths[idx] ).exists() ) {
				rootFound[ idx ] = true;
				chk = true;
			}else {
				rootFound[ idx ] = false;
			}
		}
		return chk;
	}
	
	/***
	 * 구버전 백신 패키지의 설치여부 체크를 수행하는 함수  
	 * @return true, 백신패키지 설치 / false, 백신패키지 미설치
	 */
	public boolean isOldVersion() 
	{
	    // Uses the same arguments as the second name in isInstallPackage(), so this checks only
	    // that one of the two packages.
	    String OLD_PACKAGE_NAME = decode( -encodedBytes[78], 192, seed & 188);
		PackageManager pm = context.getPackageManager();
		boolean isInstalled = false;
		List<PackageInfo> pkgInfo = pm.getInstalledPackages(0);
		
		if (pkgInfo != null){
			ListIterator<PackageInfo> itr = pkgInfo.listIterator();
			do {
				if (!itr.hasNext())
					break;
				
				if (itr.next().packageName.equals(OLD_PACKAGE_NAME)) {
					isInstalled = true;
					break;
				} 
			} while (true);
		}
		
		return isInstalled;
	}
	

	/***
	 * 구버전 백신 패키지를 제거하는 함수
	 */
	public void removeOldVersion() {
	    String OLD_PACKAGE_NAME = decode( -encodedBytes[78], 192, seed & 188);
		// FLAG_ACTIVITY_NEW_TASK is set together with startActivityForResult; under that flag a
		// result may not be delivered back.
		Intent intent = new Intent(decode( -encodedBytes[26], 300, encodedBytes[22]) );
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// Builds a Uri with the decoded scheme and the old package name, with no fragment.
		intent.setData(Uri.fromParts(decode( encodedBytes[10], encodedBytes[10] | 312, encodedBytes[102] ), OLD_PACKAGE_NAME, null));
		((Activity) context).startActivityForResult(intent, 1);
	}
	
	/***
	 * 설치된 백신 패키지의 버전 확인을 위한 함수   
	 * @return 설치된 백신의 versionCode, 미설치 시 0
	 */
	public int getCurrentVersion(){
		int retValue = 0;
		
		try {
			// A missing package throws NameNotFoundException, which is caught, so 0 is returned.
			retValue = context.getPackageManager().getPackageInfo( decode( seed & 29, 339, seed & 188), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) { }

		return retValue;
	}
	
	/***
	 * assets 의 버전 파일에서 설치할 백신의 버전을 읽는 함수
	 * @return 설치할 백신의 버전, 실패 시 0
	 */
	public int getInstallVersion(){
		try {
			InputStream	input = context.getAssets().open( decode( encodedBytes[187], 91, seed & 29 ) );
			BufferedReader	reader	= new BufferedReader( new InputStreamReader(input) );
			// Only the first line is parsed. A missing line gives null and fails parseInt, so the
			// result becomes 0.
			installVersion = Integer.parseInt( reader.readLine() );
			
		} catch (IOException e) {
			installVersion = 0;
			e.printStackTrace();
		} catch (NumberFormatException e){
			installVersion = 0;
		}
		return installVersion;
	}
	
	/***
	 * 백신 설치버전과 현재 버전을 비교하여 설치를 요청하는 함수   
	 * @see #getInstallVersion()
	 * @see #getCurrentVersion()  
	 */
	public void update(){
		// currentVersion is read from the installed package, so an install runs only when
		// installVersion is newer; getInstallVersion() must be called first, otherwise
		// installVersion is -1 and nothing happens.
		currentVersion = getCurrentVersion();
		if( currentVersion < installVersion ) {
			installPackage();
		}
	}
	
	/***
	 * 루팅 체크 결과에 대한 상태값을 호출하는 함수   
	 * 루팅 파일이 발견된 경로마다 해당 위치의 비트를 켠다.
	 * @return 루팅 체크 결과 비트값
	 */
	public int getStatusCode()
	{
		// Each found path sets bit idx. For example, finds at paths 0 and 2 give 1 + 4 = 5, and
		// five paths give at most 31.
		int retValue = 0;
		for( int idx = 0; idx < rootFound.length; idx++ )
		{
			if( rootFound[idx] )
			{
				// Math.pow returns a double; += narrows it back to int, which is exact for these
				// small powers of two.
				retValue += Math.pow( 2, idx );
			}
		}
		
		return retValue;
	}
	
	/***
	 * 백신 서비스를 기동에 대한 요청함수
	 */
	public void start() {
		if( ! chkProc() )
		{
			Intent intent = new Intent( decode(-encodedBytes[8], 385, seed & 188) );
			intent.setPackage( decode( seed & 29, 339, seed & 188) );
			intent.putExtra( decode( encodedBytes[11], encodedBytes[55], encodedBytes[22] ), 2 );
			context.startService( intent );
			Toast.makeText( context, decode( encodedBytes[188], encodedBytes[11],encodedBytes[11] | 36), Toast.LENGTH_SHORT ).show();
		}
	}
	
	/***
	 * 백신 서비스를 중지에 대한 요청함수   
	 * 서비스 작동 체크를 수행후 함수 기능 처리
	 */
	public void stop() {
		if( chkProc() )
		{
			// Uses the same action as start(), so the stop request targets the service that
			// start() requested.
			Intent intent = new Intent( decode( -encodedBytes[8], 385, seed & 188) );
			intent.setPackage( decode( seed & 29, 339, seed & 188) );
			context.stopService( intent );
			Toast.makeText( context, decode( encodedBytes[157], 361, seed & 172), Toast.LENGTH_SHORT ).show();
		}
		
		
	}
	
	/**
	 * Builds a string of first + 6 characters. The first character is third + 47, and each next
	 * one subtracts the table byte at index 389 - second, then subtracts 5 more.
	 */
	private static String decode(int first, int second, int third) {
		int number = first + 6;
		int index = 389 - second;
		byte[] source = encodedBytes;
		int value = third + 47;
		byte[] result = new byte[number];
		int last = number - 1;
		int pos;

		// encodedBytes is a non-null constant, so only the else branch runs.
		if (source == null)
		{
			pos = 0;
			value = index++ + -value - 5;
		} else {
			pos = 0;
		}
		while( true ) 
		{
			result[pos] = (byte) value;
			if( pos == last )
				return (new String(result, 0).intern());
			pos++;
			byte b = source[index];
			index++;
			value = value + -b - 5;
		}
	}
	
}
