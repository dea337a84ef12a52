/*
 * Sends login and password-change requests to the shared endpoint with Ion and turns each JSON
 * reply into a callback. Both calls check BTXUtils.isOnline first and report CODE_ERROR_INTERNET
 * without sending. A reply succeeds only when its status member (login or changePasswd) equals
 * success, ignoring case. Otherwise the reply's error object is passed on, or a code 99 error is
 * built. Nothing is stored here; the caller keeps the result, for example through
 * BTXMobileApp.saveAuth.
 */
package br.com.vallevel.btxmobile.services;

import br.com.vallevel.btxmobile.BTXMobileApp;
import br.com.vallevel.btxmobile.Constants.Services;
import br.com.vallevel.btxmobile.Constants.Services.Parameter;
import br.com.vallevel.btxmobile.services.model.AuthModel;
import br.com.vallevel.btxmobile.services.model.ErrorModel;
import br.com.vallevel.btxmobile.services.model.UserModel;
import br.com.vallevel.btxmobile.utils.BTXUtils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;

public class UserService {

    /**
     * The whole reply object is mapped to UserModel, so its fields come from the top level of the
     * response, next to the login status.
     */
    public static void login(AuthModel authModel, final OnLoginCallback callback) {

        if (!BTXUtils.isOnline()) {
            if (callback != null) {
                callback.onError(new ErrorModel(Services.CODE_ERROR_INTERNET, "Internet not found"));
            }
        } else {
                Ion
                        .with(BTXMobileApp.getInstance())
                        .load(Services.URL_BASE)
                        .setJsonObjectBody(createJsonLogin(authModel))
                        .asJsonObject()
                        .setCallback(new FutureCallback<JsonObject>() {
                            @Override
                            public void onCompleted(Exception e, JsonObject result) {
                                try {
                                    if (result != null) {
                                        if (result.has("login") && result.get("login").getAsString()
                                                .equalsIgnoreCase("success")) {
                                            if (callback != null) {
                                                callback.onSuccess(new Gson().fromJson(result, UserModel.class));
                                            }
                                        } else {
                                            if (result.has("error")) {
                                                // The error member is mapped onto ErrorModel's
                                                // fields; if Gson cannot map it, the catch reports
                                                // code 99 with the exception message.
                                                ErrorModel errorModel = new Gson().fromJson(result.get("error"), ErrorModel.class);
                                                if (callback != null) {
                                                    callback.onError(errorModel);
                                                }
                                            } else if (callback != null) {
                                                callback.onError(new ErrorModel("99", "Error Json"));
                                            }
                                        }
                                    } else {
                                        // A null result means Ion failed, and its exception
                                        // message becomes the error text; if reading it throws,
                                        // the catch still reports code 99.
                                        if (callback != null) {
                                            callback.onError(new ErrorModel("99", e.getMessage()));
                                        }
                                    }
                                } catch (Exception ex) {
                                    if (callback != null) {
                                        callback.onError(new ErrorModel("99", ex.getMessage()));
                                    }
                                }
                            }
                        });
        }

    }

    public interface OnLoginCallback {
        public void onSuccess(UserModel userModel);

        public void onError(ErrorModel errorModel);
    }

    /**
     * authModel supplies the current credentials. Success carries no payload, only changePasswd
     * equal to success.
     */
    public static void changePassword(AuthModel authModel, String newPassword, final OnChangePassword callback) {
        if (!BTXUtils.isOnline()) {
            if (callback != null) {
                callback.onError(new ErrorModel(Services.CODE_ERROR_INTERNET, "Internet not found"));
            }
        } else {
            Ion
                    .with(BTXMobileApp.getInstance())
                    .load(Services.URL_BASE)
                    .setJsonObjectBody(createJsonChangePassword(authModel, newPassword))
                    .asJsonObject()
                    .setCallback(new FutureCallback<JsonObject>() {
                        @Override
                        public void onCompleted(Exception e, JsonObject result) {
                            try {
                                if (result != null) {
                                    if (result.has("changePasswd") && result.get("changePasswd").getAsString()
                                            .equalsIgnoreCase("success")) {
                                        if (callback != null) {
                                            callback.onSuccess();
                                        }
                                    } else {
                                        if (result.has("error")) {
                                            ErrorModel errorModel = new Gson().fromJson(result.get("error"), ErrorModel.class);
                                            if (callback != null) {
                                                callback.onError(errorModel);
                                            }
                                        } else if (callback != null) {
                                            callback.onError(new ErrorModel("99", "Error Json"));
                                        }
                                    }
                                } else {
                                    if (callback != null) {
                                        callback.onError(new ErrorModel("99", e.getMessage()));
                                    }
                                }
                            } catch (Exception ex) {
                                if (callback != null) {
                                    callback.onError(new ErrorModel("99", ex.getMessage()));
                                }
                            }

                        }
                    });
        }
    }

    /**
     * The AuthModel JSON is nested as is under loginInfo with no added fields, for example
     * {loginInfo: {auth fields}}.
     */
    private static JsonObject createJsonLogin(AuthModel authModel) {
        final Gson gson = new Gson();
        final String json = gson.toJson(authModel);
        final JsonObject parameter = new JsonObject();

        parameter.add(Parameter.LOGIN_INFO, gson.fromJson(json, JsonElement.class));

        return parameter;

    }

    public interface OnChangePassword {
        void onSuccess();

        void onError(ErrorModel errorModel);
    }

    /**
     * Example body: {operation: {auth fields, opType: "changePasswd", newPasswd: the new value}}.
     */
    private static JsonObject createJsonChangePassword(AuthModel authModel, String newPassword) {
        final Gson gson = new Gson();
        final String json = gson.toJson(authModel);
        final JsonObject jsonChangePassword = gson.fromJson(json, JsonObject.class);
        jsonChangePassword.addProperty("opType", "changePasswd");
        jsonChangePassword.addProperty("newPasswd", newPassword);

        final JsonObject parameter = new JsonObject();
        parameter.add(Parameter.OPERATION, jsonChangePassword);

        return parameter;

    }
}
