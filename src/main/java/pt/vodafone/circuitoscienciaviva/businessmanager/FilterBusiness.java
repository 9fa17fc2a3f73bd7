/*
 * Loads the experience and surrounding filter lists and the city list from a web service, turns
 * the JSON into model objects with the mappers, keeps them through FilterService and reports to a
 * FilterBusinessListener. Each async method builds a FilterWebServiceRequest with its own
 * anonymous VolleyRequestListener. A result is parsed, saved and passed on. A Volley error becomes
 * an error id through ErrorMapper. When no request can be made, the copies kept in FilterService
 * are read instead. Both flows share the listener and the service set in the constructor.
 */
package pt.vodafone.circuitoscienciaviva.businessmanager;

import android.graphics.Bitmap;

import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import pt.vodafone.circuitoscienciaviva.MapperManager.CityMapper;
import pt.vodafone.circuitoscienciaviva.MapperManager.ErrorMapper;
import pt.vodafone.circuitoscienciaviva.MapperManager.ExperienceMapper;
import pt.vodafone.circuitoscienciaviva.MapperManager.SurroundingMapper;
import pt.vodafone.circuitoscienciaviva.WebServiceRequests.BaseRequest;
import pt.vodafone.circuitoscienciaviva.WebServiceRequests.FilterWebServiceRequest;
import pt.vodafone.circuitoscienciaviva.datamanager.datamodel.City;
import pt.vodafone.circuitoscienciaviva.datamanager.datamodel.Experience;
import pt.vodafone.circuitoscienciaviva.datamanager.datamodel.Surrounding;
import pt.vodafone.circuitoscienciaviva.datamanager.servicemodel.FilterService;

public class FilterBusiness {

    /**
     * Receives every success and failure of both flows; the callbacks use it without a null check.
     */
    private FilterBusinessListener mFilterListener;
    /**
     * Local store for both flows: written after each parsed answer and read when the request
     * cannot be made.
     */
    private FilterService mFilterService;

    public FilterBusiness(FilterBusinessListener filterListener) {
        mFilterListener = filterListener;
        mFilterService =  new FilterService();
    }

    public interface FilterBusinessListener {
        void callbackDataFilterBusiness(List<Experience> experiences, List<Surrounding> surroundings);
        void callbackDataCitiesBusiness(List<City> cities);
        @SuppressWarnings("SameParameterValue")
        void callbackDataFilterFailed(String erro);
        void callbackDataCitiesFailed(String erro);
    }

    /*
        Faz a chamada ao WebService para carregar os filtros
    */
    public void getFiltersAsync() {
        // The request answers through this listener; getFiltersRequestWebService at the end of the
        // chain starts it.
        new FilterWebServiceRequest(new BaseRequest.VolleyRequestListener() {
            @Override
            public void callbackResultVolleyRequest(Object resultJsonObject) {
                try {
                    // Expects an object holding "experience" and "surroundings" arrays; a result
                    // of another type or a missing key throws and ends in
                    // callbackDataFilterFailed("error_data_empty").
                    final JSONObject jsonObject = (JSONObject) resultJsonObject;
                    final ExperienceMapper experienceMapper = new ExperienceMapper();
                    final SurroundingMapper surroundingMapper = new SurroundingMapper();
                    final List<Experience> listExperienceObj = new ArrayList<>();
                    final List<Surrounding> listSurroundingObj = new ArrayList<>();
                    final JSONArray jsonArrayExperience = jsonObject.getJSONArray("experience");
                    final JSONArray jsonArraySurroundings = jsonObject.getJSONArray("surroundings");
                    Experience experienceObj;
                    Surrounding surroundingObj;

                    // An element the mapper turns into null is dropped, so 3 elements with one
                    // null result give a list of 2.
                    if(jsonArrayExperience.length() > 0) {
                        for (int i = 0; i < jsonArrayExperience.length(); i++) {
                            experienceObj = experienceMapper.convertJsonToExperience(jsonArrayExperience.getJSONObject(i));
                            if (experienceObj != null) {
                                listExperienceObj.add(experienceObj);
                            }
                        }
                    }

                    if(jsonArraySurroundings.length() > 0) {
                        for (int i = 0; i < jsonArraySurroundings.length(); i++) {
                            surroundingObj = surroundingMapper.convertJsonToSurrounding(jsonArraySurroundings.getJSONObject(i));
                            if (surroundingObj != null) {
                                listSurroundingObj.add(surroundingObj);
                            }
                        }
                    }
                    // Both lists are saved before the listener hears of them, so a later offline
                    // call can read them; the saves run even when a list is empty.
                    mFilterService.saveExperience(listExperienceObj);
                    mFilterService.saveSurrounding(listSurroundingObj);
                    mFilterListener.callbackDataFilterBusiness(listExperienceObj,listSurroundingObj);
                } catch (Exception exception) {
                    exception.printStackTrace();
                    // Parsing, saving and the success callback all run inside the try, so an
                    // exception thrown by the listener itself also ends here.
                    mFilterListener.callbackDataFilterFailed("error_data_empty");
                }
            }

            @Override
            public void callbackErrorVolleyRequest(VolleyError volleyError) {
                // ErrorMapper turns the Volley message into the error id passed to the listener.
                String error = new ErrorMapper().convertJsonToIDERROR(volleyError.getMessage());
                mFilterListener.callbackDataFilterFailed(error);
            }

            @Override
            public void callbackUnableToRequest() {
                final List<Experience> listExperiences = mFilterService.getAllExperiences();
                final List<Surrounding> listSurroundings = mFilterService.getAllSurroundings();

                // Offline, both stored lists must hold items; if either is empty the whole load
                // fails with "error_data_empty".
                if (listExperiences.size()!=0 && listSurroundings.size()!=0) {
                    mFilterListener.callbackDataFilterBusiness(listExperiences,listSurroundings);
                } else {
                    mFilterListener.callbackDataFilterFailed("error_data_empty");
                }
            }

            @Override
            public void callbackImageResultVolleyRequest(Bitmap image) {}

        }).getFiltersRequestWebService();
    }

    /*
        Faz a chamada ao WebService para carregar todas as cidades
    */
    public void getCitiesAsync() {
        new FilterWebServiceRequest(new BaseRequest.VolleyRequestListener() {
            @Override
            public void callbackResultVolleyRequest(Object resultJsonArray) {
                final CityMapper cityMapper = new CityMapper();
                // Expects a JSON array; an empty array skips the mapper and leaves an empty list.
                final JSONArray jsonArray = (JSONArray) resultJsonArray;
                List<City> citiesList = new ArrayList<>();
                if (jsonArray.length() > 0) {
                    citiesList = cityMapper.convertToCities(jsonArray);
                }
                // The list is stored and then reported as a success even when it is empty, so an
                // empty answer never reaches callbackDataCitiesFailed.
                mFilterService.addAllCities(citiesList);
                mFilterListener.callbackDataCitiesBusiness(citiesList);
            }

            @Override
            public void callbackErrorVolleyRequest(VolleyError volleyError) {
                // City errors, online and offline, are reported through callbackDataCitiesFailed.
                String erro = new ErrorMapper().convertJsonToIDERROR(volleyError.getMessage());
                mFilterListener.callbackDataCitiesFailed(erro);
            }

            @Override
            public void callbackUnableToRequest() {

                List<City> listCities = mFilterService.getAllCities();
                // Offline, no stored cities means failure with "error_data_empty"; otherwise the
                // stored list is returned.
                if (listCities.size() == 0) {
                    mFilterListener.callbackDataCitiesFailed("error_data_empty");
                } else {
                    mFilterListener.callbackDataCitiesBusiness(listCities);
                }
            }

            @Override
            public void callbackImageResultVolleyRequest(Bitmap image) {}

        }).getCitiesRequestWebService();
    }
}
