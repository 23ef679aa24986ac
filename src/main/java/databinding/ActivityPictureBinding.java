/*
 * Inflates activity_picture and looks up the back, share and picture views once, so the screen
 * uses these fields instead of findViewById; getRoot gives the root to set as content.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.valsavo.find.R;

/**
 * View binding of the picture screen's layout, activity_picture.
 */
public final class ActivityPictureBinding {
    private final LinearLayout rootView;
    public final Button backButton;
    public final Button shareButton;
    public final ImageView pictureImage;

    /**
     * Reached only through inflate.
     */
    private ActivityPictureBinding(LinearLayout rootView) {
        this.rootView = rootView;
        this.backButton = rootView.findViewById(R.id.backButton);
        this.shareButton = rootView.findViewById(R.id.shareButton);
        this.pictureImage = rootView.findViewById(R.id.pictureImage);
    }

    public static ActivityPictureBinding inflate(LayoutInflater inflater) {
        // Inflated without a parent and unattached, so the caller must attach the root, for
        // example with setContentView; the cast fails if the layout root is not a LinearLayout.
        View root = inflater.inflate(R.layout.activity_picture, null, false);
        return new ActivityPictureBinding((LinearLayout) root);
    }

    public LinearLayout getRoot() {
        return rootView;
    }
}
