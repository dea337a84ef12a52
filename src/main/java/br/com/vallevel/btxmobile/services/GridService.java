/*
 * Fetches vehicles from the shared endpoint with Ion. getGrid and searchGrid page through results
 * 10 at a time, and refreshVeiculo reloads a single vehicle. Each body is the current AuthModel
 * turned into a JSON object, extended with call-specific fields and wrapped under gridInfo, so
 * BTXMobileApp must already hold a session. When offline, each call reports CODE_ERROR_INTERNET at
 * once. List replies go through getCallback, which merges the page into BTXMobileApp's list before
 * notifying the listener.
 */
package br.com.vallevel.btxmobile.services;

import br.com.vallevel.btxmobile.BTXMobileApp;
import br.com.vallevel.btxmobile.Constants.Services;
import br.com.vallevel.btxmobile.Constants.Services.Parameter;
import br.com.vallevel.btxmobile.services.model.AuthModel;
import br.com.vallevel.btxmobile.services.model.ErrorModel;
import br.com.vallevel.btxmobile.services.model.VeiculosModel;
import br.com.vallevel.btxmobile.utils.BTXUtils;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;

import java.lang.reflect.Type;
import java.util.List;

public class GridService {

    /**
     * start is sent unchanged as the start field. Each page asks for 10 results, which is the
     * count setListVeiculos checks to decide whether more pages exist.
     */
    public static void getGrid(String start, final OnGetGrid onGetGrid) {
        if (!BTXUtils.isOnline()) {
            if (onGetGrid != null) {
                onGetGrid.onError(new ErrorModel(Services.CODE_ERROR_INTERNET, "Internet not found"));
            }
        } else {
            Ion.with(BTXMobileApp.getInstance())
                    .load(Services.URL_BASE)
                    .setJsonObjectBody(createJsonGrid(BTXMobileApp.getInstance().getAuthModel(), start))
                    .asString()
                    .setCallback(getCallback(onGetGrid));
        }
    }

    /**
     * Only the first element of the reply array is mapped to VeiculosModel. An empty array throws
     * inside the try, and like a null result or any parse failure it is reported as code 99.
     */
    public static void refreshVeiculo(String idVeiculo, final OnRefreshVeiculo onRefreshVeiculo) {
        if (!BTXUtils.isOnline()) {
            if (onRefreshVeiculo != null) {
                onRefreshVeiculo.onError(new ErrorModel(Services.CODE_ERROR_INTERNET, "Internet not found"));
            }
        } else {
            Ion.with(BTXMobileApp.getInstance())
                    .load(Services.URL_BASE)
                    .setJsonObjectBody(createJsonOneVeiculo(BTXMobileApp.getInstance().getAuthModel(), idVeiculo))
                    .asJsonArray()
                    .setCallback(new FutureCallback<JsonArray>() {
                        @Override
                        public void onCompleted(Exception e, JsonArray result) {
                            try {
                                if (result != null && result.isJsonArray()) {
                                    Gson gson = new Gson();
                                    if (onRefreshVeiculo != null) {
                                        onRefreshVeiculo.onSuccess(gson.fromJson(result.get(0), VeiculosModel.class));
                                    }
                                } else {
                                    if (onRefreshVeiculo != null) {
                                        onRefreshVeiculo.onError(new ErrorModel("99", "Error Json"));
                                    }
                                }
                            } catch (Exception ex) {
                                if (onRefreshVeiculo != null) {
                                    onRefreshVeiculo.onError(new ErrorModel("99", "Error Json"));
                                }
                            }
                        }
                    });
        }
    }


    /**
     * Works like getGrid with an added searchString. Results are merged into the same shared list,
     * so unless clearListVeiculos runs first, search results join what browsing already loaded.
     */
    public static void searchGrid(String term, String start, final OnGetGrid onGetGrid) {
        if (!BTXUtils.isOnline()) {
            if (onGetGrid != null) {
                onGetGrid.onError(new ErrorModel(Services.CODE_ERROR_INTERNET, "Internet not found"));
            }
        } else {
            Ion.with(BTXMobileApp.getInstance())
                    .load(Services.URL_BASE)
                    .setJsonObjectBody(createJsonSearchGrid(BTXMobileApp.getInstance().getAuthModel(), term, start))
                    .asString()
                    .setCallback(getCallback(onGetGrid));

        }
    }

    /**
     * AuthModel goes through Gson and back to get an editable JsonObject, and then the paging
     * fields are added. Example: start "20" yields {gridInfo: {auth fields, start: "20",
     * nbrOfResults: "10"}}.
     */
    private static JsonObject createJsonGrid(AuthModel authModel, String start) {
        final Gson gson = new Gson();
        final String json = gson.toJson(authModel);
        final JsonObject jsonGrid = gson.fromJson(json, JsonObject.class);
        jsonGrid.addProperty("start", start);
        jsonGrid.addProperty("nbrOfResults", "10");

        final JsonObject parameter = new JsonObject();
        parameter.add(Parameter.GRID_INFO, jsonGrid);

        return parameter;

    }

    private static JsonObject createJsonOneVeiculo(AuthModel authModel, String idVeiculo) {
        final Gson gson = new Gson();
        final String json = gson.toJson(authModel);
        final JsonObject jsonGrid = gson.fromJson(json, JsonObject.class);
        // There are no paging fields here; idveiculo alone selects the vehicle.
        jsonGrid.addProperty("idveiculo", idVeiculo);


        final JsonObject parameter = new JsonObject();
        parameter.add(Parameter.GRID_INFO, jsonGrid);

        return parameter;

    }

    private static JsonObject createJsonSearchGrid(AuthModel authModel, String term, String start) {
        final Gson gson = new Gson();
        final String json = gson.toJson(authModel);
        final JsonObject jsonGrid = gson.fromJson(json, JsonObject.class);
        jsonGrid.addProperty("searchString", term);
        jsonGrid.addProperty("start", start);
        jsonGrid.addProperty("nbrOfResults", "10");

        final JsonObject parameter = new JsonObject();
        parameter.add(Parameter.GRID_INFO, jsonGrid);

        return parameter;

    }

    /**
     * onSuccess receives only the page just fetched, not the merged list held by BTXMobileApp.
     */
    public interface OnGetGrid {
        void onSuccess(List<VeiculosModel> listVeiculos);

        void onError(ErrorModel errorModel);
    }

    /**
     * The body is read as a String so that a reply that is not an array can be told apart. Gson
     * throws ClassCastException when the text is a JSON object, and that path reports code 22.
     * Other failures, such as a null body that makes isJsonArray throw, report code 99 and leave
     * isMoreVeiculos true.
     */
    private static FutureCallback<String> getCallback(final OnGetGrid onGetGrid) {
        return new FutureCallback<String>() {
            @Override
            public void onCompleted(Exception e, String object) {
                try {

                    if (new Gson().fromJson(object, JsonArray.class).isJsonArray()) {
                        final JsonArray result = new Gson().fromJson(object, JsonArray.class);
                        if (result != null && result.isJsonArray()) {
                            final Type listType = new TypeToken<List<VeiculosModel>>() {
                            }.getType();
                            final Gson gson = new Gson();
                            final List<VeiculosModel> listVeiculos = gson.fromJson(result, listType);

                            if (onGetGrid != null) {
                                // Merging happens only when a listener is given, and it happens
                                // before onSuccess so the listener can read the merged list from
                                // BTXMobileApp.
                                BTXMobileApp.getInstance().setListVeiculos(listVeiculos);

                                onGetGrid.onSuccess(listVeiculos);
                            }
                        } else {
                            if (onGetGrid != null) {
                                BTXMobileApp.getInstance().setIsMoreVeiculos(true);
                                onGetGrid.onError(new ErrorModel("99", "Error Json"));
                            }
                        }
                    } else {
                        if (onGetGrid != null) {
                            onGetGrid.onError(new ErrorModel("22", "Login invalido"));
                        }
                    }
                } catch (Exception ex) {

                    if (onGetGrid != null) {
                        if (ex instanceof ClassCastException) {
                            onGetGrid.onError(new ErrorModel("22", "Login invalido"));
                        } else {
                            BTXMobileApp.getInstance().setIsMoreVeiculos(true);
                            onGetGrid.onError(new ErrorModel("99", "Error Json"));
                        }
                    }
                }
            }
        };
    }

    public interface OnRefreshVeiculo {
        void onSuccess(VeiculosModel veiculosModel);

        void onError(ErrorModel errorModel);
    }

}
