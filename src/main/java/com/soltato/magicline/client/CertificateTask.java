/*
 * Runs one certificate operation, chosen by the companion activity's confirmType, off the UI
 * thread and then reports the outcome on the UI thread. process reads its inputs from the
 * activity's fields and writes its results back to them, such as certManager, certIndex and the
 * signed and encoded data, and it creates the CertManager on first use. Failures are recorded only
 * in errorMessage and pendingState. onPostExecute then calls showResult, which uses errorMessage
 * and the same confirmType to pick a dialog or finish the activity. The password byte arrays are
 * zeroed once the operation ends, whether it completed or threw.
 */
package com.soltato.magicline.client;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;

import com.soltato.magicmrs.MRSCertificate;
import com.soltato.magicmrs.MagicMRS;

/**
 * AsyncTask with no parameters, progress or result: every input and output travels through the
 * fields and the shared ConfirmActivity.
 */
final class CertificateTask extends AsyncTask<Void,Void,Void>
{
    private ConfirmActivity activity; // companion activity state

    private byte[] passwordBytes; // PIN/password
    private byte[] keyBytes; // old password for change flow
    /**
     * Stays true when the activity already holds a CertManager from an earlier run; it is false
     * only when process creates the manager itself, and it is passed to each countCerts call.
     */
    private boolean needsInit; // certificate count refresh flag
    private String errorMessage; // user-facing error
    private Context context; // context used to create the certificate manager

    /**
     * Single-password form: keyBytes stays null, so only passwordBytes is used and wiped.
     */
    public CertificateTask(ConfirmActivity inboundActivity, Context c, byte[] passwordBytesArg)
    {
        super();
        activity = inboundActivity;
        keyBytes = null;
        needsInit = true;
        errorMessage = null;
        context = c;
        passwordBytes = passwordBytesArg;
    }

    /**
     * Change-password form: case 8 passes keyBytes as the old password and passwordBytes as the
     * new one to changePassword, in that order.
     */
    public CertificateTask(ConfirmActivity inboundActivity, Context c, byte[] oldPasswordBytes, byte[] newPasswordBytes)
    {
        super();
        activity = inboundActivity;
        needsInit = true;
        errorMessage = null;
        context = c;
        passwordBytes = newPasswordBytes;
        keyBytes = oldPasswordBytes;
    }

    @Override
    protected final Void doInBackground(Void... voids)
    {
        // Always returns null; showResult reads the outcome from errorMessage and the activity's
        // fields.
        return process();
    }

    /**
     * No exception leaves this method. A failure stores its message, wipes both arrays and adds
     * one to the activity's pendingState, which showResult uses as a running count of failed
     * attempts.
     */
    private Void process()
    {
        try{

            // Background work executed off the UI thread.
            Thread.sleep(100L);

            if (activity.certManager == null){
                activity.certManager = new CertManager(context, activity.memoryType, activity.certDomain);
                needsInit = false;
            }

            switch(activity.confirmType){
                case 2:{
                    // ---- 인증서로 서명하기
                    if (passwordBytes != null){
                        activity.certManager.countCerts(needsInit);
                        // An exception from signing or reading jumps straight to the catch block,
                        // so the release and clearCerts calls below are skipped on that path.
                        activity.signedData = activity.certManager.signData(activity.certIndex, passwordBytes, activity.toBeSignedData);

                        //data을 서명한 인증서를 읽어 온다
                        activity.certificate = activity.certManager.readCertDefault(activity.certIndex);
                        activity.subjectDn = activity.certManager.getSubjectId(activity.certIndex);


                        try {
                            // A failure here does not fail the signing: vidRandom becomes a
                            // one-byte array so the base64 step below still has input.
                            activity.vidRandom = activity.certManager.randomFor(activity.certIndex, passwordBytes);
                        } catch (Exception e) {
                            activity.vidRandom = new byte[1];
                        }

                        // 서명 데이터, 인증서, subject DN, vidRandom을 base64로 인코딩한다.
                        activity.signedDataBase64 = activity.certManager.base64Encode(activity.signedData);
                        activity.certificateBase64 = activity.certManager.base64Encode(activity.certificate);
                        // getBytes uses the platform default charset to turn the subject string
                        // into bytes.
                        activity.subjectDnBase64 = activity.certManager.base64Encode(activity.subjectDn.getBytes());
                        activity.vidRandomBase64 = activity.certManager.base64Encode(activity.vidRandom);


                    }
                    // Runs even when passwordBytes is null, so after a completed case 2 the
                    // manager is released and its certificate list cleared.
                    activity.certManager.release();
                    activity.certManager.clearCerts();
                } break;
                case 6:{
                    // ---- 인증서 삭제하기
                    activity.certManager.countCerts(needsInit);
                    activity.certManager.deleteCert(activity.certIndex);
                } break;
                case 8:{
                    // ---- 인증서 비밀번호 변경하기
                    if (activity.memoryType != 1){
                        activity.certManager.countCerts(needsInit);
                    }
                    activity.certManager.changePassword(activity.certIndex, keyBytes, passwordBytes);
                } break;
                case 16:{
                    // ---- 인증서 가져오기
                    activity.certManager.writeCertAndKey(activity.signCertificate, activity.signPrivateKey, activity.kmCertificate, activity.kmPrivateKey);
                } break;
                case 17:{
                    // ---- PIN 번호 설정 (기본값 "00000000"에서 변경)
                    activity.certManager.changePassword(activity.certIndex, "00000000".getBytes(), passwordBytes);
                } break;
                case 18:{
                    // ---- 인증서 내보내기
                    if (activity.isNetworkAvailable() == true){
                        if (passwordBytes != null){
                            activity.certManager.countCerts(needsInit);
                            //data을 서명한 인증서를 읽어 온다
                            activity.certificate = activity.certManager.readCertDefault(activity.certIndex);


                            byte[] priSign = activity.certManager.readPrivateKey(activity.certIndex, 1);
                            byte[] certKm = null;
                            byte[] priKm = null;
                            // The second certificate and key are optional. If either read throws,
                            // certKm is set to null and priKm was never assigned, so both reach
                            // MRSCertificate as null.
                            try{
                                certKm = activity.certManager.readCert(activity.certIndex, 2);
                                priKm = activity.certManager.readPrivateKey(activity.certIndex, 2);
                            }catch (Exception e) {
                                certKm = null;
                            }

                            MRSCertificate mrsCerts = new MRSCertificate();
                            mrsCerts.setSignPri(priSign);
                            mrsCerts.setSignCert(activity.certificate);
                            mrsCerts.setKmCert(certKm);
                            mrsCerts.setKmPri(priKm);

                            // Created once and kept on the activity, so later export runs reuse it
                            // and skip initializeMagicMRS.
                            if (activity.magicMrs == null){
                                activity.magicMrs = new MagicMRS(activity, activity.magicMrsCallback);
                                activity.magicMrs.initializeMagicMRS();
                            }
                            activity.magicMrs.setURL(activity.ip, String.valueOf(activity.port));
                            // The export outcome goes to the activity's magicMrsCallback;
                            // showResult has no success branch for case 18.
                            activity.magicMrs.exportCertificate(mrsCerts, passwordBytes, activity.exportScreenOn);

                        }
                        // This break sits inside the network branch, so the error code and message
                        // below are set only when no network is available.
                        break;
                    }
                    // Overwrites errorCode only while it still holds -1, which keeps any code set
                    // earlier.
                    if(activity.errorCode == -1)
                        activity.errorCode = 607;
                    // showResult case 18 compares errorMessage against this same literal to choose
                    // finishWithError.
                    errorMessage = "\ub124\ud2b8\uc6cc\ud06c \uc5f0\uacb0\uc774 \uc6d0\ud65c\ud558\uc9c0 \uc54a\uc2b5\ub2c8\ub2e4. \ub124\ud2b8\uc6cc\ud06c \uc0c1\ud0dc\ub97c \ud655\uc778\ud558\uc2dc\uace0 \ub2e4\uc2dc \uc2dc\ub3c4\ud558\uc2dc\uae30 \ubc14\ub78d\ub2c8\ub2e4.";
                } break;
                default:
                    break;
            }

            // Zeroes the caller's arrays in place, so the password bytes do not stay in memory
            // after the operation.
            if(passwordBytes != null){
                for(int i = 0 ; i < passwordBytes.length; i++){
                    passwordBytes[i] = 0x00;
                }
            }
            if(keyBytes != null){
                for(int i = 0 ; i < keyBytes.length; i++){
                    keyBytes[i] = 0x00;
                }
            }

        }catch (Exception e) {

        	errorMessage = e.getMessage();
            if(passwordBytes != null){
                for(int i = 0 ; i < passwordBytes.length; i++){
                    passwordBytes[i] = 0x00;
                }
            }
            if(keyBytes != null){
                for(int i = 0 ; i < keyBytes.length; i++){
                    keyBytes[i] = 0x00;
                }
            }

            // The counter lives on the activity, so it survives across task instances; the catch
            // block is the only place this task increments it.
            activity.pendingState += 1;
        }
        return null;
    }

    @Override
    protected final void onProgressUpdate(Void... nothing)
    {

    }

    @Override
    protected final void onPostExecute(Void nothing)
    {
        // Runs on the UI thread after process returns, so the activity's dialog and finish methods
        // can be called directly.
        showResult();
    }

    private void showResult()
    {
        try{

            if (errorMessage != null) {
                // On any failure the task drops its own references to the password arrays and the
                // context.
                passwordBytes = null;
                keyBytes = null;
                context = null;
                switch (activity.confirmType){
                    case 2:{
                        String message1 = "";
                        int messageResId = 2;
                        // Worked example with signTryCount 5: the fifth failure makes pendingState
                        // 5, and 5 >= 5 picks this branch with messageResId 3. With memoryType 1
                        // this branch is never taken, whatever the count.
                        if (activity.memoryType != 1 && activity.pendingState >= activity.signTryCount){
                            if (activity.certDeleteRequested) {
                                // Deletion runs here on the UI thread, through the activity's
                                // CertManager.
                                activity.certManager.deleteCert(activity.certIndex);
                                message1 = activity.pendingState+" 회 이상 오류 입니다. 인증서를 삭제 합니다.";
                            }
                            else {
                                message1 = activity.pendingState + " 회 이상 오류 입니다. 처음부터 다시 시작하세요.";
                            }
                            messageResId = 3;
                        }else{
                            // Worked example: signTryCount 5 and pendingState 2 give 3 remaining
                            // attempts in the message.
                            int remaining = activity.signTryCount - activity.pendingState;
                            message1 = activity.certDeleteRequested
                                    ? "비밀번호가 일치 하지 않습니다.\n" + remaining + " 회 이상 오류시 인증서가 삭제됩니다."
                                    : "비밀번호가 일치 하지 않습니다.\n" + remaining + " 회 남았습니다.";
                        }
                        activity.setAlertDialog(message1, messageResId);
                    }break;
                    case 6:{
                        activity.setAlertDialog("비밀번호가 일치 하지 않습니다.\n", 2);
                    }break;
                    case 8:{
                        activity.setAlertDialog("비밀번호가 일치 하지 않습니다.\n", 2);
                    }break;
                    case 16:{
                        activity.setAlertDialog("비밀번호가 일치 하지 않습니다.\n", 2);
                    }break;
                    case 18:{
                        // Only the no-network error finishes the activity here; any other export
                        // error shows no dialog from this branch.
                        if (errorMessage == "\ub124\ud2b8\uc6cc\ud06c \uc5f0\uacb0\uc774 \uc6d0\ud65c\ud558\uc9c0 \uc54a\uc2b5\ub2c8\ub2e4. \ub124\ud2b8\uc6cc\ud06c \uc0c1\ud0dc\ub97c \ud655\uc778\ud558\uc2dc\uace0 \ub2e4\uc2dc \uc2dc\ub3c4\ud558\uc2dc\uae30 \ubc14\ub78d\ub2c8\ub2e4.") {
                            activity.finishWithError(Activity.RESULT_CANCELED, activity.errorCode);
                        }
                    } break;
                    default:
                        break;
                }
            }else{
                switch (activity.confirmType){
                    case 2:{
                        // The signed and base64 fields were already filled on the activity by
                        // process, so finishing with RESULT_OK is enough to report success.
                        activity.finishWithError(Activity.RESULT_OK, 0);
                    }break;
                    case 6:{
                        activity.setAlertDialog("인증서가 삭제 되었습니다.", 0);
                    }break;
                    case 8:{
                        activity.setAlertDialog("인증서 비밀번호 변경을 완료 하였습니다.", 0);
                    } break;
                    // process has no case 9, so this type does no background work and always
                    // arrives here with errorMessage null.
                    case 9: {
                        activity.setAlertDialog("초기화가 완료 되었습니다. PIN 번호설정 화면으로 이동 합니다.", 0);
                    } break;
                    case 16: {
                        activity.setAlertDialog("인증서 가져오기를 완료 하였습니다.", 0);
                    } break;
                    case 17: {
                        activity.setAlertDialog("PIN 번호설정이 완료 되었습니다.", 0);
                    } break;
                    default:
                        break;
                }
            }

        }catch (Exception e) {
            // Any exception while showing the result, for example from deleteCert, falls back to a
            // restart dialog with resId 3.
            activity.setAlertDialog("처음부터 다시 시도하시기 바랍니다.", 3);
        }
    }

    /**
     * Joins the prefix, the number and a fixed suffix; for example, prefix "A " and 2 give "A 2 회
     * 남았습니다.".
     */
    private static String formatRemaining(String prefix, int remaining)
    {
        StringBuilder sb = new StringBuilder();
        sb.append(prefix);
        sb.append(remaining);
        sb.append(" 회 남았습니다.");
        return sb.toString();
    }

}
