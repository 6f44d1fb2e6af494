package com.soltato.magicxsign;

import android.util.Log;

import com.soltato.dstoolkit.exception.DSToolkitException;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
*<p>
* 마직엑스사인 예외처리 클래스
*</p>
*
*/
public class MagicXSign_Exception extends Exception
{
	/**
	 * 시작 로그 열거타입
	 */
	public static final int START_ENTRY   = 1;
	
	/**
	 * 컨텐츠 로그 열거타입
	 */
	public static final int CONTENT_ENTRY = 2;
	
	/**
	 * 종료 로그 열거타입
	 */
	public static final int END_ENTRY     = 3;

	/**
	 * 추적 로그 레벨
	 */
	public static final int DEBUG_TRACE   = 101;
	
	/**
	 * 주의 로그 레벨
	 */
	public static final int DEBUG_WARNING = 201;
	
	/**
	 * 오류 로그 레벨
	 */
	public static final int DEBUG_ERROR   = 301;
	
    /**
    * 마직엑스사인 기본 생성자
    */
	public MagicXSign_Exception(String err_msg)
	{
		// Only the message is set here; code OK and null errorMessage mean a caller or fromMessage
		// must fill them in.
		super(err_msg);
		
		this.errorCode		= MagicXSign_Err.OK;
		this.errorMessage	= null;
		this.logged			= false;

	}
	
	/**
	* 마직엑스사인에서 에러코드와 에러메시지를 입력받아 예외를 생성하기 위한 생성자
	*
	* @param	strMsg	에러메시지
	* @param	nCode	에러코드
	*/
	public MagicXSign_Exception(String strMsg, int nCode)
	{
		super(strMsg);

		this.logged			= false;
		
		this.errorMessage	= strMsg;
		this.errorCode		= nCode;
	}

    /**
    * 에러 메시지에서 에러 코드를 추출하는 함수
    * 
    * @param	logMsg	로그 메시지
    * @return	에러코드
    */
	private static int extractErrorCode(String logMsg)
	{
    	// Pulls the first run of digits from the message, for example "1501 load failed" gives
    	// 1501; it returns 0 when there is no digit or the number overflows int.
    	Pattern	p = null;
    	Matcher	m = null;
    	int		eCode;
    	
    	try
        {
    		p = Pattern.compile(MagicXSign_Exception.ERROR_CODE_PATTERN);
    		
    		eCode	= 0;
    		m		= p.matcher(logMsg);
    		
            if (m.find())		{ eCode = Integer.parseInt(m.group()); }
        }
        catch (Exception e)		{ eCode = 0; }
        finally					{ p = null; m = null; }
        
		return eCode;
	}
    
	/**
	 * 예외 객체를 생성하는 함수
	 * 
	 * @param	logMsg	로그 메시지
	 * @param	nCode	에러코드
	 * @return	예외 객체
	 */
	private static MagicXSign_Exception fromMessage(String logMsg, int nCode)
	{
		MagicXSign_Exception	obj;

    	obj = new MagicXSign_Exception(logMsg);
    	obj.errorCode = (nCode == 0)? MagicXSign_Exception.extractErrorCode(logMsg) : 0;
    	
    	if (obj.errorCode == 0)
    	{
    		// No code in the text and no code passed in falls back to ERR_INVALID_INPUT, so
    		// errorCode is never left at 0.
    		obj.errorCode = (nCode == 0)? MagicXSign_Err.ERR_INVALID_INPUT : nCode;
    	}
    	else
    	{
    		// Drops the leading code token but keeps the leading space; a message with digits and
    		// no space is kept whole.
    		logMsg = logMsg.substring(Math.max(logMsg.indexOf(" "), 0));
    	}

    	obj.errorMessage = logMsg;
    	
		return obj;
	}

	/**
	 * 예외 클래스의 내부 설정을 초기화 하는 함수
	 * 
	 * @param	nLevel	로그 레벨
	 * @param	nStack	사용되지 않음
	 */
	static void setDebugLevel(int nLevel, int nStack)
	{
		// Resets nesting so indentation starts fresh after a level change; nStack is ignored.
		MagicXSign_Exception.indentDepth	= 0;
		MagicXSign_Exception.debugLevel		= nLevel;
	}

	/**
	 * 로그 메시지를 기록하는 함수
	 * 
	 * @param	tag	태그 메시지
	 * @param	eCode	에러코드
	 * @param	eMsg	로그 메시지
	 * @param	type	로그 타입
	 * @param	nLevel	로그 레벨
	 */
	static void logEntry(String tag, int eCode, String eMsg, int type, int nLevel)
		throws MagicXSign_Exception
	{
		String line;
		
		line = "";
		
		// Indent is one space less than the depth; the START and CONTENT branches add one space
		// back when depth is above 0.
		for (int i = 0; i < MagicXSign_Exception.indentDepth - 1; i++)
		{
			line += " ";
		}
		
		switch (type)
		{
			default			:
				break;
				
			case START_ENTRY:
				if (MagicXSign_Exception.indentDepth > 0)
				{
					line += " ";
				}
				
				line += (eMsg + "[Start]\02");
				// Depth goes up after the START line is built, so nested entries indent one step
				// further.
				MagicXSign_Exception.indentDepth++;
				break;
				
			case CONTENT_ENTRY:
				if (MagicXSign_Exception.indentDepth > 0)
				{
					line += " ";
				}
				
				line += eMsg;
				break;
				
			case END_ENTRY:
				line += (eMsg + "[ End ]\04");
				
				// Depth never goes below 0, even if END entries outnumber START entries.
				if (MagicXSign_Exception.indentDepth > 0)
				{
					MagicXSign_Exception.indentDepth--;
				}
				break;
		}

		switch (MagicXSign_Exception.debugLevel)
		{
			// Level 0 logs nothing but still throws for errors, so errors always stop the caller.
			case MagicXSign_Type.XSIGN_DEBUG_LEVEL_0:
				if (nLevel == MagicXSign_Exception.DEBUG_ERROR)
				{
					throw MagicXSign_Exception.fromMessage(eMsg, eCode);
				}
				break;

			// 상위 레벨은 하위 레벨의 로그도 함께 기록한다
			case MagicXSign_Type.XSIGN_DEBUG_LEVEL_1:
				// Cases fall through on purpose: level 1 logs trace, warning and error, level 2
				// logs warning and error, level 3 logs only error.
				if (nLevel == MagicXSign_Exception.DEBUG_TRACE)
				{
					Log.d(tag, line);
				}
				
			case MagicXSign_Type.XSIGN_DEBUG_LEVEL_2:
				if (nLevel == MagicXSign_Exception.DEBUG_WARNING)
				{
					Log.w(tag, line);
				}
				
			case MagicXSign_Type.XSIGN_DEBUG_LEVEL_3:
				if (nLevel == MagicXSign_Exception.DEBUG_ERROR)
				{
					MagicXSign_Exception	obj = MagicXSign_Exception.fromMessage(eMsg, eCode);
					
					Log.e(tag, line, obj);
					// Marking it logged lets logAndThrow rethrow it unchanged instead of logging
					// it a second time.
					obj.logged = true;

					throw obj;
				}
		}
	}

	/**
	 * 예외를 EMS 객체의 예외 코드와 예외 메시지에 따라 로그를 기록하고 예외를 다시 발생하는 함수
	 * 
	 * @param	obj	예외 객체
	 */
	static void logAndThrow(String tag, Exception obj) throws MagicXSign_Exception
	{
		String	eMsg;
		int		eCode;

		if (obj instanceof DSToolkitException)
		{
			// Toolkit exceptions pass code 0, so their number comes from the message text or falls
			// back to ERR_INVALID_INPUT.
			MagicXSign_Exception.logEntry(tag, 0, obj.getMessage(), MagicXSign_Exception.CONTENT_ENTRY, MagicXSign_Exception.DEBUG_ERROR);
			// Returns normally only when the debug level is none of 0, 100, 200 or 300; otherwise
			// logEntry throws.
			return;
		}
		
		if (obj instanceof MagicXSign_Exception)
		{
			if (((MagicXSign_Exception)obj).IsLog())
			{
				throw (MagicXSign_Exception) obj;
			}

			eCode = ((MagicXSign_Exception)obj).getErrorCode();
			eMsg  = ((MagicXSign_Exception)obj).getErrorMessage();
		}
		else
		{
			eMsg  = obj.getClass().getName() + "::" + obj.getMessage();
			eCode = MagicXSign_Err.ERR_UNKNOWN;
		}
		
		MagicXSign_Exception.logEntry(tag, eCode, eMsg, MagicXSign_Exception.CONTENT_ENTRY, MagicXSign_Exception.DEBUG_ERROR);
	}

	/**
	 * 예외를 입력받은 예외 코드에 따라 새로운 예외를 생성하여 로그를 기록하는 함수
	 * 
	 * @param	obj	예외 클래스
	 * @param	eCode	에러코드
	 */
	static void logAndThrowWithCode(String tag, Exception obj, int eCode) throws MagicXSign_Exception
	{
		String eMsg;

		if (obj instanceof DSToolkitException)
		{
			MagicXSign_Exception.logEntry(tag, 0, obj.getMessage(), MagicXSign_Exception.CONTENT_ENTRY, MagicXSign_Exception.DEBUG_ERROR);
			return;
		}
		
		if (obj instanceof MagicXSign_Exception)
		{
			if (((MagicXSign_Exception)obj).IsLog())
			{
				throw (MagicXSign_Exception) obj;
			}

			// An unlogged MagicXSign_Exception keeps its own code and overrides the eCode
			// argument.
			eCode = ((MagicXSign_Exception)obj).getErrorCode();
			eMsg  = ((MagicXSign_Exception)obj).getErrorMessage();
		}
		else
		{
			eMsg  = obj.getClass().getName() + " :: " + obj.getMessage();
		}
		
		MagicXSign_Exception.logEntry(tag, eCode, eMsg, MagicXSign_Exception.CONTENT_ENTRY, MagicXSign_Exception.DEBUG_ERROR);
	}

	/**
	 * 입력받은 메시지에 따라 로그를 기록하는 함수
	 * 
	 * @param	tag	태그 메시지
	 * @param	eMsg	에러메시지
	 * @param	type	로그 타입
	 * @param	nLevel	로그 레벨
	 */
	static void logMessage(String tag, String eMsg, int type, int nLevel) throws MagicXSign_Exception
	{
		MagicXSign_Exception.logEntry(tag, 0, eMsg, type, nLevel);
	}
	
	/**
	 * 매직엑스사인 예외 클래스의 로그 유무를 판단하는 함수
	 * 
	 * @return	로그 유무
	 */
	public boolean	IsLog()			{ return this.logged; }
	
	/**
	 * 매직엑스사인 예외 클래스의 에러코드를 반환하는 함수
	 * 
	 * @return	에러코드
	 */
	public int		getErrorCode()	{ return this.errorCode; }
	
	/**
	 * 매직엑스사인 예외 클래스의 에러메시지를 반환하는 함수
	 * 
	 * @return	에러메시지
	 */
	public String	getErrorMessage() { return this.errorMessage; }
	
	private boolean		logged;
	private int			errorCode;
	private String		errorMessage;
	private static int	indentDepth;
	/**
	 * Defaults to 1, which matches no XSIGN_DEBUG_LEVEL constant, so until setDebugLevel runs
	 * logEntry neither logs nor throws.
	 */
	private static int	debugLevel = 1;
	
	/**
	 * The possessive "++" grabs the whole digit run at once without backtracking.
	 */
	private static String ERROR_CODE_PATTERN = "[0-9]++";
}
