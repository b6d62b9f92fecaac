/*
 * Parses a user context JSON object into a UserStatus holding account fields, a flat permission
 * list and a list of Authorities, each with its own permission list. parse stores the result of
 * parseData over the is2str text, and getData returns it, or null when the body was empty or not
 * valid JSON. It does not check for an HTML page or touch the session flag.
 */
package com.renrano.saiapplication.parsers;

import com.renrano.saiapplication.Model.Authorities;
import com.renrano.saiapplication.Model.UserStatus;
import com.renrano.saiapplication.utilities.LogUtils;

import java.io.InputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class UserContexthandler extends BaseHandler {


    UserStatus userStatus = null;

    @Override
    public Object getData() {

        if (userStatus != null) {

            return userStatus;
        }

        return null;
    }

    @Override
    public void parse(InputStream in) {


        userStatus = parseData(is2str(in));
    }

    private UserStatus parseData(String data) {
        if (data != null && data.length() > 0) {
            JSONObject jsonObject = null;


            try {
                jsonObject = new JSONObject(data);

                // Every scalar key is copied with optString, so an absent key becomes "" rather
                // than null; the object is returned even if none of the keys are present.
                UserStatus status = new UserStatus();
                status.setUserName(jsonObject.optString("userName"));
                status.setPassword(jsonObject.optString("password"));
                status.setUserId(jsonObject.optString("userId"));
                status.setIsSmsVerified(jsonObject.optString("isSmsVerified"));
                status.setIsEmailVerified(jsonObject.optString("isEmailVerified"));
                status.setLastLoginDate(jsonObject.optString("lastLoginDate"));
                status.setWatchListFlag(jsonObject.optString("watchListFlag"));
                status.setSessionStartTime(jsonObject.optString("sessionStartTime"));
                status.setTimeOutPeriod(jsonObject.optString("timeOutPeriod"));
                status.setIsDonor(jsonObject.optString("isDonor"));
                status.setUserAvtive(jsonObject.optString("userAvtive"));
                status.setAccountNonExpired(jsonObject.optString("accountNonExpired"));
                status.setCredentialsNonExpired(jsonObject.optString("credentialsNonExpired"));
                status.setAccountNonLocked(jsonObject.optString("accountNonLocked"));
                status.setEnabled(jsonObject.optString("enabled"));
                // Both "userName" and "username" are read, each into its own setter.
                status.setUsername(jsonObject.optString("username"));



                JSONArray jsonArray1 = jsonObject.optJSONArray("permissionList");
                // setPermissionList is called only when the array exists and has entries;
                // otherwise it is not called at all.
                if(jsonArray1 != null && jsonArray1.length() > 0) {

                    ArrayList<String> permissionList = new ArrayList<String>();
                    for (int i = 0;
                         i < jsonArray1.length();
                         i++) {
                        // optString converts non-string elements to their text, so a numeric
                        // permission 5 is stored as "5".
                        permissionList.add(jsonArray1.optString(i));
                    }
                    status.setPermissionList(permissionList);
                }

                JSONArray jsonArray2 = jsonObject.optJSONArray("authorities");
                if(jsonArray2 != null && jsonArray2.length() > 0) {

                    ArrayList<Authorities> authorities = new ArrayList<Authorities>();
                    for (int i = 0;
                         i < jsonArray2.length();
                         i++) {

                        // One Authorities object is built per element of "authorities", including
                        // its nested "permList".
                        Authorities authorities1=new Authorities();

                        // optJSONObject(i) is looked up again for each field; a non-object element
                        // returns null, the call throws, and the catch discards the whole
                        // UserStatus.
                        authorities1.setRoleId(jsonArray2.optJSONObject(i).optString("roleId"));
                        authorities1.setRoleName(jsonArray2.optJSONObject(i).optString("roleName"));
                        authorities1.setAuthority(jsonArray2.optJSONObject(i).optString("authority"));




                        JSONArray jsonArray3 = jsonArray2.optJSONObject(i).optJSONArray("permList");
                        if(jsonArray3 != null && jsonArray3.length() > 0) {

                            ArrayList<String> permList = new ArrayList<String>();
                            for (int j = 0;
                                 j < jsonArray3.length();
                                 j++) {
                                permList.add(jsonArray3.optString(j));
                            }
                            authorities1.setPermList(permList);
                        }

                        authorities.add(authorities1);

                    }
                    // As with permissions, an absent or empty "authorities" array leaves
                    // setAuthorities uncalled.
                    status.setAuthorities(authorities);
                }
                return status;
            } catch (Exception e) {
                // Only the message is logged; the method then falls through to return null.
                LogUtils.error("error", e.getMessage());
            }
        }

        return null;
    }
}
