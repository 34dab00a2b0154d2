/*
 * Keeps the logged-in user as a Gson-serialized UserBean in the app-private file username.txt:
 * writeAccount overwrites it, getAccountReadTxt parses it back or returns null, and logout deletes
 * it and clears the static ManagerApplication.mLogins. Login checks run isLogin, then getUserId,
 * then getAccount, which asks ManagerApplication instead of reading the file here. deleteFile
 * removes a separate .account file under PathHolder.SYSTEM, not username.txt.
 */
package com.drarivik.utils;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.drarivik.ManagerApplication;
import com.drarivik.beans.UserBean;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;

public class AccountUtils {

    public static final String USER_TXT_FILE_NAME = "username.txt";

    /**
     * Removes only the file named PathHolder.SYSTEM followed by .account; a missing file is left
     * alone and the delete result is ignored.
     */
    public static void deleteFile() {
        File file = new File(PathHolder.SYSTEM+".account");
        if (file.exists()) {
            file.delete();
        }
    }

    /**
     * Returns an empty string instead of null when there is no account, so callers can test it
     * with TextUtils.isEmpty as isLogin does.
     */
    public static String getUserId(Context context) {
        UserBean userBean = getAccount(context);
        if (userBean != null) {
            return userBean.userId;
        } else {
            return "";
        }
    }

    /**
     * A bean whose userId is null or empty counts as logged out, the same as having no bean.
     */
    public static boolean isLogin(Context context) {
        String userId = getUserId(context);
        if (TextUtils.isEmpty(userId)) {
            return false;
        }
        return true;
    }

    /**
     * mLogins is cleared only when the file was really deleted; if deletion fails, both the file
     * and the cached value stay.
     */
    public static void logout(Context context) {
        boolean deleted = context.deleteFile(USER_TXT_FILE_NAME);
        if (deleted) {
            ManagerApplication.mLogins = null;
            PLog.e("delete file is sucessfully");
        } else {
            PLog.e("delete file is failed");
        }
    }

    /**
     * A null bean writes nothing; otherwise MODE_PRIVATE truncates earlier contents, so a
     * successful write leaves just this one JSON object.
     */
    public static void writeAccount(UserBean loginBean, Context mContext) {
        if (loginBean != null) {
            FileOutputStream fos = null;
            try {
                fos = mContext.openFileOutput(USER_TXT_FILE_NAME, Context.MODE_PRIVATE);
                String json = new Gson().toJson(loginBean);
                fos.write(json.getBytes());
                PLog.e("writeAccount:" + json);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
            } finally {
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    public static UserBean getAccount(Context context) {
        return ManagerApplication.getAccounts(context);
    }

    /**
     * Scans every name without stopping early; a null list means false.
     */
    static boolean isExsitFile(String fileName, String[] filenames) {
        boolean isExsit = false;
        if (filenames != null) {
            for (String name : filenames) {
                if (fileName.equals(name)) {
                    isExsit = true;
                }
            }
        }
        return isExsit;
    }

    /**
     * Checks fileList first so a missing file returns null without opening it;
     * FileNotFoundException and IOException also end in null.
     */
    public static UserBean getAccountReadTxt(Context context) {

        String[] filenames = context.fileList();
        if (isExsitFile(USER_TXT_FILE_NAME, filenames)) {
            FileInputStream fis = null;
            try {
                fis = context.openFileInput(USER_TXT_FILE_NAME);
                PLog.e("filenames:" + Arrays.asList(filenames));
                // Sizes the buffer from available() and reads it in a single call before decoding
                // the bytes as UTF-8.
                byte[] buff = new byte[fis.available()];
                fis.read(buff);
                String json = new String(buff, "UTF-8");
                return new Gson().fromJson(json, UserBean.class);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
            } finally {
                if (fis != null) {
                    try {
                        fis.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return null;
    }
}
