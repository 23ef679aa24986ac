package app.mvp

/**
 * Holds the view it drives from attachView until stop. Presenters cast getView() to their own view
 * type.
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
        view = null
    }
}
