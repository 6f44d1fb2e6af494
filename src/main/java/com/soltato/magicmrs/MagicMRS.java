/*
 * Drives certificate export and import through a shared MagicMRSv2 engine, either by starting an
 * Activity with the session data or by running a CertFlowController without UI. initializeMagicMRS
 * must run first: it creates the static engine and the static forwarding callback. setURL fills
 * MagicMRSConfig.mURL and the bInvalidURL flag that each init step checks, and the setText methods
 * stage screen texts that the next UI launch consumes. Each init step leaves its session string in
 * outData, and a null outData means an error was already reported through a callback and nothing
 * is launched. finalizeMagicMRS releases the engine and clears the static callback.
 */
package com.soltato.magicmrs;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.soltato.magicmrs.activity.MagicMRSExportCertActivity;
import com.soltato.magicmrs.activity.MagicMRSImportAuthCodeActivity;
import com.soltato.magicmrs.activity.MagicMRSImportQRCodeActivity;
import com.soltato.magicmrs.etc.MagicMRSConfig;
import com.soltato.magicmrs.etc.MagicMRSReleaseVersion;

import java.net.MalformedURLException;
import java.net.URL;

public class MagicMRS {

    /**
     * Static, so it is shared by every MagicMRS instance and read directly by ResultDispatcher.
     * initializeMagicMRS creates it and finalizeMagicMRS releases it.
     */
    public static MagicMRSv2 mMagicMRSV2 = null;

    /**
     * Must be set by initializeMagicMRS before any flow runs. The URL-invalid branches, the
     * missing export callback check and ResultDispatcher all report through it rather than through
     * the instance callback.
     */
    public static MagicMRSCallback mThirdCallback = null;

    public static MRSDisplayInfo mrsDisplayInfo = null;

    /**
     * Session string produced by the last init step. It is reset to null at the start of each
     * init, so null afterwards means that step failed and has already reported its error.
     */
    private String outData = null;
    private Context context = null;
    private MagicMRSCallback callback = null;

    private String title = null;
    private String contents = null;
    private String titleAuth = null;
    private String contentsAuth = null;

    /**
     * Created once and reused, so the same object reaches the callback on successive errors.
     * initImpotQRCode is the exception: it replaces the object on every call.
     */
    private MagicMRSResult result = null;
    private String qrcodeScanData = null;
    private boolean notQrcodeScanFlag = false;

    /**
     * Only the without-UI flows create a task; the UI flows hand outData to an Activity instead.
     */
    private CertFlowController certificateTask = null;

    /**
     * Holds 1 for export, 2 for QR import or 3 for auth-code import when the last without-UI call
     * of that kind produced session data, and 0 otherwise. A value that differs from the requested
     * flow forces a new task and a fresh init.
     */
    private int taskMode = 0;


    /**
     * 외부에서 Callback 함수를 등록시키기 위한 생성자
     *
     * @param context
     *            MagicMRS Thirdparty 앱의 Context
     * @param CallbackFunc
     *            사용자Callback 함수
     */
    public MagicMRS(Context context, MagicMRSCallback CallbackFunc) {
        this.context = context;
        callback = CallbackFunc;
    }

    // Private import cert function using auth code
    private void initImportCertificate() {
        // The shared result is reused, and outData is cleared so that any failure below leaves it
        // null.
        if (result == null) {
            result = new MagicMRSResult();
        }
        outData = null;

        // A bad URL is reported with 2002 under callback code 3, through the static callback.
        if (MagicMRSConfig.bInvalidURL) {
            result.setErrorCode(2002);
            result.setErrorDescription("MAGICMRS URL INIT FAIL");
            mThirdCallback.MRSCallbackResult(3, result, null);
        } else if ((mMagicMRSV2 != null) && (result != null)) {
            // The release string is appended to "Android ", giving for example "Android 12".
            String nowAndroidVersion = "Android " + Build.VERSION.RELEASE;
            outData = mMagicMRSV2.makeInitImportCert(nowAndroidVersion);// 이동형 인증서 초기화
                                                                        // 함수

            if ((outData == null) || (outData.equals(""))) {

                // The engine's last return code goes into the description; for example, nRv 5
                // gives "nrv is : [5]" alongside error code 3.
                int nRv = mMagicMRSV2.getnRv();
                result.setErrorCode(3);
                String strRv = "nrv is : [" + nRv + "]";
                result.setErrorDescription(strRv);
                callback.MRSCallbackResult(3, result, null);
            }
        } else {
            result.setErrorCode(1001);
            result.setErrorDescription("MAGICMRS INITIALIZE FAIL");
            callback.MRSCallbackResult(3, result, null);
        }
    }

    /**
     * MagicMRS의 버전을 확인할 수 있는 함수
     *
     * @return
     *          MagicMRS Version <p>
     */
    public static String getVersion() {
        return MagicMRSReleaseVersion.version;
    }

    /**
     * 동작 중인 MagicMRS 작업을 취소하기 위한 함수
     */
    public void cancelMagicMRS() {

        // This reaches only a without-UI flow; an Activity started by a UI method is not affected.
        if (certificateTask != null) {
            certificateTask.cancel();
        }
    }

    /**
     * 인증서를 Export하는 함수(UI기능)<p>
     * 인증서를 설정한 뒤 Export 화면을 시작한다.
     *
     * @param cert
     *            사용자 서비스 측의 인증서 MRSCetificate Type의 Data
     * @param inputPin
     *            인증서 Export 비밀번호
     * @param supportScreenCapture
     *            Screen Capture 기능 사용여부
     */
    public void exportCertificate(MRSCertificate cert, byte[] inputPin, boolean supportScreenCapture) {
        // initExportCertificate reports its own errors, so a null outData just skips the launch.
        initExportCertificate(cert, inputPin);

        if (outData != null) {
            Intent pin = new Intent(this.context, MagicMRSExportCertActivity.class);
            pin.putExtra("outData", outData);
            pin.putExtra("screenFlag", supportScreenCapture);
            if (title != null)
                pin.putExtra("title", title);

            if (contents != null)
                pin.putExtra("contents", contents);

            context.startActivity(pin);
        }
        // The staged texts are cleared whether or not the screen started, so
        // setTextExportCertificate must be called again before each export.
        title = null;
        contents = null;
    }

    /**
     * 인증서 Export하는 함수(UI 기능 제거)<p>
     * 화면 없이 Export를 진행하며, QR 생성에 필요한 데이터는 Callback 을 통해 전달된다.
     *
     * @param cert
     *            사용자 서비스 측의 인증서
     * @param inputPin
     *            인증서 Export 비밀번호
     * @param exportCallback
     *            QR 생성된 데이터를 전달하는 Callback 함수
     * @param width
     *            사용자 QR 이미지 생성 시 사용되는 width 값
     * @param height
     *            사용자 QR 이미지 생성 시 사용되는 height 값
     */
    public void exportCertificateWithoutUI(MRSCertificate cert, byte[] inputPin,
                                            MagicMRSExportCallback exportCallback, int width, int height) {
        if (result == null) {
            result = new MagicMRSResult();
        }

        // A missing callback is reported with 1014 under code 1 before any engine work.
        if (exportCallback == null) {
            result.setErrorCode(1014);
            result.setErrorDescription("MAGICMRS EXPORT CALLBACK IS NULL");
            mThirdCallback.MRSCallbackResult(1, result, null);
            return;
        }

        // A new task and a fresh init are made unless the last call succeeded in export mode. For
        // example, after an auth-code import left taskMode at 3, a new export task is built. When
        // taskMode is already 1, the old task and its session data are reused and
        // initExportCertificate is skipped, so cert and inputPin go unused.
        if ((certificateTask == null) || ((certificateTask != null) && (taskMode != 1))) {
            initExportCertificate(cert, inputPin);

            // The task is built even when outData is null, but it is started only below once
            // outData is set.
            certificateTask = new CertFlowController(context, 1, outData, true);
        }

        if (outData != null) {
            // Per-call settings are written before start, so a reused task picks up the new
            // callback and QR size.
            certificateTask.exportCallback = exportCallback;
            certificateTask.qrWidth = width;
            certificateTask.qrHeight = height;
            certificateTask.start();
        }
        // Reset on failure, so the next call builds a new task instead of reusing this one.
        taskMode = (outData != null) ? 1 : 0;
    }

    /**
     * 동작 중인 MagicMRS 객체를 종료하기 위한 함수
     */
    public void finalizeMagicMRS() {
        // Because both fields are static, this ends the session for every instance, and
        // initializeMagicMRS must run again before the next flow.
        if (mMagicMRSV2 != null) {
            mMagicMRSV2.finish();
            mMagicMRSV2 = null;
        }

        if (mThirdCallback != null) {
            mThirdCallback = null;
        }
    }

    /**
     * 인증서 Import하는 함수(UI 기능)<p>
     * 인증번호를 이용한 Import 화면을 시작한다.
     *
     * @param supportScreenCapture
     *            Screen Capture 기능 사용여부
     */
    public void importCertificateWithAuthCode(boolean supportScreenCapture) {
        // initImportCertificate reports its own errors; a null outData skips the launch.
        initImportCertificate();

        if (outData != null) {
            Intent imPortAuthCode = new Intent(this.context, MagicMRSImportAuthCodeActivity.class);
            imPortAuthCode.putExtra("outData", outData);
            imPortAuthCode.putExtra("screenFlag", supportScreenCapture);
            if (titleAuth != null)
                imPortAuthCode.putExtra("title_auth", titleAuth);

            if (contentsAuth != null)
                imPortAuthCode.putExtra("contents_auth", contentsAuth);

            context.startActivity(imPortAuthCode);
        }
        // Only the auth-code texts are cleared here; a title and contents staged for export or QR
        // import stay set.
        titleAuth = null;
        contentsAuth = null;
    }

    /**
     * 인증서 Import하는 함수(UI 기능 제거)<p>
     * 인증번호를 이용해 화면 없이 Import를 진행한다.
     *
     * @param authCode
     *            Import하고자 하는 이동형인증서의 인증번호
     */
    public void importCertificateWithAuthCodeWithoutUI(String authCode) {
        // A null or empty code is rejected with 1013 under callback code 3 before any init runs or
        // any task is built.
        if ((authCode == null) || (authCode.equals(""))) {
            if (result == null) {
                result = new MagicMRSResult();
            }
            result.setErrorCode(1013);
            result.setErrorDescription("MAGICMRS AUTHCODE IS NULL");
            callback.MRSCallbackResult(3, result, null);
            return;
        } else {

            // The reuse rule is the same as for export, with mode 3. A new task is built only
            // after a fresh initImportCertificate, so it carries the new session data.
            if ((certificateTask == null) || ((certificateTask != null) && (taskMode != 3))) {
                initImportCertificate();
                certificateTask = new CertFlowController(context, 3, outData, true);
            }

            if (outData != null) {
                // The code is set on every call, so a reused task runs with the latest code.
                certificateTask.authCode = authCode;
                certificateTask.start();
            }

            taskMode = (outData != null) ? 3 : 0;
        }
    }

    /**
     * 인증서 Import하는 함수(QR-Code)<p>
     * QR 코드를 이용한 Import 화면을 시작한다.
     *
     * @param supportScreenCapture
     *            Screen Capture 기능 사용여부
     */
    public void importCertificateWithQRCode(boolean supportScreenCapture) {
        String temp = "importCertificateWithQRCode screenFlag : " + supportScreenCapture;

        // The QR import is initialised in the same way as the auth-code import, but it always
        // starts with a fresh result object.
        initImpotQRCode();

        if (outData != null) {
            Intent importQRCode = new Intent(this.context, MagicMRSImportQRCodeActivity.class);
            importQRCode.putExtra("outData", outData);
            importQRCode.putExtra("screenFlag", supportScreenCapture);

            if (notQrcodeScanFlag) {
                importQRCode.putExtra("notQrcodeScanFlag", notQrcodeScanFlag);
                importQRCode.putExtra("qrcodeScanData", qrcodeScanData);
            }

            if (title != null)
                importQRCode.putExtra("title", title);

            if (contents != null)
                importQRCode.putExtra("contents", contents);

            // The QR screen gets both the shared title and contents and the auth-code texts, so
            // either the QR setter or the auth-code setter affects it.
            if (titleAuth != null)
                importQRCode.putExtra("title_auth", titleAuth);

            if (contentsAuth != null)
                importQRCode.putExtra("contents_auth", contentsAuth);

            context.startActivity(importQRCode);
        }

        // All four staged texts are cleared. title and contents are the same fields that
        // setTextExportCertificate writes, so a pending export text is dropped here too.
        title = null;
        contents = null;
        titleAuth = null;
        contentsAuth = null;
    }

    /**
     * 인증서 Import하는 함수(UI 기능 제거)<p>
     * 스캔한 QR 코드 데이터를 이용해 화면 없이 Import를 진행한다.
     *
     * @param qrcodeScanData
     *            스캔한 QR 코드 데이터
     */
    public void importCertificateWithQRCodeWithoutUI(String qrcodeScanData) {
        // Empty or null scan data is rejected with 1012 under callback code 2 before any init or
        // task work.
        if ((qrcodeScanData == null) || (qrcodeScanData.equals(""))) {
            if (result == null) {
                result = new MagicMRSResult();
            }
            result.setErrorCode(1012);
            result.setErrorDescription("MAGICMRS QRCODE SCANDATA IS NULL");
            callback.MRSCallbackResult(2, result, null);
            return;
        } else {

            if ((certificateTask == null) || ((certificateTask != null) && (taskMode != 2))) {
                initImpotQRCode();
                certificateTask = new CertFlowController(context, 2, outData, true);
            }

            if (outData != null) {
                // The scanned data goes into the task's authCode field, the same field the
                // auth-code flow fills; only the mode given at construction (2) differs.
                certificateTask.authCode = qrcodeScanData;
                certificateTask.start();
            }

            taskMode = (outData != null) ? 2 : 0;
        }
    }

    // Export cert initialization
    public void initExportCertificate(MRSCertificate cert, byte[] inputPin) {

        // Creates the shared result on first use; later calls keep the same object.
        if (result == null) {
            result = new MagicMRSResult();
        }
        // Cleared first, as the import inits do: a refused certificate or PIN returns early, and an
        // earlier session's data must not start the export.
        outData = null;

        // A bad URL is reported with 2002 under callback code 1, through the static callback.
        if (MagicMRSConfig.bInvalidURL) {
            result.setErrorCode(2002);
            result.setErrorDescription("MAGICMRS URL INIT FAIL");
            mThirdCallback.MRSCallbackResult(1, result, null);
        } else if ((mMagicMRSV2 != null) && (result != null)) {

            // MRS 표준 SDK API 함수 선언 : setExportCert를 호출해야함
            if ((cert == null) || (cert.getKeyUsage() == 0)) {
                // 인증서 데이터가 없다.
                result.setErrorCode(1005);
                result.setErrorDescription("MAGICMRS EXPORT CERT NOT EXITST");
                callback.MRSCallbackResult(1, result, null);
                return;
            }

            if ((inputPin == null) || (new String(inputPin).equals(""))) {
                result.setErrorCode(1002);
                result.setErrorDescription("");
                callback.MRSCallbackResult(1, result, null);
                return;
            }

            // setExportCert already zeroes the PIN, and the loop below clears it again. Either way
            // the caller's array holds only zeros on return and must not be reused.
            int ret = mMagicMRSV2.setExportCert(cert, inputPin);
            for (int i = 0; i < inputPin.length; i++)
                inputPin[i] = 0;

            // 0 means the certificate and PIN were accepted. 91 is reported as 1008, matching
            // ResultDispatcher, and any other value is passed through as the error code.
            if (ret == 0) {// OK.-- 인증서 저장
                // 성공
                String nowAndroidVersion = "Android " + Build.VERSION.RELEASE;
                // The session uses the URL built by setURL; makeInitExportCert returns null
                // without calling the engine when that URL is null or empty.
                outData = mMagicMRSV2.makeInitExportCert(MagicMRSConfig.mURL, nowAndroidVersion);// 이동형
                // 인증서
                // 내보내기
                // 초기화
                // 함수

                if ((outData == null) || (outData.equals(""))) {
                    // For example, nRv 7 gives error code 1 with the description "nrv is : [7]".
                    int nRv = mMagicMRSV2.getnRv();
                    result.setErrorCode(1);
                    String strRv = "nrv is : [" + nRv + "]";
                    result.setErrorDescription(strRv);
                    callback.MRSCallbackResult(1, result, null);
                    return;
                }
            } else if (ret == 91) {
                // 비밀번호 오류
                result.setErrorCode(1008);
                result.setErrorDescription("");
                // This branch does not return, but outData is still null, so callers launch
                // nothing.
                callback.MRSCallbackResult(1, result, null);
            } else {
                // 인증서 오류
                result.setErrorCode(ret);
                result.setErrorDescription("");
                callback.MRSCallbackResult(1, result, null);
                return;
            }
        } else {
            // Reached when initializeMagicMRS has not run, or when finalizeMagicMRS has released
            // the engine.
            result.setErrorCode(1001);
            result.setErrorDescription("MAGICMRS INITIALIZE FAIL");
            callback.MRSCallbackResult(1, result, null);
        }

    }

    public void initImpotQRCode() {
        // Unlike the other init steps, a new result object is made on every call, so earlier codes
        // do not carry over.
        result = new MagicMRSResult();
        outData = null;

        if (MagicMRSConfig.bInvalidURL) {
            result.setErrorCode(2002);
            result.setErrorDescription("MAGICMRS URL INIT FAIL");
            mThirdCallback.MRSCallbackResult(2, result, null);
        } else if ((mMagicMRSV2 != null) && (result != null)) {
            String nowAndroidVersion = "Android " + Build.VERSION.RELEASE;
            outData = mMagicMRSV2.makeInitImportCert(nowAndroidVersion);// 이동형 인증서 초기화
                                                                        // 함수

            if ((outData == null) || (outData.equals(""))) {
                // An empty session is reported as error 2 with callback code 3, while the other
                // failures in this method use callback code 2.
                int nRv = mMagicMRSV2.getnRv();
                result.setErrorCode(2);
                String strRv = "nrv is : [" + nRv + "]";
                result.setErrorDescription(strRv);
                callback.MRSCallbackResult(3, result, null);
            }
        } else {
            result.setErrorCode(1001);
            result.setErrorDescription("MAGICMRS INITIALIZE FAIL");
            callback.MRSCallbackResult(2, result, null);
        }
    }

    public void initializeMagicMRS() {

        // Both statics are created only when null. If a second instance calls this, it keeps the
        // existing engine and a callback that still forwards to the first instance's user
        // callback, until finalizeMagicMRS clears them.
        if (mMagicMRSV2 == null) {
            mMagicMRSV2 = new MagicMRSv2();
            mMagicMRSV2.init();
        }

        // 사용자 콜백으로 결과를 전달하는 콜백을 등록한다.
        if (mThirdCallback == null) {

            mThirdCallback = new MagicMRSCallback() {
                @Override
                public void MRSCallbackResult(int CallbackCode, MagicMRSResult result,
                        MRSCertificate cert) {
                    // callback is the field of the instance that built this forwarder, captured
                    // when it was created.
                    callback.MRSCallbackResult(CallbackCode, result, cert);
                }
            };
        }
    }

    /**
     * A null argument leaves the earlier staged value in place, so passing null does not clear a
     * text.
     */
    public void setTextExportCertificate(String title, String contents) {

        if (title != null) {
            this.title = title;
        }
        if (contents != null) {
            this.contents = contents;
        }
    }

    public void setTextImportCertificateWithAuthCode(String title, String contents) {
        if (title != null) {
            this.titleAuth = title;
        }
        if (contents != null) {
            this.contentsAuth = contents;
        }
    }

    /**
     * Writes the same title and contents fields as setTextExportCertificate, so whichever setter
     * runs last supplies the text for both screens.
     */
    public void setTextImportCertificateWithQRCode(String title, String contents) {
        if (title != null) {
            this.title = title;
        }
        if (contents != null) {
            this.contents = contents;
        }
    }

    public void setURL(String strUrl, String strPort) {// 일단 URL이랑 port를 할당.(String으로 받음)// 전달
                                                        // 받은 Url에서 파싱을 해서
                                                        // URL주소를 구해야함.
        MagicMRSConfig.bInvalidURL = false;
        try {
            URL url2 = new URL(strUrl);

            String strHost = url2.getHost();
            String strFile = url2.getPath();
            String strProt = url2.getProtocol();
            String strQuery = url2.getQuery();

            MagicMRSConfig.mURL = strProt + "://" + strHost + ":" + strPort + strFile;

        } catch (MalformedURLException e) {
            e.printStackTrace();

        }

        // Only the "http" prefix is tested, which also accepts "https"; any other scheme, a null
        // URL or an empty URL marks it invalid.
        if ((MagicMRSConfig.mURL == null) || (MagicMRSConfig.mURL.equals(""))
                || (!(MagicMRSConfig.mURL.substring(0, 4).equals("http")))) {// Url값이
                                                                                    // 이상함.
            MagicMRSConfig.bInvalidURL = true;
        }

        String strLog = MagicMRSConfig.mURL;
    }

}
