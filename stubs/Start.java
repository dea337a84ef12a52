// The start: Robolectric stands for the phone, creates BTXMobileApp from the manifest and runs its
// onCreate. This serves the stand-in tracking service and does what the missing login and grid
// screens would: signs in with -Dlogin and -Dpassword, keeps the session and shows the grid's first page.
package stubs;

import br.com.vallevel.btxmobile.BTXMobileApp;
import br.com.vallevel.btxmobile.services.GridService;
import br.com.vallevel.btxmobile.services.UserService;
import br.com.vallevel.btxmobile.services.model.AuthModel;
import br.com.vallevel.btxmobile.services.model.ErrorModel;
import br.com.vallevel.btxmobile.services.model.UserModel;
import br.com.vallevel.btxmobile.services.model.VeiculosModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        TrackingServer.start();
        AuthModel authModel = new AuthModel(System.getProperty("login"), System.getProperty("password"));
        Answer login = new Answer();
        UserService.login(authModel, login);
        if (!failed(login.get())) {
            UserModel userModel = login.get();
            BTXMobileApp.getInstance().saveAuth(authModel, userModel, false);
            System.out.println("Signed in: " + userModel.getName() + ", type " + userModel.getType());
            Answer grid = new Answer();
            GridService.getGrid("0", grid);
            if (!failed(grid.get())) {
                for (VeiculosModel veiculo : grid.<List<VeiculosModel>>get()) {
                    System.out.println("Vehicle " + veiculo.getIdveiculo() + ": " + veiculo.getPlaca());
                }
            }
        }
    }

    /** Prints the server's error when the answer is one. */
    private static boolean failed(Object answer) {
        if (answer instanceof ErrorModel) {
            ErrorModel errorModel = (ErrorModel) answer;
            System.out.println("Error " + errorModel.getCode() + ": " + errorModel.getMessage());
            return true;
        }
        return false;
    }
}
