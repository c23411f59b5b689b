/*
 * Fetches an app token for an account and app key in the background and stores it in two places.
 * doInBackground posts both values to "login/get_app_tokey" and, on a JSON reply with code 200,
 * saves data.to_key to SharedPreferences. onPostExecute then parses the same reply on the main
 * thread and passes the token to Application.setToken. The strings given to execute are not read.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import cn.fenberex.ridiamonds.Application;

import app.api.ApiRequester;

import java.lang.ref.WeakReference;
import java.util.HashMap;

import org.json.JSONObject;

public class TokenFetchTask  extends AsyncTask<String, Void, String> {

    public WeakReference<Context> contextRef;
    public String account;
    public String appKey;
    public TokenFetchTask(Context context,String account, String appKey) {
        contextRef = new WeakReference<>(context);
        this.account = account;
        this.appKey = appKey;
    }

    @Override
    public String doInBackground(String... strings) {
        // With an empty account or key no request is made, and the empty result then fails JSON
        // parsing in onPostExecute and is only logged.
        if (account.isEmpty() || appKey.isEmpty()) {
            return "";
        }

        HashMap<String, Object> params = new HashMap();
        params.put("app_account", StringHelper.encode(account));
        params.put("app_key", StringHelper.encode(appKey));

        String result = ApiRequester. postRequest("login/get_app_tokey", params);


        // Falls back to the application if the Context has already been collected by the time the request returns.
        Context context = contextRef.get();
        if (context == null) {
            context = Application.getInstance();
        }
        SharedPreferences preferences = context.getSharedPreferences("UserInfoxml", Context.MODE_PRIVATE);

        try {
            JSONObject res = new JSONObject(result);

            int code = res.getInt("code");
            if (code==200) {
                JSONObject data = res.getJSONObject("data");

                SharedPreferences.Editor editor = preferences.edit(); // 获取编辑器

                //登录成功
                editor.putString("app_to_key", data.getString("to_key"));

                // commit finishes the write before returning, so the token is stored before
                // onPostExecute runs.
                editor.commit(); // 提交修改
            }

        }catch (Exception e){
        }

        // Parse failures and non-200 codes are swallowed above, but the raw reply is still
        // returned to onPostExecute.
        return result;
    }

    @Override
    public void onPostExecute(String result) {

        // A null reply is skipped; otherwise the in-memory token is set only when the code is 200.
        if(result !=null){
            try {

                JSONObject res = new JSONObject(result);

                int code = res.getInt("code");
                if (code==200) {
                    JSONObject data = res.getJSONObject("data");

                    //登录成功
                    Application.getInstance().setToken(data.getString("to_key"));

                }


            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }




}
