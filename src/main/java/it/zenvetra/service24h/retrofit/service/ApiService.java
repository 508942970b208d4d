package it.zenvetra.service24h.retrofit.service;

import it.zenvetra.datamodel24h.AdvOverlays;
import it.zenvetra.datamodel24h.Dashboard;
import it.zenvetra.datamodel24h.Structure;
import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Url;

/**
 * The backend's endpoints. The dashboard and adv URLs come from the structure.
 */
public interface ApiService {

    @GET("structure/appInit")
    Call<Structure> appInit();

    @GET("structure/lastUpdate")
    Call<LastUpdate> getLastUpdate();

    @GET
    Call<Dashboard> getDashboard(@Url String url);

    @GET
    Call<AdvOverlays> getAdvOverlays(@Url String url);
}
