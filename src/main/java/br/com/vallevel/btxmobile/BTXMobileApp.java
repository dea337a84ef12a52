/*
 * Holds the signed-in session, user profile, view settings and a paged vehicle list as shared
 * state for the whole process. That state is reached through the static instance, which is set in
 * onCreate. onCreate restores auth, settings and the save-login flag from one SharedPreferences
 * file as Gson JSON. saveAuth, saveUserModel, saveConfig and removeUser write the same keys back.
 * The service classes read getAuthModel to build requests and pass each fetched page to
 * setListVeiculos, which merges it into the held list.
 */
package br.com.vallevel.btxmobile;

import android.support.multidex.MultiDexApplication;
import android.text.TextUtils;

import br.com.vallevel.btxmobile.services.model.AuthModel;
import br.com.vallevel.btxmobile.services.model.UserModel;
import br.com.vallevel.btxmobile.services.model.VeiculosModel;
import br.com.vallevel.btxmobile.utils.ConfigModel;
import br.com.vallevel.btxmobile.utils.SharedPreferencesUtil;

import com.google.gson.Gson;

import java.util.List;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;

import static br.com.vallevel.btxmobile.Constants.SharedPreferences.DATA_AUTH;
import static br.com.vallevel.btxmobile.Constants.SharedPreferences.DATA_CONFIG_USER;
import static br.com.vallevel.btxmobile.Constants.SharedPreferences.IS_SAVE_LOGIN;
import static br.com.vallevel.btxmobile.Constants.SharedPreferences.PATH;
import static br.com.vallevel.btxmobile.Constants.SharedPreferences.USER_MODEL;

public class BTXMobileApp extends MultiDexApplication {

    /**
     * Assigned in onCreate and null before it, so getInstance callers depend on the Application
     * having been created.
     */
    private static BTXMobileApp instance;
    private boolean isSaveLogin;
    private AuthModel authModel;
    private UserModel userModel;
    private ConfigModel configViewUser;
    /**
     * Null until the first page arrives and again after removeUser; later pages are merged into
     * it.
     */
    private List<VeiculosModel> listVeiculos;
    /**
     * True when the last page received had exactly 10 items, the page size GridService requests.
     */
    private boolean isMoreVeiculos;

    public void onCreate() {
        super.onCreate();
        // Must be set before the verify calls, because they pass getInstance() as the Context to
        // SharedPreferencesUtil.
        instance = this;
        verifyAuthExist();
        verifyConfigUser();
        verifyIsSaveLogin();
        configFont();
    }


    public static BTXMobileApp getInstance() {
        return instance;
    }

    public UserModel getUserModel() {
        return userModel;
    }

    /**
     * A null authModel leaves both memory and storage unchanged. With isSaveShared, the auth and
     * user JSON are persisted so verifyAuthExist can restore them on the next start. Otherwise
     * only the flag is written as false, and the session lives in memory only.
     */
    public void saveAuth(AuthModel authModel, UserModel userModel, boolean isSaveShared) {
        if (authModel != null) {

            if (isSaveShared) {
                SharedPreferencesUtil.write(getInstance(),
                        PATH, DATA_AUTH,
                        new Gson().toJson(authModel));
                SharedPreferencesUtil.write(getInstance(),
                        PATH, IS_SAVE_LOGIN, true);
                SharedPreferencesUtil.write(getInstance(),
                        PATH, USER_MODEL,
                        new Gson().toJson(userModel));
            } else {
                SharedPreferencesUtil.write(getInstance(),
                        PATH, IS_SAVE_LOGIN, false);
            }

            this.isSaveLogin = isSaveShared;
            this.authModel = authModel;
            this.userModel = userModel;
        }
    }

    public void saveUserModel(UserModel userModel) {
        if (userModel != null) {
            SharedPreferencesUtil.write(getInstance(),
                    PATH, USER_MODEL,
                    new Gson().toJson(userModel));
            this.userModel = userModel;
        }
    }

    /**
     * Blanks and then deletes the three stored keys, so on the next start verifyAuthExist finds no
     * DATA_AUTH and isUserExist reports false. The in-memory userModel and configViewUser are not
     * touched.
     */
    public void removeUser() {
        this.authModel = null;
        this.listVeiculos = null;
        SharedPreferencesUtil.write(getInstance(),
                PATH, IS_SAVE_LOGIN, false);
        SharedPreferencesUtil.write(getInstance(),
                PATH, DATA_AUTH, "");
        SharedPreferencesUtil.write(getInstance(),
                PATH, USER_MODEL, "");
        SharedPreferencesUtil.remove(getInstance(),
                PATH, DATA_AUTH);
        SharedPreferencesUtil.remove(getInstance(),
                PATH, IS_SAVE_LOGIN);
        SharedPreferencesUtil.remove(getInstance(),
                PATH, USER_MODEL);
    }

    /**
     * Restores a session only when both DATA_AUTH and USER_MODEL hold non-empty JSON. If the user
     * JSON is missing, the just-parsed authModel is discarded, so isUserExist stays false.
     */
    public void verifyAuthExist() {
        String data = SharedPreferencesUtil.read(getInstance(),
                PATH, DATA_AUTH, "");

        if (!TextUtils.isEmpty(data)) {
            this.authModel = new Gson().fromJson(data, AuthModel.class);
            data = SharedPreferencesUtil.read(getInstance(),
                    PATH, USER_MODEL, "");
            if (TextUtils.isEmpty(data)) {
                this.authModel = null;
            } else {
                this.userModel = new Gson().fromJson(data, UserModel.class);
            }
        } else {
            this.authModel = null;
        }
    }

    public void verifyIsSaveLogin() {
        // Reads false when the key is absent, for example after removeUser.
        this.isSaveLogin = SharedPreferencesUtil.read(getInstance(),
                PATH, IS_SAVE_LOGIN, false);
    }

    public void saveConfig(ConfigModel configModel) {
        if (configModel != null) {
            this.configViewUser = configModel;
            SharedPreferencesUtil.write(getInstance(),
                    PATH, DATA_CONFIG_USER,
                    new Gson().toJson(configModel));
        }
    }

    /**
     * Falls back to a new ConfigModel, so getConfigViewUser returns an object right after onCreate
     * even on a first run.
     */
    public void verifyConfigUser() {
        String data = SharedPreferencesUtil.read(getInstance(),
                PATH, DATA_CONFIG_USER, "");

        if (!TextUtils.isEmpty(data)) {
            this.configViewUser = new Gson().fromJson(data, ConfigModel.class);
        } else {
            this.configViewUser = new ConfigModel();
        }
    }

    public ConfigModel getConfigViewUser() {
        return configViewUser;
    }

    /**
     * Changes memory only; unlike saveConfig, nothing is written to preferences, so the value does
     * not survive a restart.
     */
    public void setConfigViewUser(ConfigModel configViewUser) {
        this.configViewUser = configViewUser;
    }

    public boolean isSaveLogin() {
        return isSaveLogin;
    }

    /**
     * Whether a session exists depends on authModel alone.
     */
    public boolean isUserExist() {
        return this.authModel != null;
    }

    public List<VeiculosModel> getListVeiculos() {
        return listVeiculos;
    }

    /**
     * The first page (held list null) is adopted as is, keeping the caller's list object. Later
     * pages append only items whose idveiculo is not already held, compared ignoring case.
     * Example: holding A and B and receiving B and C appends only C. listVeiculosModel must be
     * non-null, since its size is read on both paths.
     */
    public void setListVeiculos(List<VeiculosModel> listVeiculosModel) {
        if (this.listVeiculos != null) {
            for (int i = 0; i < listVeiculosModel.size(); i++) {
                if (!verifyExist(listVeiculosModel.get(i))) {
                    listVeiculos.add(listVeiculosModel.get(i));
                }
            }
        } else {
            this.listVeiculos = listVeiculosModel;
        }

        // a full page of 10 means more vehicles may be available
        if(listVeiculosModel.size() == 10){
            this.isMoreVeiculos = true;
        }else{
            // A final page of, say, 7 items turns the flag off.
            this.isMoreVeiculos = false;
        }
    }

    /**
     * Keeps the list object, so the next setListVeiculos takes the merge path into this empty list
     * instead of adopting the new one.
     */
    public void clearListVeiculos() {
        if(this.listVeiculos != null) {
            listVeiculos.clear();
        }
    }

    /**
     * Linear scan of the held list by idveiculo, ignoring case. It returns true only when a match
     * breaks the loop, and false for an empty list.
     */
    private boolean verifyExist(VeiculosModel veiculo){
        boolean status = false;

        for(int i = 0; i < listVeiculos.size(); i++){
            if(listVeiculos.get(i).getIdveiculo().equalsIgnoreCase(veiculo.getIdveiculo())){
                status = true;
                break;
            }else {
                status = false;
            }
        }

        return status;
    }

    public AuthModel getAuthModel() {
        return authModel;
    }

    public boolean isMoreVeiculos() {
        return isMoreVeiculos;
    }

    public void setIsMoreVeiculos(boolean isMoreVeiculos) {
        this.isMoreVeiculos = isMoreVeiculos;
    }

    /**
     * Registers the default font from the string resource and the fontPath attribute; it runs last
     * in onCreate.
     */
    private void configFont(){
        CalligraphyConfig
                .initDefault(new CalligraphyConfig.Builder()
                        .setDefaultFontPath(getString(R.string.regular))
                        .setFontAttrId(R.attr.fontPath)
                        .build()
                );
    }

    /**
     * Replaces the first entry whose idveiculo matches ignoring case and keeps its position; with
     * no match the list is unchanged. listVeiculos must already hold a loaded page.
     */
    public void atualizaVeiculo(VeiculosModel veiculoNew) {
        for(int i = 0; i < listVeiculos.size(); i++){
            if(listVeiculos.get(i).getIdveiculo().equalsIgnoreCase(veiculoNew.getIdveiculo())){
                listVeiculos.set(i, veiculoNew);
                break;
            }
        }
    }
}
