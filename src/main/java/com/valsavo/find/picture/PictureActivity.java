/*
 * Shows one picture and passes back and share taps to a presenter that Koin supplies lazily on
 * first use. setupViews inflates the layout, reads the picture URL from the EXTRA_PICTURE extra of
 * the launching intent and loads it with Glide. The share handler later reads that same stored
 * URL. The presenter answers through close or finishWithResult, and each resume reapplies the
 * stored theme choice.
 */
package com.valsavo.find.picture;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatDelegate;

import app.billing.LocationStore;
import app.mvp.KoinMvpActivity;

import com.bumptech.glide.Glide;

import databinding.ActivityPictureBinding;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;

import picture.PicturePresenter;
import picture.PictureView;

import app.resources.ids.StringIds;

public final class PictureActivity extends KoinMvpActivity implements PictureView {

    /**
     * Resolved once, under a lock, on the first getValue call; PictureViewModelInitializer looks
     * it up for this activity with no qualifier and no parameters.
     */
    private final Lazy viewModel = LazyKt.lazy(LazyThreadSafetyMode.SYNCHRONIZED, new PictureViewModelInitializer(this, null, null));

    @Override
    public PicturePresenter getPresenter() {
        return (PicturePresenter) viewModel.getValue();
    }

    private ActivityPictureBinding binding;
    private String pictureUrl;

    @Override
    public void setupViews(Bundle savedInstanceState) {
        binding = ActivityPictureBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        binding.backButton.setOnClickListener(view -> onBackClicked(this, view));
        binding.shareButton.setOnClickListener(view -> onShareClicked(this, view));

        // This is null when the extra is absent; it is kept in a field because the share click
        // reads it after setup has finished.
        pictureUrl = getIntent().getStringExtra("EXTRA_PICTURE");

        Glide.with(this).load(pictureUrl).into(binding.pictureImage);
    }

    private static void onBackClicked(PictureActivity activity, View view) {
        activity.getPresenter().onBackClicked();
    }

    private static void onShareClicked(PictureActivity activity, View view) {
        activity.getPresenter().onShareClicked(activity, activity.pictureUrl);
    }

    @Override
    public void close() {
        finish();
    }

    @Override
    public void finishWithResult() {
        Toast.makeText(this, getString(StringIds.result_message), Toast.LENGTH_LONG).show();
        // Returns the launching intent itself as the result data, so the caller gets back the same
        // extras it sent.
        setResult(RESULT_OK, getIntent());
        finish();

    }


    @Override
    protected void onResume() {
        // Checked on every resume, so a change of the dark-theme flag takes effect on return. The
        // flag selects night mode, and light mode otherwise.
        if (LocationStore.factory.create(this).isDarkTheme()) getDelegate().setLocalNightMode(AppCompatDelegate.MODE_NIGHT_YES);
        else getDelegate().setLocalNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        super.onResume();
    }


}
