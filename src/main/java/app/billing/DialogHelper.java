package app.billing;

import H1.b_2;

import android.content.Context;
import android.content.DialogInterface;

import kotlin.jvm.internal.Intrinsics;

import res.StringIds;

import y3.a_2;

/**
 * Stateless singleton; use instance, since the constructor is private.
 */
public final class DialogHelper {
    public static final DialogHelper instance = new DialogHelper();

    private DialogHelper() {
    }

    /**
     * The dialog is dismissed before validAction runs, so the action never runs with this dialog
     * still showing.
     */
    private static void onConfirm(a_2 validAction, DialogInterface dialog, int which) {
        Intrinsics.checkNotNullParameter(validAction, "$validAction");
        dialog.dismiss();
        validAction.b();
    }

    private static void onCancel(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    /**
     * Confirm dismisses and then runs validAction; cancel only dismisses and runs nothing.
     */
    public void showConfirmDialog(Context context, String title, String message, a_2 validAction) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(title, "title");
        Intrinsics.checkNotNullParameter(message, "message");
        Intrinsics.checkNotNullParameter(validAction, "validAction");
        new b_2(context).k(title).s(message).v(StringIds.confirmLabel, (dialog, which) -> {
            onConfirm(validAction, dialog, which);
        }).t(StringIds.cancelLabel, (dialog, which) -> {
            onCancel(dialog, which);
        }).l();
    }
}
