/*
 * Shows messages as a custom toast inflated from the custom_toast layout; both package-level
 * overloads lead to showCustomToast with red text and the long duration.
 */
package com.evtatec.paranoid;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

public class ToastUtils {

  static void showToast(Context context, int msgRes) {
    // Resolves the string resource first, so callers can pass either a resource id or plain text.
    showToast(context, context.getString(msgRes));
  }

  static void showToast(Context context, String msg) {
    showCustomToast(context, true, true, msg);
  }

  private static void showCustomToast(Context context, boolean highlight, boolean longMsg, String msg) {
    final LayoutInflater inflater = LayoutInflater.from(context);
    View layout = inflater.inflate(R.layout.custom_toast, null);
    ViewGroup container = (ViewGroup) layout.findViewById(R.id.custom_toast_container);
    TextView text = (TextView) container.findViewById(R.id.text);
    text.setText(msg);
    if (highlight) {
      text.setTextColor(Color.RED);
    }

    Toast toast = new Toast(context);
    toast.setDuration(longMsg ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
    // Only the container from the inflated layout, with its text already set, becomes the toast's
    // view.
    toast.setView(container);
    toast.show();
  }

}
