/*
 * Drives one certificate transfer as a two-step exchange with the server. start() sends the
 * initial request on a worker thread and parses the reply into MagicMRS.mrsDisplayInfo; it then
 * builds the finish request, which startRequest sends on a second thread. Mode 1 takes the export
 * path and also renders the returned QR text into a bitmap for exportCallback. Modes 2 and 3 take
 * the import path and differ only in the flag passed to makeFinishImportCert. Results reach the
 * caller as codes through ResultDispatcher, with 0 for success, and failure codes held by
 * MagicMRS.mMagicMRSV2 are mapped in handleResultCode. The static busy flag is shared with
 * NetworkClient and decides whether a later import start() repeats the whole exchange or only the
 * finish step.
 */
package com.soltato.magicmrs;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.soltato.magicmrs.etc.ResourceHelper;
import com.soltato.magicmrs.network.NetworkCallback;
import com.soltato.magicmrs.network.NetworkClient;
import com.soltato.magicmrs.network.NetworkClient.RequestRunnable;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

public final class CertFlowController {
   /**
    * Put into the finish-import request in modes 2 and 3; it is read each time that request is
    * built, so a new value takes effect on the next start().
    */
   public String authCode;
   /**
    * Static and shared by every instance, and also cleared by NetworkClient on reported errors;
    * while it is set, start() in modes 2 and 3 resends only the finish request.
    */
   public static boolean busy = false;
   /**
    * QR bitmap size in pixels, read only in mode 1 when the init reply arrives on the worker
    * thread.
    */
   public int qrHeight;
   public int qrWidth;
   private Context context;
   private Activity activity;
   /**
    * Runs the init request started by start().
    */
   private Thread workerThread;
   /**
    * Runs the finish request started by startRequest(); cancel() interrupts both threads.
    */
   private Thread networkThread;
   private ResultDispatcher resultHandler;
   private String requestData;
   private int mode;
   /**
    * In mode 1 it receives the display info, with the QR image already attached, before the finish
    * request is sent.
    */
   public MagicMRSExportCallback exportCallback;
   private ProgressDialog progressDialog;
   /**
    * Taken from the init reply and passed as the timeout mode of the finish request: 0 gives a
    * 10-second read timeout, and any other value leaves the read timeout unset.
    */
   private int sessionTime;
   /**
    * When true, no dialogs are shown, the activity is never finished, and alerts are replaced by
    * direct result codes.
    */
   private boolean silent;

   /**
    * context must be an Activity even when silent, because start() and startRequest() cast it for
    * every request.
    */
   public CertFlowController(Context context, int mode, String requestData, boolean silent) {
      this.resultHandler = null;
      this.networkThread = null;
      this.sessionTime = 0;
      this.activity = null;
      this.exportCallback = null;
      this.authCode = null;
      this.progressDialog = null;
      this.qrWidth = 0;
      this.qrHeight = 0;
      this.context = context;
      this.requestData = requestData;
      this.silent = silent;
      this.mode = mode;
      this.resultHandler = new ResultDispatcher(this.context, mode);

      try {
         if (!this.silent) {
            // The dialog is indeterminate and not cancelable, with an empty title; if showing it
            // throws, the exception is swallowed and the flow can still run.
            this.progressDialog = ProgressDialog.show(
               this.context,
               "",
               this.context.getResources().getString(ResourceHelper.getStringId(this.context, "str_alert_message")),
               true,
               false
            );
         }
      } catch (Exception e) {
         e.getMessage();
      }

      // Each new controller clears the shared flag, so a flag left set by an earlier flow cannot
      // send this one's start() down the retry path.
      busy = false;
   }

   /**
    * Paints one pixel per matrix cell into an RGB_565 bitmap of the matrix's own size, black where
    * the cell is set and white elsewhere.
    */
   private static Bitmap toBitmap(BitMatrix matrix) {
      int height = matrix.getHeight();
      int width = matrix.getWidth();
      Bitmap bmp = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);

      for (int x = 0; x < width; x++) {
         for (int y = 0; y < height; y++) {
            bmp.setPixel(x, y, matrix.get(x, y) ? Color.BLACK : Color.WHITE);
         }
      }

      return bmp;
   }

   /**
    * Sends the finish request with sessionTime as its timeout mode and maps the reply. An empty
    * string is ignored, null gives 2001, and otherwise the mode's parser decides between success
    * (code 0, activity closed) and handleResultCode.
    */
   private void startRequest(int mode, String requestBody) {
      this.networkThread = new Thread(
         new RequestRunnable(mode, requestBody, new NetworkCallback() {
            @Override
            public final void onFailure() {
               // The failure is reported only while NetworkClient.httpConnection is non-null,
               // which depends on whether a plain-HTTP request has run before.
               if (NetworkClient.httpConnection != null) {
                  CertFlowController.this.resultHandler.dispatchResult(2002, null);
               }
            }

            @Override
            public final void onSuccess(Object obj) {
               // An empty reply, which NetworkClient returns for an unread status or a passed-over
               // error, ends here with nothing dispatched.
               if (!"".equals(obj)) {
                  if (obj == null) {
                     CertFlowController.this.resultHandler.dispatchResult(2001, null);
                  } else {
                     String response = (String)obj;
                     if (CertFlowController.this.mode == 1) {
                        // The export finish parser returns a code, with 0 meaning done; any other
                        // value is looked up again through handleResultCode.
                        int retCode = MagicMRS.mMagicMRSV2.parseFinishExportCert(response);
                        if (retCode == 0) {
                           CertFlowController.this.resultHandler.dispatchResult(0, null);
                           CertFlowController.this.closeActivity();
                        } else {
                           CertFlowController.this.handleResultCode();
                        }
                     } else {
                        // A null certificate means the import did not finish; handleResultCode
                        // reads the reason from MagicMRS.mMagicMRSV2.
                        MRSCertificate certInfo = MagicMRS.mMagicMRSV2.parseFinishImportCert(response);
                        if (certInfo != null) {
                           CertFlowController.this.resultHandler.dispatchResult(0, certInfo);
                           CertFlowController.this.closeActivity();
                           // Only the import path clears busy on success, because start() ignores
                           // busy in mode 1.
                           CertFlowController.busy = false;
                        } else {
                           CertFlowController.this.handleResultCode();
                        }
                     }
                  }
               }
            }
         }, (Activity)this.context, this.sessionTime, this.silent)
      );
      this.networkThread.start();
   }

   /**
    * In silent mode the code is reported at once. Otherwise it is reported only when the user
    * presses OK, which also finishes the activity. If the activity is already finishing, nothing
    * is shown or reported.
    */
   private void showAlert(final String message, final int code) {
      if (this.silent) {
         this.resultHandler.dispatchResult(code, null);
      } else {
         if (!((Activity)this.context).isFinishing()) {
            ((Activity)this.context).runOnUiThread(new Runnable() {
               @Override
               public final void run() {
                  AlertDialog.Builder ad = new AlertDialog.Builder(CertFlowController.this.context);
                  ad.setPositiveButton("확인", new DialogInterface.OnClickListener() {
                     @Override
                     public final void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        CertFlowController.this.resultHandler.dispatchResult(code, null);
                        CertFlowController.this.closeActivity();
                     }
                  });
                  ad.setMessage(message);
                  ad.setCancelable(false);
                  ad.show();
               }
            });
         }
      }
   }

   /**
    * Returns null when ZXing throws WriterException; start() stores that null as the QR image.
    */
   private static Bitmap createQrBitmap(String str, int width, int height) {
      QRCodeWriter writer = new QRCodeWriter();
      Bitmap bitmap = null;

      try {
         BitMatrix matrix = writer.encode(str, BarcodeFormat.QR_CODE, width, height);
         bitmap = toBitmap(matrix);
      } catch (WriterException e) {
         e.printStackTrace();
      }

      return bitmap;
   }

   /**
    * This is the retry path that start() takes for imports while busy is set; it rebuilds only the
    * finish-import request with the current authCode. Mode 1 never reaches here, and a null
    * request body is treated as a builder failure.
    */
   private void sendFinishCert() {
      String requestBody = null;
      if (this.mode == 3) {
         requestBody = MagicMRS.mMagicMRSV2.makeFinishImportCert(false, this.authCode);
      } else if (this.mode == 2) {
         requestBody = MagicMRS.mMagicMRSV2.makeFinishImportCert(true, this.authCode);
      }

      if (requestBody == null) {
         this.handleResultCode();
      } else {
         this.startRequest(this.mode, requestBody);
      }
   }

   /**
    * Reads the failure code that MagicMRS.mMagicMRSV2 holds after a parser or request builder
    * gives null or a nonzero code. It turns that code into a dispatched code, an alert or a retry
    * prompt.
    */
   private void handleResultCode() {
      MagicMRS.mMagicMRSV2.getnRv();
      if (MagicMRS.mMagicMRSV2.getnRv() == 41) {
         this.resultHandler.dispatchResult(41, null);
         this.closeActivity();
      } else if (MagicMRS.mMagicMRSV2.getnRv() == 43) {
         // Code 43 is acted on only in modes 2 and 3; mode 2 reports it to the caller as 1015 and
         // ends the flow.
         if (this.mode == 2) {
            busy = false;
            this.resultHandler.dispatchResult(1015, null);
            this.closeActivity();
         } else if (this.mode == 3) {
            // The flow is kept open and busy stays set, so start() then takes the sendFinishCert
            // path with a new code.
            this.showRetryAlert();
         }
      } else if (MagicMRS.mMagicMRSV2.getnRv() == 44) {
         // busy is cleared before the alert, so the next import start() runs the full exchange
         // again.
         busy = false;
         this.showAlert(this.context.getResources().getString(ResourceHelper.getStringId(this.context, "str_alert_error_message_1010")), 44);
      } else if (MagicMRS.mMagicMRSV2.getnRv() == 45) {
         // The alert shows the server's message followed by the server's code; for example,
         // message "Expired" with code 17 reads "Expired [17]". The code reported to the caller is
         // still 45.
         this.showAlert(MagicMRS.mMagicMRSV2.getServerErrorMsg() + " [" + MagicMRS.mMagicMRSV2.getnServerRv() + "]", 45);
      } else {
         // Any other code goes to the caller unchanged and the flow ends.
         this.resultHandler.dispatchResult(MagicMRS.mMagicMRSV2.getnRv(), null);
         this.closeActivity();
      }
   }

   /**
    * In silent mode this reports 43. Otherwise it builds the message from two local strings around
    * the server's error text, and OK only dismisses the dialog, so no code is dispatched and the
    * activity stays open.
    */
   private void showRetryAlert() {
      if (this.silent) {
         this.resultHandler.dispatchResult(43, null);
      } else {
         MagicMRS.mMagicMRSV2.getServerErrorMsg();
         String msg = this.context.getResources().getString(ResourceHelper.getStringId(this.context, "str_alert_error_message_1009_1"))
            + MagicMRS.mMagicMRSV2.getServerErrorMsg()
            + this.context.getResources().getString(ResourceHelper.getStringId(this.context, "str_alert_error_message_1009_2"));
         "showRetryAuthCodeAlertDialog msg   : ".concat(String.valueOf(msg));
         if (!((Activity)this.context).isFinishing()) {
            ((Activity)this.context).runOnUiThread(new Runnable() {
               @Override
               public final void run() {
                  AlertDialog.Builder ad = new AlertDialog.Builder(CertFlowController.this.context);
                  ad.setPositiveButton("확인", new DialogInterface.OnClickListener() {
                     @Override
                     public final void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                     }
                  });
                  ad.setMessage(msg);
                  ad.setCancelable(false);
                  ad.show();
               }
            });
         }
      }
   }

   /**
    * Silent flows have no screen of their own to close.
    */
   private void closeActivity() {
      if (!this.silent) {
         ((Activity)this.context).finish();
      }
   }

   /**
    * Set authCode, qrWidth, qrHeight and exportCallback first, because the reply handler reads
    * them later on the worker thread.
    */
   public final void start() {
      // Mode 1 always runs the full exchange, while modes 2 and 3 run it only when busy is clear.
      // For example, mode 3 with busy still set after a 43 reply skips the init request and calls
      // sendFinishCert.
      if (this.mode == 1 || this.mode != 1 && !busy) {
         // The flag is set before the thread starts, so a second import start() made while this
         // one runs takes the retry path.
         busy = true;
         NetworkCallback callback = new NetworkCallback() {
            @Override
            public final void onFailure() {
               // Called only when MagicMRSConfig.bInvalidURL is set; clearing busy lets the next
               // start() run the full exchange.
               CertFlowController.this.dismissProgress();
               CertFlowController.this.resultHandler.dispatchResult(2002, null);
               CertFlowController.busy = false;
            }

            @Override
            public final void onSuccess(Object obj) {
               // The progress dialog closes as soon as the init reply arrives, before the finish
               // request is sent.
               CertFlowController.this.dismissProgress();
               String requestBody = null;
               if (obj == null) {
                  CertFlowController.this.resultHandler.dispatchResult(2001, null);
                  CertFlowController.busy = false;
                  CertFlowController.this.closeActivity();
               } else {
                  String response = (String)obj;
                  int nRv = CertFlowController.this.mode;
                  MagicMRS.mrsDisplayInfo = null;
                  if (CertFlowController.this.mode == 1) {
                     MagicMRS.mrsDisplayInfo = MagicMRS.mMagicMRSV2.parseInitExportCert(response);
                  } else {
                     MagicMRS.mrsDisplayInfo = MagicMRS.mMagicMRSV2.parseInitImportCert(response);
                  }

                  // A null display info means parsing failed, and handleResultCode picks up the
                  // reason code.
                  if (MagicMRS.mrsDisplayInfo == null) {
                     CertFlowController.this.handleResultCode();
                  } else {
                     CertFlowController.this.sessionTime = MagicMRS.mrsDisplayInfo.getSessionTime();
                     if (CertFlowController.this.mode == 1) {
                        // Uses qrWidth and qrHeight, which default to 0. The caller must set them
                        // before start().
                        Bitmap qrImg = CertFlowController.createQrBitmap(
                           MagicMRS.mrsDisplayInfo.getQRCode(), CertFlowController.this.qrWidth, CertFlowController.this.qrHeight
                        );
                        // The bitmap is stored in the shared display info before exportCallback
                        // receives it, and it is null if encoding failed.
                        MagicMRS.mrsDisplayInfo.setQRImage(qrImg);
                        if (CertFlowController.this.exportCallback != null) {
                           CertFlowController.this.exportCallback.onMrsExCertViewInfo(MagicMRS.mrsDisplayInfo);
                        }

                        // The finish export request goes out right after the QR is handed to the
                        // callback, and startRequest handles its reply.
                        requestBody = MagicMRS.mMagicMRSV2.makeFinishExportCert();
                     } else if (CertFlowController.this.mode == 3) {
                        requestBody = MagicMRS.mMagicMRSV2.makeFinishImportCert(false, CertFlowController.this.authCode);
                     } else if (CertFlowController.this.mode == 2) {
                        requestBody = MagicMRS.mMagicMRSV2.makeFinishImportCert(true, CertFlowController.this.authCode);
                     }

                     if (requestBody == null) {
                        CertFlowController.this.handleResultCode();
                     } else {
                        CertFlowController.this.startRequest(CertFlowController.this.mode, requestBody);
                     }
                  }
               }
            }
         };
         // The init request uses timeout mode 0, so it always gets a 10-second read timeout.
         this.workerThread = new Thread(
            new RequestRunnable(this.mode, this.requestData, callback, (Activity)this.context, 0, this.silent)
         );
         this.workerThread.start();
      } else {
         this.sendFinishCert();
      }
   }

   /**
    * Silent callers get 999 at once; non-silent callers get no code from this method.
    */
   public final void cancel() {
      if (this.silent) {
         this.resultHandler.dispatchResult(999, null);
      }

      // The disconnect below fails the blocked request; the flag keeps that from being reported.
      NetworkClient.cancelled = true;
      // Only live threads are interrupted, and interrupting does not by itself unblock socket I/O.
      if (this.workerThread != null && this.workerThread.isAlive()) {
         this.workerThread.interrupt();
      }

      if (this.networkThread != null && this.networkThread.isAlive()) {
         this.networkThread.interrupt();
      }

      if (NetworkClient.httpConnection != null) {
         NetworkClient.httpConnection.disconnect();
      }

      if (NetworkClient.httpsConnection != null) {
         NetworkClient.httpsConnection.disconnect();
         // The HTTPS field is nulled after the disconnect, but httpConnection is left set.
         NetworkClient.httpsConnection = null;
      }
   }

   /**
    * Exceptions from dismiss, such as when the dialog's window is already gone, are swallowed. A
    * silent controller has no dialog, so this does nothing.
    */
   public final void dismissProgress() {
      try {
         if (this.progressDialog != null) {
            this.progressDialog.dismiss();
         }
      } catch (Exception e) {
         e.getMessage();
      }
   }
}
