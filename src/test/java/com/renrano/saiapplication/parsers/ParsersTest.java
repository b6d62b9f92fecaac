/*
 * Feeds raw reply bodies through the parser that BaseHandler.getParser picks for each service
 * method, then checks the model objects built and the static Constants.isSessionExpired flag that
 * parsing sets. The parse helper wraps each string in a UTF-8 byte stream, as a network body would
 * arrive, and the last test checks the preference helper's write and read round trip.
 */
package com.renrano.saiapplication.parsers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;


import com.renrano.saiapplication.Constants;
import com.renrano.saiapplication.Model.User;
import com.renrano.saiapplication.Model.UserStatus;
import com.renrano.saiapplication.Utils.SharedPreferenceClass;
import com.renrano.saiapplication.webaccess.ServiceMethods;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class ParsersTest {

    /**
     * Returns whatever getData holds after parsing; callers cast it to the model that the method's
     * parser builds.
     */
    private static Object parse(ServiceMethods method, String reply) {
        BaseHandler handler = BaseHandler.getParser(method);
        handler.parse(new ByteArrayInputStream(reply.getBytes(StandardCharsets.UTF_8)));
        return handler.getData();
    }

    @Test
    public void userDetailsReplyBecomesUser() {
        User user = (User) parse(ServiceMethods.WS_UserDetails, "{\"userId\":\"41\",\"userFirstName\":\"Asha\","
                + "\"userLastName\":\"Patil\",\"userCity\":\"Shirdi\",\"userAddressLine1\":\"Temple Road\"}");
        assertFalse(Constants.isSessionExpired);
        assertEquals("41", user.getUserId());
        assertEquals("Asha", user.getFirstName());
        assertEquals("Patil", user.getLastName());
        // The reply key userAddressLine1 comes back through getAddress1, so key names and getter
        // names differ.
        assertEquals("Temple Road", user.getAddress1());
    }

    @Test
    public void htmlReplyMeansExpiredSession() {
        // An HTML page instead of JSON yields no data and sets the session-expired flag.
        assertNull(parse(ServiceMethods.WS_UserDetails, "<!DOCTYPE html><html><body>Login</body></html>"));
        assertTrue(Constants.isSessionExpired);
        // The flag is static and outlives this parse, so a following JSON reply must clear it
        // again.
        parse(ServiceMethods.WS_UserDetails, "{\"userId\":\"41\"}");
        assertFalse(Constants.isSessionExpired);
    }

    @Test
    public void loginReplyCarriesTokenAndFlags() {
        // The reply keeps the server's key spellings, including ssst-auth-token for the token and
        // a JSON null errMsg.
        UserStatus status = (UserStatus) parse(ServiceMethods.WS_Login, "{\"userId\":\"41\",\"watchListFlag\":\"N\","
                + "\"emailVerfyFailed\":\"N\",\"smsVerfyFailed\":\"Y\",\"ssst-auth-token\":\"tok-1\",\"errMsg\":null}");
        assertEquals("N", status.getWatchListFlag());
        assertEquals("Y", status.getSmsVerfyFailed());
        assertEquals("tok-1", status.getSsstAuthToken());
    }

    @Test
    public void preferencesReadBackUnderTheKeyTheyWereWrittenWith() {
        SharedPreferenceClass pref = new SharedPreferenceClass(RuntimeEnvironment.getApplication());
        pref.setUserToken("tok-2");
        pref.setLogin(true);
        // Reads the raw key userToken to show that setUserToken stores its value under that exact
        // name.
        assertEquals("tok-2", pref.getPrefValue("userToken"));
        pref.setLogout();
        assertFalse(pref.getLogin());
        // After logout the token reads back as an empty string, not null.
        assertEquals("", pref.getUserToken());
    }
}
