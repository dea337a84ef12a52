package br.com.vallevel.btxmobile.services;

import br.com.vallevel.btxmobile.BTXMobileApp;
import br.com.vallevel.btxmobile.services.model.AuthModel;
import br.com.vallevel.btxmobile.services.model.ErrorModel;
import br.com.vallevel.btxmobile.services.model.UserModel;
import br.com.vallevel.btxmobile.services.model.VeiculosModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import stubs.Answer;
import stubs.TrackingServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class GridServiceTest {

    private final BTXMobileApp app = BTXMobileApp.getInstance();

    @Before
    public void signIn() throws Exception {
        TrackingServer.start();
        UserModel userModel = UserServiceTest.login("joao", "1234");
        app.saveAuth(new AuthModel("joao", "1234"), userModel, false);
    }

    private static <T> T getGrid(String start) throws InterruptedException {
        Answer answer = new Answer();
        GridService.getGrid(start, answer);
        return answer.get();
    }

    @Test
    public void pagesMergeIntoTheListOnceEach() throws Exception {
        assertEquals(10, GridServiceTest.<List<VeiculosModel>>getGrid("0").size());
        assertTrue(app.isMoreVeiculos());
        assertEquals(2, GridServiceTest.<List<VeiculosModel>>getGrid("10").size());
        assertFalse(app.isMoreVeiculos());
        getGrid("10");
        List<VeiculosModel> list = app.getListVeiculos();
        assertEquals(12, list.size());
        assertEquals("101", list.get(0).getIdveiculo());
        assertEquals("112", list.get(11).getIdveiculo());
    }

    @Test
    public void refusedSessionGives22AndOfflineGives430() throws Exception {
        app.saveAuth(new AuthModel("joao", "4321"), null, false);
        ErrorModel errorModel = getGrid("0");
        assertEquals("22", errorModel.getCode());
        assertEquals("Login invalido", errorModel.getMessage());
        UserServiceTest.goOffline();
        assertEquals("430", GridServiceTest.<ErrorModel>getGrid("0").getCode());
    }

    @Test
    public void searchGivesOnlyTheMatchingVehicles() throws Exception {
        Answer answer = new Answer();
        GridService.searchGrid("xyz", "0", answer);
        List<VeiculosModel> list = answer.get();
        assertEquals(3, list.size());
        for (VeiculosModel veiculo : list) {
            assertTrue(veiculo.getPlaca().startsWith("XYZ"));
        }
    }

    @Test
    public void refreshedVehicleReplacesTheOldOneInTheList() throws Exception {
        getGrid("0");
        Answer answer = new Answer();
        GridService.refreshVeiculo("103", answer);
        VeiculosModel veiculo = answer.get();
        assertEquals("XYZ2E03", veiculo.getPlaca());

        app.atualizaVeiculo(veiculo);
        assertEquals(10, app.getListVeiculos().size());
        assertTrue(app.getListVeiculos().contains(veiculo));
        for (VeiculosModel other : app.getListVeiculos()) {
            assertTrue(other == veiculo || !other.getIdveiculo().equals("103"));
        }
        app.clearListVeiculos();
        assertTrue(app.getListVeiculos().isEmpty());
    }
}
