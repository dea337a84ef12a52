package br.com.vallevel.btxmobile;

import android.app.Application;
import android.content.Context;

import br.com.vallevel.btxmobile.services.model.AuthModel;
import br.com.vallevel.btxmobile.services.model.UserModel;
import br.com.vallevel.btxmobile.utils.ConfigModel;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class BTXMobileAppTest {

    private final AuthModel auth = new AuthModel("joao", "1234");
    private final UserModel user = new Gson().fromJson("{\"name\": \"Joao Silva\", \"type\": \"1\"}", UserModel.class);

    /** The next start of the app: a new BTXMobileApp on the same device. */
    private static BTXMobileApp restart() {
        BTXMobileApp app = new BTXMobileApp();
        ReflectionHelpers.callInstanceMethod(Application.class, app, "attach",
                ClassParameter.from(Context.class, RuntimeEnvironment.getApplication().getBaseContext()));
        app.onCreate();
        return app;
    }

    @Test
    public void startRestoresTheRememberedSessionAndSetsTheFont() throws Exception {
        BTXMobileApp.getInstance().saveAuth(auth, user, true);

        BTXMobileApp app = restart();
        assertTrue(app.isUserExist());
        assertTrue(app.isSaveLogin());
        assertEquals(new Gson().toJson(auth), new Gson().toJson(app.getAuthModel()));
        assertEquals("Joao Silva", app.getUserModel().getName());
        assertNotNull(app.getConfigViewUser());
        String fontPath = CalligraphyConfig.get().getFontPath();
        assertEquals("fonts/regular.ttf", fontPath);
        app.getAssets().open(fontPath).close();
    }

    @Test
    public void sessionIsKeptOnlyWhenAskedAndRemoveUserForgetsIt() {
        BTXMobileApp.getInstance().saveAuth(auth, user, false);
        assertTrue(BTXMobileApp.getInstance().isUserExist());
        assertFalse(restart().isUserExist());

        BTXMobileApp.getInstance().saveAuth(auth, user, true);
        BTXMobileApp.getInstance().saveUserModel(new Gson().fromJson("{\"name\": \"Joao S.\"}", UserModel.class));
        assertEquals("Joao S.", restart().getUserModel().getName());

        BTXMobileApp.getInstance().removeUser();
        assertFalse(BTXMobileApp.getInstance().isUserExist());
        BTXMobileApp app = restart();
        assertFalse(app.isUserExist());
        assertFalse(app.isSaveLogin());
        assertNull(app.getAuthModel());
        assertNull(app.getUserModel());
    }

    @Test
    public void savedViewSettingsComeBackAtTheNextStart() {
        BTXMobileApp.getInstance().saveConfig(new ConfigModel());
        assertEquals("{}", RuntimeEnvironment.getApplication()
                .getSharedPreferences(Constants.SharedPreferences.PATH, Context.MODE_PRIVATE)
                .getString(Constants.SharedPreferences.DATA_CONFIG_USER, null));
        assertNotNull(restart().getConfigViewUser());
    }
}
