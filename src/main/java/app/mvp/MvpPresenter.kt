package app.mvp

/**
 * Holds the view it drives from attachView on; stop keeps it, so a callback that arrives after the
 * screen has closed still finds its view. Presenters cast getView() to their own view type.
 */
abstract class MvpPresenter {
    var view: MvpView? = null
        private set

    fun attachView(view: MvpView) {
        this.view = view
    }

    open fun start() {
    }

    open fun stop() {
    }
}
