/*
 * Runs under Robolectric with StandInServer started once for the class, and checks that
 * TestClient.connectToServer returns null when the server URL stored in the app's preferences
 * answers with an empty body.
 */
package com.peldetia.peg.ivms.ivms_tracking.ui.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.content.SharedPreferences;

import com.peldetia.peg.ivms.ivms_tracking.ui.util.Constants_ct;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandInServer;

/** TestClient's rule for short answers, which no screen's request reaches. */
@RunWith(RobolectricTestRunner.class)
public class TransportTest {

    /**
     * Runs once before any test in the class, so the server is already up when the first request
     * is sent.
     */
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
    public void answerUnderFiveCharactersGivesNull() {
        // the stand-in answers an empty page for a path it does not serve
        String url = "https://tracking.example/IVMS/none";
        String request = RequestBodyGenerator.makeServerRequest("transportProbe", new WorkflowParamsReqBO());
        // Pins the reply down as the empty string, zero characters, so the null asserted below
        // follows from a reply under five characters.
        assertEquals("", HTTPUtils.connectSecuredServer(url, request));
        // commit() rather than apply() writes the URL before the next line runs; "non-server" is
        // the key under which the test places the address TestClient is to reach.
        prefs().edit().putString("non-server", url).commit();
        assertNull(TestClient.connectToServer(context(), request, Constants_ct.postLogin));
    }
}
