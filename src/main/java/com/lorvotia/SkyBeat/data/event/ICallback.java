package com.lorvotia.SkyBeat.data.event;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/** The callback of the app's API calls; screens override what they need and call super. */
public class ICallback<T> implements Callback<T> {

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
    }
}
