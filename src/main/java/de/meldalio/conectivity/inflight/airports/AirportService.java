/*
 * Retrofit API declaring GET calls for airports, countries and routes, each returning an
 * ApiResponse of its DTO. Every resource has a plain call and a variant that sends the caller's
 * timestamp as an if-modified-since header.
 */
package de.meldalio.conectivity.inflight.airports;

import dto.AirportDto;
import dto.ApiResponse;
import dto.CountryDto;
import dto.RouteDto;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;

public interface AirportService {
    @GET("airports")
    Call<ApiResponse<AirportDto>> getAirports();

    /**
     * The header value is sent as given; a server honouring it may reply 304 with no body.
     */
    @GET("airports")
    Call<ApiResponse<AirportDto>> getAirportsIfModifiedSince(@Header("if-modified-since") String lastModified);

    @GET("countries")
    Call<ApiResponse<CountryDto>> getCountries();

    @GET("countries")
    Call<ApiResponse<CountryDto>> getCountriesIfModifiedSince(@Header("if-modified-since") String lastModified);

    @GET("routes")
    Call<ApiResponse<RouteDto>> getRoutes();

    @GET("routes")
    Call<ApiResponse<RouteDto>> getRoutesIfModifiedSince(@Header("if-modified-since") String lastModified);
}
