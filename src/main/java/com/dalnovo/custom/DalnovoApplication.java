/*
 * Registers, at app start, a callback that runs as each activity is created. For activities whose
 * class name passes the prefix check, it attaches an insets listener to the content view that pads
 * the view by the system bar insets. Only onActivityCreated does work; the other lifecycle hooks
 * are empty because the interface requires them.
 */
package com.dalnovo.custom;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

public class DalnovoApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                String activityName = activity.getClass().getName();

                // The class name is tested against package prefixes, and only matching activities
                // get the listener.
                boolean isSoltaToActivity = activityName.startsWith("com.soltato.") || activityName.startsWith("");
                if (isSoltaToActivity) {
                    Log.d("EdgeToEdgeFinalFix", "라이브러리 액티비티 감지: " + activity.getClass().getName());

                    // The null check skips activities that have no content frame yet when this
                    // callback fires.
                    View rootView = activity.findViewById(android.R.id.content);
                    if (rootView != null) {
                        Log.d("EdgeToEdgeFinalFix", "루트 뷰에 Window Insets 리스너 설정.");
                        // The listener runs each time insets are dispatched, so the padding
                        // follows rotation and bar changes. Returning the insets unchanged lets
                        // child views still see them.
                        ViewCompat.setOnApplyWindowInsetsListener(rootView, (v, windowInsets) -> {
                            Insets systemBars = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars());

                            if (activityName.startsWith("")) {
                            	// This branch leaves the top padding at zero, so content extends
                            	// under the status bar, while the left, right and bottom edges
                            	// still clear the bars.
                            	v.setPadding(systemBars.left, 0, systemBars.right, systemBars.bottom);
                            	Log.d("EdgeToEdgeFinalFix", "");
                            } else {
                                v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
                                Log.d("EdgeToEdgeFinalFix", "기타 패키지: 모든 시스템 바 패딩 적용.");
                            }
                        	return windowInsets;
                        });
                    }
                }
            }
            @Override public void onActivityDestroyed(Activity activity) {}
            @Override public void onActivityPaused(Activity activity) {}
            @Override public void onActivityResumed(Activity activity) {}
            @Override public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}
            @Override public void onActivityStarted(Activity activity) {}
            @Override public void onActivityStopped(Activity activity) {}
        });
    }
}
