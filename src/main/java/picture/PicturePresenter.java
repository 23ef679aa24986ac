package picture;

import android.content.Context;
import android.content.Intent;

import androidx.core.content.FileProvider;

import app.mvp.MvpPresenter;

import java.io.File;

/**
 * Closes the picture screen, or shares its picture and then closes it with a result.
 */
public final class PicturePresenter extends MvpPresenter {

    public void onBackClicked() {
        ((PictureView) this.getView()).close();
    }

    public void onShareClicked(Context context, String url) {
        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType("image/*");
        // The picture is a file of this app, handed out through its FileProvider.
        sendIntent.putExtra(Intent.EXTRA_STREAM,
                FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", new File(url)));
        sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(Intent.createChooser(sendIntent, null));
        ((PictureView) this.getView()).finishWithResult();
    }
}
