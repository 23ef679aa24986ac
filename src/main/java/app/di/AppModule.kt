package app.di

import g3.LocationPresenter
import org.koin.dsl.module
import picture.PicturePresenter
import presentation.FindPresenter

/**
 * Every screen gets a new presenter of its own.
 */
val appModule = module {
    factory { FindPresenter() }
    factory { PicturePresenter() }
    factory { LocationPresenter() }
}
