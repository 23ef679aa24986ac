/*
 * Shows a two-button confirmation dialog through a single shared instance. The caller passes a
 * callback, and that callback runs only when the positive button is pressed.
 */
package app.billing;

import android.content.Context;
import android.content.DialogInterface;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import kotlin.jvm.internal.Intrinsics;

import app.resources.ids.StringIds;

import kotlin.jvm.functions.Function0;

public final class DialogHelper {
    public static final DialogHelper instance = new DialogHelper();

    private DialogHelper() {
    }

    private static void onConfirm(Function0 validAction, DialogInterface dialog, int which) {
        Intrinsics.checkNotNullParameter(validAction, "$validAction");
        // Dismissing first means the callback runs with the dialog already gone, so it can safely
        // open another dialog or screen.
        dialog.dismiss();
        validAction.invoke();
    }

    private static void onCancel(DialogInterface dialog, int which) {
        // Cancel just closes the dialog and never calls the callback.
        dialog.dismiss();
    }

    public void showConfirmDialog(Context context, String title, String message, Function0 validAction) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(title, "title");
        Intrinsics.checkNotNullParameter(message, "message");
        Intrinsics.checkNotNullParameter(validAction, "validAction");
        // Button labels come from shared string resource IDs, so every confirmation dialog uses
        // the same wording.
        new MaterialAlertDialogBuilder(context).setTitle(title).setMessage(message).setPositiveButton(StringIds.confirmLabel, (dialog, which) -> {
            onConfirm(validAction, dialog, which);
        }).setNegativeButton(StringIds.cancelLabel, (dialog, which) -> {
            onCancel(dialog, which);
        }).show();
    }
}
