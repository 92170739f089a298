/*
 * Builds a Toast from the my_toast layout instead of the default view. The text goes into
 * tvText01, kept to one line at 20 sp, and the toast is centred on screen with the caller's
 * duration. The caller still has to call show() on the returned Toast.
 */
package com.melleza.util;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.melleza.supplyclient.R;

public class ToastUtil {
    /**
     * 自己从新构建Toast,使用自己布局
     * 
     * @param context
     * @param content
     * @param duration
     * @return
     */
    public static Toast makeToast(final Context context, final CharSequence content, final int duration) {
        final LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View view = inflater.inflate(R.layout.my_toast, null);

        final DisplayMetrics outMetrics = new DisplayMetrics();
        // The display size is read only for the log lines below; it does not change the toast's
        // layout.
        WindowManager wm = (WindowManager) context.getApplicationContext().getSystemService(
                Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(outMetrics);

        int mWidth = outMetrics.widthPixels;
        int mHeight = outMetrics.heightPixels;

        TextView tv = (TextView) view.findViewById(R.id.tvText01);
        tv.setText(content);
        // Text longer than one line is cut off rather than wrapped.
        tv.setMaxLines(1);
        
        Log.i("tuan", "toast height width:" + mHeight + "," + mWidth);
        Log.i("tuan", "toast :" + outMetrics.toString());
        // Sets the size in scale-independent pixels, so it follows the user's font scale setting.
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);

        Toast toast = new Toast(context);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(duration);
        toast.setView(view);
        return toast;

    }
}
