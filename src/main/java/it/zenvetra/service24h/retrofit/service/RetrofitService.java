package it.zenvetra.service24h.retrofit.service;

import it.zenvetra.datamodel24h.AdvOverlays;
import it.zenvetra.datamodel24h.Dashboard;
import it.zenvetra.datamodel24h.Structure;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Blocking calls to the backend, for worker threads. Every failure is a ServiceException.
 */
public class RetrofitService {

    private final ApiService api;

    public RetrofitService(String baseUrl) {
        api = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(ApiService.class);
    }

    public Structure appInit() throws ServiceException {
        return execute(api.appInit());
    }

    public Dashboard getDashboard(String url) throws ServiceException {
        return execute(api.getDashboard(url));
    }

    public AdvOverlays getAdvOverlays(String url) throws ServiceException {
        return execute(api.getAdvOverlays(url));
    }

    /**
     * The server's last update time, in milliseconds.
     */
    public Long getLastUpdate() throws ServiceException {
        try {
            return Long.valueOf(execute(api.getLastUpdate()).lastUpdateTime);
        } catch (NumberFormatException e) {
            throw new ServiceException(e);
        }
    }

    private static <T> T execute(Call<T> call) throws ServiceException {
        try {
            Response<T> response = call.execute();
            if (!response.isSuccessful() || response.body() == null) {
                throw new ServiceException("HTTP " + response.code() + " for " + call.request().url());
            }
            return response.body();
        } catch (IOException | RuntimeException e) {
            throw new ServiceException(e);
        }
    }
}
