package picture;

import app.mvp.MvpView;

/**
 * The picture screen, as PicturePresenter drives it.
 */
public interface PictureView extends MvpView {
    void close();

    void finishWithResult();
}
