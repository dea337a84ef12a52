package br.com.vallevel.btxmobile.services;

import android.content.Context;
import android.net.ConnectivityManager;

import br.com.vallevel.btxmobile.services.model.AuthModel;
import br.com.vallevel.btxmobile.services.model.ErrorModel;
import br.com.vallevel.btxmobile.services.model.UserModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.Answer;
import stubs.TrackingServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UserServiceTest {

    @Before
    public void serve() throws Exception {
        TrackingServer.start();
    }

    static <T> T login(String login, String password) throws InterruptedException {
        Answer answer = new Answer();
        UserService.login(new AuthModel(login, password), answer);
        return answer.get();
    }

    static void goOffline() {
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    @Test
    public void loginGivesTheUserOrTheServersError() throws Exception {
        UserModel userModel = login("joao", "1234");
        assertEquals("Joao Silva", userModel.getName());
        assertEquals("1", userModel.getType());
        ErrorModel errorModel = login("joao", "4321");
        assertEquals("1", errorModel.getCode());
        assertEquals("Login ou senha invalidos", errorModel.getMessage());
    }

    @Test
    public void loginOfflineGives430AtOnce() throws Exception {
        goOffline();
        assertEquals("430", UserServiceTest.<ErrorModel>login("joao", "1234").getCode());
    }

    @Test
    public void changedPasswordSignsInAndTheOldOneNoLonger() throws Exception {
        TrackingServer.stop();
        Answer answer = new Answer();
        UserService.changePassword(new AuthModel("maria", "abcd"), "nova", answer);
        assertEquals("99", answer.<ErrorModel>get().getCode());
        TrackingServer.start();

        answer = new Answer();
        UserService.changePassword(new AuthModel("maria", "wrong"), "nova", answer);
        assertEquals("1", answer.<ErrorModel>get().getCode());

        answer = new Answer();
        UserService.changePassword(new AuthModel("maria", "abcd"), "nova", answer);
        assertEquals("success", answer.get());
        assertEquals("Maria Souza", UserServiceTest.<UserModel>login("maria", "nova").getName());
        assertEquals("1", UserServiceTest.<ErrorModel>login("maria", "abcd").getCode());
    }
}
