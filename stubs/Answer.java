// Stand-in for the app's missing screens: it takes whichever answer a service gives, and runs the
// main looper, as the phone would, until that answer has come (Ion hands its answers on there).
package stubs;

import android.os.Looper;

import br.com.vallevel.btxmobile.services.GridService;
import br.com.vallevel.btxmobile.services.UserService;
import br.com.vallevel.btxmobile.services.model.ErrorModel;
import br.com.vallevel.btxmobile.services.model.UserModel;
import br.com.vallevel.btxmobile.services.model.VeiculosModel;

import java.util.List;

import static org.robolectric.Shadows.shadowOf;

public class Answer implements UserService.OnLoginCallback, UserService.OnChangePassword,
        GridService.OnGetGrid, GridService.OnRefreshVeiculo {

    private Object value;

    public void onSuccess(UserModel userModel) {
        value = userModel;
    }

    public void onSuccess() {
        value = "success";
    }

    public void onSuccess(List<VeiculosModel> listVeiculos) {
        value = listVeiculos;
    }

    public void onSuccess(VeiculosModel veiculosModel) {
        value = veiculosModel;
    }

    public void onError(ErrorModel errorModel) {
        value = errorModel;
    }

    @SuppressWarnings("unchecked")
    public <T> T get() throws InterruptedException {
        for (int i = 0; value == null && i < 1000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return (T) value;
    }
}
