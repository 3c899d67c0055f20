package com.peldetia.peg.ivms.ivms_tracking.ui.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import com.peldetia.peg.ivms.ivms_tracking.ui.util.Constants_ct;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandInServer;

/**
 * Requests made by RequestBodyGenerator and sent by TestClient reach the stand-in server for each login
 * type and come back as a JsonResponse.
 */
@RunWith(RobolectricTestRunner.class)
public class TransportTest {

    @BeforeClass
    public static void startServer() {
        StandInServer.start();
    }

    private Context context() {
        return RuntimeEnvironment.getApplication();
    }

    private SharedPreferences prefs() {
        return context().getSharedPreferences("ivms_tracking", Context.MODE_PRIVATE);
    }

    @Test
    public void preLoginOverHttp() {
        String request = RequestBodyGenerator.makeServerRequest("mobShowAllTenantNames", new WorkflowParamsReqBO());
        JsonResponse response = TestClient.connectToServer(context(), request, Constants_ct.preLogin);
        assertNotNull(response);
        assertEquals(2, response.getTenantNamesList().size());
    }

    @Test
    public void postLoginOverHttpsToTheDefaultTenant() {
        String request = RequestBodyGenerator.makeServerRequest("transportProbe", new WorkflowParamsReqBO());
        JsonResponse response = TestClient.connectToServer(context(), request, Constants_ct.postLogin);
        assertNotNull(response);
        assertEquals("https://tracking.example/IVMS/IVMSServlet", Constants_ct.app_url);
        assertEquals("unknown workflow transportProbe", response.getStrStatusMsg());
    }

    @Test
    public void fuelLoginThenFuelDataWithTheToken() {
        RequestInputsObjs login = new RequestInputsObjs();
        login.setUsername("fleetuser");
        login.setPassword("Fleet@123");
        JsonResponse auth = TestClient.connectToServer(context(),
                RequestBodyGenerator.makeFuelServerLoginRequest(login), Constants_ct.fuelMoniterLogin);
        assertNotNull(auth);
        assertFalse(auth.isError());
        String token = auth.getData().getLoginToken();
        assertNotNull(token);

        String request = RequestBodyGenerator.makeFuelServerRequest("transportProbe", new RequestInputsObjs());
        prefs().edit().putString("LOGIN_TOKEN_FEUL", token).commit();
        JsonResponse data = TestClient.connectToServer(context(), request, Constants_ct.fuelMoniter);
        assertNotNull(data);
        assertEquals("unknown workflow transportProbe", data.getStrStatusMsg());

        prefs().edit().putString("LOGIN_TOKEN_FEUL", "not-a-token").commit();
        JsonResponse refused = TestClient.connectToServer(context(), request, Constants_ct.fuelMoniter);
        assertTrue(refused.isError());
        assertEquals("login token missing or not valid", refused.getStrStatusMsg());
    }

    @Test
    public void answerUnderFiveCharactersGivesNull() {
        // the stand-in answers an empty page for a path it does not serve
        String url = "https://tracking.example/IVMS/none";
        String request = RequestBodyGenerator.makeServerRequest("transportProbe", new WorkflowParamsReqBO());
        assertEquals("", HTTPUtils.connectSecuredServer(url, request));
        prefs().edit().putString("non-server", url).commit();
        assertNull(TestClient.connectToServer(context(), request, Constants_ct.postLogin));
    }
}
